/*
 * A modal Swing dialog shows a message code field above a scrollable read-only message pane.
 * Instances come only from the static owner factories, whose owner choice sets the modality, and
 * ShowMessage fills both fields and makes the dialog visible. The static corCode colour is shared
 * by every dialog: init paints the code field with it, and doClose, run by Escape or by the
 * optional five-second timer, resets it to the error colour. setCorCodeSucesso therefore has to be
 * called before the dialog is built.
 */
package br.zenrotec.core.util;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.Timer;

public class UtilMessage extends JDialog {

    /**
     * Pink (255, 204, 204), which is also the initial value and the colour doClose restores.
     */
    public static void setCorCodeErro() {
        UtilMessage.corCode = new Color(255, 204, 204);
    }

    /**
     * Green; only dialogs built after this call read it.
     */
    public static void setCorCodeSucesso() {
        UtilMessage.corCode = new Color(205, 255, 204);
    }

    /**
     * Static, so a change made for one dialog carries over to every later one until doClose resets
     * it.
     */
    private static Color corCode = new Color(255, 204, 204);

    /**
     * Frame and Dialog owners use the boolean modal form; the Window owner asks for
     * APPLICATION_MODAL explicitly.
     */
    private UtilMessage(java.awt.Frame parent) {
        super(parent, true);
        init(false);
    }

    private UtilMessage(java.awt.Dialog parent) {
        super(parent, true);
        init(false);
    }

    private UtilMessage(java.awt.Window parent) {
        super(parent, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        init(false);
    }

    private UtilMessage() {
        // With no owner the dialog still blocks the whole application.
        super((Dialog) null, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        init(false);
    }

    private UtilMessage(boolean timer) {
        super((Dialog) null, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        init(timer);
    }

    private void init(boolean timer) {
        // initComponents must run first: the lines below use the components it creates, and its
        // pack() sets the size that the centering needs.
        initComponents();

        this.setLocationRelativeTo(null);    // posiciona a mensagem no centro da tela
        requestFocusInWindow(true);
        toFront();
        requestFocus();    // seta o foco na tela de mensagem, deixando a anterior fora de foco

        jTpnMessagem.setEditable(false);
        // Overrides the fixed pink set in initComponents with the current shared corCode.
        jTfdCodigo.setBackground(corCode);

        String cancelName = "cancel";
        // Binding Escape in the root pane's WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map lets it close
        // the dialog whichever child holds focus.
        getRootPane().
                getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);

        //Add the cancel action to the component's action map
        getRootPane().
                getActionMap().
                put(cancelName, new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        doClose();
                    }
                });

        if (timer) {
            // The one-shot 5000 ms timer starts when the dialog is built, not when ShowMessage
            // shows it. It fires on the event thread, which the modal setVisible keeps serving.
            Timer t = new Timer(5000, new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    doClose();
                }
            });
            t.setRepeats(false);
            t.start();
        }
    }

    /**
     * Resetting the colour here keeps a success colour from carrying into the next dialog; closing
     * with the window's own button disposes without this reset.
     */
    private void doClose() {
        UtilMessage.setCorCodeErro();
        dispose();
    }

    /**
     * Factory wrappers over the private constructors; owner(true) gives an ownerless dialog that
     * closes itself after five seconds, and owner(false) one that does not.
     */
    public static UtilMessage owner(java.awt.Frame parent) {
        return new UtilMessage(parent);
    }

    public static UtilMessage owner() {
        return new UtilMessage();
    }

    public static UtilMessage owner(boolean timer) {
        return new UtilMessage(timer);
    }

    public static UtilMessage owner(java.awt.Dialog parent) {
        return new UtilMessage(parent);
    }

    public static UtilMessage owner(java.awt.Window parent) {
        return new UtilMessage(parent);
    }

    private void getNextMessage(StringBuilder sb, Throwable e) {
        if (e != null) {
            // Each message goes on its own line after the text already in sb.
            sb.append("\n").append(e.getMessage());
            //@TODO: Verificar loop infinito
            if (e.getCause() == null) {
                getNextMessage(sb, e.getCause());
            }
        }
    }

    public void ShowMessage(Throwable e) {
        // Starts with the throwable's own message, which must be non-null because StringBuilder
        // rejects null, then adds its direct cause's message; the code field is left empty.
        StringBuilder sb = new StringBuilder(e.getMessage());
        getNextMessage(sb, e.getCause());
        ShowMessage("", sb.toString());
    }

    public void ShowMessage(String code) {
        // The argument goes into the message pane, not the code field, which is set to "".
        ShowMessage("", code);
    }

    public void ShowMessage(String code, String message) {
        jTfdCodigo.setText(code);
        jTpnMessagem.setText(message);
        // For a modal dialog, setVisible(true) blocks the caller until the dialog is disposed.
        setVisible(true);
    }

    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTpnMessagem = new javax.swing.JTextPane();
        jTfdCodigo = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLVesao = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setText("Código");
        jLabel1.setToolTipText("");

        jTpnMessagem.setBackground(new java.awt.Color(255, 255, 204));
        jScrollPane1.setViewportView(jTpnMessagem);

        jTfdCodigo.setEditable(false);
        jTfdCodigo.setBackground(new java.awt.Color(255, 204, 204));
        jTfdCodigo.setFont(new java.awt.Font("Tahoma", 1, 12));    // NOI18N
        jTfdCodigo.setToolTipText("Código da mensagem");
        jTfdCodigo.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(204, 204, 204), 1, true));

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 10));    // NOI18N
        jLabel2.setText("Versão:");

        jLVesao.setFont(new java.awt.Font("Tahoma", 1, 10));    // NOI18N
        jLVesao.setForeground(new java.awt.Color(255, 0, 0));
        jLVesao.setText("jLabel3");

        // The code field is fixed at 25 px high and the message pane at 175 px; the stretchable
        // gaps push the version labels to the bottom right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addGap(0, 366, Short.MAX_VALUE))
                .addComponent(jTfdCodigo)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLVesao, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jLabel1)
                .addGap(4, 4, 4)
                .addComponent(jTfdCodigo, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(jLVesao)))
        );

        pack();
    }

    private javax.swing.JLabel jLVesao;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTfdCodigo;
    private javax.swing.JTextPane jTpnMessagem;
}
