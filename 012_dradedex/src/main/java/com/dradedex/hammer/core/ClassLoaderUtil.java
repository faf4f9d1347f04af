/*
 * Builds URL class loaders over a classpath string, parented on the calling thread's context class
 * loader so classes that loader already sees stay visible.
 */
package com.dradedex.hammer.core;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassLoaderUtil {

    public static URLClassLoader buildClassLoader() throws DriverClassPathException {
        // An empty path yields a loader with no URLs of its own that only delegates to its parent.
        return buildClassLoader(parseClassPath(""));
    }

    public static URLClassLoader buildClassLoader(final List<URL> urls) {
        // Creation runs in a privileged block, since class loader construction may be checked by a
        // security manager.
        return AccessController.doPrivileged(new PrivilegedAction<URLClassLoader>() {

            @Override
            public URLClassLoader run() {
                ClassLoader currentClassLoader = Thread.currentThread()
                        .getContextClassLoader();
                return new URLClassLoader(urls.toArray(new URL[urls.size()]), currentClassLoader);
            }
        });
    }

    public static List<URL> parseClassPath(
            String driverclasspath
            ) throws DriverClassPathException {
        if (driverclasspath == null || driverclasspath.isEmpty()) {
            return Collections.emptyList();
        }
        // Entries are split on the platform separator, for example a.jar:b.jar on Unix or
        // a.jar;b.jar on Windows.
        String splitChar = System.getProperty("path.separator");
        String[] classpaths = driverclasspath.split(splitChar);
        List<URL> urls = new ArrayList<URL>();
        for (String rawpath : classpaths) {
            // Entries are trimmed and blanks skipped, so on Unix a.jar: :b.jar gives two file
            // URLs.
            String path = rawpath.trim();
            if (path.isEmpty()) {
                continue;
            }
            File f = new File(path);
            try {
                urls.add(f.toURI().toURL());
            } catch (MalformedURLException e) {
                throw new DriverClassPathException(f, e);
            }
        }
        return urls;
    }

}
