/*
 * Contract for building a PreparedStatementQuery from a JDBC PreparedStatement; driver-specific
 * classes and a no-op fallback implement it.
 */
package com.pelbedor.scope.rules.sql.provider;

import com.pelbedor.scope.rules.sql.model.PreparedStatementQuery;

import java.sql.PreparedStatement;

public interface PreparedStatementQueryProvider {

    PreparedStatementQuery create(final PreparedStatement preparedStatement);

}
