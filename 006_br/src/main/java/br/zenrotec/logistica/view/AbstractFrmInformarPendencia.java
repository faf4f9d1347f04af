/*
 * A dialog in which the user records a pending issue (Pendencia) against an order. The constructor
 * builds the widgets, loads the pending types from the logistics server and binds Escape to close.
 * The caller then passes the order to carregarDados to fill the read-only order and client fields.
 * F2 validates the description, resolves the acting user and sends the Pendencia with the order
 * code through TaskAddPendencia. On success it calls the subclass hook mudarOrcamentoTables and
 * closes with RET_OK for the caller to read.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.combos.ComboTipoPendencia;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.task.TaskAddPendencia;
import br.zenrotec.orcamento.entidade.televendas.Pendencia;
import br.zenrotec.orcamento.entidade.televendas.TipoPendencia;

import java.awt.Font;
import java.awt.Frame;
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

public abstract class AbstractFrmInformarPendencia extends JDialog implements IFormComando, IFormCarregar, KeyListener {

    /**
     * The order that receives the issue. It is set by carregarDados and its code is passed
     * separately to the task, because the Pendencia built here does not carry it.
     */
    protected Orcamento orcamento;
    /**
     * RET_CANCEL is the default and is kept by Escape or the close button. RET_OK is set only
     * after the server accepts the issue.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    public AbstractFrmInformarPendencia(Frame parent, boolean modal) {
        // With modal true the caller's setVisible(true) blocks until doClose; with false the
        // status must be read after the dialog closes.
        super(parent, modal);
        // The widgets must exist before initForm writes to the description area and the combo.
        initComponents();

        // F2 arrives through this listener on the dialog itself, while Escape is bound on the root
        // pane for any focused descendant.
        addKeyListener(this);
        // Passing null centres the dialog on the screen.
        setLocationRelativeTo(null);
        initForm();


        String cancelName = "cancel";
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        ActionMap actionMap = getRootPane().getActionMap();
        // Escape closes with RET_CANCEL, the same result as the title-bar close.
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

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel3 = new JLabel();
        jTfdPedido = new JTextField();
        jLabel4 = new JLabel();
        jTfdClienteNome = new JTextField();
        jLabel1 = new JLabel();
        jCbxMotivo = new JComboBox();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTxaDescricao = new JTextArea();
        jLabel5 = new JLabel();

        setTitle("Lançamento de pendência");
        setResizable(false);
        // A title-bar close goes through doClose so the status stays RET_CANCEL.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabel3.setText("Pedido");

        // The order and client fields are display-only and are filled by carregarDados.
        jTfdPedido.setEditable(false);

        jLabel4.setText("Cliente");

        jTfdClienteNome.setEditable(false);

        jLabel1.setText("Motivo da pendência");

        jLabel2.setText("Descricao do motivo");

        jTxaDescricao.setColumns(20);
        jTxaDescricao.setRows(5);
        jScrollPane1.setViewportView(jTxaDescricao);

        jLabel5.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        // This label is only a hint; F2 is handled in execComando.
        jLabel5.setText("[F2]-Gravar");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jScrollPane1, Alignment.TRAILING)
                    .addComponent(jCbxMotivo, 0, 327, Short.MAX_VALUE)
                    .addComponent(jLabel2)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jTfdPedido, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jTfdClienteNome)
                            .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)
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
        // The status is stored before hiding, because hiding a modal dialog returns control to the
        // caller, which reads getReturnStatus.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    /**
     * Starts as RET_CANCEL so that any close except a successful save reports cancel.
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
        // Only F2 accepted by Utils.isSomenteTecla triggers the save; other keys do nothing.
        if (e.getKeyCode() == KeyEvent.VK_F2 && Utils.isSomenteTecla(e)) {
            moveToPendencia();
        }
    }

    /**
     * Declared final so subclasses cannot alter what the superclass constructor runs. A
     * RetornoException from the server is shown and construction continues.
     */
    public final void initForm() {
        try {

            jTxaDescricao.setText("");
            List lcTm = RegistryGlobal.getServerLogistica().getTipoPendencia();

            // The combo shows the pending types returned by the server, and the first one is
            // preselected.
            jCbxMotivo.setModel(new ComboTipoPendencia(lcTm));
            jCbxMotivo.setSelectedIndex(0);

        } catch (RetornoException e) {
            UtilMessage.owner(this).ShowMessage(e);
        }
    }

    public void carregarDados(Object dados) {
        // dados must be a non-null Orcamento with a client, as both are dereferenced here.
        orcamento = (Orcamento) dados;
        jTfdPedido.setText(String.valueOf(orcamento.getCdOrc()));
        jTfdClienteNome.setText(orcamento.getCliente().getNmFant());
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        execComando(e);
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Hook run after the server accepts the issue and before the dialog closes, letting the
     * subclass move orcamento between order tables.
     */
    abstract void mudarOrcamentoTables();

    private void moveToPendencia() {
        // A blank description, such as one made only of spaces, stops here with a message and
        // nothing is sent.
        if (jTxaDescricao.getText().trim().equals("")) {
            UtilMessage.owner(this).ShowMessage("Por favor informar descrição do motivo de pendencia");
        } else if (RegistryGlobal.getAcessoSistema() == null || RegistryGlobal.getAcessoSistema().getUsuario() == null) {
            FrmValidaUsuarioSenha usr_senha = new FrmValidaUsuarioSenha(null, true);
            usr_senha.setVisible(true);
            if (usr_senha.getReturnStatus() == 1) {
                doAdicionaPendencia(usr_senha.getUsuario());
            }
        } else {
            // Otherwise the session user is recorded.
            doAdicionaPendencia(RegistryGlobal.getAcessoSistema().getUsuario());
        }
    }

    private void doAdicionaPendencia(Usuario vd) {
        // The untrimmed text is stored, and the selected pending type is taken from the combo
        // model.
        String descricao = jTxaDescricao.getText();
        TipoPendencia tp = (TipoPendencia) jCbxMotivo.getSelectedItem();

        Pendencia pendencia = new Pendencia();
        pendencia.setDsPendencia(descricao);
        pendencia.setTipoPendencia(tp);

        TaskAddPendencia task = new TaskAddPendencia(pendencia, orcamento.getCdOrc(), vd, this);

        // processa sends the request and returns a ResultadoEM whose success flag picks the branch
        // below.
        ResultadoEM res = task.processa();
        if (res.getSucesso()) {

            // The tables change only after the server succeeds, so a failure leaves the order
            // where it was.
            mudarOrcamentoTables();

            UtilMessage.owner(this).ShowMessage("Pendência registrado com sucesso");
            doClose(RET_OK);
        } else {
            // On failure the server code and message are shown and the dialog stays open so the
            // user can retry.
            UtilMessage.owner(this).ShowMessage(res.getCode(), res.getMensagem());
        }
    }
}
