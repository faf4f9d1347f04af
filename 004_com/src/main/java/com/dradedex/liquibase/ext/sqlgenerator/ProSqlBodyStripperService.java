package com.dradedex.liquibase.ext.sqlgenerator;

import liquibase.sqlgenerator.SqlBodyStripperService;
import liquibase.util.StringUtil;

public class ProSqlBodyStripperService implements SqlBodyStripperService {

    @Override
    public int getPriority() {
        return 6;
    }

    /**
     * Removes consecutive comments from the right side of the string.
     * A string is considered a comment if it starts with <em>'&#47;*'</em> and ends with <em>'*&#47;'</em>: {@code /*comment for any *&#47;}
     * or it starts with <em>'--'</em>: {@code -- comment for any}
     * <p>Examples:
     * <ul>
     * <li>{@code input:    "text /*comment 1*&#47;"}
     * <li>{@code return:   "text"}
     * </ul>
     * <ul>
     * <li>{@code input:    "text /*comment 1 *&#47; /*comment 2 *&#47; -- comment 3"}
     * <li>{@code return:   "text"}
     * </ul>
     *
     * @param sql a nullable and maybe blank sql String
     * @return a String without comments on an empty String or the sql String argument if the latter is null or blank;
     */
    @Override
    public String stripSqlCommentsAndWhitespacesFromTheEnd(String sql) {
        // Only null and empty input comes back unchanged; whitespace-only input goes through the
        // loop and is trimmed to "".
        if (sql == null || sql.isEmpty()) {
            return sql;
        }

        StringBuilder sqlBuilder = new StringBuilder(sql);
        boolean modified = true;
        while (modified) {
            modified = false;
            String comment = StringUtil.getLastBlockComment(sqlBuilder.toString());
            if (comment != null && !comment.isEmpty()) {
                sqlBuilder.setLength(sqlBuilder.length() - comment.length());
                modified = true;
            }

            comment = getLastLineComment(sqlBuilder.toString());
            if (comment != null && !comment.isEmpty()) {
                sqlBuilder.setLength(sqlBuilder.length() - comment.length());
                modified = true;
            }
        }

        // still can contain trailing newline or whitespace chars
        return StringUtil.trimRight(sqlBuilder.toString());
    }

    /**
     * Returns everything from the first "--" on the last non-blank line to the end of the string,
     * trailing whitespace included, so the caller can cut exactly that many characters. Returns
     * null for input under 2 characters or when that line has no marker.
     */
    private static String getLastLineComment(String sqlString) {
        if (sqlString == null || sqlString.length() < 2) {
            return null;
        }

        int end = sqlString.length();
        // Skip trailing whitespace
        while (end > 0 && Character.isWhitespace(sqlString.charAt(end - 1))) {
            end--;
        }

        if (end < 2) {
            return null;
        }

        // Find the current line start so we never scan earlier line comments like "-- foo\nSELECT ... --bar"
        int lineStart = end;
        while (lineStart > 0) {
            char prev = sqlString.charAt(lineStart - 1);
            if (prev == '\n' || prev == '\r') {
                break;
            }
            lineStart--;
        }

        // Search only the current line for the first line-comment marker.
        for (int i = lineStart; i < end - 1; i++) {
            // The first marker on the line wins, so "a -- b -- c" yields "-- b -- c".
            if (sqlString.charAt(i) == '-' && sqlString.charAt(i + 1) == '-') {
                return sqlString.substring(i);
            }
        }

        return null;
    }

}
