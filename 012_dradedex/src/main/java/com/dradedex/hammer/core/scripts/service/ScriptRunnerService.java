/*
 * Contract for running a script with parameters, logging to a file, and sending standard and error
 * output through ScriptOutputStream.
 */
package com.dradedex.hammer.core.scripts.service;

import java.io.File;
import java.util.List;

public interface ScriptRunnerService {
	
	public ScriptResult run(File logFile, List<String> scriptParameters, ScriptOutputStream standardOutputStream, ScriptOutputStream errorOutputStream);
	
}
