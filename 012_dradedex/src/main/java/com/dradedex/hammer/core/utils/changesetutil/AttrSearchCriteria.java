/*
 * Contract for a check of whether a changelog container matches some attribute value, with its own
 * settings validation.
 */
package com.dradedex.hammer.core.utils.changesetutil;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;

public interface AttrSearchCriteria {

	public void validate() throws ValidationException;
	
	public boolean match(DradedexChangelogContainer container);
	
}
