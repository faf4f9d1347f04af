/*
 * Shared base for attribute modifications, guarded by an optional search criteria. modify picks
 * the add or remove path from the action, asks the criteria whether the container matches, and
 * only then calls the subclass hook, whose boolean becomes the result. A null criteria skips the
 * check, so the hook always runs. removeElementsFromList is the helper subclasses use to rebuild a
 * comma-separated attribute without given values.
 */
package com.dradedex.hammer.core.utils.changesetutil.impl.modify;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.core.utils.changesetutil.AttrModification;
import com.dradedex.hammer.core.utils.changesetutil.AttrModificationException;
import com.dradedex.hammer.core.utils.changesetutil.AttrSearchCriteria;
import com.dradedex.hammer.core.utils.changesetutil.ModifyAction;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAttrModification implements AttrModification {
	
	private ModifyAction action;
	private AttrSearchCriteria existingAttrSearchCriteria;
	
	protected AbstractAttrModification(ModifyAction action, AttrSearchCriteria existingAttrSearchCriteria) {
		this.action = action;
		this.existingAttrSearchCriteria = existingAttrSearchCriteria;
	}

	@Override
	public ModifyAction getAction() {
		return action;
	}

	@Override
	public void validate() throws ValidationException {
	}

	@Override
	public boolean modify(DradedexChangelogContainer container) throws AttrModificationException {
				
		boolean modified = false;	
		// With no criteria there is nothing to test, so both paths call the hook unconditionally.
		boolean dontCheckForExisting = existingAttrSearchCriteria == null;
		
		// Add only when not already matching; remove only when matching
		switch (action) {
			case ADD:
			// ADDALL shares the ADD path, and REMOVEALL shares REMOVE below; the base class treats
			// each pair alike.
			case ADDALL: {
				if (dontCheckForExisting || !existingAttrSearchCriteria.match(container)) {
					modified = addToContainer(container);
				}
				break;
			}
			
			case REMOVE:
			case REMOVEALL: {
				if (dontCheckForExisting || existingAttrSearchCriteria.match(container)) {
					modified = removeFromContainer(container);
				}
				break;
			}
			default:
		}
		
		// Stays false when the criteria kept the hook from running.
		return modified;
	}
	
	protected abstract boolean addToContainer(DradedexChangelogContainer container) throws AttrModificationException;
	
	protected abstract boolean removeFromContainer(DradedexChangelogContainer container) throws AttrModificationException;
	
	/**
	 * Keeps the entries of the comma-separated elementsStr that are not in list, comparing trimmed
	 * entries case-insensitively, and drops empty entries. Kept entries are added untrimmed. A
	 * null elementsStr gives an empty list. For example, "a,b, c" with list [B] keeps "a" and "
	 * c".
	 */
	protected static List<String> removeElementsFromList(String elementsStr, List<String> list) {
		List<String> newValueList = new ArrayList<String>();
		if (elementsStr != null) {
			String[] elements = StringUtils.split(elementsStr, ",");
			for (String element : elements) {
				if (!StringUtils.isEmpty(element) && !StringUtils.containsIgnoreCase(list, element.trim())) {
					newValueList.add(element);
				}
			}
		}
		return newValueList;
	}
}
