/*
 * Converts a captured database profile into the in-memory DbModel used for simulation. buildFrom
 * walks each schema profile and calls one helper per object kind (tables, views, materialized
 * views, triggers, synonyms, sequences, procedures, functions, packages, package bodies), then
 * assembles each schema with SchemaBuilder. The schemas, catalog-level triggers and profile-level
 * synonyms are wrapped in a DbModelImpl labelled "initial". Tables take the most work: columns,
 * primary key, merged indices and constraints are gathered first and then passed to TableBuilder.
 * All methods are static and build fresh lists on each call, so no state carries over between
 * conversions.
 */
package com.dradedex.hammer.dbsim.fromprofile;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.NotNullConstraint;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbModelChangeSet;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.DefaultValue;
import com.dradedex.dbsim.model.Function;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.PackageBody;
import com.dradedex.dbsim.model.PkConstraint;
import com.dradedex.dbsim.model.Procedure;
import com.dradedex.dbsim.model.Remarks;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Sequence;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.dbsim.service.model.CheckConstraintImpl;
import com.dradedex.hammer.dbsim.service.model.ColumnImpl;
import com.dradedex.hammer.dbsim.service.model.DbModelImpl;
import com.dradedex.hammer.dbsim.service.model.DefaultValueImpl;
import com.dradedex.hammer.dbsim.service.model.FkConstraintImpl;
import com.dradedex.hammer.dbsim.service.model.FunctionImpl;
import com.dradedex.hammer.dbsim.service.model.IndexImpl;
import com.dradedex.hammer.dbsim.service.model.MaterializedViewImpl;
import com.dradedex.hammer.dbsim.service.model.NotNullConstraintImpl;
import com.dradedex.hammer.dbsim.service.model.PackageBodyImpl;
import com.dradedex.hammer.dbsim.service.model.PackageImpl;
import com.dradedex.hammer.dbsim.service.model.PkConstraintImpl;
import com.dradedex.hammer.dbsim.service.model.ProcedureImpl;
import com.dradedex.hammer.dbsim.service.model.SchemaBuilder;
import com.dradedex.hammer.dbsim.service.model.SequenceImpl;
import com.dradedex.hammer.dbsim.service.model.SynonymImpl;
import com.dradedex.hammer.dbsim.service.model.TableBuilder;
import com.dradedex.hammer.dbsim.service.model.TriggerImpl;
import com.dradedex.hammer.dbsim.service.model.UniqueConstraintImpl;
import com.dradedex.hammer.dbsim.service.model.ViewImpl;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;

/**
 * Holder of static conversion helpers; it has no fields and is not meant to hold per-call state.
 */
public class DbModelFromProfileUtil {

  /**
   * Pulls the profile, name matcher, Liquibase Database and DatabaseDef out of a forecast job and
   * delegates to the four-argument overload.
   */
  public static DbModel buildFrom(ForecastJobObject jobObject) {
    return buildFrom(jobObject.getProfile(), jobObject.getOperationsNameMatcher(),
	jobObject.getDatabase(), jobObject.getDbDef());
  }

  /**
   * Builds one Schema model per SchemaProfile, in profile order. The per-kind helpers read
   * schema.getSchemaName() directly, so child objects keep the profile's schema name even when the
   * schema model's own name is replaced by nullIfSchemaNotSupported.
   */
  public static DbModel buildFrom(DbProfile profile, OperationsNameMatcher matcher,
	Database database, DatabaseDef dbDef) {
    // The resulting model starts with an immutable empty message list, an empty change-set list
    // and null contexts, dbms and resources path.
    List<DbSimMessage> messages = Collections.emptyList();
    ArrayList<DbModelChangeSet> dbModelChangeSets = Lists.newArrayList();
    String contexts = null;
    String dbms = null;
    File resourcesPath = null;

    // Schema profiles and profile-level synonyms are read once here; the synonyms go straight into
    // the model and are not attached to any schema.
    List<SchemaProfile> schemaProfiles = profile.getSchemas();
    List<Schema> schemaModels = Lists.newArrayList();

    // collect synonyms with no schema
    List<Synonym> publicSynonyms = buildSynonyms(profile.getSynonyms());

    // dbtriggers
    List<Trigger> dbTriggers = Lists.newArrayList();
    
    // Each iteration produces exactly one Schema model, and the schemas keep the profile order.
    for (SchemaProfile schema : schemaProfiles) {
      List<Table> tables = buildTables(schema);
      List<View> views = buildViews(schema);
      List<MaterializedView> materializedViews = buildMaterializedViews(schema);
      List<Trigger> triggers = buildTriggers(schema);
      // Triggers that report a catalog but no schema are also collected at database level.
      // buildTriggers passes a null schema for scope "CATALOG", so such a trigger in catalog "C"
      // lands here, and it also stays in the schema's own trigger list through addTriggers below.
      for(Trigger trigger:triggers) {
  	  	if(trigger.getCatalogName() != null && trigger.getSchemaName() == null) {
  	  	  dbTriggers.add(trigger);
  	  	}
  	  }
      List<Synonym> synonyms = buildSynonyms(schema.getSynonyms());
      List<Sequence> sequences = buildSequences(schema);
      List<Procedure> procedures = buildProcedures(schema);
      List<Function> functions = buildFunctions(schema);
      List<com.dradedex.dbsim.model.Package> packages = buildPackages(schema);
      List<PackageBody> packageBodies = buildPackageBodies(schema);
      
      // The schema model's name can differ from the profile's name: it becomes null for MySQL or
      // unknown vendors, and it falls back to the database default schema when the profile has
      // none.
      String schemaName = nullIfSchemaNotSupported(profile, 
		  schema.getSchemaName(), database, dbDef);
      String catalogName = schema.getCatalogName();
      

      // Catalog name is taken from the profile unchanged, while the schema name is the adjusted
      // value computed above.
      Schema schemaModel = new SchemaBuilder()
            .addTables(tables)
            .withTheseViews(views)
            .withTheseMaterializedViews(materializedViews)
            .withTheseSequences(sequences)
            .addProcedures(procedures)
            .addFunctions(functions)
            .addPackages(packages)
            .addPackageBodies(packageBodies)
            .addTriggers(triggers)
            .addSynonyms(synonyms)
            .catalogName(catalogName)
            .name(schemaName)
            .create();

      schemaModels.add(schemaModel);
    }

    // The model is labelled "initial" and receives the per-schema models, the catalog-level
    // triggers and the public synonyms, together with the empty and null settings declared at the
    // top.
    DbModel model = new DbModelImpl("initial", schemaModels, dbTriggers, publicSynonyms, messages, dbModelChangeSets, matcher,
	    contexts, dbms, resourcesPath);
    return model;
  }

  /**
   * Decides the schema name for a schema model. A null vendor, or any vendor string containing
   * "MySQL" (case-sensitive), yields null. Otherwise the profile's name is kept, or the database
   * default from SchemaUtil is used when it is null. Example: vendor "MySQL 8.0" with schema "app"
   * gives null; vendor "Oracle" with a null name gives the default schema.
   */
  private static String nullIfSchemaNotSupported(DbProfile profile, String schemaName, Database database, DatabaseDef dbDef) {
	// no schema when the vendor is unknown or MySQL
	if(profile.getVendor() == null || profile.getVendor().contains("MySQL")) {
		return null;
	}
    
	// fall back to the default schema of the database
    if(schemaName != null) {
    	return schemaName;
    } else {
    	return SchemaUtil.getDbDefaultSchemaNameForDatabase(database, dbDef);
    }
  }

  /**
   * Tables take their schema name from each profile table itself, not from the enclosing
   * SchemaProfile.
   */
  private static List<Table> buildTables(SchemaProfile schema) {
    EList<com.dradedex.db.dbprofile.Table> profileTables = schema.getTables();
    List<Table> modelTables = Lists.newArrayList();

    for (com.dradedex.db.dbprofile.Table profileTable : profileTables) {
      modelTables.add(buildModelTableFrom(profileTable));
    }

    return modelTables;
  }

  /**
   * Materialized views get only the profile schema name and no catalog name.
   */
  private static List<MaterializedView> buildMaterializedViews(SchemaProfile schema) {
    EList<com.dradedex.db.dbprofile.MaterializedView> profileViews = schema.getMaterializedViews();
    String schemaName = schema.getSchemaName();

    List<MaterializedView> modelViews = Lists.newArrayList();

    for (com.dradedex.db.dbprofile.MaterializedView materializedView : profileViews) {
      modelViews.add(buildModelMaterializedViewFrom(materializedView, schemaName));
    }
    
    return modelViews;
  }

  /**
   * Each view gets the profile schema name; columns and remarks are handled in buildModelViewFrom.
   */
  private static List<View> buildViews(SchemaProfile schema) {
    EList<com.dradedex.db.dbprofile.View> profileViews = schema.getViews();
    String schemaName = schema.getSchemaName();

    List<View> modelViews = Lists.newArrayList();

    for (com.dradedex.db.dbprofile.View profileView : profileViews) {
      modelViews.add(buildModelViewFrom(profileView, schemaName));
    }

    return modelViews;
  }

  /**
   * Procedures appear in the profile as bare name strings; each one is paired with the schema's
   * catalog name and profile schema name.
   */
  private static List<Procedure> buildProcedures(SchemaProfile schema) {
    List<String> procedures = schema.getProcedures();
    String schemaName = schema.getSchemaName();
    String catalogName = schema.getCatalogName();

    List<Procedure> modelProcedures = Lists.newArrayList();

    for (String profileProcedure : procedures) {
      modelProcedures.add(buildModelProcedureFrom(profileProcedure,catalogName, schemaName));
    }

    return modelProcedures;
  }

  /**
   * Same name-to-object mapping as for procedures, here for functions.
   */
  private static List<Function> buildFunctions(SchemaProfile schema) {
    List<String> functions = schema.getFunctions();
    String schemaName = schema.getSchemaName();
    String catalogName = schema.getCatalogName();

    List<Function> modelFunctions = Lists.newArrayList();

    for (String profileFunction : functions) {
      modelFunctions.add(buildModelFunctionFrom(profileFunction, catalogName, schemaName));
    }
    return modelFunctions;
  }

  /**
   * Same name-to-object mapping, here for packages; the fully qualified type avoids a clash with
   * java.lang.Package.
   */
  private static List<com.dradedex.dbsim.model.Package> buildPackages(SchemaProfile schema) {
    List<String> packages = schema.getPackages();
    String schemaName = schema.getSchemaName();
    String catalogName = schema.getCatalogName();

    List<com.dradedex.dbsim.model.Package> modelPackages = Lists.newArrayList();

    for (String profilePackage : packages) {
      modelPackages.add(buildModelPackageFrom(profilePackage, catalogName, schemaName));
    }

    return modelPackages;
  }

  /**
   * Same name-to-object mapping, here for package bodies.
   */
  private static List<PackageBody> buildPackageBodies(SchemaProfile schema) {
    List<String> packageBodies = schema.getPackageBodies();
    String schemaName = schema.getSchemaName();
    String catalogName = schema.getCatalogName();

    List<PackageBody> modelPackageBodies = Lists.newArrayList();

    for (String profilePackageBody : packageBodies) {
      modelPackageBodies.add(buildModelPackageBodyFrom(profilePackageBody, catalogName, schemaName));
    }

    return modelPackageBodies;
  }

  /**
   * Scope is compared exactly and case-sensitively with "CATALOG". A null scope or any other value
   * is treated as schema-scoped. The null check comes first, so a missing scope never throws.
   */
  private static List<Trigger> buildTriggers(SchemaProfile schema) {
    EList<com.dradedex.db.dbprofile.Trigger> profileTriggers = schema.getTriggers();
    String schemaName = schema.getSchemaName();
    String catalogName = schema.getCatalogName();

    List<Trigger> modelTriggers = Lists.newArrayList();

    for (com.dradedex.db.dbprofile.Trigger profileTrigger : profileTriggers) {
    	if(profileTrigger.getScope() != null && profileTrigger.getScope().equals("CATALOG")) {
    		modelTriggers.add(buildModelTriggerFrom(profileTrigger, catalogName, null));
    	} else {
    		modelTriggers.add(buildModelTriggerFrom(profileTrigger, catalogName, schemaName));
    	}
    }

    return modelTriggers;
  }

  /**
   * Shared by profile-level and schema-level synonyms. Each synonym keeps the catalog and schema
   * stored on the profile entry, not those of an enclosing schema.
   */
  private static List<Synonym> buildSynonyms(EList<com.dradedex.db.dbprofile.Synonym> profileSynonyms) {
    List<Synonym> modelSynonyms = Lists.newArrayList();

    for (com.dradedex.db.dbprofile.Synonym profileSynonym : profileSynonyms) {
      modelSynonyms.add(buildModelSynonymFrom(profileSynonym));
    }

    return modelSynonyms;
  }

  /**
   * Sequences carry the schema's catalog name and profile schema name.
   */
  private static List<Sequence> buildSequences(SchemaProfile schema) {
    EList<com.dradedex.db.dbprofile.Sequence>  profileSequences = schema.getSequences();
    String schemaName = schema.getSchemaName();
    String catalogName = schema.getCatalogName();

    List<Sequence> modelSequences = Lists.newArrayList();

    for (com.dradedex.db.dbprofile.Sequence profileSequence : profileSequences) {
      modelSequences.add(buildModelSequenceFrom(profileSequence, catalogName, schemaName));
    }

    return modelSequences;
  }

  /**
   * Remarks text is passed twice to Remarks, for the view and for each column. Every column
   * default is wrapped as a STRING-typed DefaultValueImpl, whatever the column's SQL type.
   */
  private static View buildModelViewFrom(com.dradedex.db.dbprofile.View profileView, String schemaName) {
    Remarks remarks = new Remarks(profileView.getRemarks(), profileView.getRemarks());
    List<ColumnImpl> columns = Lists.newArrayList();
    for (Column column : profileView.getColumns()) {
      String columnRemarks = column.getRemarks();
      DefaultValueImpl defaultValue = new DefaultValueImpl(DefaultValue.TYPE.STRING, column.getDefaultValue());
      ColumnImpl ci = new ColumnImpl(column.getName(),
                                              column.getType(),
                                              column.isPrimaryKey(),
                                              column.isAutoInc(),
                                              defaultValue,
                                              new Remarks(columnRemarks, columnRemarks));
      columns.add(ci);
    }
    return new ViewImpl(profileView.getName(), schemaName, profileView.getDefinition(), columns, remarks);
  }

  /**
   * A materialized view keeps only its name, schema name and definition; no columns or remarks are
   * carried over.
   */
  private static MaterializedView buildModelMaterializedViewFrom(com.dradedex.db.dbprofile.MaterializedView materializedView, String schemaName) {
	  return new MaterializedViewImpl(materializedView.getName(), schemaName, materializedView.getDefinition());
  }
  
  /**
   * The disabled flag is copied so the model can tell enabled triggers from disabled ones.
   */
  private static Trigger buildModelTriggerFrom(com.dradedex.db.dbprofile.Trigger profileTrigger, String catalogName, String schemaName) {
    return new TriggerImpl(profileTrigger.getName(), catalogName, schemaName, profileTrigger.isDisabled());
  }

  private static Procedure buildModelProcedureFrom(String procedureName, String catalogName, String schemaName) {
    return new ProcedureImpl(procedureName, catalogName, schemaName);
  }

  private static Function buildModelFunctionFrom(String functionName, String catalogName, String schemaName) {
    return new FunctionImpl(functionName, catalogName, schemaName);
  }

  private static com.dradedex.dbsim.model.Package buildModelPackageFrom(String packageName, String catalogName, String schemaName) {
    return new PackageImpl(packageName, catalogName, schemaName);
  }

  private static PackageBody buildModelPackageBodyFrom(String packageBodyName, String catalogName, String schemaName) {
    return new PackageBodyImpl(packageBodyName, catalogName, schemaName);
  }

  /**
   * All eight synonym attributes are copied straight through: synonym name, catalog and schema,
   * target object name, catalog, schema and type, and the private flag.
   */
  private static Synonym buildModelSynonymFrom(com.dradedex.db.dbprofile.Synonym profileSynonym) {
    return new SynonymImpl(
          profileSynonym.getSynonymName(),
          profileSynonym.getSynonymCatalog(),
          profileSynonym.getSynonymSchema(),
          profileSynonym.getObjectName(),
          profileSynonym.getObjectCatalog(),
          profileSynonym.getObjectSchema(),
          profileSynonym.getObjectType(),
          profileSynonym.isPrivate());
  }

  /**
   * A sequence keeps only its name; the catalog and schema names come from the caller.
   */
  private static Sequence buildModelSequenceFrom(com.dradedex.db.dbprofile.Sequence profileSequence, String catalogName, String schemaName) {
    return new SequenceImpl(profileSequence.getName(), catalogName, schemaName);
  }

  /**
   * Builds one table model. Columns are converted in profile order, and a primary-key constraint
   * is created only when some column is flagged as primary key and the profile also supplies a
   * PrimaryKey. Indices and constraints are then collected by the helpers below and handed to
   * TableBuilder.
   */
  private static Table buildModelTableFrom(com.dradedex.db.dbprofile.Table profileTable) {
    String name = profileTable.getName();
    PrimaryKey primaryKey = profileTable.getPrimaryKey();
    int rowCount = profileTable.getRowCount();
    String storageOptions = profileTable.getStorageOptions();
    String tableRemarks = profileTable.getRemarks();
    List<ColumnImpl> newColumns = Lists.newArrayList();
    // Stays null when no column is flagged primary key or the profile has no PrimaryKey, so the
    // table is built without a pk.
    PkConstraint givenPk = null;

    for (Column column : profileTable.getColumns()) {
      String columnRemarks = column.getRemarks();
      // Defaults are stored as STRING values whatever the column type, matching the view
      // conversion.
      DefaultValueImpl defaultValue = new DefaultValueImpl(DefaultValue.TYPE.STRING, column.getDefaultValue());

      ColumnImpl ci = new ColumnImpl(column.getName(),
	    column.getType(),
	    column.isPrimaryKey(),
	    column.isAutoInc(),
	    defaultValue,
	    new Remarks(columnRemarks, columnRemarks));

      // The same constraint is rebuilt for each flagged column from the same PrimaryKey data, so
      // the result does not depend on which column comes last. Example: fieldnames [id, tenant]
      // give the column string "id,tenant".
      if (column.isPrimaryKey() && primaryKey != null) {
    	List<String> pkColumns = primaryKey.getFieldnames();
        String joinedName = StringUtils.join(pkColumns, ",");
        Index index = null;
        String indexName = primaryKey.getIndexName();
        String indexSchemaName = primaryKey.getIndexSchemaName();
        String indexCatalogName = primaryKey.getIndexCatalogName();
        // A backing index is attached only when the profile names one; it uses the primary key's
        // own index catalog and schema, plus the table name and the unjoined column list.
        if(indexName != null) {
          index = new IndexImpl(indexName,
        	  indexCatalogName,
        	  indexSchemaName,
        	  name,
        	  pkColumns);
        }
        
        givenPk = new PkConstraintImpl(primaryKey.getName(), name, joinedName, index);
      }
      newColumns.add(ci);
    }

    // Copied into an array because TableBuilder.columns takes ColumnImpl[]; the column order is
    // kept.
    ColumnImpl[] newColumnsArray = new ColumnImpl[newColumns.size()];
    for (int i = 0; i < newColumnsArray.length; i++) {
      newColumnsArray[i] = newColumns.get(i);
    }

    // Each helper starts from a fresh list per table, so nothing leaks between tables.
    Collection<Index> filteredIndices = fromProfile(profileTable);
    Collection<CheckConstraintImpl> filteredCheckConstraints = checkConstraintsFromProfileTable(profileTable);
    Collection<FkConstraintImpl> filteredFKConstraints = foreignKeyConstraintsFromProfileTable(profileTable);
    Collection<UniqueConstraintImpl> filteredUniqueConstraints = uniqueConstraintsFromProfileTable(profileTable);
    Collection<NotNullConstraintImpl> filteredNotNullConstraints = notNullConstraintsFromProfileTable(profileTable);

    // The schema name comes from the profile table rather than the adjusted schema-model name.
    return new TableBuilder()
          .withName(name)
          .withSchemaName(profileTable.getSchemaName())
          .rowCount(rowCount)
          .remarks(tableRemarks,tableRemarks)
          .storageOptions(storageOptions)
          .columns(newColumnsArray)
          .pk(givenPk)
          .indices(filteredIndices)
          .checkConstraints(filteredCheckConstraints)
          .fkConstraints(filteredFKConstraints)
          .uniqueConstraints(filteredUniqueConstraints)
          .notNullConstraints(filteredNotNullConstraints)
          .create();
  }

  /**
   * Profile indices can appear as several entries with the same name, each carrying one
   * definition. Entries that share a name are merged into a single IndexImpl. Example: (ix_a,
   * col1), (ix_a, col2), (ix_b, col1) become ix_a[col1, col2] and ix_b[col1]. Storage options come
   * from the first entry of each name only.
   */
  private static Collection<Index> fromProfile(com.dradedex.db.dbprofile.Table profileTable) {
    EList<com.dradedex.db.dbprofile.Index> eIndices = profileTable.getIndices();
    Collection<Index> indices = Lists.newArrayList();
    for (com.dradedex.db.dbprofile.Index index : eIndices) {
      boolean found = matchPreviousIndex(indices, index);
      if (found) {
    	continue;
      }

      // The first definition is wrapped in a new mutable list so that matchPreviousIndex can later
      // append more definitions through getColumns().
      Index newIndex = new IndexImpl(index.getName(),
    		profileTable.getCatalogName(),
    		profileTable.getSchemaName(),
    		profileTable.getName(),
    		Lists.newArrayList(index.getDefinition()), 
    		index.getStorageOptions());
        indices.add(newIndex);
    }
    return indices;
  }

  /**
   * Scans the indices built so far for an exact, case-sensitive name match. On a match it appends
   * the entry's definition unless that definition is already listed, so repeated definitions are
   * kept only once. It stops at the first match and returns whether a match was found.
   */
  private static boolean matchPreviousIndex(Collection<Index> indices, com.dradedex.db.dbprofile.Index index) {
    boolean found = false;
    for (Index idx : indices) {
    	if (!idx.getName().equals(index.getName())) {
    		continue;
    	}
	      
    	found = true;
    	if (!idx.getColumns().contains(index.getDefinition())) {
    		idx.getColumns().add(index.getDefinition());
    	}
    break;
    }
    return found;
  }

  /**
   * Each check constraint takes its table name from the constraint entry itself, along with its
   * definition and disabled flag.
   */
  private static Collection<CheckConstraintImpl> checkConstraintsFromProfileTable(com.dradedex.db.dbprofile.Table profileTable) {
	Collection<CheckConstraintImpl> checkConstraints = Lists.newArrayList();
	EList<CheckConstraint> eCheckConstraints = profileTable.getCheckConstraints();
	for(CheckConstraint eCheckConstraint : eCheckConstraints) {
      CheckConstraintImpl checkConstraint = new CheckConstraintImpl(eCheckConstraint.getName(), 
    		  eCheckConstraint.getTableName(), 
    		  eCheckConstraint.getDefinition(), 
    		  eCheckConstraint.isDisabled());
	  checkConstraints.add(checkConstraint);
	}
	return checkConstraints;
  }
  
  /**
   * Only the constraint name is carried over; the three remaining constructor arguments are passed
   * as null.
   */
  private static Collection<FkConstraintImpl> foreignKeyConstraintsFromProfileTable(com.dradedex.db.dbprofile.Table profileTable) {
	Collection<FkConstraintImpl> fkConstraints = Lists.newArrayList();
	EList<ForeignKeyConstraint> eFkConstraints = profileTable.getFkConstraints();
	
	for(ForeignKeyConstraint eFkConstraint : eFkConstraints) {
      FkConstraintImpl fkConstraint = new FkConstraintImpl(eFkConstraint.getName(),
	      null,
	      null,
	      null);
      fkConstraints.add(fkConstraint);
    }
    return fkConstraints;
  }
  
  /**
   * The constructor takes the definition first and the name second, the reverse of the other
   * constraint types.
   */
  private static Collection<NotNullConstraintImpl> notNullConstraintsFromProfileTable(com.dradedex.db.dbprofile.Table profileTable) {
	Collection<NotNullConstraintImpl> notNullConstraints = Lists.newArrayList();
	EList<NotNullConstraint> eNotNullConstraints = profileTable.getNotNullConstraints();
	for(NotNullConstraint eNotNullConstraint : eNotNullConstraints) {
		NotNullConstraintImpl notNullConstraint = new NotNullConstraintImpl(eNotNullConstraint.getDefinition(), 
    		eNotNullConstraint.getName());
		notNullConstraints.add(notNullConstraint);
	}
	return notNullConstraints;
  }
  
  /**
   * The table name comes from the enclosing profile table, the third argument is null, and the
   * backing index name and schema come from the constraint entry.
   */
  private static Collection<UniqueConstraintImpl> uniqueConstraintsFromProfileTable(com.dradedex.db.dbprofile.Table profileTable) {
	Collection<UniqueConstraintImpl> uniqueConstraints = Lists.newArrayList();
	EList<UniqueConstraint> eUniqueConstraints = profileTable.getUniqueConstraints();
	for(UniqueConstraint eUniqueConstraint : eUniqueConstraints) {
	  UniqueConstraintImpl uniqueConstraint = new UniqueConstraintImpl
	    		(profileTable.getName(), 
		    	  eUniqueConstraint.getName(), 
		    	  null, 
		    	  eUniqueConstraint.getForIndexName(),
		    	  eUniqueConstraint.getForIndexSchema());
	  uniqueConstraints.add(uniqueConstraint);
	}
	return uniqueConstraints;
	
  }

}
