/*
 * Lists the available technologies by running find_technos.pl, found in the technos subfolder of
 * the Perl analyzer directory, with --print-available-technos through the given ProcessCaller. A
 * nonzero exit status is turned into an exception.
 */
package com.brinorix.highlight;

import com.brinorix.highlight.util.ProcessCaller;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrintTechnos {

    private final File perlAnalyzerDir;
    private final Logger logger = LoggerFactory.getLogger(AnalysisPipeline.class);

    PrintTechnos(Analysis analysis) {
        this.perlAnalyzerDir = analysis.getPerlAnalyzerDir();
    }

    public void process(ProcessCaller perlProcessCaller) throws Exception {
        String[] cmd = makeCmd();
        perlProcessCaller.execEntrypoint(cmd);
        // The exit code is read from the caller after execEntrypoint, so both calls must go to the
        // same ProcessCaller instance.
        int exitCode = perlProcessCaller.getExitCode();
        if (exitCode != 0) {
            throw new Exception("Print techno process failed with exit status " + exitCode);
        }
    }

    private String[] makeCmd() {
        File technos = new File(perlAnalyzerDir, "technos");
        File findTechnos = new File(technos, "find_technos.pl");
        String perlScript = findTechnos.getPath();

        String[] cmd = {perlScript, "--print-available-technos"};
        logger.info(cmd[0]);
        return cmd;
    }
}
