package com.dradedex.hammer.core.forecast;

import com.dradedex.hammer.core.LiquibaseChangesetKey;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * Utilities to work with org.liquibase.xml.ns.dbchangelog
 */
class ChangeLogUtil {

    /**
     * A cursor result: getChangesetKey is valid only while moreChanges returns true.
     */
    interface NextChange {
        boolean moreChanges();
        LiquibaseChangesetKey getChangesetKey();
    }

    /**
     * Shared sentinel for when nothing remains to apply; asking it for a key throws.
     */
    static NextChange atLastChange = new NextChange() {
        @Override
        public boolean moreChanges() {
            return false;
        }
        @Override
        public LiquibaseChangesetKey getChangesetKey() {
            throw new UnsupportedOperationException("Last change already applied.");
        }
    };

    static class NextChangeImpl implements NextChange {
        final LiquibaseChangesetKey changesetKey;

        NextChangeImpl(LiquibaseChangesetKey changesetKey) {
            this.changesetKey = changesetKey;
        }
        @Override
        public boolean moreChanges() {
            return true;
        }
        @Override
        public LiquibaseChangesetKey getChangesetKey() {
            return this.changesetKey;
        }
    }

    /**
     * Determine the changelog entry to apply next.  This is based on the current changeset.
     */
    static NextChange calcStartChange(DatabaseChangeLogType changelog, LiquibaseChangesetKey lastSchemaVersion) {

        Iterator<ChangeSetType> it = changelog.getChangeSet().iterator();

        // A null key or an empty changeset id means nothing has been applied, so the iterator
        // stays at the start.
        if (lastSchemaVersion == null || lastSchemaVersion.getChangesetId().isEmpty()) {
            //
            // The first change is the next change.
            //
        } else {
            // If the last applied key is never found, the loop exhausts the iterator and the
            // result is atLastChange.
            while (it.hasNext()) {
                ChangeSetType change = it.next();
                if (lastSchemaVersion.equivalent(LiquibaseChangesetKey.fromChangesetType(change))) {
                    break;
                }
            }
        }
        if (it.hasNext()) {
            ChangeSetType nextChangeSet = it.next();
            LiquibaseChangesetKey changesetKey = LiquibaseChangesetKey.fromChangesetType(nextChangeSet);
            return new NextChangeImpl(changesetKey);
        } else {
            return atLastChange;
        }

    }

    /**
     * Returns the last change in database.changelog.changeSet
     *
     * @param changelog - the last change in this changelog
     * @return LiquibaseChangesetKey - key of last change
     */
    public static LiquibaseChangesetKey calcLastChange(DatabaseChangeLogType changelog) {
        // Returns null for a changelog with no changesets.
        Iterator<ChangeSetType> it = changelog.getChangeSet().iterator();
        ChangeSetType last = null;
        while(it.hasNext()){
            last = it.next();
        }
        return (last != null) ? LiquibaseChangesetKey.fromChangesetType(last) : null;
    }

    /**
     * Returns the last LiquibaseChangesetKey object in list of changeSets
     *
     * @param changelog - the last change in this changelog
     * @return LiquibaseChangesetKey - key of last change
     */
    public static LiquibaseChangesetKey calcLastChangeKey(DatabaseChangeLogType changelog) {
           // Unlike calcLastChange, an empty changelog makes get(-1) throw instead of returning
           // null.
           EList<ChangeSetType> changeSets = changelog.getChangeSet();
           ChangeSetType last = changeSets.get(changeSets.size() - 1);
           return LiquibaseChangesetKey.fromChangesetType(last);
    }
}
