/*
 * Converts schema names into Liquibase CatalogAndSchema objects, opens per-catalog database
 * connections from a project database definition, and builds one merged snapshot across several
 * catalogs. Qualified names are split on dots, with the first two pieces becoming catalog and
 * schema. The strict methods throw ValidationException when there is no dot, while
 * splitToCatalogAndSchema also accepts a bare schema. createMultiCatalogDatabaseSnapshot ties the
 * pieces together: createCatalogSchemaMap groups the example schemas by catalog, and
 * createDatabaseConnection with createNewDatabaseDef produces a connection whose databaseName is
 * that catalog. The per-catalog snapshots are then merged into one result. All methods are static
 * and share no state.
 */
package com.dradedex.hammer.core.snapshot.api;

import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.Schema;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.connectionservice.BasicProviderSetter;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.diff.DiffDatabase;
import com.dradedex.hammer.core.diff.OfflineDiffDatabase;
import com.dradedex.hammer.core.forecast.ProviderSetter;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.CatalogAndSchema;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.database.ObjectQuotingStrategy;
import liquibase.diff.compare.CompareControl.ComputedSchemas;
import liquibase.diff.compare.CompareControl.SchemaComparison;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseParseException;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.snapshot.EmptyDatabaseSnapshot;
import liquibase.snapshot.InvalidExampleException;
import liquibase.snapshot.SnapshotControl;
import liquibase.snapshot.SnapshotGeneratorFactory;
import liquibase.snapshot.SnapshotListener;
import liquibase.util.StringUtils;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class CatalogAndSchemaUtil {


    /**
     * Wraps each name in a new project Schema and delegates, so every result takes the catalog of
     * examples[0]; the name is set whole, so a qualified name such as "C.s" becomes the schema
     * name as it stands.
     */
    public static CatalogAndSchema[] getCatalogAndSchemasByNames(Collection<String> schemaNames, CatalogAndSchema[] examples) {
        List<Schema> schemas = Lists.newArrayList();
        for (String schemaName : schemaNames) {
            Schema schema = ProjectFactory.eINSTANCE.createSchema();
            splitToCatalogAndSchema(schemaName);
            schema.setName(schemaName);
            schemas.add(schema);
        }
        return getCatalogAndSchemas(schemas, examples);
    }

    
    /**
     * Every resulting entry gets the catalog of the first example, whatever schema it came from,
     * so examples must hold at least one element or indexing it throws. Only the local parameter
     * is reassigned, so the caller's array is left as it was.
     */
    public static CatalogAndSchema[] getCatalogAndSchemas(Collection<Schema> schemas, CatalogAndSchema[] examples) {
        List<CatalogAndSchema> listOfSchemas = Lists.newArrayList();
        String catalogName = examples[0].getCatalogName();

        for (Schema schema : schemas) {
            listOfSchemas.add(new CatalogAndSchema(catalogName, schema.getName()));
        }

        examples = listOfSchemas.toArray(new CatalogAndSchema[0]);

        return examples;
    }

    /**
     * Passing a null database skips property expansion in the overload below, so schema names are
     * split exactly as stored in the project.
     */
    public static CatalogAndSchema[] getCatalogAndSchemas(Project project) throws ValidationException {
        return getCatalogAndSchemas(null, project);
    }

    /**
     * Resolves the project's schema names into catalog/schema pairs, keeping project order.
     */
    public static CatalogAndSchema[] getCatalogAndSchemas(Database database, Project project) throws ValidationException {
        List<CatalogAndSchema> catalogAndSchemaList = Lists.newArrayList();
        CatalogAndSchema[] examples;
        List<Schema> schemas = project.getSchemas();
        Collection<String> schemaStringList = new ArrayList<>();

        for (Schema schema : schemas) {
            schemaStringList.add(schema.getName());
        }

        // Expansion needs both a database and a configured expander; if either is missing, the raw
        // names are used.
        if (database != null) {
            PropertyExpander propertyExpander = project.getPropertyExpander();
            if (propertyExpander != null) {
                schemaStringList = propertyExpander.expandPropertyExpressions(database, schemaStringList);
            }
        }

        for (String schemaNameString : schemaStringList) {
            // Only the first two dot-separated parts are used: "SALES.dbo" gives catalog SALES and
            // schema dbo, "a.b.c" gives a and b, and a name without a dot is rejected.
            String[] parts = schemaNameString.split("\\.");

            if (parts.length < 2) {
                throw new ValidationException("In projects with multiCatalog=true, both catalog and schema must be properly specified. Invalid catalog/schema: " + schemaNameString);
            }
            String catalogName = parts[0];
            String schemaName = parts[1];
            catalogAndSchemaList.add(new CatalogAndSchema(catalogName, schemaName));
        }

        examples = catalogAndSchemaList.toArray(new CatalogAndSchema[0]);

        return examples;
    }

    /**
     * Strict counterpart of splitToCatalogAndSchemaList: it stops with ValidationException at the
     * first name that lacks a catalog part.
     */
    public static CatalogAndSchema[] getCatalogAndSchemas(Collection<String> catalogAndSchemaNames) throws ValidationException {
        List<CatalogAndSchema> catalogAndSchemaList = Lists.newArrayList();
        CatalogAndSchema[] examples;

        for (String catalogAndSchemaName : catalogAndSchemaNames) {
            CatalogAndSchema catalogAndSchemaObj = getCatalogAndSchema(catalogAndSchemaName);
            catalogAndSchemaList.add(catalogAndSchemaObj);
        }

        examples = catalogAndSchemaList.toArray(new CatalogAndSchema[0]);

        return examples;
    }

    /**
     * Example: "HR.public" yields catalog HR and schema public, while "public" alone throws
     * ValidationException.
     */
    public static CatalogAndSchema getCatalogAndSchema(String qualifiedSchemaName) throws ValidationException {
        String[] parts = qualifiedSchemaName.split("\\.");
        if (parts.length < 2) {
            throw new ValidationException("In projects with multiCatalog=true, both catalog and schema must be properly specified. " +
                            "Invalid catalog/schema: " + qualifiedSchemaName);
        }
        String catalogName = parts[0];
        String schemaName = parts[1];

        return new CatalogAndSchema(catalogName, schemaName);
    }

    /**
     * A null collection yields an empty list rather than null; each name goes through the lenient
     * split below.
     */
    public static List<CatalogAndSchema> splitToCatalogAndSchemaList(Collection<String> schemaNames) {
        List<CatalogAndSchema> catalogAndSchemaList = new ArrayList<>();
        if (schemaNames != null) {
            for (String schema : schemaNames) {
                catalogAndSchemaList.add(splitToCatalogAndSchema(schema));
            }
            return catalogAndSchemaList;
        } else {
            return catalogAndSchemaList;
        }
    }

    /**
     * Lenient split: "C.s" gives catalog C and schema s, "s" gives a null catalog and schema s,
     * and a name with three or more parts, such as "a.b.c", leaves both parts null.
     */
    public static CatalogAndSchema splitToCatalogAndSchema(String schemaName) {
        String cName = null, sName = null;
        String[] parts = schemaName.split("\\.");
        if (parts.length == 2) {
            cName = parts[0];
            sName = parts[1];
        } else if (parts.length == 1) {
            sName = parts[0];
        }
        return new CatalogAndSchema(cName, sName);
    }


    /**
     * The LinkedHashSet drops repeated catalogs while keeping first-seen order, so ["A.x", "B.y",
     * "A.z"] returns [A, B]. Any name without a catalog throws.
     */
    public static List<String> getCatalogNames(Collection<String> catalogAndSchemaNames) throws ValidationException {
        Set<String> catalogNames = new LinkedHashSet<>();
        for (String catalogAndSchemaName : catalogAndSchemaNames) {
            CatalogAndSchema catalogAndSchema = getCatalogAndSchema(catalogAndSchemaName);
            catalogNames.add(catalogAndSchema.getCatalogName());
        }

        return new ArrayList<>(catalogNames);
    }

    
    /**
     * Connects to the catalog named databaseName through a copy of dbDef. For a
     * DelayedCredentialDbDef with a credential provider, the provider is given to the copy before
     * the connection is built and is set again on the original afterwards. Both steps are skipped
     * when the provider or providerSetter is null.
     */
    public static Database createDatabaseConnection(DatabaseDef dbDef, String databaseName, final ProviderSetter providerSetter) throws DatabaseException {
        DatabaseDef connectionDbdef = createNewDatabaseDef(dbDef, databaseName);

        CredentialProvider credentialProvider = null;
        if (dbDef instanceof DelayedCredentialDbDef) {
            credentialProvider = ((DelayedCredentialDbDef)dbDef).getCredentialProvider();
            if (credentialProvider != null && providerSetter != null) {
                // Add provider to the namesake dbdef
                providerSetter.setProvider(connectionDbdef, credentialProvider);
            }
        }

        Database database = DatabaseBuilder.buildDatabase(connectionDbdef);

        if (credentialProvider != null && providerSetter != null) {
            // Add provider to the original dbdef
            providerSetter.setProvider(dbDef, credentialProvider);
        }
        
        return database;
    }

    /**
     * Returns a copy of dbDef whose databaseName feature holds the given name. EcoreUtil.copy
     * makes the copy first, so the eSet below changes only the copy and not dbDef.
     */
    public static DatabaseDef createNewDatabaseDef(DatabaseDef dbDef, String databaseName) throws DatabaseException {
        DatabaseDef connectionDbdef = (DatabaseDef) EcoreUtil.copy(dbDef);

        // Property expressions in the name are expanded only when dbDef is contained in a Project;
        // otherwise the name is stored unexpanded.
        if (SchemaUtil.schemaNameHasProperty(databaseName)) {
            if (dbDef.eContainer() instanceof Project) {
                Project project = (Project) dbDef.eContainer();
                PropertyExpander expander = project.getPropertyExpander();
                // Without a project expander, one is built from the project plus dbDef's contexts
                // and labels.
                if (expander == null) {
                    expander = new SchemaPropertyExpander(project, new Contexts(dbDef.getContexts()), new LabelExpression(dbDef.getLabels()));
                }

                // A simple Database is built from the original definition for the expander to
                // resolve against, and the first expanded value replaces databaseName.
                Database database = DatabaseBuilder.buildDatabaseSimple(dbDef);
                databaseName = expander.expandPropertyExpressions(database, Collections.singletonList(databaseName)).iterator().next();
            }
        }

        // The feature is looked up by name on the copy's EClass; if the type has no such feature,
        // the method throws DatabaseException instead of returning a definition without the
        // catalog.
        EStructuralFeature esf = connectionDbdef.eClass().getEStructuralFeature("databaseName");
        if (esf != null) {
            connectionDbdef.eSet(esf, databaseName);
        } else {
            throw new DatabaseException("Unable to create database connection for database ${dbDef.getName()}");
        }
        return connectionDbdef;
    }

    /**
     * Groups schema names by catalog, keeping the order in which catalogs and schemas first
     * appear: [C1.a, C2.b, C1.c] gives {C1=[a, c], C2=[b]}. A null catalog name becomes its own
     * key, since LinkedHashMap accepts null keys.
     */
    public static Map<String, List<String>> createCatalogSchemaMap(CatalogAndSchema[] examples) {
        Map<String, List<String>> mapOfCatalogSchema = Maps.newLinkedHashMap();
        for (CatalogAndSchema catalogAndSchema : examples) {
            String catalogName = catalogAndSchema.getCatalogName();


            List<String> schemaList = mapOfCatalogSchema.get(catalogName);
            if (schemaList == null) {
                schemaList = Lists.newArrayList();
                mapOfCatalogSchema.put(catalogName, schemaList);
            }
            schemaList.add(catalogAndSchema.getSchemaName());


        }
        return mapOfCatalogSchema;
    }


    // Returns multiple values: the schema comparisons and the target schemas
    public static ComputedSchemas computeSchemas(String schemaNames, String referenceSchemaNames, String outputSchemaNames, String defaultCatalogName, String defaultSchemaName,
                                     String referenceDefaultCatalogName, String referenceDefaultSchemaName, Database database) {


        // If only one of schemaNames and referenceSchemaNames is given, it is copied to the other
        // so the target and reference lists line up.
        if (schemaNames != null || referenceSchemaNames != null) {
            if (schemaNames == null && referenceSchemaNames != null) {
                schemaNames = referenceSchemaNames;
            } else if (schemaNames != null && referenceSchemaNames == null) {
                referenceSchemaNames = schemaNames;
            }
        }
        // With no schema lists but an output list, the default schema is used for both sides:
        // defaultSchemaName if given, else the database's default.
        if (schemaNames == null && outputSchemaNames != null) {
            if (defaultSchemaName == null) {
                schemaNames = database.getDefaultSchemaName();
            } else {
                schemaNames = defaultSchemaName;
            }
            referenceSchemaNames = schemaNames;
        }

        ComputedSchemas returnObj = new ComputedSchemas();
        // From here schemaNames is non-null as well, because every path above that sets
        // referenceSchemaNames also sets schemaNames.
        if (referenceSchemaNames != null) {
            List<SchemaComparison> schemaComparisons = new ArrayList<>();
            List<CatalogAndSchema> referenceSchemas = new ArrayList<>();
            List<CatalogAndSchema> targetSchemas = new ArrayList<>();

            List<String> splitReferenceSchemaNames = StringUtils.splitAndTrim(referenceSchemaNames, ",");
            List<String> splitSchemaNames = StringUtils.splitAndTrim(schemaNames, ",");
            // A blank outputSchemaNames is trimmed to null before splitting; the null checks below
            // treat a missing output list as no output renaming.
            List<String> splitOutputSchemaNames = StringUtils.splitAndTrim(StringUtils.trimToNull(outputSchemaNames), ",");
            // The lists must be the same length because entries are paired by index: the i-th
            // reference schema is compared with the i-th target schema and takes the i-th output
            // name.
            if (splitReferenceSchemaNames.size() != splitSchemaNames.size()) {
                throw new UnexpectedLiquibaseException("You must specify the same number of schemas in --schemas and --referenceSchemas");
            }
            if ((splitOutputSchemaNames != null) && (splitOutputSchemaNames.size() != splitSchemaNames.size())) {
                throw new UnexpectedLiquibaseException("You must specify the same number of schemas in --schemas and --outputSchemasAs");
            }

            for (int i = 0; i < splitReferenceSchemaNames.size(); i++) {
                final String referenceSchema = splitReferenceSchemaNames.get(i);
                final String targetSchema = splitSchemaNames.get(i);
                String outputSchema = null;
                if (splitOutputSchemaNames != null) {
                    outputSchema = splitOutputSchemaNames.get(i);
                }

                // Each entry is read as catalog.schema, and both parts are indexed, so an entry
                // needs at least one dot.
                String[] targetParts = targetSchema.split("\\.");
                String[] referenceParts = referenceSchema.split("\\.");

                // customize(database) adapts each name to the database before it goes into both
                // the comparison and the target arrays.
                CatalogAndSchema correctedTargetSchema = new CatalogAndSchema(targetParts[0], targetParts[1]).customize(database);
                CatalogAndSchema correctedReferenceSchema = new CatalogAndSchema(referenceParts[0], referenceParts[1]).customize(database);
                SchemaComparison comparison = new SchemaComparison(correctedReferenceSchema, correctedTargetSchema);
                comparison.setOutputSchemaAs(outputSchema);

                schemaComparisons.add(comparison);
                referenceSchemas.add(correctedReferenceSchema);
                targetSchemas.add(correctedTargetSchema);
            }

            returnObj.finalSchemaComparisons = schemaComparisons.toArray(new SchemaComparison[schemaComparisons.size()]);
            returnObj.finalTargetSchemas = targetSchemas.toArray(new CatalogAndSchema[targetSchemas.size()]);

            return returnObj;
        } else {
            // With no schema lists at all, one comparison is made between the reference defaults
            // and the target defaults, any of which may be null.
            returnObj.finalSchemaComparisons = new SchemaComparison[]{new SchemaComparison(new CatalogAndSchema(referenceDefaultCatalogName, referenceDefaultSchemaName), new CatalogAndSchema(defaultCatalogName, defaultSchemaName))};
            returnObj.finalTargetSchemas = new CatalogAndSchema[]{new CatalogAndSchema(defaultCatalogName, defaultSchemaName)};
            return returnObj;
        }
    }

    public static SnapshotControl createSnapshotControl(Database originalDatabase, SnapshotListener listener) {
        SnapshotControl control = new SnapshotControl(originalDatabase);
        // The listener is attached only when one is given; otherwise the control keeps its own
        // setting.
        if (listener != null) {
            control.setSnapshotListener(listener);
        }
        return control;
    }

    /**
     * Takes one snapshot per catalog found in examples and merges them into a single snapshot tied
     * to originalDatabase.
     */
    public static DatabaseSnapshot createMultiCatalogDatabaseSnapshot(DatabaseDef dbDef,
            DiffDatabase diffDatabase,
            Database originalDatabase, 
            final SnapshotListener listener, CatalogAndSchema[] examples)
            throws DatabaseException, InvalidExampleException, FileNotFoundException, LiquibaseParseException {
        EmptyDatabaseSnapshot snapshot = new EmptyDatabaseSnapshot(originalDatabase);
        List<DatabaseSnapshot> snapshotObjects = Lists.newArrayList();

        SnapshotGeneratorFactory snapshotGenerator = SnapshotGeneratorFactory.getInstance();

        // We may have different catalogs in each schema name, so we need to process catalog and schema name individually
        // Create multiple example CatalogAndSchema objects so that we can create one connection per catalog and process multiple schema names one by one for that
        // particular connection.
        Map<String, List<String>> mapOfCatalogSchema = createCatalogSchemaMap(examples);

        // The map's order, which is the first appearance of each catalog, decides both the
        // connection order and the merge order.
        for (Map.Entry<String, List<String>> entry : mapOfCatalogSchema.entrySet()) {
            String catalogName = entry.getKey();
            List<String> schemaNameValues = entry.getValue();
            List<CatalogAndSchema> singleCatalogSchemas = Lists.newArrayList();

            for (String schemaName : schemaNameValues) {
                singleCatalogSchemas.add(new CatalogAndSchema(catalogName, schemaName));
            }

            CatalogAndSchema[] catalogAndSchemas = singleCatalogSchemas.toArray(new CatalogAndSchema[0]);
            //------------- FILL IN THE SNAPSHOT ----------- //
            Database connectionDatabase = null;
            try {
                final ProviderSetter providerSetter = new BasicProviderSetter();
                // An OfflineDiffDatabase opens its own connection for each catalog. Otherwise a
                // fresh connection is made whose databaseName is this catalog, read from the first
                // entry because every entry in this group shares it.
                connectionDatabase = (diffDatabase instanceof OfflineDiffDatabase) ? 
                        diffDatabase.openDatabaseConnection() : (createDatabaseConnection(dbDef, catalogAndSchemas[0].getCatalogName(), providerSetter));


                SnapshotControl control = CatalogAndSchemaUtil.createSnapshotControl(connectionDatabase, listener);
                // Set on the connection before createSnapshot runs, so object names used during
                // this snapshot are quoted.
                connectionDatabase.setObjectQuotingStrategy(ObjectQuotingStrategy.QUOTE_ALL_OBJECTS);
                DatabaseSnapshot connectionSnapshot = snapshotGenerator.createSnapshot(catalogAndSchemas, connectionDatabase, control);
                snapshotObjects.add(connectionSnapshot);
            } finally {
                //-------- CLOSE CONNECTION ASAP ----------//
                if (connectionDatabase != null) {
                    // Closed in finally so a failed snapshot still releases this catalog's
                    // connection before the next catalog starts or the exception propagates.
                    connectionDatabase.close();
                }
            }
        }

        // Merging happens only after every per-catalog connection has been closed, and it follows
        // catalog order.
        for (int i = 0; i < snapshotObjects.size(); i++) {
            snapshot.merge(snapshotObjects.get(i));
        }
        return snapshot;
    }
}
