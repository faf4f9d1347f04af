// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.Schema;

public class ProjectUtil {

    private static final Map<Project, String> CHANGELOG_PATHS_BEFORE_SAVING = new WeakHashMap<>();

    /**
     * Gives the project an id when it has none.
     */
    public static void fillMissingUUIDs(Project project) {
        if (project.getProjectsId() == null || project.getProjectsId().isEmpty()) {
            project.setProjectsId(UUID.randomUUID().toString());
        }
    }

    /**
     * Names of the pipelines (plans) that deploy to the given database.
     */
    public static List<String> getPipelineNamesForDbDef(Project project, DatabaseDef dbDef) {
        List<String> names = new ArrayList<>();
        for (Plan plan : project.getPlans()) {
            for (DatabaseDef planDb : plan.getDatabaseDefs()) {
                if (planDb == dbDef || (planDb.getName() != null && planDb.getName().equals(dbDef.getName()))) {
                    names.add(plan.getName());
                    break;
                }
            }
        }
        return names;
    }

    public static Collection<String> getSchemaNames(Project project) {
        Collection<String> names = new LinkedHashSet<>();
        for (Schema schema : project.getSchemas()) {
            names.add(schema.getName());
        }
        return names;
    }

    public static boolean schemasDefinedInProject(Project project) {
        return project != null && !project.getSchemas().isEmpty();
    }

    /**
     * Saves the changelog path relative to the project folder (the standard location when the
     * project has none); the path in use is put back by setChangeLogPathAfterSaving.
     */
    public static void setChangeLogPathBeforeSaving(Project project) {
        CHANGELOG_PATHS_BEFORE_SAVING.put(project, project.getChangelogPath());
        if (project.getChangelogPath() == null || project.getChangelogPath().isEmpty()) {
            project.setChangelogPath(Structure.CHANGELOG_RELPATH);
        }
    }

    public static void setChangeLogPathAfterSaving(Project project) {
        String before = CHANGELOG_PATHS_BEFORE_SAVING.remove(project);
        if (before != null) {
            project.setChangelogPath(before);
        }
    }

    public static void setLastEditedOn(DatabaseChangeLogType changelog) {
        changelog.setLastEditedOn(now());
    }

    public static void setLastEditedOn(Project project) {
        project.setLastEditedOn(now());
    }

    /**
     * A definition that asks for its credentials at run time, with the values of the given one and
     * no password; the given definition is kept inside it so createDbDef can give it back.
     */
    public static DelayedCredentialDbDef toDelayedCredential(DatabaseDef dbDef) {
        DelayedCredentialDbDef delayed = ProjectFactory.eINSTANCE.createDelayedCredentialDbDef();
        copyCommonValues(dbDef, delayed);
        delayed.setPassword(null);
        delayed.setOriginal(EcoreUtil.copy(dbDef));
        return delayed;
    }

    /**
     * The definition of the original type, with the common values of the delayed one.
     */
    public static DatabaseDef fromDelayedCredential(DelayedCredentialDbDef delayed) {
        DatabaseDef dbDef = delayed.getOriginal() != null ? EcoreUtil.copy(delayed.getOriginal())
                : ProjectFactory.eINSTANCE.createDatabaseDef();
        copyCommonValues(delayed, dbDef);
        return dbDef;
    }

    private static void copyCommonValues(DatabaseDef from, DatabaseDef to) {
        for (EStructuralFeature feature : ProjectPackage.eINSTANCE.getDatabaseDef().getEAllStructuralFeatures()) {
            if (!feature.isChangeable() || feature.isDerived()) {
                continue;
            }
            if (from.eIsSet(feature)) {
                Object value = from.eGet(feature);
                to.eSet(feature, value instanceof EObject ? EcoreUtil.copy((EObject) value) : value);
            } else {
                to.eUnset(feature);
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
    }
}
