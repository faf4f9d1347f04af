package com.zentera.webload.reporter.enums;

/** Severity for validation events (must be ascending) */
public enum ValidationSeverity {
	/** Empty severity */
	NONE(0,"","Success"),
	/**
	 * INFO has a null level, so getLevel can return null.
	 */
	INFO(1,"info.gif",null),
	WARN(2,"warning.gif","Warning"),
	/**
	 * ERROR and FATAL share the icon and level text and differ only by priority.
	 */
	ERROR(3,"error.gif","Error"),
	// TODO: remove fatal, and just have error severity.
	FATAL(4,"error.gif","Error");
	private final int priority;
	private final String jasperResourceName;
	private String level; //TODO replace with display name
	ValidationSeverity(int priority, String jasperResourceName, String level) {
		this.priority = priority;
		this.jasperResourceName = jasperResourceName;
		this.level = level;
	}
	public int getPriority() {
		return priority;
	}
	// TODO: use something similar to getJasperResourceName
	public String getEditorIconId() {
		// Built from the class name and constant name, e.g. "...ValidationSeverity.WARN".
		return ValidationSeverity.class.getName()+"."+name();
	}
	public String getJasperResourceName() {
		return jasperResourceName;
	}

	public String getLevel() {
		return level;
	}
	
	/**
	 * Looks up by priority, 0 to 4; null or an unknown value returns null.
	 */
	public static ValidationSeverity getById(Integer returnValue) {
		if (returnValue==null) return null;
		for (ValidationSeverity v: values()) {
			if (returnValue.equals(v.getPriority())) {
				return v;
			}
		}
		return null;
	}
}
