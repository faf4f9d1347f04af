/*
 * Contract for simulating one raw SQL change against a database model.
 */
package com.dradedex.hammer.dbsim.service.rawsql;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.Result;

public interface RawSqlSimOp {

	Result run(DbModel givenModel);
}
