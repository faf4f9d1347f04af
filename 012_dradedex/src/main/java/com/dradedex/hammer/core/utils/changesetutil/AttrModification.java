/*
 * Contract for one change to a changelog container attribute: it reports its action, checks its
 * own settings, then applies itself and returns whether anything changed.
 */
package com.dradedex.hammer.core.utils.changesetutil;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;

public interface AttrModification {
	
	public ModifyAction getAction();

	public void validate() throws ValidationException;
		
	public boolean modify(DradedexChangelogContainer changesetContainer) throws AttrModificationException;
}
