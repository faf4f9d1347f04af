package com.brinorix.highlight.util;

import java.util.Map;

/**
 * Provides entrypoint and execution environment configuration for {@link ProcessCaller}
 */
public interface ProcessEnv {
	/**
	 * Environment variables that will be copied to the process' execution environment
	 * 
	 * @param env where the environment should be copied to
	 */
	void copyEnvTo(Map<String, String> env);

	/**
	 * Retrieves the entrypoint's executable name
	 * 
	 * @return entrypoint's name
	 */
	default String getEntrypoint() {
		return "/bin/sh";
	}
}
