/*
 * Builds DB2 catalog query strings for the QueryHelper contract. Each instance method takes a
 * schema name (and, for check constraints, a table name), escapes it with quoteLiteral and embeds
 * it as a quoted literal in a SELECT over SYSCAT views, usually falling back to an unfiltered
 * query when no schema is given. The class keeps no state, so its methods can be called in any
 * order. The static allDependenciesViewCompatibleQuery works differently: it wraps a caller's
 * query in a fixed WITH template and left-joins it to a union of dependency rows from eight SYSCAT
 * dependency views. It resolves the template's marked optional filters with a regex, then inserts
 * the main query and the ON clause.
 */
package com.dradedex.hammer.core.extensions.query;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/** This class helps constructing SQLs to read DB2 metadata for DB2 objects */
public class Db2QueryHelper implements QueryHelper {

    /**
     * Lists aliases (TYPE 'A' rows of SYSCAT.TABLES) defined in the given schema or in SYSPUBLIC,
     * together with the schema and name of the object each alias points to. There is no unfiltered
     * variant: the escaped schema name is always placed in the literal.
     */
    @Override
    public String getPrivateSynonymsQuery(String schemaName) {
        // The OWNER IS NULL branch is needed because OWNER != 'SYSIBM' evaluates to unknown, not
        // true, for a null owner, so such rows would be dropped without it.
        return new StringBuilder()
            .append("select a.TABSCHEMA AS SYNONYM_SCHEMA_NAME, a.TABNAME as SYNONYM_NAME, a.BASE_TABNAME as OBJECT_NAME, ")
            .append(
                "a.BASE_TABSCHEMA AS OBJECT_SCHEMA_NAME, decode(a.type, 'T', 'TABLE', 'V', 'VIEW', 'A', 'ALIAS')")
            .append(" as OBJECT_TYPE from syscat.tables a where a.type='A' and (a.TABSCHEMA='").append(quoteLiteral(schemaName))
            .append("' OR a.TABSCHEMA='SYSPUBLIC') ").append("and (a.OWNER != 'SYSIBM' OR a.OWNER IS NULL)")
            .toString();
    }

    /**
     * Returns trigger names with their defining text. StringUtils.isEmpty treats both null and ""
     * as no schema, so either one gives the query over every schema.
     */
    @Override
    public String getTriggersQuery(String schemaName) {
        String sql;
        if (!StringUtils.isEmpty(schemaName)) {
            // Example: schema DEV yields SELECT TRIGNAME, TEXT FROM SYSCAT.TRIGGERS WHERE
            // TRIGSCHEMA='DEV'.
            sql = new StringBuilder().append("SELECT TRIGNAME, TEXT FROM SYSCAT.TRIGGERS WHERE TRIGSCHEMA='")
                .append(quoteLiteral(schemaName)).append("'").toString();
        } else {
            sql = "SELECT TRIGNAME, TEXT STATUS FROM SYSCAT.TRIGGERS";
        }
        return sql;
    }

    /**
     * Joins each check constraint in SYSCAT.CHECKS to its SYSCAT.TABCONST row to pick up ENFORCED.
     * The join matches on constraint name, schema and table together, because a constraint name
     * alone can recur across tables. The table name is used in both branches; only the schema
     * filter is optional.
     */
    @Override
    public String getCheckConstraintsQuery(String schemaName, String tableName) {
        String sql;
        if (!StringUtils.isEmpty(schemaName)) {
            // With schema HR and table EMP the WHERE clause reads CHECKS.TABSCHEMA='HR' AND
            // CHECKS.TABNAME='EMP'.
            sql = new StringBuilder()
                .append("SELECT CHECKS.CONSTNAME AS CONSTRAINT_NAME, CHECKS.TEXT AS SEARCH_CONDITION, ")
                .append("TABCONST.ENFORCED AS ENFORCED, CHECKS.TABNAME AS TABLE_NAME FROM SYSCAT.CHECKS CHECKS ")
                .append("INNER JOIN SYSCAT.TABCONST TABCONST ON TABCONST.CONSTNAME=CHECKS.CONSTNAME AND ")
                .append("TABCONST.TABSCHEMA=CHECKS.TABSCHEMA AND TABCONST.TABNAME=CHECKS.TABNAME ")
                .append("WHERE CHECKS.TABSCHEMA='").append(quoteLiteral(schemaName)).append("' ").append("AND CHECKS.TABNAME='")
                .append(quoteLiteral(tableName)).append("'").toString();
        } else {
            // Without a schema the filter is by table name alone, so tables named EMP in several
            // schemas all contribute rows.
            sql = new StringBuilder()
                .append("SELECT CHECKS.CONSTNAME AS CONSTRAINT_NAME, CHECKS.TEXT AS SEARCH_CONDITION, ")
                .append("TABCONST.ENFORCED AS ENFORCED, CHECKS.TABNAME AS TABLE_NAME FROM SYSCAT.CHECKS CHECKS ")
                .append("INNER JOIN SYSCAT.TABCONST TABCONST ON TABCONST.CONSTNAME=CHECKS.CONSTNAME AND ")
                .append("TABCONST.TABSCHEMA=CHECKS.TABSCHEMA AND TABCONST.TABNAME=CHECKS.TABNAME ")
                .append("WHERE CHECKS.TABNAME='").append(quoteLiteral(tableName)).append("'").toString();
        }
        return sql;
    }

    /**
     * Returns names of functions whose BODY column is non-null. Unlike the trigger query, only
     * null selects the unfiltered form; an empty string still produces the schema filter
     * FUNCSCHEMA=''.
     */
    @Override
    public String getFunctionsQuery(String schemaName) {
        String sql;
        if (schemaName != null) {
            sql = new StringBuilder().append("SELECT FUNCNAME FROM SYSCAT.FUNCTIONS  WHERE FUNCSCHEMA='")
                .append(quoteLiteral(schemaName)).append("' AND BODY IS NOT NULL").toString();
        } else {
            sql = "SELECT FUNCNAME FROM SYSCAT.FUNCTIONS WHERE BODY IS NOT NULL";
        }
        return sql;
    }

    /**
     * Same shape as the function query, applied to SYSCAT.PROCEDURES and keeping only rows with
     * non-null TEXT; again only a null schema name drops the schema filter.
     */
    @Override
    public String getProceduresQuery(String schemaName) {
        String sql;
        if (schemaName != null) {
            sql = new StringBuilder().append("SELECT PROCNAME FROM SYSCAT.PROCEDURES WHERE PROCSCHEMA='")
                .append(quoteLiteral(schemaName)).append("' AND TEXT IS NOT NULL").toString();
        } else {
            sql = "SELECT PROCNAME FROM SYSCAT.PROCEDURES WHERE TEXT IS NOT NULL";
        }
        return sql;
    }

    /**
     * Returns sequence names, limited to one schema unless schemaName is null, in which case every
     * schema is listed.
     */
    @Override
    public String getSequencesQuery(String schemaName) {
        String sql;
        if (schemaName != null) {
            sql = new StringBuilder().append("SELECT SEQNAME FROM SYSCAT.SEQUENCES WHERE SEQSCHEMA='")
                .append(quoteLiteral(schemaName)).append("'").toString();
        } else {
            sql = "SELECT SEQNAME FROM SYSCAT.SEQUENCES";
        }
        return sql;
    }

    /**
     * Lists unique constraints (TABCONST type 'U') of one schema with their table names. DISTINCT
     * is needed because SYSCAT.KEYCOLUSE holds one row per key column, so a unique key over three
     * columns would otherwise appear three times.
     */
    @Override
    public String getUniqueConstraintsQuery(String schemaName) {
        return new StringBuilder()
            .append("select distinct k.constname as constraint_name, t.tabname as TABLE_NAME from syscat.keycoluse k, ")
            .append("syscat.tabconst t where k.constname = t.constname and t.tabschema = '").append(quoteLiteral(schemaName))
            .append("' ").append("and t.type='U' ").toString();
    }

    /**
     * Escapes a value for use inside a single-quoted SQL literal by doubling each single quote,
     * following the SQL rule. For example, O'Brien becomes O''Brien, so the embedded quote cannot
     * end the literal. It adds no surrounding quotes; every caller writes those itself.
     */
    private static String quoteLiteral(String value) {
        return StringUtils.replace(value, "'", "''");
    }

    /**
     * Builds the main query left-joined with all DB2 object dependencies (aliased as allDependencies).
     * The main query alias must expose the columns OBJECTSCHEMA and NAME, which are used for the join.
     * If no referenced object names are given, only the main query followed by its alias is returned.
     * The schema and referenced name filters are only applied when they are non-empty.
     *
     * @param mainQuery
     * @param mainQueryAlias
     * @param commaSeparatedSchemaNames
     * @param commaSeparatedObjRefNames
     * @return String
     */
    public static String allDependenciesViewCompatibleQuery(String mainQuery, String mainQueryAlias,
        String commaSeparatedSchemaNames, String commaSeparatedObjRefNames) {
        // The alias is trimmed, and a null alias becomes empty. For example, ("SELECT * FROM T", "
        // m ") gives "SELECT * FROM T m ". This fragment is both the early-return result and the
        // text later put in place of ${MAIN_QUERY}.
        String mQuery = String.format("%s %s ", mainQuery, StringUtils.trimToEmpty(mainQueryAlias));

        // No referenced names means no dependency join is built at all, whatever schema names are
        // given. Otherwise the template below unions rows from eight catalog dependency views,
        // each giving OWNER, SCHEMA, NAME, TYPE, REFERENCED_SCHEMA, REFERENCED_NAME and
        // REFERENCED_TYPE. Most sections keep a row only if one of the identities in all_ids (the
        // current user, PUBLIC, the user's groups and roles) holds a privilege on the object, the
        // user owns it, or an all_ids identity has DATAACCESSAUTH.
        if (StringUtils.isEmpty(commaSeparatedObjRefNames)) {
            return mQuery;
        }

        // Optional filters are marked as --:: ... ::-- and are either filled in or removed below
        String query = "WITH all_ids      (           id,           TYPE      )      AS      (             SELECT CURRENT USER,                    'U'             FROM   SYSIBM.sysdummy1             UNION ALL             SELECT 'PUBLIC',                    'G'             FROM   SYSIBM.sysdummy1             UNION ALL             SELECT g.GROUP,                    'G'             FROM   TABLE(auth_list_groups_for_authid(CURRENT USER)) AS g             UNION ALL             SELECT r.rolename,                    'R'             FROM   TABLE(auth_list_roles_for_authid(CURRENT USER, 'U')) AS r      )      ,"
            + "      accessible_packages      (           pkgschema,           pkgname,           accessible      )      AS      (             SELECT pkgschema,                    pkgname,                    'Y'             FROM   syscat.packageauth pkgauth,                    all_ids ids             WHERE  ids.id = pkgauth.grantee             AND    ids.TYPE = pkgauth.granteetype             AND    pkgauth.executeauth != 'N' "
            + "\t\t\t--:: AND pkgschema IN (${FILTER_BY_SCHEMA}) ::--      )      ,"
            + "      accessible_variables      (           varschema,           varname,           accessible      )      AS      (             SELECT varschema,                    varname,                    'Y'             FROM   syscat.variableauth varauth,                    all_ids ids             WHERE  ids.id = varauth.grantee             AND    ids.TYPE = varauth.granteetype             AND    (                           varauth.readauth != 'N'                    AND    varauth.writeauth != 'N') "
            + "\t\t\t--:: AND varschema IN (${FILTER_BY_SCHEMA}) ::--      )      ,"
            + "      accessible_routines      (           rtschema,           rtspecificname,           accessible      )      AS      (                      SELECT DISTINCT SCHEMA,                                      specificname,                                      'Y'                      FROM            syscat.routineauth rtauth,                                      all_ids ids                      WHERE           ids.id = rtauth.grantee                      AND             ids.TYPE = rtauth.granteetype                      AND             rtauth.executeauth != 'N' "
            + "\t\t\t\t\t --:: AND SCHEMA IN (${FILTER_BY_SCHEMA}) ::--      )      ,"
            + "      accessible_tables      (           tabschema,           tabname,           accessible      )      AS      (             SELECT tabschema,                    tabname,                    'Y'             FROM   syscat.tabauth tabauth,                    all_ids ids             WHERE  ids.id = tabauth.grantee             AND    ids.TYPE = tabauth.granteetype             AND    (                           tabauth.deleteauth != 'N'                    OR     tabauth.insertauth != 'N'                    OR     tabauth.selectauth != 'N'                    OR     updateauth != 'N') "
            + "\t\t\t--:: AND tabschema IN (${FILTER_BY_SCHEMA}) ::--      ) "
            + " ${MAIN_QUERY} LEFT JOIN "
            + " (SELECT          tc.owner as OWNER,                 Cast( NULL AS VARCHAR(128) ) as SCHEMA,                 cd.constname as NAME,                 Cast( 'CONSTRAINT' AS VARCHAR(15) ) as TYPE,                 cd.bschema as REFERENCED_SCHEMA,                 cd.bname as REFERENCED_NAME,                 Cast(                 CASE cd.btype                                 WHEN 'F' THEN 'ROUTINE INSTANCE'                                 WHEN 'I' THEN 'INDEX'                                 WHEN 'R' THEN 'STRUCTURED TYPE'                 END AS VARCHAR(20) ) as REFERENCED_TYPE FROM            syscat.constdep CD,                 syscat.tabconst TC LEFT OUTER JOIN accessible_tables ATAB ON              tc.tabschema = atab.tabschema AND             tc.tabname = atab.tabname WHERE           cd.constname = tc.constname AND             cd.tabschema = tc.tabschema AND             cd.tabname = tc.tabname AND             (                                 atab.accessible = 'Y'                 OR              tc.owner = CURRENT user                 OR              EXISTS                                 (                                        SELECT ids.id                                        FROM   all_ids ids ,                                               syscat.dbauth db_auth                                        WHERE  db_auth.grantee = ids.id                                        AND    dataaccessauth = 'Y')) "
            + "--:: AND cd.bschema IN (${FILTER_BY_SCHEMA}) ::-- "
            + "--:: AND cd.bname in (${FILTER_BY_REF_NAME}) ::-- "
            + "UNION ALL SELECT          ix.owner,                 ixdep.indschema,                 ixdep.indname,                 'INDEX',                 ixdep.bschema,                 ixdep.bname,                 CASE ixdep.btype                                 WHEN 'A' THEN 'SYNONYM'                                 WHEN 'B' THEN 'TRIGGER'                                 WHEN 'F' THEN 'ROUTINE INSTANCE'                                 WHEN 'K' THEN 'DB2 PACKAGE'                                 WHEN 'O' THEN 'PRIVILEGE DEPENDENCY'                                 WHEN 'Q' THEN 'SEQUENCE'                                 WHEN 'R' THEN 'STRUCTURE TYPE'                                 WHEN 'V' THEN 'VIEW'                                 WHEN 'W' THEN 'VIEW'                                 WHEN 'X' THEN 'INDEX EXTENSION'                                 WHEN 'Z' THEN 'XSR OBJECT'                                 WHEN 'v' THEN 'GLOBAL VARIABLE'                                 ELSE 'TABLE'                 END FROM            syscat.indexdep ixdep,                 syscat.indexes ix LEFT OUTER JOIN accessible_tables atab ON              atab.tabschema = ix.tabschema AND             atab.tabname = ix.tabname WHERE           ixdep.indname = ix.indname AND             ixdep.indschema = ix.indschema AND             (                                 atab.accessible = 'Y'                 OR              ix.owner = CURRENT USER                 OR              EXISTS                                 (                                        SELECT ids.id                                        FROM   all_ids ids ,                                               syscat.dbauth db_auth                                        WHERE  db_auth.grantee = ids.id                                        AND    dataaccessauth = 'Y')) "
            + "--:: AND ixdep.indschema IN (${FILTER_BY_SCHEMA}) ::-- "
            + "--:: AND ixdep.bname in (${FILTER_BY_REF_NAME}) ::-- "
            + "UNION ALL SELECT          pkg.owner,                 pdep.pkgschema,                 pdep.pkgname,                 'DB2 PACKAGE',                 pdep.bschema,                 pdep.bname,                 CASE pdep.btype                                 WHEN 'A' THEN 'SYNONYM'                                 WHEN 'B' THEN 'TRIGGER'                                 WHEN 'D' THEN 'SERVER DEFINITION'                                 WHEN 'F' THEN 'ROUTINE INSTANCE'                                 WHEN 'I' THEN 'INDEX'                                 WHEN 'M' THEN 'FUNCTION MAPPING'                                 WHEN 'O' THEN 'PRIVILEGE DEPENDENCY'                                 WHEN 'P' THEN 'PAGE SIZE'                                 WHEN 'Q' THEN 'SEQUENCE'                                 WHEN 'R' THEN 'STRUCTURE TYPE'                                 WHEN 'V' THEN 'VIEW'                                 WHEN 'W' THEN 'VIEW'                                 WHEN 'Z' THEN 'XSR OBJECT'                                 WHEN 'v' THEN 'GLOBAL VARIABLE'                                 ELSE 'TABLE'                 END FROM            syscat.packages pkg,                 syscat.packagedep pdep LEFT OUTER JOIN accessible_packages pauth ON              pdep.pkgschema = pauth.pkgschema AND             pdep.pkgname = pauth.pkgname WHERE           pdep.pkgschema = pkg.pkgschema AND             pdep.pkgname = pkg.pkgname AND             (                                 pauth.accessible = 'Y'                 OR              pkg.owner = CURRENT USER                 OR              EXISTS                                 (                                        SELECT ids.id                                        FROM   all_ids ids ,                                               syscat.dbauth db_auth                                        WHERE  db_auth.grantee = ids.id                                        AND    dataaccessauth = 'Y')) "
            + "--:: AND pdep.pkgschema IN (${FILTER_BY_SCHEMA}) ::-- "
            + "--:: AND pdep.bname in (${FILTER_BY_REF_NAME}) ::-- "
            + "UNION ALL SELECT          rt.owner,                 rdep.routineschema,                 rt.routinename,                 CASE rt.routinetype                                 WHEN 'P' THEN 'PROCEDURE'                                 WHEN 'F' THEN 'FUNCTION'                                 WHEN 'M' THEN 'METHOD'                 END,                 rdep.bschema,                 rdep.bname,                 CASE rdep.btype                                 WHEN 'A' THEN 'SYNONYM'                                 WHEN 'B' THEN 'TRIGGER'                                 WHEN 'F' THEN 'ROUTINE INSTANCE'                                 WHEN 'K' THEN 'DB2 PACKAGE'                                 WHEN 'O' THEN 'PRIVILEGE DEPENDENCY'                                 WHEN 'Q' THEN 'SEQUENCE'                                 WHEN 'R' THEN 'STRUCTURE TYPE'                                 WHEN 'V' THEN 'VIEW'                                 WHEN 'W' THEN 'VIEW'                                 WHEN 'X' THEN 'INDEX EXTENSION'                                 WHEN 'Z' THEN 'XSR OBJECT'                                 WHEN 'v' THEN 'GLOBAL VARIABLE'                                 ELSE 'TABLE'                 END FROM            syscat.routinedep rdep,                 syscat.routines rt LEFT OUTER JOIN accessible_routines auth ON              rt.routineschema = auth.rtschema AND             rt.specificname = auth.rtspecificname WHERE           rdep.routineschema = rt.routineschema AND             rdep.specificname = rt.specificname AND             (                                 auth.accessible = 'Y'                 OR              rt.owner = CURRENT USER                 OR              EXISTS                                 (                                        SELECT ids.id                                        FROM   all_ids ids ,                                               syscat.dbauth db_auth                                        WHERE  db_auth.grantee = ids.id                                        AND    dataaccessauth = 'Y')) "
            + "--:: AND rdep.routineschema IN (${FILTER_BY_SCHEMA}) ::-- "
            + "--:: AND rdep.bname in (${FILTER_BY_REF_NAME}) ::-- "
            + "UNION ALL SELECT          tab.owner,                 tdep.tabschema,                 tdep.tabname,                 CASE tab.TYPE                                 WHEN 'U' THEN 'VIEW'                                 WHEN 'V' THEN 'VIEW'                                 ELSE 'TABLE'                 END,                 tdep.bschema,                 tdep.bname,                 CASE tdep.btype                                 WHEN 'A' THEN 'SYNONYM'                                 WHEN 'F' THEN 'ROUTINE INSTANCE'                                 WHEN 'I' THEN 'INDEX'                                 WHEN 'O' THEN 'PRIVILEGE DEPENDENCY'                                 WHEN 'R' THEN 'STRUCTURE TYPE'                                 WHEN 'V' THEN 'VIEW'                                 WHEN 'W' THEN 'VIEW'                                 WHEN 'Z' THEN 'XSR OBJECT'                                 WHEN 'v' THEN 'GLOBAL VARIABLE'                                 ELSE 'TABLE'                 END FROM            syscat.tabdep tdep,                 syscat.tables tab LEFT OUTER JOIN accessible_tables atab ON              tab.tabschema = atab.tabschema AND             tab.tabname = atab.tabname WHERE           tdep.tabschema = tab.tabschema AND             tdep.tabname = tab.tabname AND             (                                 atab.accessible = 'Y'                 OR              tab.owner = CURRENT USER                 OR              EXISTS                                 (                                        SELECT ids.id                                        FROM   all_ids ids ,                                               syscat.dbauth db_auth                                        WHERE  db_auth.grantee = ids.id                                        AND    dataaccessauth = 'Y')) "
            + "--:: AND tdep.tabschema IN (${FILTER_BY_SCHEMA}) ::-- "
            + "--:: AND tdep.bname in (${FILTER_BY_REF_NAME}) ::-- "
            + "UNION ALL SELECT          tab.owner,                 tdep.tabschema,                 tdep.tabname,                 'TABLE',                 tdep.deptabschema,                 tdep.deptabname,                 'TABLE' FROM            syscat.tabdetacheddep tdep,                 syscat.tables tab LEFT OUTER JOIN accessible_tables atab ON              tab.tabschema = atab.tabschema AND             tab.tabname = atab.tabname WHERE           tdep.tabschema = tab.tabschema AND             tdep.tabname = tab.tabname AND             (                                 atab.accessible = 'Y'                 OR              tab.owner = CURRENT USER) "
            + "--:: AND tdep.tabschema IN (${FILTER_BY_SCHEMA}) ::-- "
            + "--:: AND tdep.deptabname in (${FILTER_BY_REF_NAME}) ::-- "
            + "UNION ALL SELECT trg.owner,        tgdep.trigschema,        tgdep.trigname,        'TRIGGER',        tgdep.bschema,        tgdep.bname,        CASE tgdep.btype               WHEN 'A' THEN 'SYNONYM'               WHEN 'B' THEN 'TRIGGER'               WHEN 'F' THEN 'ROUTINE INSTANCE'               WHEN 'K' THEN 'DB2 PACKAGE'               WHEN 'O' THEN 'PRIVILEGE DEPENDENCY'               WHEN 'Q' THEN 'SEQUENCE'               WHEN 'R' THEN 'STRUCTURE TYPE'               WHEN 'V' THEN 'VIEW'               WHEN 'W' THEN 'VIEW'               WHEN 'X' THEN 'INDEX EXTENSION'               WHEN 'Z' THEN 'XSR OBJECT'               WHEN 'v' THEN 'GLOBAL VARIABLE'               ELSE 'TABLE'        END FROM   syscat.trigdep tgdep,        syscat.triggers trg WHERE  tgdep.trigschema = trg.trigschema AND    tgdep.trigname = trg.trigname "
            + "--:: AND tgdep.trigschema IN (${FILTER_BY_SCHEMA}) ::-- "
            + "--:: AND tgdep.bname in (${FILTER_BY_REF_NAME}) ::-- "
            + "UNION ALL SELECT          var.owner,                 vdep.varschema,                 vdep.varname,                 'GLOBAL VARIABLE',                 vdep.bschema,                 vdep.bname,                 CASE vdep.btype                                 WHEN 'A' THEN 'SYNONYM'                                 WHEN 'F' THEN 'ROUTINE INSTANCE'                                 WHEN 'O' THEN 'PRIVILEGE DEPENDENCY'                                 WHEN 'V' THEN 'VIEW'                                 WHEN 'W' THEN 'VIEW'                                 WHEN 'v' THEN 'GLOBAL VARIABLE'                                 ELSE 'TABLE'                 END FROM            syscat.variabledep vdep,                 syscat.variables var LEFT OUTER JOIN accessible_variables vauth ON              vauth.varschema = var.varschema AND             vauth.varname = var.varname WHERE           vdep.varschema = var.varschema AND             vdep.varname = var.varname AND             (                                 vauth.accessible = 'Y'                 OR              var.owner = CURRENT USER                 OR              EXISTS                                 (                                        SELECT ids.id                                        FROM   all_ids ids ,                                               syscat.dbauth db_auth                                        WHERE  db_auth.grantee = ids.id                                        AND    dataaccessauth = 'Y')) "
            + "--:: AND vdep.varschema IN (${FILTER_BY_SCHEMA}) ::-- "
            + "--:: AND vdep.bname in (${FILTER_BY_REF_NAME}) ::-- "
            + ") allDependencies ";

        // The template holds twelve markers with ${FILTER_BY_SCHEMA}: four in the accessible_*
        // CTEs and one in each of the eight dependency SELECTs. It also holds eight markers with
        // ${FILTER_BY_REF_NAME}. Each marker begins with -- and the template is a single line, so
        // any marker left unchanged would turn everything after it into an SQL comment; the loop
        // therefore replaces every marker. The capture group excludes colons, so text inside a
        // marker must not contain one.
        Pattern pattern = Pattern.compile("--::([^:]+)::--");
        Matcher matcher = pattern.matcher(query);
        // Matcher.appendReplacement and appendTail build the result in this buffer: each call
        // copies the text since the previous match, followed by the replacement.
        StringBuffer builder = new StringBuffer();
        while (matcher.find()) {
            // group(1) is the text between the markers, for example " AND pkgschema IN
            // (${FILTER_BY_SCHEMA}) ", while the whole match, dashes and colons included, is what
            // gets replaced.
            String filter = matcher.group(1);
            if (filter.contains("${FILTER_BY_SCHEMA}")) {
                // A non-empty schema list is inserted verbatim inside IN (...), so the caller must
                // pass ready SQL literals: with 'HR','SALES' the marker becomes AND pkgschema IN
                // ('HR','SALES'). With no schema names the whole marker is replaced by nothing,
                // and that section is not filtered by schema.
                matcher.appendReplacement(builder, StringUtils.isNotEmpty(commaSeparatedSchemaNames)
                    ? filter.replace("${FILTER_BY_SCHEMA}", commaSeparatedSchemaNames) : "");
            } else if (filter.contains("${FILTER_BY_REF_NAME}")) {
                // The early return guarantees that commaSeparatedObjRefNames is non-empty here, so
                // each ref-name marker becomes an active condition such as AND cd.bname in
                // ('EMP'). As with schemas, the list is inserted verbatim and must already be
                // quoted.
                matcher.appendReplacement(builder,
                    StringUtils.isNotEmpty(commaSeparatedObjRefNames)
                        ? filter.replace("${FILTER_BY_REF_NAME}", commaSeparatedObjRefNames) : "");
            } else {
                // Reached only when a marker holds neither placeholder. An edited template with an
                // unknown marker therefore fails at once, instead of yielding SQL with a stray or
                // missing filter.
                throw new RuntimeException(
                    "Assertion error: failed to find variable placeholder for query in - " + filter);
            }
        }
        // Copies the text after the last marker, which ends with the closing parenthesis and the
        // allDependencies alias.
        matcher.appendTail(builder);

        // The main query goes in only after the marker pass, so text in the caller's query is
        // never scanned for markers. String.replace is literal, so regex characters in the main
        // query need no escaping. The result places the WITH clause before the main query, and
        // mQuery's trailing alias is followed directly by LEFT JOIN.
        query = builder.toString().replace("${MAIN_QUERY}", mQuery);
        // Appends the join condition on the alias's OBJECTSCHEMA and NAME columns; with alias m it
        // reads ON m.OBJECTSCHEMA = allDependencies.SCHEMA and m.NAME = allDependencies.NAME. Here
        // the alias is used as passed rather than trimmed, and MessageFormat fills both {0} places
        // with it.
        query += MessageFormat.format(" ON {0}.OBJECTSCHEMA = allDependencies.SCHEMA and {0}.NAME = allDependencies.NAME ", mainQueryAlias);
        return query;
    }
}
