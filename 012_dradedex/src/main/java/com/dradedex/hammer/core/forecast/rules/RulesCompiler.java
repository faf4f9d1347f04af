/*
 * Compiles the rule files of a folder for a named stage and returns the compiler messages without
 * running the rules; the no-argument form passes no database definition or project.
 */
package com.dradedex.hammer.core.forecast.rules;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;

import java.io.File;
import java.util.List;

public class RulesCompiler extends AbstractRulesRunner {

	public RulesCompiler(DatabaseDef dbDef, Project project) {
		super(dbDef, project);
	}
	
	public RulesCompiler() {
		this(null, null);
	}

	/**
	 * Load the rules and return the raw compiler messages.
	 */
	public List<CompilerMessage> loadAndCompile(File folder, String stageName) {
		initCompilerMessages();
		loadRules(folder, stageName);
		return getCompilerMessages();
	}

}
