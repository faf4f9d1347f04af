/*
 * Sets or clears a container's ignore flag. No search criteria is passed, so the base modify
 * always reaches the hooks. Each hook returns true only when it actually flips the flag: ADD and
 * ADDALL set it, and REMOVE and REMOVEALL clear it.
 */
package com.dradedex.hammer.core.utils.changesetutil.impl.modify;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.utils.changesetutil.AttrModificationException;
import com.dradedex.hammer.core.utils.changesetutil.ModifyAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IgnoreAttrModification extends AbstractAttrModification {
	private static final Logger log = LoggerFactory.getLogger(IgnoreAttrModification.class);

	public IgnoreAttrModification(ModifyAction action) {
		super(action, null);
	}

	@Override
	public void validate() throws ValidationException {
		super.validate();	
	}
	
	@Override
	public boolean modify(DradedexChangelogContainer container) throws AttrModificationException {
		return super.modify(container);
	}
	
	@Override
	protected boolean addToContainer(DradedexChangelogContainer container) throws AttrModificationException {
		
		// An already ignored container is left alone and reported unchanged, so repeated adds
		// return false after the first.
		if (!container.isIgnore()) {
			container.setIgnore(true);
			log.debug("Set ignore = true for changeSet: " + container.getId());
			return true;
		}
		
		return false;
	}

	@Override
	protected boolean removeFromContainer(DradedexChangelogContainer container) throws AttrModificationException {
		
		// Clearing is likewise reported only when the flag was set.
		if (container.isIgnore()) {
			container.setIgnore(false);
			log.debug("Set ignore = false for changeSet: " + container.getId());
			return true;
		}
		
		return false;
	}
}
