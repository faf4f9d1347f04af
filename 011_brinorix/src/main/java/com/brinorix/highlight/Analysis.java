/*
 * Holds every option of one run, filled through the setters, and prepares the file system for it.
 * The source list drives the layout: cleanOutputDirectory reads its size to choose one
 * discover/analysis pair or one pair per source, unzipArchive and deleteArchivedTempoDirectory
 * work inside each source folder, and processDockerImage replaces the list with the single folder
 * of unpacked image layers. cleanOutputDirectory therefore uses the list as it stands at the
 * moment it is called. Temporary folders made here are removed by the matching delete methods.
 */
package com.brinorix.highlight;

import com.brinorix.highlight.util.MultiThreadingZippExtraction;
import com.brinorix.util.FileHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State and options of one command-line run: where the sources, the Perl analyzer and the
 * results are, what to scan, and where the results go.
 */
public class Analysis {

	/**
	 * Name of the folder created inside each source directory to hold extracted archives;
	 * deleteArchivedTempoDirectory removes it by the same name.
	 */
	private static final String ARCHIVE_TEMP_DIR = "highlight_archives_tmp";
	/**
	 * Lowercase name starting with a letter or digit, made of letters, digits and . _ / -, with an
	 * optional :tag of one word character followed by up to 127 word characters, dots or dashes;
	 * for example nginx:1.25 and library/redis match, Nginx does not.
	 */
	private static final Pattern DOCKER_IMAGE_NAME_TAG = Pattern.compile("[a-z0-9][a-z0-9._/-]*(:[\\w][\\w.-]{0,127})?");

	private final Logger logger = LoggerFactory.getLogger("highlight");

	private String perlCmd;
	private File perlAnalyzerDir;
	private File workingDirectory;
	/**
	 * First entry of sourceDirectories, or the unpacked image folder after a Docker run; Upload
	 * sends it as the sourceDirectory form field.
	 */
	private File sourceDirectory;
	private List<File> sourceDirectories = new ArrayList<>();
	/**
	 * cleanOutputDirectory sets discoverDir and analysisDir only in the single-source case; with
	 * several sources the per-source folders are in discoverDirs and analysisDirs, at the same
	 * index as their source.
	 */
	private File discoverDir;
	private File analysisDir;
	private List<File> discoverDirs = new ArrayList<>();
	private List<File> analysisDirs = new ArrayList<>();
	private String zipFilePath;
	private File uploadZipFile;
	private String dockerImageNameTag;
	/**
	 * Root of everything processDockerImage writes (image.tar, image, layers); null until that
	 * method runs.
	 */
	private File dockerTempDir;
	/**
	 * -1 extracts nested archives without limit, 0 (the command-line default) extracts none, and n
	 * extracts n levels.
	 */
	private int archivedFileScanDepth;
	private String ignoreDirectories;
	private String ignoreFiles;
	private String ignorePaths;
	private String technos;
	private List<String> defaultTechnosPreferences = new ArrayList<>();
	private String dbgSourceList;
	private boolean dbgMatchPatternDetail;
	private boolean dbgFramework;
	private boolean allowGeneratedCode;
	private boolean includeAllDependencies;
	private boolean analyzeBigFiles;
	private String[] keywordsFiles;
	private String mavenRepository;
	private String nugetRepository;
	private String packageManager;
	private boolean printAvailableTechnos;
	private String serverUrl;
	private String companyId;
	private String applicationId;
	private String tokenAuth;
	private String basicAuth;
	private String login;
	private String password;
	private boolean appendResult;
	private boolean skipSubmit;

	/**
	 * Empties the working directory and lays out the discover and analysis folders: one pair for a
	 * single source, or one pair per source (created later, by the pipeline) for several.
	 */
	public void cleanOutputDirectory() throws IOException {
		// Deletes the whole working directory, not just the results, then recreates it, so any
		// file already in that folder is lost.
		FileHelper.recursiveDelete(workingDirectory);
		Files.createDirectories(workingDirectory.toPath());
		// The lists are cleared first so that a second call does not append a second set of
		// entries.
		discoverDirs.clear();
		analysisDirs.clear();
		if (isMultiSourceDirectory()) {
			// For two sources this gives discover_0/analysis_0 and discover_1/analysis_1, index i
			// belonging to sourceDirectories.get(i).
			for (int i = 0; i < sourceDirectories.size(); i++) {
				discoverDirs.add(new File(workingDirectory, "discover_" + i));
				analysisDirs.add(new File(workingDirectory, "analysis_" + i));
			}
		} else {
			// Zero or one source lands here, since isMultiSourceDirectory needs more than one.
			discoverDir = new File(workingDirectory, "discover");
			analysisDir = new File(workingDirectory, "analysis");
			Files.createDirectories(discoverDir.toPath());
			Files.createDirectories(analysisDir.toPath());
		}
	}

	/**
	 * Extracts the archives (zip, jar, war, ear) found in each source directory into a temporary
	 * folder inside it, then the archives found in what was extracted, down to the scan depth
	 * (-1: no limit).
	 */
	public void unzipArchive() throws IOException {
		for (File source : getSourceDirectories()) {
			// The folder lies inside the source, so findArchives on the source also walks it when
			// it already exists.
			File tempDir = new File(source, ARCHIVE_TEMP_DIR);
			List<Path> archives = findArchives(source.toPath());
			// Each round extracts the archives found in the previous round, and the loop stops
			// when a round finds none or the depth limit is passed; with depth 2 the top-level
			// archives and the archives inside them are extracted, but not those found after the
			// second round.
			for (int depth = 1; !archives.isEmpty() && (archivedFileScanDepth == -1 || depth <= archivedFileScanDepth); depth++) {
				List<Path> extracted = new ArrayList<>();
				for (Path archive : archives) {
					// The target name is the archive's path relative to the source with separators
					// turned into '_': lib/a.jar becomes tempDir/lib_a.jar, and an archive found
					// under it at highlight_archives_tmp/lib_a.jar/x/b.jar becomes
					// tempDir/highlight_archives_tmp_lib_a.jar_x_b.jar.
					Path target = tempDir.toPath().resolve(source.toPath().relativize(archive).toString().replace(File.separatorChar, '_'));
					logger.info("Extracting {} to {}", archive, target);
					MultiThreadingZippExtraction.quickUnzip(archive, target.getParent(), false, true, target.getFileName().toString());
					// Only archives under this target are collected for the next round, so
					// archives already handled are not found again.
					extracted.addAll(findArchives(target));
				}
				archives = extracted;
			}
		}
	}

	/**
	 * Walks the whole tree below dir and keeps regular files whose lowercased name ends in .zip,
	 * .jar, .war or .ear, so A.JAR counts too; the result is an unmodifiable list.
	 */
	private static List<Path> findArchives(Path dir) throws IOException {
		// try-with-resources closes the walk stream, which holds open directory handles until it
		// is closed.
		try (var files = Files.walk(dir)) {
			return files.filter(p -> Files.isRegularFile(p) && p.toString().toLowerCase().matches(".*\\.(zip|jar|war|ear)$")).toList();
		}
	}

	public void deleteArchivedTempoDirectory() {
		for (File source : getSourceDirectories()) {
			FileHelper.recursiveDelete(new File(source, ARCHIVE_TEMP_DIR));
		}
	}

	/**
	 * True for a non-null, non-empty name; call this before checkDockerImageNameTagValidity, whose
	 * matcher throws NullPointerException on null.
	 */
	public boolean checkDockerImageNameTagExist() {
		return dockerImageNameTag != null && !dockerImageNameTag.isEmpty();
	}

	public boolean checkDockerImageNameTagValidity() {
		return DOCKER_IMAGE_NAME_TAG.matcher(dockerImageNameTag).matches();
	}

	/**
	 * Saves the image with the docker command, unpacks its layers into a temporary folder and makes
	 * that folder the source directory. False when docker fails.
	 */
	public boolean processDockerImage() {
		try {
			// A fresh temporary folder is made per call; it stays after a failure too and is
			// removed by deleteDockerAnalysisTempDir.
			dockerTempDir = Files.createTempDirectory("highlight_docker").toFile();
			File imageTar = new File(dockerTempDir, "image.tar");
			// inheritIO sends docker's output to this process's console, and a non-zero exit code
			// ends the method with false.
			Process save = new ProcessBuilder("docker", "save", "-o", imageTar.getAbsolutePath(), dockerImageNameTag)
					.inheritIO().start();
			if (save.waitFor() != 0) {
				return false;
			}
			File image = new File(dockerTempDir, "image");
			File layers = new File(dockerTempDir, "layers");
			untar(imageTar.toPath(), image);
			// Every .tar file inside the unpacked image, at any depth, is extracted into the one
			// layers folder, so paths shared by several layers collide there.
			try (var files = Files.walk(image.toPath())) {
				for (Path layer : files.filter(p -> p.toString().endsWith(".tar")).toList()) {
					untar(layer, layers);
				}
			}
			// The source list is replaced by a single folder, so isMultiSourceDirectory is false
			// afterwards whatever sources were given.
			setSourceDirectory(layers);
			sourceDirectories = new ArrayList<>(List.of(layers));
			return true;
		} catch (IOException e) {
			logger.error("Docker image extract failed", e);
			return false;
		} catch (InterruptedException e) {
			// Restores the interrupt flag that waitFor cleared, so code further up can still see
			// the interruption.
			Thread.currentThread().interrupt();
			return false;
		}
	}

	private static void untar(Path tar, File into) throws IOException, InterruptedException {
		Files.createDirectories(into.toPath());
		// Waits for tar to finish, so callers find the files in place when it returns.
		new ProcessBuilder("tar", "-xf", tar.toString(), "-C", into.getAbsolutePath()).inheritIO().start().waitFor();
	}

	public void deleteDockerAnalysisTempDir() {
		FileHelper.recursiveDelete(dockerTempDir);
	}

	public boolean isMultiSourceDirectory() {
		return sourceDirectories.size() > 1;
	}

	public String getPerlCmd() {
		return perlCmd;
	}

	public void setPerlCmd(String perlCmd) {
		this.perlCmd = perlCmd;
	}

	public File getPerlAnalyzerDir() {
		return perlAnalyzerDir;
	}

	public void setPerlAnalyzerDir(File perlAnalyzerDir) {
		this.perlAnalyzerDir = perlAnalyzerDir;
	}

	public File getWorkingDirectory() {
		return workingDirectory;
	}

	public void setWorkingDirectory(File workingDirectory) {
		this.workingDirectory = workingDirectory;
	}

	public File getSourceDirectory() {
		return sourceDirectory;
	}

	public void setSourceDirectory(File sourceDirectory) {
		this.sourceDirectory = sourceDirectory;
	}

	public List<File> getSourceDirectories() {
		return sourceDirectories;
	}

	/**
	 * Keeps the list as passed and makes sourceDirectory its first entry, or null for an empty
	 * list, so that the two fields agree.
	 */
	public void setSourceDirectories(List<File> sourceDirectories) {
		this.sourceDirectories = sourceDirectories;
		this.sourceDirectory = sourceDirectories.isEmpty() ? null : sourceDirectories.get(0);
	}

	public File getDiscoverDir() {
		return discoverDir;
	}

	public void setDiscoverDir(File discoverDir) {
		this.discoverDir = discoverDir;
	}

	public File getAnalysisDir() {
		return analysisDir;
	}

	public void setAnalysisDir(File analysisDir) {
		this.analysisDir = analysisDir;
	}

	/**
	 * Live lists rebuilt by cleanOutputDirectory; there are no setters for them.
	 */
	public List<File> getDiscoverDirs() {
		return discoverDirs;
	}

	public List<File> getAnalysisDirs() {
		return analysisDirs;
	}

	public String getZipFilePath() {
		return zipFilePath;
	}

	public void setZipFilePath(String zipFilePath) {
		this.zipFilePath = zipFilePath;
	}

	public File getUploadZipFile() {
		return uploadZipFile;
	}

	public void setUploadZipFile(File uploadZipFile) {
		this.uploadZipFile = uploadZipFile;
	}

	public String getDockerImageNameTag() {
		return dockerImageNameTag;
	}

	public void setDockerImageNameTag(String dockerImageNameTag) {
		this.dockerImageNameTag = dockerImageNameTag;
	}

	public int getArchivedFileScanDepth() {
		return archivedFileScanDepth;
	}

	public void setArchivedFileScanDepth(int archivedFileScanDepth) {
		this.archivedFileScanDepth = archivedFileScanDepth;
	}

	public String getIgnoreDirectories() {
		return ignoreDirectories;
	}

	public void setIgnoreDirectories(String ignoreDirectories) {
		this.ignoreDirectories = ignoreDirectories;
	}

	public String getIgnoreFiles() {
		return ignoreFiles;
	}

	public void setIgnoreFiles(String ignoreFiles) {
		this.ignoreFiles = ignoreFiles;
	}

	public String getIgnorePaths() {
		return ignorePaths;
	}

	public void setIgnorePaths(String ignorePaths) {
		this.ignorePaths = ignorePaths;
	}

	public String getTechnos() {
		return technos;
	}

	public void setTechnos(String technos) {
		this.technos = technos;
	}

	public List<String> getDefaultTechnosPreferences() {
		return defaultTechnosPreferences;
	}

	public void setDefaultTechnosPreferences(List<String> defaultTechnosPreferences) {
		this.defaultTechnosPreferences = defaultTechnosPreferences;
	}

	public String getDbgSourceList() {
		return dbgSourceList;
	}

	public void setDbgSourceList(String dbgSourceList) {
		this.dbgSourceList = dbgSourceList;
	}

	public boolean isDbgMatchPatternDetail() {
		return dbgMatchPatternDetail;
	}

	public void setDbgMatchPatternDetail(boolean dbgMatchPatternDetail) {
		this.dbgMatchPatternDetail = dbgMatchPatternDetail;
	}

	public boolean isDbgFramework() {
		return dbgFramework;
	}

	public void setDbgFramework(boolean dbgFramework) {
		this.dbgFramework = dbgFramework;
	}

	public boolean isAllowGeneratedCode() {
		return allowGeneratedCode;
	}

	public void setAllowGeneratedCode(boolean allowGeneratedCode) {
		this.allowGeneratedCode = allowGeneratedCode;
	}

	public boolean isIncludeAllDependencies() {
		return includeAllDependencies;
	}

	public void setIncludeAllDependencies(boolean includeAllDependencies) {
		this.includeAllDependencies = includeAllDependencies;
	}

	public boolean getAnalyzeBigFiles() {
		return analyzeBigFiles;
	}

	public void setAnalyzeBigFiles(boolean analyzeBigFiles) {
		this.analyzeBigFiles = analyzeBigFiles;
	}

	public String[] getKeywordsFiles() {
		return keywordsFiles;
	}

	public void setKeywordsFiles(String[] keywordsFiles) {
		this.keywordsFiles = keywordsFiles;
	}

	public String getMavenRepository() {
		return mavenRepository;
	}

	public void setMavenRepository(String mavenRepository) {
		this.mavenRepository = mavenRepository;
	}

	public String getNugetRepository() {
		return nugetRepository;
	}

	public void setNugetRepository(String nugetRepository) {
		this.nugetRepository = nugetRepository;
	}

	public String getPackageManager() {
		return packageManager;
	}

	public void setPackageManager(String packageManager) {
		this.packageManager = packageManager;
	}

	public boolean isPrintAvailableTechnos() {
		return printAvailableTechnos;
	}

	public void setPrintAvailableTechnos(boolean printAvailableTechnos) {
		this.printAvailableTechnos = printAvailableTechnos;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getTokenAuth() {
		return tokenAuth;
	}

	public void setTokenAuth(String tokenAuth) {
		this.tokenAuth = tokenAuth;
	}

	public String getBasicAuth() {
		return basicAuth;
	}

	public void setBasicAuth(String basicAuth) {
		this.basicAuth = basicAuth;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAppendResult() {
		return appendResult;
	}

	public void setAppendResult(boolean appendResult) {
		this.appendResult = appendResult;
	}

	public boolean isSkipSubmit() {
		return skipSubmit;
	}

	public void setSkipSubmit(boolean skipSubmit) {
		this.skipSubmit = skipSubmit;
	}
}
