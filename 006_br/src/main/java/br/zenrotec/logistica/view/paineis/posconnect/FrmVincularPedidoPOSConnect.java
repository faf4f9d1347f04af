/*
 * Lets a user link one POS Connect order, taken from the parent management panel, to one
 * in-transit Itec order picked from a table, and saves that link through a background task.
 * initForm registers a fresh table model in RegistryTableOrcamento and binds the table to it.
 * carregarDados then fills the read-only POS Connect fields, loads the in-transit list into that
 * shared model, sorts it by delivery date/time, and attaches a selection listener that copies the
 * chosen order into pedidoItecSelecionado and the Itec fields. Saving, by button or F2, checks the
 * selection and the values, gets the user from the session or a login dialog, runs the link task,
 * asks the parent to refresh and closes this frame.
 */
package br.zenrotec.logistica.view.paineis.posconnect;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.posconnect.TableEmTransitoSemVinculoPedidoPOSConnect;
import br.zenrotec.core.util.MensagemUtil;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.logistica.evento.TableQtdeRegistro;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.interfaces.ITableQtdeRegistro;
import br.zenrotec.logistica.posconnect.task.TaskCarregarListaPedidoItecEmTransito;
import br.zenrotec.logistica.posconnect.task.TaskVincularPedidoPOSConnectComPedidoItec;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.util.Util;
import br.zenrotec.logistica.view.FrmValidaUsuarioSenha;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FrmVincularPedidoPOSConnect extends JInternalFrame implements IFormComando, IFormCarregar, ITableQtdeRegistro {

    /**
     * Set only by carregarDados when it receives the management panel.
     * vincularPedidoPOSConnectComPedidoItec calls consultar on it, so a save only works after
     * carregarDados was given that panel.
     */
    private FrmPainelGerenciadorPOSConnect parent;
    /**
     * POS Connect order read from the parent panel. Its id is what gets linked, and its received
     * value is what fills the field used in the value check.
     */
    private PedidoPOSConnect pedidoPOSConnect;
    /**
     * Itec order chosen in the table. It stays null until a row is selected, and salvarVinculo
     * shows an alert instead of saving while it is null.
     */
    private Orcamento pedidoItecSelecionado;
    private ButtonGroup buttonGroup1;
    private JButton jButtonSalvaVinculo;
    private JLabel jLabelPedidoItecCodigo;
    private JLabel jLabelPedidoItecNomeCliente;
    private JLabel jLabelPedidoItecValorTotal;
    private JLabel jLabelPedidoPOSConnectId;
    private JLabel jLabelPedidoPOSConnectStatus;
    private JLabel jLabelPedidoPOSConnectValorRecebido;
    private JLabel jLabelQtdPedido;
    private JLabel jLabelQtdRegistrosPedido;
    private JPanel jPanelListaPedidoItec;
    private JPanel jPanelPedidoItec;
    private JPanel jPanelPedidoPOSConnect;
    private JScrollPane jScrollPane1;
    /**
     * Bound in initForm to the registry model, so changes made through RegistryTableOrcamento
     * appear here without rebinding.
     */
    private JTable jTblPedidosSaida;
    private JTextField jTextFieldPedidoItecCodigo;
    private JTextField jTextFieldPedidoItecNomeCliente;
    private JTextField jTextFieldPedidoItecValorTotal;
    private JTextField jTextFieldPedidoPOSConnectId;
    private JTextField jTextFieldPedidoPOSConnectStatus;
    private JTextField jTextFieldPedidoPOSConnectValorRecebido;

    /**
     * Creates new form FrmVincularPedidoPOSConnect
     */
    public FrmVincularPedidoPOSConnect() {
        // The components must exist before initForm runs, because initForm changes their
        // editability, their text and the table model.
        initComponents();
        Util.setIcone(this);
        initForm();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jPanelPedidoPOSConnect = new JPanel();
        jLabelPedidoPOSConnectId = new JLabel();
        jLabelPedidoPOSConnectStatus = new JLabel();
        jLabelPedidoPOSConnectValorRecebido = new JLabel();
        jTextFieldPedidoPOSConnectId = new JTextField();
        jTextFieldPedidoPOSConnectStatus = new JTextField();
        jTextFieldPedidoPOSConnectValorRecebido = new JTextField();
        jPanelListaPedidoItec = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTblPedidosSaida = new JTable();
        jLabelQtdPedido = new JLabel();
        jLabelQtdRegistrosPedido = new JLabel();
        jPanelPedidoItec = new JPanel();
        jLabelPedidoItecCodigo = new JLabel();
        jLabelPedidoItecNomeCliente = new JLabel();
        jLabelPedidoItecValorTotal = new JLabel();
        jTextFieldPedidoItecCodigo = new JTextField();
        jTextFieldPedidoItecNomeCliente = new JTextField();
        jTextFieldPedidoItecValorTotal = new JTextField();
        jButtonSalvaVinculo = new JButton();

        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setTitle("Vincular Pedido POS Connect com Pedido Itec");

        jPanelPedidoPOSConnect.setBorder(BorderFactory.createTitledBorder("Pedido POS Connect"));

        jLabelPedidoPOSConnectId.setText("Id");

        jLabelPedidoPOSConnectStatus.setText("Status");

        jLabelPedidoPOSConnectValorRecebido.setText("Valor Recebido");

        // Placeholder text that carregarDados replaces with the POS Connect order's values.
        jTextFieldPedidoPOSConnectId.setText("jTextField1");

        jTextFieldPedidoPOSConnectStatus.setText("jTextField1");

        jTextFieldPedidoPOSConnectValorRecebido.setText("jTextField1");

        GroupLayout jPanelPedidoPOSConnectLayout = new GroupLayout(jPanelPedidoPOSConnect);
        jPanelPedidoPOSConnect.setLayout(jPanelPedidoPOSConnectLayout);
        jPanelPedidoPOSConnectLayout.setHorizontalGroup(
                jPanelPedidoPOSConnectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelPedidoPOSConnectLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanelPedidoPOSConnectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jTextFieldPedidoPOSConnectId, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabelPedidoPOSConnectId))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelPedidoPOSConnectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanelPedidoPOSConnectLayout.createSequentialGroup()
                                                .addComponent(jTextFieldPedidoPOSConnectStatus)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
                                        .addGroup(jPanelPedidoPOSConnectLayout.createSequentialGroup()
                                                .addComponent(jLabelPedidoPOSConnectStatus, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                                                .addGap(203, 203, 203)))
                                .addGroup(jPanelPedidoPOSConnectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanelPedidoPOSConnectLayout.createSequentialGroup()
                                                .addComponent(jLabelPedidoPOSConnectValorRecebido, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                                                .addContainerGap())
                                        .addGroup(jPanelPedidoPOSConnectLayout.createSequentialGroup()
                                                .addComponent(jTextFieldPedidoPOSConnectValorRecebido, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                                .addGap(24, 24, 24))))
        );
        jPanelPedidoPOSConnectLayout.setVerticalGroup(
                jPanelPedidoPOSConnectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelPedidoPOSConnectLayout.createSequentialGroup()
                                .addGroup(jPanelPedidoPOSConnectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabelPedidoPOSConnectId)
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanelPedidoPOSConnectLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabelPedidoPOSConnectStatus)
                                                .addComponent(jLabelPedidoPOSConnectValorRecebido)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelPedidoPOSConnectLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTextFieldPedidoPOSConnectId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jTextFieldPedidoPOSConnectStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jTextFieldPedidoPOSConnectValorRecebido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 8, Short.MAX_VALUE))
        );

        jPanelListaPedidoItec.setBorder(BorderFactory.createTitledBorder("Lista de Pedidos Itec"));

        // A single selection keeps exactly one row behind pedidoItecSelecionado. renderizarTabela
        // sets the same mode again.
        jTblPedidosSaida.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column reordering is disabled, so the header keeps the model's column order.
        jTblPedidosSaida.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jTblPedidosSaida);

        jLabelQtdPedido.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder text that setQtdeRegistro replaces with the model's row count.
        jLabelQtdPedido.setText("jlbQtdPedido");

        jLabelQtdRegistrosPedido.setText("Quantidade de pedidos: ");
        jLabelQtdRegistrosPedido.setToolTipText("");

        GroupLayout jPanelListaPedidoItecLayout = new GroupLayout(jPanelListaPedidoItec);
        jPanelListaPedidoItec.setLayout(jPanelListaPedidoItecLayout);
        jPanelListaPedidoItecLayout.setHorizontalGroup(
                jPanelListaPedidoItecLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanelListaPedidoItecLayout.createSequentialGroup()
                                .addGroup(jPanelListaPedidoItecLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(jPanelListaPedidoItecLayout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(jLabelQtdRegistrosPedido)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jLabelQtdPedido))
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 783, Short.MAX_VALUE))
                                .addGap(0, 0, 0))
        );
        jPanelListaPedidoItecLayout.setVerticalGroup(
                jPanelListaPedidoItecLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelListaPedidoItecLayout.createSequentialGroup()
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelListaPedidoItecLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelQtdPedido)
                                        .addComponent(jLabelQtdRegistrosPedido)))
        );

        jPanelPedidoItec.setBorder(BorderFactory.createTitledBorder("Pedido Itec"));

        jLabelPedidoItecCodigo.setText("C\u00f3digo");

        jLabelPedidoItecNomeCliente.setText("Nome do Cliente");

        jLabelPedidoItecValorTotal.setText("Valor Total");

        // Placeholder text that initForm clears until a row is selected.
        jTextFieldPedidoItecCodigo.setText("jTextField1");

        jTextFieldPedidoItecNomeCliente.setText("jTextField1");

        jTextFieldPedidoItecValorTotal.setText("jTextField1");

        GroupLayout jPanelPedidoItecLayout = new GroupLayout(jPanelPedidoItec);
        jPanelPedidoItec.setLayout(jPanelPedidoItecLayout);
        jPanelPedidoItecLayout.setHorizontalGroup(
                jPanelPedidoItecLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelPedidoItecLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanelPedidoItecLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jTextFieldPedidoItecCodigo, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabelPedidoItecCodigo))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelPedidoItecLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jTextFieldPedidoItecNomeCliente, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                                        .addGroup(jPanelPedidoItecLayout.createSequentialGroup()
                                                .addComponent(jLabelPedidoItecNomeCliente)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelPedidoItecLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanelPedidoItecLayout.createSequentialGroup()
                                                .addComponent(jLabelPedidoItecValorTotal, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                                                .addContainerGap())
                                        .addGroup(jPanelPedidoItecLayout.createSequentialGroup()
                                                .addComponent(jTextFieldPedidoItecValorTotal, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                                .addGap(24, 24, 24))))
        );
        jPanelPedidoItecLayout.setVerticalGroup(
                jPanelPedidoItecLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelPedidoItecLayout.createSequentialGroup()
                                .addGroup(jPanelPedidoItecLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabelPedidoItecCodigo)
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanelPedidoItecLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabelPedidoItecNomeCliente)
                                                .addComponent(jLabelPedidoItecValorTotal)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelPedidoItecLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTextFieldPedidoItecCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jTextFieldPedidoItecNomeCliente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jTextFieldPedidoItecValorTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 9, Short.MAX_VALUE))
        );

        // The label advertises F2, which execComando handles through the same salvarVinculo path
        // as this button.
        jButtonSalvaVinculo.setText("<html><b>[F2] - Salvar Vinculo</b></html>");
        jButtonSalvaVinculo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSalvaVinculoActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanelListaPedidoItec, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanelPedidoPOSConnect, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanelPedidoItec, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(jButtonSalvaVinculo, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanelPedidoPOSConnect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanelListaPedidoItec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanelPedidoItec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButtonSalvaVinculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes set up by the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The button delegates to salvarVinculo, the same path the F2 shortcut takes.
     */
    private void jButtonSalvaVinculoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSalvaVinculoActionPerformed
        salvarVinculo();
    }//GEN-LAST:event_jButtonSalvaVinculoActionPerformed

    private static void habilitar(JComponent control) {
        control.setEnabled(true);
    }

    private static void desabilitar(JComponent control) {
        control.setEnabled(false);
    }

    /**
     * setEditable(false) leaves the field enabled, so its text can still be selected and copied
     * but not typed over.
     */
    private static void removerEdicao(JTextField textField) {
        textField.setEditable(false);
    }

    @Override
    public void execComando(KeyEvent e) {
        // The save runs only when the key is F2 and Utils.isSomenteTecla accepts the event. Other
        // keys routed here are ignored.
        if (e.getKeyCode() == KeyEvent.VK_F2 && Utils.isSomenteTecla(e)) {
            salvarVinculo();
        }
    }

    @Override
    public final void initForm() {
        // Resets all state, so saving is refused until carregarDados and a row selection fill it
        // again.
        parent = null;
        pedidoPOSConnect = null;
        pedidoItecSelecionado = null;
        removerEdicao(jTextFieldPedidoPOSConnectId);
        removerEdicao(jTextFieldPedidoPOSConnectStatus);
        removerEdicao(jTextFieldPedidoPOSConnectValorRecebido);
        removerEdicao(jTextFieldPedidoItecCodigo);
        removerEdicao(jTextFieldPedidoItecNomeCliente);
        removerEdicao(jTextFieldPedidoItecValorTotal);
        // Only the Itec fields are cleared here. The POS Connect fields keep their placeholders
        // until carregarDados overwrites them.
        jTextFieldPedidoItecCodigo.setText("");
        jTextFieldPedidoItecNomeCliente.setText("");
        jTextFieldPedidoItecValorTotal.setText("");
        // Registers a new model under the class's simple name, passing this form as the
        // ITableQtdeRegistro callback so the model can report its row count through
        // setQtdeRegistro.
        RegistryTableOrcamento.setRegistro(TableEmTransitoSemVinculoPedidoPOSConnect.class.getSimpleName(),
                new TableEmTransitoSemVinculoPedidoPOSConnect(new TableQtdeRegistro(this)));
        // The table is bound to the registered model, which is the same instance that
        // carregarDados clears and fills through RegistryTableOrcamento.
        jTblPedidosSaida.setModel(RegistryTableOrcamento.getTableEmTransitoSemVinculoPedidoPOSConnect());
    }

    @Override
    public void carregarDados(Object obj) {
        // Any other argument skips this block, leaving the POS Connect fields and pedidoPOSConnect
        // as they were, while the list below is still loaded.
        if (obj instanceof FrmPainelGerenciadorPOSConnect) {
            this.parent = (FrmPainelGerenciadorPOSConnect) obj;
            this.pedidoPOSConnect = this.parent.getPedidoPOSConnectSelecionado();
            // The "0.00" pattern always gives two decimals: a received value of 12.5 shows as
            // 12.50, with the separator of the default locale. The same pattern is used to parse
            // this text back in isValorPagamentoPOSConnectMenorValorPedidoItec.
            DecimalFormat decimal = new DecimalFormat("0.00");
            jTextFieldPedidoPOSConnectId.setText(pedidoPOSConnect.getIdPedidoPOSConnect());
            jTextFieldPedidoPOSConnectStatus.setText(pedidoPOSConnect.getStatusPedidoPOSConnect().getDescricaoDetalhada());
            jTextFieldPedidoPOSConnectValorRecebido.setText(decimal.format(pedidoPOSConnect.getValorRecebido()));
        }
        // processa runs the loading task with this frame's window as owner. Its Object result is
        // cast without a check to a list of Orcamento.
        List<Orcamento> listaPedidos = (List<Orcamento>) new TaskCarregarListaPedidoItecEmTransito(SwingUtilities.getWindowAncestor(this),
                "Carregamento da lista de Pedido Em Trânsito").processa();
        // The model is cleared before addList, so reloading replaces the rows instead of appending
        // duplicates.
        RegistryTableOrcamento.getTableEmTransitoSemVinculoPedidoPOSConnect().clear();
        RegistryTableOrcamento.getTableEmTransitoSemVinculoPedidoPOSConnect().addList(listaPedidos);
        //Ordenando pela data/hora de entrega
        RegistryTableOrcamento.getTableEmTransitoSemVinculoPedidoPOSConnect().orderDthrEntrega();
        // Attaches the selection listener after the rows are in place.
        renderizarTabela();
    }

    @Override
    public void setQtdeRegistro() {
        // Shows the current row count of the shared model, for example 7 after loading seven
        // in-transit orders.
        this.jLabelQtdPedido.setText(String.valueOf(RegistryTableOrcamento.getTableEmTransitoSemVinculoPedidoPOSConnect().getRowCount()));
    }

    private void salvarVinculo() {
        // The checks run in order: a row must be selected, then the received value must not exceed
        // the total, and only then is a user resolved.
        if (isPedidoItecSelecionado()) {
            if (isValorPagamentoPOSConnectMenorValorPedidoItec()) {
                try {
                    Usuario usuario;
                    // When the session already has a logged-in user, no login is asked for.
                    if (RegistryGlobal.getAcessoSistema() != null && RegistryGlobal.getAcessoSistema().getUsuario() != null) {
                        //Se tiver usuário já logado no sistema.
                        usuario = RegistryGlobal.getAcessoSistema().getUsuario();
                        vincularPedidoPOSConnectComPedidoItec(this.pedidoPOSConnect.getIdPedidoPOSConnect(), this.pedidoItecSelecionado.getCdOrc(), usuario);
                    } else {
                        //Solicitar o usuário de acesso para conseguir acesso aos dados do usuário.
                        FrmValidaUsuarioSenha frmValidaUsuarioSenha = new FrmValidaUsuarioSenha(null, true);
                        frmValidaUsuarioSenha.setVisible(true);
                        if (frmValidaUsuarioSenha.getReturnStatus() == 1) {
                            //Se a autenticação do usuário estiver ok, então, pesquisa os dados do usuário que irá realizar o vinculo do recebimento.
                            usuario = RegistryGlobal.getServerLogistica().getUsuarioById(frmValidaUsuarioSenha.getUsuario().getCdUsu());
                            vincularPedidoPOSConnectComPedidoItec(this.pedidoPOSConnect.getIdPedidoPOSConnect(), this.pedidoItecSelecionado.getCdOrc(), usuario);
                        }
                    }
                } catch (RetornoException ex) {
                    UtilMessage.setCorCodeErro();
                    UtilMessage.owner().ShowMessage("Atenção", ex.getMessage());
                }
            } else {
                // Shown when the value check fails. For example, a received value of 150.00
                // against a total of 120.00 gives this alert and saves nothing.
                MensagemUtil.alerta((Window) (SwingUtilities.getAncestorOfClass(Window.class, this)),
                        String.format("<html>O <b>Valor Recebido</b>(%s) do Pedido POS Connect não pode ser <b>maior</b> do que o <b>Valor Total</b>(%s) do Pedido Itec!</html>",
                                this.jTextFieldPedidoPOSConnectValorRecebido.getText(), this.jTextFieldPedidoItecValorTotal.getText()));
            }
        } else {
            MensagemUtil.alerta((Window) (SwingUtilities.getAncestorOfClass(Window.class, this)),
                    String.format("<html>Selecione o Pedido Itec que deseja vincular!</html>"));
        }
    }

    /**
     * Equal values pass because the test is <=. For example, 120.00 against 120.00 returns true,
     * while 150.00 against 120.00 returns false.
     */
    private boolean isValorPagamentoPOSConnectMenorValorPedidoItec() {
        // Compara os valores numericamente; se algum texto não puder ser lido, compara como texto.
        DecimalFormat decimal = new DecimalFormat("0.00");
        // Both texts are parsed with the same "0.00" pattern that formatted them, so values
        // written in the default locale read back as the same numbers.
        try {
            return decimal.parse(this.jTextFieldPedidoPOSConnectValorRecebido.getText()).doubleValue()
                    <= decimal.parse(this.jTextFieldPedidoItecValorTotal.getText()).doubleValue();
        } catch (ParseException ex) {
            return this.jTextFieldPedidoPOSConnectValorRecebido.getText().compareTo(this.jTextFieldPedidoItecValorTotal.getText()) <= 0;
        }
    }

    private boolean isPedidoItecSelecionado() {
        return this.pedidoItecSelecionado != null;
    }

    /**
     * The user code is passed as a string together with the user name. After the task runs, the
     * parent's list is refreshed and this frame is disposed, so the selection state is not reused.
     */
    private void vincularPedidoPOSConnectComPedidoItec(String idPedidoPOSConnect, Integer idPedidoItec, Usuario usuario) {
        new TaskVincularPedidoPOSConnectComPedidoItec(idPedidoPOSConnect, idPedidoItec, String.valueOf(usuario.getCdUsu()), usuario.getNmUsu(), SwingUtilities.getWindowAncestor(this),
                String.format("Vinculo do Pedido POS Connect %s e Pedido Itec %s", idPedidoPOSConnect, idPedidoItec)).processa();
        parent.consultar();
        this.dispose();
    }

    private void renderizarTabela() {
        //Desabilita a possibidade de o usuário selecionar mais de uma linha na tabela.
        jTblPedidosSaida.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The listener reads the model through the registry at event time, so it always sees the
        // model that carregarDados last filled.
        jTblPedidosSaida.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // Acting only after the adjustment ends avoids handling each intermediate row
                // while a selection is still changing.
                if (!evt.getValueIsAdjusting()) {
                    int indexTableView = jTblPedidosSaida.getSelectedRow();
                    // When the selection is cleared, getSelectedRow returns -1 and
                    // pedidoItecSelecionado keeps the previously chosen order.
                    if (indexTableView != -1) {
                        TableEmTransitoSemVinculoPedidoPOSConnect tableEmTransitoSemVinculoPedidoPOSConnect = RegistryTableOrcamento.getTableEmTransitoSemVinculoPedidoPOSConnect();
                        // The view row is used directly as the model index. Sorting is done inside
                        // the model by orderDthrEntrega, not by a table sorter.
                        pedidoItecSelecionado = tableEmTransitoSemVinculoPedidoPOSConnect.get(indexTableView);
                        // Guards against the model returning null for the index before its fields
                        // are read.
                        if (isPedidoItecSelecionado()) {
                            DecimalFormat decimal = new DecimalFormat("0.00");
                            jTextFieldPedidoItecCodigo.setText(String.valueOf(pedidoItecSelecionado.getCdOrc()));
                            jTextFieldPedidoItecNomeCliente.setText(pedidoItecSelecionado.getCliente().getNmFant());
                            // Formatted with the same two-decimal pattern as the received value,
                            // so the comparison parses both fields alike. A total of 99.9 shows as
                            // 99.90.
                            jTextFieldPedidoItecValorTotal.setText(decimal.format(pedidoItecSelecionado.getVlrOrcamento()));
                        }
                    }
                }
            }
        });
    }
}
