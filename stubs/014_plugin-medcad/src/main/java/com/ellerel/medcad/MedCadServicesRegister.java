/*
 * Stand-in for the MedCad host application's API (the host can't be had): registers a plug-in's
 * instance as an OSGi service under each host API interface it implements, and unregisters them.
 */
package com.ellerel.medcad;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class MedCadServicesRegister {

    private final List<ServiceRegistration<?>> registrations = new ArrayList<>();

    public void registerServicesForInstance(BundleContext context, Object instance) {
        for (Class<?> type : instance.getClass().getInterfaces()) {
            if (type.getName().startsWith("com.ellerel.medcad.")) {
                registrations.add(context.registerService(type.getName(), instance, null));
            }
        }
    }

    public void unregisterAllServices() {
        for (ServiceRegistration<?> registration : registrations) {
            registration.unregister();
        }
        registrations.clear();
    }
}
