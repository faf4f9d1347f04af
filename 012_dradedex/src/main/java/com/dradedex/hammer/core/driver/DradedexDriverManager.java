/*
 * Keeps a list of configured driver jars, indexes them by driver class name, and loads each driver
 * from its jar the first time it is asked for. setJdbcJars replaces the list and rebuilds the
 * class-name map. getInstance looks in the driver cache first, then in the map, then loads the
 * class through a new URLClassLoader and caches the instance. Logging sends java.sql.DriverManager
 * output into a DriverManagerLog. beginLogging must create that log before getLog or setLogFile is
 * called.
 */
package com.dradedex.hammer.core.driver;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Provides access to JDBC {@link Driver} instances based on configured jars and drivers.
 */
public class DradedexDriverManager {
    private static final String DRIVER_MANAGER_LOG = "driverManager";
    /**
     * Null until beginLogging runs; getLog and setLogFile dereference it.
     */
    private DriverManagerLog driverManagerLog = null;
    private List<DriverEntry> jdbcJarEntries = Lists.newArrayList();
    /**
     * Driver class name to entry, rebuilt from jdbcJarEntries on every setJdbcJars call.
     */
    private Map<String, DriverEntry> driverEntries = Maps.newHashMap();
    /**
     * Created drivers by class name; the first successful load is returned on later calls.
     */
    private Map<String, Driver> drivers = Maps.newHashMap();

    /**
     * Package-private, so outside this package the shared instance comes from
     * DriverManagerSingleton.
     */
    DradedexDriverManager() {
    }

    public void beginLogging() throws IOException {
        // Each call makes a new uniquely named file such as driverManager12345.log in the user's
        // home directory.
        File driverManagerLogFile = File.createTempFile(DRIVER_MANAGER_LOG, ".log", FileUtils.getUserDirectory());
        driverManagerLog = new DriverManagerLog(driverManagerLogFile);
        // The DriverManager log writer is JVM-wide, so this redirects logging for every JDBC user
        // in the process.
        DriverManager.setLogWriter(driverManagerLog.getWriter());
    }

    public void stopLogging() {
        DriverManager.setLogWriter(null);
    }

    public void setJdbcJars(List<DriverEntry> newJdbcJarEntries) {
        diposeAll();
        jdbcJarEntries.addAll(newJdbcJarEntries);
        rebuildMap();
    }

    private void diposeAll() {
        jdbcJarEntries.clear();
    }

    private void rebuildMap() {
        driverEntries.clear();
        for (DriverEntry entry : jdbcJarEntries) {
            // Entries that share a class name overwrite one another, so the last one in the list
            // wins.
            driverEntries.put(entry.className, entry);
        }
    }

    private static Driver loadAndCreate(DriverEntry entry) throws DriverCreationException {
        try {
            File file = new File(entry.jarFilename);
            if (!file.exists()) {
                throw new FileNotFoundException(file.getAbsolutePath());
            }
            URL[] urls = new URL[]{file.toURI().toURL()};
            // Each load gets its own class loader over just this jar, so two jars can hold classes
            // with the same name.
            URLClassLoader classLoader = new URLClassLoader(urls);
            Class<Driver> cls = (Class<Driver>) classLoader.loadClass(entry.className);
            return cls.newInstance();
        } catch (Exception ex) {
            throw new DriverCreationException("Could not create " + entry, ex);
        }
    }

    public List<String> getLog() throws IOException {
        return driverManagerLog.getLog();
    }

    public void setLogFile(File file) {
        DriverManagerLog newDriverManagerLog = new DriverManagerLog(file);
        // The new log is opened before the old one is closed, so a failure to open leaves the
        // current log in place.
        driverManagerLog.close();
        driverManagerLog = newDriverManagerLog;
    }

    public Driver getInstance(String driverClassName) throws DriverCreationException {
        if (drivers.containsKey(driverClassName)) {
            return drivers.get(driverClassName);
        }

        DriverEntry driverEntryClassName = driverEntries.get(driverClassName);
        if (driverEntryClassName == null) {
            // Null means no configured jar names this class; a jar that exists but fails to load
            // throws instead.
            return null;
        }

        Driver driver = loadAndCreate(driverEntryClassName);
        drivers.put(driverClassName, driver);
        return driver;
    }

    public DriverEntry getDriverEntryOrNull(String driverClassName) {
        DriverEntry driverEntryClassName = driverEntries.get(driverClassName);
        if (driverEntryClassName == null) {
            return null;
        }
        return driverEntryClassName;
    }

    /**
     * Null here can mean either an unknown class name or a failed load; the cause is discarded.
     */
    public Driver getInstanceOrNull(String driverClassName) {
        try {
            return getInstance(driverClassName);
        } catch (DriverCreationException e) {
            return null;
        }
    }

}
