/*
 * Static helpers over a project's database definitions: name lookup, swapping definitions in the
 * project and its plans, clearing delayed credential providers, and probing live databases for
 * EnterpriseDB and platform or driver descriptions. Lookups and replacements work on the project's
 * own EMF lists in place, so changes are visible through the project at once. The probing methods
 * that take a DatabaseDef open their own connection through DatabaseBuilder and close it in a
 * finally block, while the Database overloads use a connection the caller owns and leave it open.
 * Most probing failures are caught and turned into a default return value instead of an exception.
 */
package com.dradedex.hammer.core;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.PostgresDbType;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.google.common.collect.Lists;

import java.sql.DatabaseMetaData;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import liquibase.database.Database;
import liquibase.database.core.PostgresDatabase;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseDefUtil {
    private static final Logger logger = LoggerFactory.getLogger(DatabaseDefUtil.class);

    /**
     * Matches case-sensitively with null-safe equality, so a null name matches a definition whose
     * name is null; returns the first match in list order, or null if none.
     */
    public static DatabaseDef findDbByName(Project proj, String name) {
        for (DatabaseDef db : proj.getDbDefs()) {
            if (StringUtils.equals(name, db.getName())) {
                return db;
            }
        }
        return null;
    }

    /**
     * The project's getDmcDB() definition is only a fallback, used when no regular definition
     * matches, and it is compared case-insensitively, unlike findDbByName.
     */
    public static DatabaseDef findDb(Project proj, String name) {
        DatabaseDef dbDef = findDbByName(proj, name);
        if (dbDef == null) {
            if (proj.getDmcDB() != null && proj.getDmcDB().getName().equalsIgnoreCase(name)) {
                return proj.getDmcDB();
            }
        }
        return dbDef;
    }

    /* this method replaces the original DatabaseDef objects with the new ones, both in the
     * original list and in every plan of the project.
     */
    public static void savePlanDbDefs(List<DatabaseDef> originalDbDefs, Project project, List<DatabaseDef> newDbDefs) {
        // Snapshot of the originals taken before anything is modified, so every plan and the list
        // itself are purged of exactly the definitions present on entry.
        Collection<Object> originalCopy = Lists.newArrayList(originalDbDefs.toArray());
        List<Plan> plans = project.getPlans();

        for (Plan plan : plans) {
            modifyPlanDbDefs(newDbDefs, originalCopy, plan);
        }
        originalDbDefs.removeAll(originalCopy);
        originalDbDefs.addAll(newDbDefs);
    }

    private static void modifyPlanDbDefs(List<DatabaseDef> newDbDefs, Collection<Object> originalCopy, Plan plan) {
        // Names are captured before removal so the plan can get back a new definition for each
        // name it referred to, in the plan's original order.
        List<String> planDbDefNames = Lists.newArrayList();
        EList<DatabaseDef> databaseDefs = plan.getDatabaseDefs();
        for (DatabaseDef dbDef : databaseDefs) {
            planDbDefNames.add(dbDef.getName());
        }
        databaseDefs.removeAll(originalCopy);

        for (String name : planDbDefNames) {
            // Every new definition with a matching name is appended, so duplicate names in
            // newDbDefs add duplicates to the plan.
            for (DatabaseDef dbDef : newDbDefs) {              
                if (dbDef.getName().equals(name)) {
                    databaseDefs.add(dbDef);
                }
            }
        }
    }

    // this method replaces the first DatabaseDef named name (if it exists) in the project and in each plan
    // with databaseDef, under the assumption that neither project or databaseDef are null
    public static void replaceDbDefInProject(Project project, DatabaseDef databaseDef, String name) {
        EList<DatabaseDef> databaseDefs = project.getDbDefs();
        EList<Plan> plans = project.getPlans();
     
        // Remove then insert at the same index keeps the definition's position; break stops after
        // the first match, so later definitions with the same name stay untouched.
        for (int i = 0; i < databaseDefs.size(); i++) {
            if (databaseDefs.get(i).getName().equals(name)) {
                databaseDefs.remove(i);
                databaseDefs.add(i, databaseDef);
                break;
            }
        }

        for (int i = 0; i < plans.size(); i++) {
            EList<DatabaseDef> dbDefs = plans.get(i).getDatabaseDefs();
            // Each plan is handled the same way as the project list: only its first definition
            // with that name is swapped.
            for (int j = 0; j < dbDefs.size(); j++) {
                if (dbDefs.get(j).getName().equals(name)) {
                    dbDefs.remove(j);
                    dbDefs.add(j, databaseDef);
                    break;
                }
            }
        }
    }

    /**
     * Returns a new list holding the same DatabaseDef objects, so later additions or removals on
     * the project list do not change it, but changes made to the shared objects are seen through
     * both.
     */
    public static List<DatabaseDef> rememberForCredentialProviders(Project project) {
        List<DatabaseDef> newList = Lists.newArrayList();
        newList.addAll(project.getDbDefs());
        return newList;
    }

    /**
     * Only DelayedCredentialDbDef entries of the project list are touched; plan lists are not
     * walked.
     */
    public static void nullifyCredentialProvider(Project project) {
        for (DatabaseDef dbDef : project.getDbDefs()) {
            if (dbDef instanceof DelayedCredentialDbDef) {
                DelayedCredentialDbDef delayed = (DelayedCredentialDbDef) dbDef;
                delayed.setCredentialProvider(null);
            }
        }
    }

    /**
     * Plan names are compared case-insensitively and the first match wins; its live EList is
     * returned, so edits to the result change the plan, while no match yields a fresh empty list.
     */
    public static List<DatabaseDef> findDbDefsByPipeline(Project project, String pipelineName) {
        EList<Plan> plans = project.getPlans();
        for (Plan plan : plans) {
            String planName = plan.getName();
            if (planName.equalsIgnoreCase(pipelineName)) {
                return plan.getDatabaseDefs();
            }
        }
        return Lists.newArrayList();
    }

    public static boolean isEdb(DatabaseDef dbDef) {
        // Only PostgresqlDbDef definitions can be EDB, so others are rejected without opening a
        // connection.
        if (!(dbDef instanceof PostgresqlDbDef)) {
            return false;
        }
        Database database = null;
        try {
            // Any failure building or inspecting the database falls through to false; the finally
            // block closes the connection whether or not the check succeeded.
            database = DatabaseBuilder.buildDatabase(dbDef);
            if (database instanceof PostgresDatabase) {
                return isEdb((PostgresDatabase) database);
            }
        } catch (Exception ignore) {
        } finally {
            try {
                DatabaseBuilder.closeDatabase(database);
            } catch (DatabaseException ignore) {
            }
        }
        return false;
    }

    public static boolean isEdb(PostgresDatabase db) {
        try {
            // Delegates to the dialect's own type detection.
            if (db.getDbType() == PostgresDatabase.DbTypes.EDB) {
                return true;
            }
            return false;
        } catch (Exception ignore) {
            return true;
        }
    }

    /**
     * The argument must not be null; "postgres" or "postgres.edb" (the lower-cased enum name) give
     * true, anything else false.
     */
    public static boolean isEdb(String dbType) {
        if (dbType.equals("postgres") || dbType.equals("postgres." + PostgresDbType.EDB.name().toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive substring tests in a fixed order, first match wins; for example "Microsoft
     * SQL Server" contains "sql server" and gives "Microsoft", and an unrecognised product gives
     * an empty string.
     */
    public static String vendorForProduct(String databaseProductName) {
        if (databaseProductName.toLowerCase().contains("db2")) {
            return "IBM";
        } else if (databaseProductName.toLowerCase().contains("oracle")) {
            return "Oracle";
        } else if (databaseProductName.toLowerCase().contains("mysql")) {
            return "Oracle";
        } else if (databaseProductName.toLowerCase().contains("sql server")) {
            return "Microsoft";
        }

        return "";
    }

    /**
     * Opens a dedicated connection, delegates to the Database overload, and closes the connection
     * afterwards; a null definition or any failure gives null.
     */
    public static String getDbmsPlatformInfo(DatabaseDef dbDef) {
        if (dbDef != null) {
            Database database = null;
            try {
                database = DatabaseBuilder.buildDatabase(dbDef);
                return getDbmsPlatformInfo(database);
            } catch (Throwable ignore) {
            } finally {
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        return null;
    }

    public static String getDbmsPlatformInfo(Database database) {
        if (database != null) {
            try {
                // A connection that is not a JdbcConnection throws here and the method returns
                // null.
                JdbcConnection cn = (JdbcConnection) database.getConnection();

                String databaseProductName = cn.getDatabaseProductName();
                StringBuilder stringBuilder = new StringBuilder();
                boolean isEdb = false;

                if (database instanceof PostgresDatabase) {
                    try {
                        // The EnterpriseDB check runs only for Postgres dialects and reads "select
                        // version()"; any failure leaves isEdb false, so the plain product name is
                        // used.
                        isEdb = liquibase.executor.ExecutorService.getInstance().getExecutor(database).queryForObject(new liquibase.statement.core.RawSqlStatement("select version()"), String.class).toLowerCase().contains("enterprisedb");
                    } catch (Throwable ignore) {
                    }
                }

                if (isEdb) {
                    stringBuilder.append("EnterpriseDB");
                } else {
                    stringBuilder.append(databaseProductName);
                }
                // Produces, for example, "PostgreSQL 12.4 (12.4)" or, for EnterpriseDB,
                // "EnterpriseDB 12.4 (...)".
                stringBuilder.append(" ").append(cn.getDatabaseMajorVersion()).append(".")
                        .append(cn.getDatabaseMinorVersion());
                stringBuilder.append(" (").append(cn.getDatabaseProductVersion()).append(")");
                return stringBuilder.toString();
            } catch (Throwable ignore) {
            }
        }
        return null;
    }

    /**
     * Result looks like "Database Driver: <name> <version> JDBC Version: <major>.<minor>"; every
     * Throwable is caught, so failures return null rather than throwing.
     */
    public static String getDriverInfoString(Database database) throws DatabaseException {
        if (database != null) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                JdbcConnection cn = (JdbcConnection) database.getConnection();
                DatabaseMetaData meta = cn.getMetaData();
                stringBuilder.append("Database Driver: ");
                stringBuilder.append(meta.getDriverName()).append(" ");
                stringBuilder.append(meta.getDriverVersion()).append(" ");
                stringBuilder.append("JDBC Version: ");
                stringBuilder.append(meta.getJDBCMajorVersion()).append(".").append(meta.getJDBCMinorVersion());
                return stringBuilder.toString();
            } catch (Throwable ignore) {
            }
        }
        return null;
    }

    /**
     * Uses the caller's open connection; the logged value may be "null" when platform info could
     * not be read.
     */
    public static void logDatabasePlatformInfo(String dbDefName, Database database) {
        if (database != null) {
            logger.info("  Database Platform ({}): {}", dbDefName, getDbmsPlatformInfo(database));
        }
    }

    /**
     * Opens and closes a fresh connection on every call, unlike the Database overload.
     */
    public static void logDatabasePlatformInfo(DatabaseDef dbDef) {
        if (dbDef != null) {
            logger.info("  Database Platform ({}): {}", dbDef.getName(), getDbmsPlatformInfo(dbDef));
        }
    }

}
