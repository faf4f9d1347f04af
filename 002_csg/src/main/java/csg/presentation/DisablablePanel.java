package csg.presentation;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Panel that passes its enabled state on to all child components.
 */
public class DisablablePanel extends JPanel {

    private static final long serialVersionUID = 3454648044653405934L;

    /* (non-Javadoc)
     * @see java.awt.Component#setEnabled(boolean)
     */
    @Override
    public void setEnabled(final boolean enabled) {
        // Disabling affects only direct children. Nested containers receive setEnabled but pass it
        // on only if they are also DisablablePanels.
        super.setEnabled(enabled);
        for (final Component component : getComponents()) {
            component.setEnabled(enabled);
        }
    }

}
