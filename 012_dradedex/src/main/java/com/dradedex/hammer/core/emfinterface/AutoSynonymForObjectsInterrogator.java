/*
 * Describes a change that automatically manages synonyms for objects in a set of schemas, driven
 * by rules that hold comma-separated schema strings. The impacted schema text merges the object
 * schemas of all rules. The description also works out the synonym schemas and falls back to the
 * project's managed schemas. Call setManagedSchemas before getDescription for those fallbacks to
 * have content; until then the managed set is empty and the project counts as multi-schema.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.PermissionOrSynonymRuleType;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class AutoSynonymForObjectsInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    
    AutoSynonymForObjectsType change;
    /**
     * True only when the managed set holds exactly one schema after trimming and deduplication;
     * set by setManagedSchemas.
     */
    private boolean isSingleSchemaProject;
    /**
     * Builds up across calls to setManagedSchemas; nothing clears it.
     */
    private Set<String> managedSchemas = new HashSet<String>();
    
    public AutoSynonymForObjectsInterrogator(Object autoSynonymForObjectsChange) {
        this.change = (AutoSynonymForObjectsType) autoSynonymForObjectsChange;
    }
    
    @Override
    public EObject getChange() {
        return change;
    }
    
    @Override
    public String getTableName() {
        return null;
    }
    
    @Override
    public String getImpactedSchemaName() {
        // A HashSet, so a schema named by several rules appears once and the joined order is not
        // fixed; with no rules the result is an empty string.
        Set<String> impactedSchemas = new HashSet<String>();
        EList<PermissionOrSynonymRuleType> rules = change.getRules();
        for (PermissionOrSynonymRuleType rule : rules) {
            String objectSchemasString = rule.getObjectSchemas();
            impactedSchemas.addAll(extract(objectSchemasString));
        }
        String impactedSchemasString = StringUtils.join(impactedSchemas, ", ");
        return impactedSchemasString;
    }
    
    @Override
    public List<String> getPath() {
        return null;
    }
    
    @Override
    public String getDescription() {
        EList<PermissionOrSynonymRuleType> rules = change.getRules();
        Set<String> synonymSchemas = new HashSet<String>();
        Set<String> objectSchemas = new HashSet<String>();
        for (PermissionOrSynonymRuleType rule : rules) {
            
            // A rule with a non-blank synonym schema string adds those schemas, and any other rule
            // adds the PUBLIC marker, so the set can hold both.
            if (managesPrivateSynonyms(rule)) {
                String ruleSynonymSchemaString = rule.getSynonymSchemas();
                synonymSchemas.addAll(extract(ruleSynonymSchemaString));
            } else {
                // this is assuming that we want to manage public synonyms if a synonym schema string was not specified.
                synonymSchemas.add("-PUBLIC-");
            }
            
            // In a single-schema project, each rule contributes the one managed schema, whatever
            // the rule itself lists.
            if (isSingleSchemaProject) {
                objectSchemas.addAll(managedSchemas);
            } else {
                String ruleObjectSchemaString = rule.getObjectSchemas();
                // An empty or null object schema string stands for all managed schemas.
                if (StringUtils.isEmpty(ruleObjectSchemaString)) {
                    // the managed schemas is a Set<String> and not a List<String>, otherwise we would insert duplicates here.
                    objectSchemas.addAll(managedSchemas);
                } else {
                    objectSchemas.addAll(extract(ruleObjectSchemaString));
                }
            }
        }
        
        String template = "Automatically managing synonyms in <DradedexSQL>[%s]</DradedexSQL> for objects in <DradedexSQL>[%s]</DradedexSQL>.";
        // Both sets are joined with a bare comma, unlike the ", " of the impacted schema text. For
        // example, a rule with objects hr,fin and no synonym schemas gives [-PUBLIC-] and [hr,fin]
        // in some order.
        String result = String.format(template, StringUtils.join(synonymSchemas, ","), StringUtils.join(objectSchemas, ","));
        return result;
    }
    
    /**
     * Each name is trimmed, and a blank one is stored as THE DEFAULT SCHEMA, so " hr " and "hr"
     * count as one schema and "" counts as the default. A null element throws NullPointerException
     * at trim.
     */
    public void setManagedSchemas(Collection<String> schemas) {
        for (String schema : schemas) {
            if (StringUtils.isBlank(schema.trim())) {
                managedSchemas.add("THE DEFAULT SCHEMA");
            } else {
                managedSchemas.add(schema.trim());
            }
        }
        
        // Recomputed after each call from the whole accumulated set; for example, hr and then fin
        // in two calls gives two schemas and false.
        isSingleSchemaProject = (managedSchemas.size() == 1) ? true : false;
    }
    
    private boolean managesPrivateSynonyms(PermissionOrSynonymRuleType rule) {
        String synonymSchemas = rule.getSynonymSchemas();
        boolean notBlank = StringUtils.isNotBlank(synonymSchemas);
        return notBlank;
    }
    
    /**
     * Splits on commas and trims each piece, so duplicates collapse and null gives an empty set.
     * Inner empty pieces survive as empty strings ("hr,,fin" gives hr, fin and ""), while trailing
     * ones are dropped by split.
     */
    private Set<String> extract(String csvSchemasString) {
        Set<String> extractedSchemas = new HashSet<String>();
        if (csvSchemasString != null) {
            String[] split = csvSchemasString.split(",");
            ArrayList<String> objectSchemas = Lists.newArrayList(split);
            for (String objectSchema : objectSchemas) {
                extractedSchemas.add(objectSchema.trim());
            }
            return extractedSchemas;
        } else {
            return extractedSchemas;
        }
    }
    
}
