/*
 * Program entry point that can switch on verbose TLS and HTTP client logging and can dump the
 * environment. It then hands the arguments to CommandLine and turns any thrown failure into a
 * process exit code.
 */
package com.brinorix.highlight;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HighlightAutomation {
    private final static Logger consoleLogger = LoggerFactory.getLogger("console");

    public static void main(String[] args) {
        try {
        	boolean debugHttp = false;
        	// The flag is searched for in the raw arguments before CommandLine parses them, so the
        	// properties are set before any later code runs.
        	for(String arg : args) {
        		if("--debugHttp".equals(arg)) {
        			debugHttp = true;
        			break;
        		}
        	}
        	
        	if(debugHttp) {
	        	System.setProperty("javax.net.debug", "ssl:handshake:verbose");
	        	System.setProperty("java.net.debug", "all");
	        	
	        	// These properties select commons-logging's SimpleLog with timestamps, DEBUG level
	        	// for the org.apache.http loggers and TRACE level for its wire logger.
	        	System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
	        	System.setProperty("org.apache.commons.logging.simplelog.showdatetime", "true");
	
	        	System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.http", "DEBUG");
	        	System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.http.wire", "TRACE");
        	}
            consoleLogger.info("starting");
            String loglevel = System.getenv().get("loglevel");
            // Only the value debug, in any letter case, prints every environment variable to
            // standard output.
            if( null != loglevel && loglevel.equalsIgnoreCase("debug")){
                System.getenv().entrySet().stream().forEach(entry -> System.out.println(entry.getKey()+": "+entry.getValue()));
            }

            new CommandLine().run(args);

        } catch (RTExceptionWithStatus rts) {
            // The message is the cause's message, or empty when there is no cause. The exit code
            // is the status carried by the exception.
            System.err.println(rts.getMessage());
            System.err.println("[ERR"+rts.getErrStatus()+"] HighlightAutomation " + String.join(" ", args) + " failed with code " + rts.getErrStatus());
            Throwable cause = rts.getCause();
            if (null != cause)
                cause.printStackTrace();
            // Status 2 is the option-parse failure, so the raw arguments are echoed one per line
            // for diagnosis.
            if (2 == rts.getErrStatus()) {
                System.err.println("Some characters of the command line may not be escaped properly. Please refer to your shell documentation.");
                System.err.println("Dump of program arguments (separated by newline):");
                for (String s : args) {
                    System.err.println(s);
                }
            }
            consoleLogger.error("("+rts.getErrStatus()+") "+rts.getErrStatusMessage());
            System.exit(rts.getErrStatus());
        } catch (Throwable t) {
            // Any other throwable, errors included, exits with general code 1.
            System.err.println(t.getMessage());
            consoleLogger.error("Something went wrong during the scan. Check your settings or contact Acme support.");
            System.err.println("[ERR1] HighlightAutomation " + String.join(" ", args) + " encountered system failure");
            System.exit(1);
        }
    }
}
