/*
 * Simulates creating a synonym in the database model, taking either a private (schema-scoped) or a
 * public path, checking for a name clash and returning a new model that holds the synonym. run
 * picks the path, and each path looks up an existing synonym and records problems in the inherited
 * error list. If any errors were recorded, the path stops with an error result; otherwise it
 * builds the synonym and either adds it or replaces the existing one. The lookup also sets
 * operationString to "Create" or "Replace", which callers read through getOperationString after
 * run.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.SynonymImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.appdba.CreateSynonymType;

import org.eclipse.emf.ecore.EObject;

public class CreateSynonymSimOp extends AbstractSimOp implements SimOp {

	/**
	 * Assigned once by the constructor's cast, so a change of any other type fails there with
	 * ClassCastException.
	 */
	private CreateSynonymType change;
	/**
	 * Holds "Create" when no synonym of that name exists and "Replace" when one exists and
	 * replacement is allowed. It stays null before run and when the duplicate is reported as an
	 * error.
	 */
	private String operationString;

	public CreateSynonymSimOp(Object change) {
		this.change = (CreateSynonymType) change;
	}

	@Override
	protected EObject getChange() {
		return change;
	}

	@Override
	public Result run(DbModel model) {
		// Only an explicitly set true flag takes the private path here; an unset flag falls
		// through to the dbms test.
		if (change.isSetPrivate() && change.isPrivate()) {
			return addPrivateSynonym(model);
		} else {
			String dbms = model.getDbms();
			// For an mssql model the synonym is always stored as private, even when the change
			// leaves the flag unset or false.
			if (dbms != null && dbms.equalsIgnoreCase("mssql")) {
				return addPrivateSynonym(model);
			}
			return addPublicSynonym(model);
		}
	}

	public String getOperationString() {
		return operationString;
	}

	private Result addPublicSynonym(DbModel model) {
		Synonym synonym = null;

		try {
			// The lookup throws DbChangeException when no public synonym has this name, so the
			// catch branch marks a fresh create.
			synonym = BuilderUtil.existingPublicSynonym(model, change.getSynonymName());
			if (change.isReplaceIfExists()) {
				operationString = "Replace";
			} else {
				String template = "Duplicate public synonym '%s'.";
				error(String.format(template, change.getSynonymName()));
			}
		} catch (DbChangeException e) {
			operationString = "Create";
		}

		// Errors are checked before anything is built, so a duplicate stops the change without
		// touching the model.
		Result errorResult = createErrorResult(model, getErrors());
		if (Result.errorsExist(errorResult)) {
			return errorResult;
		}

		String objectSchemaName = change.getObjectSchemaName();
		// When replacing, an object schema or catalog left out of the change is inherited from the
		// existing synonym; for example, replacing a synonym that pointed at schema HR with a
		// change naming only the object keeps HR.
		if (synonym != null && objectSchemaName == null) {
			objectSchemaName = synonym.getObjectSchemaName();
		}

		String objectCatalogName = change.getObjectCatalogName();
		if (synonym != null && objectCatalogName == null) {
			objectCatalogName = synonym.getObjectCatalogName();
		}

		Synonym newSynonym = new SynonymImpl(change.getSynonymName(), // synonym name
				null, // synonym catalog name
				null, // synonym schema name
				change.getObjectName(), // object name
				objectCatalogName, // object catalog name
				objectSchemaName, // object schema name
				change.getObjectType(), // object type
				change.isPrivate()); // is private

		DbModel newModel = null;
		if (synonym != null) {
			// replace synonym of same name
			newModel = BuilderUtil.replaceExistingPublicSynonym(model, synonym, newSynonym);
		} else {
			newModel = BuilderUtil.modelWithNewPublicSynonym(model, newSynonym);
		}

		return Result.newResult(newModel);
	}

	private Result addPrivateSynonym(DbModel model) {
		Synonym synonym = null;
		String synonymName = change.getSynonymName();
		String synonymCatalogName = change.getSynonymCatalogName();
		String synonymSchemaName = change.getSynonymSchemaName();

		// A missing schema is only recorded and does not stop the duplicate lookup, so both
		// problems can come back in one result.
		Schema schema = model.getSchema(synonymCatalogName, synonymSchemaName);
		if (schema == null) {
			error(String.format(
					"The schema '%s' is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
					synonymSchemaName));
		}

		try {
			synonym = BuilderUtil.existingPrivateSynonym(model, synonymCatalogName, synonymSchemaName, synonymName);
			if (change.isReplaceIfExists()) {
				operationString = "Replace";
			} else {
				String template = "Duplicate private synonym '%s'.";
				error(String.format(template, synonymName));
			}
		} catch (DbChangeException e) {
			operationString = "Create";
		}

		Result errorResult = createErrorResult(model, getErrors());
		if (Result.errorsExist(errorResult)) {
			return errorResult;
		}

		// The synonym's own schema also falls back to the existing synonym's, and this updated
		// name is what the replace call below uses to locate it.
		if (synonym != null && synonymSchemaName == null) {
			synonymSchemaName = synonym.getSynonymSchemaName();
		}

		String objectSchemaName = change.getObjectSchemaName();
		if (synonym != null && objectSchemaName == null) {
			objectSchemaName = synonym.getObjectSchemaName();
		}

		String objectCatalogName = change.getObjectCatalogName();
		if (synonym != null && objectCatalogName == null) {
			objectCatalogName = synonym.getObjectCatalogName();
		}

		Synonym newSynonym = new SynonymImpl(synonymName, // synonym name
				synonymCatalogName, // synonym catalog name
				synonymSchemaName, // synonym schema name
				change.getObjectName(), // object name
				objectCatalogName, // object catalog name
				objectSchemaName, // object schema name
				change.getObjectType(), // object type
				change.isPrivate()); // is private

		DbModel newModel = null;
		if (synonym != null) {
			// replace synonym of same name
			newModel = BuilderUtil.replaceExistingPrivateSynonym(model, synonymCatalogName, synonymSchemaName, synonym,
					newSynonym);
		} else {
			newModel = BuilderUtil.modelWithNewPrivateSynonym(model, synonymCatalogName, synonymSchemaName, newSynonym);
		}

		return Result.newResult(newModel);

	}

}
