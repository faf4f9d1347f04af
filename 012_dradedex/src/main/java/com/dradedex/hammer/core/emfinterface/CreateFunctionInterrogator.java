/*
 * Describes a create-function change for stored logic. The verb in the description starts as
 * Create and switches to Create or replace once determineCreateOrReplaceString has checked the
 * model. That call must therefore come before getDescription to change the text.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreateFunctionType;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class CreateFunctionInterrogator extends AbstractChangeInterrogator {
    
    private CreateFunctionType change;
    /**
     * Protected so subclasses can see or set the verb; within this class it only moves from Create
     * to Create or replace, never back.
     */
    protected String createOrReplace = "Create";
    
    public CreateFunctionInterrogator(Object change) {
        this.change = (CreateFunctionType) change;
    }

    @Override
    public String getTableName() {
        return null;
    }
    
    @Override
    public String getImpactedSchemaName() {
        return change.getSchemaName();
    }
    
    @Override
    public List<String> getPath() {
        // An empty, modifiable list rather than the null path that other table-less interrogators
        // return.
        return Lists.newArrayList();
    }
    
    public String getDescription() {
        return String.format("%s function <DradedexSQL>%s</DradedexSQL> <DradedexSQL>%s</DradedexSQL>", 
                createOrReplace,
                change.getFunctionName(), 
                fromSchemaMessage());
    }

    @Override
    public EObject getChange() {
        return change;
    }
    
    @Override
    public void determineCreateOrReplaceString(DbModel model) {
        
        try {
            if (StoredLogicUtils.isCreateOrReplace(model, change)) {
                createOrReplace = "Create or replace";
            }
        } catch (IOException e) {
            String messageString = String.format("Error reading SQL file '%s'.", change.getPath());
            MessageImpl m = new MessageImpl(messageString, MessageLevel.FAIL);
            model.getMessages().add(m);
        } 
    }
    
}
