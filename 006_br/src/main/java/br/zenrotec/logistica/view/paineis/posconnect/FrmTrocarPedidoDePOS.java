/*
 * Moves a set of orders already sent to POS Connect over to a different POS terminal, inside a
 * Swing internal frame. initForm loads the branch's POS terminals into the combo box and registers
 * a fresh table model whose row-count callback updates the quantity label. carregarDados then
 * takes the calling panel, loads the orders it has selected and closes the frame at once if the
 * branch has one terminal or fewer, or if no orders come back. The button or F2 resolves a user,
 * either from the session or from a login dialog. For each listed order it then removes the
 * pending POS Connect order and creates and sends a new one to the chosen terminal, and finally
 * refreshes the calling panel and closes.
 */
package br.zenrotec.logistica.view.paineis.posconnect;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.posconnect.TablePedidoItecTrocarPOSPOSConnect;
import br.zenrotec.core.util.MensagemUtil;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.posconnect.terminal.TerminalPOS;
import br.zenrotec.logistica.evento.TableQtdeRegistro;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.interfaces.ITableQtdeRegistro;
import br.zenrotec.logistica.posconnect.task.TaskCarregarListaPedidoPorListaCodigoOrcamento;
import br.zenrotec.logistica.posconnect.task.TaskCriarEnviarPedidoPOSConnect;
import br.zenrotec.logistica.posconnect.task.TaskRemoverPedidoDoPOSConnectPendente;
import br.zenrotec.logistica.posconnect.task.TaskTerminalPOS;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.util.Util;
import br.zenrotec.logistica.view.FrmValidaUsuarioSenha;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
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

/**
 * Three callbacks drive the frame: execComando receives key events, carregarDados receives the
 * calling panel, and setQtdeRegistro is invoked through TableQtdeRegistro when the table's rows
 * change.
 */
public class FrmTrocarPedidoDePOS extends JInternalFrame implements IFormComando, IFormCarregar, ITableQtdeRegistro{

    private ButtonGroup buttonGroup1;
    private JButton jButtonEnviarPedidos;
    private JComboBox<TerminalPOS> jComboBoxTerminalPOS;
    private JLabel jLabelQtdPedido;
    private JLabel jLabelQtdRegistrosPedido;
    private JPanel jPanelListaPedido;
    private JPanel jPanelTerminalPOS;
    private JScrollPane jScrollPane1;
    private JTable jTblPedidoComStatusPendente;
    /**
     * Set only by carregarDados. It must be set before an exchange runs, because
     * removerCriarEnviarPedidoPOSConnect calls consultar on it.
     */
    private FrmPainelGerenciadorPOSConnect parent;

    /**
     * Components must exist before initForm, which fills the combo box and installs the table
     * model into them.
     */
    public FrmTrocarPedidoDePOS() {
        initComponents();
        Util.setIcone(this);
        initForm();
    }

    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jPanelListaPedido = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTblPedidoComStatusPendente = new JTable();
        jLabelQtdPedido = new JLabel();
        jLabelQtdRegistrosPedido = new JLabel();
        jPanelTerminalPOS = new JPanel();
        jComboBoxTerminalPOS = new JComboBox<>();
        jButtonEnviarPedidos = new JButton();

        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setTitle("Trocar Pedido de Terminal POS");
        setToolTipText("");

        jPanelListaPedido.setBorder(BorderFactory.createTitledBorder("Lista de Pedidos Para Trocar de POS"));

        // One row at a time can be selected and columns cannot be reordered. The exchange still
        // acts on every row in the model, not on the selection.
        jTblPedidoComStatusPendente.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTblPedidoComStatusPendente.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jTblPedidoComStatusPendente);

        jLabelQtdPedido.setHorizontalAlignment(SwingConstants.LEFT);
        // Shows "0" until the table model's first row-count callback reaches setQtdeRegistro.
        jLabelQtdPedido.setText("0");

        jLabelQtdRegistrosPedido.setText("Quantidade de pedidos: ");
        jLabelQtdRegistrosPedido.setToolTipText("");

        GroupLayout jPanelListaPedidoLayout = new GroupLayout(jPanelListaPedido);
        jPanelListaPedido.setLayout(jPanelListaPedidoLayout);
        jPanelListaPedidoLayout.setHorizontalGroup(
            jPanelListaPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 783, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelListaPedidoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelQtdRegistrosPedido)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelQtdPedido, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanelListaPedidoLayout.setVerticalGroup(
            jPanelListaPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelListaPedidoLayout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanelListaPedidoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelQtdPedido)
                    .addComponent(jLabelQtdRegistrosPedido)))
        );

        jPanelTerminalPOS.setBorder(BorderFactory.createTitledBorder("Terminal POS Para Envio"));

        GroupLayout jPanelTerminalPOSLayout = new GroupLayout(jPanelTerminalPOS);
        jPanelTerminalPOS.setLayout(jPanelTerminalPOSLayout);
        jPanelTerminalPOSLayout.setHorizontalGroup(
            jPanelTerminalPOSLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTerminalPOSLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jComboBoxTerminalPOS, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelTerminalPOSLayout.setVerticalGroup(
            jPanelTerminalPOSLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTerminalPOSLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jComboBoxTerminalPOS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The F2 in the caption matches the key handled by execComando. Both paths end in
        // trocarPedidosDePOS.
        jButtonEnviarPedidos.setText("<html><b>[F2] - Enviar Pedidos</b></html>");
        jButtonEnviarPedidos.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonEnviarPedidosActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelListaPedido, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelTerminalPOS, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonEnviarPedidos, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelListaPedido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelTerminalPOS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonEnviarPedidos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void jButtonEnviarPedidosActionPerformed(ActionEvent evt) {

        trocarPedidosDePOS();
    }

    private static void habilitar(JComponent jComponent){
        jComponent.setEnabled(true);
    }

    private static void desabilitar(JComponent jComponent){
        jComponent.setEnabled(false);
    }

    private static void removerEdicao(JTextField jTextField){
        jTextField.setEditable(false);
    }

    @Override
    public void execComando(KeyEvent evt) {
        // Reacts only to F2, and only when Utils.isSomenteTecla accepts the event.
        if(evt.getKeyCode() == KeyEvent.VK_F2 && (Utils.isSomenteTecla(evt))){
            trocarPedidosDePOS();
        }
    }

    @Override
    public final void initForm() {
        // Cleared so that a reused frame never refreshes a panel from an earlier carregarDados
        // call.
        parent = null;

        // This situation code goes to TaskTerminalPOS together with the branch code. The combo box
        // then holds exactly the list the task returns.
        Integer cdSituacao = 1;
        List<TerminalPOS> listaTerminalPOS = (List<TerminalPOS>) new TaskTerminalPOS(Integer.valueOf(RegistryGlobal.getCdFilial()),
                cdSituacao,
                SwingUtilities.getWindowAncestor(this),"Carregando lista de Terminal POS").processa();
        DefaultComboBoxModel<TerminalPOS> model  = new DefaultComboBoxModel<>(listaTerminalPOS.toArray(new TerminalPOS[0]));

        jComboBoxTerminalPOS.setModel(model);
        // Starting with no selection forces an explicit terminal choice, which
        // isTerminalPOSSelecionado checks before any exchange.
        jComboBoxTerminalPOS.setSelectedItem(null);

        // A new model replaces any earlier one under the model class's simple name. The table then
        // reads it back through the registry getter, so the registry and this table share the same
        // instance.
        RegistryTableOrcamento.setRegistro(TablePedidoItecTrocarPOSPOSConnect.class.getSimpleName(),new TablePedidoItecTrocarPOSPOSConnect(new TableQtdeRegistro(this)));

        jTblPedidoComStatusPendente.setModel(RegistryTableOrcamento.getTablePedidoItecTrocarPOSPOSConnect());
    }

    @Override
    public void carregarDados(Object entity) {
        // Any entity that is not the POS Connect manager panel is ignored, leaving the frame
        // empty.
        if(entity instanceof FrmPainelGerenciadorPOSConnect){
            parent = (FrmPainelGerenciadorPOSConnect) entity;

            List<Integer> listaCdOrc = parent.getListaCdOrcSelecionado();

            // The terminal count comes from the combo box filled in initForm, so initForm must
            // already have run. With 0 or 1 terminal the user is warned and the frame closes
            // before any orders are loaded.
            if(isFilialNaoPossuiMaisDeUmTerminalPOSAtivo()){
                MensagemUtil.alerta((Window)SwingUtilities.getAncestorOfClass(Window.class, this),"<html>A função de <b>troca de terminais POS</b>"
                        + " só pode ser utilizada se houver <b>mais de um terminal POS ativo</b>.</html>");
                this.dispose();
                return;
            }

            List<Orcamento> listaOrcamento = (List<Orcamento>) new TaskCarregarListaPedidoPorListaCodigoOrcamento(listaCdOrc,SwingUtilities.getWindowAncestor(this),
                    "Carregamento dos dados da Lista de Pedidos Selecionados").processa();

            // Clearing first keeps repeated calls from stacking duplicate rows. The loaded list is
            // then sorted with orderDthrEntrega.
            RegistryTableOrcamento.getTablePedidoItecTrocarPOSPOSConnect().clear();
            RegistryTableOrcamento.getTablePedidoItecTrocarPOSPOSConnect().addList(listaOrcamento);
            RegistryTableOrcamento.getTablePedidoItecTrocarPOSPOSConnect().orderDthrEntrega();

            // An empty result is reported as the orders not being in the "Em Trânsito" stage.
            // Singular or plural wording is chosen from the number of codes the parent selected,
            // not from the rows loaded. For example, 3 selected codes with 0 loaded give the
            // plural message.
            if(listaOrcamento.isEmpty()){
                String msgTextoAux;
                if(isPossuiMaisDeUmPedidoSelecionado(listaCdOrc)){
                    msgTextoAux = "<html>Os pedidos selecionados não estão "
                            + "na etapa <b>\"Em Trânsito\"</b>.</html>\n"
                            + "<html>Verifique se os pedidos selecionados já foram entregues.</html>";
                }else{
                    msgTextoAux = "<html>O pedido selecionado não está "
                            + "na etapa <b>\"Em Trânsito\"</b>.</html>\n"
                            + "<html>Verifique se o pedido selecionado já foi entregue.</html>";
                }

                MensagemUtil.alerta((Window)SwingUtilities.getAncestorOfClass(Window.class, this), String.format(msgTextoAux));
                this.dispose();
            }
        }
    }

    /**
     * True only for two or more codes. A single code or an empty list gives false, which selects
     * the singular wording.
     */
    private static boolean isPossuiMaisDeUmPedidoSelecionado(List<Integer> listaCdOrc){
        return listaCdOrc.size() > 1;
    }

    /**
     * True for 0 or 1 items. An exchange needs at least two terminals.
     */
    private boolean isFilialNaoPossuiMaisDeUmTerminalPOSAtivo() {
        return jComboBoxTerminalPOS.getItemCount() <= 1;
    }

    @Override
    public void setQtdeRegistro() {
        // The label always mirrors the current row count of the shared registry model.
        jLabelQtdPedido.setText(String.valueOf(RegistryTableOrcamento.getTablePedidoItecTrocarPOSPOSConnect().getRowCount()));
    }

    /**
     * Nothing is sent unless a terminal is selected. The acting user comes from the session access
     * when one exists; otherwise a modal login dialog supplies it.
     */
    private void trocarPedidosDePOS() {
        if(isTerminalPOSSelecionado()){
            try {
                if(RegistryGlobal.getAcessoSistema() != null
                        && RegistryGlobal.getAcessoSistema().getUsuario() != null){

                    removerCriarEnviarPedidoPOSConnect(RegistryGlobal.getAcessoSistema().getUsuario());
                }else{
                    FrmValidaUsuarioSenha frmVerificacao = new FrmValidaUsuarioSenha(null, true);
                    frmVerificacao.setVisible(true);

                    // 1 = usuário e senha confirmados
                    if(frmVerificacao.getReturnStatus() == 1){

                        // The user is reloaded from the server by the code the dialog returned.
                        // Any other dialog status, such as cancelling, ends the exchange without
                        // sending anything.
                        removerCriarEnviarPedidoPOSConnect(RegistryGlobal.getServerLogistica().getUsuarioById(frmVerificacao.getUsuario().getCdUsu()));
                    }
                }
            } catch (RetornoException e) {
                UtilMessage.setCorCodeErro();
                UtilMessage.owner().ShowMessage("Atenção", e.getMessage());
            }
        }else{
            // Without a selected terminal only this warning is shown and no order is touched.
            MensagemUtil.alerta((Window)SwingUtilities.getAncestorOfClass(Window.class, this),
                    String.format("<html>Para realizar a <b>Troca de POS</b> é necessário selecionar o "
                            + "</html>\n<html>Terminal POS que irá receber os pedidos listados.</html>"));
        }
    }

    private boolean isTerminalPOSSelecionado(){
        return jComboBoxTerminalPOS.getSelectedItem() != null;
    }

    /**
     * Orders are handled one at a time, each through two tasks whose processa runs under a
     * progress title. First the order's pending POS Connect entry is removed in the name of the
     * given user's code and name. Then a new order is created and sent for the selected terminal.
     * Every row in the table is processed, whether or not it is selected.
     */
    private void removerCriarEnviarPedidoPOSConnect(Usuario usuarioPOSConnect) {
        List<Orcamento> listaOrcamento = RegistryTableOrcamento.getTablePedidoItecTrocarPOSPOSConnect().getAll();
        TerminalPOS terminalPOSSelecionado = (TerminalPOS) jComboBoxTerminalPOS.getSelectedItem();
        for(Orcamento entity : listaOrcamento){
            // Each listed order must carry a POS Connect order, since its id identifies what the
            // removal task deletes.
            String idPedidoPOSConnect = entity.getPedidoPOSConnect().getIdPedidoPOSConnect();
            new TaskRemoverPedidoDoPOSConnectPendente(idPedidoPOSConnect,String.valueOf(usuarioPOSConnect.getCdUsu()),
                    usuarioPOSConnect.getNmUsu(),SwingUtilities.getWindowAncestor(this),
                    String.format("Remoção do Pedido POS Connect %s",idPedidoPOSConnect)).processa();

            // The order code and the terminal description are used only to build the progress
            // title of the send task.
            String cdOrc = String.valueOf(entity.getCdOrc());
            new TaskCriarEnviarPedidoPOSConnect(entity, terminalPOSSelecionado, SwingUtilities.getWindowAncestor(this),
                    "Envio do Pedido " + "\""+ cdOrc +"\""+" para a POS "+"\""+terminalPOSSelecionado.getDescricao()+"\"")
                    .processa();
        }
        // The refresh runs only after every order has gone through both tasks, so the parent panel
        // lists the new state before this frame closes.
        parent.consultar();
        this.dispose();
    }
}
