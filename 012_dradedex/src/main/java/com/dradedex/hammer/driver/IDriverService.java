// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.driver;

import java.sql.Driver;
import java.util.List;

/**
 * A JDBC driver offered by a driver bundle; the host registers these with the DriverConsumer.
 */
public interface IDriverService {

    String getDriverClassName();

    Driver createDriverInstance();

    List<String> getStatusMessages();
}
