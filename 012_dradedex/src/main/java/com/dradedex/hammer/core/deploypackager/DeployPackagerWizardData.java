/*
 * Mutable holder for the choices a deploy-packager wizard gathers: method, manifest, target
 * database definition, labels, contexts, stored-logic action, preview flag and log file. Only
 * project and pipeline are set by the constructor. Other fields are public and assigned directly,
 * and the getters only read them. labels and contexts start as empty strings, not null.
 */
package com.dradedex.hammer.core.deploypackager;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityAction;

import java.io.File;
import java.util.List;

public class DeployPackagerWizardData {

	public Project project;
	public DeployPackagerMethod selectedMethod;
	public String manifestName;
	public boolean manifestIsSaved;
	public Plan pipeline;
	public DatabaseDef dbDef;
	public String labels = "";
	public String contexts = "";
	public StoredLogicValidityAction storedLogicValidityAction;
	public boolean previewMode;
	public File logFile;
	public boolean dbDefDeploy;

	public DeployPackagerWizardData(Project project, Plan pipeline) {
		this.project = project;
		this.pipeline = pipeline;
	}
	
	/**
	 * Delegates to the project, so project must be non-null when this is called.
	 */
	public List<DatabaseDef> getDbDefs() {
		return this.project.getDbDefs();
	}
	
	public Project getProject() {
		return project;
	}

	public DeployPackagerMethod getSelectedMethod() {
		return selectedMethod;
	}

	public String getManifestName() {
		return manifestName;
	}
	
	public boolean isManifestIsSaved() {
		return manifestIsSaved;
	}

	public Plan getPipeline() {
		return pipeline;
	}

	public DatabaseDef getDbDef() {
		return dbDef;
	}

	public String getLabels() {
		return labels;
	}

	public String getContexts() {
		return contexts;
	}

	public boolean isPreviewMode() {
		return previewMode;
	}

	public File getLogFile() {
		return logFile;
	}

	public StoredLogicValidityAction getStoredLogicValidityAction() {
		return storedLogicValidityAction;
	}
}
