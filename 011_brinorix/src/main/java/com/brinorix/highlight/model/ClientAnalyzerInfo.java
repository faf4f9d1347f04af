/*
 * Carries analyzer version and update information as a mutable bean: the current version, an
 * information message and page, and an update status and message. Only the last two start with
 * values, "N/A" and an empty string; every other field stays null or zero until its setter runs.
 * The many fields marked @Deprecated still keep full getters and setters, so they can be read and
 * written like the current ones.
 */
package com.brinorix.highlight.model;

import com.brinorix.highlight.business.BusinessDate;

import java.net.URI;

public class ClientAnalyzerInfo {

    private String version;

    private String informationMessage;

    private String informationPage;

    /**
     * A holder that never calls setUpdateStatus reports "N/A" rather than null.
     */
    private String updateStatus = "N/A";

    /**
     * Starts empty rather than null, so callers can concatenate or print it without a null check.
     */
    private String updateMessage = "";

    @Deprecated
    private String minVersion;
    @Deprecated
    private int build;
    @Deprecated
    private double fileSize;
    @Deprecated
    private BusinessDate date;
    @Deprecated
    private String checksum;
    @Deprecated
    private String relativePath;
    /**
     * The upper-case field name is reached through getMD5 and setMD5; the setter parameter mD5
     * differs from it only in case.
     */
    @Deprecated
    private String MD5;
    /**
     * The array is stored and returned as the same reference, so a caller changing its elements
     * changes what this object holds.
     */
    @Deprecated
    private String[] betaTechnos;
    @Deprecated
    private String previousAnalyzerPath;
    /**
     * Exposed only through getFileUri and setFileUri, so the accessor names differ from this
     * field's name.
     */
    @Deprecated
    private URI analyzerUri;

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public double getFileSize() {
        return fileSize;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public BusinessDate getDate() {
        return date;
    }

    public void setDate(BusinessDate date) {
        this.date = date;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getInformationMessage() {
        return informationMessage;
    }

    public void setInformationMessage(String informationMessage) {
        this.informationMessage = informationMessage;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getInformationPage() {
        return informationPage;
    }

    public void setInformationPage(String informationPage) {
        this.informationPage = informationPage;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public String[] getBetaTechnos() {
        return betaTechnos;
    }

    public void setBetaTechnos(String[] betaTechnos) {
        this.betaTechnos = betaTechnos;
    }

    public String getMD5() {
        return MD5;
    }

    /**
     * Assigns the field directly; a parameter spelled MD5 would shadow the field and leave it
     * unchanged.
     */
    public void setMD5(String mD5) {
        MD5 = mD5;
    }

    public String getPreviousAnalyzerPath() {
        return previousAnalyzerPath;
    }

    public void setPreviousAnalyzerPath(String previousAnalyzerPath) {
        this.previousAnalyzerPath = previousAnalyzerPath;
    }

    /**
     * Writes the deprecated analyzerUri field despite the fileUri name.
     */
    public void setFileUri(URI analyzerUri) {
        this.analyzerUri = analyzerUri;
    }

    public URI getFileUri() {
        return analyzerUri;
    }
}
