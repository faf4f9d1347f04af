/*
 * Forwards stored logic compile progress to a JobMonitor as subtask text and reads cancellation
 * from it; with a null monitor every method does nothing and isCancelled returns false.
 */
package com.dradedex.hammer.core.storedlogic.validation;

import com.dradedex.hammer.core.JobMonitor;

import org.apache.commons.lang3.StringUtils;

public class StoredLogicValidationListenerImpl implements
		StoredLogicValidationListener {

	private JobMonitor monitor;
	
	public StoredLogicValidationListenerImpl(JobMonitor monitor) {
		this.monitor = monitor;
	}
	
	@Override
	public void aboutToCompile(StoredLogicValidation validationObject) {
		if(monitor == null) {
			return;
		}
		// Owner and type fill adjacent slots, e.g. owner HR, type VIEW, name V1 gives "Compiling
		// stored logic object HRVIEW : V1"; a null or empty owner leaves just "VIEW : V1".
		String message = "Compiling stored logic object %s%s : %s";
		String owner = "";
		if(!StringUtils.isEmpty(validationObject.getOwner())) {
			owner = validationObject.getOwner();
		}
		message = String.format(message, owner, validationObject.getType(), validationObject.getName());
		monitor.setSubTask(message);
	}

	@Override
	public void objectCompiled(StoredLogicValidation validationObject) {
		if(monitor == null) {
			return;
		}
		String message = "Compiled stored logic object %s : %s";
		message = String.format(message, validationObject.getType(), validationObject.getName());
		monitor.setSubTask(message);
	}

	@Override
	public boolean isCancelled() {
		if(monitor == null) {
			return false;
		}
		return monitor.isCancelled();
	}

	@Override
	public void clearTask() {
		if(monitor == null) {
			return;
		}
		monitor.setSubTask("");
	}
}
