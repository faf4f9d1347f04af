/*
 * The four kinds of attribute change a modification can carry.
 */
package com.dradedex.hammer.core.utils.changesetutil;

public enum ModifyAction {

	ADD,
	REMOVE,
	ADDALL,
	REMOVEALL;
	
	/**
	 * Case-insensitive lookup by constant name; unknown or null input returns null instead of
	 * throwing.
	 */
	public static ModifyAction fromString(String actionStr) {
		for (ModifyAction action : ModifyAction.values()) {
			if (action.toString().equalsIgnoreCase(actionStr)) {
				return action;
			}
		}
		return null;
	}
	
}
