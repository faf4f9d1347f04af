/*
 * Adds or removes context names on a changeset or include container. The same context list also
 * builds the guard criteria. A null or empty list leaves the guard null, so the base modify always
 * runs the hook. Otherwise, adding is skipped when the criteria matches and removal is skipped
 * when it does not. Adding appends the names to the existing comma-separated context, and removal
 * rebuilds the context without them.
 */
package com.dradedex.hammer.core.utils.changesetutil.impl.modify;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.core.utils.changesetutil.AttrModificationException;
import com.dradedex.hammer.core.utils.changesetutil.ModifyAction;
import com.dradedex.hammer.core.utils.changesetutil.impl.search.ContextAttrSearchCriteria;

import java.util.List;

import liquibase.Contexts;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContextsAttrModification extends AbstractAttrModification {
	private static final Logger log = LoggerFactory.getLogger(ContextsAttrModification.class);

	private List<String> contexts;
	
	public ContextsAttrModification(ModifyAction action, List<String> contexts) {
		super(action, (contexts == null || contexts.isEmpty()) ? null : new ContextAttrSearchCriteria(contexts));
		this.contexts = contexts;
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
		
		String newValue = StringUtils.join(contexts, ",");
		// A separator is inserted only when a context exists. Context "dev" plus contexts [test,
		// prod] gives "dev,test,prod", and no context gives just "test,prod".
		String containerContextStr = container.getContext() != null ? container.getContext() + "," : "";
		container.setContext(containerContextStr + newValue);
		
		if (container instanceof ChangeSetType) {
			log.debug("Added contexts: " + contexts + " for changeSet: " + container.getId());
		} else {
			log.debug("Added contexts: " + contexts + " for include: " + container.getId());
		}
		
		// Always reports a change, because the guard in modify already decided whether to append.
		return true;
	}

	@Override
	protected boolean removeFromContainer(DradedexChangelogContainer container) throws AttrModificationException {
		
		String oldValue = container.getContext();
		List<String> newValueList = removeElementsFromList(oldValue, contexts);
		// An empty remainder clears the attribute to null rather than leaving an empty string.
		String newValue = newValueList.isEmpty() ? null : StringUtils.join(newValueList, ",");
		container.setContext(newValue);
		
		if (container instanceof ChangeSetType) {
			log.debug("Removed contexts: " + contexts + " from changeSet: " + container.getId());
		} else {
			log.debug("Removed contexts: " + contexts + " from include: " + container.getId());
		}
		
		// Compares the parsed context collections before and after. Dropping nothing named, or
		// only reformatting the text, reports no change.
		return !new Contexts(oldValue).getContexts().equals(new Contexts(newValue).getContexts());
	}
}
