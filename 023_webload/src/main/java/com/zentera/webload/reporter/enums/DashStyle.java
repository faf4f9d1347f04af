/*
 * Dash styles, each carrying a float length pattern.
 */
package com.zentera.webload.reporter.enums;

public enum DashStyle {
	SOLID(new float[] {10}),
	DASH(new float[] {4,2}),
	DOT(new float[] {2,2}),
	DASH_DOT(new float[] {6,2,2}),
	DASH_DOT_DOT(new float[] {4,1,2,1,2});
	private float[] dashPattern;
	DashStyle(float[] pattern) {
		this.dashPattern = pattern;
	}
	/**
	 * Returns the shared array itself; changing it alters every user.
	 */
	public float[] getDashPattern() {
		return dashPattern;
	}
}
