package com.dradedex.hammer.driver;

import java.sql.Driver;
import java.util.List;

public class IDriverService {

    public Driver createDriverInstance() {
        throw new UnsupportedOperationException("createDriverInstance");
    }

    public String getDriverClassName() {
        throw new UnsupportedOperationException("getDriverClassName");
    }

    public List<String> getStatusMessages() {
        throw new UnsupportedOperationException("getStatusMessages");
    }
}
