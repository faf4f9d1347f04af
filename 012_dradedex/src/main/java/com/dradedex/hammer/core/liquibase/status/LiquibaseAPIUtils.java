package com.dradedex.hammer.core.liquibase.status;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.container.ChangeSetStatusContainer;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibaseRollbackByLabel;
import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import com.dradedex.hammer.core.DriverClassPathException;
import liquibase.Contexts;
import liquibase.exception.LiquibaseException;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.resource.ResourceAccessor;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class LiquibaseAPIUtils {

    public static void configureServiceLocator(ClassLoader arg0) {
        throw new UnsupportedOperationException("configureServiceLocator");
    }

    public static DatabaseChangeLog createDatabaseChangeLog(Project arg0, Database arg1) {
        throw new UnsupportedOperationException("createDatabaseChangeLog");
    }

    public static Liquibase createLiquibaseDeployOrThrow(String arg0, Database arg1, ResourceAccessor arg2, List<ChangeSetContainer> arg3, DradedexChangeExecListener arg4, Contexts arg5, LabelExpression arg6) {
        throw new UnsupportedOperationException("createLiquibaseDeployOrThrow");
    }

    public static Liquibase createLiquibaseOrThrow(String arg0, Database arg1, ResourceAccessor arg2) {
        throw new UnsupportedOperationException("createLiquibaseOrThrow");
    }

    public static void ensureResourceDirExists(File arg0) {
        throw new UnsupportedOperationException("ensureResourceDirExists");
    }

    public static Collection<String> expandProperties(Liquibase arg0, Contexts arg1, LabelExpression arg2, Collection<String> arg3) throws LiquibaseException, DriverClassPathException {
        throw new UnsupportedOperationException("expandProperties");
    }

    public static Collection<String> expandPropertyExpressions(Project arg0, Contexts arg1, LabelExpression arg2, Database arg3, Collection<String> arg4) {
        throw new UnsupportedOperationException("expandPropertyExpressions");
    }

    public static void generateFutureRollbackSQL(Database arg0, DatabaseChangeLogType arg1, ChangeExecListener arg2, Contexts arg3, LabelExpression arg4, File arg5, File arg6, Map<String,Object> arg7) {
        throw new UnsupportedOperationException("generateFutureRollbackSQL");
    }

    public static void generateUpdateSQL(Database arg0, DatabaseDef arg1, File arg2, List<ChangeSetContainer> arg3, ChangeExecListener arg4, Contexts arg5, LabelExpression arg6, File arg7, File arg8) {
        throw new UnsupportedOperationException("generateUpdateSQL");
    }

    public static List<RanChangeSet> getChangeHistory(DatabaseDef arg0, Database arg1) {
        throw new UnsupportedOperationException("getChangeHistory");
    }

    public static List<ChangeSetStatusContainer> grabLiquibaseChangeSetStatuses(Database arg0, DatabaseChangeLogType arg1, Contexts arg2, LabelExpression arg3, File arg4, Map<String,Object> arg5) {
        throw new UnsupportedOperationException("grabLiquibaseChangeSetStatuses");
    }

    public static Liquibase initDradedexLiquibase(Project arg0, DatabaseDef arg1, Database arg2, String arg3, File arg4) {
        throw new UnsupportedOperationException("initDradedexLiquibase");
    }

    public static DradedexLiquibaseRollbackByLabel initDradedexLiquibaseForLabel(Database arg0, String arg1, File arg2, boolean arg3) {
        throw new UnsupportedOperationException("initDradedexLiquibaseForLabel");
    }

    public static Liquibase initDradedexLiquibaseForPrecise(Project arg0, DatabaseDef arg1, Database arg2, String arg3, File arg4, LiquibaseChangesetKey arg5, boolean arg6, boolean arg7) {
        throw new UnsupportedOperationException("initDradedexLiquibaseForPrecise");
    }

    public static Liquibase initDradedexLiquibaseForRerunnables(Database arg0, String arg1, File arg2, DatabaseChangeLogType arg3) {
        throw new UnsupportedOperationException("initDradedexLiquibaseForRerunnables");
    }

    public static Liquibase initLiquibase(Database arg0, String arg1, File arg2) throws LiquibaseException, DriverClassPathException {
        throw new UnsupportedOperationException("initLiquibase");
    }

    public static boolean releaseLocks(Database arg0) {
        throw new UnsupportedOperationException("releaseLocks");
    }

    public static void resetFactories() {
        throw new UnsupportedOperationException("resetFactories");
    }

    public static void setClpPlusChangeSettings(DatabaseDef arg0, Database arg1) {
        throw new UnsupportedOperationException("setClpPlusChangeSettings");
    }

    public static void setEdbplusChangeSettings(DatabaseDef arg0, Database arg1) {
        throw new UnsupportedOperationException("setEdbplusChangeSettings");
    }

    public static void setPsqlChangeSettings(DatabaseDef arg0, Database arg1) {
        throw new UnsupportedOperationException("setPsqlChangeSettings");
    }

    public static void setReorgFlagForDb2(DatabaseDef arg0) {
        throw new UnsupportedOperationException("setReorgFlagForDb2");
    }

    public static void setSqlPlusChangeSettings(DatabaseDef arg0, Database arg1) {
        throw new UnsupportedOperationException("setSqlPlusChangeSettings");
    }
}
