/*
 * Stand-in for the MedCad host application (which can't be had): embeds an OSGi framework that
 * exports the host API, installs and starts the plug-in bundles given as arguments, then calls each
 * registered LinksAPI service the way the host does (init, getDescriptors) and prints the descriptors.
 */
package stub.medcad;

import com.ellerel.medcad.definitions.links.LinkDescriptor;
import com.ellerel.medcad.definitions.links.LinksAPI;
import com.ellerel.medcad.services.Services;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class MedCadHost {

    private static final String HOST_PACKAGES = "com.ellerel.medcad,com.ellerel.medcad.definitions,"
            + "com.ellerel.medcad.definitions.links,com.ellerel.medcad.services,"
            + "com.fasterxml.jackson.databind,org.slf4j";

    private final Framework framework;
    private final List<Bundle> bundles = new ArrayList<>();

    public MedCadHost() throws Exception {
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
                Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("medcad-osgi").toString(),
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
                Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, HOST_PACKAGES));
        framework.start();
    }

    public Bundle start(File bundleJar) throws Exception {
        Bundle bundle = framework.getBundleContext().installBundle(bundleJar.toURI().toString());
        bundle.start();
        bundles.add(bundle);
        return bundle;
    }

    /** The LinksAPI services now registered, each initialised as the host does. */
    public List<LinksAPI> links() throws Exception {
        BundleContext context = framework.getBundleContext();
        Collection<ServiceReference<LinksAPI>> references = context.getServiceReferences(LinksAPI.class, null);
        List<LinksAPI> links = new ArrayList<>();
        for (ServiceReference<LinksAPI> reference : references) {
            LinksAPI api = context.getService(reference);
            api.init(new Services());
            links.add(api);
        }
        return links;
    }

    public void stop() throws Exception {
        framework.stop();
        framework.waitForStop(10000);
    }

    public static void main(String[] args) throws Exception {
        MedCadHost host = new MedCadHost();
        for (String jar : args) {
            Bundle bundle = host.start(new File(jar));
            System.out.println("started " + bundle.getSymbolicName() + " (" + bundle.getHeaders().get("Bundle-Name") + ")");
        }
        for (LinksAPI api : host.links()) {
            for (LinkDescriptor descriptor : api.getDescriptors()) {
                System.out.println(descriptor);
            }
        }
        for (Bundle bundle : host.bundles) {
            bundle.stop();
        }
        System.out.println("LinksAPI services after stop: " + host.links().size());
        host.stop();
    }
}
