/*
 * Registry of driver services keyed by the driver class name each service reports. The map is
 * static, so every instance and the static helpers share the same entries. Services arrive through
 * setDriverService and leave through unsetDriverService. The first instance to receive a service
 * becomes the one getInstance returns. Drivers are created by delegating to the matching service.
 */
package com.dradedex.hammer.core.driver;

import com.dradedex.hammer.driver.IDriverService;
import com.google.common.collect.Lists;

import java.sql.Driver;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DriverConsumer {
    /**
     * Null until setDriverService is first called on some instance.
     */
    private static DriverConsumer consumer;
    private static Map<String, IDriverService> driverServices = new ConcurrentHashMap<>();

    public static DriverConsumer getInstance() {
        return consumer;
    }

    public synchronized Set<String> getAvailableDrivers() {
        // A live key view of the concurrent map, so later registrations show up in a set that was
        // returned earlier.
        return driverServices.keySet();
    }

    public synchronized Map<String, IDriverService> getDriverServices() {
        return driverServices;
    }

    public synchronized Driver createDriverInstanceFromServices(String driverClassName) throws Exception {
        IDriverService driverService = driverServices.get(driverClassName);
        // Unknown names give null; any exception the service raises propagates unchanged.
        return (driverService != null) ? driverService.createDriverInstance() : null;
    }

    public synchronized void setDriverService(IDriverService service) {
        if (consumer == null) consumer = this;
        // A service that reports an already registered class name replaces the earlier one.
        driverServices.put(service.getDriverClassName(), service);
    }

    public synchronized void unsetDriverService(IDriverService service) {
        driverServices.remove(service.getDriverClassName());
    }

    public List<String> getStatus(String driverClassName) throws NoSuchServiceException {
        IDriverService svc = driverServices.get(driverClassName);
        // An unknown driver yields an empty list rather than an error.
        if (svc == null) return Lists.newArrayList();
        return svc.getStatusMessages();
    }

    /*
     * @see com.dradedex.hammer.core.driver.DradedexDriverManager.getInstance
     */
    public static Driver createDriverInstance(String driverName) throws DriverCreationException {
        try {
            // Unknown names return null without throwing; only failures inside the service are
            // wrapped.
            if (!driverServices.containsKey(driverName)) return null;
            IDriverService iDriverService = driverServices.get(driverName);
            return iDriverService.createDriverInstance();
        } catch (Exception ex) {
            throw new DriverCreationException("Could not create " + driverName, ex);
        }
    }

    /*
     * @see com.dradedex.hammer.core.driver.DradedexDriverManager.getInstanceOrNull
     */
    public static Driver createDriverInstanceOrNull(String driverClassName) {
        // Null covers both an unknown name and a service that failed to create the driver.
        try {
            return createDriverInstance(driverClassName);
        } catch (DriverCreationException e) {
            return null;
        }
    }

}
