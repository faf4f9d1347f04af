/*
 * Checks that the driver manager singleton loads the PostgreSQL driver from a configured jar and
 * returns one shared instance per class name.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Driver;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.dradedex.hammer.core.driver.DradedexDriverManager;
import com.dradedex.hammer.core.driver.DriverEntry;
import com.dradedex.hammer.core.driver.DriverManagerSingleton;

class DriverJobTest {

    @Test
    void driverIsLoadedFromItsConfiguredJar() throws Exception {
        // The jar is whatever location the test classpath loaded org.postgresql.Driver from.
        File jar = new File(org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        DradedexDriverManager manager = DriverManagerSingleton.instance();
        manager.setJdbcJars(Collections.singletonList(new DriverEntry("PostgreSQL", "org.postgresql.Driver", jar.getPath())));

        Driver driver = manager.getInstance("org.postgresql.Driver");
        assertTrue(driver.acceptsURL(PgProject.SERVER + "postgres"));
        // assertSame shows a second lookup by the same class name gives back the very same driver
        // object.
        assertSame(driver, manager.getInstance("org.postgresql.Driver"));
    }
}
