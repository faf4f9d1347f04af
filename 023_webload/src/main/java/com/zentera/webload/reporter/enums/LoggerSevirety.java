/*
 * Four log severities in declaration order DEBUG, INFO, WARN, ERROR.
 */
package com.zentera.webload.reporter.enums;

public enum LoggerSevirety {
	DEBUG,INFO,WARN,ERROR
}
