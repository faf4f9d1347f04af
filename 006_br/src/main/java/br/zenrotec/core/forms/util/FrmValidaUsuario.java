/*
 * Collects a numeric user code and a password in a modal dialog and reports whether the user
 * confirmed. OK, Enter through the default button and Enter in the password field all lead to
 * doClose(1), which closes only if setValueUsuario accepts the fields and builds a Usuario.
 * Cancel, Escape and the window's close button lead to doClose(0). After the modal show returns,
 * callers read getReturnStatus and getUsuario. Subclasses can override doClose and reuse
 * setValueUsuario to add their own checks.
 */
package br.zenrotec.core.forms.util;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.MensagemUtil;
import br.zenrotec.entidades.Usuario;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class FrmValidaUsuario extends JDialog {

    /**
     * Set only by setValueUsuario on an accepted OK; it is protected so that subclasses can read
     * or clear it.
     */
    protected Usuario usuario = null;
    public int codVendAutorizacao = 0;
    public int codVendAut = 0;
    public int codUsuAut = 0;
    public double percDesc = 0;
    public boolean liberaDesconto = false;
    public int tipoCargo = 0;
    private JButton cancelButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField jtxCodigoUsuario;
    private JPasswordField jtxSenha;
    private JButton okButton;
    // 1 = OK, 0 = cancel
    private int returnStatus = 0;

    /**
     * Creates new form FrmValidaUsuario
     */
    public FrmValidaUsuario() {
        // Delegates with no parent window; the dialog is still application-modal.
        this(null);
    }

    /**
     * Creates new form FrmValidaUsuario modal.
     *
     * @param parent parent window of this dialog
     */
    public FrmValidaUsuario(Window parent, boolean modal) {
        // setModal(false) turns the application-modal dialog created by the delegate into a
        // modeless one, while true keeps it modal.
        this(parent);
        setModal(modal);
    }

    public FrmValidaUsuario(Window parent) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        
        initComponents();
        
        // For a dialog, Util1.setIcone puts the logo on the owner window, not on this dialog.
        Util1.setIcone(this);

        // Escape anywhere in the dialog cancels through doClose(0), the same path the Cancel
        // button takes.
        String cancelName = "cancel";
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        getRootPane().getActionMap().put(cancelName, new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                doClose(0);
            }

        });

        // Both buttons take their forward focus traversal keys from
        // RegistryGlobal.backupEnterBotao instead of the defaults.
        okButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, RegistryGlobal.backupEnterBotao());
        cancelButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, RegistryGlobal.backupEnterBotao());
        
        // A null argument centers the dialog on the screen.
        setLocationRelativeTo(null);

        // Clears the placeholder texts that initComponents put in both fields, so it must run
        // after initComponents.
        limpaFormulario();
    }
    
    /**
     * Returns 1 only after an OK whose fields were accepted, and 0 for any cancel and before the
     * dialog closes.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        okButton = new JButton();
        cancelButton = new JButton();
        jLabel1 = new JLabel();
        jtxCodigoUsuario = new JTextField();
        jLabel2 = new JLabel();
        jtxSenha = new JPasswordField();

        // The close button does nothing by itself; the window listener below routes it to
        // doClose(0), so closing follows the cancel path.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Identificação do usuário");
        setModal(true);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Código de usuário");

        jtxCodigoUsuario.setText("jtxCodigoUsuario");

        jLabel2.setText("Senha");

        jtxSenha.setText("jPasswordField1");
        jtxSenha.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtxSenhaKeyPressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jtxSenha)
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                            .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(cancelButton))
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel1)
                                .addComponent(jtxCodigoUsuario, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel2))
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
        );

        // Gives OK and Cancel the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel1)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jtxCodigoUsuario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jLabel2)
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jtxSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(cancelButton)
                        .addComponent(okButton))
                    .addContainerGap())
        );

        // Pressing Enter while focus is on a component that does not consume it clicks OK.
        getRootPane().setDefaultButton(okButton);
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose(0);
    }//GEN-LAST:event_closeDialog

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        doClose(0);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        doClose(1);
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Enter in the password field clicks OK, running the same validation as the button.
     */
    private void jtxSenhaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxSenhaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            okButton.doClick();
        }
    }//GEN-LAST:event_jtxSenhaKeyPressed

    /**
     * Closes the dialog
     */
    protected void doClose(int retStatus) {

        // A confirm that fails validation returns early, so the dialog stays open and returnStatus
        // is not changed; cancel skips validation entirely.
        if (retStatus == 1 && !setValueUsuario()) {
            return;
        }

        // The status is stored before hiding because hiding ends the modal wait, after which the
        // caller reads it.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * Trims both fields and, if either is empty, alerts and returns false; otherwise it builds a
     * new Usuario, replacing any earlier one. For example, code " 42 " with password abc gives
     * cdUsu 42 and senha abc. A non-numeric code such as 4a makes parseInt throw
     * NumberFormatException, which leaves doClose before the dialog closes.
     */
    protected boolean setValueUsuario() throws NumberFormatException {

        String strCdUsu = jtxCodigoUsuario.getText().trim();
        // getPassword returns a char array, which is turned into a String so it can be trimmed and
        // stored.
        String senha = String.valueOf(jtxSenha.getPassword()).trim();

        if (strCdUsu.equals("") || senha.equals("")) {
            MensagemUtil.alerta(this, "Usuário ou senha não informados");
            return false;
        } else {

            usuario = new Usuario();
            usuario.setCdUsu(Integer.parseInt(strCdUsu));
            usuario.setSenha(senha);

            return true;
        }
    }

    /**
     * Returns null until an accepted OK, and a subclass may set it back to null.
     */
    public Usuario getUsuario() {
        return usuario;
    }

    private void limpaFormulario() {
        jtxCodigoUsuario.setText("");
        jtxSenha.setText("");
    }
}
