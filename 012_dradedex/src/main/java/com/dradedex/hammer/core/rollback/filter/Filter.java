package com.dradedex.hammer.core.rollback.filter;

import com.dradedex.hammer.core.rollback.filter.exceptions.FilterException;

import java.util.List;

import liquibase.exception.DatabaseException;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

/**
 * This interface defines a public method `filter`
 *
 * Implementation of this interface should do filtering
 * on the provided list of changesets `List<ChangeSetType>`
 *
 * @see com.dradedex.hammer.core.rollback.filter.exceptions.FilterException
 */
public interface Filter {

    /**
     * Implementations change the given list in place, so it must be modifiable; a failure to
     * decide which changesets to keep is reported as FilterException.
     */
    void filter(List<ChangeSetType> changeSetsToFilter) throws DatabaseException, FilterException;

}
