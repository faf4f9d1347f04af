/*
 * Collects the parts of an existing model so that a new DbModelImpl can be built from them under
 * another name.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbModelChangeSet;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.dbsim.model.Trigger;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class DbModelBuilder {
    private Collection<Schema> schemas = Lists.newArrayList();
    private Collection<DbSimMessage> messages = Lists.newArrayList();
    private List<DbModelChangeSet> modelChangeSets = Lists.newArrayList();
    private OperationsNameMatcher matcher;
    private String contexts;
    private String dbms;
    private File resourcesPath;
    /**
     * Synonyms and triggers are not taken from the given model, so the built model receives empty
     * synonym and trigger sets.
     */
    private Collection<Synonym> synonyms = new HashSet<Synonym>();
    private Collection<Trigger> triggers = new HashSet<Trigger>();

    public DbModelBuilder(DbModel model) {
        // Each schema passes through SchemaBuilder(...).create() and the result is stored.
        // Messages and change sets are added to new lists holding the same elements.
        Collection<Schema> existingSchemas = model.getSchemas();
        for (Schema schema : existingSchemas) {
            Schema newSchema = new SchemaBuilder(schema).create();
            schemas.add(newSchema);
        }
        messages.addAll(model.getMessages());
        modelChangeSets.addAll(model.getModelChangeSets());
        // The name matcher, contexts, dbms and resources path are taken over as references.
        matcher = model.getOperationsNameMatcher();
        contexts = model.getContexts();
        dbms = model.getDbms();
        resourcesPath = model.getResourcesPath();
    }

    /**
     * Each call hands the builder's own collection instances to DbModelImpl, so two calls pass the
     * same collections.
     */
    public DbModelImpl create(String modelName) {
        return new DbModelImpl(modelName, schemas, triggers, synonyms, messages, modelChangeSets, matcher, contexts,
                dbms, resourcesPath);
    }
}
