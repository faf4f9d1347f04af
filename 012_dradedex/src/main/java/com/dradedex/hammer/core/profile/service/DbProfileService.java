package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.hammer.core.JobMonitor;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import liquibase.changelog.ChangeLogParameters;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

/**
 *
 * Create a DbProfile by querying the needed meta data from database.
 *
 */
public interface DbProfileService {

    /**
     * Create a DbProfile from connecting to the database
     *
     * @param database
     *     a database for profiling
     * @param dbDef
     *     a DB definition to connect to the database
     * @param schemas
     *     specific schemas to profile (may be empty)
     * @param changeSets
     *     liquibase changesets
     * @param changeLogParameters
     *     liquibase change log parameters
     * @param isLimitedForecast
     *     profile should be limited to columns used in changesets
     * @param rowCount
     *     the row count setting
     * @param monitor
     *     a JobMonitor for status update
     * @return a DbProfile
     * @throws ProfilingException
     *     thrown if database errors are encountered
     */
    DbProfile takeProfile(Database database, DatabaseDef dbDef, Collection<String> schemas, List<ChangeSetType> changeSets, ChangeLogParameters changeLogParameters, boolean isLimitedForecast, EnableRowCount rowCount, JobMonitor monitor) throws ProfilingException;

    /**
     * Query the database for version info
     *
     * @param dbProfile
     *     a profile to dump information to
     * @param database
     *     a Database object to query
     * @throws DatabaseException
     *     if vendor info can not be gathered
     * @throws SQLException
     *     if database interaction fails
     */
    void gatherDatabaseVersionInfo(DbProfile dbProfile, Database database) throws DatabaseException, SQLException;

    /**
     * Builds an empty profile holding the name, URL and version details, with any failure wrapped
     * in ProfilingException.
     */
    DbProfile createProfileObject(DatabaseDef dbDef, Database database) throws ProfilingException;

    /**
     *
     * Drop all objects in the given schemas.
     *
     * @param dbDef
     * @param database
     * @param schemas
     *     the names of the schemas to nuke
     *
     * @return 0 on success, non-zero if errors occurred
     *
     * @throws ProfilingException
     *     if dropping the objects fails
     */
    int dbNuke(DatabaseDef dbDef, Database database, Collection<String> schemas) throws ProfilingException;

    /**
     * Create the database for a DatabaseDef.
     */
    boolean dbCreate(Database database, DatabaseDef dbDef, String databaseName);

    /**
     * Destroy the database for a DatabaseDef.
     */
    boolean dbDestroy(DatabaseDef dbDef) throws ProfilingException;

}
