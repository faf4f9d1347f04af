/*
 * Chooses the Admin for a database definition through ProjectSwitch dispatch; an Oracle definition
 * yields a new OracleAdmin on each call.
 */
package com.dradedex.hammer.admin.service;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.util.ProjectSwitch;

public class DbAdaptors extends ProjectSwitch<Admin> {

    public Admin adapt(DatabaseDef dbDef) {
        return doSwitch(dbDef);
    }

    @Override
    public Admin caseOracleDbDef(OracleDbDef dbDef) {
        return new OracleAdmin(dbDef);
    }

}
