/*
 * Accumulates the parts of a schema in mutable collections and turns them into a SchemaImpl on
 * create(). A builder either starts empty or is seeded from an existing Schema. The seeded
 * schema's tables are rebuilt through TableBuilder, while its other object lists are added element
 * by element into the builder's own lists. The fluent methods add, drop, replace or wholesale swap
 * entries, each returning the same builder so calls can be chained. create() hands every
 * collection to SchemaImpl, which copies them, so later changes to the builder do not alter a
 * schema already created.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.Function;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.PackageBody;
import com.dradedex.dbsim.model.Procedure;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Sequence;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.dbsim.model.View;
import com.google.common.collect.Lists;

import java.util.Collection;

public class SchemaBuilder {
    
    private String schemaName;
    private String catalogName;
    /**
     * Tables are held as a list here and only become keyed by name inside SchemaImpl, so two
     * tables with the same name can coexist in the builder but only the later one survives
     * create().
     */
    private Collection<Table> tables = Lists.newArrayList();
    private Collection<Sequence> sequences = Lists.newArrayList();
    private Collection<View> views = Lists.newArrayList();
    private Collection<MaterializedView> materializedViews = Lists.newArrayList();
    private Collection<Procedure> procedures = Lists.newArrayList();
    private Collection<Function> functions = Lists.newArrayList();
    private Collection<com.dradedex.dbsim.model.Package> packages = Lists.newArrayList();
    private Collection<PackageBody> packageBodies = Lists.newArrayList();
    private Collection<Trigger> triggers = Lists.newArrayList();
    private Collection<Synonym> synonyms = Lists.newArrayList();
    
    public SchemaBuilder(Schema oldSchema) {
        // A null source leaves both names null and every collection empty, the same state the
        // no-argument constructor gives.
        if (oldSchema == null) return;
        this.catalogName = oldSchema.getCatalogName();
        this.schemaName = oldSchema.getName();
        // Tables go through addTables so each one is rebuilt as a new TableImpl instead of being
        // shared with the old schema; the other kinds are added as the same element objects.
        addTables(oldSchema.getTables());
        this.sequences.addAll(oldSchema.getSequences());
        this.views.addAll(oldSchema.getViews());
        this.materializedViews.addAll(oldSchema.getMaterializedViews());
        this.procedures.addAll(oldSchema.getProcedures());
        this.functions.addAll(oldSchema.getFunctions());
        this.packages.addAll(oldSchema.getPackages());
        this.packageBodies.addAll(oldSchema.getPackageBodies());
        this.triggers.addAll(oldSchema.getTriggers());
        this.synonyms.addAll(oldSchema.getSynonyms());
    }
    
    public SchemaBuilder() {
    }
    
    /**
     * Wraps each incoming table in a TableBuilder and stores the TableImpl it creates, so the
     * builder holds its own table objects; an empty collection adds nothing.
     */
    public SchemaBuilder addTables(Collection<? extends Table> someTables){
        
        for (Table t : someTables) {
            TableImpl newTable = new TableBuilder(t).create();
            this.tables.add(newTable);
        }
        return this;
    }
    
    public SchemaBuilder dropTable(Table oldTable){
      // Collection.remove compares with equals and removes only the first match; a table that is
      // not present leaves the list unchanged.
      this.tables.remove(oldTable);
      return this;
    }
    
    public SchemaBuilder dropSynonym(Synonym oldSynonym){
      this.synonyms.remove(oldSynonym);
      return this;
    }
    
    public SchemaBuilder dropSequence(Sequence sequence) {
        this.sequences.remove(sequence);
        return this;
    }
    
    /**
     * Unlike addTables, the table is stored exactly as given, without passing through
     * TableBuilder.
     */
    public SchemaBuilder addTable (Table newTable){
      this.tables.add(newTable);
      return this;
    }
    
    public SchemaBuilder addTrigger(Trigger newTrigger) {
        this.triggers.add(newTrigger);
        return this;
    }
    
    public SchemaBuilder dropTrigger(Trigger oldTrigger) {
        this.triggers.remove(oldTrigger);
        return this;
    }
    
    /**
     * Passes the builder's live collections; SchemaImpl copies them into its own lists and map, so
     * the builder stays usable for further changes after this call.
     */
    public SchemaImpl create() {
        return new SchemaImpl(catalogName, schemaName, tables, this.views, this.materializedViews, this.sequences, this.procedures, this.functions, this.packages, this.packageBodies, this.triggers, this.synonyms);
    }
    
    public SchemaBuilder name(String schemaName) {
        this.schemaName = schemaName;
        return this;
    }
    
    public SchemaBuilder catalogName(String catalogName) {
        this.catalogName = catalogName;
        return this;
    }
    
    /**
     * Clearing first means the result holds exactly the given tables, each rebuilt through
     * addTables.
     */
    public SchemaBuilder withTheseTables(Collection<Table> newTables) {
        this.tables.clear();
        this.addTables(newTables);
        return this;
    }
    
    public SchemaBuilder withTheseViews(Collection<View> newViews) {
        this.views.clear();
        this.addViews(newViews);
        return this;
    }
    
    public SchemaBuilder withTheseMaterializedViews(Collection<MaterializedView> newViews) {
        this.materializedViews.clear();
        this.addMaterializedViews(newViews);
        return this;
    }
    
    private void addMaterializedViews(Collection<MaterializedView> newViews) {
        this.materializedViews.addAll(newViews);
    }
    
    private void addViews(Collection<View> newViews) {
        this.views.addAll(newViews);
    }
    
    public SchemaBuilder addProcedures(Collection<Procedure> newProcedures) {
        this.procedures.addAll(newProcedures);
        return this;
    }
    
    public SchemaBuilder addFunctions(Collection<Function> newFunctions) {
        this.functions.addAll(newFunctions);
        return this;
    }
    
    public SchemaBuilder addPackages(Collection<com.dradedex.dbsim.model.Package> newPackages) {
        this.packages.addAll(newPackages);
        return this;
    }
    
    public SchemaBuilder addPackageBodies(Collection<PackageBody> newPackageBodies) {
        this.packageBodies.addAll(newPackageBodies);
        return this;
    }
    
    public SchemaBuilder addTriggers(Collection<Trigger> newTriggers) {
        this.triggers.addAll(newTriggers);
        return this;
    }
    
    public SchemaBuilder addSynonyms(Collection<Synonym> newSynonyms) {
        this.synonyms.addAll(newSynonyms);
        return this;
    }
    
    /**
     * Matches by reference (!=), not equals, so every entry that is the very same object as
     * existingSynonym is dropped. The new synonym is appended at the end whether or not a match
     * was found, so an unmatched call simply adds it. The field is replaced with a new list
     * instead of being edited in place.
     */
    public SchemaBuilder replaceExistingSynonym(Synonym existingSynonym, Synonym newSynonym) {
        Collection<Synonym> newList = Lists.newArrayList();
        for (Synonym s : synonyms) {
            if (s != existingSynonym) newList.add(s);
        }
        newList.add(newSynonym);
        this.synonyms = newList;
        return this;
    }
    
    public SchemaBuilder withTheseSequences(Collection<Sequence> newSequences) {
        this.sequences.clear();
        this.sequences.addAll(newSequences);
        return this;
    }

    /**
     * Removes the first equals-match and appends newTable without copying it through TableBuilder;
     * if nothing matched, the new table is still added.
     */
    public SchemaBuilder replaceTable(Table existingTable, Table newTable) {
        this.tables.remove(existingTable);
        this.tables.add(newTable);
        return this;
    }

    
}
