/*
 * Writes changelogs as the standard EMF XML saver does, but adds XML comments from
 * CommentsContainer. Comments found for a change set's id and author go before its element, and
 * its trailing comments go after it. Property elements get comments looked up by name and value.
 * Before a change set is written, its first preconditions child is moved to the front.
 */
package com.dradedex.hammer.model.persistence;

import com.dradedex.hammer.core.comments.CommentsContainer;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.impl.XMLSaveImpl;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

public class DradedexXMLSaveImpl extends XMLSaveImpl {

	public DradedexXMLSaveImpl(XMLHelper helper) {
		super(helper);
	}
	
    /**
     * Comments and the reordering must happen before super.saveElement writes the element, and
     * trailing comments only after it.
     */
    @Override
	protected void saveElement(EObject o, EStructuralFeature f) {
    	if (o instanceof ChangeSetType) {
    		addComments(o);
    		movePreConditionsToFirstChild(o);
    	}
    	
    	if (o instanceof PropertyType) {
    		addComments(o);
    	}
		super.saveElement(o, f);
    	if (o instanceof ChangeSetType) {
    		handleLastComments(o);
    	}
    }

	/**
	 * Only the first preconditions entry is moved; the loop breaks right after removing it, so
	 * iteration never continues over the changed map. The move edits the model, not just the
	 * output.
	 */
	private void movePreConditionsToFirstChild (EObject o) {
		int pos = 0;
		ChangeSetType changeSet = (ChangeSetType) o;
		FeatureMap.Entry entry = null;
		FeatureMap fMap = changeSet.getChangeSetChildren();
		for (FeatureMap.Entry e: fMap){
			if (e.getValue() instanceof PreConditionsType) {
				if (pos !=0) {
					entry = e;
					fMap.remove(e);
				}
				break;
			}
			pos++;
		}
		if (entry != null) {
			fMap.add(0, entry);
		}
	}

	private void handleLastComments(EObject o) {
		if (! (o instanceof ChangeSetType)) {
			return;
		}
		ChangeSetType changeSet = (ChangeSetType) o;
		List<String> comments = CommentsContainer.INSTANCE.matchesLastComments(changeSet);
		if (comments == null) {
			return;
		}
		for (String comment: comments) {
			if (!StringUtils.isBlank(comment)) {
				doc.addComment(comment);
				doc.addLine();
			}
		}
	}

	/**
	 * A null lookup result or blank comment strings write nothing.
	 */
	private void addComments(EObject o) {
		
		List<String> comments = null;
		if (o instanceof ChangeSetType) {
			ChangeSetType changeSet = (ChangeSetType) o;
			comments =  CommentsContainer.INSTANCE.getCommentsForChangeSetOrNull(changeSet.getId(), changeSet.getAuthor());
		}
		if (o instanceof PropertyType) {
			PropertyType property = (PropertyType) o;
			comments =  CommentsContainer.INSTANCE.getCommentsForChangeSetOrNull(property.getName(), property.getValue());
		}
		if (comments != null) {
			for (String comment: comments) {
				if (!StringUtils.isBlank(comment)) {
					doc.addComment(comment);
					doc.addLine();
				}
			}
		} else {
			return;
		}
	}


}
