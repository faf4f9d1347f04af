package csg;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class CsgApp extends SingleFrameApplication {

    private CsgView view;

    @Override
    protected void startup() {
        view = new CsgView(this);
        show(view);
    }

    @Override
    protected void configureWindow(final java.awt.Window root) {
    }

    public CsgView getView() {
        return view;
    }

    public static CsgApp getApplication() {
        return Application.getInstance(CsgApp.class);
    }

    public static void main(final String[] args) {
        launch(CsgApp.class, args);
    }
}
