// Stand-in for the SQL-to-change parser's exception (com.dradedex.sqlparser, not in the sources).
package com.dradedex.sqlparser.exception;

public class SqlParserException extends RuntimeException {

    public SqlParserException(String message) {
        super(message);
    }

    public SqlParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
