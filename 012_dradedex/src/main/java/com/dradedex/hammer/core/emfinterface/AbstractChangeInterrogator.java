/*
 * Shared base for the change interrogators. Subclasses supply the EMF change object, table name
 * and schema name. From these, this class derives the catalog name, table path, rollback support
 * and the qualified names used in descriptions. Catalog lookup and rollback detection inspect the
 * change through its EClass, so they work for any change type. Contexts and dbms are stored by
 * setters and read later when storage options are described.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.xml.ns.appdba.StorageOptionsType;

import java.util.List;

import liquibase.ContextExpression;
import liquibase.Contexts;
import liquibase.database.DatabaseList;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

abstract class AbstractChangeInterrogator implements ChangeInterrogator {
    private String contexts;
    private String dbms;

    protected static final String CREATE_OR_REPLACE = "Create or replace";

    @Override
    public String getImpactedCatalogName() {
        EObject eObject = getChange();
        // Looked up by feature name, so a change type without a catalogName feature yields null
        // instead of failing.
        EStructuralFeature esf = eObject.eClass().getEStructuralFeature("catalogName");
        if (esf != null) {
            return (String) eObject.eGet(esf);
        }
        return null;
    }

    @Override
    public TablePath getImpactedTablePath() {
        // The first path element is always null here, whatever catalog the change names.
        return new TablePath(null, getImpactedSchemaName(), getTableName());
    }

    @Override
    public Boolean canRollback() {
        // True when the change type is one that rollback is known to cover, or when the change
        // carries its own rollback child.
        if (liquibaseSupportsRollback(getChange().eClass())) {
            return true;
        }

        if (hasRollback()) {
            return true;
        }

        return false;
    }

    public String schemaTableMessage() {
        return schemaTableMessage(getTableName());
    }

    /**
     * With schema "app", catalog "cat" and table "t" this gives "cat.app.t"; with no catalog,
     * "app.t"; with no schema, just "t", even if a catalog is set.
     */
    public String schemaTableMessage(String tableName) {
        String impactedSchemaName = getImpactedSchemaName();
        String impactedCatalogName = getImpactedCatalogName();

        if (!StringUtils.isEmpty(impactedSchemaName)) {
            if (StringUtils.isEmpty(impactedCatalogName)) {
                return impactedSchemaName + "." + tableName;
            } else {
                return impactedCatalogName + "." + impactedSchemaName + "." + tableName;
            }
        }

        return tableName;
    }

    public String fromSchemaMessage() {
        if (!StringUtils.isEmpty(getImpactedSchemaName())) {
            if (StringUtils.isEmpty(getImpactedCatalogName())) {
                // The names are wrapped in DradedexSQL tags, for example "from schema
                // <DradedexSQL>app</DradedexSQL>"; with no schema the result is empty.
                return "from schema <DradedexSQL>" + getImpactedSchemaName() + "</DradedexSQL>";
            } else {
                return "from schema <DradedexSQL>" + getImpactedCatalogName() + "." + getImpactedSchemaName() + "</DradedexSQL>";
            }
        } else {
            return "";
        }
    }

    private boolean hasRollback() {
        EClass rollbackType = DbchangelogPackage.eINSTANCE.getRollbackType();
        EList<EObject> children = getChange().eContents();
        for (EObject child : children) {
            // Only direct children are checked, so a rollback nested deeper is not found.
            if (child.eClass().equals(rollbackType)) {
                return true;
            }
        }

        return false;
    }

    private boolean liquibaseSupportsRollback(EClass eClass) {
        return InterrogatorFactory.changesThatSupportRollback.contains(eClass);
    }

    @Override
    public abstract EObject getChange();

    @Override
    public void setContexts(String contexts) {
        this.contexts = contexts;
    }

    @Override
    public void setDbms(String dbms) {
        this.dbms = dbms;
    }

    /**
     * Reads the contexts and dbms last given to setContexts and setDbms, so set those first.
     */
    public void createStorageOptionsTemplate(StringBuilder template, List<StorageOptionsType> storageOptionsList) {
        for (StorageOptionsType storageOptions : storageOptionsList) {
            if (storageOptions != null) {
                // A context or dbms mismatch returns at once, leaving the template as built so
                // far.
                if (!contextsMatch(this.contexts, storageOptions.getContext()))
                    return;

                // The final true makes an option with no dbms definition count as a match.
                if (!DatabaseList.definitionMatches(storageOptions.getDbms(), this.dbms, true))
                    return;

                template.append("<br/>Storage options applied from ");
                String path = storageOptions.getPath();
                // An option with no path is reported as coming from inline SQL.
                if (!StringUtils.isEmpty(path)) {
                    template.append(path);
                } else {
                    template.append(" inline SQL");
                }
                template.append("\n");
            }
        }
    }

    private boolean contextsMatch(String defaultContexts, String changeContexts) {
        // The interrogator's own contexts form the expression that the option's contexts are
        // tested against.
        ContextExpression defaultExpression = new ContextExpression(defaultContexts);
        return defaultExpression.matches(new Contexts(changeContexts));
    }

    @Override
    public void determineCreateOrReplaceString(DbModel model) {
    }

    public String schemaViewMessage(String viewName) {
        String impactedSchemaName = getImpactedSchemaName();
        if (!StringUtils.isEmpty(impactedSchemaName)) {

            // Uses isNotBlank, unlike schemaTableMessage, so a whitespace-only catalog is dropped
            // here: catalog " ", schema "app" and view "v" give "app.v".
            if (StringUtils.isNotBlank(getImpactedCatalogName())) {
                return getImpactedCatalogName() + "." + impactedSchemaName + "." + viewName;
            }

            return impactedSchemaName + "." + viewName;
        }

        return viewName;
    }

}
