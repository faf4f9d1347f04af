package com.zentera.webload.reporter.model.interfaces;

/**
 * This interface is implemented by model elements which can be edited with
 * iReport.
 * 
 */
public interface IEditableWithIReport {
	
	/**
	 * Path of the template file that the element is edited from.
	 */
	public String getTemplateFilePath();

	public boolean isEditableWithIReport();
}
