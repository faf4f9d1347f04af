/*
 * Starts the Swing application: startup builds and shows the main CsgView, and once the window is
 * ready a background thread reports the configured user and the running release to the
 * registration service.
 */
package csg;

import csg.util.PropertyBag;
import csg.webservices.UserRegistration;

import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class CsgApp extends SingleFrameApplication {

    private static final Logger LOGGER = Logger.getRootLogger();

    private CsgView view;

    @Override
    protected void startup() {
        view = new CsgView(this);
        show(view);
    }

    @Override
    protected void configureWindow(final java.awt.Window root) {
    }

    @Override
    protected void ready() {
        // Runs off the event thread, so the network call cannot stall the user interface.
        new Thread(this::registerUser, "registration").start();
    }

    /** Registers the user and this release at the registration service (once per start). */
    public void registerUser() {
        final Properties properties = PropertyBag.getInstance().getProperties();
        final String user = properties.getProperty(PropertyBag.USERNAME, "");
        // Without a stored user name nothing is registered.
        if (user.isEmpty()) {
            return;
        }
        // The release comes from the jar manifest's Implementation-Version; classes run without
        // one report dev.
        final String release = CsgView.class.getPackage().getImplementationVersion() == null ? "dev"
                : CsgView.class.getPackage().getImplementationVersion();
        try {
            new UserRegistration(properties.getProperty(PropertyBag.PROXY_NAME, ""), Integer.decode(properties.getProperty(PropertyBag.PROXY_PORT, "0")),
                    properties.getProperty(PropertyBag.PROXY, PropertyBag.NO_PROXY).equalsIgnoreCase(PropertyBag.OWN_PROXY)).register(user, release);
        } catch (IOException | RuntimeException ex) {
            LOGGER.info("Registration failed: " + ex.getMessage());
        }
    }

    public CsgView getView() {
        return view;
    }

    public static CsgApp getApplication() {
        // Returns the single instance the framework launched from main.
        return Application.getInstance(CsgApp.class);
    }

    public static void main(final String[] args) {
        launch(CsgApp.class, args);
    }
}
