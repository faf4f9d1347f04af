/*
 * A modal dialog in which the user records why an order (Orcamento) is cancelled. The constructor
 * builds the widgets, loads the cancellation reasons from the logistics server and binds Escape to
 * close. The caller then passes the order to carregarDados, which fills the read-only order and
 * client fields. Pressing F2 validates the description, resolves the acting user and sends an
 * OrcCancel through TaskOrcEnviaCancelado. On success it calls the subclass hook
 * mudarOrcamentoTables and closes with RET_OK, which the caller reads from getReturnStatus after
 * its blocking setVisible returns.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.combos.ComboMotivoCancelamento;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.task.TaskOrcEnviaCancelado;
import br.zenrotec.orcamento.entidade.televendas.MotivoCancelamento;
import br.zenrotec.orcamento.entidade.televendas.OrcCancel;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;

public abstract class AbstractFrmInformarCancelamento extends JDialog implements IFormComando, IFormCarregar, KeyListener {

    /**
     * The order being cancelled. It is set only by carregarDados and read by doCancelado and by
     * subclasses in mudarOrcamentoTables, so it must be loaded before F2 is pressed.
     */
    protected Orcamento orcamento;
    /**
     * RET_CANCEL is the default status and the one left by Escape or the close button. RET_OK is
     * set only after the server accepts the cancellation.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    public AbstractFrmInformarCancelamento(Window parent) {
        // APPLICATION_MODAL blocks the rest of the application, and the caller's setVisible(true)
        // returns only after doClose hides the dialog.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);

        // The components must exist before initForm, which writes to the description area and the
        // reason combo; calling initForm first would throw NullPointerException.
        initComponents();
        // F2 reaches execComando through this listener on the dialog itself. Escape, below, is
        // bound on the root pane so it fires whichever descendant has focus.
        addKeyListener(this);
        // Passing null centres the dialog on the screen rather than on the parent.
        setLocationRelativeTo(null);
        initForm();


        String cancelName = "cancel";
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        ActionMap actionMap = getRootPane().getActionMap();
        // Escape closes with RET_CANCEL, the same path as the title-bar close.
        actionMap.put(cancelName, new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                doClose(RET_CANCEL);
            }
        });
    }
    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Hook run only after the server accepts the cancellation and before the dialog closes; each
     * subclass moves orcamento from its source table into the cancelled table.
     */
    abstract void mudarOrcamentoTables();

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        jCbxMotivo = new JComboBox();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTxaDescricao = new JTextArea();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jTfdPedido = new JTextField();
        jTfdClienteNome = new JTextField();
        jLabel5 = new JLabel();

        setTitle("Cancelar pedido");
        setResizable(false);
        // A title-bar close goes through doClose, so the status stays RET_CANCEL and the dialog is
        // disposed.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabel1.setText("Motivo do cancelamento");

        jLabel2.setText("Descricao do motivo");

        jTxaDescricao.setColumns(20);
        jTxaDescricao.setRows(5);
        jScrollPane1.setViewportView(jTxaDescricao);

        jLabel3.setText("Pedido");

        jLabel4.setText("Cliente");

        // The order number and client name are display-only and are filled by carregarDados.
        jTfdPedido.setEditable(false);

        jTfdClienteNome.setEditable(false);

        jLabel5.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        // This label is only a hint; the save key is handled in execComando.
        jLabel5.setText("[F2]-Gravar");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, layout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(jScrollPane1)
                        .addComponent(jCbxMotivo, GroupLayout.PREFERRED_SIZE, 327, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2, Alignment.LEADING)
                        .addComponent(jLabel1, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jTfdPedido, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jTfdClienteNome)
                                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addGap(5, 5, 5))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jTfdPedido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTfdClienteNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3)
                .addComponent(jLabel1)
                .addGap(3, 3, 3)
                .addComponent(jCbxMotivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(jLabel2)
                .addGap(3, 3, 3)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                .addGap(3, 3, 3)
                .addComponent(jLabel5)
                .addGap(5, 5, 5))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void doClose(int retStatus) {
        // The status is stored before hiding because hiding releases the modal caller, which then
        // reads getReturnStatus.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    /**
     * Starts as RET_CANCEL so that any close other than a successful save reports cancel.
     */
    private int returnStatus = RET_CANCEL;
    // Variables declaration - do not modify
    private JComboBox jCbxMotivo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JTextField jTfdClienteNome;
    private JTextField jTfdPedido;
    private JTextArea jTxaDescricao;
    // End of variables declaration//GEN-END:variables

    public void execComando(KeyEvent e) {
        // Acts only on F2, and only when Utils.isSomenteTecla accepts the event; all other keys
        // are ignored.
        if (e.getKeyCode() == KeyEvent.VK_F2 && Utils.isSomenteTecla(e)) {
            moveToCancelado();
        }
    }

    /**
     * Declared final so a subclass cannot change what runs from the superclass constructor. A
     * RetornoException from the server is shown, and the dialog still opens with an empty combo.
     */
    public final void initForm() {
        try {

            jTxaDescricao.setText("");
            List lcTm = RegistryGlobal.getServerLogistica().getMotivoCancel();

            // With an empty list the combo keeps its default empty model, so the selection is
            // skipped and getSelectedItem later returns null.
            if (lcTm.isEmpty() == false) {
                jCbxMotivo.setModel(new ComboMotivoCancelamento(lcTm));
                jCbxMotivo.setSelectedIndex(0);
            }

        } catch (RetornoException e) {
            UtilMessage.owner(this).ShowMessage(e);
        }
    }

    public void carregarDados(Object dados) {
        orcamento = (Orcamento) dados;
        // A null argument leaves orcamento null and the fields blank.
        if (orcamento != null) {
            jTfdPedido.setText(String.valueOf(orcamento.getCdOrc()));
            jTfdClienteNome.setText(orcamento.getCliente().getNmFant());
        }

    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        execComando(e);
    }

    public void keyReleased(KeyEvent e) {
    }

    private void moveToCancelado() {
        // A blank description, for example only spaces trimmed to "", stops here with a message
        // and nothing is sent.
        if (jTxaDescricao.getText().trim().equals("")) {
            UtilMessage.owner(this).ShowMessage("Por favor informar descricao do motivo de cancelamento");
        } else if (RegistryGlobal.getAcessoSistema() == null || RegistryGlobal.getAcessoSistema().getUsuario() == null) {
            FrmValidaUsuarioSenha usr_senha = new FrmValidaUsuarioSenha(null, true);
            usr_senha.setVisible(true);
            if (usr_senha.getReturnStatus() == 1) {
                doCancelado(usr_senha.getUsuario());
            }
        } else {
            // Otherwise the session user is recorded as the one who cancelled.
            doCancelado(RegistryGlobal.getAcessoSistema().getUsuario());
        }
    }

    private void doCancelado(Usuario vd) {

        // The untrimmed text is sent, so leading and trailing spaces are kept.
        String descricao = jTxaDescricao.getText();
        MotivoCancelamento tp = (MotivoCancelamento) jCbxMotivo.getSelectedItem();

        OrcCancel orcCancel = new OrcCancel();
        orcCancel.setCdOrc(orcamento.getCdOrc());
        orcCancel.setMotivo(descricao);
        orcCancel.setMotCancel(tp);

        TaskOrcEnviaCancelado task = new TaskOrcEnviaCancelado(orcCancel, vd, this);

        // processa runs the request and returns a ResultadoEM whose success flag picks the branch
        // below.
        ResultadoEM res = task.processa();
        if (res.getSucesso()) {

            // The tables change only after the server succeeds, so a failed request leaves the
            // order in its current table.
            mudarOrcamentoTables();

            // A code that is non-null, non-empty and not "0" is shown as the generated NCC number.
            // For example, code "1234" is appended to the message, while null, "" or "0" gives the
            // plain text.
            if (res.getCode() != null && res.getCode().isEmpty() == false && res.getCode().equals("0") == false) {
                UtilMessage.owner(this).ShowMessage("Cancelamento registrado com sucesso " + (res.getCode().equals("0") == false ? "\n\nAtenção\nNCC gerado com sucesso: " + res.getCode() : ""));
            } else {
                UtilMessage.owner(this).ShowMessage("Cancelamento registrado com sucesso");
            }

            doClose(RET_OK);
        } else {
            // On failure the server code and message are shown and the dialog stays open, so the
            // user can edit the fields and press F2 again.
            UtilMessage.owner(this).ShowMessage(res.getCode(), res.getMensagem());
        }
    }
}
