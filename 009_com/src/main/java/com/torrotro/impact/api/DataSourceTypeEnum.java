/*
 * Maps data source kinds to fixed integer numbers.
 */
package com.torrotro.impact.api;

public enum DataSourceTypeEnum {
    FIELDS(0),
    BUILD(1),
    BUILD_TEMPLATE(2),
    COMMIT(3),
    PULL_REQUEST(4),
    LABEL(5),
    TICKET(6),
    XLR(7),
    JENKINS(8),
    GITHUB(9),
    JIRA(10),
    BITBUCKET(11),
    TRAVIS(12),
    SERVICENOW(14);

    private final int number;

    private DataSourceTypeEnum(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Scans values() in order and returns the first constant whose number matches, or null;
     * forNumber(13) gives null, and SERVICENOW has number 14 though its ordinal is 13.
     */
    public static DataSourceTypeEnum forNumber(int id) {
        for (DataSourceTypeEnum type : DataSourceTypeEnum.values()) {
            if (type.number == id) {
                return type;
            }
        }
        return null;
    }
}
