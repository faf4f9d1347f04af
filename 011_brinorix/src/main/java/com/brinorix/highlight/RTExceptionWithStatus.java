/*
 * Unchecked exception that carries a process exit status and a fixed message for each failure
 * kind. The static helpers build it with the matching status and always throw it, never returning,
 * so any call ends the current method. HighlightAutomation reads the status for System.exit and
 * the message for logging.
 */
package com.brinorix.highlight;

public class RTExceptionWithStatus extends RuntimeException {

    private final ErrorStatus errorStatus;


    private RTExceptionWithStatus(Throwable cause, ErrorStatus errorStatus) {
        super(cause);
        this.errorStatus = errorStatus;
    }

    private RTExceptionWithStatus(ErrorStatus errorStatus) {
        this(null, errorStatus);
    }

    /**
     * Each constant pairs an exit code with its text. Codes run from 1 to 9, and 0 is left for
     * success.
     */
    private enum ErrorStatus {
        //0: ok
        PARSE_OPTIONS(2, "Command Line options parse error"),
        DISCOVERY(3, "Command Line techno discovery error"),
        ANALYSIS(4, "Command Line analysis error"),
        UPLOAD(5, "Command Line result upload error"),
        CONFIGURATION(6, "Command Line source/output/Perl/Analyser/DockerImage validation error"),
        _01(1, "Command Line general failure"),
        ZIPRESULT(7,"Command Line result saving to zip file error"),
        ZIPUPLOAD(8,"Command Line upload from zip file error"),
        UNZIP_JARS(9,"Command Line unziping jars or zip error");

        private final int errorStatus;
        private final String errorMessage;

        ErrorStatus(int status, String errorMessage1) {
            this.errorStatus = status;
            this.errorMessage = errorMessage1;
        }

        public int getErrorStatus() {
            return errorStatus;
        }

        public String getErrorMessage(){
            return errorMessage;
        }
    }

    public static void err(Throwable throwable) {
        throw new RTExceptionWithStatus(throwable, ErrorStatus._01);
    }

    /**
     * A value is never returned because the body always throws. The return type lets a caller
     * write throw errParse(e) where the compiler needs a terminating statement.
     */
    public static RTExceptionWithStatus errParse(Throwable throwable) {
        throw new RTExceptionWithStatus(throwable, ErrorStatus.PARSE_OPTIONS);
    }

    public static RTExceptionWithStatus errDiscovery(Throwable throwable) {
        throw new RTExceptionWithStatus(throwable, ErrorStatus.DISCOVERY);
    }

    public static RTExceptionWithStatus errAnalysis(Throwable throwable) {
        throw new RTExceptionWithStatus(throwable, ErrorStatus.ANALYSIS);
    }

    public static RTExceptionWithStatus errUpload(Throwable throwable) {
        throw new RTExceptionWithStatus(throwable, ErrorStatus.UPLOAD);
    }

    public static RTExceptionWithStatus errZipResult(Throwable throwable) { throw new RTExceptionWithStatus(throwable, ErrorStatus.ZIPRESULT); }

    public static RTExceptionWithStatus errZipUpload(Throwable throwable) { throw new RTExceptionWithStatus(throwable, ErrorStatus.ZIPUPLOAD); }

    public static RTExceptionWithStatus errUnzipJars(Throwable throwable) { throw new RTExceptionWithStatus(throwable, ErrorStatus.UNZIP_JARS); }

    /**
     * No cause is attached, so getMessage returns an empty string and HighlightAutomation prints
     * no stack trace.
     */
    public static void errConfiguration() {
        throw new RTExceptionWithStatus(ErrorStatus.CONFIGURATION);
    }

    public int getErrStatus() {
        return this.errorStatus.errorStatus;
    }

    public String getErrStatusMessage() {
        return this.errorStatus.getErrorMessage();
    }

    /**
     * Returning the cause's message gives, for example, just an IOException's text. Without this
     * override, RuntimeException's cause-based message would also include the cause's class name.
     * Without a cause the message is empty.
     */
    @Override
    public String getMessage() {
        if (null == getCause())
            return "";
        return getCause().getMessage();
    }
}
