/*
 * Classifies one piece of SQL text for sqlplus. One regex decides whether the text starts as a
 * PL/SQL block, and two more check how its end uses '/'. analyzeSqlContent returns a
 * SlashAnalysisResult carrying the fix it calls for and a message, and generateSlashAdvice turns
 * that result into advice text. The class holds no state and is used only through its static
 * methods.
 */
package com.dradedex.liquibase.ext.tools;

import java.util.regex.Pattern;

/**
 * Finds statements whose '/' terminator makes sqlplus hang or run them twice.
 */
public class SqlPlusContentAnalyzer {

    public enum FixType { NONE, APPEND_SLASH, REMOVE_SEMICOLON }

    /**
     * Case-insensitive and dot-all. It matches leading whitespace, then DECLARE, BEGIN, or CREATE
     * [OR REPLACE] [EDITIONABLE|NONEDITIONABLE] followed by PROCEDURE, FUNCTION, PACKAGE, TRIGGER
     * or TYPE. Comments before the keyword are not skipped.
     */
    private static final Pattern PLSQL_BLOCK = Pattern.compile(
            "(?is)^\\s*(DECLARE\\b|BEGIN\\b|CREATE\\s+(OR\\s+REPLACE\\s+)?((NON)?EDITIONABLE\\s+)?(PROCEDURE|FUNCTION|PACKAGE|TRIGGER|TYPE)\\b).*");
    /**
     * The '/' must sit on the last line after a newline, so single-line text such as "begin null;
     * end; /" does not match.
     */
    private static final Pattern ENDS_WITH_SLASH_LINE = Pattern.compile("(?s).*\\n\\s*/\\s*$");
    /**
     * Like the pattern above, but the last non-blank character before the slash line must be ';',
     * as in "select 1 from dual;\n/".
     */
    private static final Pattern SEMICOLON_BEFORE_SLASH = Pattern.compile("(?s).*;\\s*\\n\\s*/\\s*$");

    private SqlPlusContentAnalyzer() {
    }

    public static class SlashAnalysisResult {
        private final boolean plsqlBlock;
        private final FixType fixType;
        private final String problem;

        SlashAnalysisResult(boolean plsqlBlock, FixType fixType, String problem) {
            this.plsqlBlock = plsqlBlock;
            this.fixType = fixType;
            this.problem = problem;
        }

        public boolean isPlsqlBlock() {
            return plsqlBlock;
        }

        /**
         * Only NONE counts as no issue; the problem text is null exactly when fixType is NONE.
         */
        public boolean hasGenuineSlashIssues() {
            return fixType != FixType.NONE;
        }

        public FixType getFixType() {
            return fixType;
        }

        public String getProblem() {
            return problem;
        }
    }

    /**
     * A PL/SQL block must end with '/' on its own line, or sqlplus waits for more input. A plain
     * SQL statement ending in ';' and then '/' is run twice.
     */
    public static SlashAnalysisResult analyzeSqlContent(String sqlContent) {
        // Null or blank text is never flagged and is not treated as PL/SQL.
        if (sqlContent == null || sqlContent.trim().isEmpty()) {
            return new SlashAnalysisResult(false, FixType.NONE, null);
        }
        boolean plsql = PLSQL_BLOCK.matcher(sqlContent).matches();
        boolean endsWithSlash = ENDS_WITH_SLASH_LINE.matcher(sqlContent).matches();
        // Example: "BEGIN x; END;" matches the block pattern but has no slash line, so
        // APPEND_SLASH is returned.
        if (plsql && !endsWithSlash) {
            return new SlashAnalysisResult(true, FixType.APPEND_SLASH,
                    "The PL/SQL block does not end with '/' on its own line, so sqlplus waits for more input.");
        }
        // The ';' then '/' check applies to plain SQL only, since a PL/SQL block normally ends
        // with "END;" followed by '/'.
        if (!plsql && SEMICOLON_BEFORE_SLASH.matcher(sqlContent).matches()) {
            return new SlashAnalysisResult(false, FixType.REMOVE_SEMICOLON,
                    "The SQL statement ends with ';' followed by '/', so sqlplus runs it twice.");
        }
        // Reached for a block that already ends properly and for plain SQL without the double
        // terminator; plsql is still reported.
        return new SlashAnalysisResult(plsql, FixType.NONE, null);
    }

    public static String generateSlashAdvice(SlashAnalysisResult analysis) {
        // A null analysis gets the same no-issue text as a clean one.
        if (analysis == null || !analysis.hasGenuineSlashIssues()) {
            return "No slash terminator issue found.";
        }
        if (analysis.getFixType() == FixType.APPEND_SLASH) {
            return analysis.getProblem() + System.lineSeparator() + "Add a line holding only '/' after the block.";
        }
        // Only REMOVE_SEMICOLON reaches here, because analyzeSqlContent produces no other fix
        // type.
        return analysis.getProblem() + System.lineSeparator() + "End the statement with either ';' or '/' on its own line, not both.";
    }
}
