/*
 * Describes a drop-synonym change using the synonym's own schema. dropSynonymName builds a dotted,
 * qualified name that getDescription wraps in a tag. The table is reported as null and the path as
 * an empty list.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.DropSynonymType;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;

public class DropSynonymInterrogator extends AbstractChangeInterrogator {

	DropSynonymType change;

	public DropSynonymInterrogator(Object change) {
		this.change = (DropSynonymType) change;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSynonymSchemaName();
	}
	
	/**
	 * With no schema, the bare name is returned even if a catalog is set. A schema plus a
	 * non-blank catalog gives CAT.SCH.SYN. A schema with a blank catalog such as " " gives
	 * SCH.SYN.
	 */
	private String dropSynonymName() {
		if (StringUtils.isEmpty(change.getSynonymSchemaName())) {
			return change.getSynonymName();
		}
		if (StringUtils.isNotBlank(change.getSynonymCatalogName())) {
			return change.getSynonymCatalogName() + "." + change.getSynonymSchemaName() + "." + change.getSynonymName();
		}
		return change.getSynonymSchemaName() + "." + change.getSynonymName();
	}
	
	@Override
	public List<String> getPath() {
		return Lists.newArrayList();
	}

	@Override
	public String getDescription() {
		return String.format("Drop synonym: <DradedexSQL>%s</DradedexSQL>", this.dropSynonymName());
	}
	
	@Override
	public EObject getChange() {
		return change;
	}

}
