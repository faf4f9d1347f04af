/*
 * Holds an in-memory database model: a name, its schemas, and the triggers, synonyms, messages and
 * change sets copied from the caller's collections when the object is built. Schemas go into an
 * unmodifiable map that keeps insertion order. The key is "catalog::schema" when a catalog is set
 * and the bare schema name otherwise. getSchema rebuilds the same key shape for catalog-qualified
 * lookups. Every name comparison goes through the OperationsNameMatcher passed in, so lookup case
 * rules follow it. The constructor rejects an empty schema collection, which lets the first-schema
 * lookups call iterator().next() without checking for an empty map.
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
import com.google.common.collect.Maps;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class DbModelImpl implements DbModel {
    /**
     * Used as both the model name and the single schema name by the matcher-only constructor.
     */
    private static final String EMPTY = "empty";

    private String modelName;
    /**
     * Replaced by an unmodifiable map in the constructor; its first entry is the first schema
     * given.
     */
    private Map<String, Schema> schemas = null;
    private List<DbSimMessage> messages = Lists.newArrayList();
    private List<DbModelChangeSet> modelChangeSets = Lists.newArrayList();
    private OperationsNameMatcher operationsNameMatcher;
    private String contexts;
    private String dbms;
    /**
     * The getters return this list and the synonym set directly, so edits made by callers change
     * the model.
     */
    private List<Trigger> triggers = Lists.newArrayList();
    private Set<Synonym> synonyms = new HashSet<Synonym>();
    private File resourcesPath;

    public DbModelImpl(String modelName,
            Collection<Schema> schemas,
            Collection<Trigger> triggers,
            Collection<Synonym> synonyms,
            Collection<DbSimMessage> messages,
            List<DbModelChangeSet> modelChangeSets,
            OperationsNameMatcher operationsNameMatcher,
            String contexts,
            String dbms,
            File resourcesPath) {
        this.modelName = modelName;

        this.schemas = buildSchemaMap(schemas);

        // addAll fills the model's own collections, so later changes to the caller's collections
        // don't reach the model; every collection argument must be non-null.
        this.triggers.addAll(triggers);
        this.synonyms.addAll(synonyms);
        this.messages.addAll(messages);
        this.modelChangeSets.addAll(modelChangeSets);
        this.operationsNameMatcher = operationsNameMatcher;
        this.contexts = contexts;
        this.dbms = dbms;
        this.resourcesPath = resourcesPath;
    }

    /**
     * Builds a placeholder model with one schema named EMPTY, no triggers, synonyms, messages or
     * change sets, and null contexts, dbms and resources path.
     */
    public DbModelImpl(OperationsNameMatcher operationsNameMatcher) {
        this(EMPTY,
                Lists.newArrayList(new SchemaBuilder().name(EMPTY).create()),
                new ArrayList<Trigger>(),
                new HashSet<Synonym>(),
                Lists.<DbSimMessage>newArrayList(),
                Lists.<DbModelChangeSet>newArrayList(),
                operationsNameMatcher,
                null,
                null,
                null);
    }

    /**
     * Example: catalog "CAT" with schema "S" gives key "CAT::S", and a blank catalog gives "S". A
     * second schema with the same key replaces the first but keeps the first one's position.
     */
    private Map<String, Schema> buildSchemaMap(Collection<Schema> givenSchemas) {
        Map<String, Schema> newMap = Maps.newLinkedHashMap();

        for (Schema s : givenSchemas) {
            String catalogName = s.getCatalogName();
            String schemaName = s.getName();

            String key;
            // Linked Maps maintain input order.
            // Try to maintain the order of Schemas that is provided or else we'll
            // have trouble determining the "FirstSchema."
            if (StringUtils.isNotBlank(catalogName)) {
                // Create particular key for fully qualified schema
                key = catalogName + "::" + schemaName;
            } else {
                key = schemaName;
            }
            newMap.put(key, s);
        }

        // Throws for an empty input, so the model always holds at least one schema.
        if (newMap.size() == 0) {
            throw new IllegalArgumentException("DbModels should have at least 1 schema.");
        }
        return Collections.unmodifiableMap(newMap);
    }

    @Override
    public OperationsNameMatcher getOperationsNameMatcher() {
        return this.operationsNameMatcher;
    }

    /**
     * Passes a null catalog, so a blank name returns the first schema and any other name is
     * matched on schema name alone.
     */
    public Schema getSchema(String schemaName) {
        return getSchema(null, schemaName);
    }

    @Override
    public Schema getSchema(String catalogName, String schemaName) {
        if (StringUtils.isBlank(catalogName) && StringUtils.isBlank(schemaName)) {
            // User didn't ask for a specific schema.
            Map.Entry<String, Schema> entry = schemas.entrySet().iterator().next();
            return entry.getValue();
        }
        // Uses the model's own matcher, so lookups follow the same case rules as the rest of the
        // model.
        return getSchema(catalogName, schemaName, getOperationsNameMatcher());
    }

    private Schema getSchema(String catalogName,
                             String schemaName,
                             OperationsNameMatcher nameMatcher) {
        if (StringUtils.isNotBlank(catalogName)) {
            // Create particular key for fully qualified schema.
            // A catalog-qualified lookup doesn't fall back to matching on the schema name alone.
            String key = catalogName + "::" + schemaName;
            // Compares against map keys, so a schema stored without a catalog (key "S") never
            // matches a request for "CAT::S".
            for (Map.Entry<String, Schema> entry : schemas.entrySet()) {
                if (nameMatcher.identifierEquals(entry.getKey(), key)) {
                    return entry.getValue();
                }
            }
        } else {
            // Compares schema names, so a schema stored under "CAT::S" also matches a request for
            // "S"; the first match in insertion order wins.
            for (Schema schema : schemas.values()) {
                if (nameMatcher.identifierEquals(schema.getName(), schemaName)) {
                    return schema;
                }
            }
        }
        // Callers must handle null when nothing matches.
        return null;
    }

    @Override
    public Collection<Schema> getSchemas() {
        // A read-only view over the map values, in the order the schemas were given.
        return Collections.unmodifiableCollection(this.schemas.values());
    }

    @Override
    public Collection<DbSimMessage> getMessages() {
        // Returns the live list, not a copy.
        return this.messages;
    }

    @Override
    public List<DbModelChangeSet> getModelChangeSets() {
        return modelChangeSets;
    }

    @Override
    @Deprecated
    public Schema getFirstSchema() {
        // Returns the same schema as the first map entry, which the constructor guarantees exists.
        return this.getSchemas().iterator().next();
    }

    @Override
    public File getResourcesPath() {
        return this.resourcesPath;
    }

    @Override
    public void setResourcesPath(File resourcesPath) {
        this.resourcesPath = resourcesPath;
    }

    @Override
    public String getModelName() {
        return modelName;
    }

    @Override
    public String getContexts() {
        return this.contexts;
    }

    @Override
    public void setContexts(String contexts) {
        this.contexts = contexts;
    }

    @Override
    public String getDbms() {
        return this.dbms;
    }

    @Override
    public void setDbms(String dbms) {
        this.dbms = dbms;
    }

    @Override
    public String toString() {
        // Example: "DbModelImpl [modelName= 'empty' with 1 schemas and 0 messages]" for the
        // placeholder model.
        return String.format("DbModelImpl [modelName= '%s' with %d schemas and %d messages]", modelName,
                this.schemas.size(), messages.size());
    }

    @Override
    public List<Trigger> getTriggers() {
        return this.triggers;
    }

    @Override
    public Set<Synonym> getSynonyms() {
        return synonyms;
    }
}
