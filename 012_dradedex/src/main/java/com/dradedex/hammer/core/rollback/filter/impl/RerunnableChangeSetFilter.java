package com.dradedex.hammer.core.rollback.filter.impl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.filter.Filter;
import com.dradedex.hammer.core.rollback.filter.RollbackTypeRerunnable;
import com.dradedex.hammer.core.rollback.filter.exceptions.FilterException;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.xml.ns.storedlogic.impl.CreateFunctionTypeImpl;
import com.dradedex.xml.ns.storedlogic.impl.CreatePackageBodyTypeImpl;
import com.dradedex.xml.ns.storedlogic.impl.CreatePackageTypeImpl;
import com.dradedex.xml.ns.storedlogic.impl.CreateTriggerTypeImpl;
import com.google.common.collect.Iterables;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;
import org.liquibase.xml.ns.dbchangelog.impl.CreateProcedureTypeImpl;
import org.liquibase.xml.ns.dbchangelog.impl.CreateViewTypeImpl;

/**
 * Changesets sharing an orig file name and path are versions of one object; at most the highest
 * deployed version of each group stays in the list to be rolled back.
 */
public class RerunnableChangeSetFilter implements Filter {

    private DatabaseChangeLogType changelog;
    private List<RanChangeSet> changeHistory;
    private Map<String, RanChangeSet> changeHistoryMap;


    /**
     * Copy of the changesets passed to filter, taken before the list is modified.
     */
    private List<ChangeSetType> copyListChangeSetsToFilter = new LinkedList<>();

    protected Project project;
    protected DatabaseDef dbDef;
    protected Database database;

    /**
     * Orders by version ascending; the code reverses it to get highest first, e.g. versions 1, 3,
     * 2 become 3, 2, 1.
     */
    public class VersionComparator implements Comparator<ChangeSetType> {

        @Override
        public int compare(ChangeSetType changeSetTypeToCompare,
                           ChangeSetType changeSetTypeOther) {
            return Integer.compare(
                    changeSetTypeToCompare.getVersion(),
                    changeSetTypeOther.getVersion()
            );
        }
    }

    public RerunnableChangeSetFilter(Project project,
                                     DradedexLiquibaseService liquibaseService,
                                     DatabaseDef databaseDef,
                                     Database database,
                                     DatabaseChangeLogType changelog) throws DatabaseException {

        this.project = project;
        this.dbDef = databaseDef;
        this.database = database;
        this.changelog = changelog;
        try {
            this.changeHistory = liquibaseService.getChangeHistory(databaseDef, database);
            // The map is keyed by id and author joined by a space, matching getChangeSetKey.
            this.changeHistoryMap = ChangeSetAndRollbackUtils.transformRanChangeSetToMap(changeHistory);
        } catch (DriverClassPathException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * This method filters changesets that are going to be rolled back.
     * If nothing has been deployed (changeHistory is empty), the list is cleared.
     * Changesets are grouped by origName and origPath; within each group only the
     * highest deployed version is kept, the others are removed from the list.
     * All changesets in a group should be rerunnable (or have rollback defined).
     *
     * Where the kept changeset has no rollback defined, a rollback script is taken
     * from the previous deployed version if possible.
     *
     * @param changeSetsToFilter
     */
    @Override
    public void filter(List<ChangeSetType> changeSetsToFilter) throws FilterException {
        // The copy is taken before any removal, so later lookups still see the full input.
        copyListChangeSetsToFilter.addAll(changeSetsToFilter);

        // With nothing deployed the list is emptied, and the loop that follows then has no groups.
        if (changeHistory.isEmpty()) {
            changeSetsToFilter.clear();
        }

        Map<String, List<ChangeSetType>> groupedChangeSetsToFilter;
        groupedChangeSetsToFilter = groupChangeSetsByFileNameAndPath(changeSetsToFilter);

        // group changeset from changelog
        Map<String, List<ChangeSetType>> groupedChangeSetsFromChangeLog;
        // The changelog groups are sorted in place by later checks, so their order changes after
        // this call.
        groupedChangeSetsFromChangeLog = groupChangeSetsByFileNameAndPath(changelog.getChangeSet());

        // Group of changesets with same origfilename and origfilepath will result in at most 1 changeset that we need rolling back (most recent deployed changeset)
        for (Map.Entry<String, List<ChangeSetType>> entry : groupedChangeSetsToFilter.entrySet()) {
            List<ChangeSetType> excludeListOfChangeSetsToRollback = entry.getValue();

            // shouldn't happen
            if (excludeListOfChangeSetsToRollback.isEmpty()) {
                continue;
            }
            // when we have only 1 changeset to be rolled back, check that the highest version
            // of it in the changelog, if deployed, is this one; otherwise raise an exception.
            if (excludeListOfChangeSetsToRollback.size() == 1) {
                ChangeSetType first = Iterables.getFirst(excludeListOfChangeSetsToRollback, null);
                // A lone candidate must be the highest deployed version in the changelog; if a
                // higher one is deployed, FilterException stops the whole filter.
                checkIfChangeSetToRollbackIsTheHighestVersion(first, groupedChangeSetsFromChangeLog, changeHistoryMap);
            }

            // the highest deployed version in the group
            ChangeSetType changeSetTypeToRollback = identifyWhichVersionOfChangeSetToRollback(excludeListOfChangeSetsToRollback, changeHistoryMap);
            if (changeSetTypeToRollback == null) {
                // No version of the group has been deployed, so the whole group stays in the list
                // untouched.
                continue;
            }
            // If there is no rollback defined, try to take a rollback script
            // from the previous deployed changeset
            if (changeSetTypeToRollback.getRollback() == null || changeSetTypeToRollback.getRollback().isEmpty()){
                String rollbackScriptIfPossible = fetchPathToScriptFromPreviousChangeSet(changeSetTypeToRollback);
                if (rollbackScriptIfPossible != null){
                    // The rollback is added to the kept changeset object itself, so the change
                    // stays visible after filtering.
                    changeSetTypeToRollback.getRollback().add(new RollbackTypeRerunnable(rollbackScriptIfPossible));
                }
            }
            // Keep changeSetTypeToRollback and remove the other versions of the group from the list
            excludeListOfChangeSetsToRollback.remove(changeSetTypeToRollback);
            changeSetsToFilter.removeAll(excludeListOfChangeSetsToRollback);
        }

    }

    private void checkIfChangeSetToRollbackIsTheHighestVersion(ChangeSetType changeSetToRollback, Map<String, List<ChangeSetType>> changeLog, Map<String, RanChangeSet> changeHistoryMap) throws FilterException {
        String changeSetFileKey = getChangeSetFileKey(changeSetToRollback);
        List<ChangeSetType> changeSetTypes = changeLog.get(changeSetFileKey);
        if (changeSetTypes == null || changeSetTypes.isEmpty()){
            return;
        }
        // Sorting here changes the changelog group list in place, highest version first.
        changeSetTypes.sort(Collections.reverseOrder(new VersionComparator()));
        ChangeSetType changeSetTypeWithTheHighestVersion = Iterables.getFirst(changeSetTypes, null);

        RanChangeSet ranChangeSet = changeHistoryMap.get(getChangeSetKey(changeSetTypeWithTheHighestVersion));
        if (ranChangeSet == null){
            // changeset with highest version has not been deployed
            return;
        }

        // Versions are ints, so this equality compares values, not references.
        if (changeSetTypeWithTheHighestVersion.getVersion() == changeSetToRollback.getVersion()){
            return;
        }
        throw new FilterException(
                String.format("The ChangeSet with id '%s', author '%s' and version '%s' can not be rolled back. The ChangeLog contains the ChangeSet with id '%s' and author '%s' that has a higher version '%s'",
                        changeSetToRollback.getId(),
                        changeSetToRollback.getAuthor(),
                        changeSetToRollback.getVersion(),
                        changeSetTypeWithTheHighestVersion.getId(),
                        changeSetTypeWithTheHighestVersion.getAuthor(),
                        changeSetTypeWithTheHighestVersion.getVersion()
                )
        );
    }


    /**
     * Order inside each group follows the input order; groups are in no defined order.
     */
    private Map<String, List<ChangeSetType>> groupChangeSetsByFileNameAndPath(List<ChangeSetType> changeSetsToGroup) {
        Map<String, List<ChangeSetType>> groupedChangeSetsByFileNameAndPath = new HashMap<>();
        for (ChangeSetType changeSetType : changeSetsToGroup) {
            String changeSetFileKey = getChangeSetFileKey(changeSetType);
            List<ChangeSetType> changeSetTypes = groupedChangeSetsByFileNameAndPath.get(changeSetFileKey);
            if (changeSetTypes == null) {
                changeSetTypes = new LinkedList<>();
                groupedChangeSetsByFileNameAndPath.put(changeSetFileKey, changeSetTypes);
            }
            changeSetTypes.add(changeSetType);
        }
        return groupedChangeSetsByFileNameAndPath;
    }

    /**
     * When parsing changeset xml nodes, there will sometimes be groups of changesets
     * that have the same orig file name and path but different IDs and authors.
     * This method will identify within this group, which version (changeset)
     * should be used as the changeset to be rolledback
     *
     * @param changeSetToFilter new version of changeset to filter in list of changesets.
     * @param changeHistoryMap old version from changeHistory
     * @return the highest version that has been deployed, or null if none has
     * @throws FilterException if a checked changeset is neither rerunnable nor has a rollback
     */
    private ChangeSetType identifyWhichVersionOfChangeSetToRollback(List<ChangeSetType> changeSetToFilter, Map<String, RanChangeSet> changeHistoryMap) throws FilterException {

        // Sorting highest first means the first deployed version found is the highest deployed
        // one.
        changeSetToFilter.sort(Collections.reverseOrder(new VersionComparator()));
        for (ChangeSetType changeSetTypeToBeFoundInChangeHistoryMap : changeSetToFilter) {
            // every version checked must be rerunnable or have a rollback defined
            EList<RollbackType> rollback = changeSetTypeToBeFoundInChangeHistoryMap.getRollback();
            // The check runs on each version up to the first deployed one, so a lower
            // non-rerunnable version without rollback past that point is not checked.
            if ( !changeSetTypeToBeFoundInChangeHistoryMap.isRerunnable() && ( rollback == null || rollback.isEmpty())){
                throw new FilterException(
                        String.format("The ChangeSet with id '%s' and author '%s' has rerunnable=false. This is not allowed. All ChangeSets with the origName '%s' and origPath '%s' must be rerunnable.",
                                changeSetTypeToBeFoundInChangeHistoryMap.getId(),
                                changeSetTypeToBeFoundInChangeHistoryMap.getAuthor(),
                                changeSetTypeToBeFoundInChangeHistoryMap.getOrigFileName(),
                                changeSetTypeToBeFoundInChangeHistoryMap.getOrigFilePath()
                        )
                );
            }
            String ranChangeSetKey = getChangeSetKey(changeSetTypeToBeFoundInChangeHistoryMap);
            RanChangeSet deployedChangeSet = changeHistoryMap.get(ranChangeSetKey);
            if (deployedChangeSet != null) {
                return changeSetTypeToBeFoundInChangeHistoryMap;
            }
        }
        return null;
    }


    /**
     * @param changeSetType
     * @return String key built from orig file name and orig file path
     */
    private String getChangeSetFileKey(ChangeSetType changeSetType) {
        // The key joins name and path with a space, e.g. "a.sql views"; a space inside either part
        // could make two different pairs share a key.
        return new StringBuilder()
                .append(changeSetType.getOrigFileName())
                .append(" ")
                .append(changeSetType.getOrigFilePath())
                .toString();
    }

    /**
     * @param changeSetTypeDto
     * @return String key built from id and author
     */
    private String getChangeSetKey(ChangeSetType changeSetTypeDto) {
        // The key joins id and author with a space, e.g. "12 bob", the same form as the history
        // map keys.
        return new StringBuilder().append(changeSetTypeDto.getId())
                .append(" ")
                .append(changeSetTypeDto.getAuthor())
                .toString();
    }

    /**
     * Looks up the deployed changeset that precedes changeSetTypeToRollback and returns
     * the path of its script, to be used as the rollback script.
     * @param changeSetTypeToRollback current Instance of change set type that will be used for rollback
     * @return String path of rollback script, or null if none can be found
     * @throws FilterException if the previous changeset has not been deployed or is not rerunnable
     */
    private String fetchPathToScriptFromPreviousChangeSet(ChangeSetType changeSetTypeToRollback) throws FilterException {
        if (changeSetTypeToRollback == null) {
            return null;
        }
        if (copyListChangeSetsToFilter == null || copyListChangeSetsToFilter.isEmpty()) {
            return null;
        }

        List<ChangeSetType> deployedMatchingChangeSets = null;
        ChangeSetType versionZeroChangeSet = null;
        try {
            deployedMatchingChangeSets = StatusUtils.getDeployedMatchingChangeSets(project, database, dbDef, changeSetTypeToRollback.getId());

            // Prepend the first version zero changeset with the same orig file name and path, if any
            List<ChangeSetType> allMatchingChangeSets = ChangeSetUtils.findChangeSetsWithMatchingOrigFileNameAndPath(project.getChangelog().getChangeSet(),changeSetTypeToRollback.getOrigFilePath(),changeSetTypeToRollback.getOrigFileName());
            for (ChangeSetType changeSet : allMatchingChangeSets) {
                // Only the first version zero changeset is prepended; it may also already be in
                // the deployed list.
                if (changeSet.getVersion() == 0) {
                    versionZeroChangeSet = changeSet;
                    // The list from getDeployedMatchingChangeSets is changed in place here, so it
                    // must be modifiable.
                    deployedMatchingChangeSets.add(0, versionZeroChangeSet);
                    break;
                }
            }

        } catch (StatusException e) {
            throw new FilterException(e.getMessage(), e);
        }
        if (deployedMatchingChangeSets == null || deployedMatchingChangeSets.isEmpty()){
            return null;
        }
        // Highest version first, so the element after the rolled back changeset is the next lower
        // version.
        deployedMatchingChangeSets.sort(Collections.reverseOrder(new VersionComparator()));
        ChangeSetType previousChangeSetType = null;
        Iterator<ChangeSetType> iterator = deployedMatchingChangeSets.iterator();
        while (iterator.hasNext()){
            ChangeSetType currentChangeSet = iterator.next();
            // Matching is by id only; if the id appears more than once, the last match that has a
            // next element wins.
            if (StringUtils.equals(currentChangeSet.getId(), changeSetTypeToRollback.getId()) && iterator.hasNext()){
                previousChangeSetType = iterator.next();
            }
        }
        if (previousChangeSetType == null){
            return null;
        }
        RanChangeSet ranChangeSet = changeHistoryMap.get(getChangeSetKey(previousChangeSetType));
        if (ranChangeSet == null) {
            // When a version zero changeset was added, an undeployed previous version returns null
            // rather than failing.
            if(versionZeroChangeSet != null)
                return null;

            throw new FilterException(
                    String.format("The ChangeSet with id '%s' and author '%s' cannot be rolled back because it has not been deployed.",
                            previousChangeSetType.getId(),
                            previousChangeSetType.getAuthor()
                    )
            );
        }
        if (!previousChangeSetType.isRerunnable()){
            throw new FilterException(
                    String.format("The ChangeSet with id '%s' and author '%s' cannot be rolled back because it is not marked as rerunnable.",
                            previousChangeSetType.getId(),
                            previousChangeSetType.getAuthor()
                    )
            );
        }

        // iterate through content to identify the path for rollback script
        FeatureMap changeSetChildren = previousChangeSetType.getChangeSetChildren();

        if (changeSetChildren == null || changeSetChildren.isEmpty()) {
            return null;
        }
        // The placeholder is only reported if the children loop does not run, which the empty
        // check above prevents.
        Object value = "no type set";
        // The first child of a supported create type decides the path; later children are not
        // looked at.
        for (FeatureMap.Entry featureMap : changeSetChildren) {
            value = featureMap.getValue();
            if (value instanceof CreateViewTypeImpl) {
                CreateViewTypeImpl createViewType = (CreateViewTypeImpl) value;
                return createViewType.getPath();
            }
            else if (value instanceof CreateTriggerTypeImpl) {
                CreateTriggerTypeImpl createTriggerType = (CreateTriggerTypeImpl) value;
                return createTriggerType.getPath();
            }
            else if (value instanceof CreateProcedureTypeImpl) {
                CreateProcedureTypeImpl createProcedureType = (CreateProcedureTypeImpl) value;
                return createProcedureType.getPath();
            }
            else if (value instanceof CreateFunctionTypeImpl) {
                CreateFunctionTypeImpl createFunctionType = (CreateFunctionTypeImpl) value;
                return createFunctionType.getPath();
            }
            else if (value instanceof CreatePackageBodyTypeImpl) {
                CreatePackageBodyTypeImpl createPackageBodyType = (CreatePackageBodyTypeImpl) value;
                return createPackageBodyType.getPath();
            }
            else if (value instanceof CreatePackageTypeImpl) {
                CreatePackageTypeImpl createPackageType = (CreatePackageTypeImpl) value;
                return createPackageType.getPath();
            }
        }
        // no supported child type was found; the last value seen is reported
        throw new IllegalArgumentException(
                String.format("Cannot roll back changeset with id '%s' and author '%s' because it contains an unsupported type '%s'." ,
                        previousChangeSetType.getId(),
                        previousChangeSetType.getAuthor(),
                        value.toString()
                )
        );
    }

}
