/*
 * Helpers that turn a changelog into the ordered list of changeset/object pairs a simulation steps
 * through, pick the first or last pair, and convert a pair into a forecast-model changeset key.
 */
package com.dradedex.hammer.dbsim.util;

import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.hammer.dbsim.api.Pair;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;

public class SimUtil {

    /**
     * Builds the linear list of changeset/change pairs needed to step through the changesets,
     * leaving out rollback content.
     * @param changelog
     */
    public static List<Pair> gatherChangeList(DatabaseChangeLogType changelog) {
        List<Pair> changelist = Lists.newArrayList();
        // Only changesets held directly by this changelog are walked.
        for (ChangeSetType set : changelog.getChangeSet()) {
            // eAllContents visits every descendant depth-first in document order, so nested
            // objects such as columns inside a change become pairs too, each paired with its
            // top-level changeset.
            TreeIterator<EObject> iterator = set.eAllContents();
            while (iterator.hasNext()) {
                EObject change = iterator.next();
                EObject parent = change.eContainer();
                if (change instanceof RollbackType || parent instanceof RollbackType) {
                    continue; // ignore rollback tags and their direct children
                }
                changelist.add(new Pair(set, change));
            }
        }
        return changelist;
    }

    public static Pair first(List<Pair> changesToRun) {
        // Throws NoSuchElementException on an empty list; last below does the same through
        // Iterables.getLast.
        return changesToRun.iterator().next();
    }

    public static Pair last(List<Pair> changes) {
        return Iterables.getLast(changes);
    }

    public static ChangesetKey toChangesetKey(Pair changePair) {
        // The key holds only id and author, like the keys ChangesetFilter builds from simulated
        // changesets.
        ChangesetKey key = ForecastModelFactory.eINSTANCE.createChangesetKey();
        ChangeSetType changeSet = changePair.getChangeSet();
        key.setChangeId(changeSet.getId());
        key.setAuthor(changeSet.getAuthor());
        return key;
    }

}
