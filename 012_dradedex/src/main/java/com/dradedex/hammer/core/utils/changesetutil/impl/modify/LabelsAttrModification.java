/*
 * Adds or removes label names on a changeset or include container, mirroring the context handling.
 * The label list builds the guard criteria unless it is null or empty. When the guard is null, the
 * base modify always runs the hook. Otherwise, adding happens only when the criteria does not
 * match, and removal happens only when it does. Adding appends to the comma-separated labels, and
 * removal rebuilds them without the given names.
 */
package com.dradedex.hammer.core.utils.changesetutil.impl.modify;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.core.utils.changesetutil.AttrModificationException;
import com.dradedex.hammer.core.utils.changesetutil.ModifyAction;
import com.dradedex.hammer.core.utils.changesetutil.impl.search.LabelsAttrSearchCriteria;

import java.util.List;

import liquibase.Labels;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LabelsAttrModification extends AbstractAttrModification {
	private static final Logger log = LoggerFactory.getLogger(LabelsAttrModification.class);

	private List<String> labels;
	
	public LabelsAttrModification(ModifyAction action, List<String> labels) {
		super(action, (labels == null || labels.isEmpty()) ? null : new LabelsAttrSearchCriteria(labels));
		this.labels = labels;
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
		
		String newValue = StringUtils.join(labels, ",");
		// A separator goes in only when labels exist. Labels "core" plus [db, ui] gives
		// "core,db,ui", and no labels gives "db,ui".
		String containerValue = container.getLabels() != null ? container.getLabels() + "," : "";
		container.setLabels(containerValue + newValue);
		
		if (container instanceof ChangeSetType) {
			log.debug("Added labels: " + labels + " for changeSet: " + container.getId());
		} else {
			log.debug("Added labels: " + labels + " for include: " + container.getId());
		}
		
		// Always true, because modify's guard has already decided the append should happen.
		return true;
	}

	@Override
	protected boolean removeFromContainer(DradedexChangelogContainer container) throws AttrModificationException {
		
		String oldValue = container.getLabels();
		List<String> newValueList = removeElementsFromList(oldValue, labels);
		// If every label was removed, the attribute becomes null instead of an empty string.
		String newValue = newValueList.isEmpty() ? null : StringUtils.join(newValueList, ",");
		container.setLabels(newValue);
		
		if (container instanceof ChangeSetType) {
			log.debug("Removed labels: " + labels + " from changeSet: " + container.getId());
		} else {
			log.debug("Removed labels: " + labels + " from include: " + container.getId());
		}
		
		// Reports a change only when the parsed label collections differ, so removing labels the
		// container never had returns false.
		return !new Labels(oldValue).getLabels().equals(new Labels(newValue).getLabels());
	}
}
