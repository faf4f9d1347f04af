/*
 * Fallback provider that ignores its statement argument, null included, and returns the shared
 * PreparedStatementQuery.EMPTY; the registry hands it out for any unlisted statement class.
 */
package com.pelbedor.scope.rules.sql.provider.internal;

import com.pelbedor.scope.rules.sql.model.PreparedStatementQuery;
import com.pelbedor.scope.rules.sql.provider.PreparedStatementQueryProvider;

import java.sql.PreparedStatement;

public class NoopPreparedStatementQueryProvider implements PreparedStatementQueryProvider {

    @Override
    public PreparedStatementQuery create(final PreparedStatement preparedStatement) {
        return PreparedStatementQuery.EMPTY;
    }
}
