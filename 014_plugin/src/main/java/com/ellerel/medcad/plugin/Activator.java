/*
 * OSGi lifecycle hook for the bundle. On start, it gives a fresh Plugin to MedCadServicesRegister,
 * which registers its services against the bundle context. On stop, it asks that same register to
 * unregister all services.
 */
package com.ellerel.medcad.plugin;

import com.ellerel.medcad.MedCadServicesRegister;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Activator implements BundleActivator {

	private static final Logger LOGGER = LoggerFactory.getLogger(Activator.class);

	private final MedCadServicesRegister servicesRegister  = new MedCadServicesRegister();

	@Override
	public void start(BundleContext context) {
		LOGGER.info("LinksPlugin Activator start");

		servicesRegister.registerServicesForInstance(context, new Plugin());
	}

	@Override
	public void stop(BundleContext context) {
		servicesRegister.unregisterAllServices();
	}
}
