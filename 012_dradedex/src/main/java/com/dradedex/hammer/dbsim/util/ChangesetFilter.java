/*
 * Static helpers that narrow changeset lists before simulation and turn simulated changesets into
 * forecast-model keys. One keeps changesets whose DBMS restriction fits a database profile.
 * Another keeps changesets whose context expression matches a context string. The third builds one
 * key per simulated changeset. Each returns a new list in input order and leaves its input
 * unchanged.
 */
package com.dradedex.hammer.dbsim.util;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.dbsim.model.DbModelChangeSet;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.ContextExpression;
import liquibase.Contexts;
import liquibase.changelog.ChangeSet;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class ChangesetFilter {

    public static List<ChangeSetType> filterChangesAgainstDbms(List<ChangeSetType> changes, DbProfile profile) {
        List<ChangeSetType> changelist = Lists.newArrayList();
        for (ChangeSetType changeSet : changes) {
            // A changeset with no DBMS attribute applies to every database, so it starts as kept
            // and only a set DBMS value is checked against the profile.
            boolean found = true;
            if (changeSet.getDbms() != null) {
                found = ChangeSetUtils.changeSetIsForDbms(profile, changeSet);
            }
            if (found) {
                changelist.add(changeSet);
            }
        }
        return changelist;
    }

    public static List<ChangeSet> filterChangeSetsAgainstContexts(List<ChangeSet> changes, String contexts) {
        List<ChangeSet> changelist = Lists.newArrayList();
        for (ChangeSet changeSet : changes) {
            ContextExpression ce = changeSet.getContexts();
            // Changesets whose context expression does not match the given contexts are dropped;
            // the changeset's ContextExpression decides the match.
            if (!ce.matches(new Contexts(contexts))) {
                continue;
            }
            changelist.add(changeSet);
        }
        return changelist;
    }

    public static EList<ChangesetKey> fromDbModelChangeSet(List<DbModelChangeSet> modelChangeSets) {
        EList<ChangesetKey> list = new BasicEList<ChangesetKey>();
        for (DbModelChangeSet changeSet : modelChangeSets) {
            // Each key carries only the id and author that identify a changeset; one key is made
            // per input entry, duplicates included.
            ChangesetKey changeSetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
            changeSetKey.setChangeId(changeSet.changesetId);
            changeSetKey.setAuthor(changeSet.author);
            list.add(changeSetKey);
        }
        return list;
    }
}
