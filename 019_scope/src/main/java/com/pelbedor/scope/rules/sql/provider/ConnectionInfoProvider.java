/*
 * Contract for extracting a ConnectionInfo from a JDBC Connection; driver-specific classes and a
 * no-op fallback implement it.
 */
package com.pelbedor.scope.rules.sql.provider;

import com.pelbedor.scope.rules.sql.model.ConnectionInfo;

import java.sql.Connection;

public interface ConnectionInfoProvider {

    ConnectionInfo extractInfo(final Connection connection);
}
