/*
 * Reflective helpers for the EMF changelog and project models used by the database simulator. Most
 * accessors look up a feature by name on the object's EClass, throw when it is absent, and then
 * read or write it through eGet and eSet, so they work on any model class that declares that
 * attribute. Other helpers find the model object behind a Liquibase change, work out a changelog's
 * file path, copy database definitions with masked or encrypted passwords, and wrap changelog
 * entries in containers. disableCompression and restoreCompression are called as a pair around
 * work that needs Oracle compression off.
 */
package com.dradedex.hammer.dbsim.util;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.lbmodel.EmfChangeSetUtils;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.xml.ns.appdba.IndexStorageOptionsType;
import com.dradedex.xml.ns.appdba.TableStorageOptionsType;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;

import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.BasicEObjectImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;
import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;
import org.liquibase.xml.ns.dbchangelog.VersionStrategy;

public class EMFUtil {

    public static boolean addChildToContainer(EObject container, EObject child) {
        boolean matched = false;
        EClass eClass = container.eClass();
        EList<EReference> eAllContainments = eClass.getEAllContainments();
        for (EReference eRef : eAllContainments) {
            // Only many-valued containments are considered, and they are matched by simple type
            // name rather than EClass identity; the first match takes the child.
            if (eRef.isMany() && eRef.getEType().getName().equals(child.eClass().getName())) {
                @SuppressWarnings("unchecked")
                EList<EObject> values = (EList<EObject>) container.eGet(eRef);
                // eGet returns the live containment list, so adding to it also makes the container
                // the child's parent.
                values.add(child);
                matched = true;
                break;
            }
        }
        if (!matched) {
            // Storage option objects that no containment accepts are reported as handled without
            // being added anywhere.
            if ((child instanceof TableStorageOptionsType || child instanceof IndexStorageOptionsType)) {
                matched = true;
            }
        }
        return matched;
    }

    public static boolean isTrue(Object booleanOrNull) {
        // null counts as false; any value that is not a Boolean throws.
        if (booleanOrNull == null) {
            return false;
        } else if (booleanOrNull instanceof Boolean) {
            return (Boolean) booleanOrNull;
        } else {
            throw new RuntimeException("Unexpected type: " + booleanOrNull.getClass());
        }
    }

    public static boolean isFalse(Object booleanOrNull) {
        // null gives false here too, so isFalse(null) and isTrue(null) are both false rather than
        // opposites.
        if (booleanOrNull == null) {
            return false;
        } else if (booleanOrNull instanceof Boolean) {
            return !(Boolean) booleanOrNull;
        } else {
            throw new RuntimeException("Unexpected type: " + booleanOrNull.getClass());
        }
    }

    public static String calculateFilePathFromChangelog(DatabaseChangeLogType changelog) {
        Resource eResource = changelog.eResource();
        if (eResource != null) {
            // CommonPlugin.resolve maps a platform URI to a local one where it can; toFileString
            // gives null when the result is not a file URI, which sends control to the fallback
            // below.
            String filePath = CommonPlugin.resolve(eResource.getURI()).toFileString();
            if (filePath == null) {
                // resolve virtual platform resource (make sure to remove 'platform:/resource' prefix first)
                InternalEObject oldChangelog = (InternalEObject) changelog.eContainer();
                if (changelog instanceof BasicEObjectImpl) {
                    BasicEObjectImpl basicObject = (BasicEObjectImpl) changelog;
                    // The fallback resolves the changelog's container, which may be a proxy, and
                    // takes the URI string of the resource that holds it.
                    filePath = basicObject.eResolveProxy(oldChangelog).eResource().getURI().toString();
                }
                if (filePath == null) {
                    return null;
                } else {
                    // Stripping the prefix leaves a workspace path that EcorePlugin turns into a
                    // file URI; for example platform:/resource/proj/changelog.xml becomes
                    // /proj/changelog.xml before resolving.
                    filePath = filePath.replaceAll("platform:/resource", "");
                    URI uri = EcorePlugin.resolvePlatformResourcePath(filePath);
                    filePath = uri.toFileString();
                }
            }
            return filePath;
        } else {
            // Without a resource there is no URI from which to work out a path, so the caller gets
            // an exception with setup hints.
            throw new RuntimeException("The changelog does not have an eResource set. Project is probably not saved correctly.\n\n\n"
                    + "To resolve this problem, verify the following:\n" + "  1."
                    + "Make sure the path of the changelog href element in the dradedex.project file matches the location of the changelog file on the disk.\n"
                    + "     for example,  <changelog href=\"platform:/resource/daticalproject/Changelog/changelog.xml#//@databaseChangeLog\"/>\n"
                    + "  2.Make sure the changelog.xml file referenced in the dradedex.project file exists on the disk.\n" + "  3.Make sure changelog.xml file is valid\n"
                    + "     * Double-click on your dradedex project in GUI to open your changelog.xml file\n"
                    + "     * Select the source tab\n"
                    + "     * Verify there are no red error indicators on the right side of the scrollbar\n\n");

        }

    }

    /**
     * Returns the index-th child of the changeset, counting only real changes: comment,
     * preconditions, tagDatabase and rollback entries are passed over and do not advance the
     * count. With children [comment, createTable, addColumn], index 1 skips the comment, counts
     * createTable as 0 and returns addColumn. Returns null when there are too few counted
     * children.
     */
    public static EObject searchToEObjectInList(ChangeSetType containerCS, int index) {
        int iterIndex = 0;
        for (int i=0; i< containerCS.getChangeSetChildren().size(); i++) {
            FeatureMap.Entry entry = containerCS.getChangeSetChildren().get(i);

            if (isSkippable(entry))
                continue;

            if (iterIndex == index) {
                // Each feature map entry pairs a feature with its value, and the value is the
                // child object itself.
                EObject eObj = (EObject) entry.getValue();
                return eObj;
            }
            iterIndex++;
        }
        return null;
    }

    /**
     * These entry kinds are left out of the count when a position in Liquibase's change list is
     * matched to a model child.
     */
    private static boolean isSkippable(FeatureMap.Entry entry){
        if (entry.getValue() instanceof CommentType ||
                entry.getValue() instanceof PreConditionsType ||
                entry.getValue() instanceof TagDatabaseType ||
                entry.getValue() instanceof RollbackType) {
            return true;
        }
        return false;
    }


    public static DatabaseDef cloneAndStripDbPassword(DatabaseDef dbDef) {
        // Works on a copy, so the caller's definition keeps its real password while the copy holds
        // a fixed mask.
        DatabaseDef cloneDbDef = EcoreUtil.copy(dbDef);
        cloneDbDef.setPassword("**********");
        return cloneDbDef;
    }

    public static DatabaseDef cloneAndEncryptDbPassword(DatabaseDef dbDef) {
        // Without a driver the original object comes back uncopied and unencrypted, so callers
        // cannot assume they hold a separate copy.
        if (dbDef.getDriver() == null) {
            return dbDef;
        }
        DatabaseDef cloneDbDef = EcoreUtil.copy(dbDef);
        String password = cloneDbDef.getPassword();
        // A null password stays null rather than being encrypted.
        if (password != null) {
            cloneDbDef.setPassword(CoreUtil.encrypt(password));
        }
        return cloneDbDef;
    }

    public static String returnTableNameOrNull(Object object) {
        // A plain string is taken as the table name itself; any other value that is not an
        // EObject, null included, gives null.
        if (object instanceof String) {
            return (String) object;
        }
        if (!(object instanceof EObject)) {
            return null;
        }
        return returnFeatureValueOrNull(object, "tableName");

    }

    /**
     * A missing feature gives null here instead of throwing, and so does an unset feature, instead
     * of its default. The object must be an EObject and the feature must hold a String, or the
     * casts fail.
     */
    public static String returnFeatureValueOrNull(Object object, String featureName) {
        EObject eObject = (EObject) object;
        EStructuralFeature esf = eObject.eClass().getEStructuralFeature(featureName);
        if (esf == null) {
            return null;
        }
        if (eObject.eIsSet(esf)) {
            String emfName = (String) eObject.eGet(esf);
            return emfName;
        }
        return null;
    }

    public static boolean isIntegerType(EAttribute attribute) {
        // Boxed and primitive instance class names both count, so Integer and int attributes are
        // treated alike; the long and boolean checks below follow the same pattern.
        String className = attribute.getEAttributeType().getInstanceClassName();
        if (!className.equals("java.lang.Integer") && !className.equals("int")) {
            return false;
        }
        return true;
    }

    public static boolean isLongType(EAttribute attribute) {
        String className = attribute.getEAttributeType().getInstanceClassName();
        if (!className.equals("java.lang.Long") && !className.equals("long")) {
            return false;
        }
        return true;
    }

    public static boolean isBooleanType(EAttribute attribute) {
        String className = attribute.getEAttributeType().getInstanceClassName();
        if (!className.equals("java.lang.Boolean") && !className.equals("boolean")) {
            return false;
        }
        return true;
    }

    public static boolean changelogIsSet(Project project) {
        // The feature is looked up by name, so a project class without it gives false instead of
        // an exception.
        EStructuralFeature changelogSF = project.eClass().getEStructuralFeature("changelog");
        if (changelogSF != null) {
            return project.eIsSet(changelogSF);
        }
        return false;
    }

    /**
     * Finds the model changeset with the same id and author as the Liquibase changeset, then the
     * model object at the same position as the given change. The change is located by identity in
     * the changeset's change list, and that position is resolved by searchToEObjectInList. Returns
     * null when there are no containers, no container matches, or the change is not in the list.
     */
    public static Pair findModelObject(Change change, ChangeSet changeSet, List<ChangeSetContainer> changeSetContainers) {
        EObject eObject = null;
        List<Change> changes = changeSet.getChanges();
        boolean found = false;
        int index = -1;
        Pair pair = null;

        if (changeSetContainers != null) {
            for (ChangeSetContainer container : changeSetContainers) {
                ChangeSetType containerCS = container.getChangeSet();
                if (changeSet.getId().equals(containerCS.getId()) && changeSet.getAuthor().equals(containerCS.getAuthor())) {
                    // The index restarts for each matching container. If the change is not found,
                    // it ends equal to the change count and found stays false, so the loop goes on
                    // to the next container.
                    index = 0;

                    for (Change changeInstance : changes) {
                        if (changeInstance == change) {
                            found = true;
                            break;
                        }
                        index++;
                    }
                }

                if (found) {
                    // This bound uses the full child count, skipped entries included, so the
                    // lookup below can still return null and give a Pair with a null object.
                    if (index >= containerCS.getChangeSetChildren().size()) {
                        return pair;
                    }
                    eObject = EMFUtil.searchToEObjectInList(containerCS, index);
                    pair = new Pair(containerCS, eObject);
                    // Only the first container that holds the change is used.
                    break;
                }
            }
        }

        return pair;
    }

    /**
     * Disables compression and returns the previous state of the compression flag
     * @param dbDef to disable compression on; only Oracle definitions are affected
     * @return true if enableCompression was originally true
     */
    public static boolean disableCompression(DatabaseDef dbDef) {
        if (!(dbDef instanceof OracleDbDef)) {
            // Non-Oracle definitions report false, and restoreCompression ignores them as well.
            return false;
        }
        OracleDbDef oracleDbDef = (OracleDbDef) dbDef;

        boolean isCompressionEnabled = oracleDbDef.isEnableCompression();
        oracleDbDef.setEnableCompression(false);
        return isCompressionEnabled;
    }

    public static void restoreCompression(DatabaseDef dbDef, boolean previousCompressionState) {
        // Pass the value that disableCompression returned for the same definition; non-Oracle
        // definitions are left untouched.
        if (!(dbDef instanceof OracleDbDef)) {
            return;
        }
        OracleDbDef oracleDbDef = (OracleDbDef) dbDef;
        oracleDbDef.setEnableCompression(previousCompressionState);
    }

    public static Collection<DradedexChangelogContainer> gatherAllContainerObjects(Project project) {
        // Delegates to the changelog overload, which reads the changelog's group at once, so the
        // project needs a changelog.
        return gatherAllContainerObjects(project.getChangelog());
    };

    public static Collection<DradedexChangelogContainer> gatherAllContainerObjects(DatabaseChangeLogType changelog) {
        @SuppressWarnings("unchecked")
        List<DradedexChangelogContainer> gatheredContainers = Lists.<DradedexChangelogContainer>newArrayList();
        // find all the changesets in the changelog, including the ones in include tags.
        FeatureMap fm = changelog.getGroup();
        // Every entry of the group feature map is wrapped in document order, with no filtering by
        // type.
        for (int i = 0; i < fm.size(); i++) {
            FeatureMap.Entry fme = (FeatureMap.Entry) fm.get(i);
            EObject eObject = (EObject) fme.getValue();
            gatheredContainers.add(new DradedexChangelogContainer(eObject));
        }
        return gatheredContainers;
    }

    public static void convertToContainerList(Collection<DradedexChangelogContainer> containers, List<? extends EObject> eObjects) {
        // A null list adds nothing. Items are appended to the caller's collection, and an
        // unsupported type throws after the items before it have already been added.
        if (eObjects == null) {
            return;
        }
        for (EObject eObject: eObjects) {
            if (eObject instanceof ChangeSetType || eObject instanceof IncludeType ) {
                containers.add(new DradedexChangelogContainer(eObject));
            } else {
                throw new RuntimeException("Invalid EObject passed to convertToContainerList.  The supported types are ChangeSetType and IncludeType");
            }
        }
    }

    /**
     * The named accessors below all go through getFeature, so each one throws if the object's
     * class lacks the named feature.
     */
    public static String getOrigFilePath(EObject eObject) {
        return getStringValue(eObject, "origFilePath");
    }

    public static String getOrigFileName(EObject eObject) {
        return getStringValue(eObject, "origFileName");
    }

    public static String getScriptChecksum(EObject eObject) {
        return getStringValue(eObject, "scriptChecksum");
    }

    public static int getVersion(EObject eObject) {
        return getIntegerValue(eObject, "version");
    }

    public static void setVersion(EObject eObject, int version) {
        setIntValue(eObject, "version", version);
    }

    public static String getId(EObject eObject) {
        return getStringValue(eObject, "id");
    }

    public static void setId(EObject eObject, String id) {
        setStringValue(eObject, "id", id);
    }

    public static String getLabels(EObject eObject) {
        return getStringValue(eObject, "labels");
    }

    public static void setLabels(EObject eObject, String newLabels) {
        setStringValue(eObject, "labels", newLabels);
    }

    public static String getContext(EObject eObject) {
        return getStringValue(eObject, "context");
    }

    public static void setContext(EObject eObject, String newContext) {
        setStringValue(eObject, "context", newContext);
    }

    public static String getAuthor(EObject eObject) {
        return getStringValue(eObject, "author");
    }

    public static void setIgnore(EObject eObject, boolean ignoreStatus) {
        setBooleanValue(eObject, "ignore", ignoreStatus);
    }

    public static boolean isIgnore(EObject eObject) {
        return isBooleanValue(eObject, "ignore");
    }

    public static VersionStrategy getVersionStrategy(EObject eObject) {
        return getValue(eObject, "versionStrategy", VersionStrategy.class);
    }

    public static boolean shouldParseChange(Project project, EObject change) {
        // Parsing needs the project-wide switch on and the change's own disableSqlParser flag off.
        if (project.isEnableSqlParser() && !EMFUtil.isBooleanValue(change, "disableSqlParser")) {
            return true;
        }
        return false;
    }

    public static Date getCreatedDate(EObject eObject) {
        String created = getValue(eObject, "created", String.class);
        // Any exception while parsing the created string gives null instead of reaching the
        // caller.
        try {
            return EmfChangeSetUtils.CREATED_DATE_FORMAT.parse(created);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isBooleanValue(EObject eObject, String featureName) {
        EStructuralFeature esf = getFeature(eObject, featureName);
        // The value is unboxed to a primitive, so the feature has to hold a Boolean.
        boolean booleanValue = (boolean) eObject.eGet(esf);
        return booleanValue;
    }

    private static void setBooleanValue(EObject eObject, String featureName, boolean booleanValue) {
        EStructuralFeature esf = getFeature(eObject, featureName);
        eObject.eSet(esf, booleanValue);
    }

    private static void setIntValue(EObject eObject, String featureName, int intValue) {
        EStructuralFeature esf = getFeature(eObject, featureName);
        eObject.eSet(esf, intValue);
    }

    private static int getIntegerValue(EObject eObject, String featureName) {
        EStructuralFeature esf = getFeature(eObject, featureName);
        int intValue = (Integer) eObject.eGet(esf);
        return intValue;
    }

    public static void setStringValue(EObject eObject, String featureName, String stringValue) {
        EStructuralFeature esf = getFeature(eObject, featureName);
        eObject.eSet(esf, stringValue);
    }

    private static String getStringValue(EObject eObject, String featureName) {
        return getValue(eObject, featureName, String.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> T getValue(EObject eObject, String featureName, Class<T> tClass) {
        // The cast is unchecked, because tClass only fixes T; a value of the wrong type shows up
        // as a ClassCastException at the caller.
        EStructuralFeature esf = getFeature(eObject, featureName);
        return (T) eObject.eGet(esf);
    }

    public static void setObjectValue(EObject eObject, String featureName, Object object) {
        EStructuralFeature esf = getFeature(eObject, featureName);
        eObject.eSet(esf, object);
    }

    private static EStructuralFeature getFeature(EObject eObject, String featureName) {
        // Shared lookup for the strict accessors: a missing feature name throws, with the object
        // and the name in the message.
        EStructuralFeature esf = eObject.eClass().getEStructuralFeature(featureName);
        if (esf == null) {
            throw new RuntimeException("The EMF object " + eObject + " does not support the feature '" + featureName + "'");
        }
        return esf;
    }

    public static EObject copyWithReferences(EObject eObject) {
        // copy duplicates the containment tree, and copyReferences then points non-containment
        // references within that tree at the copies, so it has to run after copy.
        EcoreUtil.Copier copier = new EcoreUtil.Copier();
        EObject result = copier.copy(eObject);
        copier.copyReferences();
        return result;
    }

    public static void setAttributeWithoutNotification( EObject eObject, String featureName, Object value ) {
        EClass eClass = eObject.eClass();
        EStructuralFeature esf = eClass.getEStructuralFeature(featureName);
        // The previous delivery flag is saved and put back, so listeners never see this change and
        // an object that already had notifications off keeps them off.
        boolean originalValue = eObject.eDeliver();
        eObject.eSetDeliver(false);
        eObject.eSet(esf, value);
        eObject.eSetDeliver(originalValue);
    }

    public static void unsetAttributeWithoutNotification( EObject eObject, String featureName ) {
        EClass eClass = eObject.eClass();
        EStructuralFeature esf = eClass.getEStructuralFeature(featureName);
        // Same save-and-restore of the delivery flag as above, here around an unset.
        boolean originalValue = eObject.eDeliver();
        eObject.eSetDeliver(false);
        // unset value - eObject.eGet(esf) will return default value
        eObject.eUnset(esf);
        eObject.eSetDeliver(originalValue);
    }

}
