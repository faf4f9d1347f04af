// Written for 012_dradedex from its call sites (missing from the sources): a SQL file change that
// the psql client runs; here the script runs like a Liquibase sqlFile change.
package com.dradedex.liquibase.ext.appdba.psql.change;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.SystemUtils;

import liquibase.change.core.SQLFileChange;

public class PsqlChange extends SQLFileChange {

    /**
     * A libpq connection URI for psql: postgresql://user:password@host:port/database.
     */
    public static String connectionUrl(String user, String password, String host, Integer port, String database) {
        StringBuilder url = new StringBuilder("postgresql://");
        if (user != null) {
            url.append(encode(user));
            if (password != null) {
                url.append(':').append(encode(password));
            }
            url.append('@');
        }
        url.append(host == null ? "localhost" : host);
        if (port != null) {
            url.append(':').append(port);
        }
        if (database != null) {
            url.append('/').append(encode(database));
        }
        return url.toString();
    }

    public static String getExecutableName() {
        return SystemUtils.IS_OS_WINDOWS ? "psql.exe" : "psql";
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
