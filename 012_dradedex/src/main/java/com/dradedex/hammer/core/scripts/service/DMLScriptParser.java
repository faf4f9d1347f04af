/*
 * Splits SQL text into non-whitespace tokens with Liquibase's SqlParser and reports whether it
 * contains DDL, auditing, privilege or transaction-control keywords from FORBIDDEN. parse must run
 * first and replaces the token list each time; with no tokens, forbiddenTokensExist returns false.
 * Comparison is case-insensitive and uses whole tokens, so "create" matches CREATE but "created"
 * does not.
 */
package com.dradedex.hammer.core.scripts.service;

import com.google.common.collect.Lists;

import java.util.List;

import liquibase.util.SqlParser;
import liquibase.util.StringClauses;

public class DMLScriptParser {
    private List<String> sqlTokens = Lists.newArrayList();
    /**
     * Multi-word entries are split on spaces and matched against consecutive tokens, so "SET
     * TRANSACTION" needs the tokens "set" and "transaction" next to each other.
     */
    private static final List<String> FORBIDDEN = Lists.newArrayList("ALTER", "ANALYZE", "ASSOCIATE STATISTICS", "AUDIT",
            "COMMENT", "CREATE", "DISASSOCIATE STATISTICS", "DROP", "FLASHBACK",
            "GRANT", "NOAUDIT", "PURGE", "RENAME", "REVOKE", "TRUNCATE",
            "COMMIT", "ROLLBACK", "SAVEPOINT", "SET TRANSACTION", "SET CONSTRAINT", "SET CONSTRAINTS");

    public void parse(String contents) {
        StringClauses parsed = SqlParser.parse(contents, true, false);
        StringClauses.ClauseIterator ci = parsed.getClauseIterator();
        // Reset so that a reused parser does not keep tokens from an earlier script.
        sqlTokens = Lists.newArrayList();
        while (ci.hasNext()) {
            Object tokenObj = ci.nextNonWhitespace();
            if (tokenObj != null) {
                String string = tokenObj.toString();
                if (string != null) {
                    sqlTokens.add(string);
                }
            }
        }
    }

    /**
     * Single-word entries stop at their first matching token and record its position in pos. After
     * the scan, that match counts unless it is an ALTER SYSTEM or ALTER SESSION exception.
     * Multi-word entries return true as soon as all their parts line up.
     */
    public boolean forbiddenTokensExist() {
        for (String forbiddenString : FORBIDDEN) {
            String[] parts = forbiddenString.split(" ");
            int pos = 0;
            boolean match = false;
            for (int i = 0; i < sqlTokens.size(); i++) {
                if (parts[0].toLowerCase().equals(sqlTokens.get(i).toLowerCase())) {
                    if (thereIsOnlyOneWord(parts)) {
                        pos = i;
                        match = true;
                        break;
                    }
                    if (atTheEndOfTheSqlTokens(sqlTokens, i)) {
                        return false;
                    }
                    match = true;
                    for (int j = 1; j < parts.length; j++) {
                        if (!parts[j].toLowerCase().equals(sqlTokens.get(i + j).toLowerCase())) {
                            match = false;
                            break;
                        }
                        if (atTheEndOfTheSqlTokens(sqlTokens, j)) {
                            return false;
                        }
                    }
                    if (match) {
                        return true;
                    }
                }
            }
            if (match && !isAlterTokenException(pos, sqlTokens)) {
                return true;
            }
        }
        return false;
    }

    private boolean atTheEndOfTheSqlTokens(List<String> sqlTokens, int i) {
        if ((i + 1) == sqlTokens.size()) {
            return true;
        }
        return false;
    }

    private boolean thereIsOnlyOneWord(String[] parts) {
        if (parts.length == 1) {
            return true;
        }
        return false;
    }

    /**
     * True only when the token at pos is "alter" and the next token is "system" or "session", in
     * any case; for example "ALTER SESSION SET ..." is allowed.
     */
    private boolean isAlterTokenException(int pos, List<String> tokens) {
        String firstWord = tokens.get(pos).toLowerCase();
        if (!firstWord.equals("alter")) {
            return false;
        }
        String secondWord = tokens.get(pos + 1).toLowerCase();
        if (!(secondWord.equals("system") || secondWord.equals("session"))) {
            return false;
        }
        return true;
    }
}
