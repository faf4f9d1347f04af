package com.dradedex.liquibase.ext.storedlogic.trigger;

import java.util.Map;

import liquibase.util.StringUtil;

/**
 * Writes the event of one CLR trigger row, such as INSERT.
 */
public class TriggerSnapshotGeneratorClosure implements StringUtil.StringUtilFormatter<Map> {

    private final TriggerSnapshotGenerator generator;

    public TriggerSnapshotGeneratorClosure(TriggerSnapshotGenerator generator) {
        this.generator = generator;
    }

    @Override
    public String toString(Map row) {
        return String.valueOf(row.get("TYPE_DESC"));
    }
}
