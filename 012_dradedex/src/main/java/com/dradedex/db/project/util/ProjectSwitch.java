// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.util;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.H2DbDef;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.SqlServerDbDef;

import org.eclipse.emf.ecore.EObject;

/**
 * Calls the case method for the most specific type of the object; a null result falls through to
 * the more general cases and finally to defaultCase.
 */
public class ProjectSwitch<T> {

    public T doSwitch(EObject theEObject) {
        T result = null;
        if (theEObject instanceof OracleDbDef) {
            result = caseOracleDbDef((OracleDbDef) theEObject);
        } else if (theEObject instanceof SqlServerDbDef) {
            result = caseSqlServerDbDef((SqlServerDbDef) theEObject);
        } else if (theEObject instanceof Db2DbDef) {
            result = caseDb2DbDef((Db2DbDef) theEObject);
        } else if (theEObject instanceof PostgresqlDbDef) {
            result = casePostgresqlDbDef((PostgresqlDbDef) theEObject);
        } else if (theEObject instanceof MysqlDbDef) {
            result = caseMysqlDbDef((MysqlDbDef) theEObject);
        } else if (theEObject instanceof H2DbDef) {
            result = caseH2DbDef((H2DbDef) theEObject);
        }
        if (result == null && theEObject instanceof DatabaseDef) {
            result = caseDatabaseDef((DatabaseDef) theEObject);
        }
        return result != null ? result : defaultCase(theEObject);
    }

    public T caseDatabaseDef(DatabaseDef object) {
        return null;
    }

    public T caseOracleDbDef(OracleDbDef object) {
        return null;
    }

    public T caseSqlServerDbDef(SqlServerDbDef object) {
        return null;
    }

    public T caseDb2DbDef(Db2DbDef object) {
        return null;
    }

    public T casePostgresqlDbDef(PostgresqlDbDef object) {
        return null;
    }

    public T caseMysqlDbDef(MysqlDbDef object) {
        return null;
    }

    public T caseH2DbDef(H2DbDef object) {
        return null;
    }

    public T defaultCase(EObject object) {
        return null;
    }
}
