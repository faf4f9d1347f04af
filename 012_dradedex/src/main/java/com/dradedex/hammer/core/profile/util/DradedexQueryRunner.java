/*
 * Extends the dbutils QueryRunner so that statements built through prepareStatement are
 * forward-only, read-only and fetch 5000 rows at a time. The three-argument query method logs its
 * SQL at debug level before delegating. The base class calls prepareStatement itself while running
 * queries, so callers get the fetch size without doing anything.
 */
package com.dradedex.hammer.core.profile.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * QueryRunner that sets a fetch size on its statements
 * and logs executed queries.
 *
 */
public class DradedexQueryRunner extends QueryRunner {

    private static final Logger logger = LoggerFactory.getLogger(DradedexQueryRunner.class);

    public DradedexQueryRunner() {
        super();
    }

    //
    // We override this method so that we can set the fetch size on the statement
    //
    @Override
    protected PreparedStatement prepareStatement(Connection conn, String sql)
            throws SQLException {

        PreparedStatement statement = null;
        try {
            statement = conn.prepareStatement(sql,
                    ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);

            // Asks the driver to pull rows in batches of this size, cutting round trips on large
            // results.
            statement.setFetchSize( 5000 );

            return statement;

        } catch (SQLException sqle) {
            // The statement is non-null here only when setFetchSize failed after preparing
            // succeeded, so the open statement is closed before rethrowing.
            if (statement != null) {
                statement.close();
            }
            throw new SQLException("Error during prepareStatement: " + ExceptionUtils.getFullStackTrace(sqle), sqle);
        }
    }


	@Override
	public <T> T query(Connection conn, String sql, ResultSetHandler<T> rsh)
			throws SQLException {
        // Only this overload adds logging; other inherited query overloads run unlogged.
        logger.debug("executing query:\n"+sql);
		return super.query(conn, sql, rsh);
	}
}
