/*
 * Callbacks before and after compiling each stored logic object, plus cancellation polling and
 * task clearing.
 */
package com.dradedex.hammer.core.storedlogic.validation;

public interface StoredLogicValidationListener {

	public void aboutToCompile(StoredLogicValidation validationObject);
	public void objectCompiled(StoredLogicValidation validationObject);
	
	public boolean isCancelled();
	public void clearTask();
}
