/*
 * Links changelog property values with ${name} placeholders in Liquibase changelogs modelled in
 * EMF. getValidProperties filters the changelog's properties by context, labels, database and
 * substitution mode, keeping the first property of each name. substitute uses that list to turn
 * literal values back into placeholders. addPropertyUsage scans every changeset, plus the text
 * files named by path features, to record which valid properties are used and which placeholder
 * names have no property. validateProperties passes each property to SubstitutionTargetValidator.
 */
package com.dradedex.hammer.core.utils.substitution;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.utils.DradedexFileUtils;
import com.dradedex.xml.ns.appdba.SubstitutionModeEnum;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liquibase.ContextExpression;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Labels;
import liquibase.database.Database;
import liquibase.database.DatabaseList;
import liquibase.util.FileUtil;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EStructuralFeatureImpl;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

/**
 * Substitution utilities class.
 */

public final class SubstitutionUtils {

    private SubstitutionUtils() {
        // Empty constructor
    }

    /**
     * The backslash escapes the dollar sign in replaceAll's replacement syntax, so a property
     * named db inserts the literal text ${db}.
     */
    private static final String PROPERTY_KEY = "\\${%s}";
    /** Pattern for finding ${....} expressions in changelogs */
    public static final Pattern EXPRESSION_PATTERN = Pattern.compile("(\\$\\{[^\\}]+\\})");


    /**
     * Replaces the property values found in the attribute by their ${name} placeholders.
     *
     * @param attribute The change attribute value
     * @param project The project holding the changelog
     * @param contexts The contexts value associated to the change
     * @param labels The labels value associated to the change
     * @param databaseShortName The database short name
     *
     * @return The string specified as per 'attribute', but replacing values identified in the
     * properties by their placeholders.
     */
    public static String substitute(String attribute, Project project, String contexts,
            String labels, String databaseShortName) {
        String replaced = attribute;
        // Without auto substitution, or for a null attribute, the input comes back unchanged.
        if (project.isAutoSubstitution() && attribute != null) {
            List<PropertyType> properties = getValidProperties(project.getChangelog(),
                    contexts, labels, databaseShortName);
            // Properties are applied in list order, each one on the result of those before it.
            // Example: with value prod_db and name db, "use prod_db" becomes "use ${db}".
            // Pattern.quote keeps characters such as dots in the value from acting as regex
            // syntax.
            for (PropertyType property: properties) {
                String tempReplaced = replaced.replaceAll(Pattern.quote(property.getValue()),
                        String.format(PROPERTY_KEY, property.getName()));
                // When Substitutor.NESTED_SUBSTITUTED_PATTERN finds a match in the candidate text,
                // this property's replacement is thrown away, and the next property works on the
                // earlier text.
                Matcher matcher = Substitutor.NESTED_SUBSTITUTED_PATTERN.matcher(tempReplaced);
                if (!matcher.find()) {
                    replaced = tempReplaced; // Only substitute if there are no properties in the values of the property
                }
            }
        }
        return replaced;
    }


    /**
     * Adds the database properties that are used during generating a change log.
     *
     * @param project project
     * @param forecast forecast
     * @param contexts contexts
     * @param labels labels
     * @param database database
     */
    public static void addPropertyUsage(Project project, Forecast forecast, String contexts, String labels, Database database) {
        if (project.getChangelog() != null) {
            List<PropertyType> properties = SubstitutionUtils.getValidProperties(
                    project.getChangelog(), contexts, labels, database.getShortName());

            // Holds each placeholder name found anywhere, once, however often it appears.
            Set<String> placeholders = Sets.newHashSet();
            for (ChangeSetType changeSet : project.getChangelog().getChangeSet()) {
                // eAllContents yields every object below the changeset but not the changeset
                // itself. addPlaceholders also recurses, so nested objects can be scanned more
                // than once, which the set absorbs.
                for (TreeIterator<EObject> j = changeSet.eAllContents(); j.hasNext();) {
                    EObject changeOrCondObj = j.next();
                    addPlaceholders(project, changeOrCondObj, placeholders);
                }
            }
            // Names are unique in the valid list, so each used property is added once. Removing
            // its name leaves only placeholders that no valid property answers.
            for (PropertyType property : properties) {
                if (placeholders.contains(property.getName())) {
                    forecast.getUsedProperties().add(property);
                    placeholders.remove(property.getName());
                }
            }

            // Leftover names are joined as "a, b" in the set's unspecified iteration order. When
            // none are left, the missing-properties value is not touched.
            if (!placeholders.isEmpty()) {
                forecast.setMissingProperties(String.join(", ", placeholders));
            }
        }
    }


    /**
     * Scans every set feature of an object. A collection value is descended into: contained
     * objects recursively, and string values of simple feature-map entries directly. For a basic
     * entry, the whole feature value on this object is scanned, whether it is one object or a
     * list.
     */
    private static void addPlaceholders(Project project, EObject change, Set<String> placeholders) {
        for (EStructuralFeature esf : change.eClass().getEAllStructuralFeatures()) {
            if (change.eIsSet(esf)) {
                Object object = change.eGet(esf);
                if (object instanceof Collection) {
                    @SuppressWarnings("rawtypes")
                    Collection collection = (Collection) object;
                    for (Object obj : collection) {
                        if (obj instanceof EObject) {
                            addPlaceholders(project, (EObject)obj, placeholders);
                        } else if (obj instanceof EStructuralFeatureImpl.SimpleFeatureMapEntry)  {
                            EStructuralFeatureImpl.SimpleFeatureMapEntry fm =  (EStructuralFeatureImpl.SimpleFeatureMapEntry) obj;
                            Object o = fm.getValue();
                            if (o instanceof String) {
                                addTextPlaceholders((String)o, placeholders);
                            }
                        }
                        else if (obj instanceof EStructuralFeatureImpl.BasicFeatureMapEntry) {
                            EStructuralFeatureImpl.BasicFeatureMapEntry basic = (EStructuralFeatureImpl.BasicFeatureMapEntry) obj;
                            EStructuralFeature basicEsf = basic.getEStructuralFeature();
                            Object basicObj = change.eGet(basicEsf);
                            if (basicObj instanceof EList) {
                                @SuppressWarnings("unchecked")
                                EList<EObject> list =(EList<EObject>) basicObj;
                                for (EObject eObj : list) {
                                    addPlaceholders(project, eObj, placeholders);
                                }
                            } else {
                                addPlaceholders(project, (EObject)basicObj, placeholders);
                            }
                        }
                    }
                }
                // After any descent, the value's toString is scanned as well, so for a collection
                // the text of the list as a whole is searched too.
                String text = change.eGet(esf).toString();
                addTextPlaceholders(text, placeholders);

                // A non-blank feature named path, in any letter case, is taken as a resource file
                // whose contents are scanned too.
                if ("path".equalsIgnoreCase(esf.getName()) && StringUtils.isNotBlank(text)) {
                    addFilePlaceholders(project, text, placeholders);
                }
            }
        }
    }


    /**
     * The file is resolved as changelogResourcePath + "/Resources/" + path, so /work and sql/a.sql
     * give /work/Resources/sql/a.sql. Zip archives and names ending in dtsx or ispac, in any case,
     * are not read. An IOException from the checks or the read only means the file adds no names.
     */
    private static void addFilePlaceholders(Project project, String path, Set<String> allPlaceholders) {
        File file = new File(new StringBuilder()
            .append(project.getChangelogResourcePath())
            .append("/Resources/")
            .append(path)
            .toString());
        try {
            boolean isZipFile = DradedexFileUtils.isZipArchive(file);
            if (!isZipFile && !file.getName().toLowerCase().endsWith("dtsx") && !file.getName().toLowerCase().endsWith("ispac")) {
                String contents = FileUtil.getContents(file);
                if (contents != null) {
                    addTextPlaceholders(contents, allPlaceholders);
                }
            }
        } catch (IOException e) {
            // continue
        }
    }


    private static void addTextPlaceholders(String text, Set<String> allPlaceholders) {
        // Each match runs up to the first closing brace, and its ${ and } are stripped. Example:
        // "x ${a} y ${b.c}" adds a and b.c, while ${} does not match at all.
        Matcher matcher = EXPRESSION_PATTERN.matcher(text);
        while (matcher.find()) {
            String expressionString = text.substring(matcher.start(), matcher.end());
            expressionString = expressionString.replaceFirst("\\$\\{", "").replaceFirst("\\}$", "");

            allPlaceholders.add(expressionString);
        }
    }


    /**
     * Get properties that match with context, labels and database parameters.
     * @param changeLogType DatabaseChangeLogType object
     * @param contexts Contexts list
     * @param labels Labels list
     * @param database Database short name
     * @return List of {@link PropertyType}
     */
    public static List<PropertyType> getValidProperties(DatabaseChangeLogType changeLogType, String contexts ,String labels ,String database) {
        final EList<PropertyType> properties = changeLogType.getProperty();

        // A null property list yields an empty, immutable list.
        if(properties == null) {
            return Collections.emptyList();
        }
        // Order is kept, and only the first property of each name that passes isValid is taken. A
        // same-named property that fails does not block a later one that passes.
        Set<String> existingProperties = new HashSet<>();
        List<PropertyType> listOfValidPropertyTypes = new ArrayList<>(properties.size());
        for(PropertyType property: properties) {
            if(isValid(property, new ContextExpression(contexts), new Labels(labels), database)
                    && !existingProperties.contains(property.getName())) {
                listOfValidPropertyTypes.add(property);
                existingProperties.add(property.getName());
            }
        }

        return listOfValidPropertyTypes;
    }

    /**
     * Test for invalid targets.
     * @param changeLogType DatabaseChangeLogType object
     */
    public static void validateProperties(DatabaseChangeLogType changeLogType) {
        // Does nothing for a null changelog or one without properties. The first invalid property
        // stops the loop, and its exception passes out unchecked, since this method declares no
        // throws clause.
        if(changeLogType == null) {
            return;
        }

        if(changeLogType.getProperty() == null || changeLogType.getProperty().isEmpty()) {
            return;
        }

        for(PropertyType propertyType : changeLogType.getProperty()){
            SubstitutionTargetValidator.validate(changeLogType, propertyType);
        }
    }


    /**
     * An empty requested context accepts every property; otherwise the requested expression must
     * match the property's contexts. For labels the roles swap: the property's label expression
     * must match the requested labels, unless either side is empty. Passing true to
     * definitionMatches makes a property with no dbms fit any database.
     */
    private static boolean isValid(PropertyType property, ContextExpression defContext, Labels defLabels, String database) {
        boolean isValid = defContext.isEmpty() || defContext.matches(new Contexts(property.getContext()));

        if (isValid) {
            LabelExpression propertyLabels = new LabelExpression(property.getLabels());
            isValid = defLabels.isEmpty() || propertyLabels.isEmpty() || propertyLabels.matches(defLabels);
        }
        if (isValid) {
            isValid = DatabaseList.definitionMatches(property.getDbms(), database, true);
        }

        SubstitutionModeEnum subMode = property.getSubstitutionMode();

        // NEVER overrides every earlier test, so such a property is never returned by
        // getValidProperties, never substituted and never counted as used.
        if (subMode != null && subMode == SubstitutionModeEnum.NEVER) {
            return false;
        }

        return isValid;
    }
}
