/*
 * Checks that databases sharing a URL end up with distinct tracking schemas once property
 * expressions are expanded, and formats any problems found. trackingSchemaIsUnique groups the
 * project's database definitions by lower-cased URL. Only when some schema name has a property and
 * some URL is shared does it check the tracking schema. It expands the schema for each definition
 * and records clashes. Messages collect in an instance list that createTrackingSchemaErrorOutput
 * reads, so call it after the check on the same instance.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import liquibase.database.Database;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackingSchemaChecker {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Never cleared, so a second check on the same instance adds to earlier messages.
     */
    private List<String> results = Lists.<String>newArrayList();

    /**
     * Verify the tracking schema for the databases in the project are unique
     * when several databases share the same URL.
     */
    public boolean trackingSchemaIsUnique(final Project project, final Database database) {
        final Collection<String> schemaNames = ProjectUtil.getSchemaNames(project);
        if (schemaNames == null || schemaNames.size() == 0) {
            return true;
        }

        // Only names with a property can expand differently per database; if none have one, the
        // check passes.
        final Collection<String> schemaNamesWithProps = CollectionUtils.select(schemaNames, new Predicate() {
            @Override
            public boolean evaluate(Object object) {
                String schemaName = (String) object;
                return SchemaUtil.schemaNameHasProperty(schemaName);
            }
        });

        if (schemaNamesWithProps.size() == 0) {
            return true;
        }

        boolean foundDup = false;
        final Map<String, List<DatabaseDef>> map = Maps.<String, List<DatabaseDef>> newHashMap();
        for (DatabaseDef dbDef : project.getDbDefs()) {
            // Definitions are grouped as EcoreUtil copies, so later expansion works on copies
            // rather than the project's objects.
            dbDef = EcoreUtil.copy(dbDef);
            String url = dbDef.getUrl();
            if (url == null) {
                logger.warn(new StringBuilder().append("No URL found for dbdef '").append(dbDef.getName()).append("'").toString());
                continue;
            }
            // Lower-casing puts URLs that differ only in letter case into one group.
            url = url.toLowerCase();
            List<DatabaseDef> list = null;
            if (!map.containsKey(url)) {
                list = Lists.<DatabaseDef> newArrayList();
                map.put(url, list);
            }

            list = map.get(url);
            list.add(dbDef);

            // A group of two or more means a shared URL; without one the tracking schema cannot
            // clash.
            if (list.size() > 1) {
                foundDup = true;
            }
        }

        if (!foundDup) {
            return true;
        }

        String trackingSchemaName = project.getTrackingSchema();
        boolean empty = StringUtils.isEmpty(trackingSchemaName);
        boolean hasProperty = SchemaUtil.schemaNameHasProperty(trackingSchemaName);

        // this is an error
        if (empty || !hasProperty) {
            String message = new StringBuilder().append("The tracking schema ").append(trackingSchemaName).append(" is not set.").toString();
            // The property message replaces the 'not set' one; createTrackingSchemaErrorOutput
            // matches on its wording.
            if (!hasProperty) {
                message = new StringBuilder().append("The tracking schema ").append(trackingSchemaName).append(" does not contain a property.")
                        .toString();
            }
            logger.warn(message);
            results.add(message);

            return false;
        }

        final Set<Entry<String, List<DatabaseDef>>> entries = map.entrySet();
        for (Entry<String, List<DatabaseDef>> entry : entries) {
            List<DatabaseDef> dbDefs = entry.getValue();
            // Single-definition groups cannot clash and are skipped.
            if (dbDefs.size() < 2) {
                continue;
            }

            final Map<String, DatabaseDef> expandedMap = Maps.<String, DatabaseDef> newHashMap();

            // The single tracking schema name is wrapped in a list for the expander, and the first
            // expanded value is used.
            Collection<String> trackingSchemaNameList = Lists.newArrayList(trackingSchemaName);
            for (DatabaseDef dbDefInstance : dbDefs) {
                PropertyExpander expander = new SchemaPropertyExpander(project, dbDefInstance);
                Collection<String> expanded = expander.expandPropertyExpressions(database, trackingSchemaNameList);

                String trackingSchemaExpanded = expanded.iterator().next();
                // The first definition to produce an expanded name claims it. Each later one is
                // recorded; for example, three definitions expanding to one name give two
                // messages.
                if (expandedMap.containsKey(trackingSchemaExpanded)) {
                    logger.warn(new StringBuilder().append("The dbDef ").append(dbDefInstance.getName()).append(" does not have a unique tracking schema.")
                            .toString());
                    String message = new StringBuilder().append("Database: ").append(dbDefInstance.getName())
                            .append("       Tracking Schema: ").append(trackingSchemaExpanded).append("\n").toString();
                    // just collect them all
                    results.add(message);
                } else {
                    expandedMap.put(trackingSchemaExpanded, dbDefInstance);
                }
            }

            // The check stops after the first group with clashes, leaving any other groups
            // unchecked.
            if (results.size() > 0) {
                return false;
            }
        }

        return true;
    }

    public String createTrackingSchemaErrorOutput() {
        StringBuilder builder = new StringBuilder();
        // A lone property message is returned as is; otherwise every entry is listed under a 'not
        // unique' heading.
        if (results.size() == 1 && results.get(0).contains("does not contain a property")) {
            builder.append(results.get(0));
        } else {
            builder.append("The following are not unique:").append("\n").append("\n");
            for (String result : results) {
                builder.append(result);
            }
            builder.append("\n");
        }

        return builder.toString();
    }

}
