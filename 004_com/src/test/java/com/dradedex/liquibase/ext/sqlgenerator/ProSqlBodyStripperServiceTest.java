/*
 * Checks that ServiceLoader finds ProSqlBodyStripperService first for SqlBodyStripperService. It
 * also checks that every trailing block comment, the line comment and the final whitespace are
 * removed while the SQL itself stays unchanged.
 */
package com.dradedex.liquibase.ext.sqlgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ServiceLoader;

import liquibase.sqlgenerator.SqlBodyStripperService;

import org.junit.jupiter.api.Test;

class ProSqlBodyStripperServiceTest {

    @Test
    void stripsTrailingCommentsAndIsRegistered() {
        SqlBodyStripperService service = ServiceLoader.load(SqlBodyStripperService.class).findFirst().orElseThrow();
        assertTrue(service instanceof ProSqlBodyStripperService);
        assertEquals("select 1 from t", service.stripSqlCommentsAndWhitespacesFromTheEnd("select 1 from t /* a */ /* b */ -- c\n  "));
    }
}
