/*
 * Packs an analysis's summary result files into one flat zip at the analysis's zip path. Instances
 * come only from getPackageZip, and process runs the whole job. zipAnalysis opens the output
 * stream, zipAnalysisSingle filters each result folder, and writeToZipFile copies each kept file
 * as one entry. For analyses with several folders, the current folder on the shared Analysis
 * object is switched before each pass, and the folder index is added to entry names to keep them
 * apart.
 */
package com.brinorix.highlight.zipresult;

import com.brinorix.highlight.Analysis;
import com.brinorix.highlight.RTExceptionWithStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipResult {
    /**
     * Name prefixes for detail and dependency outputs; files whose lowercased name starts with one
     * of them stay out of the zip.
     */
    private static final String CLOUD_DETAIL_FILE_PATTERN = "clouddetail_";
    private static final String GREEN_DETAIL_FILE_PATTERN = "greendetail_";
    private static final Logger consoleLogger = LoggerFactory.getLogger("console");
    private static final String DBG_DEPENDENCIES = "maven_dependencies";
    private static final String AGENTIC_READINESS_FILE = "agentic_readiness.json";
    private Analysis analysis;
    private final Logger logger = LoggerFactory.getLogger("highlight");

    private ZipResult(Analysis analysis) {
        this.analysis = analysis;
    }

    /**
     * Entries are flat and named after the file only. A non-null dirNum goes before the last dot:
     * summary.csv with 2 becomes summary_2.csv, and report, which has no dot, becomes report_2.
     */
    private void writeToZipFile(String path, ZipOutputStream zipStream, Integer dirNum) throws FileNotFoundException, IOException {
        logger.info("Writing file to zip : {}", path);
        File aFile = new File(path);
        FileInputStream fis = new FileInputStream(aFile);
        String entryName = aFile.getName();
        if (dirNum != null) {
            int dotIndex = entryName.lastIndexOf('.');
            String ext = dotIndex >= 0 ? entryName.substring(dotIndex) : "";
            entryName = entryName.substring(0, dotIndex >= 0 ? dotIndex : entryName.length()) + "_" + dirNum + ext;
        }
        ZipEntry zipEntry = new ZipEntry(entryName);
        zipStream.putNextEntry(zipEntry);
        byte[] bytes = new byte[1024];
        int length;
        // Copies in 1 KB chunks until read returns -1 at end of file.
        while ((length = fis.read(bytes)) >= 0) {
            zipStream.write(bytes, 0, length);
        }
        zipStream.closeEntry();
        fis.close();
    }

    private void zipAnalysis() {
        FileOutputStream fos = null;
        this.analysis.getAnalysisDir().listFiles();

        // A failed open is reported through errZipResult and logged; fos then stays null, so no
        // zip is written.
        try {
            fos = new FileOutputStream(analysis.getZipFilePath());
        } catch (FileNotFoundException e) {
            RTExceptionWithStatus.errZipResult(new Exception("Incorrect path for zip file or no access : '" + analysis.getZipFilePath()));
            logger.error("Incorrect path for zip file or no access : {}", analysis.getZipFilePath());
        }

        if (fos != null) {
            ZipOutputStream zipOS = new ZipOutputStream(fos);
            try {
                if (analysis.isMultiSourceDirectory()) { // Add all analyses folders into the zip
                    for (int i = 0; i < analysis.getAnalysisDirs().size(); i++) {
                        // The shared Analysis is pointed at folder i because zipAnalysisSingle
                        // reads its current folder; after the loop the analysis is left on the
                        // last folder.
                        analysis.setAnalysisDir(analysis.getAnalysisDirs().get(i));
                        zipAnalysisSingle(zipOS, i);
                    }
                } else {// Send the main folder
                    zipAnalysisSingle(zipOS, null);
                }
            } finally {
                // Closing the zip stream writes the zip's central directory, without which the
                // archive cannot be read.
                try {
                    zipOS.flush();
                    zipOS.close();
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void zipAnalysisSingle(ZipOutputStream zipOS, Integer dirNum) {
        File[] fileList = this.analysis.getAnalysisDir().listFiles();
        if (zipOS != null) {
            try {
                // write zip
                for (File fileSent : fileList) {
                    // synthesis only
                    boolean isCsv = fileSent.getPath().endsWith(".csv");
                    boolean isAgenticReadiness = fileSent.getName().equalsIgnoreCase(AGENTIC_READINESS_FILE);
                    // Kept files are existing regular files whose path ends in .csv
                    // (case-sensitive) or that are named agentic_readiness.json in any case, minus
                    // those whose lowercased name starts with an excluded prefix.
                    if (fileSent.isDirectory() || (!isCsv && !isAgenticReadiness) || !fileSent.exists() || fileSent.getName().toLowerCase().startsWith(CLOUD_DETAIL_FILE_PATTERN)
                            || fileSent.getName().toLowerCase().startsWith(GREEN_DETAIL_FILE_PATTERN)
                            || fileSent.getName().toLowerCase().startsWith(DBG_DEPENDENCIES)) {

                        // Not a synthesis files, do not send
                        logger.info("{} is not sent ", fileSent.getName());
                        continue;
                    }
                    writeToZipFile(fileSent.getPath(), zipOS, dirNum);
                }
            } catch (IOException e) {
                // An I/O failure skips the rest of this folder; in multi-folder mode the later
                // folders are still tried.
                RTExceptionWithStatus.errZipResult(e);
                logger.error("Impossible to write zip to disk");
            }
        }
    }

    public void process() throws Exception {
        logger.info("Zip result start");
        zipAnalysis();
        logger.info("Zip result end");
    }

    /**
     * This is the only way to create an instance, and each instance is bound to a single Analysis.
     */
    public static ZipResult getPackageZip(Analysis analysis) {
        return new ZipResult(analysis);
    }
}
