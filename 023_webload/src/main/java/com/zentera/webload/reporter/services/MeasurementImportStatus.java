/*
 * Immutable result of waiting on a measurement import: a message, whether the import has ended,
 * and whether it succeeded.
 */
package com.zentera.webload.reporter.services;

public class MeasurementImportStatus {
    /**
     * False while the job is still running, so the caller can ask again later.
     */
    private final boolean importFinal;
    private final boolean importOk;

	private final String message;
    public MeasurementImportStatus(String message, boolean importFinal, boolean importOk) {
        this.importFinal = importFinal;
        this.message = message;
        this.importOk = importOk;
    }
    public boolean isImportFinal() {
        return importFinal;
    }
    public String getMessage() {
        return message;
    }
    public String toString() {
        return message;
    }
	public boolean isImportOk() {
		return importOk;
	}
}
