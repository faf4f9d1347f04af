/*
 * Posts results to the results server as one multipart form and reads back the
 * ApplicationResultDTO it answers with. Instances come from getUpload and keep the Analysis for
 * the server address, company, application and credentials. process sends files,
 * removeAnalysisFromResult issues a DELETE on the current result's analyses, and both build their
 * URL from resultsUrl and their client from restTemplate.
 */
package com.brinorix.highlight.upload;

import com.brinorix.highlight.Analysis;
import com.brinorix.highlight.model.ApplicationResultDTO;
import com.brinorix.highlight.util.RestTemplateSSL;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpMethod;
import org.springframework.util.LinkedMultiValueMap;

/**
 * Sends results to the results server: the CSV files of the current analysis folder, or a result
 * zip made earlier, into the application's current result.
 */
public class Upload {

    private static final String AGENTIC_READINESS_FILE = "agentic_readiness.json";

    private final Logger logger = LoggerFactory.getLogger("highlight");
    private final Logger consoleLogger = LoggerFactory.getLogger("console");
    private final Analysis analysis;

    private Upload(Analysis analysis) {
        this.analysis = analysis;
    }

    public static Upload getUpload(Analysis analysis) {
        return new Upload(analysis);
    }

    /**
     * Uploads, creating a new result or appending to the current one, and submits it for processing
     * unless skip-submit is set.
     */
    public void process() throws Exception {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // A zip to upload takes precedence, and the analysis folder is then not read at all.
        if (analysis.getUploadZipFile() != null) {
            form.add("file", new FileSystemResource(analysis.getUploadZipFile()));
        } else {
            // Matches names ending in .csv (case-sensitive) plus the agentic readiness file in any
            // case; analysisDir must exist, since listFiles returns null otherwise.
            File[] results = analysis.getAnalysisDir().listFiles((dir, name) -> name.endsWith(".csv") || name.equalsIgnoreCase(AGENTIC_READINESS_FILE));
            for (File result : results) {
                form.add("file", new FileSystemResource(result));
            }
        }
        // String.valueOf turns a missing source folder into the text null.
        form.add("sourceDirectory", String.valueOf(analysis.getSourceDirectory()));
        // Both flags are sent as true or false in the query string of the results URL.
        String url = resultsUrl() + "?append=" + analysis.isAppendResult() + "&skipSubmit=" + analysis.isSkipSubmit();
        RestTemplateSSL restTemplate = restTemplate();
        ApplicationResultDTO result = restTemplate.postForObject(url, restTemplate.transformMultiPartEntity(form), ApplicationResultDTO.class);
        // Counts the parts added under the file key.
        logger.info("Uploaded {} file(s) to {}", form.get("file").size(), url);
        consoleLogger.info("Result {} of application {} is {}", result.getId(), result.getApplicationId(), result.getStatus());
    }

    /**
     * Removes the analyses of the application's current result, so that the sources uploaded next
     * replace them.
     */
    public void removeAnalysisFromResult() throws Exception {
        RestTemplateSSL restTemplate = restTemplate();
        ApplicationResultDTO result = restTemplate.exchange(resultsUrl() + "/current/analyses", HttpMethod.DELETE,
                restTemplate.transformEntity((Object) null), ApplicationResultDTO.class).getBody();
        consoleLogger.info("Analyses removed from result {} of application {}", result.getId(), result.getApplicationId());
    }

    private String resultsUrl() {
        // Trailing slashes are stripped, so a server URL ending in // does not produce a double
        // slash before /api.
        String server = analysis.getServerUrl().replaceAll("/+$", "");
        return server + "/api/companies/" + analysis.getCompanyId() + "/applications/" + analysis.getApplicationId() + "/results";
    }

    private RestTemplateSSL restTemplate() {
        // A token wins over basic auth, which wins over login and password; check requires one of
        // them for any upload.
        if (analysis.getTokenAuth() != null) {
            return new RestTemplateSSL(RestTemplateSSL.CredentialType.Token, analysis.getTokenAuth(), analysis.getServerUrl(), null, null);
        }
        if (analysis.getBasicAuth() != null) {
            return new RestTemplateSSL(RestTemplateSSL.CredentialType.BasicAuth, analysis.getBasicAuth(), analysis.getServerUrl(), null, null);
        }
        return new RestTemplateSSL(RestTemplateSSL.CredentialType.UserPassword, analysis.getLogin(), analysis.getPassword(), analysis.getServerUrl(), null, null);
    }
}
