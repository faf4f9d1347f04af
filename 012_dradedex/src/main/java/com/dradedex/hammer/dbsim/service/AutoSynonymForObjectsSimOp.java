/*
 * Checks an autoSynonymForObjects change against the profiled model and never alters it. Each
 * rule's comma-separated object schemas are compared with the schema names found in the model.
 * Every rule that names a schema the model lacks adds one line to a shared problem list. The
 * DbChangeException is thrown only after all rules are checked, so a single failure reports every
 * problem together. When nothing is missing, the same model instance is returned.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.PermissionOrSynonymRuleType;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.TransformerUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.ecore.EObject;

public class AutoSynonymForObjectsSimOp extends AbstractSimOp {
	
	AutoSynonymForObjectsType change;
	
	public AutoSynonymForObjectsSimOp(Object change) {
		this.change=(AutoSynonymForObjectsType) change;
	}	
	
	@Override
	public DbModel runOrThrow(DbModel model) throws DbChangeException {
		
		Collection<Schema> modelSchemas=model.getSchemas();
		// getName is invoked reflectively on each Schema, and the resulting names are compared
		// below as exact strings.
		Collection<String> modelSchemaNames = CollectionUtils.collect(modelSchemas, TransformerUtils.invokerTransformer("getName"));
		String modelSchemasString = StringUtils.join(modelSchemaNames, ", ");

		List<String> problems = Lists.newArrayList();
		for (PermissionOrSynonymRuleType rule: this.change.getRules()) {
			// A rule whose objectSchemas value is null or empty is skipped and never produces a
			// problem.
			if (StringUtils.isEmpty(rule.getObjectSchemas())) {
				continue;
			}
			
			String objectSchemasString = rule.getObjectSchemas();
			String[] split = objectSchemasString.split(",");
			Collection<String> objectSchemaNames = Lists.newArrayList(split);
			// Entries are compared exactly as split, with no trimming, and subtract keeps the
			// rule's order. Example: model schemas APP and HR with the rule 'APP,FIN' leave [FIN]
			// as missing.
			Collection<String> missingObjectSchemas = CollectionUtils.subtract(objectSchemaNames, modelSchemaNames);			
			String missingObjectSchemasString = StringUtils.join(missingObjectSchemas, ", ");
			
			if (! missingObjectSchemas.isEmpty()) {
				problems.add(String.format("  The synonyms for objects in schemas '%s' cannot be managed at this time because '%s' is not in the schemas found while profiling.", objectSchemasString, missingObjectSchemasString));
			}
			
		}
		
		if (! problems.isEmpty()) {
			StringBuilder allErrors = new StringBuilder();
			allErrors.append("Problem with autoSynonymForObjects change:\n");
			allErrors.append(String.format("  Schemas found while profiling the database: '%s'%n", modelSchemasString));
			for (String problem: problems) {
				allErrors.append(problem + "\n");
			}
			
			throw new DbChangeException(allErrors.toString());
		}
		
		return model;
	}	

	@Override
	protected EObject getChange() {
		return this.change;
	}
	
}
