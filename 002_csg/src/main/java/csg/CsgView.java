package csg;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application's main frame.
 */
public class CsgView extends FrameView {

    public CsgView(final SingleFrameApplication app) {
        super(app);
    }
}
