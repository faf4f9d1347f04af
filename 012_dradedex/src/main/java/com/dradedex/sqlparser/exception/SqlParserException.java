package com.dradedex.sqlparser.exception;

import java.io.IOException;

public class SqlParserException extends RuntimeException {

    public SqlParserException(String arg0, IOException arg1) { super(arg0, arg1); }

    public SqlParserException(String arg0, SqlParserException arg1) { super(arg0, arg1); }

    public SqlParserException(String arg0, Exception arg1) { super(arg0, arg1); }
}
