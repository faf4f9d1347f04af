package com.dradedex.hammer.core.forecast;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Function;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Procedure;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.dbsim.model.Table;

import java.io.PrintStream;
import java.util.Collection;
import java.util.List;

/**
 * Static helpers to look up and print parts of a simulated database model.
 */
public class DbModelUtil {

    /**
     * Return the table specified by catalogName, schemaName and tableName if it exists.
     * 
     * If no schema matches catalogName and schemaName, the first schema of the model is searched.
     * 
     * @param db the model to search
     * @param catalogName
     * @param schemaName
     * @param tableName
     * @return the matching table, or null if none is found
     */
    public static Table findTable(DbModel db, String catalogName, String schemaName, String tableName) {
        Schema schema = db.getSchema(catalogName, schemaName);
        if (schema == null) {
            // Fallback lets unqualified or unknown schema names resolve to the model's first
            // schema.
            schema = db.getFirstSchema();
        }

        // A model without schemas yields null rather than failing.
        if (schema != null) {
            OperationsNameMatcher nameMatcher = db.getOperationsNameMatcher();
            for (Table t : schema.getTables()) {
                // Names are compared with the model's own matcher, so the comparison rules follow
                // the database (such as case handling) rather than plain string equality.
                if (nameMatcher.identifierEquals(t.getName(), tableName)) {
                    return t;
                }
            }
        }

        return null;
    }
    
    /**
     * Write a string representation of the model to the specified stream
     * @param description of the model
     * @param model the model to dump
     * @param out the output stream to dump to, could be System.out or a file (PrintStream)
     */
    public static void dumpModel(String description, DbModel model, PrintStream out) {

        out.printf("------------------------------------------------------------------------%n");
        // Identity hash codes are printed so that distinct objects with the same name can be told
        // apart between dumps.
        out.printf("Model: %s (%s)%n", description, Integer.toHexString(model.hashCode()));

        Collection<Synonym> synonyms;
        
        // Print the publicSynonyms
        synonyms = model.getSynonyms();
        for( Synonym synonym : synonyms ) {
            out.printf("  Public Synonym: %s (%s)%n", synonym.getSynonymName(), Integer.toHexString(synonym.hashCode()));
        }

        // Now let's iterate over every schema, tables
        for( Schema schema : model.getSchemas() ) {
            out.printf("  Schema: %s (%s)%n", schema.getName(), Integer.toHexString(schema.hashCode()));
            Collection<? extends Table> tables = schema.getTables();
           
            Collection<Function> functions = schema.getFunctions();
            List<Index> indices = schema.getIndices();
            Collection<com.dradedex.dbsim.model.Package> packages = schema.getPackages();
            Collection<Procedure> procedures = schema.getProcedures();
            synonyms = schema.getSynonyms();
            
            for( Table table : tables ) {
                out.printf("    Table  : %s (%s)%n", table.getName(), Integer.toHexString(table.hashCode()));
            }
            for( Function function: functions ) {
                out.printf("    Functions : %s (%s)%n", function.getName(), Integer.toHexString(function.hashCode()));
            }
            for( Index index: indices) {
                out.printf("    Index  : %s (%s)%n", index.getName(), Integer.toHexString(index.hashCode()));
            }
            for( com.dradedex.dbsim.model.Package pkg: packages) {
                out.printf("    Package  : %s (%s)%n", pkg.getName(), Integer.toHexString(pkg.hashCode()));
            }
            for( Procedure procedure: procedures) {
                out.printf("    Procedure : %s (%s)%n", procedure.getName(), Integer.toHexString(procedure.hashCode()));
            }            
            for( Synonym synonym : synonyms ) {
                out.printf("    Synonym: %s (%s)%n", synonym.getSynonymName(), Integer.toHexString(synonym.hashCode()));
            }
        }
    }
}
