/*
 * Describes a create-synonym change as "<verb> synonym X for object Y", where X and Y are dotted
 * names built from whichever catalog and schema parts are present. The impacted schema is the
 * synonym's schema, not the target object's. The verb becomes "Create or replace" when the
 * change's replace-if-exists flag is set, which shows only if determineCreateOrReplaceString runs
 * before getDescription.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.xml.ns.appdba.CreateSynonymType;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;

public class CreateSynonymInterrogator extends AbstractChangeInterrogator {

	private CreateSynonymType change;
	protected String createOrReplace = "Create";

	public CreateSynonymInterrogator(Object change) {
		this.change = (CreateSynonymType) change;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSynonymSchemaName();
	}

	@Override
	public List<String> getPath() {
		return Lists.newArrayList();
	}

	@Override
	public String getDescription() {
		return String.format("%s synonym <DradedexSQL>%s</DradedexSQL> for object <DradedexSQL>%s</DradedexSQL>",
				this.createOrReplace, createSynonymName(), createObjectName());
	}

	/**
	 * An empty schema gives the bare name even when a catalog is set; a schema alone gives
	 * schema.name; catalog and schema give catalog.schema.name. E.g. catalog C, schema S and name
	 * N yield "C.S.N".
	 */
	private String createSynonymName() {
		if (StringUtils.isEmpty(change.getSynonymSchemaName())) {
			return change.getSynonymName();
		}
		if (StringUtils.isEmpty(change.getSynonymCatalogName())) {
			return new StringBuilder().append(change.getSynonymSchemaName()).append(".")
					.append(change.getSynonymName()).toString();
		} else {
			return new StringBuilder().append(change.getSynonymCatalogName()).append(".")
					.append(change.getSynonymSchemaName()).append(".").append(change.getSynonymName()).toString();
		}
	}

	/**
	 * Same three cases as the synonym name, keyed on the object's schema; the catalog prefix is
	 * read from getSynonymCatalogName.
	 */
	private String createObjectName() {
		if (StringUtils.isEmpty(change.getObjectSchemaName())) {
			return change.getObjectName();
		}
		if (StringUtils.isEmpty(change.getSynonymCatalogName())) {
			return new StringBuilder().append(change.getObjectSchemaName()).append(".").append(change.getObjectName())
					.toString();
		} else {
			return new StringBuilder().append(change.getSynonymCatalogName()).append(".")
					.append(change.getObjectSchemaName()).append(".").append(change.getObjectName()).toString();
		}
	}

	@Override
	public EObject getChange() {
		return this.change;
	}

	@Override
	public void determineCreateOrReplaceString(DbModel model) {
		// Decided by the change's own flag; the model argument is not used.
		if (change.isReplaceIfExists()) {
			this.createOrReplace = "Create or replace";
		}
	}

}
