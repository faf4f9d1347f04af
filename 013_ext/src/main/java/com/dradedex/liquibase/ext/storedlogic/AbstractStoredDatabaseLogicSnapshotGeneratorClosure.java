/*
 * Formats one parameter row for StringUtil's join as NAME, a space and FINAL_DATA_TYPE, with
 * OUTPUT appended when IS_OUTPUT is set.
 */
package com.dradedex.liquibase.ext.storedlogic;

import java.util.Map;

import liquibase.util.StringUtil;

/**
 * Writes one SQL Server CLR parameter row as "name type [OUTPUT]".
 */
public class AbstractStoredDatabaseLogicSnapshotGeneratorClosure implements StringUtil.StringUtilFormatter<Map> {

    private final AbstractStoredDatabaseLogicSnapshotGenerator generator;

    public AbstractStoredDatabaseLogicSnapshotGeneratorClosure(AbstractStoredDatabaseLogicSnapshotGenerator generator) {
        this.generator = generator;
    }

    @Override
    public String toString(Map row) {
        String param = row.get("NAME") + " " + row.get("FINAL_DATA_TYPE");
        // IS_OUTPUT counts as set when it is Boolean true or prints as 1, so {NAME=@id,
        // FINAL_DATA_TYPE=int, IS_OUTPUT=1} gives "@id int OUTPUT" and IS_OUTPUT=0 gives "@id
        // int".
        if (Boolean.TRUE.equals(row.get("IS_OUTPUT")) || "1".equals(String.valueOf(row.get("IS_OUTPUT")))) {
            param += " OUTPUT";
        }
        return param;
    }
}
