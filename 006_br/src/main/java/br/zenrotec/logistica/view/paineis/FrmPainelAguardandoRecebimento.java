/*
 * Shows the orders awaiting payment receipt in an internal frame, binding its table to the shared
 * model held by RegistryTableOrcamento, and keeps a ThreadAguardandoRecebimento running while the
 * first tab is selected. Function keys arrive through execComando and act on the selected row: F2
 * sends it to awaiting separation, F11 opens cancellation, F12 turns it into a pendency, F7 asks
 * for a new payment link and F5 restarts the refresh thread. After a successful server call, a
 * move adds the order to the destination registry model and removes it from this one. The
 * constructor must build the components, then load data, then create the thread, because
 * startThread does nothing until the thread exists.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.core.enums.EOperacoesTelevendas;
import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.logistica.interfaces.IThreadComando;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.orcamentos.TableAguardandoRecebimento;
import br.zenrotec.core.util.MensagemUtil;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.UtilTable;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.InfoPagamentoOnline;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.pgonline.LinkPagamento;
import br.zenrotec.logistica.evento.TableQtdeRegistro;
import br.zenrotec.logistica.evento.theads.ThreadInternalFrameEvent;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.interfaces.ITableQtdeRegistro;
import br.zenrotec.logistica.tasks.TaskGerarLinkPagamento;
import br.zenrotec.logistica.threads.ThreadAguardandoRecebimento;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.util.Util;
import br.zenrotec.logistica.util.render.ColorRendererControlado;
import br.zenrotec.logistica.view.FrmCancelamentoOfRecebimento;
import br.zenrotec.logistica.view.FrmValidaOperacaoUsuario;
import br.zenrotec.core.forms.util.FrmValidaUsuario;
import br.zenrotec.logistica.view.FrmValidaUsuarioSenha;
import br.zenrotec.orcamento.entidade.televendas.Pendencia;
import br.zenrotec.orcamento.entidade.televendas.TipoPendencia;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Serves as IFormComando for key dispatch, as IThreadComando for starting and stopping the refresh
 * thread, and as ITableQtdeRegistro so its table model can push row-count changes back to the
 * label.
 */
public class FrmPainelAguardandoRecebimento extends JInternalFrame
        implements IFormComando, IThreadComando, ITableQtdeRegistro {

    /**
     * Single refresh worker, created once in initThreads and reused by every stop and start cycle.
     */
    private ThreadAguardandoRecebimento threadAguardandoRecebimento = null;
    /**
     * Stays false while initComponents runs. Adding the first tab there fires
     * jTabbedPane1StateChanged, and this flag keeps startThread away from the still-null thread.
     */
    private boolean isThreadCreated = false;

    /**
     * Order matters: initForm needs the components built by initComponents, and initThreads must
     * come after it so the flag it sets lets startThread run.
     */
    public FrmPainelAguardandoRecebimento() {
        initComponents();
        Util.setIcone(this);
        addInternalFrameListener(new ThreadInternalFrameEvent(this));
        initForm();
        initThreads();
        doClear();
    }

    /**
     * Any tab change restarts the refresh thread; startThread decides whether it actually runs.
     */
    private void jTabbedPane1StateChanged(ChangeEvent evt) {//GEN-FIRST:event_jTabbedPane1StateChanged
        startThread();
    }//GEN-LAST:event_jTabbedPane1StateChanged

    private void jtxOrcamentoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxOrcamentoKeyPressed
        // Only Enter or Tab acts here. Numeric text is parsed and passed to Util.getOrcInTable to
        // find that order in the table, then the field is cleared. Non-numeric text is left in the
        // field.
        if (Utils.isKeyPressedEnterOrTab(evt)) {
            if (Utils.isNumero(jtxOrcamento.getText())) {
                Util.getOrcInTable(jtbAguardandoRecebimento, Integer.parseInt(jtxOrcamento.getText()));
                jtxOrcamento.setText("");
            }
        }
    }//GEN-LAST:event_jtxOrcamentoKeyPressed

    /**
     * The model must be installed before renderizerTabelas runs, because setting a new model
     * rebuilds the table's columns and would discard widths and renderers applied earlier.
     */
    private void carregarDados() {
        getDadosAguardandoRecebimento();
        renderizerTabelas();
    }

    private void getDadosAguardandoRecebimento() {
        // Each call registers a fresh model under the class's simple name, replacing any earlier
        // instance. The TableQtdeRegistro wrapper lets the model call setQtdeRegistro on this
        // frame.
        RegistryTableOrcamento.setRegistro(TableAguardandoRecebimento.class.getSimpleName(),
                new TableAguardandoRecebimento(new TableQtdeRegistro(this)));
        // Read back through the registry so the table shows the same instance that the move and
        // pendency methods below edit.
        TableAguardandoRecebimento tableAguardandoRecebimento = RegistryTableOrcamento.getTableAguardandoRecebimento();
        if (tableAguardandoRecebimento != null) {
            jtbAguardandoRecebimento.setModel(tableAguardandoRecebimento);
            // Rows are sorted through orderDthrEntrega, then the label shows the current row
            // count.
            tableAguardandoRecebimento.orderDthrEntrega();
            jlbQtdeRetirada.setText(String.valueOf(tableAguardandoRecebimento.getRowCount()));
        }
    }

    private void renderizerTabelas() {
        // One-element array of column models; both loops apply the same settings to each table in
        // it. Columns 0 to 6 must exist in the current model or getColumn throws.
        TableColumnModel tcm[] = {jtbAguardandoRecebimento.getColumnModel()};
        for (TableColumnModel cm : tcm) {
            // Columns 0 to 5 get equal maximum and preferred widths, so they cannot grow past
            // them; for example column 1 is held at 120 pixels. Column 6 keeps at least 300 pixels
            // and absorbs the remaining width.
            cm.getColumn(0).setMaxWidth(60);
            cm.getColumn(1).setMaxWidth(120);
            cm.getColumn(2).setMaxWidth(120);
            cm.getColumn(3).setMaxWidth(60);
            cm.getColumn(4).setMaxWidth(80);
            cm.getColumn(5).setMaxWidth(100);
            cm.getColumn(6).setMinWidth(300);
            cm.getColumn(0).setPreferredWidth(60);
            cm.getColumn(1).setPreferredWidth(120);
            cm.getColumn(2).setPreferredWidth(120);
            cm.getColumn(3).setPreferredWidth(60);
            cm.getColumn(4).setPreferredWidth(80);
            cm.getColumn(5).setPreferredWidth(100);
            cm.getColumn(6).setPreferredWidth(300);
        }

        for (TableColumnModel cm : tcm) {
            // Every column gets its own ColorRendererControlado instance in place of the default
            // renderer.
            for (Enumeration enumerator = cm.getColumns(); enumerator.hasMoreElements();) {
                ((TableColumn) enumerator.nextElement()).setCellRenderer(new ColorRendererControlado());
            }
        }
    }

    @Override
    public void execComando(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_F2 && Utils.isSomenteTecla(ke)) {
            moverToAguardandoSeparacao();
        } else if (ke.getKeyCode() == KeyEvent.VK_F11 && Utils.isSomenteTecla(ke)) {
            abrirJanelaCancelamento();
        } else if (ke.getKeyCode() == KeyEvent.VK_F12 && Utils.isSomenteTecla(ke)) {
            doCancelarLinkPagamento();
        } else if (ke.getKeyCode() == KeyEvent.VK_F5 && Utils.isSomenteTecla(ke)) {
            startThread();
        } else if (ke.getKeyCode() == KeyEvent.VK_F7 && Utils.isSomenteTecla(ke)) {
            criarNovoLink();
        }
    }

    @Override
    public final void initForm() {
        jlbQtdeRetirada.setText("0");
        carregarDados();
    }

    private void initThreads() {
        // The frame has not yet been added to any container here, so getWindowAncestor passes null
        // as the owner window. The progress bar is shared with the thread.
        threadAguardandoRecebimento = new ThreadAguardandoRecebimento(SwingUtilities.getWindowAncestor(this), progressBar);
        // Set before the first startThread, which would otherwise return without starting
        // anything.
        isThreadCreated = true;
        startThread();
    }

    @Override
    public void stopAllTreads() {
        // Relies on initThreads having run; the field is null before that.
        threadAguardandoRecebimento.stop();
    }

    @Override
    public void startThread() {
        // Always stops before starting, so repeated calls from F5 or tab changes restart the same
        // worker. It starts again only when tab 0, the only tab, is selected.
        if (isThreadCreated) {
            stopAllTreads();
            if (jTabbedPane1.getSelectedIndex() == 0) {
                threadAguardandoRecebimento.start();
            }
        }
    }

    @Override
    public void setQtdeRegistro() {
        // Callback for the model. It reads the count from whichever model the registry currently
        // holds, which is the instance installed by getDadosAguardandoRecebimento.
        jlbQtdeRetirada.setText(String.valueOf(RegistryTableOrcamento.getTableAguardandoRecebimento().getRowCount()));
    }

    private void doClear() {
        jtxOrcamento.setText("");
    }

    private void abrirJanelaCancelamento() {
        int rowSelected = UtilTable.getRowSelected(jtbAguardandoRecebimento);
        Orcamento orcamento = RegistryTableOrcamento.getTableAguardandoRecebimento().get(rowSelected);
        // By Java precedence this reads as (not received and origin 2) or origin 3. An origin 3
        // order is always refused, and an origin 2 order is refused only without financial
        // receipt. For example, origin 2 with receipt set reaches the cancellation form, but
        // origin 3 with receipt set does not.
        if (!orcamento.isRecebimentoFinanceiro() && orcamento.getOrcamentoTelevendas().getOrgPedido() == 2
                || orcamento.getOrcamentoTelevendas().getOrgPedido() == 3) {
            UtilMessage
                    .owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("Pedido sem aprovação do pagamento não pode ser cancelado!");
        } else {
            // The form receives the order through carregarDados before it is shown.
            FrmCancelamentoOfRecebimento fc = new FrmCancelamentoOfRecebimento(SwingUtilities.getWindowAncestor(this));
            if (fc instanceof IFormCarregar) {
                fc.carregarDados(orcamento);
                fc.setVisible(true);
            }
        }
    }

    /**
     * Enviar para os separadores
     *
     */
    private void moverToAguardandoSeparacao() {
        FrmValidaUsuario frm;
        int rowSelected = UtilTable.getRowSelected(jtbAguardandoRecebimento);
        Orcamento orcamento = RegistryTableOrcamento.getTableAguardandoRecebimento().get(rowSelected);
        // An order that still carries online payment info cannot move, and the user is told to
        // cancel that request first.
        if (orcamento.getOrcamentoTelevendas().getInfoPagamentoOnline() == null) {
            // With no logged-in user, a dialog must identify one. With a logged-in user the order
            // moves at once, and no out-of-order check is made.
            if (RegistryGlobal.getAcessoSistema() == null || RegistryGlobal.getAcessoSistema().getUsuario() == null) {
                if (rowSelected != 0) { // fora da ordem da tabela: exige validação da operação
                    FrmValidaOperacaoUsuario frmVO = new FrmValidaOperacaoUsuario(
                            (Window) SwingUtilities.getAncestorOfClass(Window.class, FrmPainelAguardandoRecebimento.this),
                            EOperacoesTelevendas.ENV_AGUARD_SEPARACAO_FORA_DE_ORDEM);
                    frmVO.setVisible(true);
                    frm = frmVO;
                } else {
                    // Row 0 is next in sequence, so only user and password are asked for; row 2,
                    // for example, would open FrmValidaOperacaoUsuario instead.
                    frm = new FrmValidaUsuarioSenha(null, true);
                    frm.setVisible(true);
                }
                // getReturnStatus is read right after setVisible, so the dialog's result must be
                // set by then. Only status 1 assigns the validated user and moves the order.
                if (frm.getReturnStatus() == 1) {
                    orcamento.setUsuario(frm.getUsuario());
                    doMoveAguardandoSeparacao(orcamento);
                }
            } else {
                orcamento.setUsuario(RegistryGlobal.getAcessoSistema().getUsuario());
                doMoveAguardandoSeparacao(orcamento);
            }
        } else {
            UtilMessage
                    .owner(SwingUtilities.getWindowAncestor(this))
                    .ShowMessage("Pedido contém solicitação de pagamento online por link em aberto\nProceda o cancelamento da solicitação o cancelamento");
        }
    }

    private void doMoveAguardandoSeparacao(Orcamento orcamento) {
        // The server call runs inside a WaitTask with no owner window, and get supplies its
        // ResultadoEM for the check below.
        WaitTask<ResultadoEM> w = new WaitTask<ResultadoEM>(null) {
            @Override
            protected ResultadoEM processarTarefa() throws Exception {
                return RegistryGlobal.getServerLogistica().OrcEnviaAguardeSeparacao(
                        RegistryGlobal.getCdFilial(), orcamento);
            }
        };
        w.start();
        ResultadoEM ret = w.get();
        // On success the order is added to the awaiting-separation model and that model is
        // resorted before the order is removed here, so it reaches the destination before leaving
        // this list. On failure the server's code and message are shown and the order stays where
        // it is.
        if (ret.getSucesso()) {
            RegistryTableOrcamento.getTableAguardandoSeparacao().add(orcamento);
            RegistryTableOrcamento.getTableAguardandoSeparacao().orderDthrEntrega();
            // Remove registro de recebimento
            RegistryTableOrcamento.getTableAguardandoRecebimento().remove(orcamento);
        } else {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this))
                    .ShowMessage(ret.getCode(), ret.getMensagem());
        }
    }

    private void doCancelarLinkPagamento() {
        // Asks for confirmation first; nothing happens if the user declines.
        if (MensagemUtil.questiona(SwingUtilities.getWindowAncestor(this),
                "Pedido será enviado para pendência\nPara que seja resolvido a questão da forma de pagamento\nContinuar com procediemnto?",
                1)) {
            FrmValidaUsuario frm;
            int rowSelected = UtilTable.getRowSelected(jtbAguardandoRecebimento);
            Orcamento orcamento = RegistryTableOrcamento.getTableAguardandoRecebimento().get(rowSelected);
            // Resolves the user the same way as F2 but without the out-of-order check. Only the
            // dialog path also stores the validated user on the order.
            if (RegistryGlobal.getAcessoSistema() == null || RegistryGlobal.getAcessoSistema().getUsuario() == null) {
                frm = new FrmValidaUsuarioSenha(SwingUtilities.getWindowAncestor(this), true);
                frm.setVisible(true);
                if (frm.getReturnStatus() == 1) {
                    orcamento.setUsuario(frm.getUsuario());
                    doProcessaCancelarLinkPagamento(orcamento, frm.getUsuario());
                }
            } else {
                doProcessaCancelarLinkPagamento(orcamento, RegistryGlobal.getAcessoSistema().getUsuario());
            }
        }
    }

    private void doProcessaCancelarLinkPagamento(Orcamento orcamento, Usuario usuario) {
        // Builds a pendency with a fixed description and the type code from the branch parameter
        // getPagamentoOnlineApiMotivoPendencia, then registers it against the order's cdOrc.
        String dsPendencia = "Gerada por ter cancelado cobrança via link de pagamento";
        TipoPendencia tipoPendencia = new TipoPendencia();
        tipoPendencia.setCdPendencia(RegistryGlobal.getParamFilial().getPagamentoOnlineApiMotivoPendencia());
        Pendencia novaPendencia = new Pendencia();
        novaPendencia.setDsPendencia(dsPendencia);
        novaPendencia.setTipoPendencia(tipoPendencia);
        // Unlike doMoveAguardandoSeparacao, this server call runs directly on the calling thread,
        // without a WaitTask.
        ResultadoEM ret = RegistryGlobal.getServerLogistica().addPendencia(novaPendencia, orcamento.getCdOrc(), usuario);
        // On success the order moves from this model to the pendency model, which is resorted by
        // orderDthrEntrega, and a confirmation is shown. Otherwise the server's code and message
        // appear and neither model changes.
        if (ret.getSucesso()) {
            RegistryTableOrcamento.getTablePendencia().add(orcamento);
            RegistryTableOrcamento.getTablePendencia().orderDthrEntrega();
            // Remove registro de orçamento aguardando recebimento
            RegistryTableOrcamento.getTableAguardandoRecebimento().remove(orcamento);
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this))
                    .ShowMessage("Pendência registrado com sucesso");
        } else {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this))
                    .ShowMessage(ret.getCode(), ret.getMensagem());
        }
    }

    /**
     * A link is generated only when the order has online payment info whose isLinkPagamento is
     * false. Missing info and info already marked as a link both lead to the same refusal message
     * in the else branch.
     */
    private void criarNovoLink() {
        int rowSelected = UtilTable.getRowSelected(jtbAguardandoRecebimento);
        Orcamento orcamento = RegistryTableOrcamento.getTableAguardandoRecebimento().get(rowSelected);
        InfoPagamentoOnline infoPagamentoOnline = orcamento.getOrcamentoTelevendas().getInfoPagamentoOnline();
        if (infoPagamentoOnline != null && !infoPagamentoOnline.isLinkPagamento()) {
            LinkPagamento linkPagamento = null;
            try {
                // A RuntimeException from the task is caught and leaves linkPagamento null, so no
                // result message appears in that case.
                linkPagamento = new TaskGerarLinkPagamento(orcamento.getCdOrc(), SwingUtilities.getWindowAncestor(this)).doProcessa();
            } catch (RuntimeException e) {
            }
            if (linkPagamento != null) {
                // The success colour is set before the URL is shown with its validity, formatted
                // through Utils.formatoDataHora.
                UtilMessage.setCorCodeSucesso();
                UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(
                        String.format("Link gerado\n\n%s\nValido até %s",
                                linkPagamento.getUrl(),
                                Utils.formatoDataHora.format(linkPagamento.getValidade())));
            }
        } else {
            UtilMessage
                    .owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("Orçamento não tem uma solicitação de pagamento Online, por isso não pode ser gerado link de pagamento");
        }
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane1;
    /**
     * Row-count label, written by initForm, getDadosAguardandoRecebimento and setQtdeRegistro.
     */
    private JLabel jlbQtdeRetirada;
    /**
     * Its model is replaced on every carregarDados with the registry's TableAguardandoRecebimento.
     */
    private JTable jtbAguardandoRecebimento;
    private JTextField jtxOrcamento;
    private JProgressBar progressBar;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {
        this.jTabbedPane1 = new javax.swing.JTabbedPane();
        this.jPanel1 = new javax.swing.JPanel();
        this.jScrollPane3 = new javax.swing.JScrollPane();
        this.jtbAguardandoRecebimento = new javax.swing.JTable();
        this.jLabel14 = new javax.swing.JLabel();
        this.jlbQtdeRetirada = new javax.swing.JLabel();
        this.jLabel1 = new javax.swing.JLabel();
        this.jLabel2 = new javax.swing.JLabel();
        this.jtxOrcamento = new javax.swing.JTextField();
        this.progressBar = new javax.swing.JProgressBar();
        this.setClosable(true);
        this.setIconifiable(true);
        this.setMaximizable(true);
        this.setResizable(true);
        this.setTitle("Aguardando Recebimento");
        this.jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });
        this.jPanel1.setLayout(new GridBagLayout());
        // Placeholder model with four empty rows and no columns. getDadosAguardandoRecebimento
        // replaces it while the constructor is still running.
        this.jtbAguardandoRecebimento.setModel(new javax.swing.table.DefaultTableModel(new Object[][]{
            new Object[0], new Object[0], new Object[0], new Object[0]
        }, new String[]{}));
        this.jScrollPane3.setViewportView(this.jtbAguardandoRecebimento);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The internal padding gives the table's scroll pane a large minimum size, and the weights
        // let it take all extra space in the grid.
        gridBagConstraints.ipadx = 728;
        gridBagConstraints.ipady = 422;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(18, 0, 0, 0);
        this.jPanel1.add(this.jScrollPane3, gridBagConstraints);
        this.jLabel14.setText("Quantidade de registros : ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 6, 6, 0);
        this.jPanel1.add(this.jLabel14, gridBagConstraints);
        this.jlbQtdeRetirada.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder text that initForm overwrites with the real count.
        this.jlbQtdeRetirada.setText("jlbQtdePedido");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 6, 6, 0);
        this.jPanel1.add(this.jlbQtdeRetirada, gridBagConstraints);
        this.jLabel1.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        // Legend only; execComando handles the keys it lists.
        this.jLabel1.setText("[F2] - Confirma recebimento     [F11] - Canc Pedido     [F12] - Inativa Link     [F7] - Gerar Link");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(7, 6, 0, 0);
        this.jPanel1.add(this.jLabel1, gridBagConstraints);
        this.jLabel2.setText("Número do pedido");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(11, 6, 0, 0);
        this.jPanel1.add(this.jLabel2, gridBagConstraints);
        // Only key presses in this field look up an order; the function keys reach execComando,
        // not this listener.
        this.jtxOrcamento.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtxOrcamentoKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 109;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        this.jPanel1.add(this.jtxOrcamento, gridBagConstraints);
        // Adding the first tab selects it and fires the change listener above while
        // isThreadCreated is still false.
        this.jTabbedPane1.addTab("Pedidos aguardando recebimento", this.jPanel1);
        this.progressBar.setFont(new Font("Trebuchet MS", Font.PLAIN, 10));
        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // The tabbed pane stretches in both directions, and the progress bar sits below it across
        // the full width at its preferred height.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jTabbedPane1, GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE).addComponent(this.progressBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.jTabbedPane1, GroupLayout.DEFAULT_SIZE, 561, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        this.jTabbedPane1.getAccessibleContext().setAccessibleName("Pedidos aguardando recebimento");
        this.pack();
    }
}
