/*
 * Runs a Perl technology-detection script over a source directory and turns its CSV output into a
 * map from technology to file paths. The constructor copies directories and ignore filters from
 * the analysis and rejects a missing source, output or script directory. process builds the
 * command with makeCmd, runs it through the given caller and checks its exit code. It then parses
 * technoFound.csv and, when default technology preferences exist, merges PotentialTechnos.csv into
 * the same map.
 */
package com.brinorix.highlight.discover;

import com.brinorix.highlight.Analysis;
import com.brinorix.highlight.util.ProcessCaller;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Discover {

	private final Logger logger = LoggerFactory.getLogger("highlight");
	private final File sourceDir;
	private final File outputDir;
	private final File perlAnalyzerDir;
	private final boolean hasTechnoPreferences;
	private final String ignoreDirectories;
	private final String ignoreFiles;
	private final String ignorePaths;
	private final String technos;
	private final String dbgSourceList;

	public Discover(Analysis analysis) {
		this.sourceDir = analysis.getSourceDirectory();
		if (null == this.sourceDir)
			throw new IllegalArgumentException("Discover sourceDir cannot be null");
		this.outputDir = analysis.getDiscoverDir();
		if (null == this.outputDir)
			throw new IllegalArgumentException("Discover outputDir cannot be null");
		this.perlAnalyzerDir = analysis.getPerlAnalyzerDir();
		if (null == perlAnalyzerDir)
			throw new IllegalArgumentException("Discover perl script directory connot be null");
		this.ignoreDirectories = analysis.getIgnoreDirectories();
		this.ignoreFiles = analysis.getIgnoreFiles();
		this.ignorePaths = analysis.getIgnorePaths();
		this.technos = analysis.getTechnos();

		List<String> defaultTechnosPreferences = analysis.getDefaultTechnosPreferences();
		// Only whether preferences exist is kept; this flag decides whether process reads and
		// merges the potential-technology file.
		this.hasTechnoPreferences = null != defaultTechnosPreferences && !defaultTechnosPreferences.isEmpty();

		this.dbgSourceList = analysis.getDbgSourceList();
	}

	public Map<String, List<String>> process(ProcessCaller perlProcessCaller) throws Exception {
		final File technoFound = new File(outputDir, "technoFound.csv");
		File progressTechnoPotential = null;

		if (this.hasTechnoPreferences)
			progressTechnoPotential = new File(outputDir, "PotentialTechnos.csv");

		final String[] cmd = makeCmd();
		logger.info(StringUtils.join(cmd, " "));
		perlProcessCaller.execEntrypoint(cmd);

		int exitCode = perlProcessCaller.getExitCode();
		// A nonzero exit status throws before either CSV is parsed.
		if ((exitCode != 0)) {
			throw new Exception("Discovery child process failed with exit status " + exitCode);
		}

		DiscoveryParser technoFoundParser = new DiscoveryParser(technoFound);
		// The result of parse is ignored; if the file cannot be opened or its header lacks the
		// needed columns, getFileTechnoMap yields null.
		technoFoundParser.parse();
		Map<String, List<String>> technoFoundResults = technoFoundParser.getFileTechnoMap();

		if (this.hasTechnoPreferences) {
			DiscoveryParser potentialTechnoParser = new DiscoveryParser(progressTechnoPotential);
			potentialTechnoParser.parse();
			mergeResults(technoFoundResults, potentialTechnoParser.getFileTechnoMap());
		}

		return technoFoundResults;
	}

	public String[] makeCmd() {
		final File technos = new File(perlAnalyzerDir, "technos");
		final File findTechnos = new File(technos, "find_technos.pl");
		final String perlScript = findTechnos.getPath();
		final String ignore;

		// Joins the directory and file ignore lists with a comma when both are set, uses whichever
		// one is set alone, and passes an empty value when neither is.
		if (null == ignoreDirectories && null != ignoreFiles) {
			ignore = ignoreFiles;
		} else if (null != ignoreDirectories && null == ignoreFiles) {
			ignore = ignoreDirectories;
		} else if (null != ignoreDirectories) {
			ignore = ignoreDirectories + "," + ignoreFiles;
		} else {
			ignore = "";
		}

		// Absent options become empty strings rather than being dropped, so the array always has
		// nine elements.
		return new String[] {
				perlScript,
				sourceDir.getAbsolutePath(),
				"--output=" + outputDir.getAbsolutePath(),
				"--ignore=" + ignore,
				"--ignorePath=" + (null == ignorePaths ? "" : ignorePaths),
				"--export=csv",
				"--nocrashprevent",
				(this.technos == null ? "" : "--technos=" + this.technos),
				(dbgSourceList == null ? ""
						: "--source-listing=" + dbgSourceList)
		};
	}

	// Appends the potential findings to the found ones, per techno
	private void mergeResults(Map<String, List<String>> parserResults,
			Map<String, List<String>> parserResultsPotential) {
		// Keys only in the potential map are added by sharing its list, while shared keys get the
		// potential files appended in place; found {Java:[a]} plus potential {Java:[b], C:[c]}
		// gives {Java:[a,b], C:[c]}.
		for (String key : parserResultsPotential.keySet()) {
			List<String> entry = parserResults.get(key);
			if (entry != null) {
				entry.addAll(parserResultsPotential.get(key));
				continue;
			}
			parserResults.put(key, parserResultsPotential.get(key));
		}
	}

}
