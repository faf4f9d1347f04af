/*
 * Callback that sets a named attribute of an EMF change object to the given value.
 */
package com.dradedex.hammer.core.forecast;

import org.eclipse.emf.ecore.EObject;

public interface EmfAttributeSetter {
	void setAttribute(EObject change, String name, Object value);
}
