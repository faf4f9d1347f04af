package com.dradedex.hammer.core.utils.substitution;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.utils.substitution.exception.InvalidSubstitutionTargetException;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.xml.ns.appdba.SubstitutionModeEnum;

import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

/**
 * Substitutor is a class responsible for finding the values of {@link PropertyType} in a {@link DatabaseChangeLogType} by
 * performing reflection on an EObject and replacing changelog values, or the content of referenced files,
 * with the liquibase property reference.
 * <p>
 * Properties with a target are applied only to the targeted nodes; properties without a target are applied
 * "on match" to every attribute of every changeSet.
 * </p>
 */
public class Substitutor {

    /**
     * Format of a property reference used as regex replacement
     */
    private static final String PROPERTY_KEY = "\\${%s}";

    private enum TargetType {
    	INNER_TEXT("text()"), // references the inner text of a tag
        ATTRIBUTE("@"), // references an attribute of a tag
        FILE_CONTENT("filecontent()"), // references the content of the file a path points to
        NONE("none"); // used when no target is given and all attributes are searched

        private final String value;

        TargetType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * Feature names skipped when looking for a changeSet's child elements.
     */
    private static final List<String> IGNORE_ATTRIBUTES = Arrays.asList("mixed", "changeSetChildren", "any");
    private final Project project;
    private File changelogResourceDirectory;
    private boolean foundAtLeastOneTime = false;
    private DatabaseDef databaseDef;
    // antipattern to avoid cases where a substitution matches the value of another substitution example:
    // project.name property and another property that has the value of sample-project-1707-01
    // it would result in ${${project.name}}-1707-01
    // Prevents the files from being resaved if there is a match like this
    public static final Pattern NESTED_SUBSTITUTED_PATTERN = Pattern.compile("\\$\\{[^}]*\\$\\{");

    public Substitutor(Project project, DatabaseDef databaseDef) {
        this.project = project;
        this.databaseDef = databaseDef;
        // Properties are checked once here, so a bad property declaration fails when the object is
        // built, not halfway through a substitution.
        SubstitutionUtils.validateProperties(project.getChangelog());
    }


    /**
     * Returns the project's changelog resources folder, resolving it on first use.
     *
     * @return a File that points to the project's changelog resources folder
     */
    public File getChangelogResourceDirectory() {
        // The folder is resolved lazily and cached, so projects that never touch a file reference
        // do not resolve it.
        if (changelogResourceDirectory == null) {
            changelogResourceDirectory = ProjectStructure.getChangelogResourcesFolder(project);
        }
        return changelogResourceDirectory;
    }

    /**
     * The actual substitution takes place here; the changelog is saved if a substitution happened
     */
    public void substitute(DatabaseChangeLogType targetChangelog, File saveToFile) throws Exception {
        // When auto substitution is off the changelog is left untouched and never saved, whatever
        // the properties say.
        if (!project.isAutoSubstitution()) return;
        if (targetChangelog == null) return;
        // Only properties whose contexts, labels and database name fit this database definition
        // take part, so one changelog can be substituted differently per database.
        List<PropertyType> validProperties = SubstitutionUtils.getValidProperties(project.getChangelog(), databaseDef.getContexts(), databaseDef.getLabels(), databaseDef.getName());
        for (PropertyType propertyType : validProperties) {
            if (propertyType.getTarget() == null || propertyType.getTarget().isEmpty()) {
                // if no target is present, search in all change sets and attributes for values match
                // if there is a match and the mode is "on_match" then overwrite
                EList<ChangeSetType> changeSetTypes = targetChangelog.getChangeSet();
                for (ChangeSetType changeSetType : changeSetTypes) {
                    EList<EStructuralFeature> eAllStructuralFeatures = changeSetType.eClass().getEAllStructuralFeatures();
                    List<EObjectImpl> foundStructuralFeature = findEStructureFeature(changeSetType, eAllStructuralFeatures);
                    if (foundStructuralFeature == null) continue;
                    findAndReplaceAllAttributesOnMatchRecursively(propertyType, foundStructuralFeature);
                }
            } else { // just target the required element
                // Split into multiple targets by |
                String[] listOfTargets = propertyType.getTarget().split("\\|");
                for (String targetPath : listOfTargets) {
                    executeSubstitution(targetChangelog, targetPath, propertyType);
                }
            }
        }
        // The file is written only when at least one value or file was changed to a reference, so
        // an unchanged changelog is never reformatted on disk.
        if (foundAtLeastOneTime && saveToFile != null)
             DbChangelogUtil.saveAndFormatChangelog(targetChangelog, saveToFile);
    }

    /**
     * Responsible for finding any changeset's attribute which is any other class or primitive value
     *
     * @param propertyType holds all the necessary information regarding the property substitutionMode, target, name, and value
     */
    private void findAndReplaceAllAttributesOnMatchRecursively(PropertyType propertyType, List<EObjectImpl> foundStructuralFeature) {
        for (EObjectImpl eStructuralFeature : foundStructuralFeature) {
            EList<EAttribute> eAllAttributes = eStructuralFeature.eClass().getEAllAttributes();
            for (EAttribute eAttribute : eAllAttributes) {
                EStructuralFeature eStructuralFeatureAttribute = eStructuralFeature.eClass().getEStructuralFeature(eAttribute.getName());
                replaceOnMatchIfNeeded(propertyType, eStructuralFeature, eStructuralFeatureAttribute, TargetType.NONE);
            }

            EList<EReference> eReferences = eStructuralFeature.eClass().getEReferences();
            for (EReference eReference : eReferences) {
                // Every reference of the object is followed, so nested change elements at any
                // depth are searched for matching attribute values.
                Object referenceAtt = eStructuralFeature.eGet(eStructuralFeature.eClass().getEStructuralFeature(eReference.getName()));
                if (referenceAtt == null) continue;
                if (referenceAtt instanceof List) {
                    List<EObjectImpl> referenceAttList = (List<EObjectImpl>) eStructuralFeature.eGet(eStructuralFeature.eClass().getEStructuralFeature(eReference.getName()));
                    findAndReplaceAllAttributesOnMatchRecursively(propertyType, referenceAttList);
                } else {
                    // A single-valued reference is wrapped in a list so that the same recursive
                    // method handles it.
                    List<EObjectImpl> singleArray = new ArrayList<>(1);
                    singleArray.add((EObjectImpl) referenceAtt);
                    findAndReplaceAllAttributesOnMatchRecursively(propertyType, singleArray);
                }
            }

        }
    }

    private void replaceOnMatchIfNeeded(PropertyType propertyType, EObjectImpl eStructuralFeature, EStructuralFeature eStructuralFeatureAttribute, TargetType targetType) {
        // Only ON_MATCH properties are handled here; ALWAYS is handled in replaceOnAlwaysIfNeeded.
        if (!SubstitutionModeEnum.ON_MATCH.equals(propertyType.getSubstitutionMode())) return;
        Object value = eStructuralFeature.eGet(eStructuralFeatureAttribute);
        // if null we're done
        if (value == null) return;
        boolean immutableAttribute = false;
        // A value that names an existing file under the changelog resources folder is treated as a
        // file reference. Its file content is substituted, and the attribute itself is left alone
        // so the path stays valid.
        if (TargetType.FILE_CONTENT == targetType || TargetType.NONE == targetType) {
            boolean isFileRef = replaceInFileIfNeeded(propertyType, value);
            immutableAttribute = isFileRef;
		}
        // if not fileRef
        if (!immutableAttribute) {
            replace(propertyType, eStructuralFeature, eStructuralFeatureAttribute, value);
        }
    }

    /**
     * Iterates over EStructuralFeatures and returns the needed ones by trying to get the FeatureMap object from
     * the EStructuralFeatureImpl
     *
     * @param changeSetType         changeSetType object
     * @param eAllStructuralFeatures EStructuralFeature List to continue further filtering
     * @return a filtered List<EStructuralFeatur>
     */
    private List<EObjectImpl> findEStructureFeature(ChangeSetType changeSetType, EList<EStructuralFeature> eAllStructuralFeatures) {
        for (EStructuralFeature eStructuralFeature : eAllStructuralFeatures) {
            // These features are skipped, so the search reaches the typed change list of the
            // changeSet.
            if (IGNORE_ATTRIBUTES.contains(eStructuralFeature.getName())) continue;
            EStructuralFeature foundStructuralFeature = changeSetType.eClass().getEStructuralFeature(eStructuralFeature.getName());
            if (foundStructuralFeature == null) continue;
            Object eList = changeSetType.eGet(foundStructuralFeature);
            if (!(eList instanceof List)) continue;
            List<EStructuralFeature> list = (List<EStructuralFeature>) changeSetType.eGet(foundStructuralFeature);
            if (list == null || list.isEmpty()) continue;
            // The first non-empty list-valued feature is taken as the changeSet's content; later
            // features are not examined.
            return (FeatureMapUtil.FeatureEList<EObjectImpl>) changeSetType.eGet(foundStructuralFeature);
        }
        // Reaching this point means the changeSet had no non-empty list feature. This throws
        // instead of returning null, so the null check in substitute never sees a null from here.
        throw new AssertionError(String.format(
                "An unexpected error has occurred.  EStructureFeature wasn't found in changeSet id: %s and author: %s",
                changeSetType.getId(), changeSetType.getAuthor()));
    }

    /***
     * This method is responsible for determining which changeSets we need to perform substitution on and to move
     * deeper inside the changeSetTypes's EList<FeatureMap.Entry>
     *
     * @param diffChangeLogProject  the object tree from the persisted diff file
     * @param targetPath            the target attribute we are looking for
     * @param propertyType holds all the necessary information regarding the property substitutionMode, target, name, and value
     */
    private void executeSubstitution(DatabaseChangeLogType diffChangeLogProject,
                                     String targetPath, PropertyType propertyType) {
        // The target type and feature name must be read before the list is reshaped below. For
        // example, [changeSet, sql, text()] becomes [changeSet, @sql] and then [@sql], so the
        // trailing text() would otherwise be lost.
        final LinkedList<String> targetNodes = getTargetNodes(targetPath);
        final TargetType targetType = getTargetType(targetNodes.getLast());
        final String featureName = targetNodes.getFirst();
        // After this call, the last node is always an attribute name, so substituteEndNode handles
        // text(), filecontent() and @attr the same way.
        transformTargetNodesToAttributeIfNeeded(targetNodes);
        // The first node has already been consumed as featureName and is looked up on each
        // changeSet, not walked by substituteEndNode.
        targetNodes.removeFirst();
        EList<ChangeSetType> changeSets = diffChangeLogProject.getChangeSet();
        List<ChangeSetType> changeSetTypeList = findNeededChangeSetsToExecuteSubstitution(changeSets, featureName);
        for (ChangeSetType changeSetType : changeSetTypeList) {
            EStructuralFeature eStructuralFeature = changeSetType.eClass().getEStructuralFeature(featureName);
            Object feature = changeSetType.eGet(eStructuralFeature);
            // A single-valued feature is wrapped in a one-element list so that the node walk below
            // handles both cases the same way.
            List<EObjectImpl> featureEList = feature instanceof List ? (FeatureMapUtil.FeatureEList<EObjectImpl>) changeSetType.eGet(eStructuralFeature) : Collections.singletonList((EObjectImpl) feature);
            // Each step narrows the list to the children named by the next node; an attribute node
            // changes values and yields an empty list, ending the walk.
            for (String targetNode : targetNodes)
                featureEList = substituteEndNode(featureEList, targetNode, propertyType, targetType);
        }
    }

    /**
     * Checks the last node for ATTRIBUTE, INNER_TEXT, FILE_CONTENT types
     *
     * @param lastNode the last node of the xpath property declaration
     * @return TargetType object
     */
	private TargetType getTargetType(String lastNode) {
		// filecontent() is checked first; each prefix is distinct, and anything else is rejected
		// rather than guessed.
		if (lastNode.startsWith(TargetType.FILE_CONTENT.getValue())) return TargetType.FILE_CONTENT;
		if (lastNode.startsWith(TargetType.ATTRIBUTE.getValue())) return TargetType.ATTRIBUTE;
		if (lastNode.startsWith(TargetType.INNER_TEXT.getValue())) return TargetType.INNER_TEXT;
		throw new AssertionError("Unsupported target type;");
	}

    /**
     * We want to treat the node (text()) as an attribute of the last node in order to reduce additional and dissimilar logic.
     *
     * @param targetNodes contains all the target targetNodes
     */
	private void transformTargetNodesToAttributeIfNeeded(LinkedList<String> targetNodes) {
        // For [a, sql, text()] the marker is dropped and the new last node becomes "@sql", so the
        // text of sql is read like an attribute of it. A node already holding '@' is kept as it
        // is. A single-node list is left unchanged.
        if (!targetNodes.getLast().endsWith("()")) return;
        if (!targetNodes.isEmpty() && targetNodes.size() > 1){
            targetNodes.removeLast();
            if (!targetNodes.getLast().contains(TargetType.ATTRIBUTE.getValue())) {
                final String last = TargetType.ATTRIBUTE.getValue().concat(targetNodes.getLast());
                targetNodes.removeLast();
                targetNodes.addLast(last);
            }
        }
	}

	/**
     * Iterates over target target targetNodes if any. The end result will be a list that contains our primitive as a parent
     *
     * @param featureEList list that holds all the entries of a FeatureMap.Entry for a node
     * @param targetNode is the  node in a target targetNodes
     * @param propertyType holds all the necessary information regarding the property substitutionMode, target, name, and value
     * @param targetType ATTRIBUTE, INNER_TEXT, FILE_CONTENT types
     * @return an element of filtered EList<FeatureMap.Entry> that contains our primitive string or file to apply the substitution on
     */
	private List<EObjectImpl> substituteEndNode(List<EObjectImpl> featureEList, String targetNode,
                                                PropertyType propertyType, TargetType targetType) {
            List<EObjectImpl> result = new ArrayList<>();
            for (EObjectImpl eObject : featureEList) {
                // Element steps strip a namespace prefix, so "x:column" is looked up as "column".
                if (!targetNode.startsWith(TargetType.ATTRIBUTE.getValue())) {
                    if (targetNode.contains(":")) {
                        targetNode = targetNode.substring(targetNode.indexOf(":") + 1);
                    }
                    final EStructuralFeature eStructuralFeature = eObject.eClass().getEStructuralFeature(targetNode);
                    // If the feature is missing on the first object, the walk stops with an empty
                    // result.
                    if (eStructuralFeature == null) return result;
                    if (eObject.eGet(eStructuralFeature) instanceof List) {
                        // Only the children of the first object with a list-valued feature are
                        // followed; the remaining objects in featureEList are not visited for this
                        // node.
                        result.addAll((EObjectContainmentEList<EObjectImpl>) eObject.eGet(eStructuralFeature));
                        return result;
                    }
                    continue;
                }
                if (targetNode.startsWith(TargetType.ATTRIBUTE.getValue())) {
                    targetNode = targetNode.replace(TargetType.ATTRIBUTE.getValue(), "");
                    if (targetNode.contains(":")) {
                        targetNode = targetNode.substring(targetNode.indexOf(":") + 1);
                    }
                    final EStructuralFeature eStructuralFeature = eObject.eClass().getEStructuralFeature(targetNode);
                    // Both calls are made, but each returns at once unless the property's mode
                    // matches, so only one of them acts.
                    replaceOnAlwaysIfNeeded(propertyType, eObject, eStructuralFeature, targetType);
                    replaceOnMatchIfNeeded(propertyType, eObject, eStructuralFeature, targetType);
                }
            }
            return result;
    }

    private void replaceOnAlwaysIfNeeded(PropertyType propertyType, EObjectImpl eObject, EStructuralFeature eStructuralFeature, TargetType targetType) {
        // if mode is always, we do not care the value inside, just do the replace
        if (!SubstitutionModeEnum.ALWAYS.equals(propertyType.getSubstitutionMode())) return;
        Object value = eObject.eGet(eStructuralFeature);
        // if null we're done
        if (value == null) return;
        if (!(value instanceof String)) return;
        // if filecontent
        if (TargetType.FILE_CONTENT.equals(targetType)) {
            // For filecontent() in ALWAYS mode the attribute keeps its path; only the file's text
            // is rewritten, and then only where the property value matches.
            replaceInFileIfNeeded(propertyType, value);
        } else {
            // In ALWAYS mode the whole value is replaced by the reference, e.g. "prod_schema"
            // becomes "${schema}", whatever the old value was.
            eObject.eSet(eStructuralFeature, String.format("${%s}", propertyType.getName()));
            foundAtLeastOneTime = true;
        }
    }

    private boolean replaceInFileIfNeeded(PropertyType propertyType, Object value) {
        // Paths.get accepts almost any string, so most values pass here; the existence check below
        // is what decides whether this is a file reference.
        if (!isPath(value.toString())) return false;  // if true then this is a filepath, else get out
        // The path is resolved relative to the changelog resources folder, not the working
        // directory.
        File sqlFile = new File(getChangelogResourceDirectory(), value.toString());
        if (!sqlFile.exists() || !sqlFile.isFile()) return false; // make sure exists and is file
        try {
            updateFile(propertyType, sqlFile);
            return true;
        } catch (IOException e) {
            // The IOException is rethrown unchecked so that this call can sit inside the boolean
            // checks of the callers.
            throw new InvalidSubstitutionTargetException(e);
        }
    }

    private void updateFile(PropertyType propertyType, File fileToUpdate) throws IOException {
        String fileContext = FileUtils.readFileToString(fileToUpdate);
        // The property value is used as a regular expression, and PROPERTY_KEY escapes the '$' so
        // replaceAll writes a literal "${name}" instead of reading a group reference.
        fileContext = fileContext.replaceAll(propertyType.getValue(), String.format(PROPERTY_KEY, propertyType.getName()));
        FileUtils.write(fileToUpdate, fileContext);
    }

    private static boolean isPath(String path) {
        try {
            Paths.get(path);
            return true;
        } catch (InvalidPathException | NullPointerException ex) {
            return false;
        }
    }

    private void replace(PropertyType propertyType, EObjectImpl eObject, EStructuralFeature eStructuralFeature, Object value) {
        if ((value instanceof String)) {
            // A property without a name would produce "${}", so such values are left untouched.
            if (propertyType.getName() != null && !propertyType.getName().isEmpty()) {
                // Same regex replacement as for files. With value "prod" and name "env", "prod_db"
                // becomes "${env}_db".
                String valueReplaced = value.toString().replaceAll(propertyType.getValue(), String.format(PROPERTY_KEY, propertyType.getName()));
                Matcher matcher = NESTED_SUBSTITUTED_PATTERN.matcher(valueReplaced);
                // A result such as "${${project.name}}-1707-01", where one reference sits inside
                // another, is discarded and the attribute keeps its old value.
                if (matcher.find()) return;
                // The flag is set whenever the new text holds "${", which is then written back and
                // makes substitute save the changelog.
                if(valueReplaced.contains("${")) foundAtLeastOneTime = true;
                eObject.eSet(eStructuralFeature, valueReplaced);
            }
        }
    }

    /**
     * Finds the changesets that contain the feature we want to apply the substitution on
     *
     * @param changeSetTypes the list of changeSetTypes we are going to use
     * @param featureName    the targeted feature (e.g. sql, sqlFile, csv, etc)
     * @return a list of filtered ChangeSets that has the target featureName
     */
    private List<ChangeSetType> findNeededChangeSetsToExecuteSubstitution(EList<ChangeSetType> changeSetTypes, String featureName) throws InvalidSubstitutionTargetException {
        List<ChangeSetType> changeSetTypeList = new ArrayList<>();
        for (ChangeSetType changeSetType : changeSetTypes) {
            // ChangeSets that lack the feature or have it empty are dropped, so
            // executeSubstitution can later read the feature without null checks.
            EStructuralFeature eStructuralFeature = changeSetType.eClass().getEStructuralFeature(featureName);
            if (eStructuralFeature == null) continue;
            FeatureMapUtil.FeatureEList<EObjectImpl> featureEList = (FeatureMapUtil.FeatureEList<EObjectImpl>) changeSetType.eGet(eStructuralFeature);
            if (featureEList == null || featureEList.isEmpty()) continue;
            changeSetTypeList.add(changeSetType);
        }
        return changeSetTypeList;
    }

    /**
     * Based on the targetPath parameter provided
     * this method validates the target and returns a List<String>
     * that contains all the targetPath paths identifiers.
     * <p>
     * Example 1:
     * <p>
     * Target: /changeSet/copy/@schemaName
     * <p>
     * Result:
     * <p>
     * List[0] = changeSet
     * List[1] = copy
     * List[2] = @schemaName
     *
     * @param targetPath is the target property to apply on
     * @return a list that contains all the needed target targetNodes
     */
    public static LinkedList<String> getTargetNodes(final String targetPath) throws InvalidSubstitutionTargetException {
        // A valid target starts with '/', so splitting gives an empty first element. For example,
        // "/changeSet/copy/@schemaName" gives ["", "changeSet", "copy", "@schemaName"], and that
        // empty element is removed below.
        LinkedList<String> listOfNodes = new LinkedList<>(Arrays.asList(targetPath.split("/")));
        // split drops trailing empty strings, so a target of "/" gives an empty list and is
        // rejected here.
        if (listOfNodes.isEmpty()) throw new InvalidSubstitutionTargetException("Target is invalid");
        if (!listOfNodes.getFirst().isEmpty()) throw new InvalidSubstitutionTargetException("Target should start with '/'");
        listOfNodes.removeFirst();
        // The last node must be an attribute, text() or filecontent(), matching the types
        // getTargetType accepts.
        if (!listOfNodes.getLast().startsWith("@") && !listOfNodes.getLast().startsWith("text()") && !listOfNodes
                .getLast().startsWith("filecontent()"))
            throw new InvalidSubstitutionTargetException("All XPATH targets " + "must end with either: @attribute or text() or filecontent() in target");
        return listOfNodes;
    }

}
