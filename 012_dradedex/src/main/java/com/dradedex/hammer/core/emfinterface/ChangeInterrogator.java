/*
 * Contract for interrogators: read-only questions about one wrapped change (table, catalog,
 * schema, table path, path, description, rollback, the change itself), plus three setup calls.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface ChangeInterrogator {
    
    public String getTableName();
    
    public String getImpactedCatalogName();
    
    public String getImpactedSchemaName();
    
    public TablePath getImpactedTablePath();
    
    public List<String> getPath();
    
    public String getDescription();
    
    public Boolean canRollback();
    
    public EObject getChange();
    
    /**
     * Receives the simulated database model so an implementation can pick create or
     * create-or-replace wording, as CreateFunctionInterrogator does.
     */
    public void determineCreateOrReplaceString(DbModel model);
    
    public void setContexts(String contexts);
    
    public void setDbms(String dbms);
    
}
