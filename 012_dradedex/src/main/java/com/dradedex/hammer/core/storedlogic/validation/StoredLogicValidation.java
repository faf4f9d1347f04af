package com.dradedex.hammer.core.storedlogic.validation;

import com.dradedex.db.forecastmodel.Validity;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Contains information about a stored logic object's deployment status and validation errors.
 */
public class StoredLogicValidation {
	private String schemaName;
	private String objectName;
	private String owner;
	private String type;
	private Validity status;

	//TODO: do not hardcode to html?
	private List<String> validationErrors;
	private List<String> rawValidationErrors;
	
	public StoredLogicValidation(String name, String owner, String type, Validity status) {
		// The schema starts null and is set only through setSchemaName; the profile lookup in
		// StoredLogicValidationUtils keys on it.
		this.schemaName = null;
		this.objectName = name;
		this.owner = owner;
		this.type = type;
		this.status = status;
		
		validationErrors = Lists.newArrayList();
		rawValidationErrors = Lists.newArrayList();
	}

	public String getName() {
		return objectName;
	}
	
	public void setName(String name) {
		this.objectName = name;
	}
	
	public String getOwner() {
		return owner;
	}
	
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public Validity getStatus() {
		return status;
	}
	
	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	
	public List<String> getValidationErrors() {
		// Returns a copy, so callers cannot change the stored list; use setValidationErrors
		// instead.
		return Lists.newArrayList(validationErrors);
	}
	
	public List<String> getRawValidationErrors() {
		return Lists.newArrayList(rawValidationErrors);
	}

	/**
	 * Replaces both lists together. Each raw entry is kept as given and also HTML-escaped with
	 * newlines turned into <br/>, e.g. "a<b\nc" becomes "a&lt;b<br/>c".
	 */
	public void setValidationErrors(List<String> rawValidationErrors) {
		validationErrors.clear();
		this.rawValidationErrors.clear();
		for(String rawError : rawValidationErrors) {
			this.rawValidationErrors.add(rawError);
			String escaped = StringEscapeUtils.escapeHtml(rawError);
			escaped = escaped.replace("\n", "<br/>");
			this.validationErrors.add(escaped);
		}
	}
}
