package com.zenrotec.pbm.model;

/**
 *
 * interface de constantes identificadas pelo nome
 * 
 */
public interface Constant {
	/**
	 * Same signature as Enum.name(), so any enum can implement this interface with no extra code.
	 */
	String name();
}
