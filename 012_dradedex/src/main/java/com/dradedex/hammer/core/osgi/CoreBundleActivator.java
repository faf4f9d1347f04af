/*
 * When the core bundle starts, it calls DriverConsumer.getInstance() so that object exists as soon
 * as the bundle is active; stopping the bundle does nothing.
 */
package com.dradedex.hammer.core.osgi;

import com.dradedex.hammer.core.driver.DriverConsumer;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class CoreBundleActivator implements BundleActivator {

    @Override
    public void start(BundleContext context) throws Exception {
        DriverConsumer.getInstance();
    }

    @Override
    public void stop(BundleContext context) throws Exception {

    }

}
