/*
 * Wraps one changelog EMF object and reads or writes its attributes by passing it to EMFUtil;
 * isChangeSet and isInclude tell which of the two handled kinds it is. Children that only change
 * sets have, such as rollbacks, comments and preconditions, are reached by casting to
 * ChangeSetType. The wrapped object can be placed into a DatabaseChangeLogType, either at a
 * position or at the end, in the list that matches its type.
 */
package com.dradedex.hammer.core.container;

import com.dradedex.hammer.dbsim.util.EMFUtil;

import java.util.Date;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;
import org.liquibase.xml.ns.dbchangelog.VersionStrategy;

public class DradedexChangelogContainer {

    private EObject internalObject;

    /**
     * Shares the other container's EObject rather than copying it, so edits made through either
     * container affect both; use copy to get an independent object.
     */
    public DradedexChangelogContainer(DradedexChangelogContainer container) {
        this.internalObject = container.internalObject;
    }

    public boolean isChangeSet() {
        return internalObject instanceof ChangeSetType;
    }

    public boolean isInclude() {
        return internalObject instanceof IncludeType;
    }

    public DradedexChangelogContainer(EObject eObject) {
        this.internalObject = eObject;
    }

    /**
     * Like the attribute accessors below, this passes the wrapped object to EMFUtil and returns
     * that result unchanged.
     */
    public String getId() {
        return EMFUtil.getId(internalObject);
    }

    public void setId(String id) {
        EMFUtil.setId(internalObject, id);
    }

    public String getAuthor() {
        return EMFUtil.getAuthor(internalObject);
    }

    public String getScriptChecksum() {
        return EMFUtil.getScriptChecksum(internalObject);
    }

    public String getContext() {
        return EMFUtil.getContext(internalObject);
    }

    public void setContext(String context) {
        EMFUtil.setContext(internalObject, context);
    }

    public String getLabels() {
        return EMFUtil.getLabels(internalObject);
    }

    public void setLabels(String labels) {
        EMFUtil.setLabels(internalObject, labels);
    }

    public int getVersion() {
        return EMFUtil.getVersion(internalObject);
    }

    public void setVersion(int version) {
        EMFUtil.setVersion(internalObject, version);
    }

    public String getOrigFilePath() {
        return EMFUtil.getOrigFilePath(internalObject);
    }

    public String getOrigFileName() {
        return EMFUtil.getOrigFileName(internalObject);
    }

    public boolean isIgnore() {
        return EMFUtil.isIgnore(internalObject);
    }

    public void setIgnore(boolean isIgnore) {
        EMFUtil.setIgnore(internalObject, isIgnore);
    }

    public VersionStrategy getVersionStrategy() {
        return EMFUtil.getVersionStrategy(internalObject);
    }

    public Date getCreatedDate() {
        return EMFUtil.getCreatedDate(internalObject);
    }

    @SuppressWarnings("unchecked")
    public EList<RollbackType> getRollback() {
        // Returns null, not an empty list, when the wrapped object is not a change set.
        if (internalObject instanceof ChangeSetType) {
            return ((ChangeSetType) internalObject).getRollback();
        }
        return null;
    }

    public List<CommentType> getComment() {
        // Unlike getRollback and getPreConditions, this raises a RuntimeException for an object
        // that is not a change set instead of yielding null.
        if (!(internalObject instanceof ChangeSetType)) {
            throw new RuntimeException("Comment children are only supported for Change Sets");
        }
        return ((ChangeSetType) internalObject).getComment();
    }

    public DradedexChangelogContainer copy(DradedexChangelogContainer container) {
        // Deep-copies the argument's EObject with EcoreUtil.copy and wraps the copy; the receiving
        // container's own object plays no part.
        EObject newEObject = EcoreUtil.copy(container.internalObject);
        DradedexChangelogContainer newContainer = new DradedexChangelogContainer(newEObject);
        return newContainer;
    }

    public PreConditionsType getPreConditions() {
        // An object that is not a change set gives null.
        if (internalObject instanceof ChangeSetType) {
            return ((ChangeSetType) internalObject).getPreConditions();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public void insertNewContainer(DatabaseChangeLogType changelog, int insertionIndex) {
        if (internalObject instanceof ChangeSetType) {
            changelog.getChangeSet().add(insertionIndex, (ChangeSetType) internalObject);
        } else if (internalObject instanceof IncludeType) {
            changelog.getInclude().add(insertionIndex, (IncludeType) internalObject);
        }
    }

    @SuppressWarnings("unchecked")
    public void addContainer(DatabaseChangeLogType changelog) {
        if (internalObject instanceof ChangeSetType) {
            changelog.getChangeSet().add((ChangeSetType) internalObject);
        } else if (internalObject instanceof IncludeType) {
            changelog.getInclude().add((IncludeType) internalObject);
        }
    }
}
