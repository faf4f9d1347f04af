/*
 * Holds one schema's contents: its names, its tables keyed by name, and lists of views,
 * materialized views, sequences, procedures, functions, packages, package bodies, triggers and
 * synonyms. The full constructor copies each incoming collection into the instance's own lists and
 * builds the table map once. The two-argument constructor gives a schema with no objects.
 * Table-scoped lookups go through the name map, and the per-table accessors return fresh list
 * copies, falling back to an empty list when the name is unknown.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.FkConstraint;
import com.dradedex.dbsim.model.Function;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.NotNullConstraint;
import com.dradedex.dbsim.model.PackageBody;
import com.dradedex.dbsim.model.Procedure;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Sequence;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.dbsim.model.UniqueConstraint;
import com.dradedex.dbsim.model.View;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Used to define the database schema.  Provides maps of various schema sub-objects.
 * An empty schema name or catalog name is stored as null; any DB that doesn't support
 * catalogs should have null.
 */
public class SchemaImpl implements Schema {

  private final String name;
  private final String catalogName;
  /**
   * An unmodifiable HashMap from table name to table, so the iteration order of getTables is not
   * the order the tables were passed in.
   */
  private final Map<String,Table> tables;
  /**
   * The other object kinds are plain lists filled from the constructor arguments; their getters
   * return these same lists.
   */
  private final Collection<View> views = Lists.newArrayList();
  private final Collection<MaterializedView> materializedViews = Lists.newArrayList();
  private final Collection<Sequence> sequences = Lists.newArrayList();
  private final Collection<Procedure> procedures = Lists.newArrayList();
  private final Collection<Function> functions = Lists.newArrayList();
  private final Collection<com.dradedex.dbsim.model.Package> packages = Lists.newArrayList();
  private final Collection<PackageBody> packageBodies = Lists.newArrayList();
  private final Collection<Trigger> triggers = Lists.newArrayList();
  private final Collection<Synonym> synonyms = Lists.newArrayList();

  public SchemaImpl(String catalogName, String name, Collection<Table> tables, Collection<View> views, Collection<MaterializedView> materializedView, Collection<Sequence> sequences,
      Collection<Procedure> procedures, Collection<Function> functions, Collection<com.dradedex.dbsim.model.Package> packages, Collection<PackageBody> packageBodies, Collection<Trigger> triggers, Collection<Synonym> synonyms) {
    if (name != null && name.length() == 0) {
      this.name = null;
    } else this.name = name;
    
    if (catalogName != null && catalogName.length() == 0) {
      this.catalogName = null;
    } else this.catalogName = catalogName;
    
    // Tables with equal names collapse to one entry, because map.put keeps the last table seen
    // under a name.
    this.tables = buildTableMap(tables);
    this.views.addAll(views);
    this.materializedViews.addAll(materializedView);
    this.sequences.addAll(sequences);
    this.procedures.addAll(procedures);
    this.functions.addAll(functions);
    this.packages.addAll(packages);
    this.packageBodies.addAll(packageBodies);
    this.triggers.addAll(triggers);
    this.synonyms.addAll(synonyms);
  }
  
  /**
   * Names are stored as given here, so an empty string is not turned into null; all object lists
   * stay empty and the table map is an empty unmodifiable map.
   */
  public SchemaImpl(String catalogName, String schemaName) {
    this.catalogName = catalogName;
    this.name = schemaName;
    Collection<? extends Table> empty = Collections.emptyList();
    this.tables = buildTableMap(empty);
  }

  /**
   * Keys each table by getName(). For tables A, B and a second A, the result has two entries and
   * the second A replaces the first. A null name becomes a null key, which HashMap accepts.
   */
  private Map<String,Table> buildTableMap(Collection<? extends Table> givenTables) {    
    HashMap<String,Table> map = new HashMap<String,Table>();    
    Iterator<? extends Table> iter = givenTables.iterator();
    while (iter.hasNext()) {
      Table t = iter.next();
      map.put(t.getName(), t);
    }
    return Collections.unmodifiableMap(map);
  }
  
  @Override
  public String getName() {
    return name;
  }
  
  @Override
  public String getCatalogName() {
    return catalogName;
  }
  
  @Override
  public String toString() {
    // A schema named HR holding three tables prints "HR with 3 tables"; a null name prints as
    // "null".
    return name + " with " + tables.size() + " tables";
  }

  @Override
  public Collection<Table> getTables() {
    // Returns the values view of the unmodifiable map, so attempts to remove through it throw
    // UnsupportedOperationException.
    return tables.values();
  } 
  
  @Override
  public Collection<View> getViews() {
	    // Callers get the schema's own list, so anything they add or remove through it shows up in
	    // later calls.
	    return views;
  }
  
  @Override
  public Collection<MaterializedView> getMaterializedViews() {
	    return materializedViews;
  }
  
  @Override
  public Collection<Sequence> getSequences() {
      return sequences;
  }
  
  @Override
  public Collection<Procedure> getProcedures() {
      return procedures;
  }
  
  @Override
  public Collection<Function> getFunctions() {
      return functions;
  }
  
  @Override
  public Collection<com.dradedex.dbsim.model.Package> getPackages() {
      return packages;
  }
  
  @Override
  public Collection<PackageBody> getPackageBodies() {
      return packageBodies;
  }
  
  @Override
  public Collection<Trigger> getTriggers() {
      return triggers;
  }
  
  @Override
  public Collection<Synonym> getSynonyms() {
      return synonyms;
  }
  
  @Override
  public List<Index> getIndices() {

        // Gathers the indices of every table, in map order, into a new list; with no tables the
        // list is empty.
        List<Index> indices = new ArrayList<Index>();
        Collection<? extends Table> tables = getTables();
        Iterator<? extends Table> iter = tables.iterator();
        while (iter.hasNext()) {
            Table t = iter.next();
            indices.addAll(t.getIndices());
        }

        return indices;
    }
  
    public List<Index> getIndices(String tableName) {

        // Lookup is by exact map key, so the name must equal the table's getName() exactly,
        // including case.
        Table t = tables.get(tableName);
        // An unknown name yields an empty, modifiable list instead of null. Returning a new
        // ArrayList means changes to the result do not touch the table's own index collection.
        if (t == null) return new ArrayList<Index>();
        return new ArrayList<Index>(t.getIndices());
    }
    
    public List<CheckConstraint> getCheckConstraints(String tableName) {
        Table t = tables.get(tableName);
        if (t == null) return new ArrayList<CheckConstraint>();
        return new ArrayList<CheckConstraint>(t.getCheckConstraints());
      }

      public List<UniqueConstraint> getUniqueConstraints(String tableName) {
        Table t = tables.get(tableName);
        if (t == null) return new ArrayList<UniqueConstraint>();
        return new ArrayList<UniqueConstraint>(t.getUniqueConstraints());
      }
      
      public List<NotNullConstraint> getNotNullConstraints(String tableName) {
          Table t = tables.get(tableName);
          if (t == null) return new ArrayList<NotNullConstraint>();
          return new ArrayList<NotNullConstraint>(t.getNotNullConstraints());
        }

      public List<FkConstraint> getFkConstraints(String tableName) {
        Table t = tables.get(tableName);
        if (t == null) return new ArrayList<FkConstraint>();
        return new ArrayList<FkConstraint>(t.getFkConstraints());
      }

      public Table getTable(String tableName) {
        // Unlike the list accessors, this returns null when no table has that name.
        return tables.get(tableName);
      }

      public List<Column> getColumns(String tableName) {
        Table t = tables.get(tableName);
        if (t == null) return new ArrayList<Column>();
        return new ArrayList<Column>(t.getColumns());
      }
}
