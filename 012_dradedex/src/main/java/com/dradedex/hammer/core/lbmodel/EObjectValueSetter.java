package com.dradedex.hammer.core.lbmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * Sets the {@code value}
 *
 * @param <T>
 * 
 */
public interface EObjectValueSetter<T extends EObject> {
  void setValue(T value);
}
