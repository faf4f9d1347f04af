/*
 * Runs an external Perl analyzer once for each technology found by discovery, then tidies the CSV
 * output directory. For each technology key in the discovery map, process writes that technology's
 * file paths to a list file in the discover directory. It then builds the command with makeCmd,
 * runs it through the ProcessCaller and throws on any nonzero exit. After all runs it deletes scan
 * CSVs with no data rows, along with their companion files. It then merges the framework CSVs into
 * framework.validated.csv under a new meta header and copies BinaryLibraries.csv into the analysis
 * directory.
 */
package com.brinorix.highlight.analyze;

import com.brinorix.highlight.Analysis;
import com.brinorix.highlight.RTExceptionWithStatus;
import com.brinorix.highlight.util.ProcessCaller;
import com.brinorix.util.FileHelper;
import com.brinorix.util.StringHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Covers the serial-version warning raised by the anonymous ArrayList subclass built with
 * double-brace initialization in makeAnalyseCmd.
 */
@SuppressWarnings("serial")
public class Analyze {
	
	/**
	 * Platform separator, so every file written here uses the host's line endings, and the same
	 * value separates the paths in each list file.
	 */
	private static final String LINE_BREAK = System.getProperty("line.separator");

	private final Logger logger = LoggerFactory.getLogger("highlight");
	private final Logger consoleLogger = LoggerFactory.getLogger("console");

	private final File analysisDir;
	private final File discoverDir;
	private final File sourceDirectory;
	private final File perlAnalyzerDir;

	private final String[] keywordsFiles;
	private final boolean analyzeBigFiles;
	private final boolean dbgMatchPatternDetail;
	private final boolean allowGeneratedCode;
	private final boolean includeAllDependencies;
	private final String ignoreFiles;
	private final String ignorePaths;
	private final String ignoreDirectories;
	private final String mavenRepository;
	private final String nugetRepository;
	private final String packageManager;

	/**
	 * Maps a technology name to the file paths to analyze for it; each key gets one analyzer run.
	 * The map is held by reference as passed in.
	 */
	private final Map<String,List<String>> discoverResult;
	
	private final boolean isDbgFramework;

	/**
	 * These three names are compared against lowercased file names, the first two as prefixes and
	 * the third as a suffix, so matching ignores case. Only frameworkCSVValidate uses them.
	 */
	private static final String CLOUD_DETAIL_FILE_PATTERN = "clouddetail_";
	private static final String GREEN_DETAIL_FILE_PATTERN = "greendetail_";
	private static final String APPLICATION_DETAIL_FILE_PATTERN = "appdatadetails.csv";
	
	/**
	 * Four directories are mandatory and cause IllegalArgumentException when null. Other settings
	 * may be null: the command builder then leaves out the matching option, or passes an empty
	 * ignore list.
	 */
	public Analyze(Analysis analysis, Map<String,List<String>> discoverResult) {
		analysisDir = analysis.getAnalysisDir();
		if(null==analysisDir)
			throw new IllegalArgumentException("Analyze analysisDir cannot be null");
		discoverDir = analysis.getDiscoverDir();
		if(null==discoverDir)
			throw new IllegalArgumentException("Analyze discoverDir cannot be null");
		sourceDirectory = analysis.getSourceDirectory();
		if(null==sourceDirectory)
			throw new IllegalArgumentException("Analyze sourceDir cannot be null");
		perlAnalyzerDir = analysis.getPerlAnalyzerDir();
		if(null==perlAnalyzerDir)
			throw new IllegalArgumentException("Discover perl script directory cannot be null");
		keywordsFiles = analysis.getKeywordsFiles();
		analyzeBigFiles = analysis.getAnalyzeBigFiles();
		this.discoverResult = discoverResult;
		dbgMatchPatternDetail = analysis.isDbgMatchPatternDetail();
		allowGeneratedCode = analysis.isAllowGeneratedCode();
		includeAllDependencies = analysis.isIncludeAllDependencies();
		ignoreFiles = analysis.getIgnoreFiles();
		ignorePaths = analysis.getIgnorePaths();
		ignoreDirectories = analysis.getIgnoreDirectories();
		mavenRepository = analysis.getMavenRepository();
		nugetRepository = analysis.getNugetRepository();
		packageManager = analysis.getPackageManager();
		isDbgFramework=analysis.isDbgFramework();
	}

	/** 
	 * Merge several CSV before reporting them into one.
	 */
	protected void frameworkCSVValidate()
	{
		// retrieve csv files
		File[] csv = analysisDir.listFiles(
				(File d, String name) -> 
				!new File(d, name).isDirectory()
				&& name.endsWith(".csv") 
				&& !name.endsWith(".framework.csv") 
				&& !name.endsWith(".CloudReady.csv") 
				&& !name.endsWith(".GreenIT.csv")
				&& !name.endsWith(".ThirdParties.csv")
				&& !name.endsWith(".AI.csv")
				&& !name.matches("^.*\\.KeywordScan\\..*\\.csv$")
				&& !name.toLowerCase().endsWith(APPLICATION_DETAIL_FILE_PATTERN)
				&& !name.toLowerCase().startsWith(CLOUD_DETAIL_FILE_PATTERN)
				&& !name.toLowerCase().startsWith(GREEN_DETAIL_FILE_PATTERN));
		// retrieve framework csv files
		File[] frameworks = analysisDir.listFiles(
				(File d, String name) -> 
				!new File(d, name).isDirectory()
				&& name.endsWith(".framework.csv"));		
		// The meta header is copied from the first plain scan CSV, so both listings must be
		// non-empty. Otherwise nothing is written and only an error is logged.
		if (null != csv && csv.length > 0 && frameworks.length>0) {
			try {
				FileOutputStream frameworkFileStream = 
					new FileOutputStream(new File(analysisDir, "framework.validated.csv"));
				// Order matters: meta lines first, then the column header from the first framework
				// file, then the data rows of every framework file. Each source file is deleted
				// once it has been copied.
				writeMetaHeader(csv, frameworkFileStream);
				String header=writeCsvHeader(frameworks, frameworkFileStream);
				mergeTechnoFramework(frameworks, frameworkFileStream, header);
			} catch (IOException e) {
				logger.error("Failed to validate Framework CSV", e);
				RTExceptionWithStatus.errAnalysis(e);
			}
		} else
			logger.error("No header can be extracted to patch framework files");
	}

	/**
	 * Copy meta header in the new CSV file
	 */
	private void writeMetaHeader(File[] csv, FileOutputStream frameworkFileStream) throws IOException {
		// use the first csv to extract header
		File sourceForHeader = csv[0];
		// Sorting puts "# start_date;" before "# version_highlight;" because 's' sorts before 'v',
		// so index 0 holds the date and index 1 the version. For example, "# version_highlight;V"
		// and "# start_date;D" give D at 0 and V at 1. If either line is absent, get(1) throws
		// IndexOutOfBoundsException.
		List<String> headers = Files.lines(Paths.get(sourceForHeader.getAbsolutePath()))
				.filter(line -> line.startsWith("# version_highlight;") || line.startsWith("# start_date;")).sorted()
				.collect(Collectors.toList());
		StringHelper.StringWriter metaHeader = new StringHelper.StringWriter(); 
				metaHeader.append(
						"#Framework").append(LINE_BREAK)
						.append("# uuid;").append(String.valueOf(UUID.randomUUID())).append(LINE_BREAK)
						.append("# version_highlight;").append(headers.get(1).split(";")[1]).append(LINE_BREAK)
						.append("# start_date;").append(headers.get(0).split(";")[1]).append(LINE_BREAK);
		// Records the same flag that adds --includeAllDependencies to the analyzer command.
		if (includeAllDependencies)
			metaHeader.append("# dependencyMode;all").append(LINE_BREAK);
		else
			metaHeader.append("# dependencyMode;normal").append(LINE_BREAK);
		// Encoded as UTF-8 whatever the platform charset is.
		frameworkFileStream.write(metaHeader.toString().getBytes("UTF-8"));
	}

	/**
	 * Write header line in the new CSV file
	 * @param frameworks
	 * @param frameworkFileStream
	 * @return header value
	 * @throws IOException
	 */
	private String writeCsvHeader(File[] frameworks, FileOutputStream frameworkFileStream)
			throws IOException {
		// The header is taken to be the first line of the first framework file that does not start
		// with "#". readLine returns null at end of file, so that file must contain such a line.
		String header;
		// ignore commented lines
		try (BufferedReader brHeader = new BufferedReader(new FileReader(frameworks[0]))) {
			header = brHeader.readLine();
			while (header.startsWith("#")) {
				header = brHeader.readLine();
			}
		} catch (IOException e) {
			logger.error("Error when retrieving header",e);
			// Rethrown so the catch in frameworkCSVValidate logs the failure and reports it
			// through errAnalysis.
			throw e;
		}
		frameworkFileStream.write(header.getBytes("UTF-8"));
		frameworkFileStream.write(LINE_BREAK.getBytes("UTF-8"));
		return header;
	}

	/**
	 * Merge frameworks into 1 csv file and remove generated CSV
	 */
	private void mergeTechnoFramework(File[] frameworks, FileOutputStream frameworkFileStream, String header)
			throws IOException {
		// write content

		for (File framework : frameworks) {
			try (BufferedReader brFramework = new BufferedReader(new FileReader(framework))) {
				// The skip loop stops on the first non-comment line, the header, and the next loop
				// reads before it writes. So each file's own header is never copied, and only the
				// header written once by writeCsvHeader appears.
				String sCurrentLine = brFramework.readLine();
				// ignore commented lines at the top
				while (sCurrentLine.startsWith("#")) {
					sCurrentLine = brFramework.readLine();
				}
				// write other lines
				while ((sCurrentLine = brFramework.readLine()) != null) {
					// skip repeated header lines
					if (!sCurrentLine.equals(header)) {
						// Lines equal to the shared header are dropped wherever they occur, which
						// keeps the merged file to a single header.
						frameworkFileStream.write(sCurrentLine.getBytes("UTF-8"));
						frameworkFileStream.write(LINE_BREAK.getBytes("UTF-8"));
					}
				}
			} catch (IOException e) {
				logger.error("Error when merging framework file {}",framework.getName(),e);
				// Rethrowing leaves this file and all later ones undeleted and stops the merge.
				throw e;
			}
			// delete generated CSV
			framework.delete();
		}
	}

	/** 
	 * Remove scan CSV files that have no scan detail, together with their related CSV files.
	 */
	protected void cleanScanCSV()
	{
		// retrieve all csv, except framework file
		File[] csv = analysisDir.listFiles(
				(File d, String name) -> 
				!new File(d, name).isDirectory()
				&& name.endsWith(".csv") 
				&& !name.endsWith(".framework.csv") 
				&& !name.endsWith(".CloudReady.csv") 
				&& !name.endsWith(".GreenIT.csv")
				&& !name.endsWith(".ThirdParties.csv")
				&& !name.endsWith(".AI.csv")
				&& !name.matches("^.*\\.KeywordScan\\..*\\.csv$"));
		// Unlike frameworkCSVValidate, this listing keeps the detail and appdatadetails files, so
		// they are also deleted when they hold no data rows.
		if (null != csv && csv.length > 0) {
			for(File scanFile:csv)
			{
				try(Stream<String> stream = Files.lines(scanFile.toPath());) {
					// A file counts as empty when every line is a comment or blank, for example a
					// file holding only the "# version_highlight;" and "# start_date;" meta lines.
					List<String> lines = stream.filter(line -> !line.startsWith("#") && !line.isEmpty())
							.collect(Collectors.toList());
					stream.close();
					// csv is empty
					if (lines.size() < 1) {
						// Companion names are built by replacing ".csv" in the path. For example,
						// Java.csv leads to Java.framework.csv, Java.CloudReady.csv,
						// Java.GreenIT.csv and Java.ThirdParties.csv, and deleteIfExists tolerates
						// any of them being absent.
						logger.info("Deleting empty scan file {}", scanFile.getName());
						// Delete analysis csv 
						Files.deleteIfExists(Paths.get(scanFile.getPath()));
						// Delete framework csv
						Files.deleteIfExists(Paths.get(scanFile.getPath().replace(".csv", ".framework.csv")));
						// Delete CloudReady csv
						Files.deleteIfExists(Paths.get(scanFile.getPath().replace(".csv", ".CloudReady.csv")));
						// Delete GreenIT csv
						Files.deleteIfExists(Paths.get(scanFile.getPath().replace(".csv", ".GreenIT.csv")));
						// Delete ThirdParties csv
						Files.deleteIfExists(Paths.get(scanFile.getPath().replace(".csv", ".ThirdParties.csv")));
						// Delete keywordsScan csv
						String kwPattern = "**" + scanFile.getName().replace(".csv", ".KeywordScan*");
						// Every path matching the KeywordScan glob is deleted. A failed delete is
						// only logged, so the other matches are still processed.
						FileHelper.findByGlobPattern(analysisDir.getAbsolutePath(), 10, kwPattern, path -> {
							try {
								Files.deleteIfExists(path);
							} catch (IOException e) {
								logger.error("Failed to delete {}", path,e);
							}
						});
					}
				}
				catch(IOException e)
				{
					logger.error("Error when cleaning scan file {}",scanFile.getName(),e);
					RTExceptionWithStatus.errAnalysis(e);
				} catch (UncheckedIOException e) {
					// Files.lines reports read errors during collect as UncheckedIOException
					// rather than IOException, hence the second catch.
					logger.error("Error when cleaning scan file {}",scanFile.getName(),e);
					RTExceptionWithStatus.errAnalysis(e);
				}
			}
		}
		// retrieve AI.csv
		File[] aiCsv = analysisDir.listFiles(
				(File d, String name) -> 
				!new File(d, name).isDirectory()
				&& name.endsWith(".AI.csv"));
		// AI files are excluded from the first pass and handled here. When empty, only the AI file
		// itself is deleted, because it has no companions to derive.
		if (null != aiCsv && aiCsv.length > 0) {
			for(File aiScanFile:aiCsv)
			{
				try(Stream<String> stream = Files.lines(aiScanFile.toPath());) {
					List<String> lines = stream.filter(line -> !line.startsWith("#") && !line.isEmpty())
							.collect(Collectors.toList());
					stream.close();
					// csv is empty
					if (lines.size() < 1) {
						logger.info("Deleting empty AI scan file {}", aiScanFile.getName());
						// Delete AI csv 
						Files.deleteIfExists(Paths.get(aiScanFile.getPath()));
					}
				}
				catch(IOException e)
				{
					logger.error("Error when cleaning AI scan file {}",aiScanFile.getName(),e);
					RTExceptionWithStatus.errAnalysis(e);
				} catch (UncheckedIOException e) {
					logger.error("Error when cleaning AI scan file {}",aiScanFile.getName(),e);
					RTExceptionWithStatus.errAnalysis(e);
				}
			}
		}
	}
	
	public void process(ProcessCaller processCaller) throws Exception
	{
		// Runs follow the key iteration order of the map passed in.
		Set<String> technosToProcess =  this.discoverResult.keySet();
		consoleLogger.info("Processing technos: {}", StringUtils.join(technosToProcess, ","));
		//For each techno launch analysis processing
		for(String techno :technosToProcess)
		{
			// One list file per technology: "Java" gives listJava.txt, which is overwritten on
			// each run.
			File fileList = new File(discoverDir, "list"+techno+".txt");
			FileWriter fr = new FileWriter(fileList);
			int nbFile = 0;
			//Fill the list file
			for (String file : discoverResult.get(techno)) {
				fr.write(file);
				fr.write(LINE_BREAK);
				nbFile++;
			}
			fr.flush();
			fr.close();
			logger.info("Processing: {} for {} files",techno,nbFile);
			consoleLogger.info("Processing: {} for {} files",techno,nbFile);
			String[] args = makeCmd(techno, fileList);
			logger.info(StringUtils.join(args, " "));
			// The exit code is read after execEntrypoint returns. A nonzero status throws, so no
			// later technology runs and the cleanup, merge and copy steps are skipped.
			processCaller.execEntrypoint(args);
			int exitCode = processCaller.getExitCode();
			if(exitCode!=0)
				throw new Exception("Analysis child process failed with exit status " + exitCode);
		}
		// Cleanup runs first so the framework CSVs of empty scans are deleted before
		// frameworkCSVValidate merges the rest.
		cleanScanCSV();
		frameworkCSVValidate();
		copyBinaryFile();
		logger.info("End analysis process : CSV results in " + analysisDir.getAbsolutePath());
	}

	/**
	 * Copies only when discovery produced the file. A failed copy is logged at info level and does
	 * not stop the process.
	 */
	private void copyBinaryFile() {
        File fileList = new File(discoverDir, "BinaryLibraries.csv");
        if(fileList.exists()) {
            try {
                logger.info("Copy "+fileList.getAbsolutePath()+" to "+analysisDir.getAbsolutePath()+fileList.getName());
                Files.copy(
                    fileList.toPath(), 
                    new File(analysisDir.getAbsolutePath()+File.separatorChar+fileList.getName()).toPath(), 
                    StandardCopyOption.REPLACE_EXISTING
                );
            } catch (IOException e) {
                logger.info("BinaryLibraries file not correctly transfered");
            }
        }
    }

	/**
	 * The script path becomes the first element of the argument array passed to execEntrypoint.
	 */
	String[] makeCmd(String techno, File fileList) {
		String perlScript = new File(perlAnalyzerDir, "Analyse.pl").getPath();
		return makeAnalyseCmd(techno, fileList, perlScript);
	}

	private String[] makeAnalyseCmd(String techno, File fileList, String perlScript) {
		final String analysisDirAbs = analysisDir.getAbsolutePath();
		ArrayList<String> cmd = new ArrayList<String>() {
			{
				String ignore = "";
				// Combines the ignore settings. Both null gives "--ignore=" with an empty value;
				// one set gives that value alone. Both set gives directories first, so "target"
				// and "*.min.js" become "--ignore=target,*.min.js".
				if(null==ignoreDirectories && null!=ignoreFiles)
					ignore = ignoreFiles;
				else if(null!=ignoreDirectories && null==ignoreFiles)
					ignore = ignoreDirectories;
				else if(null!=ignoreDirectories)
					ignore = ignoreDirectories+","+ignoreFiles;
				add(perlScript);
				add("--dir-source=" + sourceDirectory.getAbsolutePath());
				add("--nocrashprevent");
				add("--app_type=exhaustive");
				add("--dir-debug=" + analysisDirAbs + File.separatorChar + "debug");
				add("--dir-output=" + analysisDirAbs);
				add("--ignore="+ignore);
				if(ignorePaths!=null)
					add("--ignorePaths="+ignorePaths);
				if(mavenRepository!=null)
					add("--mavenRepository=" + mavenRepository);
				if(nugetRepository!=null)
					add("--nugetRepository=" + nugetRepository);
				if(packageManager!=null)
					add("--packageManager=" + packageManager);
				// Debug matching adds --dir pointing to the same analysis directory as
				// --dir-output.
				if(dbgMatchPatternDetail) {
					add("--dir=" + analysisDirAbs);
					add("--dbgMatchPatternDetail");
				}
				if(allowGeneratedCode) {
					add("--allowGeneratedCode");
				}
				if(includeAllDependencies) {
					add("--includeAllDependencies");
				}
				// Each technology gets its own dialog directory, for example
				// analysisDir/Java-progession.
				add("--dir-dialog=" + analysisDirAbs + File.separatorChar + techno+"-progession");
				add("--language=" + techno);
				add("--file-list=" + fileList.getAbsolutePath());
				add("--CloudReady");
				add("--GreenIT");
				add("--frameworks");
				if(isDbgFramework)
					add("--framework-debug");
				add("--AI");
				// The output name is the technology plus ".csv", the base name that cleanScanCSV
				// uses to derive companion file names.
				add("--o=" + techno + ".csv");
			}
		};
		// add the keyword analysis options
		if (null != keywordsFiles) {
			// Keyword files are joined with commas into one option and appended after the fixed
			// options.
			cmd.add("--KeywordScan=" + String.join(",", keywordsFiles));
		}
		if (true == analyzeBigFiles) {
			// Appended last, after any keyword option.
			cmd.add("--analyse-big-files");
		}
		// Converted to the array form that execEntrypoint takes.
		return cmd.toArray(new String[cmd.size()]);
	}

}
