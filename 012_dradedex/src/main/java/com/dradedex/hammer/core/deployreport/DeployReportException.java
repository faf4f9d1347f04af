/*
 * Checked exception that carries a deploy report failure together with its cause.
 */
package com.dradedex.hammer.core.deployreport;

public class DeployReportException extends Exception {

	private static final long serialVersionUID = 4563200037576821148L;

	public DeployReportException(String msg, Throwable t) {
		super(msg, t);
	}
}
