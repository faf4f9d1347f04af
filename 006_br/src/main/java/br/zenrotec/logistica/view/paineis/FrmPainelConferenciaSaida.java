/*
 * A desktop internal frame that follows orders and service orders through four tabs (Separados,
 * Saida, Em trânsito and Entregues). Each tab is backed by a table model kept in
 * RegistryTableOrcamento or RegistryTableOrdemServico, so that other forms and threads work on the
 * same instances. Showing the frame builds fresh models, wires their sorters and renderers, and
 * creates one refresh thread per tab; startThread stops all four and starts only the one for the
 * selected tab, and they all share progressBar. Operators move records forward with double-clicks,
 * Enter/Space and function keys routed through execComando. The Em trânsito tab adds deliverer and
 * POS status filters that re-query the server, plus a POS Connect panel filled from the selected
 * order.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.core.enums.ETipoOrigem;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.logistica.interfaces.IThreadComando;
import br.zenrotec.core.interfaces.IWaitTaskListener;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.TableRotas;
import br.zenrotec.core.tablemodels.combos.ComboEntregadores;
import br.zenrotec.core.tablemodels.combos.ComboItemGeneric;
import br.zenrotec.core.tablemodels.combos.ItemGeneric;
import br.zenrotec.core.tablemodels.entregadores.TableEntregadorDisponivel;
import br.zenrotec.core.tablemodels.entregadores.TableEntregadorEmTransito;
import br.zenrotec.core.tablemodels.orcamentos.TableConferido;
import br.zenrotec.core.tablemodels.orcamentos.TableEmTransito;
import br.zenrotec.core.tablemodels.orcamentos.TableEntregue;
import br.zenrotec.core.tablemodels.orcamentos.TableSeparado;
import br.zenrotec.core.tablemodels.ordemservicos.TableConferidoOs;
import br.zenrotec.core.tablemodels.ordemservicos.TableEmTransitoOs;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.UtilTable;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.LinxIOConfig;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.PedidoEtapa;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.posconnect.configuracao.ConfiguracaoPOSConnect;
import br.zenrotec.entidades.posconnect.enums.EStatusPagamentoPOSConnect;
import br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.entidades.posconnect.terminal.TerminalPOS;
import br.zenrotec.logistica.enuns.ETipoDocumento;
import br.zenrotec.logistica.evento.TableQtdeRegistro;
import br.zenrotec.logistica.evento.theads.ThreadInternalFrameEvent;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.interfaces.ITableQtdeRegistro;
import br.zenrotec.logistica.posconnect.task.TaskAtualizarStatusPedidoPOSConnect;
import br.zenrotec.logistica.posconnect.task.TaskConfiguracaoPOSConnect;
import br.zenrotec.logistica.task.TaskConsultaPnlEntDisponivel;
import br.zenrotec.logistica.task.TaskConsultaPnlMotTransito;
import br.zenrotec.logistica.task.TaskConsultaPnlRotasSaida;
import br.zenrotec.logistica.task.TaskOrc;
import br.zenrotec.logistica.threads.ThreadConferido;
import br.zenrotec.logistica.threads.ThreadEmTransito;
import br.zenrotec.logistica.threads.ThreadEntregue;
import br.zenrotec.logistica.threads.ThreadSeparado;
import br.zenrotec.logistica.util.OperationUtil;
import br.zenrotec.logistica.util.RegistryTableEntregador;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.util.RegistryTableOrdemServico;
import br.zenrotec.logistica.util.Util;
import br.zenrotec.logistica.util.render.ColorRendererControlado;
import br.zenrotec.logistica.view.FrmEntrega;
import br.zenrotec.logistica.view.FrmMotociclistaRetorno;
import br.zenrotec.logistica.view.FrmPendenciaOfSeparado;
import br.zenrotec.logistica.view.FrmSaida;
import br.zenrotec.logistica.view.FrmValidaUsuarioCaixa;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.Rota;

import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * Implements three interfaces: execComando and initForm for IFormComando, startThread and
 * stopAllTreads for IThreadComando, and setQtdeRegistro for ITableQtdeRegistro, which the
 * TableQtdeRegistro objects handed to every tab model are built around.
 */
@SuppressWarnings({"unused", "unchecked"})
public class FrmPainelConferenciaSaida extends JInternalFrame implements IFormComando, IThreadComando, ITableQtdeRegistro {

    // One refresh thread per tab, created by initThreads and driven only through start and stop.
    // These fields stay null until the frame is first shown, which is why startThread checks
    // isThreadCreated before touching any of them.
    private ThreadConferido threadConferido = null;
    private ThreadEmTransito threadEmTransito = null;
    private ThreadSeparado threadSeparado = null;
    private ThreadEntregue threadEntregue = null;
    // Becomes true in initThreads. Until then startThread does nothing, because stopAllTreads
    // would otherwise call stop on thread fields that are still null; tab changes that happen
    // earlier therefore only reload the combos.
    private boolean isThreadCreated = false;
    // Sorter read by filtrarRotas for the route filter. carregarDados builds it on the conferred
    // model and then installs rowSorterConferido on the same table immediately afterwards, so the
    // two sorters wrap the same TableConferido.
    private TableRowSorter<TableConferido> sorter = null;
    // Sorter used by the origin filter on the Saida tab. It is null until carregarDados creates
    // it, and jCbxOrigemConferidoItemStateChanged checks for null so combo events fired during
    // construction are ignored.
    private TableRowSorter<TableConferido> rowSorterConferido = null;
    // Sorter used by the origin filter on the Separados tab, rebuilt by getDadosSeparado each time
    // a new TableSeparado is installed. It is null before that, which
    // jCbxOrigemSeparadoItemStateChanged checks.
    private TableRowSorter<TableSeparado> rowSorterSeparado = null;
    // Company parameters are taken from RegistryConfig once, when the frame is constructed. They
    // gate the SEFAZ check in moverToConferido and both POS Connect steps of initForm, where only
    // the value 1 of getLiberaAcessoPosConnect enables POS features.
    private final ParEmpresa parEmpresa = RegistryConfig.getParamEmpresa();
    // Stage and order code handed in by the second constructor. Each Buscar pedido handler uses it
    // once and then sets it back to null, so later hovers or clicks on the labels do nothing until
    // a new frame is opened with another stage.
    private PedidoEtapa pedidosEtapa;
    private Timer singleClickTimer;

    /**
     * Creates new form FrmPainelConferenciaSaida
     */
    public FrmPainelConferenciaSaida() {
        // initComponents must run first: initForm and every line below read components that it
        // creates.
        initComponents();
        Util.setIcone(this);
        // The frame listener is built around this form, the same object that exposes startThread
        // and stopAllTreads through IThreadComando.
        this.addInternalFrameListener(new ThreadInternalFrameEvent(this));
        // initForm is called while the threads are still null, so any tab event it causes only
        // reloads combos. It also loads the POS Connect configuration and may remove the POS panel
        // from the Em trânsito tab.
        initForm();
        // Keys in a component's forward traversal set are consumed for focus movement and never
        // reach its key listeners. This set, taken from RegistryGlobal.backupEnterBotao(),
        // therefore decides which keys jtxEmTransitoNumPedidoKeyPressed can actually see.
        jtxEmTransitoNumPedido.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, RegistryGlobal.backupEnterBotao());
        // All four search labels start hidden; only posicionaEtapaRegistro makes one visible, and
        // only for the stage given to the second constructor.
        jlSeparadosBuscarPedido.setVisible(false);
        jlSaidaBuscarPedido.setVisible(false);
        jlTransitoBuscarPedido.setVisible(false);
        jlEntreguesBuscarPedido.setVisible(false);
    }

    // Opens the panel focused on one order at one stage. The frame is added to the desktop and
    // shown before pedidosEtapa is stored, so the data load and thread start run by setVisible see
    // pedidosEtapa as null; the stage is applied afterwards.
    public FrmPainelConferenciaSaida(PedidoEtapa pedidosEtapa, JDesktopPane jdPane) {
        this();
        jdPane.add(this);
        this.setVisible(true);
        this.pedidosEtapa = pedidosEtapa;
        // Each label starts as "Buscar pedido: ", which is 15 characters, and gets the order code
        // appended; for code 4521 the text becomes "Buscar pedido: 4521". abrirJanelaRetorno
        // relies on that length and extracts the code with substring(15).
        jlSeparadosBuscarPedido.setText(jlSeparadosBuscarPedido.getText() + pedidosEtapa.getCdOrc());
        jlSaidaBuscarPedido.setText(jlSaidaBuscarPedido.getText() + pedidosEtapa.getCdOrc());
        jlTransitoBuscarPedido.setText(jlTransitoBuscarPedido.getText() + pedidosEtapa.getCdOrc());
        jlEntreguesBuscarPedido.setText(jlEntreguesBuscarPedido.getText() + pedidosEtapa.getCdOrc());
        // Selecting a different tab fires jTpnSaidaStateChanged, which restarts the thread for
        // that tab and reloads the combos. If the stage maps to tab 0, which is already selected,
        // no change event fires.
        posicionaEtapaRegistro();
        // Clears the POS panel again after the tab switch, leaving its buttons disabled until a
        // row of the transit table is selected.
        limparPainelDetalhesPedidoPOS();
        bloquearEdicaoCamposPainelDetalhesPedidoPOS();
    }

    // Every call with true reloads all tables and builds four new threads, not only the first
    // call; hiding the frame does nothing extra. carregarDados runs before initThreads, so the
    // registries already hold the new models when the first thread starts.
    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        if (aFlag) {
            carregarDados();
            initThreads();
        }
    }

    // The three POS text fields are display-only; preencherPainelDetalhePOSConnect writes them and
    // limparPainelDetalhesPedidoPOS empties them.
    private void bloquearEdicaoCamposPainelDetalhesPedidoPOS() {
        jTextFieldCartao.setEditable(false);
        jTextFieldCartaoPOS.setEditable(false);
        jTextFieldTerminalPOS.setEditable(false);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jTpnSaida = new JTabbedPane();
        jPanel1 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jtbSeparados = new JTable();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel14 = new JLabel();
        jlbQtdeSeparados = new JLabel();
        jLabel1 = new JLabel();
        jLabel9 = new JLabel();
        jCbxOrigemSeparado = new JComboBox<>();
        jlSeparadosBuscarPedido = new JLabel();
        jPanel2 = new JPanel();
        jPnlLista = new JPanel();
        jScrollPane6 = new JScrollPane();
        jtbPedidosConferidos = new JTable();
        jLabel8 = new JLabel();
        jCbxOrigemConferido = new JComboBox<>();
        jlSaidaBuscarPedido = new JLabel();
        jLabel20 = new JLabel();
        jlbQtdeSaida = new JLabel();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        jLabel5 = new JLabel();
        jTabbedPane1 = new JTabbedPane();
        jPanel5 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jtbMotoqueiroDisponiveis = new JTable();
        jPanel6 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jtbMotoqueiroEmTransito = new JTable();
        jPanel7 = new JPanel();
        jScrollPane8 = new JScrollPane();
        jtblRotas = new JTable();
        jPnlLista1 = new JPanel();
        jScrollPane9 = new JScrollPane();
        jtbOrdemServicoConferidos = new JTable();
        jPanel3 = new JPanel();
        jScrollPane4 = new JScrollPane();
        jtbEmTransito = new JTable();
        jLabel13 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jlbQtdeTransito = new JLabel();
        jLabel4 = new JLabel();
        jtxEmTransitoNumPedido = new JTextField();
        jScrollPane7 = new JScrollPane();
        jTblOrdemServicoEmTransito = new JTable();
        jLabel6 = new JLabel();
        jLabel3 = new JLabel();
        jCbxEntregadores = new JComboBox();
        jlTransitoBuscarPedido = new JLabel();
        jPanelDetalhesPedido = new JPanel();
        jLabelPOSConnect = new JLabel();
        jLabelValorReceber = new JLabel();
        jTextFieldCartao = new JTextField();
        jLabelValorRecebido = new JLabel();
        jTextFieldCartaoPOS = new JTextField();
        jLabelSituacao = new JLabel();
        jLabelStatus = new JLabel();
        jTextFieldTerminalPOS = new JTextField();
        jLabelUltimaConsulta = new JLabel();
        jLabelDataUltimaConsulta = new JLabel();
        jButtonAtualizarStatus = new JButton();
        jButtonDetalhar = new JButton();
        jLabelTerminalPOS = new JLabel();
        jLabelFiltroStatusPOS = new JLabel();
        jCbxFiltroStatusPOS = new JComboBox<>();
        jPanel4 = new JPanel();
        jScrollPane5 = new JScrollPane();
        jtbEntregues = new JTable();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jlbQtdeEntregue = new JLabel();
        jLabel2 = new JLabel();
        jlEntreguesBuscarPedido = new JLabel();
        progressBar = new JProgressBar();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Conferência e saída");
        setRequestFocusEnabled(false);
        // Asks for the frame to become the selected internal frame. A vetoed selection is only
        // printed and construction continues.
        try {
            setSelected(true);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }
        // Every tab switch goes through jTpnSaidaStateChanged, which restarts the per-tab thread
        // and rebuilds all combos, including a server query for deliverers.
        jTpnSaida.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTpnSaidaStateChanged(evt);
            }
        });

        // Placeholder model with four empty rows and no columns. getDadosSeparado replaces it with
        // the registry TableSeparado before renderizerTabelas reads any column.
        jtbSeparados.setModel(new DefaultTableModel(new Object [][] {
            {},
            {},
            {},
            {}
        }, new String [] {

        }));
        // Column reordering is disabled, so view columns stay in model order. The fixed column
        // indexes used by renderizerTabelas and by the origin filter on column 5 depend on that
        // order.
        jtbSeparados.getTableHeader().setReorderingAllowed(false);
        jtbSeparados.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jtbSeparadosMouseClicked(evt);
            }
        });
        jScrollPane3.setViewportView(jtbSeparados);

        // Opaque red swatch used as the legend for the "Pedido com produto controlado" text beside
        // it; the same legend is repeated on the Saida, Em trânsito and Entregues tabs.
        jLabel11.setBackground(new java.awt.Color(255, 51, 51));
        jLabel11.setOpaque(true);

        jLabel12.setText("Pedido com produto controlado");

        jLabel14.setText("Quantidade de registros : ");

        jlbQtdeSeparados.setHorizontalAlignment(SwingConstants.RIGHT);
        jlbQtdeSeparados.setText("jlbQtdeSeparados");

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        // Hint text only; the F9 and F5 keys are handled in execComando, not by this label.
        jLabel1.setText("[F9] - Pendencia  [F5] - Atualizar dados");

        jLabel9.setText("Filtro");

        jCbxOrigemSeparado.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCbxOrigemSeparadoItemStateChanged(evt);
            }
        });

        jlSeparadosBuscarPedido.setForeground(new java.awt.Color(255, 0, 0));
        jlSeparadosBuscarPedido.setText("Buscar pedido: ");
        // The search runs when the mouse enters the label, not on a click. It only has an effect
        // while pedidosEtapa is set.
        jlSeparadosBuscarPedido.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jlSeparadosBuscarPedidoMouseEntered(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 1130, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 669, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel14)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jlbQtdeSeparados))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCbxOrigemSeparado, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
                .addGap(26, 26, 26)
                .addComponent(jlSeparadosBuscarPedido)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(jCbxOrigemSeparado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlSeparadosBuscarPedido))
                .addGap(5, 5, 5)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 513, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jlbQtdeSeparados, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel11, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Tab order defines the indexes used throughout: 0 Separados, 1 Saida, 2 Em trânsito, 3
        // Entregues. startThread, posicionaEtapaRegistro and the function-key actions all compare
        // against these numbers.
        jTpnSaida.addTab("Separados", jPanel1);

        jPnlLista.setBorder(BorderFactory.createTitledBorder("Pedidos conferidos"));

        jtbPedidosConferidos.setModel(new DefaultTableModel(new Object [][] {
            {},
            {},
            {},
            {}
        }, new String [] {

        }));
        // A double-click moves the selected conferred order to the Saida form; any click also
        // consumes a pending SAÍDA search.
        jtbPedidosConferidos.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jtbPedidosConferidosMouseClicked(evt);
            }
        });
        // Enter and Space act like a double-click and move the selected conferred order to the
        // Saida form.
        jtbPedidosConferidos.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtbPedidosConferidosKeyPressed(evt);
            }
        });
        jScrollPane6.setViewportView(jtbPedidosConferidos);

        jLabel8.setText("Filtro");

        jCbxOrigemConferido.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCbxOrigemConferidoItemStateChanged(evt);
            }
        });

        jlSaidaBuscarPedido.setForeground(new java.awt.Color(255, 0, 0));
        jlSaidaBuscarPedido.setText("Buscar pedido: ");
        // Hover-triggered search for the SAÍDA stage, mirroring the Separados label.
        jlSaidaBuscarPedido.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jlSaidaBuscarPedidoMouseEntered(evt);
            }
        });

        GroupLayout jPnlListaLayout = new GroupLayout(jPnlLista);
        jPnlLista.setLayout(jPnlListaLayout);
        jPnlListaLayout.setHorizontalGroup(
            jPnlListaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane6, GroupLayout.DEFAULT_SIZE, 1098, Short.MAX_VALUE)
            .addGroup(jPnlListaLayout.createSequentialGroup()
                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCbxOrigemConferido, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jlSaidaBuscarPedido)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPnlListaLayout.setVerticalGroup(
            jPnlListaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPnlListaLayout.createSequentialGroup()
                .addGroup(jPnlListaLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(jCbxOrigemConferido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jlSaidaBuscarPedido))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane6, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE))
        );

        jLabel20.setText("Quantidade de registros : ");
        jLabel20.setVerticalTextPosition(SwingConstants.BOTTOM);

        jlbQtdeSaida.setHorizontalAlignment(SwingConstants.RIGHT);
        jlbQtdeSaida.setText("jlbQtdeSaida");
        jlbQtdeSaida.setVerticalTextPosition(SwingConstants.BOTTOM);

        jLabel21.setText("Pedido com produto controlado");

        jLabel22.setBackground(new java.awt.Color(255, 51, 51));
        jLabel22.setOpaque(true);

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setText("[F6] - Reg. saida    [F12] - Entregar Pedido  [F5] - Atualizar dados");
        jLabel5.setVerticalTextPosition(SwingConstants.BOTTOM);

        // Any click on the courier tab strip re-queries both courier lists, whichever tab was
        // clicked.
        jTabbedPane1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTabbedPane1MouseClicked(evt);
            }
        });

        jPanel5.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        jtbMotoqueiroDisponiveis.setModel(new DefaultTableModel(new Object [][] {
            {},
            {},
            {},
            {}
        }, new String [] {

        }));
        // A double-click on an available courier opens FrmSaida loaded with that courier.
        jtbMotoqueiroDisponiveis.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jtbMotoqueiroDisponiveisMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jtbMotoqueiroDisponiveis);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab("Motoqueiros disponiveis", jPanel5);

        jPanel5.getAccessibleContext().setAccessibleName("");

        jtbMotoqueiroEmTransito.setModel(new DefaultTableModel(new Object [][] {
            {},
            {},
            {},
            {}
        }, new String [] {

        }));
        // A double-click on a courier in transit opens the courier return dialog for that courier.
        jtbMotoqueiroEmTransito.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jtbMotoqueiroEmTransitoMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(jtbMotoqueiroEmTransito);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 546, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Motoqueiros em transito", jPanel6);

        jPanel7.setBorder(BorderFactory.createTitledBorder("Rotas"));

        jtblRotas.setModel(new DefaultTableModel(new Object [][] {
            {},
            {},
            {},
            {}
        }, new String [] {

        }));
        // A single click filters by the clicked route; a double-click selects every route and
        // removes the route restriction (see trataCliqueRotas).
        jtblRotas.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jtblRotasMouseClicked(evt);
            }
        });
        jScrollPane8.setViewportView(jtblRotas);

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane8, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane8, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );

        jPnlLista1.setBorder(BorderFactory.createTitledBorder("Ordens de serviços conferidos"));

        jtbOrdemServicoConferidos.setModel(new DefaultTableModel(new Object [][] {
            {},
            {},
            {},
            {}
        }, new String [] {

        }));
        // Service orders use the same move as orders, with ETipoDocumento.ORDEM_SERVICO selecting
        // the service-order tables.
        jtbOrdemServicoConferidos.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jtbOrdemServicoConferidosMouseClicked(evt);
            }
        });
        jtbOrdemServicoConferidos.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtbOrdemServicoConferidosKeyPressed(evt);
            }
        });
        jScrollPane9.setViewportView(jtbOrdemServicoConferidos);

        GroupLayout jPnlLista1Layout = new GroupLayout(jPnlLista1);
        jPnlLista1.setLayout(jPnlLista1Layout);
        jPnlLista1Layout.setHorizontalGroup(
            jPnlLista1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane9, GroupLayout.Alignment.TRAILING)
        );
        jPnlLista1Layout.setVerticalGroup(
            jPnlLista1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane9, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel21)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 708, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel20)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jlbQtdeSaida)
                        .addGap(4, 4, 4))
                    .addComponent(jPnlLista, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 571, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPnlLista1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jTabbedPane1)
                    .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(5, 5, 5)
                .addComponent(jPnlLista, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPnlLista1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabel20, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel21, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel22, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jlbQtdeSaida, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(5, 5, 5))
        );

        jTabbedPane1.getAccessibleContext().setAccessibleName("Motoqueiros em transito");

        // Tab index 1; abrirJanelaSaida and abrirJanelaEntregaSemSaida select or require this
        // index.
        jTpnSaida.addTab("Saida", jPanel2);

        jtbEmTransito.setModel(new DefaultTableModel(new Object [][] {
            {},
            {},
            {},
            {}
        }, new String [] {

        }));
        // A double-click on an in-transit order opens the courier return dialog, as do Enter,
        // Space and F8.
        jtbEmTransito.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jtbEmTransitoMouseClicked(evt);
            }
        });
        jtbEmTransito.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtbEmTransitoKeyPressed(evt);
            }
        });
        jScrollPane4.setViewportView(jtbEmTransito);

        jLabel13.setBackground(new java.awt.Color(255, 51, 51));
        jLabel13.setOpaque(true);

        jLabel15.setText("Pedido com produto controlado");

        jLabel16.setText("Quantidade de registros : ");

        jlbQtdeTransito.setHorizontalAlignment(SwingConstants.RIGHT);
        jlbQtdeTransito.setText("jlbQtdeTransito");

        jLabel4.setText("Numero do pedido");

        // Designer placeholder text; initForm empties it before the frame is shown.
        jtxEmTransitoNumPedido.setText("jtxEmTransitoNumPedido");
        // Typing an order number and confirming locates that order in the transit table.
        jtxEmTransitoNumPedido.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jtxEmTransitoNumPedidoKeyPressed(evt);
            }
        });

        jTblOrdemServicoEmTransito.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jTblOrdemServicoEmTransito.getTableHeader().setReorderingAllowed(false);
        // A double-click on an in-transit service order opens the return dialog with the courier
        // of that service order.
        jTblOrdemServicoEmTransito.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTblOrdemServicoEmTransitoMouseClicked(evt);
            }
        });
        jTblOrdemServicoEmTransito.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTblOrdemServicoEmTransitoKeyPressed(evt);
            }
        });
        jScrollPane7.setViewportView(jTblOrdemServicoEmTransito);

        jLabel6.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel6.setText("[F8] - Reg. retorno pedido  [F7] - Código de Rastreio  [F5] - Atualizar dados");

        jLabel3.setText("Entregador");

        // Holds Entregador items from the server, or the single text "Nenhum registro encontrado"
        // when the query returns nothing usable. carregarPedidosEmTransitoFiltrados handles both
        // cases.
        jCbxEntregadores.setToolTipText("<html><b>Entregadores dos pedidos abaixo.</b></html>");
        jCbxEntregadores.setName(""); // NOI18N
        // Only the SELECTED half of an item change re-queries, so one change of choice causes one
        // query, not two.
        jCbxEntregadores.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCbxEntregadoresItemStateChanged(evt);
            }
        });

        jlTransitoBuscarPedido.setForeground(new java.awt.Color(255, 0, 0));
        jlTransitoBuscarPedido.setText("Buscar pedido: ");
        // Hover-triggered search for the EM TRÂNSITO stage. Unlike the others, its handler does
        // not empty the label texts.
        jlTransitoBuscarPedido.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jlTransitoBuscarPedidoMouseEntered(evt);
            }
        });

        // POS Connect detail panel for the selected in-transit order.
        // carregarPainelDetalhesPedidoPOSConnect removes it, with the status filter, when the
        // company has no POS access.
        jPanelDetalhesPedido.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        jLabelPOSConnect.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        jLabelPOSConnect.setText("POS CONNECT");

        jLabelValorReceber.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabelValorReceber.setText("Valor a Receber Cartão/PIX");

        jLabelValorRecebido.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabelValorRecebido.setText("Valor Recebido POS Connect");

        jLabelSituacao.setText("Situação:");

        jLabelStatus.setText("Situação");

        jLabelUltimaConsulta.setText("Última Consulta:");

        // Designer placeholder for the last query date; limparPainelDetalhesPedidoPOS empties it
        // during initForm.
        jLabelDataUltimaConsulta.setText("99/99/9999 99:99:99");

        jButtonAtualizarStatus.setText("Atualizar Status");
        // Asks the POS service for a fresh status of the selected order's POS request, then
        // restarts the transit thread.
        jButtonAtualizarStatus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAtualizarStatusActionPerformed(evt);
            }
        });

        jButtonDetalhar.setText("Detalhar");

        jLabelTerminalPOS.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabelTerminalPOS.setText("Terminal POS");

        GroupLayout jPanelDetalhesPedidoLayout = new GroupLayout(jPanelDetalhesPedido);
        jPanelDetalhesPedido.setLayout(jPanelDetalhesPedidoLayout);
        jPanelDetalhesPedidoLayout.setHorizontalGroup(
            jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDetalhesPedidoLayout.createSequentialGroup()
                .addGap(51, 51, 51)
                .addComponent(jLabelPOSConnect)
                .addGap(41, 41, 41)
                .addGroup(jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelDetalhesPedidoLayout.createSequentialGroup()
                        .addGroup(jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelDetalhesPedidoLayout.createSequentialGroup()
                                .addGroup(jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jLabelValorReceber, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jTextFieldCartao, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(jTextFieldCartaoPOS)
                                    .addComponent(jLabelValorRecebido)))
                            .addComponent(jLabelTerminalPOS, GroupLayout.DEFAULT_SIZE, 370, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelDetalhesPedidoLayout.createSequentialGroup()
                                .addComponent(jLabelUltimaConsulta)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelDataUltimaConsulta, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE))
                            .addGroup(jPanelDetalhesPedidoLayout.createSequentialGroup()
                                .addComponent(jLabelSituacao, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelStatus, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addGroup(jPanelDetalhesPedidoLayout.createSequentialGroup()
                        .addComponent(jTextFieldTerminalPOS, GroupLayout.PREFERRED_SIZE, 361, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButtonAtualizarStatus, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(jButtonDetalhar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(74, 74, 74))
        );
        jPanelDetalhesPedidoLayout.setVerticalGroup(
            jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDetalhesPedidoLayout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addGroup(jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelDetalhesPedidoLayout.createSequentialGroup()
                        .addGroup(jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabelValorReceber)
                            .addComponent(jLabelValorRecebido))
                        .addGroup(jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelDetalhesPedidoLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jTextFieldCartao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jTextFieldCartaoPOS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabelSituacao)
                                    .addComponent(jLabelStatus))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanelDetalhesPedidoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelUltimaConsulta)
                                        .addComponent(jLabelDataUltimaConsulta))
                                    .addComponent(jLabelTerminalPOS)))
                            .addGroup(jPanelDetalhesPedidoLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addComponent(jLabelPOSConnect)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldTerminalPOS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelDetalhesPedidoLayout.createSequentialGroup()
                        .addGap(19, 19, 19)
                        .addComponent(jButtonAtualizarStatus)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDetalhar)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabelFiltroStatusPOS.setText("Status POS");

        jCbxFiltroStatusPOS.setToolTipText("<html><b>Status POS dos pedidos abaixo.</b></html>");
        jCbxFiltroStatusPOS.setName(""); // NOI18N
        // Like the deliverer combo, only the SELECTED event re-queries the transit lists.
        jCbxFiltroStatusPOS.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jCbxFiltroStatusPOSItemStateChanged(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 671, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel16)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jlbQtdeTransito))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxEmTransitoNumPedido, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCbxEntregadores, GroupLayout.PREFERRED_SIZE, 348, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jlTransitoBuscarPedido)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabelFiltroStatusPOS)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCbxFiltroStatusPOS, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
            .addComponent(jScrollPane7, GroupLayout.DEFAULT_SIZE, 1130, Short.MAX_VALUE)
            .addComponent(jScrollPane4)
            .addComponent(jPanelDetalhesPedido, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jCbxEntregadores, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(jlTransitoBuscarPedido)
                        .addComponent(jLabelFiltroStatusPOS)
                        .addComponent(jCbxFiltroStatusPOS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jtxEmTransitoNumPedido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelDetalhesPedido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane7, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16)
                    .addComponent(jlbQtdeTransito)
                    .addComponent(jLabel6))
                .addContainerGap())
        );

        // Tab index 2. F7, F8 and the courier return dialogs switch to this tab before acting.
        jTpnSaida.addTab("Em trânsito", jPanel3);

        jtbEntregues.setModel(new DefaultTableModel(new Object [][] {
            {},
            {},
            {},
            {}
        }, new String [] {

        }));
        jScrollPane5.setViewportView(jtbEntregues);

        jLabel17.setBackground(new java.awt.Color(255, 51, 51));
        jLabel17.setOpaque(true);

        jLabel18.setText("Pedido com produto controlado");

        jLabel19.setText("Quantidade de registros : ");

        jlbQtdeEntregue.setHorizontalAlignment(SwingConstants.RIGHT);
        jlbQtdeEntregue.setText("jlbQtdeEntregue");

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel2.setText("[F5] - Atualizar dados");

        jlEntreguesBuscarPedido.setForeground(new java.awt.Color(255, 0, 0));
        jlEntreguesBuscarPedido.setText("Buscar pedido: ");
        // Hover-triggered search for the ENTREGUES stage.
        jlEntreguesBuscarPedido.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jlEntreguesBuscarPedidoMouseEntered(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 1130, Short.MAX_VALUE)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                        .addGap(368, 368, 368)
                        .addComponent(jLabel19)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jlbQtdeEntregue))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jlEntreguesBuscarPedido)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlEntreguesBuscarPedido)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 533, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18)
                    .addComponent(jLabel19)
                    .addComponent(jlbQtdeEntregue)
                    .addComponent(jLabel2))
                .addContainerGap())
        );

        // Tab index 3, which has only the refresh thread and the search label.
        jTpnSaida.addTab("Entregues", jPanel4);

        // Single progress bar shared by all four refresh threads, passed to each of them in
        // initThreads.
        progressBar.setFont(new java.awt.Font("Trebuchet MS", 0, 10)); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTpnSaida)
            .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jTpnSaida)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    //<editor-fold defaultstate="collapsed" desc="Definição de Variáveis">//GEN-BEGIN:variables
    private JButton jButtonAtualizarStatus;
    private JButton jButtonDetalhar;
    // Raw type because the combo holds either Entregador objects or a plain String placeholder.
    private JComboBox jCbxEntregadores;
    // Holds EStatusPedidoPOSConnect values and starts with no selection, which
    // carregarPedidosEmTransitoFiltrados turns into status code 0.
    private JComboBox jCbxFiltroStatusPOS;
    private JComboBox jCbxOrigemConferido;
    private JComboBox jCbxOrigemSeparado;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabelDataUltimaConsulta;
    private JLabel jLabelFiltroStatusPOS;
    private JLabel jLabelPOSConnect;
    private JLabel jLabelSituacao;
    private JLabel jLabelStatus;
    private JLabel jLabelTerminalPOS;
    private JLabel jLabelUltimaConsulta;
    private JLabel jLabelValorReceber;
    private JLabel jLabelValorRecebido;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanelDetalhesPedido;
    private JPanel jPnlLista;
    private JPanel jPnlLista1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JScrollPane jScrollPane8;
    private JScrollPane jScrollPane9;
    private JTabbedPane jTabbedPane1;
    private JTable jTblOrdemServicoEmTransito;
    private JTextField jTextFieldCartao;
    private JTextField jTextFieldCartaoPOS;
    private JTextField jTextFieldTerminalPOS;
    private JTabbedPane jTpnSaida;
    private JLabel jlEntreguesBuscarPedido;
    private JLabel jlSaidaBuscarPedido;
    private JLabel jlSeparadosBuscarPedido;
    private JLabel jlTransitoBuscarPedido;
    private JLabel jlbQtdeEntregue;
    private JLabel jlbQtdeSaida;
    private JLabel jlbQtdeSeparados;
    private JLabel jlbQtdeTransito;
    private JTable jtbEmTransito;
    private JTable jtbEntregues;
    private JTable jtbMotoqueiroDisponiveis;
    private JTable jtbMotoqueiroEmTransito;
    private JTable jtbOrdemServicoConferidos;
    private JTable jtbPedidosConferidos;
    private JTable jtbSeparados;
    private JTable jtblRotas;
    private JTextField jtxEmTransitoNumPedido;
    private JProgressBar progressBar;
    // End of variables declaration//GEN-END:variables

    private void jtbSeparadosMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jtbSeparadosMouseClicked
        // Only a double-click starts the move to conferred. It asks for a user login first, so
        // single clicks just select.
        if (evt.getClickCount() == 2) {
            moverToConferido();
        }
    }//GEN-LAST:event_jtbSeparadosMouseClicked

    private void jtbPedidosConferidosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtbPedidosConferidosKeyPressed
        // Enter and Space do the same as a double-click on this table.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_SPACE) {
            moverToSaida(ETipoDocumento.PEDIDO);
        }
    }//GEN-LAST:event_jtbPedidosConferidosKeyPressed

    private void jtbPedidosConferidosMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jtbPedidosConferidosMouseClicked
        // A double-click moves the order before the search block below runs, so both can happen on
        // the same click.
        if (evt.getClickCount() == 2) {
            moverToSaida(ETipoDocumento.PEDIDO);
        }
        // One-shot search: when the stage is SAÍDA the matching order is selected and scrolled
        // into view. Any stage is then discarded and the label hidden; the label text itself is
        // not emptied here.
        if (pedidosEtapa != null) {
            if (pedidosEtapa.getEtapa().equals("SAÍDA")) {
                buscaESelecionaRegistroNaTabela(jtbPedidosConferidos);
                int selectRow = jtbPedidosConferidos.getSelectedRow();
                setSelectedRow(jtbPedidosConferidos, selectRow, selectRow);
            }
            jlSaidaBuscarPedido.setVisible(false);
            pedidosEtapa = null;
        }
    }//GEN-LAST:event_jtbPedidosConferidosMouseClicked

    private void jtbMotoqueiroDisponiveisMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jtbMotoqueiroDisponiveisMouseClicked
        if (evt.getClickCount() == 2) {
            try {
                // Reads the selected row of the available-courier table and looks the courier up
                // in the registry model at that index.
                int row = UtilTable.getRowSelected(jtbMotoqueiroDisponiveis);
                TableEntregadorDisponivel tableEntregadorDisponivel = RegistryTableEntregador.getTableMotoqueiroDisponivel();
                Entregador entregador = tableEntregadorDisponivel.get(row);
                if (entregador != null) {
                    // Opens, or brings forward, the FrmSaida internal frame. The frame then read
                    // from getSelectedFrame is expected to be that form, and it is loaded only
                    // when it implements IFormCarregar.
                    OperationUtil.openForm(getDesktopPane(), FrmSaida.class);
                    JInternalFrame frmSaida = getDesktopPane().getSelectedFrame();
                    if (frmSaida instanceof IFormCarregar) {
                        ((IFormCarregar) frmSaida).carregarDados(entregador);
                    }
                }
            } catch (Exception ex) {
                // Any failure, including a reflective failure while opening the form, is shown as
                // a message and the panel keeps running.
                UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("erro", ex.getMessage());
            }
        }
    }//GEN-LAST:event_jtbMotoqueiroDisponiveisMouseClicked

    private void jtbMotoqueiroEmTransitoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jtbMotoqueiroEmTransitoMouseClicked
        if (evt.getClickCount() == 2) {
            try {
                int row = UtilTable.getRowSelected(jtbMotoqueiroEmTransito);
                TableEntregadorEmTransito tableEntregadorEmTransito = RegistryTableEntregador.getTableMotoqueiroEmTransito();
                // The courier comes from the registry TableEntregadorEmTransito at the selected
                // row; nothing happens when it is null.
                Entregador entregador = tableEntregadorEmTransito.get(row);
                if (entregador != null) {
                    FrmMotociclistaRetorno frm = new FrmMotociclistaRetorno(SwingUtilities.getWindowAncestor(this));
                    if (frm instanceof IFormCarregar) {
                        frm.carregarDados(entregador);
                        // Switches to the Em trânsito tab before the dialog opens, which also
                        // restarts the transit thread through the tab listener.
                        jTpnSaida.setSelectedIndex(2);
                        frm.setVisible(true);
                    }
                }
            } catch (Exception ex) {
                UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("erro", ex.getMessage());
            }
        }
    }//GEN-LAST:event_jtbMotoqueiroEmTransitoMouseClicked

    private void jTpnSaidaStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jTpnSaidaStateChanged
        // Stops all threads and starts the one for the new tab, then rebuilds the origin,
        // deliverer and POS status combos. This makes every tab change cost a deliverer query on
        // the server.
        startThread();
        doCarregaCombo();
    }//GEN-LAST:event_jTpnSaidaStateChanged

    private void jtxEmTransitoNumPedidoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtxEmTransitoNumPedidoKeyPressed
        // Only Enter or Tab, as judged by Utils.isKeyPressedEnterOrTab, runs the search; other
        // keys just edit the text.
        if (Utils.isKeyPressedEnterOrTab(evt)) {
            // Non-numeric text is left in the field untouched; a numeric one is parsed, searched
            // in jtbEmTransito and then cleared.
            if (Utils.isNumero(jtxEmTransitoNumPedido.getText())) {
                Util.getOrcInTable(jtbEmTransito, Integer.parseInt(jtxEmTransitoNumPedido.getText()));
                jtxEmTransitoNumPedido.setText("");
            }
        }
    }//GEN-LAST:event_jtxEmTransitoNumPedidoKeyPressed

    private void jtblRotasMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jtblRotasMouseClicked
        // Passes only the click count; the route logic is in trataCliqueRotas.
        trataCliqueRotas(evt.getClickCount());
    }//GEN-LAST:event_jtblRotasMouseClicked

    private void jtbEmTransitoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtbEmTransitoKeyPressed
        // Enter or Space opens the return dialog for the selected in-transit order.
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || evt.getKeyCode() == KeyEvent.VK_SPACE) {
            abrirJanelaRetorno();
        }
    }//GEN-LAST:event_jtbEmTransitoKeyPressed

    private void jtbEmTransitoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jtbEmTransitoMouseClicked
        // A double-click does the same as Enter, Space or F8.
        if (evt.getClickCount() == 2) {
            abrirJanelaRetorno();
        }
    }//GEN-LAST:event_jtbEmTransitoMouseClicked

    private void preencherPainelDetalhePOSConnect(Orcamento orcamento) {
        // Clears first, so an order without a POS request or without a status leaves the panel
        // blank with both buttons disabled.
        limparPainelDetalhesPedidoPOS();
        PedidoPOSConnect pedidoPOSConnect = orcamento.getPedidoPOSConnect();
        EStatusPedidoPOSConnect statusPedidoPOSConnect = null;
        if (pedidoPOSConnect != null) {
            statusPedidoPOSConnect = pedidoPOSConnect.getStatusPedidoPOSConnect();
        }
        // Only orders with a POS status fill the panel; the status also enables Detalhar and
        // Atualizar Status.
        if (isStatusPedidoPreenchido(statusPedidoPOSConnect)) {
            habilitarBotao(jButtonDetalhar);
            habilitarBotao(jButtonAtualizarStatus);

            Integer cdPedido = orcamento.getCdOrc();
            String status = statusPedidoPOSConnect.getDescricao();
            Date dtEnviado = orcamento.getPedidoPOSConnect().getDtEnvioPedido();
            Date dtAtualizacao = orcamento.getPedidoPOSConnect().getDtAtualizacao();
            // Shows the update date when there is one, otherwise the send date of the POS request.
            Date dtUltimaAtualizacao = dtAtualizacao == null ? dtEnviado : dtAtualizacao;
            String dataFormatada = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(dtUltimaAtualizacao);
            TerminalPOS terminalPOS = pedidoPOSConnect.getTerminalPOS();
            // Terminal text is "<descricao> - <numeroSerie>", for example "Caixa 2 - 12345".
            String quebraPOS = String.format("%s - %s", terminalPOS.getDescricao(), terminalPOS.getNumeroSerie());
            // Sums only paid payments and divides by 100 before display; payments of 1500 and 250
            // marked paid, plus one of 999 not paid, give 1750 and show as 17.50.
            Integer valorRecebidoPOS = calcularSomatorioValorPago(pedidoPOSConnect.getListaPagamento());
            BigDecimal valorRecebidoPOSEmReais = new BigDecimal(valorRecebidoPOS).divide(new BigDecimal(100));
            // Both amounts use the "0.00" pattern; the order value is formatted as returned by
            // getVlrOrcamento, while the POS value goes through doubleValue first.
            DecimalFormat formatoMoeda = new DecimalFormat("0.00");
            jTextFieldCartao.setText(formatoMoeda.format(orcamento.getVlrOrcamento()));
            jTextFieldCartaoPOS.setText(formatoMoeda.format(valorRecebidoPOSEmReais.doubleValue()));
            jLabelStatus.setText(status);
            jTextFieldTerminalPOS.setText(quebraPOS);
            jLabelDataUltimaConsulta.setText(dataFormatada);
        }
    }

    private void habilitarBotao(JButton botao) {
        botao.setEnabled(true);
    }

    private void desabilitarBotao(JButton botao) {
        botao.setEnabled(false);
    }

    // A request without a status counts as not filled, and the panel stays empty.
    private static boolean isStatusPedidoPreenchido(EStatusPedidoPOSConnect statusPedidoPOSConnect) {
        return statusPedidoPOSConnect != null;
    }

    // Compares the description text of RECEBIDO with the given string, so a null argument counts
    // as different and yields true.
    private static boolean isCelulaStatusPedidoDiferenteRecebido(String statusPedidoPOSConnect) {
        return !EStatusPedidoPOSConnect.RECEBIDO.getDescricao().equals(statusPedidoPOSConnect);
    }

    // A null list gives 0. Each paid amount is converted with intValue(), which drops any
    // fractional part before adding.
    private int calcularSomatorioValorPago(List<PagamentoPOSConnect> listaPagamento) {
        int somatorioValorRecebidoPOS = 0;
        if (listaPagamento != null) {
            for (PagamentoPOSConnect pagamento : listaPagamento) {
                if (isPagamentoStatusPago(pagamento)) {
                    somatorioValorRecebidoPOS += pagamento.getValorPago().intValue();
                }
            }
        }
        return somatorioValorRecebidoPOS;
    }

    // PAGO's value is the receiver of equals, so a payment whose status is null is simply not
    // counted instead of failing.
    private static boolean isPagamentoStatusPago(PagamentoPOSConnect pagamento) {
        return EStatusPagamentoPOSConnect.PAGO.getStatusPagamento().equals(pagamento.getStatusPagamento());
    }

    // Resets the POS panel to blank and disables both buttons. It runs from the constructor,
    // initForm, preencherPainelDetalhePOSConnect, the update button and every restart of the
    // transit thread.
    private void limparPainelDetalhesPedidoPOS() {
        jTextFieldCartao.setText("");
        jTextFieldCartaoPOS.setText("");
        jLabelStatus.setText("");
        jTextFieldTerminalPOS.setText("");
        jLabelDataUltimaConsulta.setText("");
        desabilitarBotao(jButtonDetalhar);
        desabilitarBotao(jButtonAtualizarStatus);
    }

    private void jtbOrdemServicoConferidosMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jtbOrdemServicoConferidosMouseClicked
        if (evt.getClickCount() == 2) {
            // Double-clicking a conferred service order moves it to the Saida form, like the order
            // table.
            moverToSaida(ETipoDocumento.ORDEM_SERVICO);
        }
    }//GEN-LAST:event_jtbOrdemServicoConferidosMouseClicked

    private void jtbOrdemServicoConferidosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jtbOrdemServicoConferidosKeyPressed
        // Enter or Space moves the selected conferred service order, the same as a double-click.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_SPACE) {
            moverToSaida(ETipoDocumento.ORDEM_SERVICO);
        }
    }//GEN-LAST:event_jtbOrdemServicoConferidosKeyPressed

    private void jTblOrdemServicoEmTransitoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTblOrdemServicoEmTransitoKeyPressed
    }//GEN-LAST:event_jTblOrdemServicoEmTransitoKeyPressed

    private void jTabbedPane1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTabbedPane1MouseClicked
        // Starts fresh queries for both courier lists. The width calls run against whatever models
        // are installed at that moment, and each posWait applies the widths again to the model it
        // installs.
        getMotoqueiroDisponivel();
        renderizerTabelaMotDisponivel();
        getMotoqueiroEmTransito();
        renderizerTabelaMotEmTransito();
    }//GEN-LAST:event_jTabbedPane1MouseClicked

    private void jCbxOrigemConferidoItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jCbxOrigemConferidoItemStateChanged
        // Only the SELECTED event filters, so one change of origin applies the filter once.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            RowFilter<TableConferido, Object> rf;
            ItemGeneric itemSelect = (ItemGeneric) evt.getItem();
            if (null != rowSorterConferido) {
                // Id 99 is the "Todas origens" entry added by doCarregaCombo; other ids are
                // ETipoOrigem ordinals, and their descriptions filter column 5.
                if (itemSelect.getId() != 99) {
                    // Utiliza expressão regular para filtrar.
                    try {
                        // Only "(", ")" and "&" are escaped, so parentheses in an origin
                        // description are matched literally. Any other regex metacharacter in a
                        // description keeps its regex meaning.
                        String texto = itemSelect.getDescription().replace("(", "\\(")
                                .replace(")", "\\)").replace("&", "\\&");
                        // RowFilter.regexFilter tests with find(), so a description matching
                        // anywhere inside the column 5 text keeps the row.
                        rf = RowFilter.regexFilter(texto, 5);
                    } catch (PatternSyntaxException pse) {
                        // If the pattern does not compile, the method returns and the previous
                        // filter stays in effect.
                        return;
                    }

                    // Atribui o filtro. Isso já causa a aplicação do filtro.
                    rowSorterConferido.setRowFilter(rf);
                    // The count label shows the visible rows after filtering, for example 4 of 10
                    // conferred orders. Renderers are reapplied to every column afterwards.
                    jlbQtdeSaida.setText(String.valueOf(rowSorterConferido.getViewRowCount()));
                    for (Enumeration e = jtbPedidosConferidos.getColumnModel().getColumns(); e.hasMoreElements();) {
                        TableColumn t = (TableColumn) e.nextElement();
                        t.setCellRenderer(new ColorRendererControlado());
                    }
                } else {
                    // Atribui nulo faz com que seja removido qualquer filtro.
                    rowSorterConferido.setRowFilter(null);
                }
            }
        }
    }//GEN-LAST:event_jCbxOrigemConferidoItemStateChanged

    private void jCbxOrigemSeparadoItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jCbxOrigemSeparadoItemStateChanged
        // Same origin filter as the Saida tab, applied to the Separados table and its count label.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            RowFilter<TableSeparado, Object> rf;
            ItemGeneric itemSelect = (ItemGeneric) evt.getItem();
            if (null != rowSorterSeparado) {
                // Id 99 again means all origins and removes the filter; other ids filter column 5
                // by their description.
                if (itemSelect.getId() != 99) {
                    // Utiliza expressão regular para filtrar.
                    try {
                        String texto = itemSelect.getDescription().replace("(", "\\(")
                                .replace(")", "\\)").replace("&", "\\&");
                        rf = RowFilter.regexFilter(texto, 5);
                    } catch (PatternSyntaxException pse) {
                        return;
                    }

                    // Atribui o filtro. Isso já causa a aplicação do filtro.
                    rowSorterSeparado.setRowFilter(rf);
                    jlbQtdeSeparados.setText(String.valueOf(rowSorterSeparado.getViewRowCount()));
                    for (Enumeration e = jtbSeparados.getColumnModel().getColumns(); e.hasMoreElements();) {
                        TableColumn t = (TableColumn) e.nextElement();
                        t.setCellRenderer(new ColorRendererControlado());
                    }
                } else {
                    // Atribui nulo faz com que seja removido qualquer filtro.
                    rowSorterSeparado.setRowFilter(null);
                }
            }
        }
    }//GEN-LAST:event_jCbxOrigemSeparadoItemStateChanged

    private void jCbxEntregadoresItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jCbxEntregadoresItemStateChanged
        // Re-queries the transit orders and service orders for the newly chosen deliverer.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            carregarPedidosEmTransitoFiltrados();
        }
    }//GEN-LAST:event_jCbxEntregadoresItemStateChanged

    // Emptying the texts also defeats the length check in abrirJanelaRetorno and
    // abrirJanelaRetornoViaOs, which then open the return dialog without an order number.
    private void apagaRotulosDeBusca() {
        jlSeparadosBuscarPedido.setText("");
        jlSaidaBuscarPedido.setText("");
        jlTransitoBuscarPedido.setText("");
        jlEntreguesBuscarPedido.setText("");
    }

    private void jlSeparadosBuscarPedidoMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jlSeparadosBuscarPedidoMouseEntered
        // Runs only while a stage is pending; the stage string must be exactly "SEPARADOS" for the
        // row to be searched.
        if (pedidosEtapa != null) {
            if (pedidosEtapa.getEtapa().equals("SEPARADOS")) {
                // Selects the row whose first column equals the order code, then reselects it
                // through setSelectedRow so it is scrolled into view.
                buscaESelecionaRegistroNaTabela(jtbSeparados);
                int selectRow = jtbSeparados.getSelectedRow();
                setSelectedRow(jtbSeparados, selectRow, selectRow);
            }
            // After the attempt, match or not, the labels are emptied, this label is hidden and
            // the stage is discarded, so the search runs at most once.
            apagaRotulosDeBusca();
            jlSeparadosBuscarPedido.setVisible(false);
            pedidosEtapa = null;
        }
    }//GEN-LAST:event_jlSeparadosBuscarPedidoMouseEntered

    private void jlSaidaBuscarPedidoMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jlSaidaBuscarPedidoMouseEntered
        // Same one-shot search as the Separados label, for the exact stage string "SAÍDA" and the
        // conferred orders table.
        if (pedidosEtapa != null) {
            if (pedidosEtapa.getEtapa().equals("SAÍDA")) {
                buscaESelecionaRegistroNaTabela(jtbPedidosConferidos);
                int selectRow = jtbPedidosConferidos.getSelectedRow();
                setSelectedRow(jtbPedidosConferidos, selectRow, selectRow);
            }
            apagaRotulosDeBusca();
            jlSaidaBuscarPedido.setVisible(false);
            pedidosEtapa = null;
        }
    }//GEN-LAST:event_jlSaidaBuscarPedidoMouseEntered

    private void jlTransitoBuscarPedidoMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jlTransitoBuscarPedidoMouseEntered
        // One-shot search for the exact stage "EM TRÂNSITO". Label texts are not emptied, so the
        // appended order code stays available to abrirJanelaRetorno.
        if (pedidosEtapa != null) {
            if (pedidosEtapa.getEtapa().equals("EM TRÂNSITO")) {
                buscaESelecionaRegistroNaTabela(jtbEmTransito);
                int selectRow = jtbEmTransito.getSelectedRow();
                setSelectedRow(jtbEmTransito, selectRow, selectRow);
            }
            jlTransitoBuscarPedido.setVisible(false);
            pedidosEtapa = null;
        }
    }//GEN-LAST:event_jlTransitoBuscarPedidoMouseEntered

    private void jlEntreguesBuscarPedidoMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jlEntreguesBuscarPedidoMouseEntered
        // One-shot search for the exact stage "ENTREGUES" on the delivered table, followed by the
        // same cleanup as the Separados label.
        if (pedidosEtapa != null) {
            if (pedidosEtapa.getEtapa().equals("ENTREGUES")) {
                buscaESelecionaRegistroNaTabela(jtbEntregues);
                int selectRow = jtbEntregues.getSelectedRow();
                setSelectedRow(jtbEntregues, selectRow, selectRow);
            }
            apagaRotulosDeBusca();
            jlEntreguesBuscarPedido.setVisible(false);
            pedidosEtapa = null;
        }
    }//GEN-LAST:event_jlEntreguesBuscarPedidoMouseEntered

    private void jTblOrdemServicoEmTransitoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTblOrdemServicoEmTransitoMouseClicked
        // Only a double-click opens the return dialog for service orders; the key handler of this
        // table does nothing.
        if (evt.getClickCount() == 2) {
            abrirJanelaRetornoViaOs();
        }
    }//GEN-LAST:event_jTblOrdemServicoEmTransitoMouseClicked

    private void jButtonAtualizarStatusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonAtualizarStatusActionPerformed
        // Works on the selected view row of the transit table, read from the registry model at
        // that index; nothing happens without a selection, an order or a POS request.
        int linhaSelecionada = jtbEmTransito.getSelectedRow();
        if (linhaSelecionada != -1) {
            TableEmTransito tableEmTransito = RegistryTableOrcamento.getTableEmTransito();
            Orcamento orcamento = tableEmTransito.get(linhaSelecionada);
            if (orcamento != null) {
                PedidoPOSConnect pedidoPOSConnect = orcamento.getPedidoPOSConnect();
                if (pedidoPOSConnect != null) {
                    String idPedidoPOSConnect = pedidoPOSConnect.getIdPedidoPOSConnect();
                    // The task runs with the window as owner and a title naming the POS request
                    // id.
                    new TaskAtualizarStatusPedidoPOSConnect(idPedidoPOSConnect, SwingUtilities.getWindowAncestor(this), String.format(
                                    "Atualização do Pedido %s", idPedidoPOSConnect))
                            .processa();
                    // Restarting the current tab's thread reloads the data; the panel is cleared
                    // afterwards and is filled again only by a new row selection.
                    startThread();
                    limparPainelDetalhesPedidoPOS();
                }
            }
        }
    }//GEN-LAST:event_jButtonAtualizarStatusActionPerformed

    private void jCbxFiltroStatusPOSItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jCbxFiltroStatusPOSItemStateChanged
        // The POS status filter triggers the same combined query as the deliverer filter.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            carregarPedidosEmTransitoFiltrados();
        }
    }//GEN-LAST:event_jCbxFiltroStatusPOSItemStateChanged

    // Rebuilds both transit tables from the server using the current deliverer and POS status
    // choices. 0 stands for "no value" for either filter: the String placeholder or no deliverer
    // gives cdEntregador 0, and no status gives code 0.
    private void carregarPedidosEmTransitoFiltrados() {
        try {
            // o combo pode conter apenas o texto "Nenhum registro encontrado"
            Object itemEntregador = jCbxEntregadores.getSelectedItem();
            Entregador entregador = itemEntregador instanceof Entregador ? (Entregador) itemEntregador : null;
            EStatusPedidoPOSConnect statusPedidoPOSConnect = (EStatusPedidoPOSConnect) jCbxFiltroStatusPOS.getSelectedItem();

            Integer cdEntregador = 0;
            Integer codPedidoPOSConnect = 0;
            Integer cdFilial = RegistryGlobal.getInt("CD_FILIAL");

            if (Objects.nonNull(entregador)) {
                cdEntregador = entregador.getCdEntregador();
            }

            if (Objects.nonNull(statusPedidoPOSConnect)) {
                codPedidoPOSConnect = statusPedidoPOSConnect.getCodigo();
            }

            // Orders are filtered by branch, deliverer and POS status. The service orders below
            // are filtered by branch and deliverer only.
            List<Orcamento> listaPedidosTabelaEmTransito = RegistryGlobal.getServerLogistica().consultaPnlTransitoByEntregadorAndStatusPOS(cdFilial, cdEntregador, codPedidoPOSConnect);

            // The registry instance is refilled in place, so the table and the transit thread keep
            // the same model object.
            TableEmTransito tableEmTransito = RegistryTableOrcamento.getTableEmTransito();

            // limpa a tabela do painel
            tableEmTransito.clear();

            // add lista de pedidos da tabela
            tableEmTransito.addList(listaPedidosTabelaEmTransito);

            // ordena de acordo com a data de entrega.
            tableEmTransito.orderDthrEntrega();

            List<Os> listaOsPorEntregador = RegistryGlobal.getServerLogistica().consultaPnlEmTransitoOSPorEntregador(
                    cdFilial, cdEntregador);
            
            TableEmTransitoOs tableEmTransitoOs = RegistryTableOrdemServico.getTableEmTransitoOs();
            
            // limpa a tabela com os registros antigos
            tableEmTransitoOs.clear();
            
            // adiciona a nova lista a tabela filtrada.
            tableEmTransitoOs.addList(listaOsPorEntregador);
            
            // ordena a tabela das OSs por data
            tableEmTransitoOs.ordeDthrOs();
            
        } catch (RetornoException ex) {
            // A server error is shown as a message; the tables keep whatever state they reached
            // before the failure.
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(ex);
        }
    }

    // Requires the table to sit directly in a JViewport, as every table of this form does inside
    // its scroll pane.
    private static void scrollToSelectedRow(JTable table) {
        JViewport viewport = (JViewport) table.getParent();
        Rectangle rect = table.getCellRect(table.getSelectedRow(), 0, true);
        Rectangle viewRect = viewport.getVisibleRect();
        // The target rectangle starts at the selected row and is as large as the visible area, so
        // scrolling tends to bring that row to the top of the view.
        table.scrollRectToVisible(new Rectangle(rect.x, rect.y, (int) viewRect.getWidth(), (int) viewRect.getHeight()));
    }

    // Selects the row range and scrolls to it twice with a 100 ms Thread.sleep in between. The
    // sleep blocks the calling thread, which for the hover and click handlers here is the event
    // thread.
    public static void setSelectedRow(JTable table, int firstRow, int lastRow) {
        table.setRowSelectionInterval(firstRow, lastRow);
        // scroll to selected row
        scrollToSelectedRow(table);
        // short pause before scrolling again
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // scroll to selected row again
        scrollToSelectedRow(table);
        // and last repaint
        table.repaint();
    }

    // Creates a fresh model for each tab, then applies column widths and renderers. The widths
    // need the real columns of the new models, so renderizerTabelas must come after the six
    // loaders.
    private void carregarDados() {
        getDadosSeparado();
        getDadosConferido();
        getDadosConferidoOS();
        getDadosEmTransito();
        getDadosEmTransitoOS();
        getDadosEntregue();
        renderizerTabelas();

        // Both sorters wrap the same TableConferido. The second replaces the first on the table,
        // while filtrarRotas keeps using the first through the sorter field.
        sorter = new TableRowSorter<>((TableConferido) jtbPedidosConferidos.getModel());
        jtbPedidosConferidos.setRowSorter(sorter);

        rowSorterConferido = new TableRowSorter<>((TableConferido) jtbPedidosConferidos.getModel());
        jtbPedidosConferidos.setRowSorter(rowSorterConferido);

        // Routes and both courier lists are loaded through tasks that install their models when
        // posWait is called.
        getRotas();

        getMotoqueiroDisponivel();
        getMotoqueiroEmTransito();
    }

    private void getDadosSeparado() {
        // Each call registers a new TableSeparado under its simple class name, replacing the
        // previous instance that other code reads from the registry.
        RegistryTableOrcamento.setRegistro(TableSeparado.class.getSimpleName(), new TableSeparado(new TableQtdeRegistro(this)));
        TableSeparado tableSeparado = RegistryTableOrcamento.getTableSeparado();
        if (tableSeparado != null) {
            jtbSeparados.setModel(tableSeparado);
            // Orders the rows by delivery date, then wraps the model in a new sorter. A sorter
            // built on the old model would keep pointing at that model.
            tableSeparado.orderDthrEntrega();
            rowSorterSeparado = new TableRowSorter<>((TableSeparado) jtbSeparados.getModel());
            jtbSeparados.setRowSorter(rowSorterSeparado);
        }
    }

    private void getDadosConferido() {
        // Registers a new conferred orders model; its sorters are created later in carregarDados.
        RegistryTableOrcamento.setRegistro(TableConferido.class.getSimpleName(), new TableConferido(new TableQtdeRegistro(this)));
        TableConferido tableConferido = RegistryTableOrcamento.getTableConferido();
        if (tableConferido != null) {
            jtbPedidosConferidos.setModel(tableConferido);
            tableConferido.orderDthrEntrega();
        }
    }

    private void getDadosConferidoOS() {
        // Service-order models live in RegistryTableOrdemServico, separate from the order
        // registry, and are sorted by id rather than by delivery date.
        RegistryTableOrdemServico.setRegistro(TableConferidoOs.class.getSimpleName(), new TableConferidoOs(new TableQtdeRegistro(this)));
        TableConferidoOs tableConferidoOs = RegistryTableOrdemServico.getTableConferidoOs();
        if (tableConferidoOs != null) {
            jtbOrdemServicoConferidos.setModel(tableConferidoOs);
            tableConferidoOs.orderId();
            renderizerTabelaOs(jtbOrdemServicoConferidos);
        }
    }

    private void getDadosEmTransito() {
        // Registers a new transit model. Every show of the frame passes through here again.
        RegistryTableOrcamento.setRegistro(TableEmTransito.class.getSimpleName(), new TableEmTransito(new TableQtdeRegistro(this)));
        TableEmTransito tableEmTransito = RegistryTableOrcamento.getTableEmTransito();
        if (tableEmTransito != null) {
            jtbEmTransito.setModel(tableEmTransito);
            // Single selection keeps one order at a time behind the POS panel.
            jtbEmTransito.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jtbEmTransito.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent event) {
                    // Adjusting events are skipped, so a drag over several rows fills the panel
                    // once, for the row where the selection settles.
                    boolean newSelect = !event.getValueIsAdjusting();
                    if (newSelect) {
                        int linhaSelecionada = jtbEmTransito.getSelectedRow();
                        if (linhaSelecionada != -1) {
                            // The listener reads the registry model at call time, so it always
                            // uses the current TableEmTransito even after a refill.
                            TableEmTransito tableEmTransito = RegistryTableOrcamento.getTableEmTransito();
                            Orcamento orcamento = tableEmTransito.get(linhaSelecionada);
                            if (orcamento != null) {
                                preencherPainelDetalhePOSConnect(orcamento);
                            }
                        }
                    }
                }
            });
            // The Linx configuration may hide column 7 and changes the F7 hint before the rows are
            // sorted.
            renderizerTabelaEmTransito();
            tableEmTransito.orderDthrEntrega();
        }
    }

    private void getDadosEntregue() {
        RegistryTableOrcamento.setRegistro(TableEntregue.class.getSimpleName(), new TableEntregue(new TableQtdeRegistro(this)));
        TableEntregue tableEntregue = RegistryTableOrcamento.getTableEntregue();
        if (tableEntregue != null) {
            jtbEntregues.setModel(tableEntregue);
            tableEntregue.orderDthrEntrega();
        }
    }

    private void renderizerTabelaEmTransito() {
        try {
            // One query per call for the branch's Linx configuration entries; each entry is
            // applied in order.
            List<LinxIOConfig> filialConfigLinx = RegistryGlobal.getServerLogistica().consultaLinxConfig(RegistryGlobal.getInt("CD_FILIAL"));
            for (LinxIOConfig obj : filialConfigLinx) {
                // An active entry (1) shows the hint with F7 and leaves column 7 as it is. Any
                // other value hides column 7 by forcing its min, max and width to 0 and drops F7
                // from the hint.
                if (obj.getAtivo() == 1) {
                    jLabel6.setText("[F8] - Reg. retorno pedido  [F7] - Código de Rastreio  [F5] - Atualizar dados");
                    jLabel6.getAccessibleContext().setAccessibleName("[F8] - Reg. retorno pedido  [F7] - Código de Rastreio  [F5] - Atualizar dados");
                } else {
                    // Once an inactive entry hides column 7, a later active entry only changes the
                    // label, so the column stays hidden. With no entries, the designer text, which
                    // includes F7, remains.
                    TableColumnModel tcmRegSaida = jtbEmTransito.getColumnModel();
                    tcmRegSaida.getColumn(7).setMinWidth(0);
                    tcmRegSaida.getColumn(7).setMaxWidth(0);
                    tcmRegSaida.getColumn(7).setWidth(0);
                    jLabel6.setText("[F8] - Reg. retorno pedido  [F5] - Atualizar dados");
                    jLabel6.getAccessibleContext().setAccessibleName("[F8] - Reg. retorno pedido  [F5] - Atualizar dados");
                }
            }
        } catch (RetornoException ex) {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(ex);
        }
    }

    private void renderizerTabelas() {
        // The same widths are applied to the four order tables, so each must have at least six
        // columns; column 5 is read in both branches.
        TableColumnModel[] models = new TableColumnModel[]{
            jtbSeparados.getColumnModel(), jtbPedidosConferidos.getColumnModel(),
            jtbEmTransito.getColumnModel(), jtbEntregues.getColumnModel()
        };

        for (TableColumnModel tbcm : models) {
            tbcm.getColumn(0).setMaxWidth(160);
            tbcm.getColumn(0).setPreferredWidth(60);
            tbcm.getColumn(1).setMaxWidth(120);
            tbcm.getColumn(2).setMaxWidth(120);
            tbcm.getColumn(3).setMaxWidth(60);
            tbcm.getColumn(4).setMaxWidth(80);
            tbcm.getColumn(0).setPreferredWidth(60);
            tbcm.getColumn(1).setPreferredWidth(120);
            tbcm.getColumn(2).setPreferredWidth(120);
            tbcm.getColumn(3).setPreferredWidth(60);
            tbcm.getColumn(4).setPreferredWidth(80);
            // More than six columns sets widths on columns 5 and 6, and more than eight also on
            // column 8; a nine-column table leaves column 7 at its default. A table with exactly
            // six columns only gets column 5 widened.
            if (tbcm.getColumnCount() > 6) {
                tbcm.getColumn(5).setMaxWidth(260);
                tbcm.getColumn(6).setMinWidth(300);
                tbcm.getColumn(5).setPreferredWidth(130);
                tbcm.getColumn(6).setPreferredWidth(300);
                if (tbcm.getColumnCount() > 8) {
                    tbcm.getColumn(8).setMinWidth(130);
                    tbcm.getColumn(8).setPreferredWidth(130);
                }
            } else {
                tbcm.getColumn(5).setMinWidth(100);
                tbcm.getColumn(5).setPreferredWidth(300);
            }
        }
        // Every column of the four tables gets a ColorRendererControlado, the renderer that goes
        // with the "produto controlado" legend.
        for (TableColumnModel tcm : models) {
            for (Enumeration e = tcm.getColumns(); e.hasMoreElements();) {
                TableColumn t = (TableColumn) e.nextElement();
                t.setCellRenderer(new ColorRendererControlado());
            }
        }

    }

    private void moverToConferido() {
        // The dialog's return status is read as soon as setVisible returns, and status 1 is the
        // only one that continues.
        FrmValidaUsuarioCaixa frm = new FrmValidaUsuarioCaixa(null, new Usuario());
        frm.setVisible(true);
        if (frm.getReturnStatus() == 1) {
            Usuario login = frm.getUsuario();
            // Only user code 1 may move an order here; every other user is told to use the PDV and
            // nothing changes.
            if (login.getCdUsu() != 1) {
                UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("Usuario sem permissao de executar esta operacao\nPor favor executar via PDV.");
                return;
            }
            // The order is taken from the registry TableSeparado at the selected row.
            int row = UtilTable.getRowSelected(jtbSeparados);
            TableSeparado tableSeparado = RegistryTableOrcamento.getTableSeparado();
            Orcamento orcamento = tableSeparado.get(row);
            FilialTelevendas filialTelevendas = orcamento.getOrcamentoTelevendas().getFilialTelevenda();
            int cdOrc = orcamento.getCdOrc();
            boolean isLiberarPedidoValidadoSefaz = true;
            // The SEFAZ check runs only when the order sends an invoice and the company parameter
            // requires validation before release; otherwise the flag stays true.
            if (orcamento.getOrcamentoTelevendas().isEnviaNota() && parEmpresa.isLiberarPedAposValidarNfe()) {
                WaitTask<Boolean> taskLiberaPedidoValidadoSefaz = new WaitTask<Boolean>(null) {
                    @Override
                    protected Boolean processarTarefa() throws Exception {
                        return RegistryGlobal.getServerLogistica().liberaPedValidaNfe(cdOrc);
                    }
                };
                // start followed by get waits for the server answer before the method continues.
                taskLiberaPedidoValidadoSefaz.start();
                isLiberarPedidoValidadoSefaz = taskLiberaPedidoValidadoSefaz.get();
            }

            if (isLiberarPedidoValidadoSefaz) {
                WaitTask<ResultadoEM> task = new WaitTask<ResultadoEM>(null) {
                    @Override
                    protected ResultadoEM processarTarefa() throws Exception {
                        // Sends the conferral with the validated login's code and password and the
                        // company and branch of the order's televendas branch.
                        return RegistryGlobal.getServerPDV().OrcEnviaConferido(cdOrc, login.getCdUsu(),
                                login.getSenha(), filialTelevendas.getCdEmp(), filialTelevendas.getCdFilial());
                    }
                };
                task.start();
                ResultadoEM res = task.get();

                // On success the same order object is added to the conferred model, which is
                // re-sorted by delivery date, and removed from the separated model. On failure the
                // server's code and message are shown and both tables stay unchanged.
                if (res.getSucesso()) {
                    RegistryTableOrcamento.getTableConferido().add(orcamento);
                    RegistryTableOrcamento.getTableConferido().orderDthrEntrega();
                    RegistryTableOrcamento.getTableSeparado().remove(orcamento);
                } else {
                    UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(res.getCode(), res.getMensagem());
                }
            } else {
                UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("Nota não validada na SEFAZ.");
            }
        }

    }

    private void getMotoqueiroDisponivel() {
        // The query uses the branch code and the branch parameter
        // isTeleentregaLiberarMotoqueiroPedidos.
        TaskConsultaPnlEntDisponivel task = new TaskConsultaPnlEntDisponivel(RegistryGlobal.getInt("CD_FILIAL"),
                RegistryConfig.getParamFilial().isTeleentregaLiberarMotoqueiroPedidos(), SwingUtilities.getWindowAncestor(this));
        task.start(new IWaitTaskListener<List<Entregador>>() {
            @Override
            public void posWait(List<Entregador> result) {
                // Each result replaces the registered TableEntregadorDisponivel; the table shows
                // the registry instance, sorted by name, with the widths reapplied.
                RegistryTableEntregador.setRegistro(TableEntregadorDisponivel.class.getSimpleName(), new TableEntregadorDisponivel(result));
                TableEntregadorDisponivel tableEntregadorDisponivel = RegistryTableEntregador.getTableMotoqueiroDisponivel();
                if (tableEntregadorDisponivel != null) {
                    jtbMotoqueiroDisponiveis.setModel(tableEntregadorDisponivel);
                    tableEntregadorDisponivel.orderName();
                    renderizerTabelaMotDisponivel();
                }
            }

        });
    }

    // Fixes the first two courier columns at 50 and 180 pixels; every model swap needs this again
    // because new models bring new columns.
    private void renderizerTabelaMotDisponivel() {
        TableColumnModel tcmMotoqueiroDisponivel = jtbMotoqueiroDisponiveis.getColumnModel();
        tcmMotoqueiroDisponivel.getColumn(0).setMaxWidth(50);
        tcmMotoqueiroDisponivel.getColumn(1).setMaxWidth(180);
        tcmMotoqueiroDisponivel.getColumn(0).setPreferredWidth(50);
        tcmMotoqueiroDisponivel.getColumn(1).setPreferredWidth(180);
    }

    private void getMotoqueiroEmTransito() {
        // Couriers in transit are queried by branch only.
        TaskConsultaPnlMotTransito task = new TaskConsultaPnlMotTransito(RegistryGlobal.getInt("CD_FILIAL"),
                SwingUtilities.getWindowAncestor(this));
        task.start(new IWaitTaskListener<List<Entregador>>() {
            @Override
            public void posWait(List<Entregador> result) {
                // Replaces the registered in-transit courier model, then installs it sorted by
                // name with its widths.
                RegistryTableEntregador.setRegistro(TableEntregadorEmTransito.class.getSimpleName(), new TableEntregadorEmTransito(result));

                TableEntregadorEmTransito tableEntregadorEmTransito = RegistryTableEntregador.getTableMotoqueiroEmTransito();
                if (tableEntregadorEmTransito != null) {
                    jtbMotoqueiroEmTransito.setModel(tableEntregadorEmTransito);
                    tableEntregadorEmTransito.orderName();
                    renderizerTabelaMotEmTransito();
                }
            }

        });
    }

    // Same two column widths as the available couriers table.
    private void renderizerTabelaMotEmTransito() {
        TableColumnModel tcmMotoqueiroEmTransito = jtbMotoqueiroEmTransito.getColumnModel();
        tcmMotoqueiroEmTransito.getColumn(0).setMaxWidth(50);
        tcmMotoqueiroEmTransito.getColumn(1).setMaxWidth(180);
        tcmMotoqueiroEmTransito.getColumn(0).setPreferredWidth(50);
        tcmMotoqueiroEmTransito.getColumn(1).setPreferredWidth(180);
    }

    @Override
    public void execComando(KeyEvent evt) {
        // Each key acts only when Utils.isSomenteTecla accepts the event. F8 opens the return
        // dialog, F6 the Saida form, F11 a notice, F9 the pendency dialog, F12 delivery without
        // exit, F5 a refresh and F7 the tracking code prompt.
        if (evt.getKeyCode() == KeyEvent.VK_F8 && Utils.isSomenteTecla(evt)) {
            abrirJanelaRetorno();
        } else if (evt.getKeyCode() == KeyEvent.VK_F6 && Utils.isSomenteTecla(evt)) {
            abrirJanelaSaida();
        } else if (evt.getKeyCode() == KeyEvent.VK_F11 && Utils.isSomenteTecla(evt)) {
            abrirJanelaCancelamento();
        } else if (evt.getKeyCode() == KeyEvent.VK_F9 && Utils.isSomenteTecla(evt)) {
            abrirJanelaPendencia();
        } else if (evt.getKeyCode() == KeyEvent.VK_F12 && Utils.isSomenteTecla(evt)) {
            abrirJanelaEntregaSemSaida();
        } else if (evt.getKeyCode() == KeyEvent.VK_F5 && Utils.isSomenteTecla(evt)) {
            // F5 does what a tab change does: restart the current tab's thread and rebuild the
            // combos.
            startThread();
            doCarregaCombo();
        } else if (evt.getKeyCode() == KeyEvent.VK_F7 && Utils.isSomenteTecla(evt)) {
            abrirJanelaCodigoRastreio();
        }
    }

    // Marked final because the constructor calls it; a subclass cannot override a method that runs
    // before its own fields are set.
    @Override
    public final void initForm() {
        // Counters start at 0 until the table models report through setQtdeRegistro.
        jlbQtdeSeparados.setText("0");
        jlbQtdeSaida.setText("0");
        jlbQtdeTransito.setText("0");
        jlbQtdeEntregue.setText("0");
        jtxEmTransitoNumPedido.setText("");

        // Loads the origin, deliverer and POS status combos; the deliverer list waits for a server
        // answer.
        doCarregaCombo();
        jCbxEntregadores.repaint();
        jCbxEntregadores.revalidate();

        // The POS configuration is loaded before the panel decision, and both read the same
        // company parameter.
        carregarConfiguracaoPOSConnect();
        carregarPainelDetalhesPedidoPOSConnect();
        limparPainelDetalhesPedidoPOS();
        bloquearEdicaoCamposPainelDetalhesPedidoPOS();
    }

    private void carregarConfiguracaoPOSConnect() {
        // Only value 1 loads the configuration, which is then stored in RegistryGlobal under the
        // class's simple name for other code to read.
        if (parEmpresa.getLiberaAcessoPosConnect() == 1){
            ConfiguracaoPOSConnect configuracaoPOSConnect = new TaskConfiguracaoPOSConnect(
                        RegistryGlobal.getCdFilial(),
                        SwingUtilities.getWindowAncestor(this),
                        "Carregando Configuracao POS Connect"
                ).processa();
            RegistryGlobal.setRegistro(ConfiguracaoPOSConnect.class.getSimpleName(), configuracaoPOSConnect);
        }
    }

    private void carregarPainelDetalhesPedidoPOSConnect() {
        // Any value other than 1 removes the POS panel and the status filter from the transit tab.
        // The status combo still exists and keeps its model, which is why it still feeds the query
        // with code 0.
        if (parEmpresa.getLiberaAcessoPosConnect() != 1){
            this.jPanel3.remove(this.jPanelDetalhesPedido);
            this.jPanel3.remove(this.jLabelFiltroStatusPOS);
            this.jPanel3.remove(this.jCbxFiltroStatusPOS);
        }
    }

    private void moverToSaida(ETipoDocumento tipo) {
        // Acts only while a FrmSaida is open in this desktop and Util.isQtdeSaidaPermitida allows
        // it; otherwise the call does nothing.
        if (isFrameSaidaAberto()) {
            if (!Util.isQtdeSaidaPermitida()) {
                return;
            }

            // Both selected rows are read before the type is checked; only the row for the
            // requested type is used.
            int rowPedidoConferido = UtilTable.getRowSelected(jtbPedidosConferidos);
            int rowOrdemServicoConferidos = UtilTable.getRowSelected(jtbOrdemServicoConferidos);

            if (tipo.equals(ETipoDocumento.ORDEM_SERVICO)) {
                // The service order is added to the Saida service-order model and then removed
                // from the conferred one by row index.
                Os os = RegistryTableOrdemServico.getTableConferidoOs().get(rowOrdemServicoConferidos);
                RegistryTableOrdemServico.getTableSaidaOs().add(os);
                RegistryTableOrdemServico.getTableConferidoOs().remove(rowOrdemServicoConferidos);

            } else if (tipo.equals(ETipoDocumento.PEDIDO)) {
            // The order is added to the Saida orders model and removed from the conferred orders
            // model at the same row index.
            Orcamento orcamento = RegistryTableOrcamento.getTableConferido().get(rowPedidoConferido);
            RegistryTableOrcamento.getTableSaidaOrc().add(orcamento);

            RegistryTableOrcamento.getTableConferido().remove(rowPedidoConferido);
            } else {
                
                // Any other document type only shows a message and moves nothing.
                UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("Tipo de documento não implementado");
        }
    }
    }

    private void getDadosEmTransitoOS() {
        // Seta no registry
        RegistryTableOrdemServico.setRegistro(TableEmTransitoOs.class.getSimpleName(), new TableEmTransitoOs(new TableQtdeRegistro(this)));
        TableEmTransitoOs tableEmTransitoOs = RegistryTableOrdemServico.getTableEmTransitoOs();
        // Pega o registro criado
        if (tableEmTransitoOs != null) {
            jTblOrdemServicoEmTransito.setModel(tableEmTransitoOs);
            tableEmTransitoOs.orderId();
            renderizerTabelaOs(jTblOrdemServicoEmTransito);
        }
    }

    private void getRotas() {
        // Routes are loaded for the branch through an asynchronous task.
        TaskConsultaPnlRotasSaida task = new TaskConsultaPnlRotasSaida(RegistryGlobal.getInt("CD_FILIAL"), SwingUtilities.getWindowAncestor(this));
        task.start(new IWaitTaskListener<List<Rota>>() {
            @Override
            public void posWait(List<Rota> result) {
                // When posWait receives the routes, it registers a new TableRotas. It then
                // installs the model returned by RegistryTableOrcamento.getTableRotas() when that
                // is not null, sorted by id.
                RegistryTableEntregador.setRegistro(TableRotas.class.getSimpleName(), new TableRotas(result));
                TableRotas tableRotas = RegistryTableOrcamento.getTableRotas();
                if (tableRotas != null) {
                    jtblRotas.setModel(tableRotas);
                    tableRotas.orderId();
                    renderizerTabelaRotas();
                }
            }
        });
    }

    // Keeps the route code column at 40 pixels.
    private void renderizerTabelaRotas() {
        TableColumnModel tcmRotas = jtblRotas.getColumnModel();
        tcmRotas.getColumn(0).setMaxWidth(40);

        tcmRotas.getColumn(0).setPreferredWidth(40);
    }

    private boolean isFrameSaidaAberto() {
        // Scans every internal frame of the desktop pane; any FrmSaida instance counts, visible or
        // not.
        JInternalFrame frames[] = getDesktopPane().getAllFrames();
        for (JInternalFrame jif : frames) {
            if (jif instanceof FrmSaida) {
                return true;
            }
        }
        return false;
    }

    private void abrirJanelaCodigoRastreio() {
        // Switches to the Em trânsito tab first, then works on the selected order in
        // jtbEmTransito.
        jTpnSaida.setSelectedIndex(2);
        int selectedRow = UtilTable.getRowSelected(jtbEmTransito);
        Orcamento orcamento = null;
        Entregador entregador = null;
        if (selectedRow != -1) {
            orcamento = RegistryTableOrcamento.getTableEmTransito().get(selectedRow);
            // A cancelled dialog returns null and an empty answer is ignored; in both cases
            // nothing is sent.
            String codigoRastreio = (String) JOptionPane.showInputDialog(null, "Informe o código de rastreio do pedido?"
                    , "Código de Rastreio", JOptionPane.PLAIN_MESSAGE, null, null, null);
            if (codigoRastreio != null && codigoRastreio.length() > 0) {
                try {
                    // After saving the code, the whole transit list for the branch is reloaded
                    // without the deliverer or POS filters, then re-sorted by delivery date.
                    RegistryGlobal.getServerLogistica().updateOrcEtapaSaidaRastreioRastreio(orcamento.getCdOrc(), codigoRastreio);
                    List<Orcamento> listaOrc = RegistryGlobal.getServerLogistica().consultaPnlTransito(RegistryGlobal.getInt("CD_FILIAL"));
                    RegistryTableOrcamento.getTableEmTransito().clear();
                    RegistryTableOrcamento.getTableEmTransito().addList(listaOrc);
                    RegistryTableOrcamento.getTableEmTransito().orderDthrEntrega();
                    UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("Código de rastreio atualizado com sucesso!");
                } catch (RetornoException ex) {
                    // A server error is shown and the table keeps its current rows.
                    UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(ex);
                }
            }
        } else {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("Selecione o pedido na lista.");
        }
    }

    private void abrirJanelaRetorno() {
        // Switches to the Em trânsito tab so the operator sees the list the dialog refers to.
        jTpnSaida.setSelectedIndex(2);
        int selectedRow = UtilTable.getRowSelected(jtbEmTransito);
        Orcamento orcamento = null;
        if (selectedRow != -1) {
            orcamento = RegistryTableOrcamento.getTableEmTransito().get(selectedRow);
        }
        Entregador entregador = null;
        String numeroPedido = "";
        FrmMotociclistaRetorno frm;
        // Text longer than 15 characters means an order code was appended after "Buscar pedido: ";
        // substring(15) yields that code, for example "4521", and the dialog is opened with it.
        if (jlTransitoBuscarPedido.getText().length() > 15) {
            numeroPedido = jlTransitoBuscarPedido.getText().substring(15);
            frm = new FrmMotociclistaRetorno(SwingUtilities.getWindowAncestor(this), numeroPedido);
        } else {
            frm = new FrmMotociclistaRetorno(SwingUtilities.getWindowAncestor(this));
        }
        try {
            if (orcamento != null) {
                // The courier is looked up on the server only when an order is selected; otherwise
                // null is passed to the dialog.
                entregador = RegistryGlobal.getServerLogistica().getCodigoEntregadorPedido(orcamento.getCdOrc());
            }
            if (frm instanceof IFormCarregar) {
                frm.carregarDados(entregador);
            }
        } catch (RetornoException ex) {
            // On a lookup failure the message is shown, but the dialog still opens with whatever
            // courier was found, which may be null.
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("Motociclista não encotrado\nPor favor precione F6 para abrir a lista de motociclista em trânsito");
        }
        frm.setVisible(true);

    }

    private void abrirJanelaRetornoViaOs() {
        // Same flow as abrirJanelaRetorno, but the courier is looked up from the selected service
        // order in the OS transit table.
        jTpnSaida.setSelectedIndex(2);
        int selectedRow = UtilTable.getRowSelected(jTblOrdemServicoEmTransito);
        Os os = null;
        if (selectedRow != -1) {
            os = RegistryTableOrdemServico.getTableEmTransitoOs().get(selectedRow);
        }
        Entregador entregador = null;
        String numeroPedido = "";
        FrmMotociclistaRetorno frm;
        if (jlTransitoBuscarPedido.getText().length() > 15) {
            numeroPedido = jlTransitoBuscarPedido.getText().substring(15);
            frm = new FrmMotociclistaRetorno(SwingUtilities.getWindowAncestor(this), numeroPedido);
        } else {
            frm = new FrmMotociclistaRetorno(SwingUtilities.getWindowAncestor(this));
        }
        try {
            if (os != null) {
                // The courier is found through the service order code instead of the order code.
                entregador = RegistryGlobal.getServerLogistica().getCodigoEntregadorOs(os.getCdOs());
            }
            if (frm instanceof IFormCarregar) {
                frm.carregarDados(entregador);
            }
        } catch (RetornoException ex) {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(
                    "Motociclista não encontrado.\nPor favor pressione F6 para abrir a lista de motociclistas em trânsito.");
        }
        // The dialog opens in every case, including after a failed lookup.
        frm.setVisible(true);

    }

    private void abrirJanelaSaida() {
        try {
            // Switches to the Saida tab before opening or bringing forward the FrmSaida form.
            jTpnSaida.setSelectedIndex(1);
            // Each reflective or veto failure of OperationUtil.openForm is reported as a message
            // instead of propagating.
            OperationUtil.openForm(getDesktopPane(), FrmSaida.class);
        } catch (ClassNotFoundException ex) {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(ex);
        } catch (InstantiationException ex) {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(ex);

        } catch (IllegalAccessException ex) {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(ex);

        } catch (PropertyVetoException ex) {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(ex);

        }
    }

    private void abrirJanelaCancelamento() {
        // F11 only shows a notice; no cancellation is performed.
        UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("Opção inativa para rede");
    }

    @Override
    public void startThread() {
        // Does nothing before initThreads. After that, all four threads are stopped and only the
        // one for the selected tab is started.
        if (isThreadCreated) {
            stopAllTreads();
            if (jTpnSaida.getSelectedIndex() == 0) {
                threadSeparado.start();
            } else if (jTpnSaida.getSelectedIndex() == 1) {
                // While the registry flag isProcessoSaida is true, the conferred thread is not
                // started, so the Saida lists are not refreshed.
                if (!RegistryGlobal.getBoolean("isProcessoSaida")) {
                    threadConferido.start();
                }

            } else if (jTpnSaida.getSelectedIndex() == 2) {
                threadEmTransito.start();
                // Restarting the transit thread also clears the POS panel; it is filled again by
                // the next row selection.
                limparPainelDetalhesPedidoPOS();
            } else if (jTpnSaida.getSelectedIndex() == 3) {
                threadEntregue.start();
            }
        }
    }

    @Override
    public void stopAllTreads() {
        // Stops all four threads whatever tab is selected; startThread relies on this before
        // starting one of them.
        threadConferido.stop();
        threadEmTransito.stop();
        threadEntregue.stop();
        threadSeparado.stop();
    }

    private void initThreads() {
        // All threads share the window ancestor and progressBar. Each setVisible(true) creates a
        // new set and replaces the references held here.
        threadConferido = new ThreadConferido(SwingUtilities.getWindowAncestor(this), progressBar);
        threadEmTransito = new ThreadEmTransito(SwingUtilities.getWindowAncestor(this), progressBar);
        threadEntregue = new ThreadEntregue(SwingUtilities.getWindowAncestor(this), progressBar);
        threadSeparado = new ThreadSeparado(SwingUtilities.getWindowAncestor(this), progressBar);
        // The flag is set before startThread so the first start happens immediately for the tab
        // selected when the frame is shown.
        isThreadCreated = true;
        startThread();
    }

    private void abrirJanelaPendencia() {
        Orcamento orcamento;
        int row;
        // F9 only works on the Separados tab and opens the pendency dialog for the selected
        // separated order.
        if (jTpnSaida.getSelectedIndex() == 0) { //Pedido separado
            row = UtilTable.getRowSelected(jtbSeparados);
            orcamento = RegistryTableOrcamento.getTableSeparado().get(row);
            FrmPendenciaOfSeparado frmPendencia = new FrmPendenciaOfSeparado(null, true);
            if (frmPendencia instanceof IFormCarregar) {
                frmPendencia.carregarDados(orcamento);
                frmPendencia.setVisible(true);
            }
        }
    }

    @Override
    public void setQtdeRegistro() {
        // The Saida and transit counts add orders and service orders together; for example 3
        // conferred orders plus 2 conferred service orders show 5.
        jlbQtdeSeparados.setText(String.valueOf(RegistryTableOrcamento.getTableSeparado().getRowCount()));
        int qtdeSaida = RegistryTableOrcamento.getTableConferido().getRowCount() + RegistryTableOrdemServico.getTableConferidoOs().getRowCount();
        jlbQtdeSaida.setText(String.valueOf(qtdeSaida));
        int qtdeTransito = RegistryTableOrcamento.getTableEmTransito().getRowCount() + RegistryTableOrdemServico.getTableEmTransitoOs().getRowCount();
        jlbQtdeTransito.setText(String.valueOf(qtdeTransito));
        jlbQtdeEntregue.setText(String.valueOf(RegistryTableOrcamento.getTableEntregue().getRowCount()));
    }

    private void trataCliqueRotas(int qtdeClick) {
        // More than one click on a non-empty, enabled table selects every route and filters with
        // "", whose pattern "^" matches every row. AWT reports a double-click as a count of 1 and
        // then 2, so the single-route filter is applied briefly first.
        if (qtdeClick > 1 && jtblRotas.getRowCount() > 0 && jtblRotas.isEnabled()) {
            jtblRotas.setRowSelectionInterval(0, jtblRotas.getRowCount() - 1);
            filtrarRotas("");
        } else if (qtdeClick == 1 && jtblRotas.isEnabled()) {
            // A single click filters by the clicked route; route 12 becomes the filter "12-",
            // matching column 5 values that start with "12-".
            int rowSelect = jtblRotas.getSelectedRow();
            Rota rota = RegistryTableOrcamento.getTableRotas().get(rowSelect);
            String cdRotaFiltro = String.valueOf(rota.getCdRota());
            filtrarRotas(cdRotaFiltro + "-");
        }
    }

    private void filtrarRotas(String filtro) {
        // Cria o filtro baseado no texto.
        RowFilter<TableConferido, Object> rf;
        if (null != sorter) {
            // Utiliza expressão regular para filtrar.
            try {
                // The "^" anchor is needed because regexFilter uses find(), which would otherwise
                // match "12-" inside "112-".
                rf = RowFilter.regexFilter("^" + filtro, 5);
            } catch (PatternSyntaxException pse) {
                return;
            }
            // Atribui o filtro. Isso já causa a aplicação do filtro.
            sorter.setRowFilter(rf);
            // The count label shows the rows the route sorter lets through, and renderers are
            // reapplied to every column.
            jlbQtdeSaida.setText(String.valueOf(sorter.getViewRowCount()));

            for (Enumeration e = jtbPedidosConferidos.getColumnModel().getColumns(); e.hasMoreElements();) {
                TableColumn t = (TableColumn) e.nextElement();
                t.setCellRenderer(new ColorRendererControlado());
            }
        }
    }

    // Six fixed column widths for both service-order tables; a model with fewer than six columns
    // cannot take them.
    private void renderizerTabelaOs(JTable paramJTtable) {
        TableColumnModel tcmOrdemServivoToSaida = paramJTtable.getColumnModel();
        tcmOrdemServivoToSaida.getColumn(0).setMaxWidth(60);
        tcmOrdemServivoToSaida.getColumn(1).setMaxWidth(120);
        tcmOrdemServivoToSaida.getColumn(2).setMaxWidth(120);
        tcmOrdemServivoToSaida.getColumn(3).setMaxWidth(60);
        tcmOrdemServivoToSaida.getColumn(4).setMaxWidth(80);
        tcmOrdemServivoToSaida.getColumn(5).setMaxWidth(80);

        tcmOrdemServivoToSaida.getColumn(0).setPreferredWidth(60);
        tcmOrdemServivoToSaida.getColumn(1).setPreferredWidth(120);
        tcmOrdemServivoToSaida.getColumn(2).setPreferredWidth(120);
        tcmOrdemServivoToSaida.getColumn(3).setPreferredWidth(60);
        tcmOrdemServivoToSaida.getColumn(4).setPreferredWidth(80);
        tcmOrdemServivoToSaida.getColumn(5).setPreferredWidth(80);
    }

    private void abrirJanelaEntregaSemSaida() {
        // F12 only works on the Saida tab and uses the selected conferred order.
        if (jTpnSaida.getSelectedIndex() == 1) {
            int row = UtilTable.getRowSelected(jtbPedidosConferidos);
            Orcamento orcamento = RegistryTableOrcamento.getTableConferido().get(row);
            TaskOrc task = new TaskOrc(orcamento.getCdOrc(), SwingUtilities.getWindowAncestor(this));
            // The full order is loaded from the server before FrmEntrega opens, since the table
            // row holds only what the list needs.
            Orcamento orcamentoCompleto = task.processa();
            FrmEntrega frm = new FrmEntrega(SwingUtilities.getWindowAncestor(this));
            if (frm instanceof IFormCarregar) {
                frm.carregarDados(orcamentoCompleto);
                frm.setVisible(true);
            }
        }

    }

    private void doCarregaCombo() {
        // Builds one list with "Todas origens" as id 99 followed by every ETipoOrigem, using its
        // ordinal as id and its description as text.
        ItemGeneric itemGeneric = null;
        List<ItemGeneric> list = new ArrayList<>();
        itemGeneric = new ItemGeneric(99, "Todas origens");
        list.add(itemGeneric);
        for (ETipoOrigem tipoOrigem : ETipoOrigem.values()) {
            itemGeneric = new ItemGeneric(tipoOrigem.ordinal(), tipoOrigem.getDescricao());
            list.add(itemGeneric);
        }

        // Both origin combos are built from this same list. Selecting index 0 picks the id-99
        // entry, whose handler removes any origin filter that was set.
        jCbxOrigemConferido.setModel(new ComboItemGeneric(list));
        jCbxOrigemConferido.setSelectedIndex(0);

        jCbxOrigemSeparado.setModel(new ComboItemGeneric(list));
        jCbxOrigemSeparado.setSelectedIndex(0);
        
        // Also rebuilds the deliverer and POS status filters on every call.
        carregarListaItensComboBoxFiltroEntregadores();
        carregarListaItensComboBoxFiltroStatusPOS();
    }

    private void carregarListaItensComboBoxFiltroEntregadores() {
        // The deliverer list is fetched from the server for the current branch while a wait window
        // is shown, and get blocks until it arrives.
        WaitTask<List<Entregador>> task = new WaitTask<List<Entregador>>(
                SwingUtilities.getWindowAncestor(this), "Consultando entregadores dos pedidos")
        {
            @Override
            protected List<Entregador> processarTarefa() throws Exception {
                return RegistryGlobal.getServerLogistica().getEntregadorByPedidos(RegistryGlobal.getCdFilial());
            }
        };
        task.start();
        // A raw list lets the Entregador results be passed to ComboEntregadores as they are.
        List itensCombo = new ArrayList<>();
        itensCombo.addAll(task.get());

        ComboEntregadores comboEntregadores = new ComboEntregadores(itensCombo);
        // The new model is used only when it reports more than one item. Otherwise the placeholder
        // text is added to the combo's current model, which carregarPedidosEmTransitoFiltrados
        // treats as no deliverer.
        if (comboEntregadores.getSize() > 1) {
            jCbxEntregadores.setModel(comboEntregadores);
        } else {
            jCbxEntregadores.addItem("Nenhum registro encontrado");
        }
    }

    private void carregarListaItensComboBoxFiltroStatusPOS() {
        // Offers every POS status and clears the selection, so the first transit query runs
        // without a status filter.
        DefaultComboBoxModel modeloComboStatusPOS = new DefaultComboBoxModel(EStatusPedidoPOSConnect.values());
        jCbxFiltroStatusPOS.setModel(modeloComboStatusPOS);
        jCbxFiltroStatusPOS.setSelectedItem(null);
    }

    private void posicionaEtapaRegistro() {
        // Stage strings must match exactly. Each known stage shows its search label and selects
        // its tab: SEPARADOS 0, SAÍDA 1, EM TRÂNSITO 2, ENTREGUES 3; unknown stages change
        // nothing.
        if (pedidosEtapa != null) {
            if (pedidosEtapa.getEtapa().equals("SEPARADOS")) {
                jlSeparadosBuscarPedido.setVisible(true);
                jTpnSaida.setSelectedIndex(0);
            }
            if (pedidosEtapa.getEtapa().equals("SAÍDA")) {
                jlSaidaBuscarPedido.setVisible(true);
                jTpnSaida.setSelectedIndex(1);
            }
            if (pedidosEtapa.getEtapa().equals("EM TRÂNSITO")) {
                jlTransitoBuscarPedido.setVisible(true);
                jTpnSaida.setSelectedIndex(2);
            }
            if (pedidosEtapa.getEtapa().equals("ENTREGUES")) {
                jlEntreguesBuscarPedido.setVisible(true);
                jTpnSaida.setSelectedIndex(3);
            }
        }
    }

    private void buscaESelecionaRegistroNaTabela(JTable tabela) {
        boolean isEncontrado = false;
        int linha = 0;
        // The previous selection is cleared first, so a code that is not found leaves the table
        // with no selection.
        tabela.clearSelection();
        linha = tabela.getRowCount();
        for (int i = 0; i < linha; i++) {
            // Uses equals between the first view column and the order code, so the cell must hold
            // the same type as getCdOrc; an Integer 4521 does not equal a String "4521".
            if (tabela.getValueAt(i, 0).equals(pedidosEtapa.getCdOrc())) {
                linha = i;
                isEncontrado = true;
                break;
            }
        }
        // Only the first matching row is selected; later rows with the same code are ignored.
        if (isEncontrado) {
            tabela.setRowSelectionInterval(linha, linha);
        }
    }
}
