/*
 * Lists POS Connect payment orders and their payments in a Swing internal frame, filtered by
 * status check boxes, a terminal and a dd/MM/yyyy period, and lets the user act on the marked
 * orders with F3 and F5–F9. Orders are loaded by a ThreadPOSConnectPedido created when the frame
 * becomes visible. The date fields and the terminal combo write into that loader's filter fields,
 * the status boxes edit the list object it was given, and startThread stops and restarts it. Both
 * table models are created fresh by carregarDados and held in RegistryTableOrcamento, and every
 * handler reads them from there. Which shortcuts are enabled is recomputed from the marked orders,
 * and execComando refuses disabled ones. Remove and unlink actions ask for confirmation, run a
 * server task as the logged-in user or as a user validated by FrmValidaUsuarioSenha, then reload
 * through consultar.
 */
package br.zenrotec.logistica.view.paineis.posconnect;

import br.zenrotec.logistica.interfaces.IThreadComando;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.posconnect.TablePOSConnectPagamento;
import br.zenrotec.core.tablemodels.posconnect.TablePOSConnectPedido;
import br.zenrotec.core.util.MensagemUtil;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.posconnect.configuracao.ConfiguracaoPOSConnect;
import br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.entidades.posconnect.terminal.TerminalPOS;
import br.zenrotec.logistica.evento.TableQtdeRegistro;
import br.zenrotec.logistica.evento.theads.ThreadInternalFrameEvent;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.interfaces.ITableQtdeRegistro;
import br.zenrotec.logistica.posconnect.task.TaskAtualizarStatusPedidoPOSConnect;
import br.zenrotec.logistica.posconnect.task.TaskConfiguracaoPOSConnect;
import br.zenrotec.logistica.posconnect.task.TaskDesvincularPedidoPOSConnectPendente;
import br.zenrotec.logistica.posconnect.task.TaskDesvincularPedidoPOSConnectRecebido;
import br.zenrotec.logistica.posconnect.task.TaskRemoverPedidoDoPOSConnectPendente;
import br.zenrotec.logistica.posconnect.task.TaskRemoverPedidoDoPOSConnectRecebido;
import br.zenrotec.logistica.posconnect.task.TaskTerminalPOS;
import br.zenrotec.logistica.threads.posconnect.ThreadPOSConnectPedido;
import br.zenrotec.logistica.util.OperationUtil;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.util.Util;
import br.zenrotec.logistica.view.FrmValidaUsuarioSenha;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Plays three roles through its interfaces: execComando receives shortcut keys, startThread and
 * stopAllTreads control the order loader, and setQtdeRegistro is the callback reached through the
 * TableQtdeRegistro objects given to the table models. Child forms opened by F7 and F9 read state
 * back through getPedidoPOSConnectSelecionado, getListaCdOrcSelecionado and getjTablePedido.
 */
public class FrmPainelGerenciadorPOSConnect extends JInternalFrame implements IFormComando, IThreadComando, ITableQtdeRegistro {

    /**
     * Company parameters, read once when the form is built. Only getLiberaAcessoPosConnect is
     * consulted, and it decides whether the POS Connect configuration is loaded.
     */
    private final ParEmpresa parEmpresa = RegistryConfig.getParamEmpresa();
    /**
     * Background loader for the order table. It stays null until setVisible(true) runs
     * initThreads, which is why the date document listeners test for null before writing its
     * filter fields.
     */
    private ThreadPOSConnectPedido threadPOSConnectPedido = null;
    /**
     * Set by initThreads once a loader exists. startThread does nothing while this is false, so
     * the Consultar button and F5 have no effect until the frame has been shown.
     */
    private boolean isThreadCreated = false;
    /**
     * Statuses checked in the Status panel. initFiltros rebuilds this list on every initThreads
     * call and passes the same list object to the loader, and the check-box handlers then add or
     * remove entries in place.
     */
    private List<EStatusPedidoPOSConnect> filtroListaStatus;
    /**
     * Serial number of the terminal chosen in the combo when initFiltros last ran. Later combo
     * changes go to the loader's field, not to this one.
     */
    private String filtroNumeroSerieTerminalPOS;
    /**
     * Start and end dates as typed in dd/MM/yyyy, or null when the field holds only the mask.
     * initFiltros captures them through getFiltroDataTratado.
     */
    private String filtroDtInicio;
    private String filtroDtFim;
    /**
     * Order handed to FrmVincularPedidoPOSConnect, which reads it through
     * getPedidoPOSConnectSelecionado. Only vincularPedidoPOSConnectComPedidoItec writes it. The
     * local variables of the same name in removerPedidoDoPOSConnect and desvincularEntrega shadow
     * it and leave it unchanged.
     */
    private PedidoPOSConnect pedidoPOSConnectSelecionado;
    /**
     * Order codes handed to FrmTrocarPedidoDePOS through getListaCdOrcSelecionado. Only
     * trocarPedidosDePOS writes them, just before that form opens.
     */
    private List<Integer> listaCdOrcSelecionado;
    private JButton jButtonConsultar;
    private JCheckBox jCheckBoxBaixado;
    private JCheckBox jCheckBoxCancelado;
    private JCheckBox jCheckBoxPendente;
    private JCheckBox jCheckBoxRecebido;
    private JCheckBox jCheckBoxRecebidoDivergenciaMaior;
    private JCheckBox jCheckBoxRecebidoDivergenciaMenor;
    private JComboBox<TerminalPOS> jComboBoxTerminalPOS;
    /**
     * The F3–F9 labels are more than legend text. Their enabled state, set by
     * habilitarDesabilitarAtalhosPorTipoDePedidoSelecionado, is what execComando checks before it
     * runs each shortcut.
     */
    private JLabel jLabelAtalhoF3;
    private JLabel jLabelAtalhoF6;
    private JLabel jLabelAtalhoF7;
    private JLabel jLabelAtalhoF8;
    private JLabel jLabelAtalhoF9;
    private JLabel jLabelAte;
    private JLabel jLabelPeriodo;
    private JLabel jLabelQtdPagamento;
    private JLabel jLabelQtdPedido;
    private JLabel jLabelQtdRegistrosPagamento;
    private JLabel jLabelQtdRegistrosPedido;
    private JLabel jLabelTerminalPOS;
    private JLabel jLabelTotalReceber;
    /**
     * Filled by getDadosPOSConnectPedido and setQtdeRegistro with String.valueOf of the order
     * model's sums, so it shows whatever toString gives for the sum value.
     */
    private JLabel jLabelTotalReceberValor;
    private JLabel jLabelTotalRecebido;
    private JLabel jLabelTotalRecebidoValor;
    private JLabel jLabelUltimaAtualizacao;
    private JLabel jLabelUltimaAtualizacaoValor;
    private JPanel jPanelFiltro;
    private JPanel jPanelFiltroStatus;
    private JPanel jPanelLegenda;
    private JPanel jPanelPrincipal;
    private JPanel jPanelTabelaPagamento;
    private JPanel jPanelTabelaPedido;
    private JScrollPane jScrollPanelPagamento;
    private JScrollPane jScrollPanelPedido;
    private JTable jTablePagamento;
    private JTable jTablePedido;
    private JFormattedTextField jtfDtFim;
    private JFormattedTextField jtfDtInicio;
    /**
     * Passed to the loader thread in initThreads. This form never sets its value itself.
     */
    private JProgressBar progressBar;

    /**
     * Construction order matters. initComponents must build every widget before initForm loads the
     * tables, fills the terminal combo and attaches the date listeners. Loading runs again in
     * setVisible(true), which also creates the loader.
     */
    public FrmPainelGerenciadorPOSConnect() {
        initComponents();
        Util.setIcone(this);
        // The listener receives this form, which implements IThreadComando with startThread and
        // stopAllTreads.
        this.addInternalFrameListener(new ThreadInternalFrameEvent(this));
        initForm();
    }

    /**
     * Builds and lays out every widget but loads no data. The tables get placeholder models with
     * four empty rows and no columns, and the total and timestamp labels get placeholder text.
     * carregarDados and setQtdeRegistro replace all of these.
     */
    private void initComponents() {
        jPanelPrincipal = new JPanel();
        jPanelFiltro = new JPanel();
        jPanelFiltroStatus = new JPanel();
        jCheckBoxPendente = new JCheckBox();
        jCheckBoxRecebido = new JCheckBox();
        jCheckBoxRecebidoDivergenciaMenor = new JCheckBox();
        jCheckBoxRecebidoDivergenciaMaior = new JCheckBox();
        jCheckBoxBaixado = new JCheckBox();
        jCheckBoxCancelado = new JCheckBox();
        jButtonConsultar = new JButton();
        jLabelTerminalPOS = new JLabel();
        jComboBoxTerminalPOS = new JComboBox<>();
        jLabelPeriodo = new JLabel();
        jtfDtInicio = new JFormattedTextField();
        jLabelAte = new JLabel();
        jtfDtFim = new JFormattedTextField();
        jPanelTabelaPedido = new JPanel();
        jScrollPanelPedido = new JScrollPane();
        jTablePedido = new JTable();
        jLabelQtdRegistrosPedido = new JLabel();
        jLabelQtdPedido = new JLabel();
        jPanelTabelaPagamento = new JPanel();
        jScrollPanelPagamento = new JScrollPane();
        jTablePagamento = new JTable();
        jLabelQtdRegistrosPagamento = new JLabel();
        jLabelQtdPagamento = new JLabel();
        jLabelTotalReceber = new JLabel();
        jLabelTotalReceberValor = new JLabel();
        jLabelTotalRecebido = new JLabel();
        jLabelTotalRecebidoValor = new JLabel();
        jLabelUltimaAtualizacao = new JLabel();
        jLabelUltimaAtualizacaoValor = new JLabel();
        jPanelLegenda = new JPanel();
        jLabelAtalhoF3 = new JLabel();
        jLabelAtalhoF6 = new JLabel();
        jLabelAtalhoF7 = new JLabel();
        jLabelAtalhoF8 = new JLabel();
        jLabelAtalhoF9 = new JLabel();
        progressBar = new JProgressBar();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Gerenciador POS Connect - Listagem Pedidos");
        setRequestFocusEnabled(false);
        // setSelected can be vetoed by a VetoableChangeListener. The veto is only printed, and
        // construction continues.
        try {
            setSelected(true);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }
        // The frame's own key events handle only F5, which reloads through carregarDados. The
        // other shortcuts arrive through execComando.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jPanelFiltro.setBorder(BorderFactory.createTitledBorder("Filtro"));

        jPanelFiltroStatus.setBorder(BorderFactory.createTitledBorder("Status"));

        // Each status box starts unchecked, so the first load filters by no status. Each click
        // adds or removes its status through adicionarRemoverEStatusPedidoPOSConnectFiltro.
        jCheckBoxPendente.setText("Pendente");
        jCheckBoxPendente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxPendenteActionPerformed(evt);
            }
        });

        jCheckBoxRecebido.setText("Recebido");
        jCheckBoxRecebido.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxRecebidoActionPerformed(evt);
            }
        });

        jCheckBoxRecebidoDivergenciaMenor.setText("Recebido/Divergência Valor Menor");
        jCheckBoxRecebidoDivergenciaMenor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxRecebidoDivergenciaMenorActionPerformed(evt);
            }
        });

        jCheckBoxRecebidoDivergenciaMaior.setText("Recebido/Divergência Valor Maior");
        jCheckBoxRecebidoDivergenciaMaior.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxRecebidoDivergenciaMaiorActionPerformed(evt);
            }
        });

        jCheckBoxBaixado.setText("Baixado");
        jCheckBoxBaixado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxBaixadoActionPerformed(evt);
            }
        });

        jCheckBoxCancelado.setText("Cancelado");
        jCheckBoxCancelado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxCanceladoActionPerformed(evt);
            }
        });

        GroupLayout jPanelFiltroStatusLayout = new GroupLayout(jPanelFiltroStatus);
        jPanelFiltroStatus.setLayout(jPanelFiltroStatusLayout);
        // In these GroupLayout calls -1 is GroupLayout.DEFAULT_SIZE and -2 is PREFERRED_SIZE, so a
        // triple such as (-2, 792, -2) pins a component at 792 pixels. The stretching gap before
        // jCheckBoxBaixado pushes Baixado and Cancelado to the right.
        jPanelFiltroStatusLayout.setHorizontalGroup(jPanelFiltroStatusLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelFiltroStatusLayout.createSequentialGroup().addContainerGap().addComponent(jCheckBoxPendente).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jCheckBoxRecebido).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jCheckBoxRecebidoDivergenciaMenor).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jCheckBoxRecebidoDivergenciaMaior).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE).addComponent(jCheckBoxBaixado).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jCheckBoxCancelado).addGap(222, 222, 222)));
        jPanelFiltroStatusLayout.setVerticalGroup(jPanelFiltroStatusLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelFiltroStatusLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jCheckBoxPendente).addComponent(jCheckBoxRecebido).addComponent(jCheckBoxBaixado).addComponent(jCheckBoxCancelado).addComponent(jCheckBoxRecebidoDivergenciaMaior).addComponent(jCheckBoxRecebidoDivergenciaMenor)));

        // The button text is HTML so it renders in bold. A click goes straight to startThread,
        // which reruns the loader without first clearing the order table, unlike F5 through
        // execComando and consultar.
        jButtonConsultar.setText("<html><b>[F5] - Consultar</b></html>");
        jButtonConsultar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonConsultarActionPerformed(evt);
            }
        });

        jLabelTerminalPOS.setText("Terminal POS");

        // The handler reads getSelectedItem rather than the event's item. Both the deselect and
        // the select event of one change therefore write the combo's current choice.
        jComboBoxTerminalPOS.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxTerminalPOSItemStateChanged(evt);
            }
        });

        jLabelPeriodo.setText("Período");

        try {
            // The mask "##/##/####" accepts only digits in a dd/MM/yyyy shape. An empty field
            // shows the mask's placeholder characters, which getFiltroDataTratado reduces to null.
            // A bad pattern would throw ParseException, which is only printed.
            jtfDtInicio.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        jLabelAte.setText("até");

        try {
            jtfDtFim.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        GroupLayout jPanelFiltroLayout = new GroupLayout(jPanelFiltro);
        jPanelFiltro.setLayout(jPanelFiltroLayout);
        jPanelFiltroLayout.setHorizontalGroup(jPanelFiltroLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelFiltroLayout.createSequentialGroup().addContainerGap().addGroup(jPanelFiltroLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanelFiltroStatus, -2, 792, -2).addGroup(jPanelFiltroLayout.createSequentialGroup().addGroup(jPanelFiltroLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelTerminalPOS).addComponent(jComboBoxTerminalPOS, -2, 415, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jPanelFiltroLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelPeriodo).addGroup(jPanelFiltroLayout.createSequentialGroup().addComponent(jtfDtInicio, -2, 68, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelAte).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jtfDtFim, -2, 68, -2).addGap(18, 18, 18).addComponent(jButtonConsultar, -2, -1, -2))))).addContainerGap(241, Short.MAX_VALUE)));
        jPanelFiltroLayout.setVerticalGroup(jPanelFiltroLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelFiltroLayout.createSequentialGroup().addComponent(jPanelFiltroStatus, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanelFiltroLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelTerminalPOS).addComponent(jLabelPeriodo)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE).addGroup(jPanelFiltroLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jComboBoxTerminalPOS, -2, -1, -2).addComponent(jtfDtInicio, -2, -1, -2).addComponent(jLabelAte).addComponent(jtfDtFim, -2, -1, -2).addComponent(jButtonConsultar, -2, -1, -2)).addGap(0, 0, Short.MAX_VALUE)));

        // Placeholder model with four empty rows and no columns. Column sizing in
        // renderizarTabelas needs the real model that carregarDados installs.
        jTablePedido.setModel(new DefaultTableModel(new Object[][] { { }, { }, { }, { } }, new String[] { }));
        jScrollPanelPedido.setViewportView(jTablePedido);

        jLabelQtdRegistrosPedido.setText("Quantidade de pedidos: ");
        jLabelQtdRegistrosPedido.setToolTipText("");

        jLabelQtdPedido.setHorizontalAlignment(SwingConstants.LEFT);
        jLabelQtdPedido.setText("0");

        GroupLayout jPanelTabelaPedidoLayout = new GroupLayout(jPanelTabelaPedido);
        jPanelTabelaPedido.setLayout(jPanelTabelaPedidoLayout);
        jPanelTabelaPedidoLayout.setHorizontalGroup(jPanelTabelaPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPanelPedido, -1, 1055, Short.MAX_VALUE).addGroup(jPanelTabelaPedidoLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(jLabelQtdRegistrosPedido).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelQtdPedido, -2, 62, -2)));
        jPanelTabelaPedidoLayout.setVerticalGroup(jPanelTabelaPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelTabelaPedidoLayout.createSequentialGroup().addComponent(jScrollPanelPedido, -2, 219, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE).addGroup(jPanelTabelaPedidoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelQtdPedido).addComponent(jLabelQtdRegistrosPedido))));

        // Same placeholder for the payment table, replaced by getDadosPOSConnectPagamento.
        jTablePagamento.setModel(new DefaultTableModel(new Object[][] { { }, { }, { }, { } }, new String[] { }));
        jScrollPanelPagamento.setViewportView(jTablePagamento);

        jLabelQtdRegistrosPagamento.setText("Quantidade de pagamentos:");
        jLabelQtdRegistrosPagamento.setToolTipText("");

        jLabelQtdPagamento.setHorizontalAlignment(SwingConstants.LEFT);
        jLabelQtdPagamento.setText("0");

        // Font style 1 is Font.BOLD.
        jLabelTotalReceber.setFont(new Font("Tahoma", 1, 14));
        jLabelTotalReceber.setText("Total a Receber:");
        jLabelTotalReceber.setToolTipText("");

        jLabelTotalReceberValor.setFont(new Font("Tahoma", 1, 14));
        jLabelTotalReceberValor.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelTotalReceberValor.setText("jlbTotalReceberValor");

        jLabelTotalRecebido.setFont(new Font("Tahoma", 1, 14));
        jLabelTotalRecebido.setText("Total Recebido:");
        jLabelTotalRecebido.setToolTipText("");

        jLabelTotalRecebidoValor.setFont(new Font("Tahoma", 1, 14));
        jLabelTotalRecebidoValor.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelTotalRecebidoValor.setText("jlbTotalRecebidoValor");

        // Shows the placeholder text until setQtdeRegistro first runs.
        jLabelUltimaAtualizacao.setFont(new Font("Tahoma", 1, 14));
        jLabelUltimaAtualizacao.setText("Última Atualização:");
        jLabelUltimaAtualizacao.setToolTipText("");

        jLabelUltimaAtualizacaoValor.setFont(new Font("Tahoma", 1, 14));
        jLabelUltimaAtualizacaoValor.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelUltimaAtualizacaoValor.setText("jlbUltimaAtualizacaoValor");

        GroupLayout jPanelTabelaPagamentoLayout = new GroupLayout(jPanelTabelaPagamento);
        jPanelTabelaPagamento.setLayout(jPanelTabelaPagamentoLayout);
        jPanelTabelaPagamentoLayout.setHorizontalGroup(jPanelTabelaPagamentoLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelTabelaPagamentoLayout.createSequentialGroup().addGroup(jPanelTabelaPagamentoLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jScrollPanelPagamento, -2, 620, -2).addGroup(jPanelTabelaPagamentoLayout.createSequentialGroup().addGap(395, 395, 395).addComponent(jLabelQtdRegistrosPagamento).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelQtdPagamento, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))).addGap(17, 17, 17).addGroup(jPanelTabelaPagamentoLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelTabelaPagamentoLayout.createSequentialGroup().addComponent(jLabelTotalReceber).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelTotalReceberValor)).addGroup(jPanelTabelaPagamentoLayout.createSequentialGroup().addComponent(jLabelTotalRecebido).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelTotalRecebidoValor)).addGroup(jPanelTabelaPagamentoLayout.createSequentialGroup().addComponent(jLabelUltimaAtualizacao).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelUltimaAtualizacaoValor))).addGap(0, 108, Short.MAX_VALUE)));
        jPanelTabelaPagamentoLayout.setVerticalGroup(jPanelTabelaPagamentoLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelTabelaPagamentoLayout.createSequentialGroup().addComponent(jScrollPanelPagamento, -2, 75, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE).addGroup(jPanelTabelaPagamentoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelQtdPagamento).addComponent(jLabelQtdRegistrosPagamento))).addGroup(jPanelTabelaPagamentoLayout.createSequentialGroup().addGroup(jPanelTabelaPagamentoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelTotalReceber).addComponent(jLabelTotalReceberValor)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanelTabelaPagamentoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelTotalRecebido).addComponent(jLabelTotalRecebidoValor)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanelTabelaPagamentoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelUltimaAtualizacao).addComponent(jLabelUltimaAtualizacaoValor)).addContainerGap(-1, Short.MAX_VALUE)));

        // These labels are the legend. F8's text is also quoted inside an alert in
        // removerPedidoDoPOSConnect, so renaming it changes that message too.
        jLabelAtalhoF3.setFont(new Font("Tahoma", 1, 11));
        jLabelAtalhoF3.setText("[F3] - Atualizar Status");

        jLabelAtalhoF6.setFont(new Font("Tahoma", 1, 11));
        jLabelAtalhoF6.setText("[F6] - Remover Pedido do POS Connect");

        jLabelAtalhoF7.setFont(new Font("Tahoma", 1, 11));
        jLabelAtalhoF7.setText("[F7] - Vincular Entrega");

        jLabelAtalhoF8.setFont(new Font("Tahoma", 1, 11));
        jLabelAtalhoF8.setText("[F8] - Desvincular Entrega");

        jLabelAtalhoF9.setFont(new Font("Tahoma", 1, 11));
        jLabelAtalhoF9.setText("[F9] - Trocar POS");

        GroupLayout jPanelLegendaLayout = new GroupLayout(jPanelLegenda);
        jPanelLegenda.setLayout(jPanelLegendaLayout);
        jPanelLegendaLayout.setHorizontalGroup(jPanelLegendaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelAtalhoF9, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addComponent(jLabelAtalhoF8, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addComponent(jLabelAtalhoF3, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addComponent(jLabelAtalhoF6, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addComponent(jLabelAtalhoF7, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE));
        jPanelLegendaLayout.setVerticalGroup(jPanelLegendaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanelLegendaLayout.createSequentialGroup().addComponent(jLabelAtalhoF3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelAtalhoF6).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelAtalhoF7).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelAtalhoF8).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelAtalhoF9)));

        // Style 0 is Font.PLAIN. The bar is handed to the loader thread in initThreads.
        progressBar.setFont(new Font("Trebuchet MS", 0, 10));

        GroupLayout jPanelPrincipalLayout = new GroupLayout(jPanelPrincipal);
        jPanelPrincipal.setLayout(jPanelPrincipalLayout);
        jPanelPrincipalLayout.setHorizontalGroup(jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanelFiltro, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addComponent(jPanelTabelaPedido, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addComponent(jPanelTabelaPagamento, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addComponent(jPanelLegenda, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addComponent(progressBar, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE));
        jPanelPrincipalLayout.setVerticalGroup(jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanelPrincipalLayout.createSequentialGroup().addContainerGap().addComponent(jPanelFiltro, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanelTabelaPedido, -2, -1, -2).addGap(1, 1, 1).addComponent(jPanelTabelaPagamento, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jPanelLegenda, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(progressBar, -2, -1, -2).addContainerGap(19, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanelPrincipal, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanelPrincipal, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE));

        pack();
    }

    /**
     * Reruns the loader with the current filters. The order table is not cleared here.
     */
    private void jButtonConsultarActionPerformed(ActionEvent evt) {
        startThread();
    }

    /**
     * carregarDados builds fresh table models and registers them again, so both tables are
     * replaced rather than refreshed by the loader.
     */
    private void formKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F5) {
            carregarDados();
        }
    }

    /**
     * Each of the six status handlers toggles one status in the list that initFiltros handed to
     * the loader, without restarting it.
     */
    private void jCheckBoxPendenteActionPerformed(ActionEvent evt) {
        adicionarRemoverEStatusPedidoPOSConnectFiltro(jCheckBoxPendente, EStatusPedidoPOSConnect.PENDENTE);
    }

    private void jCheckBoxRecebidoActionPerformed(ActionEvent evt) {
        adicionarRemoverEStatusPedidoPOSConnectFiltro(jCheckBoxRecebido, EStatusPedidoPOSConnect.RECEBIDO);
    }

    private void jCheckBoxRecebidoDivergenciaMenorActionPerformed(ActionEvent evt) {
        adicionarRemoverEStatusPedidoPOSConnectFiltro(jCheckBoxRecebidoDivergenciaMenor, EStatusPedidoPOSConnect.RECEBIDO_DIVERGENCIA_MENOR);
    }

    private void jCheckBoxRecebidoDivergenciaMaiorActionPerformed(ActionEvent evt) {
        adicionarRemoverEStatusPedidoPOSConnectFiltro(jCheckBoxRecebidoDivergenciaMaior, EStatusPedidoPOSConnect.RECEBIDO_DIVERGENCIA_MAIOR);
    }

    private void jCheckBoxBaixadoActionPerformed(ActionEvent evt) {
        adicionarRemoverEStatusPedidoPOSConnectFiltro(jCheckBoxBaixado, EStatusPedidoPOSConnect.BAIXADO);
    }

    private void jCheckBoxCanceladoActionPerformed(ActionEvent evt) {
        adicionarRemoverEStatusPedidoPOSConnectFiltro(jCheckBoxCancelado, EStatusPedidoPOSConnect.CANCELADO);
    }

    /**
     * Writes the chosen terminal's serial straight into the loader's public field, or null for the
     * blank first entry. The form's own filtroNumeroSerieTerminalPOS is not updated, so
     * initFiltros reads the combo again when it needs the value.
     */
    private void jComboBoxTerminalPOSItemStateChanged(ItemEvent evt) {
        TerminalPOS terminalPOS = (TerminalPOS) jComboBoxTerminalPOS.getSelectedItem();

        if (terminalPOS != null) {
            threadPOSConnectPedido.filtroNumeroSerieTerminalPOS = terminalPOS.getNumeroSerie();
        } else {
            threadPOSConnectPedido.filtroNumeroSerieTerminalPOS = null;
        }
    }

    /**
     * super.setVisible runs first. After that, every call with true reloads the tables and
     * replaces the loader through initThreads.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            carregarDados();
            initThreads();
        }
    }

    @Override
    public void execComando(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F3 && Utils.isSomenteTecla(evt) && jLabelAtalhoF3.isEnabled()) {
            atualizarManualmenteStatusPedidoPOSSelecionado();
        } else if (evt.getKeyCode() == KeyEvent.VK_F5 && Utils.isSomenteTecla(evt)) {
            consultar();
        } else if (evt.getKeyCode() == KeyEvent.VK_F6 && Utils.isSomenteTecla(evt) && jLabelAtalhoF6.isEnabled()) {
            removerPedidoDoPOSConnect();
        } else if (evt.getKeyCode() == KeyEvent.VK_F7 && Utils.isSomenteTecla(evt) && jLabelAtalhoF7.isEnabled()) {
            vincularPedidoPOSConnectComPedidoItec();
        } else if (evt.getKeyCode() == KeyEvent.VK_F8 && Utils.isSomenteTecla(evt) && jLabelAtalhoF8.isEnabled()) {
            desvincularEntrega();
        } else if (evt.getKeyCode() == KeyEvent.VK_F9 && Utils.isSomenteTecla(evt) && jLabelAtalhoF9.isEnabled()) {
            trocarPedidosDePOS();
        }
    }


    @Override
    public final void initForm() {
        carregarDados();

        carregarConfiguracaoPOSConnect();
        carregarComboBoxTerminalPOS();
        desabilitarTodosLabelDeAtalho();

        // Every insertion or deletion in the start date pushes the current text, or null for a
        // bare mask, into the loader. changedUpdate reports attribute changes only, so it stays
        // empty.
        jtfDtInicio.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                if (threadPOSConnectPedido != null) {
                    threadPOSConnectPedido.filtroDtInicio = getFiltroDataTratado(jtfDtInicio);
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                if (threadPOSConnectPedido != null) {
                    threadPOSConnectPedido.filtroDtInicio = getFiltroDataTratado(jtfDtInicio);
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });

        // When the start date is left holding only the mask, this clears the field's value and the
        // loader's start filter. It writes the loader field directly, so it expects setVisible to
        // have created the loader before the field can lose focus.
        jtfDtInicio.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                if(jtfDtInicio.getText().replace("/", "").trim().isEmpty()){
                    jtfDtInicio.setValue(null);
                    threadPOSConnectPedido.filtroDtInicio = null;
                }
            }
        });


        // Same as the start-date listener, but keeps the loader's filtroDtFim in step with the
        // end-date text.
        jtfDtFim.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                if (threadPOSConnectPedido != null) {
                    threadPOSConnectPedido.filtroDtFim = getFiltroDataTratado(jtfDtFim);
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                if (threadPOSConnectPedido != null) {
                    threadPOSConnectPedido.filtroDtFim = getFiltroDataTratado(jtfDtFim);
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });

        // Mirrors the start-date focus rule for the end date and clears the loader's filtroDtFim.
        jtfDtFim.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                if(jtfDtFim.getText().replace("/", "").trim().isEmpty()){
                    jtfDtFim.setValue(null);
                    threadPOSConnectPedido.filtroDtFim = null;
                }
            }
        });
    }

    /**
     * Returns the trimmed text, or null when nothing but slashes and spaces remain. Example: the
     * empty mask "  /  /    " trims to "/  /", loses its slashes and trims to "", giving null. A
     * half-typed "12/05/    " trims to "12/05/" and is returned as it is, so this method does not
     * reject partial dates.
     */
    private String getFiltroDataTratado(JFormattedTextField jtfData) {
        String data = jtfData.getText().trim();
        if(data.replace("/", "").trim().isEmpty()){
            return null;
        }
        return data;
    }

    /**
     * Runs the configuration task only when getLiberaAcessoPosConnect() equals 1. It stores the
     * result in RegistryGlobal under "ConfiguracaoPOSConnect", the class's simple name. Otherwise
     * nothing is registered.
     */
    private void carregarConfiguracaoPOSConnect() {
        if(parEmpresa.getLiberaAcessoPosConnect() == 1){
            ConfiguracaoPOSConnect configuracaoPOSConnect = new TaskConfiguracaoPOSConnect(RegistryGlobal.getCdFilial(), SwingUtilities.getWindowAncestor(this), "Carregamento Configuração POS Connect").processa();
            RegistryGlobal.setRegistro(ConfiguracaoPOSConnect.class.getSimpleName(), configuracaoPOSConnect);
        }
    }

    /**
     * Loads the branch's terminals. When the list is empty the combo keeps its current model,
     * which at start has no entries. The null first entry gives a blank choice, which the combo
     * handler passes to the loader as null.
     */
    private void carregarComboBoxTerminalPOS() {
        List<TerminalPOS> listaTerminalPOS = new TaskTerminalPOS(RegistryGlobal.getCdFilial(), null, SwingUtilities.getWindowAncestor(this), "Carregando lista de Terminal POS").processa();
        if(!listaTerminalPOS.isEmpty()) {
            DefaultComboBoxModel jcbModel = new DefaultComboBoxModel();

            jcbModel.addElement(null);
            for(TerminalPOS terminalPOS : listaTerminalPOS) {
                jcbModel.addElement(terminalPOS);
            }
            jComboBoxTerminalPOS.setModel(jcbModel);
            jComboBoxTerminalPOS.setSelectedItem(0);
        }
    }

    /**
     * The order model and then the payment model are registered before renderizarTabelas reads
     * both tables' column models to size columns and install the check-box editor.
     */
    private void carregarDados() {
        getDadosPOSConnectPedido();
        getDadosPOSConnectPagamento();
        renderizarTabelas();
    }

    private void getDadosPOSConnectPedido() {
        // Each call registers a new order model wired to this form through TableQtdeRegistro, then
        // reads it back from the registry. Other methods reach the model through
        // RegistryTableOrcamento rather than a field, so they see the latest one.
        RegistryTableOrcamento.setRegistro(TablePOSConnectPedido.class.getSimpleName(), new TablePOSConnectPedido(new TableQtdeRegistro(this)));
        TablePOSConnectPedido tablePOSConnectPedido = RegistryTableOrcamento.getTablePOSConnectPedido();
        if(tablePOSConnectPedido != null) {
            jTablePedido.setModel(tablePOSConnectPedido);
            jTablePedido.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
            // Row selection, not the check-box column, drives the payment table. When a selection
            // settles, the listener clears the registered payment model and refills it with the
            // clicked order's payments, sorted by transaction date.
            jTablePedido.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    if(!e.getValueIsAdjusting()) {
                        int linhaSelecionada = jTablePedido.getSelectedRow();
                        if (linhaSelecionada != -1) {
                            PedidoPOSConnect pedidoPOSConnect = RegistryTableOrcamento.getTablePOSConnectPedido().get(linhaSelecionada);

                            // The clear comes before the null and empty checks, so payments from a
                            // previously clicked order never stay when the new one has none.
                            RegistryTableOrcamento.getTablePOSConnectPagamento().clear();
                            if(isPedidoPOSConnectSelecionado(pedidoPOSConnect)) {
                                List listaPagamento = pedidoPOSConnect.getListaPagamento();
                                if (listaPagamento != null && !listaPagamento.isEmpty()) {
                                    RegistryTableOrcamento.getTablePOSConnectPagamento().addList(listaPagamento);
                                    RegistryTableOrcamento.getTablePOSConnectPagamento().orderDtTransacaoPagamento();
                                }
                            }
                        }
                    }
                }
            });

            // orderDtEnvioPedido(true) orders the rows by send date inside the model before the
            // count and totals are shown.
            tablePOSConnectPedido.orderDtEnvioPedido(true);
            jLabelQtdPedido.setText(String.valueOf(tablePOSConnectPedido.getRowCount()));

            // Both totals come from the model's own sums.
            jLabelTotalReceberValor.setText(String.valueOf(tablePOSConnectPedido.getSomatorioValorReceber()));
            jLabelTotalRecebidoValor.setText(String.valueOf(tablePOSConnectPedido.getSomatorioValorRecebido()));
        }
    }

    /**
     * Same pattern as the order model: a new payment model is registered and shown. Its rows
     * arrive from the order table's selection listener.
     */
    private void getDadosPOSConnectPagamento() {
        RegistryTableOrcamento.setRegistro(TablePOSConnectPagamento.class.getSimpleName(), new TablePOSConnectPagamento(new TableQtdeRegistro(this)));
        TablePOSConnectPagamento tablePOSConnectPagamento = RegistryTableOrcamento.getTablePOSConnectPagamento();

        if(tablePOSConnectPagamento != null) {
            jTablePagamento.setModel(tablePOSConnectPagamento);

            tablePOSConnectPagamento.orderDtTransacaoPagamento();
            jLabelQtdPagamento.setText(String.valueOf(tablePOSConnectPagamento.getRowCount()));
        }
    }

    /**
     * Column setup must follow setModel. JTable rebuilds its column model when the model changes,
     * so widths or an editor set earlier would be lost.
     */
    private void renderizarTabelas(){
        configurarLarguraDasColunasDaTabelaDePedidos();
        configurarLarguraDasColunasDaTabelaDePagamentos();

        jTablePedido.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        jTablePagamento.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

        configurarAcaoDoCheckboxDaPrimeiraColunaDaTabelaDePedidos();
    }

    /**
     * The order model must expose at least twelve columns, because getColumn throws for a missing
     * index. Column 0 is the 30-pixel check-box column. Columns 4 and 7 are pinned at larguraFixa
     * (95) by equal minimum, maximum and preferred widths. The other columns resize between their
     * minimum and maximum.
     */
    private void configurarLarguraDasColunasDaTabelaDePedidos() {
        int larguraFixa = 95;

        TableColumnModel tcmPedido = jTablePedido.getColumnModel();

        tcmPedido.getColumn(0).setMaxWidth(30);
        tcmPedido.getColumn(0).setMinWidth(30);
        tcmPedido.getColumn(0).setPreferredWidth(30);

        tcmPedido.getColumn(1).setMaxWidth(160);
        tcmPedido.getColumn(1).setMinWidth(30);
        tcmPedido.getColumn(1).setPreferredWidth(160);

        tcmPedido.getColumn(2).setMaxWidth(1000);
        tcmPedido.getColumn(2).setMinWidth(30);
        tcmPedido.getColumn(2).setPreferredWidth(300);

        tcmPedido.getColumn(3).setMaxWidth(400);
        tcmPedido.getColumn(3).setMinWidth(30);
        tcmPedido.getColumn(3).setPreferredWidth(300);

        tcmPedido.getColumn(4).setMaxWidth(larguraFixa);
        tcmPedido.getColumn(4).setMinWidth(larguraFixa);
        tcmPedido.getColumn(4).setPreferredWidth(larguraFixa);

        tcmPedido.getColumn(5).setMaxWidth(1000);
        tcmPedido.getColumn(5).setMinWidth(30);
        tcmPedido.getColumn(5).setPreferredWidth(250);

        tcmPedido.getColumn(6).setMaxWidth(200);
        tcmPedido.getColumn(6).setMinWidth(30);
        tcmPedido.getColumn(6).setPreferredWidth(110);

        tcmPedido.getColumn(7).setMaxWidth(larguraFixa);
        tcmPedido.getColumn(7).setMinWidth(larguraFixa);
        tcmPedido.getColumn(7).setPreferredWidth(larguraFixa);

        tcmPedido.getColumn(8).setMaxWidth(400);
        tcmPedido.getColumn(8).setMinWidth(30);
        tcmPedido.getColumn(8).setPreferredWidth(110);

        tcmPedido.getColumn(9).setMaxWidth(400);
        tcmPedido.getColumn(9).setMinWidth(30);
        tcmPedido.getColumn(9).setPreferredWidth(110);

        tcmPedido.getColumn(10).setMaxWidth(400);
        tcmPedido.getColumn(10).setMinWidth(30);
        tcmPedido.getColumn(10).setPreferredWidth(110);

        tcmPedido.getColumn(11).setMaxWidth(2000);
        tcmPedido.getColumn(11).setMinWidth(30);
        tcmPedido.getColumn(11).setPreferredWidth(110);
    }

    /**
     * Needs at least six payment columns. Columns 0, 1 and 5 are pinned at 50, 95 and 60 pixels.
     * Columns 2 to 4 get only a maximum and a preferred width, so they can shrink to the
     * TableColumn default minimum.
     */
    private void configurarLarguraDasColunasDaTabelaDePagamentos() {
        int larguraFixa = 95;

        TableColumnModel tcmPagamento = jTablePagamento.getColumnModel();

        tcmPagamento.getColumn(0).setMaxWidth(50);
        tcmPagamento.getColumn(0).setMinWidth(50);

        tcmPagamento.getColumn(1).setMaxWidth(larguraFixa);
        tcmPagamento.getColumn(1).setMinWidth(larguraFixa);

        tcmPagamento.getColumn(2).setMaxWidth(120);
        tcmPagamento.getColumn(2).setPreferredWidth(120);

        tcmPagamento.getColumn(3).setMaxWidth(200);
        tcmPagamento.getColumn(3).setPreferredWidth(120);

        tcmPagamento.getColumn(4).setMaxWidth(200);
        tcmPagamento.getColumn(4).setPreferredWidth(110);

        tcmPagamento.getColumn(5).setMaxWidth(60);
        tcmPagamento.getColumn(5).setMinWidth(60);
    }

    /**
     * Replaces column 0's editor with a JCheckBox editor that centers the box. Each committed tick
     * or untick ends an edit and recomputes which shortcuts are enabled. A cancelled edit changes
     * nothing.
     */
    private void configurarAcaoDoCheckboxDaPrimeiraColunaDaTabelaDePedidos() {
        DefaultCellEditor checkBoxCellEditor = new DefaultCellEditor(new JCheckBox()) {
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
                if (component instanceof JCheckBox) {
                    ((JCheckBox) component).setHorizontalAlignment(SwingConstants.CENTER);
                }
                return component;
            }
        };

        TableColumnModel tcmPedido = jTablePedido.getColumnModel();
        tcmPedido.getColumn(0).setCellEditor(checkBoxCellEditor);

        tcmPedido.getColumn(0).getCellEditor().addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                habilitarDesabilitarAtalhosPorTipoDePedidoSelecionado();
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
    }

    /**
     * Sets the shortcuts from the marked orders. If any is BAIXADO or CANCELADO, all five are
     * disabled. Otherwise one marked order enables all five, more than one enables only F3 and F9,
     * and none disables all. Example: three marked PENDENTE orders enable F3 and F9, and marking a
     * CANCELADO one as well turns everything off.
     */
    private void habilitarDesabilitarAtalhosPorTipoDePedidoSelecionado() {
        List<PedidoPOSConnect> listaPedidoPOSConnectSelecionado = RegistryTableOrcamento.getTablePOSConnectPedido().obterListaPedidoPOSConnectSelecionado();

        // The loop stops at the first BAIXADO or CANCELADO order, since one is enough to disable
        // everything.
        Boolean possuiBaixadoOuCancelado = false;
        for(PedidoPOSConnect pedidoPOSConnect : listaPedidoPOSConnectSelecionado){
            EStatusPedidoPOSConnect statusPedidoPOSConnect = pedidoPOSConnect.getStatusPedidoPOSConnect();
            if(EStatusPedidoPOSConnect.BAIXADO.equals(statusPedidoPOSConnect) || EStatusPedidoPOSConnect.CANCELADO.equals(statusPedidoPOSConnect)){
                possuiBaixadoOuCancelado = true;
                break;
            }
        }

        // This is always the negation of the flag above, so the else-if branch runs whenever the
        // first branch does not.
        Boolean naoPossuiBaixadoOuCancelado = !possuiBaixadoOuCancelado;

        if(possuiBaixadoOuCancelado){
            desabilitarTodosLabelDeAtalho();
        }else if(naoPossuiBaixadoOuCancelado){
            Integer qtdPedidosSelecionados = listaPedidoPOSConnectSelecionado.size();
            if(isApenasUmSelecionado(qtdPedidosSelecionados)){
                habilitarJLabel(jLabelAtalhoF3);
                habilitarJLabel(jLabelAtalhoF6);
                habilitarJLabel(jLabelAtalhoF7);
                habilitarJLabel(jLabelAtalhoF8);
                habilitarJLabel(jLabelAtalhoF9);
            }else if(isMaisDeUmSelecionado(qtdPedidosSelecionados)){
                habilitarJLabel(jLabelAtalhoF3);
                desabilitarJLabel(jLabelAtalhoF6);
                desabilitarJLabel(jLabelAtalhoF7);
                desabilitarJLabel(jLabelAtalhoF8);
                habilitarJLabel(jLabelAtalhoF9);
            }else{
                desabilitarTodosLabelDeAtalho();
            }
        }
    }

    /**
     * Also called from initForm, so no gated shortcut works before an order is marked.
     */
    private void desabilitarTodosLabelDeAtalho() {
        desabilitarJLabel(jLabelAtalhoF3);
        desabilitarJLabel(jLabelAtalhoF6);
        desabilitarJLabel(jLabelAtalhoF7);
        desabilitarJLabel(jLabelAtalhoF8);
        desabilitarJLabel(jLabelAtalhoF9);
    }


    @Override
    public void startThread() {
        if( isThreadCreated ) {
            stopAllTreads();
            threadPOSConnectPedido.filtroDtFim = getFiltroDataTratado(jtfDtFim);
            threadPOSConnectPedido.start();
        }
    }

    @Override
    public void stopAllTreads() {
        threadPOSConnectPedido.stop();
    }

    /**
     * Refreshes the filter values, stops any previous loader, builds a new one from those values
     * and the progress bar, then calls startThread. Because startThread stops before it starts,
     * the new loader receives stop before its first start.
     */
    private void initThreads() {
        initFiltros();
        if(threadPOSConnectPedido != null) {
            threadPOSConnectPedido.stop();
        }
        threadPOSConnectPedido = new ThreadPOSConnectPedido(SwingUtilities.getWindowAncestor(this), progressBar, filtroListaStatus, filtroNumeroSerieTerminalPOS, filtroDtInicio, filtroDtFim, false);
        isThreadCreated = true;
        startThread();
    }

    /**
     * Rebuilds the status list from the current box states, so it matches the panel. The terminal
     * serial changes only when a terminal is chosen; with the blank entry the previous serial is
     * kept. The yesterday-to-today default dates are filled in only before the first loader
     * exists, so later calls keep what the user typed. When a loader exists, its four filter
     * fields are overwritten with these values.
     */
    private void initFiltros() {
        filtroListaStatus = new ArrayList<>();
        adicionarRemoverEStatusPedidoPOSConnectFiltro(jCheckBoxPendente, EStatusPedidoPOSConnect.PENDENTE);
        adicionarRemoverEStatusPedidoPOSConnectFiltro(jCheckBoxRecebido, EStatusPedidoPOSConnect.RECEBIDO);
        adicionarRemoverEStatusPedidoPOSConnectFiltro(jCheckBoxRecebidoDivergenciaMaior, EStatusPedidoPOSConnect.RECEBIDO_DIVERGENCIA_MAIOR);
        adicionarRemoverEStatusPedidoPOSConnectFiltro(jCheckBoxRecebidoDivergenciaMenor, EStatusPedidoPOSConnect.RECEBIDO_DIVERGENCIA_MENOR);
        adicionarRemoverEStatusPedidoPOSConnectFiltro(jCheckBoxBaixado, EStatusPedidoPOSConnect.BAIXADO);
        adicionarRemoverEStatusPedidoPOSConnectFiltro(jCheckBoxCancelado, EStatusPedidoPOSConnect.CANCELADO);

        TerminalPOS terminalPOS = (TerminalPOS) jComboBoxTerminalPOS.getSelectedItem();
        if (terminalPOS != null) {
            filtroNumeroSerieTerminalPOS = terminalPOS.getNumeroSerie();
        }

        if(threadPOSConnectPedido == null) {
            // setText fires the date document listeners, but the loader is still null here, so
            // they skip.
            jtfDtInicio.setText(obterDataDeOntemFormatada());
            jtfDtFim.setText(obterDataDeHojeFormatada());
        }

        filtroDtInicio = getFiltroDataTratado(jtfDtInicio);
        filtroDtFim = getFiltroDataTratado(jtfDtFim);

        if (threadPOSConnectPedido != null ) {
            threadPOSConnectPedido.filtroListaStatus = filtroListaStatus;
            threadPOSConnectPedido.filtroNumeroSerieTerminalPOS = filtroNumeroSerieTerminalPOS;
            threadPOSConnectPedido.filtroDtInicio = filtroDtInicio;
            threadPOSConnectPedido.filtroDtFim = filtroDtFim;
        }
    }

    /**
     * Formats the current date as dd/MM/yyyy in the JVM's default time zone, matching the field
     * mask.
     */
    private String obterDataDeHojeFormatada() {
        Calendar hoje = Calendar.getInstance();
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        return formato.format(hoje.getTime());
    }

    /**
     * Calendar.add carries into the larger fields. On the first day of a month this gives the last
     * day of the previous month, and on the first of January it gives a day in the previous year.
     */
    private String obterDataDeOntemFormatada() {
        Calendar ontem = Calendar.getInstance();
        ontem.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        return formato.format(ontem.getTime());
    }

    /**
     * Adds the status when the box is checked and removes one occurrence when it is not.
     * initFiltros calls this on a fresh list, and each click flips its box, so each status appears
     * in the list at most once.
     */
    private void adicionarRemoverEStatusPedidoPOSConnectFiltro(JCheckBox jCheckBox, EStatusPedidoPOSConnect statusPedidoPOSConnect) {
        if (jCheckBox.isSelected()) {
            filtroListaStatus.add(statusPedidoPOSConnect);
        } else {
            filtroListaStatus.remove(statusPedidoPOSConnect);
        }
    }


    @Override
    public void setQtdeRegistro() {
        int qtdPedidos = RegistryTableOrcamento.getTablePOSConnectPedido().getRowCount();
        int qtdPagamentos = RegistryTableOrcamento.getTablePOSConnectPagamento().getRowCount();
        jLabelQtdPedido.setText(String.valueOf(qtdPedidos));
        jLabelQtdPagamento.setText(String.valueOf(qtdPagamentos));

        jLabelTotalReceberValor.setText(String.valueOf(RegistryTableOrcamento.getTablePOSConnectPedido().getSomatorioValorReceber()));
        jLabelTotalRecebidoValor.setText(String.valueOf(RegistryTableOrcamento.getTablePOSConnectPedido().getSomatorioValorRecebido()));

        preencherLabelUltimaAtualizacao();
    }

    private void preencherLabelUltimaAtualizacao() {
        // Local date-time in the JVM's default zone, printed in 24-hour form as dd/MM/yyyy
        // HH:mm:ss.
        LocalDateTime agora = LocalDateTime.now();
        String agoraFormatado = agora.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        jLabelUltimaAtualizacaoValor.setText(agoraFormatado);
    }

    /**
     * Runs one status-update task for each marked order, in table order, then reloads once through
     * consultar. With no marked order it only reloads.
     */
    private void atualizarManualmenteStatusPedidoPOSSelecionado() {
        List<PedidoPOSConnect> listaPedidoPOSConnect = RegistryTableOrcamento.getTablePOSConnectPedido().getAll();

        for(PedidoPOSConnect pedidoPOSConnect : listaPedidoPOSConnect){
            if(pedidoPOSConnect.isSelecionado()) {
                String idPedidoPOSConnect = pedidoPOSConnect.getIdPedidoPOSConnect();
                new TaskAtualizarStatusPedidoPOSConnect(idPedidoPOSConnect, SwingUtilities.getWindowAncestor(this), String.format("Atualização do Pedido %s", idPedidoPOSConnect)).processa();
            }
        }

        consultar();
    }

    /**
     * Empties the registered order model before restarting the loader, so rows from earlier
     * filters do not remain. The payment model is left as it is.
     */
    public void consultar() {
        RegistryTableOrcamento.getTablePOSConnectPedido().clear();
        startThread();
    }

    /**
     * Acts only when exactly one order is marked, and only when its status is PENDENTE or plain
     * RECEBIDO. Every other status, including both divergence statuses, does nothing. A PENDENTE
     * order is removed after confirmation. A RECEBIDO order is refused with an alert while it has
     * a delivery code, and otherwise removed after a different confirmation.
     */
    private void removerPedidoDoPOSConnect() {
        if (isApenasUmSelecionado(RegistryTableOrcamento.getTablePOSConnectPedido().getQtdPedidosSelecionados())) {
            PedidoPOSConnect pedidoPOSConnectSelecionado = RegistryTableOrcamento.getTablePOSConnectPedido().obterPedidoPOSConnectSelecionado();

            if(isPedidoPOSConnectSelecionado(pedidoPOSConnectSelecionado)) {
                String idPedidoPOSConnect = pedidoPOSConnectSelecionado.getIdPedidoPOSConnect();
                if(isPedidoPOSConnectStatusPENDENTE(pedidoPOSConnectSelecionado)){
                    // Continues only when questiona returns true.
                    boolean continua = MensagemUtil.questiona((Window) SwingUtilities.getAncestorOfClass(Window.class, this), String.format("O lançamento não possui recebimento.\nAo baixá-lo a tele-entrega será desvinculada e permanecerá ativa.\nDeseja continuar"), 1);

                    if(continua){
                        try {
                            // The acting user is the logged-in one when RegistryGlobal holds both
                            // an access record and a user. Otherwise FrmValidaUsuarioSenha asks
                            // for credentials, and the task runs only on return status 1, using
                            // the user fetched from the server by that code.
                            if(RegistryGlobal.getAcessoSistema() != null && RegistryGlobal.getAcessoSistema().getUsuario() != null){
                                Usuario usuarioLogado = RegistryGlobal.getAcessoSistema().getUsuario();
                                new TaskRemoverPedidoDoPOSConnectPendente(idPedidoPOSConnect, String.valueOf(usuarioLogado.getCdUsu()), usuarioLogado.getNmUsu(), SwingUtilities.getWindowAncestor(this), String.format("Remoção do Pedido POS Connect %s", idPedidoPOSConnect)).processa();
                                consultar();
                            }else{
                                FrmValidaUsuarioSenha frm = new FrmValidaUsuarioSenha(null, true);
                                frm.setVisible(true);
                                if (frm.getReturnStatus() == 1) {
                                    Usuario usuarioSobreposicao = RegistryGlobal.getServerLogistica().getUsuarioById(frm.getUsuario().getCdUsu());
                                    new TaskRemoverPedidoDoPOSConnectPendente(idPedidoPOSConnect, String.valueOf(usuarioSobreposicao.getCdUsu()), usuarioSobreposicao.getNmUsu(), SwingUtilities.getWindowAncestor(this), String.format("Remoção do Pedido POS Connect %s", idPedidoPOSConnect)).processa();
                                    consultar();
                                }
                            }
                        } catch (Exception ex) {
                            UtilMessage.setCorCodeErro();
                            UtilMessage.owner().ShowMessage("Atenção", ex.getMessage());
                        }
                    }
                }else if(isPedidoPOSConnectStatusRECEBIDO(pedidoPOSConnectSelecionado)){
                    // Uses isPossuiTeleOrc, which checks only for null. A delivery code of 0
                    // counts as linked here, while desvincularEntrega treats 0 as unlinked.
                    if(isPossuiTeleOrc(pedidoPOSConnectSelecionado)){
                        MensagemUtil.alerta((Window) SwingUtilities.getAncestorOfClass(Window.class, this), String.format("<html>O lançamento já possui valores recebidos e está vinculado à uma tele-entrega.</html>\n<html>Realize a baixa da tele-entrega ou utilize a opção <b>%s</b> para a baixa dos lançamentos separadamente.</html>", jLabelAtalhoF8.getText()));
                    }else{
                        boolean continua = MensagemUtil.questiona((Window) SwingUtilities.getAncestorOfClass(Window.class, this), String.format("Esse lançamento possui recebimento e não está vinculado à uma tele-entrega.\nAo realizar a baixa não será lançado um título desse valor no controle de cartão.\nDeseja continuar"), 1);

                        if(continua){
                            try {
                                if(RegistryGlobal.getAcessoSistema() != null && RegistryGlobal.getAcessoSistema().getUsuario() != null){
                                    Usuario usuarioLogado = RegistryGlobal.getAcessoSistema().getUsuario();
                                    new TaskRemoverPedidoDoPOSConnectRecebido(idPedidoPOSConnect, String.valueOf(usuarioLogado.getCdUsu()), usuarioLogado.getNmUsu(), SwingUtilities.getWindowAncestor(this), String.format("Remoção do Pedido POS Connect %s", idPedidoPOSConnect)).processa();
                                    consultar();
                                }else{
                                    FrmValidaUsuarioSenha frm = new FrmValidaUsuarioSenha(null, true);
                                    frm.setVisible(true);
                                    if (frm.getReturnStatus() == 1) {
                                        Usuario usuarioSobreposicao = RegistryGlobal.getServerLogistica().getUsuarioById(frm.getUsuario().getCdUsu());
                                        new TaskRemoverPedidoDoPOSConnectRecebido(idPedidoPOSConnect, String.valueOf(usuarioSobreposicao.getCdUsu()), usuarioSobreposicao.getNmUsu(), SwingUtilities.getWindowAncestor(this), String.format("Remoção do Pedido POS Connect %s", idPedidoPOSConnect)).processa();
                                        consultar();
                                    }
                                }
                            } catch (Exception ex) {
                                UtilMessage.setCorCodeErro();
                                UtilMessage.owner().ShowMessage("Atenção", ex.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True for any non-null delivery code, zero included.
     */
    private static boolean isPossuiTeleOrc(PedidoPOSConnect pedidoPOSConnectSelecionado) {
        return pedidoPOSConnectSelecionado.getTeleOrcCdOrc() != null;
    }

    /**
     * Needs exactly one marked order with a delivery code above zero. A PENDENTE order goes to the
     * pending flow and any of the three received statuses to the received flow. BAIXADO or
     * CANCELADO does nothing. Both tasks are keyed by the delivery code, not by the POS Connect
     * order id.
     */
    private void desvincularEntrega() {
        if (isApenasUmSelecionado(RegistryTableOrcamento.getTablePOSConnectPedido().getQtdPedidosSelecionados())) {
            PedidoPOSConnect pedidoPOSConnectSelecionado = RegistryTableOrcamento.getTablePOSConnectPedido().obterPedidoPOSConnectSelecionado();

            if(isPedidoPOSConnectSelecionado(pedidoPOSConnectSelecionado)) {
                Integer teleOrcCdOrc = pedidoPOSConnectSelecionado.getTeleOrcCdOrc();

                // A null code or a code of 0 leads to the alert below.
                if(isPedidoPOSConnectComVinculoPedidoItec(teleOrcCdOrc)){
                    if(isPedidoPOSConnectStatusPENDENTE(pedidoPOSConnectSelecionado)){
                        questionaDesvinculaPedidoPOSConnectFluxoPendente(teleOrcCdOrc);
                    }else if(isPedidoPOSConnectStatusRECEBIDO(pedidoPOSConnectSelecionado) || isPedidoPOSConnectStatusRECEBIDOMENOR(pedidoPOSConnectSelecionado) || isPedidoPOSConnectStatusRECEBIDOMAIOR(pedidoPOSConnectSelecionado)){
                        questionaDesvinculaPedidoPOSConnectFluxoRecebidos(teleOrcCdOrc);
                    }
                }else{
                    MensagemUtil.alerta((Window) SwingUtilities.getAncestorOfClass(Window.class, this), String.format("<html>O Pedido POS Connect selecionado não possui vínculo com tele-entrega.</html>"));
                }
            }

        }
    }

    /**
     * After confirmation, runs TaskDesvincularPedidoPOSConnectPendente as the logged-in user or a
     * validated one, using the same rule as the removal actions, and reloads when it succeeds.
     */
    private void questionaDesvinculaPedidoPOSConnectFluxoPendente(Integer teleOrcCdOrc) {
        boolean continua = MensagemUtil.questiona((Window) SwingUtilities.getAncestorOfClass(Window.class, this), String.format("Esse lançamento não possui valores recebidos.\nAo desvincular ele será cancelado e retirado do terminal POS.\nDeseja continuar"), 1);

        if(continua){
            try {
                if(RegistryGlobal.getAcessoSistema() != null && RegistryGlobal.getAcessoSistema().getUsuario() != null){
                    Usuario usuarioLogado = RegistryGlobal.getAcessoSistema().getUsuario();
                    new TaskDesvincularPedidoPOSConnectPendente(teleOrcCdOrc, String.valueOf(usuarioLogado.getCdUsu()), usuarioLogado.getNmUsu(), SwingUtilities.getWindowAncestor(this), String.format("Desvinculo do Pedido POS Connect %s", teleOrcCdOrc)).processa();
                    consultar();
                }else{
                    FrmValidaUsuarioSenha frm = new FrmValidaUsuarioSenha(null, true);
                    frm.setVisible(true);
                    if (frm.getReturnStatus() == 1) {
                        Usuario usuarioSobreposicao = RegistryGlobal.getServerLogistica().getUsuarioById(frm.getUsuario().getCdUsu());
                        new TaskDesvincularPedidoPOSConnectPendente(teleOrcCdOrc, String.valueOf(usuarioSobreposicao.getCdUsu()), usuarioSobreposicao.getNmUsu(), SwingUtilities.getWindowAncestor(this), String.format("Desvinculo do Pedido POS Connect %s", teleOrcCdOrc)).processa();
                        consultar();
                    }
                }
            } catch (Exception ex) {
                UtilMessage.setCorCodeErro();
                UtilMessage.owner().ShowMessage("Atenção", ex.getMessage());
            }
        }
    }

    /**
     * Uses the same user and error handling as the pending flow, but runs
     * TaskDesvincularPedidoPOSConnectRecebido after a confirmation warning that the order must
     * then be settled separately.
     */
    private void questionaDesvinculaPedidoPOSConnectFluxoRecebidos(Integer teleOrcCdOrc) {
        boolean continua = MensagemUtil.questiona((Window) SwingUtilities.getAncestorOfClass(Window.class, this), String.format("Ao desvincular o lançamento da tele-entrega será necessário baixá-lo separadamente.\nDeseja continuar"), 1);

        if(continua){
            try {
                if(RegistryGlobal.getAcessoSistema() != null && RegistryGlobal.getAcessoSistema().getUsuario() != null){
                    Usuario usuarioLogado = RegistryGlobal.getAcessoSistema().getUsuario();
                    new TaskDesvincularPedidoPOSConnectRecebido(teleOrcCdOrc, String.valueOf(usuarioLogado.getCdUsu()), usuarioLogado.getNmUsu(), SwingUtilities.getWindowAncestor(this), String.format("Desvinculo do Pedido POS Connect %s", teleOrcCdOrc)).processa();
                    consultar();
                }else{
                    FrmValidaUsuarioSenha frm = new FrmValidaUsuarioSenha(null, true);
                    frm.setVisible(true);
                    if (frm.getReturnStatus() == 1) {
                        Usuario usuarioSobreposicao = RegistryGlobal.getServerLogistica().getUsuarioById(frm.getUsuario().getCdUsu());
                        new TaskDesvincularPedidoPOSConnectRecebido(teleOrcCdOrc, String.valueOf(usuarioSobreposicao.getCdUsu()), usuarioSobreposicao.getNmUsu(), SwingUtilities.getWindowAncestor(this), String.format("Desvinculo do Pedido POS Connect %s", teleOrcCdOrc)).processa();
                        consultar();
                    }
                }
            } catch (Exception ex) {
                UtilMessage.setCorCodeErro();
                UtilMessage.owner().ShowMessage("Atenção", ex.getMessage());
            }
        }
    }

    /**
     * Example: null or 0 gives false, and 42 gives true.
     */
    private static boolean isPedidoPOSConnectComVinculoPedidoItec(Integer teleOrcCdOrc) {
        return teleOrcCdOrc != null && teleOrcCdOrc > 0;
    }

    /**
     * Does not count marked orders itself. F7 is enabled only when exactly one order is marked,
     * and obterPedidoPOSConnectSelecionado supplies that order. The order is kept in the field
     * before the link form opens so the form can read it back. Only an order whose delivery code
     * is null can be linked.
     */
    private void vincularPedidoPOSConnectComPedidoItec() {
        pedidoPOSConnectSelecionado = RegistryTableOrcamento.getTablePOSConnectPedido().obterPedidoPOSConnectSelecionado();

        // When no order comes back, the method does nothing.
        if(isPedidoPOSConnectSelecionado(pedidoPOSConnectSelecionado)) {
            if(isPedidoPOSConnectSemVinculoComPedidoItec(pedidoPOSConnectSelecionado)){
                try {
                    // After openForm, the code takes the desktop's selected frame as the opened
                    // form. If that frame implements IFormCarregar, it is handed this panel so it
                    // can call the public getters.
                    OperationUtil.openForm(this.getDesktopPane(), FrmVincularPedidoPOSConnect.class);
                    JInternalFrame frm = this.getDesktopPane().getSelectedFrame();
                    if (frm instanceof IFormCarregar) {
                        ((IFormCarregar) frm).carregarDados(this);
                    }
                } catch (ClassNotFoundException | InstantiationException | IllegalAccessException |
                         PropertyVetoException e) {
                    UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(e);
                }
            }else{
                MensagemUtil.alerta((Window) SwingUtilities.getAncestorOfClass(Window.class, this), String.format("<html>O Pedido POS Connect selecionado já possui vínculo com Pedido Itec.</html>\n<html>Para prosseguir selecione um Pedido POS Connect que não possua vínculo com Pedido Itec.</html>"));
            }
        }
    }

    /**
     * Keeps only the PENDENTE orders from the marked list, and alerts when none remain. Otherwise
     * it stores the marked order codes and opens the change-POS form, handing it this panel the
     * same way as the link form. Example: two PENDENTE and one RECEBIDO marked proceeds, while a
     * single RECEBIDO raises the alert.
     */
    private void trocarPedidosDePOS() {
        List<PedidoPOSConnect> listaPedidoPOSConnectSelecionado = RegistryTableOrcamento.getTablePOSConnectPedido().obterListaPedidoPOSConnectSelecionado();

        removerPedidosPOSConnectComStatusDiferenteDePendente(listaPedidoPOSConnectSelecionado);

        if(isPossuiPedidoPOSConnectSelecionado(listaPedidoPOSConnectSelecionado)){
            // The codes come from the model's own marked set, which is computed separately from
            // the filtered list above.
            listaCdOrcSelecionado = RegistryTableOrcamento.getTablePOSConnectPedido().obterListaCdOrcSelecionado();

            try {
                OperationUtil.openForm(this.getDesktopPane(), FrmTrocarPedidoDePOS.class);
                JInternalFrame frm = this.getDesktopPane().getSelectedFrame();
                if (frm instanceof IFormCarregar) {
                    ((IFormCarregar) frm).carregarDados(this);
                }
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException |
                     PropertyVetoException e) {
                UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(e);
            }

        }else{
            MensagemUtil.alerta((Window) SwingUtilities.getAncestorOfClass(Window.class, this), String.format("<html>Para realizar a <b>Troca de POS</b> é necessário selecionar ao menos</html>\n<html>um Pedido POS Connect com <b>Status POS \"Pendente\"</b>.</html>"));
        }
    }

    /**
     * Collects first and removes after the loop, because removing from the list inside a for-each
     * would throw ConcurrentModificationException. removeAll drops every element equal to a
     * collected one and changes the caller's list in place.
     */
    private void removerPedidosPOSConnectComStatusDiferenteDePendente(List<PedidoPOSConnect> listaPedidoPOSConnectSelecionado) {
        List<PedidoPOSConnect> listaPedidoPOSConnectDiferente = new ArrayList<PedidoPOSConnect>();
        for(PedidoPOSConnect pedidoPOSConnect : listaPedidoPOSConnectSelecionado){
            if(!EStatusPedidoPOSConnect.PENDENTE.equals(pedidoPOSConnect.getStatusPedidoPOSConnect())){
                listaPedidoPOSConnectDiferente.add(pedidoPOSConnect);
            }
        }

        listaPedidoPOSConnectSelecionado.removeAll(listaPedidoPOSConnectDiferente);
    }

    private static boolean isPossuiPedidoPOSConnectSelecionado(List<PedidoPOSConnect> listaPedidoPOSConnectSelecionado) {
        return listaPedidoPOSConnectSelecionado != null && !listaPedidoPOSConnectSelecionado.isEmpty();
    }

    /**
     * The status checks below call getStatusPedidoPOSConnect on their argument, so callers use
     * this null test first.
     */
    private static boolean isPedidoPOSConnectSelecionado(PedidoPOSConnect pedidoPOSConnectSelecionado) {
        return pedidoPOSConnectSelecionado != null;
    }

    /**
     * Only null counts as unlinked here, so a code of 0 blocks linking even though
     * desvincularEntrega treats 0 as having no link.
     */
    private static boolean isPedidoPOSConnectSemVinculoComPedidoItec(PedidoPOSConnect pedidoPOSConnectSelecionado) {
        return pedidoPOSConnectSelecionado.getTeleOrcCdOrc() == null;
    }

    private static boolean isPedidoPOSConnectStatusRECEBIDO(PedidoPOSConnect pedidoPOSConnectSelecionado) {
        return EStatusPedidoPOSConnect.RECEBIDO.equals(pedidoPOSConnectSelecionado.getStatusPedidoPOSConnect());
    }

    private static boolean isPedidoPOSConnectStatusRECEBIDOMENOR(PedidoPOSConnect pedidoPOSConnectSelecionado) {
        return EStatusPedidoPOSConnect.RECEBIDO_DIVERGENCIA_MENOR.equals(pedidoPOSConnectSelecionado.getStatusPedidoPOSConnect());
    }

    private static boolean isPedidoPOSConnectStatusRECEBIDOMAIOR(PedidoPOSConnect pedidoPOSConnectSelecionado) {
        return EStatusPedidoPOSConnect.RECEBIDO_DIVERGENCIA_MAIOR.equals(pedidoPOSConnectSelecionado.getStatusPedidoPOSConnect());
    }

    private static boolean isPedidoPOSConnectStatusPENDENTE(PedidoPOSConnect pedidoPOSConnectSelecionado) {
        return EStatusPedidoPOSConnect.PENDENTE.equals(pedidoPOSConnectSelecionado.getStatusPedidoPOSConnect());
    }

    /**
     * Comparing an Integer with an int unboxes it, so a null count would throw
     * NullPointerException.
     */
    private static boolean isApenasUmSelecionado(Integer qtdPedidosSelecionados) {
        return qtdPedidosSelecionados == 1;
    }

    /**
     * Zero passes neither this check nor isApenasUmSelecionado, and the shortcut logic treats that
     * case as nothing marked.
     */
    private static boolean isMaisDeUmSelecionado(Integer qtdPedidosSelecionados) {
        return qtdPedidosSelecionados > 1;
    }

    /**
     * Read by the link form. It holds the order from the last F7, or null before the first one.
     */
    public PedidoPOSConnect getPedidoPOSConnectSelecionado() {
        return pedidoPOSConnectSelecionado;
    }

    /**
     * Read by the change-POS form. It stays null until F9 first finds a PENDENTE order.
     */
    public List<Integer> getListaCdOrcSelecionado() {
        return listaCdOrcSelecionado;
    }

    /**
     * Boolean.TRUE is unboxed to true for setEnabled.
     */
    private void habilitarJLabel(JLabel jLabel) {
        jLabel.setEnabled(Boolean.TRUE);
    }

    private void desabilitarJLabel(JLabel jLabel) {
        jLabel.setEnabled(Boolean.FALSE);
    }

    /**
     * Returns the order table itself, so child forms can work with its rows and selection
     * directly.
     */
    public JTable getjTablePedido() {
        return jTablePedido;
    }

}
