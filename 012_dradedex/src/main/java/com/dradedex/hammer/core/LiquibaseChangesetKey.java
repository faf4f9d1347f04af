// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core;

import java.util.Objects;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

import liquibase.changelog.RanChangeSet;

/**
 * Identifies a changeset by id and, optionally, author. With no author the key matches every
 * changeset with the id.
 */
public class LiquibaseChangesetKey {

    /**
     * Compared through Objects.equals in every comparison here, so a null id matches only another
     * null id.
     */
    private final String changesetId;
    /**
     * Null stands for any author in equivalent and statusMessage, while equals and hashCode treat
     * null as an ordinary value.
     */
    private final String author;

    public LiquibaseChangesetKey(String changesetId, String author) {
        this.changesetId = changesetId;
        this.author = author;
    }

    public static LiquibaseChangesetKey fromChangeset(RanChangeSet changeSet) {
        return new LiquibaseChangesetKey(changeSet.getId(), changeSet.getAuthor());
    }

    public static LiquibaseChangesetKey fromChangesetType(ChangeSetType changeSet) {
        return new LiquibaseChangesetKey(changeSet.getId(), changeSet.getAuthor());
    }

    public String getChangesetId() {
        return changesetId;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Looser than equals: the ids must match, and a null author on either side matches any author.
     * For example ('7', null) is equivalent to ('7', 'dev') but not equal to it; ('7', 'dev') and
     * ('7', 'ops') are neither.
     */
    public boolean equivalent(LiquibaseChangesetKey other) {
        return other != null && Objects.equals(changesetId, other.changesetId)
                && (author == null || other.author == null || author.equals(other.author));
    }

    /**
     * Builds a key from the ran changeset's id and author, then applies the null-author rule of
     * equivalent to it.
     */
    public boolean matchesEquivalent(RanChangeSet changeSet) {
        return equivalent(fromChangeset(changeSet));
    }

    /**
     * The author part is left out when no author is set, giving id '7' rather than id '7' author
     * 'dev'.
     */
    public String statusMessage() {
        return author == null ? "id '" + changesetId + "'" : "id '" + changesetId + "' author '" + author + "'";
    }

    @Override
    public boolean equals(Object o) {
        // Strict: both fields must match, nulls included, which keeps equals consistent with
        // hashCode.
        return o instanceof LiquibaseChangesetKey && Objects.equals(changesetId, ((LiquibaseChangesetKey) o).changesetId)
                && Objects.equals(author, ((LiquibaseChangesetKey) o).author);
    }

    @Override
    public int hashCode() {
        return Objects.hash(changesetId, author);
    }

    @Override
    public String toString() {
        return statusMessage();
    }
}
