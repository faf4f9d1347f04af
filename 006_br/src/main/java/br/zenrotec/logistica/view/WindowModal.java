package br.zenrotec.logistica.view;

import java.awt.Window;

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
}
