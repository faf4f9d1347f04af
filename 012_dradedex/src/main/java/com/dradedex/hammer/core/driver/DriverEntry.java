/*
 * Names one JDBC driver: a display name, the driver class and the jar that holds it.
 */
package com.dradedex.hammer.core.driver;

import org.apache.commons.lang3.StringUtils;

public class DriverEntry {
    public String name;
    public String className;
    public String jarFilename;

    public DriverEntry(String name, String driverClassName, String driverJarFilename) {
        this.name = name;
        this.className = driverClassName;
        this.jarFilename = driverJarFilename;
    }

    @Override
    public String toString() {
        // Used in error and validation messages, for example "pg[className=org.postgresql.Driver,
        // jarFilename=pg.jar]".
        return name + "[className=" + className + ", jarFilename=" + jarFilename + "]";
    }

    /**
     * All three fields must be non-null and non-empty; whitespace-only values still pass.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty(name) && !StringUtils.isEmpty(className) && !StringUtils.isEmpty(jarFilename);
    }
}
