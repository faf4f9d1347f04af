/*
 * Builds a readable report on whether a DriverEntry's jar exists and its driver class loads and
 * instantiates. Every step appends a line to a string buffer. A failure adds the exception message
 * instead of throwing, so callers always get text back.
 */
package com.dradedex.hammer.core.driver;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.Driver;
import java.sql.DriverManager;

public class JdbcUtil {

    public static String validate(final DriverEntry entry) {
        StringWriter swriter = new StringWriter();
        PrintWriter w = new PrintWriter(swriter);
        w.println("Validating " + entry);
        File file = new File(entry.jarFilename);
        if (!file.exists()) {
            w.println("File does not exist: " + file.getAbsolutePath());
        } else {
            w.println(file.getAbsolutePath() + " exists.");
            try {
                final URL[] urls = new URL[]{file.toURI().toURL()};
                // Class loader creation runs in a privileged block so it does not depend on the
                // caller's security permissions.
                URLClassLoader classLoader = AccessController.doPrivileged(new PrivilegedAction<URLClassLoader>() {
                    @Override
                    public URLClassLoader run() {
                        return new URLClassLoader(urls);
                    }
                });
                Class<Driver> cls = (Class<Driver>) classLoader.loadClass(entry.className);
                w.println("Loaded class " + cls);
                Driver driver = cls.newInstance();
                w.println("Success!");
                // Prints versions with spaces around the dot, for example "Version 4 . 2".
                w.println("Version " + driver.getMajorVersion() + " . " + driver.getMinorVersion());
                // Removes any registration the driver made with DriverManager when its class was
                // initialized, so validating leaves no driver registered.
                DriverManager.deregisterDriver(driver);
            } catch (Exception e) {
                // Only the message is kept; for some exceptions this prints "null".
                w.println(e.getMessage());
            }
        }
        w.close();
        return swriter.toString();
    }

}
