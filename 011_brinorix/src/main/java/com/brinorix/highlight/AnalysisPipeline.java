/*
 * Drives one command-line run from start to finish. It first checks two early-exit modes, listing
 * technologies and uploading an existing zip. Otherwise it cleans the output directory, optionally
 * extracts a Docker image or unpacks archives, then runs discovery followed by analysis for one or
 * several source directories. Afterwards it deletes temporary extraction folders and finally
 * uploads results, writes a zip, or both. Every stage reads and mutates the single shared Analysis
 * object, so per-source settings (source, discover and analysis directories, append and submit
 * flags) must be set on it before each stage call. Each failure becomes an RTExceptionWithStatus,
 * whose helpers always throw, so a failing stage ends the run with that stage's exit status.
 */
package com.brinorix.highlight;

import com.brinorix.highlight.analyze.Analyze;
import com.brinorix.highlight.discover.Discover;
import com.brinorix.highlight.upload.Upload;
import com.brinorix.highlight.util.ProcessCaller;
import com.brinorix.highlight.zipresult.ZipResult;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalysisPipeline {
    private final ProcessCaller processCaller;
    private final Analysis analysis;
    private final boolean doUpload;
    private final Logger logger = LoggerFactory.getLogger(AnalysisPipeline.class);
    private final Logger consoleLogger = LoggerFactory.getLogger("console");

    AnalysisPipeline(Analysis analysis, boolean doUpload, ProcessCaller processCaller) {
        this.analysis = analysis;
        this.doUpload = doUpload;
        this.processCaller = processCaller;
    }

    /**
     * Order matters here: the two early-exit modes are checked before prepare runs. A run in which
     * every source is empty skips upload and zip but still deletes the temporary folders.
     */
    void process() {
        if (printTechno()) return;
        if (uploadZip()) return;

        consoleLogger.info("Command Line version : "+Package.getPackage("com.brinorix.highlight").getImplementationVersion());
        consoleLogger.info("Preparing analysis...");
        prepare();
        // The Docker branch takes precedence over archive unpacking. An invalid image name returns
        // silently, and a failed extraction returns after logging; in both cases nothing is
        // analysed.
        if(analysis.checkDockerImageNameTagExist()) {
            consoleLogger.info("Docker Image provided for Analysis: " + analysis.getDockerImageNameTag());
            if (!analysis.checkDockerImageNameTagValidity())
                return;
            consoleLogger.info("Retrieving Docker Image");
            if (!processDockerImage()) {
                consoleLogger.info("Docker Image Extract Failed");
                return;
            }
            consoleLogger.info("Docker Image Extract Successfully");
        } else if (analysis.getArchivedFileScanDepth() > 0 || analysis.getArchivedFileScanDepth() == -1) {
            // Unpacking runs for a scan depth above zero or exactly -1, so depth 2 or -1 unzips,
            // while 0 or -3 does not.
            consoleLogger.info("Unzipping archived file");
            unzipArchiveFile();
            consoleLogger.info("Unzipping complete");
        }
        // success case expect docker image can be extracted or archived file can be unzipped
        consoleLogger.info("Preparation stage completed.");
        consoleLogger.info("Execution context initial");
        consoleLogger.info("=================");
        consoleLogger.info("Perl Command:" + analysis.getPerlCmd());
        consoleLogger.info("Perl analyzer dir:"+analysis.getPerlAnalyzerDir().getAbsolutePath());
        consoleLogger.info("Analysing...");
        // The status starts as emptyResult and only becomes ok once some source yields discovery
        // results.
        PipelineStatus pipelineStatus = PipelineStatus.emptyResult;
        if(analysis.isMultiSourceDirectory()){
            int resultDirIndex= 0;
            for(File source: analysis.getSourceDirectories()){
                consoleLogger.info("Analysis stage started: "+source.getAbsolutePath());
                analysis.setSourceDirectory(source);
                // mkdirs returns false both when the directory already exists and when creation
                // fails, so this step depends on prepare having emptied the output directory.
                // Either case aborts the run with configuration status 6.
                if(!analysis.getDiscoverDirs().get(resultDirIndex).mkdirs()||!analysis.getAnalysisDirs().get(resultDirIndex).mkdirs()) {
                    // Check if cleanOutputDirectory will really works, it should
                    consoleLogger.info("Something getting wrong when creating working directories ...");
                    RTExceptionWithStatus.errConfiguration();
                }
                analysis.setDiscoverDir(analysis.getDiscoverDirs().get(resultDirIndex));
                analysis.setAnalysisDir(analysis.getAnalysisDirs().get(resultDirIndex));
                // The index walks getDiscoverDirs and getAnalysisDirs in step with
                // getSourceDirectories, so those lists must be at least as long as the source
                // list.
                resultDirIndex++;
                PipelineStatus pipelineStatusIntermediate = executeAnalysis();
                // An empty source leaves pipelineStatus unchanged, so a single source with results
                // is enough to make the whole run ok.
                if (pipelineStatusIntermediate.equals(PipelineStatus.emptyResult)){
                    consoleLogger.info("Analysis stage completed without results: "+source.getAbsolutePath());
                    continue;
                }else{
                    pipelineStatus = PipelineStatus.ok;
                }
                consoleLogger.info("Analysis stage completed: "+source.getAbsolutePath());
            }
        }else{
            pipelineStatus = executeAnalysis();
            if(pipelineStatus.equals(PipelineStatus.emptyResult)){
                consoleLogger.info("Analysis stage completed without results.");
            }else{
                consoleLogger.info("Analysis stage completed.");
            }
        }

        // Validity is rechecked so the Docker temp folder is only removed when the image branch
        // above actually went ahead. Archive cleanup below uses the same depth rule as unpacking.
        if(analysis.checkDockerImageNameTagExist() && analysis.checkDockerImageNameTagValidity()) {
            consoleLogger.info("Deleting temporary docker archive folder content");
            deleteDockerAnalysisTempDir();
            consoleLogger.info("Delete complete");
        }

        if (analysis.getArchivedFileScanDepth() > 0 || analysis.getArchivedFileScanDepth() == -1) {
            consoleLogger.info("Deleting temporary archive folder content");
            deleteArchivedTempoDirectory();
            consoleLogger.info("Delete complete");
        }

        // Cleanup has already run, so an empty run ends here with no upload, no zip and no success
        // message.
        if(pipelineStatus.equals(PipelineStatus.emptyResult)){
            return;
        }

        if (doUpload) {
            consoleLogger.info("Uploading...");
            if(analysis.isMultiSourceDirectory()){
                    // Earlier results are removed before the loop uploads each source again. The
                    // directories already exist from the analysis loop, which is why the mkdirs
                    // results are not checked here.
                    removeAnalysisFromResult();
                    int resultDirIndex= 0;
                    for(File source: analysis.getSourceDirectories()){
                        analysis.setSourceDirectory(source);
                        analysis.getDiscoverDirs().get(resultDirIndex).mkdirs();
                        analysis.getAnalysisDirs().get(resultDirIndex).mkdirs();
                        analysis.setDiscoverDir(analysis.getDiscoverDirs().get(resultDirIndex));
                        analysis.setAnalysisDir(analysis.getAnalysisDirs().get(resultDirIndex));
                        // With three sources the flags go as follows: index 0 creates a new
                        // analysis and skips submit, index 1 appends and skips submit, and index 2
                        // appends and submits. Results are therefore submitted once, after the
                        // last source.
                        if(resultDirIndex>0){
                            analysis.setAppendResult(true); // append the source folder and information to the already created Highlight Analysis
                        }else{
                            analysis.setAppendResult(false); // Create an new analysis
                        }
                        if(resultDirIndex == analysis.getSourceDirectories().size()-1){
                            analysis.setSkipSubmit(false); // Submit Result for processing
                        }else{
                            analysis.setSkipSubmit(true); // Skip submitting result for processing
                        }
                        resultDirIndex++;
                        upload();
                    }
            }else{
                upload();
            }
            consoleLogger.info("Upload stage completed.");
            consoleLogger.info("Highlight automation completed successfully!");

        }
        // Zip packaging is independent of upload and runs whenever a zip path is set. The skip
        // message is logged only when neither upload nor zip happens.
        if (analysis.getZipFilePath() != null) {
            consoleLogger.info("Package zip result ...");
            executeZipResult();
            consoleLogger.info("Package zip result completed.");
        } else if (!doUpload) {
            consoleLogger.info("Upload stage skipped and no zip produced.");
            consoleLogger.info("Highlight automation completed successfully!");
        }
    }

    private boolean processDockerImage() {
        return analysis.processDockerImage();
    }

    /**
     * A failure here is reported with unzip status 9, the same status the archive helpers below
     * use.
     */
    private void deleteDockerAnalysisTempDir() {
        try {
            analysis.deleteDockerAnalysisTempDir();

        } catch (Exception e) {
            logger.error("Deleting docker temp analysis directory failed", e);
            RTExceptionWithStatus.errUnzipJars(e);
        }
    }

    private void unzipArchiveFile() {
        try {
            analysis.unzipArchive();
        } catch (Exception e) {
            logger.error("Unzip jars and zip failed", e);
            RTExceptionWithStatus.errUnzipJars(e);
        }
    }

    private void deleteArchivedTempoDirectory() {
        try {
            analysis.deleteArchivedTempoDirectory();
        } catch (Exception e) {
            logger.error("Delete jars and zip content folder failed", e);
            RTExceptionWithStatus.errUnzipJars(e);
        }
    }

    /**
     * Returns true when an upload zip is configured, so process stops after this upload. prepare
     * still cleans the output directory before the upload starts.
     */
    private boolean uploadZip() {
        boolean isUploadZipFile = analysis.getUploadZipFile() != null;
        if (isUploadZipFile) {
            consoleLogger.info("Start upload zip result");
            consoleLogger.info("Preparing upload Zip...");
            prepare();
            consoleLogger.info("Preparation stage completed.");
            try {
                Upload.getUpload(analysis).process();
                consoleLogger.info("Upload zip result complete.");
            } catch (Exception e) {
                logger.error("Upload failed", e);
                RTExceptionWithStatus.errUpload(e);
            }
        }

        return isUploadZipFile;
    }

    /**
     * Returns true when the technology list was requested, so process stops before preparing any
     * analysis. A failure reports discovery status 3.
     */
    private boolean printTechno() {
        boolean printAvailableTechnos = analysis.isPrintAvailableTechnos();
        if (printAvailableTechnos) {
            try {
                new PrintTechnos(analysis).process(processCaller);
            } catch (Exception e) {
                logger.error("Failed to print techno list", e);
                RTExceptionWithStatus.errDiscovery(e);
            }
        }
        return printAvailableTechnos;
    }

    /**
     * A failure to clean the output directory maps to general status 1.
     */
    private void prepare() {
        try {
            analysis.cleanOutputDirectory();
        } catch (Exception e) {
            logger.error("Failed to prepare analysis", e);
            RTExceptionWithStatus.err(e);
        }
    }

    /**
     * The discovery map is passed unchanged to Analyze; a null or empty map yields emptyResult
     * without running Analyze. Because errDiscovery and errAnalysis always throw, a discovery
     * failure never reaches the second block, and the final return exists only to satisfy the
     * compiler.
     */
    private PipelineStatus executeAnalysis() {
        Map<String, List<String>> discover = null;
        try {
            consoleLogger.info("Start discovering");
            discover = new Discover(analysis).process(processCaller);

        } catch (Exception e) {
            logger.error("Discover failed", e);
            RTExceptionWithStatus.errDiscovery(e);
        }


        try {
            if (null != discover && !discover.isEmpty()) {
                consoleLogger.info("Start analyzing");
                Analyze analyze = new Analyze(analysis, discover);
                analyze.process(processCaller);
                return PipelineStatus.ok;
            } else {
                logger.warn("Discovery result is empty. May be the --ignoreDirectories or --ignoreFiles switches are too strict ?");
                return PipelineStatus.emptyResult;
            }
        } catch (Exception e) {
            logger.error("Analysis failed", e);
            RTExceptionWithStatus.errAnalysis(e);
            return PipelineStatus.ok;
        }
    }

    private void upload() {
        try {
            Upload.getUpload(analysis).process();
        } catch (Exception e) {
            logger.error("Upload failed", e);
            RTExceptionWithStatus.errUpload(e);
        }
    }

    /**
     * A failure while removing earlier results reports upload status 5.
     */
    private void removeAnalysisFromResult() {
        try {
            Upload.getUpload(analysis).removeAnalysisFromResult();
        } catch (Exception e) {
            logger.error("Upload failed", e);
            RTExceptionWithStatus.errUpload(e);
        }
    }

    private void executeZipResult() {
        try {
            ZipResult.getPackageZip(analysis).process();
        } catch (Exception e) {
            logger.error("Zip result failed", e);
            RTExceptionWithStatus.errZipResult(e);
        }
    }
}
