/*
 * Mutable record of a crawler job's state: an incremental flag, two long timestamps, a failure
 * count and an error message. Setters return this for chaining, and equals and hashCode both use
 * all five fields, so an instance works as a hash key only while it is not changed.
 */
package com.torrotro.impact.api;

import java.util.Objects;

public class CrawlerJobMetadata {
	/**
	 * Primitive fields default to false and 0 until set; only errorMessage can be null.
	 */
	private boolean incremental;
	private long runTimestamp;
	private long delayUntil;
	private int failures;
    private String errorMessage;

	public boolean isIncremental() {
		return incremental;
	}

	public CrawlerJobMetadata setIncremental(boolean incremental) {
		this.incremental = incremental;
		return this;
	}

	public long getRunTimestamp() {
		return runTimestamp;
	}

	public CrawlerJobMetadata setRunTimestamp(long runTimestamp) {
		this.runTimestamp = runTimestamp;
		return this;
	}

	public long getDelayUntil() {
		return delayUntil;
	}

	public CrawlerJobMetadata setDelayUntil(long delayUntil) {
		this.delayUntil = delayUntil;
		return this;
	}

	public int getFailures() {
		return failures;
	}

	public CrawlerJobMetadata setFailures(int failures) {
		this.failures = failures;
		return this;
	}

    public String getErrorMessage() {
        return errorMessage;
    }

    public CrawlerJobMetadata setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    @Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		CrawlerJobMetadata that = (CrawlerJobMetadata) o;
		// Primitives compare with ==, and errorMessage uses Objects.equals so two nulls match.
		return incremental == that.incremental &&
				runTimestamp == that.runTimestamp &&
				delayUntil == that.delayUntil &&
				failures == that.failures && Objects.equals(errorMessage, that.errorMessage);
	}

	@Override
	public int hashCode() {
		// Boxes the primitives and hashes the same five fields that equals compares.
		return Objects.hash(incremental, runTimestamp, delayUntil, failures, errorMessage);
	}

	@Override
	public String toString() {
		return "CrawlerJobMetadata{" +
				"incremental=" + incremental +
				", runTimestamp=" + runTimestamp +
				", delayUntil=" + delayUntil +
				", failures=" + failures +
				", errorMessage='" + errorMessage + '\'' +
				'}';
	}
}
