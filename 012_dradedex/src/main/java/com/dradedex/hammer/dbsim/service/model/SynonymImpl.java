/*
 * Describes a synonym: its own name, catalog and schema, the object it points to with that
 * object's catalog, schema and type, and whether it is private. exists() decides whether a
 * create-synonym request, a drop-synonym request or a bare name refers to this synonym. It
 * compares names with the model's name matcher, falling back to a case-insensitive comparison. A
 * create request that allows replacement never counts as existing.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.xml.ns.appdba.CreateSynonymType;
import com.dradedex.xml.ns.appdba.DropSynonymType;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang3.StringUtils;

public class SynonymImpl implements Synonym {

    private String synonymName;
    private String synonymCatalogName;
    private String synonymSchemaName;
    private String objectName;
    private String objectCatalogName;
    private String objectSchemaName;
    private String objectType;
    private boolean isPrivate;
    
    /**
     * All eight values are stored as passed, with no null or empty checks; the class has no
     * setters, so they are fixed after construction.
     */
    public SynonymImpl(String synonymName, String synonymCatalogName, String synonymSchemaName, String objectName, String objectCatalogName, String objectSchemaName, String objectType, boolean isPrivate) {
        this.synonymName=synonymName;
        this.synonymCatalogName=synonymCatalogName;
        this.synonymSchemaName=synonymSchemaName;
        this.objectName=objectName;
        this.objectCatalogName=objectCatalogName;
        this.objectSchemaName=objectSchemaName;
        this.objectType=objectType;
        this.isPrivate=isPrivate;
    }
    
    @Override
    public String getSynonymName() {
        return this.synonymName;
    }

    public String getSynonymCatalogName() {
        return this.synonymCatalogName;
    }
    
    @Override
    public String getSynonymSchemaName() {
        return this.synonymSchemaName;
    }
    
    @Override
    public String getObjectName() {
        return this.objectName;
    }
    
    @Override
    public String getObjectCatalogName() {
        return this.objectCatalogName;
    }
    
    @Override
    public String getObjectSchemaName() {
        return this.objectSchemaName;
    }
    
    public String getObjectType() {
        return this.objectType;
    }
    
    @Override
    public boolean isPrivate() {
        return this.isPrivate;
    }

    public boolean exists(DbModel model, Object synonymOrSynonymName) {
        // Null or any other type returns false before any name is read.
        if (!(synonymOrSynonymName instanceof CreateSynonymType || synonymOrSynonymName instanceof DropSynonymType || synonymOrSynonymName instanceof String)) {
            return false;
        }
        // Stays false for drop requests and plain names; only a create request can set it.
        boolean replaceIfExists = false;
        String emfSynonymName = null;
        if (synonymOrSynonymName instanceof CreateSynonymType) {
            CreateSynonymType emfSynonym = null;
            emfSynonym = (CreateSynonymType)synonymOrSynonymName;
            emfSynonymName = emfSynonym.getSynonymName();
            replaceIfExists = emfSynonym.isReplaceIfExists();
        }
        else if (synonymOrSynonymName instanceof DropSynonymType) {
            DropSynonymType emfSynonym = null;
            emfSynonym = (DropSynonymType)synonymOrSynonymName;
            emfSynonymName = emfSynonym.getSynonymName();
        }
        else {
            emfSynonymName = (String)synonymOrSynonymName;
        }
        
        OperationsNameMatcher matcher = model.getOperationsNameMatcher();
        // The matcher comes from the model passed in, so the same pair of names can match under
        // one model and not another; equalsIgnoreCase then also accepts names that differ only in
        // case, such as EMP_SYN and emp_syn.
        boolean b = matcher.identifierEquals(emfSynonymName, this.synonymName);
        if (!b && StringUtils.equalsIgnoreCase(emfSynonymName, this.synonymName)) {
            // if the OperationsNameMatcher fails, we might still have a match if we just compare without regard to case
            b = true;
        }
        // If replaceIfExists is true, then from the perspective of being able to create a new synonym the synonym is never present in the database
        // since we can just replace it.
        if (b && replaceIfExists) {
            // Example: a create request for EMP_SYN with replaceIfExists set, checked against an
            // existing EMP_SYN, matches by name but still reports false.
            b = false;
        }
        
        return b;
    }

    @Override
    public String toString() {
        // Reflection-based output lists every field, including the target object's names and the
        // private flag, so any field added later appears without changing this method.
        return ToStringBuilder.reflectionToString(this);
    }

}
