/*
 * Downloads a GitHub or GitLab repository branch as a ZIP file, extracts it and deletes the
 * archive. downloadGitRepository settles the git type from the URL's host, then picks a default
 * branch. It builds an archive URL and chooses between a token-based API route and a public
 * archive route. Every download goes through downloadZip, which streams the body to "<branch>.zip"
 * in the output directory. unzipFile then extracts it under a name built from the repository path
 * and branch. Most failures log guidance and end the JVM with System.exit(1), so callers get no
 * exception back for them.
 */
package com.brinorix.highlight.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.ResponseExtractor;

public class GitDownloader {
    /**
     * Messages go to the logger named "console", which is separate from this class's own logger
     * name.
     */
    private static final Logger consoleLogger = LoggerFactory.getLogger("console");
    /**
     * GitHub repositories fall back to "main" and all others to "master" when no branch is given.
     */
    private static final String DEFAULT_BRANCH = "main";
    private static final String DEFAULT_GITLAB_BRANCH = "master";

    public GitDownloader() {
    }

    /**
     * Runs the whole flow. The token may be null or empty for public repositories, and gitType is
     * needed only for hosts other than github.com and gitlab.com.
     */
    public static void downloadGitRepository(String repoUrl, String token, String branch, String outputDirectory, String gitType) {
        long startTime = System.nanoTime();

        // The host in the URL takes priority over the given gitType; for other hosts, a null
        // gitType exits here.
        gitType = validateUrl(repoUrl, gitType);
        if (branch == null || branch.isEmpty()) {
            branch = gitType.equalsIgnoreCase("github") ? DEFAULT_BRANCH : DEFAULT_GITLAB_BRANCH;
        }

        // This call sits outside the try, so an IllegalArgumentException from getApiZipballUrl
        // passes out of this method uncaught.
        String zipUrl = transformUrl(repoUrl, branch, token, gitType);
        consoleLogger.info("Url Format is Valid {}", zipUrl);
        String fileName = customDirName(repoUrl, branch);

        // The archive is named after the branch, so "main" gives "main.zip" inside
        // outputDirectory.
        String outputFileName = branch + ".zip";

        try {
            // gitType has already been normalised, so this test and the GitLab one below choose by
            // host or the given type.
            if (zipUrl.contains("github.com") || (gitType != null && gitType.equalsIgnoreCase("github"))) {
                downloadZip(zipUrl, outputDirectory, token, outputFileName, "github");
            } else if (zipUrl.contains("gitlab.com") || (gitType != null && gitType.equalsIgnoreCase("gitlab"))) {
                // Private GitLab needs the API to resolve the project id and commit; public GitLab
                // uses the web archive path.
                if (token != null && !token.isEmpty()) {
                    downloadGitLabZip(zipUrl, outputDirectory, token, outputFileName, branch);
                } else {
                    downloadPublicGitlabRepo(zipUrl, outputDirectory, outputFileName, branch, fileName);
                }
            }
            // Runs only after a download has completed, since downloadZip exits the process on a
            // failed request.
            unzipFile(outputDirectory, outputFileName, fileName);
            consoleLogger.info("Project downloaded successfully to {}", outputDirectory);
        } catch (IOException e) {
            handleError(e);
        }

        long endTime = System.nanoTime();
        // Nanoseconds to whole milliseconds, for example 2,500,000,000 ns gives 2500 ms.
        long durationInMillis = (endTime - startTime) / 1000000;
        consoleLogger.info("Download and unzipping process took: {} ms", durationInMillis);
    }

    /**
     * Returns "github" or "gitlab" when the URL contains that host; otherwise it returns gitType
     * unchanged.
     */
    private static String validateUrl(String repoUrl, String gitType) {
        if (gitType == null && !repoUrl.contains("github.com") && !repoUrl.contains("gitlab.com")) {
            consoleLogger.error("Git service is self hosted, please specify the type of git using gitType: {}", repoUrl);
            System.exit(1);
        }
        if (repoUrl.contains("github.com")) {
            return "github";
        } else if (repoUrl.contains("gitlab.com")) {
            return "gitlab";
        } else {
            return gitType;
        }
    }

    private static String validateBranch(String url, String branch) {
        if (branch == null || branch.isEmpty()) {
            return url.contains("github.com") ? DEFAULT_BRANCH : DEFAULT_GITLAB_BRANCH;
        }
        return branch;
    }

    /**
     * transformUrl returned the bare project URL, so this appends the archive path, giving
     * "<url>/-/archive/main/owner-repo-main.zip" for branch main.
     */
    private static void downloadPublicGitlabRepo(String zipUrl, String outputDirectory, String outputFileName, String branch, String fileName) throws IOException {
        zipUrl += "/-/archive/" + branch + "/" + fileName + ".zip";
        downloadZip(zipUrl, outputDirectory, null, outputFileName, "gitlab");
    }

    private static String customDirName(String repoUrl, String branch) {
        // Clean URL prefixes
        String cleanedUrl = repoUrl.replaceFirst("^(https?://[^/]+/)", "");
        // Strips an SSH prefix such as "git@host:"; only one of the two prefixes can match a given
        // URL.
        cleanedUrl = cleanedUrl.replaceFirst("^(git@[^:]+:)", "");

        // Every slash becomes a dash and ".git" is removed, so "owner/repo.git" becomes
        // "owner-repo".
        String repos = cleanedUrl.replace("/", "-").replace(".git", "");

        // Combine repository name with branch
        return repos + "-" + branch;
    }

    /**
     * Returns a downloadable ZIP URL for GitHub, the project base URL for GitLab, or exits for
     * anything else.
     */
    private static String transformUrl(String repoUrl, String branch, String token, String gitType) {
        repoUrl = repoUrl.replace(".git", "");

        // A self-hosted server typed as "github" takes this branch too, even without a github.com
        // prefix.
        if (repoUrl.startsWith("https://github.com/") || repoUrl.startsWith("git@github.com:") || gitType.equalsIgnoreCase("github")) {
            if (token != null && !token.isEmpty()) {
                return getApiZipballUrl(repoUrl, branch);
            } else {
                return repoUrl.replace("git@github.com:", "https://github.com/") + "/archive/refs/heads/" + branch + ".zip";
            }
        } else if (repoUrl.startsWith("https://gitlab.com/") || repoUrl.startsWith("git@gitlab.com:")) {
            // No archive suffix is added here; both GitLab download routes add their own path.
            return repoUrl.replace("git@gitlab.com:", "https://gitlab.com/");
        } else if (gitType.equalsIgnoreCase("gitlab")) {
            // A self-hosted GitLab URL is returned unchanged as the project base.
            return repoUrl;
        } else {
            consoleLogger.error("Unsupported URL format: {}", repoUrl);
            System.exit(1);
            return null;
        }
    }

    /**
     * Builds the GitHub API zipball URL used when a token is present.
     */
    private static String getApiZipballUrl(String repoUrl, String branch) {
        if (repoUrl.startsWith("git@")) {
            repoUrl = repoUrl.replace(":", "/").replaceFirst("git@", "https://");
        }

        if (repoUrl.endsWith(".git")) {
            repoUrl = repoUrl.substring(0, repoUrl.length() - 4);
        }

        // Keeps plain http only when the URL already uses it.
        String protocol = repoUrl.startsWith("http://") ? "http://" : "https://";
        String[] urlParts = repoUrl.replaceFirst("https?://", "").split("/");

        if (urlParts.length < 3) {
            throw new IllegalArgumentException("Invalid repository URL");
        }

        String host = urlParts[0];
        String owner = urlParts[1];
        String repo = urlParts[2];

        return protocol + "api." + host + "/repos/" + owner + "/" + repo + "/zipball/" + branch;
    }

    /**
     * Resolves the project id, then the branch head commit, then downloads the archive for that
     * exact commit; any failure exits through handleError.
     */
    private static void downloadGitLabZip(String repoUrl, String outputDirectory, String accessToken, String outputFileName, String branch) {
        try {
            URL urlObj = new URL(repoUrl);
            String baseUrl = urlObj.getProtocol() + "://" + urlObj.getHost();
            // Leaves only the path part, for example "group/project", by removing the scheme and
            // host.
            String projectPath = repoUrl.replace(baseUrl + "/", "");

            // The GitLab API takes the path as one encoded segment, so "group/project" becomes
            // "group%2Fproject".
            String encodedProjectPath = URLEncoder.encode(projectPath, StandardCharsets.UTF_8);

            String projectId = getProjectId(baseUrl, encodedProjectPath, accessToken);

            String commitSha = getCommitSha(baseUrl, projectId, branch, accessToken);
            String apiUrl = baseUrl + "/api/v4/projects/" + projectId + "/repository/archive.zip?sha=" + commitSha;

            downloadZip(apiUrl, outputDirectory, accessToken, outputFileName, "gitlab");
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Parses only the first line of the response body as JSON, then reads its "id" field.
     */
    private static String getProjectId(String baseUrl, String encodedProjectPath, String accessToken) throws IOException {
        String url = baseUrl + "/api/v4/projects/" + encodedProjectPath;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setRequestProperty("PRIVATE-TOKEN", accessToken);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            String response = in.readLine();
            ObjectMapper mapper = new ObjectMapper();
            JsonNode jsonResponse = mapper.readTree(response);
            // The id is returned as text because it is only placed back into later URLs.
            return jsonResponse.get("id").asText();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Asks the branches endpoint for the branch and returns the commit id of its head.
     */
    private static String getCommitSha(String baseUrl, String projectId, String branchName, String accessToken) throws IOException {
        String url = baseUrl + "/api/v4/projects/" + projectId + "/repository/branches/" + branchName;

        RestTemplateSSL restTemplate = new RestTemplateSSL(RestTemplateSSL.CredentialType.Token, accessToken, url, null, null);

        HttpHeaders headers = new HttpHeaders();
        headers.set("PRIVATE-TOKEN", accessToken);

        ResponseExtractor<String> responseExtractor = response -> {
            ObjectMapper mapper = new ObjectMapper();
            JsonNode jsonResponse = mapper.readTree(response.getBody());
            // A response without "commit" causes a NullPointerException in the chained get, and
            // that exception is caught in downloadGitLabZip.
            return jsonResponse.get("commit").get("id").asText();
        };

        return restTemplate.execute(url, HttpMethod.GET, request -> request.getHeaders().addAll(headers), responseExtractor);
    }

    /**
     * Each caller passes a URL that is already fully built; this method adds only the
     * authentication header.
     */
    private static void downloadZip(String repoUrl, String outputDirectory, String token, String outputFileName, String gitType) throws IOException {
        // A non-null but empty token still selects the Token credential type, yet no header is
        // added below.
        RestTemplateSSL restTemplate = new RestTemplateSSL(token != null ? RestTemplateSSL.CredentialType.Token : RestTemplateSSL.CredentialType.none, token, repoUrl, null, null);

        HttpHeaders headers = new HttpHeaders();
        // GitHub takes a Bearer token in Authorization; GitLab takes it in PRIVATE-TOKEN.
        if (token != null && !token.isEmpty()) {
            if (gitType.equalsIgnoreCase("github")) {
                headers.set("Authorization", "Bearer " + token);
            } else {
                headers.set("PRIVATE-TOKEN", token);
            }
        }
        consoleLogger.info("Starting downloading Zip file.");
        // Writes the body straight to disk as it arrives, so the archive is never held whole in
        // memory.
        ResponseExtractor<Void> responseExtractor = response -> {
            Path outputPath = Paths.get(outputDirectory, outputFileName);
            // Creates the output directory if it is missing, so a fresh path works.
            Files.createDirectories(outputPath.getParent());

            try (InputStream inputStream = response.getBody();
                 OutputStream outputStream = Files.newOutputStream(outputPath)) {
                // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
            return null;
        };

        // Any failure, including an HTTP error status raised by the template, ends the process
        // through handleError.
        try {
            restTemplate.execute(repoUrl, HttpMethod.GET, request -> request.getHeaders().addAll(headers), responseExtractor);
            consoleLogger.info("ZIP file downloaded successfully!");
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * The archive's parent directory, which is outputDirectory, is also where extraction happens.
     */
    public static void unzipFile(String zipFilePath, String zipFileName, String customDirName) {
        Path zipPath = Paths.get(zipFilePath, zipFileName);
        Path destDirectory = zipPath.getParent();
        consoleLogger.info("Starting Extracting File.");
        MultiThreadingZippExtraction.quickUnzip(zipPath, destDirectory, true, false, customDirName);
        consoleLogger.info("ZIP file Extracted successfully!");

        // The ZIP is removed after extraction; failing to delete it is only logged and does not
        // stop the run.
        try {
            Files.delete(zipPath);
            consoleLogger.info("ZIP file deleted successfully!");
        } catch (IOException e) {
            consoleLogger.error("Failed to delete ZIP file.", e);
        }
    }

    /**
     * Prints the cause plus hints about the URL, branch and token, then terminates the JVM with
     * status 1.
     */
    private static void handleError(Exception e) {
        consoleLogger.error("Error downloading project: {}", e.getMessage());
        consoleLogger.error("please check if the url of the repository and the branch are correct");
        consoleLogger.error("Or check the access token if it is a private repository");
        System.exit(1);
    }
}
