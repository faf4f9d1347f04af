package br.zenrotec.logistica.view;

import java.awt.AWTKeyStroke;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;

/**
 * Janela modal sobre a janela dona, base das telas de login.
 */
public class WindowModal extends JDialog {

    private static final long serialVersionUID = 1L;

    public WindowModal() {
        this(null, "");
    }

    public WindowModal(Window parent, String title) {
        super(parent, title, ModalityType.APPLICATION_MODAL);
    }

    /** ENTER also moves the focus to the next field of this window. */
    protected void ativarEnter() {
        Set<AWTKeyStroke> teclas = new HashSet<>(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        teclas.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, teclas);
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
}
