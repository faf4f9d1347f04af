/*
 * Swing internal window that searches sales orders against a set of criteria and acts on the rows
 * the user ticks in a results table. Listeners on every filter widget write single fields into one
 * FiltroConsulta. consultar sends that filter to the server object from RegistryGlobal inside a
 * WaitTask, keeps one row per order code and fills the TableGestaoDePedidos held by
 * RegistryTableOrcamento. Ticking rows, singly or through the header check box, decides which of
 * the reprocess, DANFe and label buttons are enabled; those buttons, or F9 to F11, pass the ticked
 * orders to tasks and print pop-ups. The table model and the filter are rebuilt on demand, so
 * initForm has to fill the combos before initFiltros and attach the text listeners after it.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.core.enums.EStatusDanfeImpressao;
import br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao;
import br.zenrotec.core.enums.EStatusPedidoTelaGestaoPedidos;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.orcamentos.TableGestaoDePedidos;
import br.zenrotec.core.tablemodels.render.CheckBoxHeaderRenderer;
import br.zenrotec.core.tablemodels.render.IconCellRenderer;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.FiltroConsulta;
import br.zenrotec.entidades.OrcamentoGestaoDePedidos;
import br.zenrotec.entidades.filtro.enums.ETipoDataFiltro;
import br.zenrotec.logistica.evento.TableQtdeRegistro;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.interfaces.ITableQtdeRegistro;
import br.zenrotec.logistica.task.TaskCarregarListaOrigemDoPedido;
import br.zenrotec.logistica.task.TaskCarregarListaTipoEntrega;
import br.zenrotec.logistica.task.TaskReprocessarNFe;
import br.zenrotec.logistica.task.TaskReprocessarPreFatura;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.util.Util;
import br.zenrotec.logistica.view.FrmConfiguracaoImpressoraGestaoPedidos;
import br.zenrotec.logistica.view.FrmExibicaoInformacao;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Internal frame for the order-management screen. IFormComando lets a host forward key presses to
 * execComando, ITableQtdeRegistro supplies setQtdeRegistro, and this form is wrapped in the
 * TableQtdeRegistro handed to each new table model.
 */
public class FrmPainelGestaoDePedidos extends JInternalFrame implements IFormComando, ITableQtdeRegistro {
    /**
     * Current search criteria. initFiltros replaces it with a fresh object, and the combo and
     * text-field listeners write single fields into whichever object is current. consultar sends
     * it as it stands. It is null until initFiltros first runs, so any listener that writes to it
     * needs that call to have happened first.
     */
    private FiltroConsulta filtro;
    /**
     * Preferred width of the filter column, captured when its resize listener is installed.
     * ajustarLarguraDoScrollPanel always works from this base rather than from the current width,
     * so repeated resizes do not accumulate.
     */
    private int originalScrollPanelFiltrosWidth;
    /**
     * The single error-detail window; together with isDialogErroOpen it lets exibirDialogoErro
     * reuse an open window instead of stacking new ones.
     */
    private FrmExibicaoInformacao dialogErro;
    /**
     * Self-reference for anonymous classes such as the WaitTask in consultar, where this would
     * mean the task and not the form.
     */
    private FrmPainelGestaoDePedidos instancia;
    private JButton jButtonConfiguracao;
    private JButton jButtonConsultar;
    private JButton jButtonImprimirEtiqueta;
    private JButton jButtonImprimirNFE;
    private JButton jButtonLimpar;
    private JButton jButtonReprocessar;
    private JComboBox<EStatusDanfeImpressao> jComboBoxImpressaoDANFe;
    private JComboBox<EStatusEtiquetaTransporteImpressao> jComboBoxImpressaoEtiqueta;
    private JComboBox<String> jComboBoxOrigemDoPedido;
    private JComboBox<EStatusPedidoTelaGestaoPedidos> jComboBoxStatusPedido;
    private JComboBox<ETipoDataFiltro> jComboBoxTipoDataFiltro;
    private JComboBox<String> jComboBoxTipoEntrega;
    private JLabel jLabelAsFim;
    private JLabel jLabelAsInicio;
    private JLabel jLabelAte;
    private JLabel jLabelCodigoPedidoExterno;
    private JLabel jLabelCodigoPedidoLinxIO;
    private JLabel jLabelCodigoPedidoTelevendas;
    private JLabel jLabelImpressaoDANFe;
    private JLabel jLabelImpressaoEtiqueta;
    private JLabel jLabelLimiteDeRegistros;
    private JLabel jLabelNFe;
    private JLabel jLabelNomeDoCliente;
    private JLabel jLabelOrigemDoPedido;
    private JLabel jLabelPeriodo;
    private JLabel jLabelQtdPedido;
    private JLabel jLabelQtdRegistrosPedido;
    private JLabel jLabelStatusPedido;
    private JLabel jLabelTipoDataFiltro;
    private JLabel jLabelTipoEntrega;
    private JPanel jPanelBotoesFiltro;
    private JPanel jPanelCodigoPedidoExterno;
    private JPanel jPanelCodigoPedidoLinxIO;
    private JPanel jPanelCodigoPedidoTelevendas;
    private JPanel jPanelDataFiltro;
    private JPanel jPanelFiltro;
    private JPanel jPanelFiltroEBotoes;
    private JPanel jPanelFixadorDeDimensaoEPosicaoFiltros;
    private JPanel jPanelImpressaoDANFe;
    private JPanel jPanelImpressaoEtiqueta;
    private JPanel jPanelLimiteRegistros;
    private JPanel jPanelNFe;
    private JPanel jPanelNomeDoCliente;
    private JPanel jPanelOrigemDoPedido;
    private JPanel jPanelPrincipal;
    private JPanel jPanelStatusPedido;
    private JPanel jPanelTabelaPedido;
    private JPanel jPanelTipoEntrega;
    private JScrollPane jScrollPaneFiltros;
    private JScrollPane jScrollPanelPedido;
    private JTable jTablePedido;
    private JTextField jtfCodigoPedidoExterno;
    private JTextField jtfCodigoPedidoLinxIO;
    private JTextField jtfCodigoPedidoTelevendas;
    private JFormattedTextField jtfDtFim;
    private JFormattedTextField jtfDtInicio;
    private JFormattedTextField jtfHrFim;
    private JFormattedTextField jtfHrInicio;
    private JTextField jtfLimiteRegistros;
    private JTextField jtfNFe;
    private JTextField jtfNomeDoCliente;
    /**
     * True from the moment exibirDialogoErro opens the detail window until that window's
     * windowClosed handler runs.
     */
    private boolean isDialogErroOpen = false;

    public FrmPainelGestaoDePedidos() {
        // Assigned before anything else, so code reached from initForm can already use it.
        instancia = this;
        // Components must exist before initForm, which loads data into them and attaches listeners
        // to them.
        initComponents();
        Util.setIcone(this);
        initForm();
    }

    private void initComponents() {
        jPanelPrincipal = new JPanel();
        jPanelTabelaPedido = new JPanel();
        jScrollPanelPedido = new JScrollPane();
        jTablePedido = new JTable();
        jButtonReprocessar = new JButton();
        jButtonImprimirNFE = new JButton();
        jButtonImprimirEtiqueta = new JButton();
        jLabelQtdRegistrosPedido = new JLabel();
        jLabelQtdPedido = new JLabel();
        jButtonConfiguracao = new JButton();
        jPanelFiltroEBotoes = new JPanel();
        jScrollPaneFiltros = new JScrollPane();
        jPanelFixadorDeDimensaoEPosicaoFiltros = new JPanel();
        jPanelFiltro = new JPanel();
        jPanelDataFiltro = new JPanel();
        jLabelTipoDataFiltro = new JLabel();
        jComboBoxTipoDataFiltro = new JComboBox<>();
        jLabelPeriodo = new JLabel();
        jtfDtInicio = new JFormattedTextField();
        jLabelAte = new JLabel();
        jtfDtFim = new JFormattedTextField();
        jtfHrInicio = new JFormattedTextField();
        jLabelAsInicio = new JLabel();
        jLabelAsFim = new JLabel();
        jtfHrFim = new JFormattedTextField();
        jPanelLimiteRegistros = new JPanel();
        jLabelLimiteDeRegistros = new JLabel();
        jtfLimiteRegistros = new JTextField();
        jPanelCodigoPedidoTelevendas = new JPanel();
        jLabelCodigoPedidoTelevendas = new JLabel();
        jtfCodigoPedidoTelevendas = new JTextField();
        jPanelCodigoPedidoLinxIO = new JPanel();
        jLabelCodigoPedidoLinxIO = new JLabel();
        jtfCodigoPedidoLinxIO = new JTextField();
        jPanelCodigoPedidoExterno = new JPanel();
        jLabelCodigoPedidoExterno = new JLabel();
        jtfCodigoPedidoExterno = new JTextField();
        jPanelNomeDoCliente = new JPanel();
        jLabelNomeDoCliente = new JLabel();
        jtfNomeDoCliente = new JTextField();
        jPanelStatusPedido = new JPanel();
        jLabelStatusPedido = new JLabel();
        jComboBoxStatusPedido = new JComboBox<>();
        jPanelOrigemDoPedido = new JPanel();
        jLabelOrigemDoPedido = new JLabel();
        jComboBoxOrigemDoPedido = new JComboBox<>();
        jPanelNFe = new JPanel();
        jLabelNFe = new JLabel();
        jtfNFe = new JTextField();
        jPanelImpressaoDANFe = new JPanel();
        jLabelImpressaoDANFe = new JLabel();
        jComboBoxImpressaoDANFe = new JComboBox<>();
        jPanelImpressaoEtiqueta = new JPanel();
        jLabelImpressaoEtiqueta = new JLabel();
        jComboBoxImpressaoEtiqueta = new JComboBox<>();
        jPanelTipoEntrega = new JPanel();
        jLabelTipoEntrega = new JLabel();
        jComboBoxTipoEntrega = new JComboBox<>();
        jPanelBotoesFiltro = new JPanel();
        jButtonConsultar = new JButton();
        jButtonLimpar = new JButton();

        // Window chrome and a 910x600 preferred size; pack() at the end of this method sizes the
        // frame from these preferences.
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Gestão de Pedidos");
        setPreferredSize(new Dimension(910, 600));
        setRequestFocusEnabled(false);
        // Asks to become the selected internal frame; if the selection is vetoed, the exception is
        // only printed and construction continues.
        try {
            setSelected(true);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jPanelPrincipal.setPreferredSize(new Dimension(800, 600));
        jPanelPrincipal.setLayout(new BorderLayout(1, 1));

        jPanelTabelaPedido.setPreferredSize(new Dimension(440, 443));

        jScrollPanelPedido.setPreferredSize(new Dimension(440, 402));

        // Placeholder model. getDadosPedido swaps in the registry-held model later, and after that
        // the columns are configured again.
        jTablePedido.setModel(new TableGestaoDePedidos());
        // With auto-resize off, column widths come only from their preferred widths.
        // configurarColunasDaTabelaDePedidos sets those widths, ajustarColunasComTamanhoMaximo
        // widens them to fill the viewport, and a horizontal scroll bar appears when they exceed
        // it.
        jTablePedido.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPanelPedido.setViewportView(jTablePedido);

        // Icons are loaded from the classpath with getResource. A missing path gives a null URL,
        // and the ImageIcon constructor then fails, so these files must be on the classpath.
        jButtonReprocessar.setIcon(new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/icon-lightning.png"))); // NOI18N
        jButtonReprocessar.setText("<html><b>Reprocessar [F9]</b></html>");
        jButtonReprocessar.setToolTipText("Reprocessar os pedidos selecionados que possuam erro na geração da Pré-fatura ou erro na geração da NFe");
        jButtonReprocessar.setPreferredSize(new Dimension(118, 23));
        jButtonReprocessar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonReprocessarActionPerformed(evt);
            }
        });

        jButtonImprimirNFE.setIcon(new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/icon-printer.png"))); // NOI18N
        jButtonImprimirNFE.setText("<html><b>DANFe [F10]</b></html>");
        jButtonImprimirNFE.setToolTipText("Imprime DANFe dos pedidos selecionados que possuam NFe gerada e validada na SEFAZ");
        jButtonImprimirNFE.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonImprimirNFEActionPerformed(evt);
            }
        });

        jButtonImprimirEtiqueta.setIcon(new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/icon-printer.png"))); // NOI18N
        jButtonImprimirEtiqueta.setText("<html><b>Etiqueta [F11]</b></html>");
        jButtonImprimirEtiqueta.setToolTipText("Imprime etiqueta de transporte dos pedidos selecionados que já possuem etiqueta disponível para impressão");
        jButtonImprimirEtiqueta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonImprimirEtiquetaActionPerformed(evt);
            }
        });

        jLabelQtdRegistrosPedido.setText("Quantidade: ");
        jLabelQtdRegistrosPedido.setToolTipText("");

        jLabelQtdPedido.setHorizontalAlignment(SwingConstants.LEFT);
        jLabelQtdPedido.setText("0");

        jButtonConfiguracao.setIcon(new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/icon-gear.png"))); // NOI18N
        jButtonConfiguracao.setToolTipText("Configuração de impressoras");
        jButtonConfiguracao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonConfiguracaoActionPerformed(evt);
            }
        });

        GroupLayout jPanelTabelaPedidoLayout = new GroupLayout(jPanelTabelaPedido);
        jPanelTabelaPedido.setLayout(jPanelTabelaPedidoLayout);
        // Button row below the table: the three action buttons and the gear button sit on the
        // left, and a stretchable gap of at least 92 pixels pushes the quantity caption and count
        // to the right edge.
        jPanelTabelaPedidoLayout.setHorizontalGroup(
            jPanelTabelaPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelTabelaPedidoLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(jPanelTabelaPedidoLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPanelPedido, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanelTabelaPedidoLayout.createSequentialGroup()
                        .addComponent(jButtonReprocessar, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonImprimirNFE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonImprimirEtiqueta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonConfiguracao)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 92, Short.MAX_VALUE)
                        .addComponent(jLabelQtdRegistrosPedido)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelQtdPedido)))
                .addGap(0, 0, 0))
        );
        jPanelTabelaPedidoLayout.setVerticalGroup(
            jPanelTabelaPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTabelaPedidoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPanelPedido, GroupLayout.DEFAULT_SIZE, 523, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTabelaPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonConfiguracao, GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanelTabelaPedidoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelQtdPedido)
                        .addComponent(jLabelQtdRegistrosPedido)
                        .addComponent(jButtonImprimirNFE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonImprimirEtiqueta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonReprocessar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // The results panel fills the centre of jPanelPrincipal; the filter column is added on its
        // west side further down.
        jPanelPrincipal.add(jPanelTabelaPedido, BorderLayout.CENTER);

        jPanelFiltroEBotoes.setBorder(BorderFactory.createTitledBorder("Filtros"));
        // The filter column starts 282 pixels wide. configurarListenerDeResizeDoScrollPanelFiltros
        // records this preferred width as the base for later adjustments.
        jPanelFiltroEBotoes.setPreferredSize(new Dimension(282, 700));
        jPanelFiltroEBotoes.setLayout(new BorderLayout());

        jScrollPaneFiltros.setBorder(null);
        // With the horizontal scroll bar removed, the filters only scroll vertically; the column
        // is widened instead when the vertical bar shows.
        jScrollPaneFiltros.setHorizontalScrollBar(null);
        jScrollPaneFiltros.setMinimumSize(new Dimension(262, 29));
        jScrollPaneFiltros.setPreferredSize(new Dimension(292, 566));

        jPanelFixadorDeDimensaoEPosicaoFiltros.setPreferredSize(new Dimension(282, 710));

        jPanelFiltro.setPreferredSize(new Dimension(266, 710));
        // One sub-panel per criterion is stacked in a single GridBag column, rows 0 to 11, in the
        // order they are added below.
        jPanelFiltro.setLayout(new GridBagLayout());

        jPanelDataFiltro.setBorder(BorderFactory.createTitledBorder("Data"));

        jLabelTipoDataFiltro.setText("Tipo");

        jComboBoxTipoDataFiltro.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxTipoDataFiltroItemStateChanged(evt);
            }
        });

        jLabelPeriodo.setText("Período");
        try {
            // The mask takes digits only. An untouched field shows spaces and slashes, which
            // getFiltroDataHoraTratado strips to detect emptiness. The ParseException could only
            // come from a malformed mask pattern.
            jtfDtInicio.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        jLabelAte.setText("até");
        try {
            jtfDtFim.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        try {
            // This mask accepts any four digits, for example 99:99. Nothing checks the range here,
            // and the lenient parse in isDtInicioMaiorQueDtFim rolls such a value over rather than
            // rejecting it.
            jtfHrInicio.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##:##")));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        jtfHrInicio.setToolTipText("");

        jLabelAsInicio.setText("às");
        jLabelAsFim.setText("às");
        try {
            jtfHrFim.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##:##")));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        jtfHrFim.setToolTipText("");

        GroupLayout jPanelDataFiltroLayout = new GroupLayout(jPanelDataFiltro);
        jPanelDataFiltro.setLayout(jPanelDataFiltroLayout);
        jPanelDataFiltroLayout.setHorizontalGroup(
            jPanelDataFiltroLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDataFiltroLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelDataFiltroLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelTipoDataFiltro)
                    .addComponent(jComboBoxTipoDataFiltro, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelPeriodo)
                    .addGroup(jPanelDataFiltroLayout.createSequentialGroup()
                        .addComponent(jtfDtInicio, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelAsInicio)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jtfHrInicio, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelAte))
                    .addGroup(jPanelDataFiltroLayout.createSequentialGroup()
                        .addComponent(jtfDtFim, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelAsFim)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jtfHrFim, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelDataFiltroLayout.setVerticalGroup(
            jPanelDataFiltroLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDataFiltroLayout.createSequentialGroup()
                .addComponent(jLabelTipoDataFiltro)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxTipoDataFiltro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelPeriodo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelDataFiltroLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jtfDtInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelAsInicio)
                    .addComponent(jtfHrInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelAte))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelDataFiltroLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jtfDtFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelAsFim)
                    .addComponent(jtfHrFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Added first with default constraints, so the date block takes the top cell ahead of the
        // panels that follow with explicit gridy values.
        jPanelFiltro.add(jPanelDataFiltro, new GridBagConstraints());
        jPanelDataFiltro.getAccessibleContext().setAccessibleDescription("");

        jPanelLimiteRegistros.setPreferredSize(new Dimension(262, 56));

        jLabelLimiteDeRegistros.setText("Limite de Registros");

        GroupLayout jPanelLimiteRegistrosLayout = new GroupLayout(jPanelLimiteRegistros);
        jPanelLimiteRegistros.setLayout(jPanelLimiteRegistrosLayout);
        jPanelLimiteRegistrosLayout.setHorizontalGroup(
            jPanelLimiteRegistrosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLimiteRegistrosLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelLimiteRegistrosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelLimiteDeRegistros, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jtfLimiteRegistros))
                .addContainerGap())
        );
        jPanelLimiteRegistrosLayout.setVerticalGroup(
            jPanelLimiteRegistrosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLimiteRegistrosLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelLimiteDeRegistros)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jtfLimiteRegistros, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Each later criterion panel gets gridx 0 and the next gridy, from 1 for the limit up to
        // 11 for delivery type; changing the order means renumbering these.
        gridBagConstraints.gridy = 1;
        jPanelFiltro.add(jPanelLimiteRegistros, gridBagConstraints);

        jPanelCodigoPedidoTelevendas.setPreferredSize(new Dimension(262, 50));

        jLabelCodigoPedidoTelevendas.setText("Código do Pedido Televendas");

        GroupLayout jPanelCodigoPedidoTelevendasLayout = new GroupLayout(jPanelCodigoPedidoTelevendas);
        jPanelCodigoPedidoTelevendas.setLayout(jPanelCodigoPedidoTelevendasLayout);
        jPanelCodigoPedidoTelevendasLayout.setHorizontalGroup(
            jPanelCodigoPedidoTelevendasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCodigoPedidoTelevendasLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCodigoPedidoTelevendasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelCodigoPedidoTelevendas, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jtfCodigoPedidoTelevendas))
                .addContainerGap())
        );
        jPanelCodigoPedidoTelevendasLayout.setVerticalGroup(
            jPanelCodigoPedidoTelevendasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCodigoPedidoTelevendasLayout.createSequentialGroup()
                .addComponent(jLabelCodigoPedidoTelevendas)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jtfCodigoPedidoTelevendas, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanelFiltro.add(jPanelCodigoPedidoTelevendas, gridBagConstraints);

        jPanelCodigoPedidoLinxIO.setPreferredSize(new Dimension(262, 50));

        jLabelCodigoPedidoLinxIO.setText("Código do Pedido Linx Commerce");

        GroupLayout jPanelCodigoPedidoLinxIOLayout = new GroupLayout(jPanelCodigoPedidoLinxIO);
        jPanelCodigoPedidoLinxIO.setLayout(jPanelCodigoPedidoLinxIOLayout);
        jPanelCodigoPedidoLinxIOLayout.setHorizontalGroup(
            jPanelCodigoPedidoLinxIOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCodigoPedidoLinxIOLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCodigoPedidoLinxIOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelCodigoPedidoLinxIO, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jtfCodigoPedidoLinxIO))
                .addContainerGap())
        );
        jPanelCodigoPedidoLinxIOLayout.setVerticalGroup(
            jPanelCodigoPedidoLinxIOLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCodigoPedidoLinxIOLayout.createSequentialGroup()
                .addComponent(jLabelCodigoPedidoLinxIO)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jtfCodigoPedidoLinxIO, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanelFiltro.add(jPanelCodigoPedidoLinxIO, gridBagConstraints);

        jPanelCodigoPedidoExterno.setPreferredSize(new Dimension(262, 50));

        jLabelCodigoPedidoExterno.setText("Código do Pedido Marketplace");

        GroupLayout jPanelCodigoPedidoExternoLayout = new GroupLayout(jPanelCodigoPedidoExterno);
        jPanelCodigoPedidoExterno.setLayout(jPanelCodigoPedidoExternoLayout);
        jPanelCodigoPedidoExternoLayout.setHorizontalGroup(
            jPanelCodigoPedidoExternoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCodigoPedidoExternoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCodigoPedidoExternoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelCodigoPedidoExterno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jtfCodigoPedidoExterno))
                .addContainerGap())
        );
        jPanelCodigoPedidoExternoLayout.setVerticalGroup(
            jPanelCodigoPedidoExternoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCodigoPedidoExternoLayout.createSequentialGroup()
                .addComponent(jLabelCodigoPedidoExterno)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jtfCodigoPedidoExterno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        jPanelFiltro.add(jPanelCodigoPedidoExterno, gridBagConstraints);

        jPanelNomeDoCliente.setPreferredSize(new Dimension(262, 50));

        jLabelNomeDoCliente.setText("Nome do Cliente");

        GroupLayout jPanelNomeDoClienteLayout = new GroupLayout(jPanelNomeDoCliente);
        jPanelNomeDoCliente.setLayout(jPanelNomeDoClienteLayout);
        jPanelNomeDoClienteLayout.setHorizontalGroup(
            jPanelNomeDoClienteLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelNomeDoClienteLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelNomeDoClienteLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelNomeDoCliente, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jtfNomeDoCliente))
                .addContainerGap())
        );
        jPanelNomeDoClienteLayout.setVerticalGroup(
            jPanelNomeDoClienteLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelNomeDoClienteLayout.createSequentialGroup()
                .addComponent(jLabelNomeDoCliente)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jtfNomeDoCliente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        jPanelFiltro.add(jPanelNomeDoCliente, gridBagConstraints);

        jPanelStatusPedido.setPreferredSize(new Dimension(262, 50));

        jLabelStatusPedido.setText("Status do Pedido");

        jComboBoxStatusPedido.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxStatusPedidoItemStateChanged(evt);
            }
        });

        GroupLayout jPanelStatusPedidoLayout = new GroupLayout(jPanelStatusPedido);
        jPanelStatusPedido.setLayout(jPanelStatusPedidoLayout);
        jPanelStatusPedidoLayout.setHorizontalGroup(
            jPanelStatusPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelStatusPedidoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelStatusPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelStatusPedido, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jComboBoxStatusPedido, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelStatusPedidoLayout.setVerticalGroup(
            jPanelStatusPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelStatusPedidoLayout.createSequentialGroup()
                .addComponent(jLabelStatusPedido)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxStatusPedido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        jPanelFiltro.add(jPanelStatusPedido, gridBagConstraints);

        jPanelOrigemDoPedido.setPreferredSize(new Dimension(262, 50));

        jLabelOrigemDoPedido.setText("Origem do Pedido");

        jComboBoxOrigemDoPedido.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxOrigemDoPedidoItemStateChanged(evt);
            }
        });

        GroupLayout jPanelOrigemDoPedidoLayout = new GroupLayout(jPanelOrigemDoPedido);
        jPanelOrigemDoPedido.setLayout(jPanelOrigemDoPedidoLayout);
        jPanelOrigemDoPedidoLayout.setHorizontalGroup(
            jPanelOrigemDoPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelOrigemDoPedidoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelOrigemDoPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelOrigemDoPedido, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addComponent(jComboBoxOrigemDoPedido, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelOrigemDoPedidoLayout.setVerticalGroup(
            jPanelOrigemDoPedidoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelOrigemDoPedidoLayout.createSequentialGroup()
                .addComponent(jLabelOrigemDoPedido)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxOrigemDoPedido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        jPanelFiltro.add(jPanelOrigemDoPedido, gridBagConstraints);

        jPanelNFe.setPreferredSize(new Dimension(262, 50));

        jLabelNFe.setText("Número da NFe");

        GroupLayout jPanelNFeLayout = new GroupLayout(jPanelNFe);
        jPanelNFe.setLayout(jPanelNFeLayout);
        jPanelNFeLayout.setHorizontalGroup(
            jPanelNFeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelNFeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelNFeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelNFe, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jtfNFe))
                .addContainerGap())
        );
        jPanelNFeLayout.setVerticalGroup(
            jPanelNFeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelNFeLayout.createSequentialGroup()
                .addComponent(jLabelNFe)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jtfNFe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        jPanelFiltro.add(jPanelNFe, gridBagConstraints);

        jPanelImpressaoDANFe.setPreferredSize(new Dimension(262, 50));

        jLabelImpressaoDANFe.setText("Impressão de DANFe");

        jComboBoxImpressaoDANFe.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxImpressaoDANFeItemStateChanged(evt);
            }
        });

        GroupLayout jPanelImpressaoDANFeLayout = new GroupLayout(jPanelImpressaoDANFe);
        jPanelImpressaoDANFe.setLayout(jPanelImpressaoDANFeLayout);
        jPanelImpressaoDANFeLayout.setHorizontalGroup(
            jPanelImpressaoDANFeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelImpressaoDANFeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelImpressaoDANFeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelImpressaoDANFe, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jComboBoxImpressaoDANFe, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelImpressaoDANFeLayout.setVerticalGroup(
            jPanelImpressaoDANFeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelImpressaoDANFeLayout.createSequentialGroup()
                .addComponent(jLabelImpressaoDANFe)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxImpressaoDANFe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        jPanelFiltro.add(jPanelImpressaoDANFe, gridBagConstraints);

        jPanelImpressaoEtiqueta.setPreferredSize(new Dimension(262, 50));

        jLabelImpressaoEtiqueta.setText("Impressão de Etiqueta de Transporte");

        jComboBoxImpressaoEtiqueta.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxImpressaoEtiquetaItemStateChanged(evt);
            }
        });

        GroupLayout jPanelImpressaoEtiquetaLayout = new GroupLayout(jPanelImpressaoEtiqueta);
        jPanelImpressaoEtiqueta.setLayout(jPanelImpressaoEtiquetaLayout);
        jPanelImpressaoEtiquetaLayout.setHorizontalGroup(
            jPanelImpressaoEtiquetaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelImpressaoEtiquetaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelImpressaoEtiquetaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelImpressaoEtiqueta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jComboBoxImpressaoEtiqueta, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelImpressaoEtiquetaLayout.setVerticalGroup(
            jPanelImpressaoEtiquetaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelImpressaoEtiquetaLayout.createSequentialGroup()
                .addComponent(jLabelImpressaoEtiqueta)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxImpressaoEtiqueta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        jPanelFiltro.add(jPanelImpressaoEtiqueta, gridBagConstraints);

        jPanelTipoEntrega.setPreferredSize(new Dimension(262, 50));

        jLabelTipoEntrega.setText("Tipo de Entrega");

        jComboBoxTipoEntrega.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxTipoEntregaItemStateChanged(evt);
            }
        });

        GroupLayout jPanelTipoEntregaLayout = new GroupLayout(jPanelTipoEntrega);
        jPanelTipoEntrega.setLayout(jPanelTipoEntregaLayout);
        jPanelTipoEntregaLayout.setHorizontalGroup(
            jPanelTipoEntregaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTipoEntregaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelTipoEntregaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelTipoEntrega, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jComboBoxTipoEntrega, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelTipoEntregaLayout.setVerticalGroup(
            jPanelTipoEntregaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTipoEntregaLayout.createSequentialGroup()
                .addComponent(jLabelTipoEntrega)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxTipoEntrega, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        jPanelFiltro.add(jPanelTipoEntrega, gridBagConstraints);

        // Holds the filter panel at its preferred size, flush left, with a bottom gap that absorbs
        // extra height. This keeps the criteria packed at the top of the viewport instead of being
        // spread over it.
        GroupLayout jPanelFixadorDeDimensaoEPosicaoFiltrosLayout = new GroupLayout(jPanelFixadorDeDimensaoEPosicaoFiltros);
        jPanelFixadorDeDimensaoEPosicaoFiltros.setLayout(jPanelFixadorDeDimensaoEPosicaoFiltrosLayout);
        jPanelFixadorDeDimensaoEPosicaoFiltrosLayout.setHorizontalGroup(
            jPanelFixadorDeDimensaoEPosicaoFiltrosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelFixadorDeDimensaoEPosicaoFiltrosLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanelFiltro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanelFixadorDeDimensaoEPosicaoFiltrosLayout.setVerticalGroup(
            jPanelFixadorDeDimensaoEPosicaoFiltrosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFixadorDeDimensaoEPosicaoFiltrosLayout.createSequentialGroup()
                .addComponent(jPanelFiltro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // The wrapper, not the filter panel, is the scrolled view, so a scroll bar appears once
        // the viewport is shorter than its 710-pixel preferred height.
        jScrollPaneFiltros.setViewportView(jPanelFixadorDeDimensaoEPosicaoFiltros);

        jPanelFiltroEBotoes.add(jScrollPaneFiltros, BorderLayout.CENTER);

        jPanelBotoesFiltro.setPreferredSize(new Dimension(262, 35));

        // Consult and Clear sit in the south of the filter column, outside the scroll pane, so
        // they stay visible however far the filters are scrolled.
        jButtonConsultar.setIcon(new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/icon-search.png"))); // NOI18N
        jButtonConsultar.setText("<html><b>Consultar [ENTER]</b></html>");
        jButtonConsultar.setToolTipText("");
        jButtonConsultar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonConsultarActionPerformed(evt);
            }
        });

        jButtonLimpar.setIcon(new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/icon-clear-filter.png"))); // NOI18N
        jButtonLimpar.setText("<html><b>Limpar</b></html>");
        jButtonLimpar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonLimparActionPerformed(evt);
            }
        });

        GroupLayout jPanelBotoesFiltroLayout = new GroupLayout(jPanelBotoesFiltro);
        jPanelBotoesFiltro.setLayout(jPanelBotoesFiltroLayout);
        jPanelBotoesFiltroLayout.setHorizontalGroup(
            jPanelBotoesFiltroLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelBotoesFiltroLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonConsultar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonLimpar)
                .addContainerGap())
        );
        jPanelBotoesFiltroLayout.setVerticalGroup(
            jPanelBotoesFiltroLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelBotoesFiltroLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelBotoesFiltroLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonConsultar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonLimpar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelFiltroEBotoes.add(jPanelBotoesFiltro, BorderLayout.SOUTH);

        // Filters on the west and results in the centre make up the single child of the content
        // pane.
        jPanelPrincipal.add(jPanelFiltroEBotoes, BorderLayout.WEST);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelPrincipal, GroupLayout.DEFAULT_SIZE, 886, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelPrincipal, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Button path into consultar; Enter reaches the same method through execComando.
     */
    private void jButtonConsultarActionPerformed(ActionEvent evt) {
        consultar();
    }

    private void formKeyPressed(KeyEvent evt) {
    }

    /**
     * Empties the registry-held order table before the window is torn down, so that model does not
     * keep the last result set after this form closes.
     */
    @Override
    public void dispose() {
        RegistryTableOrcamento.getTableGestaoDePedidos().clear();
        super.dispose();
    }

    /**
     * Runs for both the deselect and the select event of one change. Each call reads the current
     * selection, so after the pair the filter holds the new type. This combo has no null entry, so
     * the null branch is reached only when nothing is selected.
     */
    private void jComboBoxTipoDataFiltroItemStateChanged(ItemEvent evt) {
        ETipoDataFiltro tipoDataFiltro = (ETipoDataFiltro) jComboBoxTipoDataFiltro.getSelectedItem();
        if (tipoDataFiltro != null) {
            filtro.setTipoDataFiltro(tipoDataFiltro);
        } else {
            filtro.setTipoDataFiltro(null);
        }
    }

    /**
     * Gathers the ticked rows that the model reports as having a transport label, keeps one row
     * per order code and passes that list, with this form as owner, to the label pop-up.
     */
    private void jButtonImprimirEtiquetaActionPerformed(ActionEvent evt) {
        List<OrcamentoGestaoDePedidos> listaOrcamentoGestaoDePedidos = RegistryTableOrcamento.getTableGestaoDePedidos().obterListaOrcamentoGestaoDePedidosComEtiquetaTransporteSelecionado();
        // Keeps the first row for each order code and drops later ones, in their original order.
        // For example, rows for codes 7, 8, 7 become the rows for 7 and 8: the LinkedHashMap
        // preserves encounter order and the merge function returns the earlier row. The same idiom
        // recurs in every hand-off below and in consultar.
        List<OrcamentoGestaoDePedidos> listaOrcamentoGestaoDePedidosSemPedidosRepetidos = listaOrcamentoGestaoDePedidos.stream()
                .collect(Collectors.collectingAndThen(
                        Collectors.toMap(OrcamentoGestaoDePedidos::getCdPed, pedido -> pedido, (pedidoAnterior, pedidoNovo) -> pedidoAnterior,
                                LinkedHashMap::new),
                        map -> new ArrayList<>(map.values())
                ));
        PopUpImpressaoEtiquetaTransporte popUp = new PopUpImpressaoEtiquetaTransporte();
        popUp.imprimirEtiquetaTransporte(listaOrcamentoGestaoDePedidosSemPedidosRepetidos, this);
    }

    /**
     * DANFe printing starts only after a check on the company parameters.
     */
    private void jButtonImprimirNFEActionPerformed(ActionEvent evt) {
        // Printing needs at least one of two company parameters: the DANFe download service
        // address or the external access address. The warning appears only when both are null or
        // empty, and then nothing is printed.
        if ((RegistryConfig.getParamEmpresa().getEnderecoServicoDownloadDanfeNfe() == null || RegistryConfig.getParamEmpresa().getEnderecoServicoDownloadDanfeNfe().isEmpty())
                && (RegistryConfig.getParamEmpresa().getTeleUrlAcessoExterno() == null
                || RegistryConfig.getParamEmpresa().getTeleUrlAcessoExterno().isEmpty())) {
            String msgm = "Parâmetro do serviço WEBServer (Impressão de DANFE, interface nfe, emissor) não configurado com o IP:PORTA \n"
                    + "Chave por empresa: ENDERECO_SERVICO_DOWNLOAD_DANFE_NFE";
            // The message colour is switched to the error colour only for this dialog and is set
            // back to the success colour right after it.
            UtilMessage.setCorCodeErro();
            UtilMessage.owner().ShowMessage("Atenção", msgm);
            UtilMessage.setCorCodeSucesso();
        } else {
            // Ticked rows that the model reports as having an NFe, reduced to one row per order
            // code before the DANFe pop-up receives them with this form as owner.
            List<OrcamentoGestaoDePedidos> listaOrcamentoGestaoDePedido = RegistryTableOrcamento.getTableGestaoDePedidos().obterListaOrcamentoGestaoDePedidosComNFeSelecionado();
            List<OrcamentoGestaoDePedidos> listaOrcamentoGestaoDePedidosSemPedidosRepetidos = listaOrcamentoGestaoDePedido.stream()
                    .collect(Collectors.collectingAndThen(
                            Collectors.toMap(OrcamentoGestaoDePedidos::getCdPed, pedido -> pedido, (pedidoAnterior, pedidoNovo) -> pedidoAnterior,
                                    LinkedHashMap::new),
                            map -> new ArrayList<>(map.values())
                    ));
            PopUpImpressaoDanfe popUp = new PopUpImpressaoDanfe();
            popUp.imprimirDanfe(listaOrcamentoGestaoDePedidosSemPedidosRepetidos, this);
        }
    }

    /**
     * Sends ticked rows to two separate tasks, one for pre-invoice errors and one for NFe errors.
     * A step is skipped when its list is null or empty. A confirmation follows even if both lists
     * were empty, and the search is then re-run so the table shows the new statuses.
     */
    private void jButtonReprocessarActionPerformed(ActionEvent evt) {
        // Raw list, passed on as the model returns it, without the per-order-code reduction
        // applied to the NFe list below.
        List listaPedidosComErroNaPreFatura = RegistryTableOrcamento.getTableGestaoDePedidos().obterListaPedidoVendaComErroPreFaturaSelecionado();
        if (listaPedidosComErroNaPreFatura != null && !listaPedidosComErroNaPreFatura.isEmpty()) {
            new TaskReprocessarPreFatura(listaPedidosComErroNaPreFatura, SwingUtilities.getWindowAncestor(this)).processa();
        }
        List<OrcamentoGestaoDePedidos> listaPedidosComErroNFe = RegistryTableOrcamento.getTableGestaoDePedidos().obterListaOrcamentoGestaoDePedidosComErroNFeSelecionado();
        if (listaPedidosComErroNFe != null && !listaPedidosComErroNFe.isEmpty()) {
            List<OrcamentoGestaoDePedidos> listaPedidosComErroNFeSemPedidosRepetidos = listaPedidosComErroNFe.stream()
                    .collect(Collectors.collectingAndThen(
                            Collectors.toMap(OrcamentoGestaoDePedidos::getCdPed, pedido -> pedido,
                                    (pedidoAnterior, pedidoNovo) -> pedidoAnterior, LinkedHashMap::new),
                            map -> new ArrayList<>(map.values())
                    ));
            // Both tasks get the enclosing window as owner, and they run one after the other,
            // pre-invoice first.
            new TaskReprocessarNFe(listaPedidosComErroNFeSemPedidosRepetidos, SwingUtilities.getWindowAncestor(this)).processa();
        }
        JOptionPane.showMessageDialog(this, "Envio de pedidos para reprocessamento concluído!");
        // Re-querying also disables the action buttons again, since consultar clears the table and
        // the ticks with it.
        consultar();
    }

    /**
     * Resets every criterion to its default but does not query; the table keeps its rows until the
     * next consultar.
     */
    private void jButtonLimparActionPerformed(ActionEvent evt) {
        initFiltros();
    }

    /**
     * Picking the leading null entry clears the status criterion. As with the other combos, both
     * the deselect and the select events land here, and the later one sets the final value.
     */
    private void jComboBoxStatusPedidoItemStateChanged(ItemEvent evt) {
        EStatusPedidoTelaGestaoPedidos statusPedido = (EStatusPedidoTelaGestaoPedidos) jComboBoxStatusPedido.getSelectedItem();
        if (statusPedido != null) {
            filtro.setStatusPedidoTelaGestaoPedidos(statusPedido);
        } else {
            filtro.setStatusPedidoTelaGestaoPedidos(null);
        }
    }

    /**
     * Delivery types are the server list loaded by carregarComboBoxTipoEntrega; the leading null
     * entry clears the criterion.
     */
    private void jComboBoxTipoEntregaItemStateChanged(ItemEvent evt) {
        String tipoEntrega = (String) jComboBoxTipoEntrega.getSelectedItem();
        if (tipoEntrega != null) {
            filtro.setTipoEntrega(tipoEntrega);
        } else {
            filtro.setTipoEntrega(null);
        }
    }

    /**
     * The leading null entry of this combo means no DANFe print-status criterion.
     */
    private void jComboBoxImpressaoDANFeItemStateChanged(ItemEvent evt) {
        EStatusDanfeImpressao statusDANFeImpressao = (EStatusDanfeImpressao) jComboBoxImpressaoDANFe.getSelectedItem();
        if (statusDANFeImpressao != null) {
            filtro.setStatusDANFeImpressao(statusDANFeImpressao);
        } else {
            filtro.setStatusDANFeImpressao(null);
        }
    }

    /**
     * The leading null entry of this combo means no label print-status criterion.
     */
    private void jComboBoxImpressaoEtiquetaItemStateChanged(ItemEvent evt) {
        EStatusEtiquetaTransporteImpressao statusEtiquetaTransporteImpressao = (EStatusEtiquetaTransporteImpressao) jComboBoxImpressaoEtiqueta.getSelectedItem();
        if (statusEtiquetaTransporteImpressao != null) {
            filtro.setStatusEtiquetaTransporteImpressao(statusEtiquetaTransporteImpressao);
        } else {
            filtro.setStatusEtiquetaTransporteImpressao(null);
        }
    }

    /**
     * Opens the printer configuration window over the enclosing window. That window must be a
     * Frame, or the cast throws ClassCastException.
     */
    private void jButtonConfiguracaoActionPerformed(ActionEvent evt) {
        Frame janelaPrincipal = (Frame) SwingUtilities.getWindowAncestor(this);
        FrmConfiguracaoImpressoraGestaoPedidos frameConfig = new FrmConfiguracaoImpressoraGestaoPedidos(janelaPrincipal, true);
        frameConfig.setLocationRelativeTo(this);
        frameConfig.setVisible(true);
    }

    /**
     * Origins are the server list loaded by carregarComboBoxOrigemDoPedido; null means any origin.
     */
    private void jComboBoxOrigemDoPedidoItemStateChanged(ItemEvent evt) {
        String origemDoPedido = (String) jComboBoxOrigemDoPedido.getSelectedItem();
        if (origemDoPedido != null) {
            filtro.setOrigemDoPedido(origemDoPedido);
        } else {
            filtro.setOrigemDoPedido(null);
        }
    }

    /**
     * Each time the frame becomes visible, the table model is replaced with a fresh empty one and
     * the columns are reconfigured, on top of the load already done from initForm. Hiding does
     * nothing extra.
     */
    @Override
    public void setVisible(boolean visivel) {
        super.setVisible(visivel);
        if (visivel) {
            carregarDados();
        }
    }

    /**
     * Keyboard entry point for the host. A key counts only when Utils.isSomenteTecla accepts the
     * event. Enter always runs the search; F9, F10 and F11 call their button handlers only while
     * that button is enabled, so a shortcut follows the same rules as the button. The handlers
     * ignore their event argument, so null is passed.
     */
    @Override
    public void execComando(KeyEvent tecla) {
        if (tecla.getKeyCode() == KeyEvent.VK_ENTER
                && Utils.isSomenteTecla(tecla)) {
            consultar();
        } else if (tecla.getKeyCode() == KeyEvent.VK_F9
                && Utils.isSomenteTecla(tecla)
                && isHabilitado(jButtonReprocessar)) {
            jButtonReprocessarActionPerformed(null);
        } else if (tecla.getKeyCode() == KeyEvent.VK_F10
                && Utils.isSomenteTecla(tecla)
                && isHabilitado(jButtonImprimirNFE)) {
            jButtonImprimirNFEActionPerformed(null);
        } else if (tecla.getKeyCode() == KeyEvent.VK_F11
                && Utils.isSomenteTecla(tecla)
                && isHabilitado(jButtonImprimirEtiqueta)) {
            jButtonImprimirEtiquetaActionPerformed(null);
        }
    }

    /**
     * Order matters here. carregarDados first builds and configures the table. The combos are
     * filled before initFiltros, which selects index 0 in each. initFiltros creates the filter
     * before the text-field listeners that write into it are attached. Buttons start disabled
     * until rows are ticked, and the column and resize tweaks act on the configured table. The
     * method is final because the constructor calls it.
     */
    @Override
    public final void initForm() {
        carregarDados();
        carregarComboBoxTipoDataFiltro();
        carregarComboBoxStatusPedidoTelaGestaoPedidos();
        carregarComboBoxImpressaoDANFe();
        carregarComboBoxImpressaoEtiqueta();
        carregarComboBoxOrigemDoPedido();
        carregarComboBoxTipoEntrega();
        initFiltros();
        adicaoDoCampoDataInicio();
        adicaoDoCampoDataFim();
        adicaoDoCampoHoraInicio();
        adicaoDoCampoHoraFim();
        adicaoDoCampoLimiteDeRegistros();
        adicaoDoCampoCodigoPedidoTelevendas();
        adicaoDoCampoCodigoPedidoLinxIO();
        adicaoDoCampoCodigoPedidoExterno();
        adicaoDoCampoNomeDoCliente();
        adicaoDoCampoNFe();
        desabilitar(jButtonImprimirNFE, jButtonImprimirEtiqueta, jButtonReprocessar);
        removerMouseMotionListener(jTablePedido);
        ajustarColunasComTamanhoMaximo(jTablePedido);
        configurarListenerDeResizeDoScrollPanelFiltros();
        configurarListenerDeResizeDoScrollPanelPedidos();
        bloquearDragAndDropPrimeiraColuna(jTablePedido);
    }

    /**
     * Spreads spare width over the columns again whenever the results viewport changes size.
     */
    private void configurarListenerDeResizeDoScrollPanelPedidos() {
        jScrollPanelPedido.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                ajustarColunasComTamanhoMaximo(jTablePedido);
            }
        });
    }

    /**
     * Captures the base width once, then recomputes the filter column width on every resize, since
     * the vertical scroll bar may have appeared or disappeared.
     */
    private void configurarListenerDeResizeDoScrollPanelFiltros() {
        originalScrollPanelFiltrosWidth = jPanelFiltroEBotoes.getPreferredSize().width;
        jPanelFiltroEBotoes.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                ajustarLarguraDoScrollPanel();
            }
        });
    }

    /**
     * Removes every mouse-motion listener from the table body, including any the look and feel
     * installed, so mouse drags over the rows no longer reach those handlers. The header is a
     * separate component and keeps its own listeners.
     */
    private void removerMouseMotionListener(JTable table) {
        MouseMotionListener[] listeners = table.getMouseMotionListeners();
        for (MouseMotionListener listener : listeners) {
            table.removeMouseMotionListener(listener);
        }
    }

    /**
     * Insert and remove events both rebuild the start value from the date and hour fields
     * together, because an edit in a masked field can arrive as either. Attribute-only
     * changedUpdate events are ignored.
     */
    private void adicaoDoCampoDataInicio() {
        jtfDtInicio.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filtro.setDataInicial(getFiltroDataHoraTratado(jtfDtInicio, jtfHrInicio));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filtro.setDataInicial(getFiltroDataHoraTratado(jtfDtInicio, jtfHrInicio));
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        jtfDtInicio.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                // A date field holding only mask characters, for example two spaces, a slash, two
                // spaces, a slash and four spaces, loses its value, and the start criterion is
                // dropped even if the hour field still holds text.
                if (jtfDtInicio.getText().replace("/", "").trim().isEmpty()) {
                    jtfDtInicio.setValue(null);
                    filtro.setDataInicial(null);
                }
            }
        });
    }

    /**
     * The end date mirrors the start date: every edit recomputes the end value from the end date
     * and end hour together.
     */
    private void adicaoDoCampoDataFim() {
        jtfDtFim.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filtro.setDataFinal(getFiltroDataHoraTratado(jtfDtFim, jtfHrFim));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filtro.setDataFinal(getFiltroDataHoraTratado(jtfDtFim, jtfHrFim));
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        jtfDtFim.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                // A blank end date clears the end criterion when the field loses focus, regardless
                // of the end hour.
                if (jtfDtFim.getText().replace("/", "").trim().isEmpty()) {
                    jtfDtFim.setValue(null);
                    filtro.setDataFinal(null);
                }
            }
        });
    }

    /**
     * Hour edits recompute the same start value as date edits, so a change in either field keeps
     * the pair consistent.
     */
    private void adicaoDoCampoHoraInicio() {
        jtfHrInicio.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filtro.setDataInicial(getFiltroDataHoraTratado(jtfDtInicio, jtfHrInicio));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filtro.setDataInicial(getFiltroDataHoraTratado(jtfDtInicio, jtfHrInicio));
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        jtfHrInicio.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                // Clearing the hour alone drops the whole start criterion, even while a date
                // remains; a later edit to either field rebuilds it from both.
                if (jtfHrInicio.getText().replace(":", "").trim().isEmpty()) {
                    jtfHrInicio.setValue(null);
                    filtro.setDataInicial(null);
                }
            }
        });
    }

    /**
     * The end hour feeds the end value exactly as the end date does.
     */
    private void adicaoDoCampoHoraFim() {
        jtfHrFim.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filtro.setDataFinal(getFiltroDataHoraTratado(jtfDtFim, jtfHrFim));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filtro.setDataFinal(getFiltroDataHoraTratado(jtfDtFim, jtfHrFim));
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        jtfHrFim.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                // Same rule as the start hour: a blank end hour drops the whole end criterion on
                // focus loss.
                if (jtfHrFim.getText().replace(":", "").trim().isEmpty()) {
                    jtfHrFim.setValue(null);
                    filtro.setDataFinal(null);
                }
            }
        });
    }
    
    
    /**
     * Empty text stores 0 as the limit. Text that is not a plain integer makes Integer.valueOf
     * throw NumberFormatException out of this listener before the setter runs, so the limit keeps
     * its previous value.
     */
    private void adicaoDoCampoLimiteDeRegistros() {
        jtfLimiteRegistros.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filtro.setQtde(getTextToIntegerTratado(jtfLimiteRegistros));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filtro.setQtde(getTextToIntegerTratado(jtfLimiteRegistros));
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /**
     * This order code is numeric like the limit: blank becomes 0, not null, and non-digit text
     * throws before the setter runs.
     */
    private void adicaoDoCampoCodigoPedidoTelevendas() {
        jtfCodigoPedidoTelevendas.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filtro.setCodigoPedidoTelevendas(getTextToIntegerTratado(jtfCodigoPedidoTelevendas));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filtro.setCodigoPedidoTelevendas(getTextToIntegerTratado(jtfCodigoPedidoTelevendas));
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /**
     * Free-text criteria such as this one go through getTextToStringTratado: blank or
     * whitespace-only text becomes null, and any other text is stored untrimmed.
     */
    private void adicaoDoCampoCodigoPedidoLinxIO() {
        jtfCodigoPedidoLinxIO.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filtro.setCodigoPedidoLinxIO(getTextToStringTratado(jtfCodigoPedidoLinxIO));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filtro.setCodigoPedidoLinxIO(getTextToStringTratado(jtfCodigoPedidoLinxIO));
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }
    
    /**
     * Marketplace order code, stored as text with the same blank-to-null rule.
     */
    private void adicaoDoCampoCodigoPedidoExterno() {
        jtfCodigoPedidoExterno.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filtro.setCodigoPedidoExterno(getTextToStringTratado(jtfCodigoPedidoExterno));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filtro.setCodigoPedidoExterno(getTextToStringTratado(jtfCodigoPedidoExterno));
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }
    
    /**
     * Customer name, stored as typed, or null when blank.
     */
    private void adicaoDoCampoNomeDoCliente() {
        jtfNomeDoCliente.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filtro.setNomeDoCliente(getTextToStringTratado(jtfNomeDoCliente));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filtro.setNomeDoCliente(getTextToStringTratado(jtfNomeDoCliente));
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /**
     * The NFe number is kept as text, so leading zeros typed by the user reach the filter
     * unchanged.
     */
    private void adicaoDoCampoNFe() {
        jtfNFe.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filtro.setNfe(getTextToStringTratado(jtfNFe));
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filtro.setNfe(getTextToStringTratado(jtfNFe));
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }
    
    /**
     * Whitespace-only text maps to null, so the criterion counts as unset. Any other text comes
     * back with its surrounding spaces, for example ' ab ' stays ' ab '.
     */
    private String getTextToStringTratado(JTextField jTextField) {
        String value;
        if (jTextField.getText().trim().isEmpty()) {
            value = null;
        } else {
            value = jTextField.getText();
        }
        return value;
    }
    
    /**
     * Blank maps to 0, not null. Digits are parsed after trimming, so ' 25 ' gives 25, while '2a'
     * or a value beyond the int range throws NumberFormatException.
     */
    private Integer getTextToIntegerTratado(JTextField jTextField) {
        Integer value;
        String text = jTextField.getText().trim();
        if (text.isEmpty()) {
            value = 0;
        } else {
            value = Integer.valueOf(text);
        }
        return value;
    }

    /**
     * Joins date and hour with a space and treats the pair as unset when nothing but mask
     * characters remains. Trace: an empty date mask with hour '10:30' gives '/  /     10:30' after
     * the trim. Removing slashes and colons leaves '1030', so that partial text is stored, and it
     * later fails to parse in isDtInicioMaiorQueDtFim.
     */
    private String getFiltroDataHoraTratado(JFormattedTextField data, JFormattedTextField hora) {
        String value;
        String dateTimeText = (data.getText() + " " + hora.getText()).trim();
        if (dateTimeText.replace("/", "").replace(":", "").trim().isEmpty()) {
            value = null;
        } else {
            value = dateTimeText;
        }
        return value;
    }

    /**
     * No null entry is added here, so a date type is always selected; initFiltros picks the first
     * enum constant.
     */
    private void carregarComboBoxTipoDataFiltro() {
        DefaultComboBoxModel<ETipoDataFiltro> model = new DefaultComboBoxModel<>();
        for (ETipoDataFiltro tipoDataFiltro : ETipoDataFiltro.values()) {
            model.addElement(tipoDataFiltro);
        }
        jComboBoxTipoDataFiltro.setModel(model);
    }

    /**
     * A leading null entry stands for no status criterion and is what initFiltros selects; the
     * rest follow enum declaration order.
     */
    private void carregarComboBoxStatusPedidoTelaGestaoPedidos() {
        DefaultComboBoxModel<EStatusPedidoTelaGestaoPedidos> model = new DefaultComboBoxModel<>();
        model.addElement(null);
        for (EStatusPedidoTelaGestaoPedidos statusPedidoTelaGestaoPedidos : EStatusPedidoTelaGestaoPedidos.values()) {
            model.addElement(statusPedidoTelaGestaoPedidos);
        }
        jComboBoxStatusPedido.setModel(model);
    }

    /**
     * Same null-first pattern for DANFe print status.
     */
    private void carregarComboBoxImpressaoDANFe() {
        DefaultComboBoxModel<EStatusDanfeImpressao> model = new DefaultComboBoxModel<>();
        model.addElement(null);
        for (EStatusDanfeImpressao statusDANFeImpressao : EStatusDanfeImpressao.values()) {
            model.addElement(statusDANFeImpressao);
        }
        jComboBoxImpressaoDANFe.setModel(model);
    }

    /**
     * Same null-first pattern for label print status.
     */
    private void carregarComboBoxImpressaoEtiqueta() {
        DefaultComboBoxModel<EStatusEtiquetaTransporteImpressao> model = new DefaultComboBoxModel<>();
        model.addElement(null);
        for (EStatusEtiquetaTransporteImpressao statusEtiquetaTransporteImpressao : EStatusEtiquetaTransporteImpressao.values()) {
            model.addElement(statusEtiquetaTransporteImpressao);
        }
        jComboBoxImpressaoEtiqueta.setModel(model);
    }

    /**
     * Origins come from TaskCarregarListaOrigemDoPedido, whose result is cast to a list of
     * strings; a leading null entry means any origin. The loop needs processa to return a list,
     * since iterating a null result throws NullPointerException.
     */
    private void carregarComboBoxOrigemDoPedido() {
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
        List<String> strings = (List<String>) new TaskCarregarListaOrigemDoPedido(SwingUtilities.getWindowAncestor(this)).processa();
        model.addElement(null);
        for (String string : strings) {
            model.addElement(string);
        }
        jComboBoxOrigemDoPedido.setModel(model);
    }

    /**
     * Delivery types load the same way as origins, through their own task, with a leading null
     * entry for no criterion.
     */
    private void carregarComboBoxTipoEntrega() {
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
        List<String> strings = (List<String>) new TaskCarregarListaTipoEntrega(SwingUtilities.getWindowAncestor(this)).processa();
        model.addElement(null);
        for (String string : strings) {
            model.addElement(string);
        }
        jComboBoxTipoEntrega.setModel(model);
    }

    /**
     * Widens columns only when their preferred widths add up to less than the viewport, sharing
     * the spare width in proportion to each column. Example: the widths total 800 and the viewport
     * is 1000, so the spare width is 200. A 100-pixel column gains (int)(100/800*200) = 25 and
     * becomes 125, unless its maximum width is smaller. Capped columns and int truncation can
     * leave space unused, and no column is ever narrowed here.
     */
    private void ajustarColunasComTamanhoMaximo(JTable table) {
        TableColumnModel columnModel = table.getColumnModel();

        int tabelaWidth = 0;
        for (int i = 0, columnCount = columnModel.getColumnCount(); i < columnCount; i++) {
            tabelaWidth += columnModel.getColumn(i).getPreferredWidth();
        }

        // The table's parent is the scroll pane viewport, because the table was set as its view.
        int scrollPaneWith = table.getParent().getWidth();
        if (tabelaWidth < scrollPaneWith) {
            int espacoExtra = scrollPaneWith - tabelaWidth;
            for (int i = 0, columnCount = columnModel.getColumnCount(); i < columnCount; i++) {
                TableColumn column = columnModel.getColumn(i);
                int larguraColunaAtual = column.getPreferredWidth();
                int larguraDisponibilizada = (int) (larguraColunaAtual / (double) tabelaWidth * espacoExtra);
                int larguraDaColuna = larguraColunaAtual + larguraDisponibilizada;
                column.setPreferredWidth(Math.min(larguraDaColuna, column.getMaxWidth()));
            }
        }
    }
    
    /**
     * While the vertical bar is visible, the filter column becomes the base width plus the bar's
     * preferred width; otherwise it is the base minus 2. With the base of 282 and a 15-pixel bar,
     * that gives 297 or 280. Both panels are revalidated and repainted so the new width is laid
     * out.
     */
    private void ajustarLarguraDoScrollPanel() {
        JScrollBar verticalScrollBar = jScrollPaneFiltros.getVerticalScrollBar();
        boolean scrollBarVisible = verticalScrollBar.isVisible();
        int scrollBarWidth = verticalScrollBar.getPreferredSize().width;

        if (scrollBarVisible) {
            jPanelFiltroEBotoes.setPreferredSize(new Dimension(originalScrollPanelFiltrosWidth + scrollBarWidth, jPanelFiltroEBotoes.getPreferredSize().height));
        } else {
            jPanelFiltroEBotoes.setPreferredSize(new Dimension(originalScrollPanelFiltrosWidth - 2, jPanelFiltroEBotoes.getPreferredSize().height));
        }

        jPanelFiltroEBotoes.revalidate();
        jPanelFiltroEBotoes.repaint();
        jScrollPaneFiltros.revalidate();
        jScrollPaneFiltros.repaint();
    }
    
    /**
     * Cancels a header drag as soon as the dragged column sits at view index 0, which keeps the
     * check-box column from being moved. getColumnIndex returns the view position of the first
     * column with that identifier.
     */
    private void bloquearDragAndDropPrimeiraColuna(JTable table) {
        JTableHeader header = table.getTableHeader();
        TableColumnModel columnModel = table.getColumnModel();

        header.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                TableColumn col = header.getDraggedColumn();
                if (col != null && columnModel.getColumnIndex(col.getIdentifier()) == 0) {
                    header.setDraggedColumn(null);
                }
            }
        });
    }

    /**
     * Installs a fresh empty model, then reapplies the widths, renderers, check-box header and
     * sorting that the model swap discarded.
     */
    private void carregarDados() {
        getDadosPedido();
        renderizarTabela();
    }

    private void getDadosPedido() {
        // Registers a new model, wired to this form through TableQtdeRegistro, under the class's
        // simple name; the next line reads back whatever the registry now returns, and the null
        // check guards that read.
        RegistryTableOrcamento.setRegistro(TableGestaoDePedidos.class.getSimpleName(), new TableGestaoDePedidos(new TableQtdeRegistro(this)));
        TableGestaoDePedidos tableGestaoDePedidos = RegistryTableOrcamento.getTableGestaoDePedidos();
        if (tableGestaoDePedidos != null) {
            tableGestaoDePedidos.clear();
            // JTable.setModel rebuilds the column model from the new model by default, dropping
            // earlier widths, renderers and editors; that is why renderizarTabela runs right
            // after.
            jTablePedido.setModel(tableGestaoDePedidos);
            tableGestaoDePedidos.orderDtHrRegistro(true);
            // Read just after clear, so the label shows the model's row count at this point.
            jLabelQtdPedido.setText(String.valueOf(tableGestaoDePedidos.getRowCount()));
        }
    }

    /**
     * configurarOrdenamento runs after the check-box header renderer is installed, so it sees that
     * renderer as the header default.
     */
    private void renderizarTabela() {
        configurarColunasDaTabelaDePedidos();
        configurarAcaoDoCheckboxDaPrimeiraColunaDaTabelaDePedidos();
        configurarOrdenamentoDasColunasDaTabelaDePedidos();
    }

    /**
     * Applies fixed settings by index to columns 0 to 18. These indexes match model order because
     * the column model was just rebuilt, and the model must expose at least 19 columns or
     * getColumn throws. Text columns start at their minimum width, icon and error columns at their
     * maximum. Columns 4, 6, 11, 17 and 18 keep the default renderer.
     */
    private void configurarColunasDaTabelaDePedidos() {
        DefaultTableCellRenderer centerRenderer = criarRenderer(SwingConstants.CENTER);
        DefaultTableCellRenderer RIGHTRenderer = criarRenderer(SwingConstants.RIGHT);
        Map<Object, ImageIcon> amapIcons = carregarIconesDANFeEtiqueta();
        TableColumnModel architectureModel = jTablePedido.getColumnModel();

        configurarColunaCheckbox(architectureModel);

        // The center renderer is one shared instance for every column that receives it, and the
        // right-aligned one works the same way.
        configurarColunaTexto(architectureModel, 1, 80, 160, centerRenderer);
        configurarColunaTexto(architectureModel, 2, 100, 100, centerRenderer);
        configurarColunaTexto(architectureModel, 3, 100, 100, centerRenderer);
        configurarColunaTexto(architectureModel, 4, 150, 1000, null);
        configurarColunaTexto(architectureModel, 5, 100, 200, centerRenderer);

        configurarColunaTexto(architectureModel, 6, 90, 1000, null);

        configurarColunaTexto(architectureModel, 7, 50, 100, centerRenderer);
        configurarColunaTexto(architectureModel, 8, 50, 100, RIGHTRenderer);
        configurarColunaTexto(architectureModel, 9, 50, 100, RIGHTRenderer);
        configurarColunaTexto(architectureModel, 10, 50, 100, RIGHTRenderer);

        configurarColunaTexto(architectureModel, 11, 100, 150, null);

        // Column 12 holds error text and gets its own renderer and click handler.
        configurarColunaErro(architectureModel, 12, 30, 65);

        configurarColunaTexto(architectureModel, 13, 50, 100, centerRenderer);
        configurarColunaTexto(architectureModel, 14, 50, 100, centerRenderer);

        // Both print-status columns use the same description-to-icon map, each through its own
        // IconCellRenderer instance.
        configurarColunaComIcones(architectureModel, 15, 30, 65, amapIcons);
        configurarColunaComIcones(architectureModel, 16, 30, 65, amapIcons);

        configurarColunaTexto(architectureModel, 17, 110, 200, null);
        configurarColunaTexto(architectureModel, 18, 150, 200, null);
    }

    /**
     * Puts a select-all check box in the header of column 0 and keeps the action buttons in step
     * with ticks made from the header or from single cells.
     */
    private void configurarAcaoDoCheckboxDaPrimeiraColunaDaTabelaDePedidos() {
        JCheckBox selectAllCheckBox = new JCheckBox();
        selectAllCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        // Fires when the header box is toggled by doClick below. It writes the new state into
        // column 0 of every visible row through JTable.setValueAt, which maps view rows to model
        // rows, then re-evaluates the buttons.
        selectAllCheckBox.addItemListener(e -> {
            boolean selectAll = e.getStateChange() == ItemEvent.SELECTED;

            for (int row = 0; row < jTablePedido.getRowCount(); row++) {
                jTablePedido.setValueAt(selectAll, row, 0);
            }
            habilitarDesabilitarBotoesPorTipoDePedidoSelecionado();
        });
        TableCellRenderer headerRenderer = jTablePedido.getTableHeader().getDefaultRenderer();
        CheckBoxHeaderRenderer renderer = new CheckBoxHeaderRenderer(selectAllCheckBox, headerRenderer);
        jTablePedido.getTableHeader().setDefaultRenderer(renderer);
        TableColumnModel columnModel = jTablePedido.getColumnModel();
        // A check-box editor for column 0. Its editingStopped fires once a click commits a tick,
        // and that is when the buttons are recomputed from the model. Cancelled edits change
        // nothing, so they are ignored.
        DefaultCellEditor cellEditor = new DefaultCellEditor(new JCheckBox());
        columnModel.getColumn(0).setCellEditor(cellEditor);
        columnModel.getColumn(0).getCellEditor().addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                habilitarDesabilitarBotoesPorTipoDePedidoSelecionado();
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
        // A header click in view column 0 toggles the select-all box through doClick, which fires
        // the item listener above. Sorting is disabled for that column, so the same click does not
        // also reorder rows.
        jTablePedido.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int columnIndex = jTablePedido.columnAtPoint(e.getPoint());
                if (columnIndex == 0) {
                    selectAllCheckBox.doClick();
                }
            }
        });
    }

    /**
     * Builds a new sorter on the model now installed. JTable.setModel does not rebind an existing
     * sorter unless auto-creation is on, so the sorter has to be recreated after each model swap.
     */
    private void configurarOrdenamentoDasColunasDaTabelaDePedidos() {
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(jTablePedido.getModel());
        // The check-box column cannot be sorted, so a header click there only drives select-all.
        sorter.setSortable(0, false);
        jTablePedido.setRowSorter(sorter);

        JTableHeader tableHeader = jTablePedido.getTableHeader();
        // Column dragging stays on; only the first column is pinned, by
        // bloquearDragAndDropPrimeiraColuna.
        tableHeader.setReorderingAllowed(true);

        // At this point the header default is the check-box wrapper, so the centring applies only
        // when that wrapper is itself a DefaultTableCellRenderer.
        TableCellRenderer headerRenderer = tableHeader.getDefaultRenderer();
        if (headerRenderer instanceof DefaultTableCellRenderer) {
            DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) headerRenderer;
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
        }

        tableHeader.repaint();
    }

    private DefaultTableCellRenderer criarRenderer(int alignment) {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(alignment);
        return renderer;
    }

    /**
     * Keys are the enum description strings, not the constants, plus an empty string mapped to a
     * blank icon. Printed DANFe and printed label share the check icon.
     */
    private Map<Object, ImageIcon> carregarIconesDANFeEtiqueta() {
        Map<Object, ImageIcon> iconsMap = new HashMap<>();
        iconsMap.put("", new ImageIcon());
        iconsMap.put(EStatusDanfeImpressao.IMPRESSO.getDescricao(),
                new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/icon-check.png")));
        iconsMap.put(EStatusDanfeImpressao.NAO_IMPRESSO.getDescricao(),
                new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/icon-printer.png")));
        iconsMap.put(EStatusEtiquetaTransporteImpressao.AGUARDANDO_EMISSAO_ETIQUETA.getDescricao(),
                new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/icon-clock.png")));
        iconsMap.put(EStatusEtiquetaTransporteImpressao.ETIQUETA_DIPONIVEL.getDescricao(),
                new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/icon-label.png")));
        iconsMap.put(EStatusEtiquetaTransporteImpressao.ETIQUETA_IMPRESSA.getDescricao(),
                new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/icon-check.png")));
        return iconsMap;
    }

    /**
     * Equal minimum, maximum and preferred widths fix column 0 at 30 pixels, so neither the width
     * spreading nor user resizing changes it.
     */
    private void configurarColunaCheckbox(TableColumnModel architectureModel) {
        architectureModel.getColumn(0).setMaxWidth(30);
        architectureModel.getColumn(0).setMinWidth(30);
        architectureModel.getColumn(0).setPreferredWidth(30);
    }

    /**
     * The preferred width starts at the minimum, leaving ajustarColunasComTamanhoMaximo room to
     * grow the column up to maxWidth. A null renderer keeps the column's default.
     */
    private void configurarColunaTexto(TableColumnModel architectureModel, int columnIndex, int minWidth, int maxWidth, DefaultTableCellRenderer renderer) {
        architectureModel.getColumn(columnIndex).setMinWidth(minWidth);
        architectureModel.getColumn(columnIndex).setMaxWidth(maxWidth);
        architectureModel.getColumn(columnIndex).setPreferredWidth(minWidth);
        if (renderer != null) {
            architectureModel.getColumn(columnIndex).setCellRenderer(renderer);
        }
    }

    /**
     * Icon columns start at their maximum width, so the spare-width spreading cannot enlarge them.
     */
    private void configurarColunaComIcones(TableColumnModel architectureModel, int columnIndex, int minWidth, int maxWidth, Map<Object, ImageIcon> amapIcons) {
        IconCellRenderer renderer = new IconCellRenderer(amapIcons);
        architectureModel.getColumn(columnIndex).setMinWidth(minWidth);
        architectureModel.getColumn(columnIndex).setMaxWidth(maxWidth);
        architectureModel.getColumn(columnIndex).setPreferredWidth(maxWidth);
        architectureModel.getColumn(columnIndex).setCellRenderer(renderer);
    }

    /**
     * Error column: shows an icon when the cell holds non-empty text, and opens the full text on a
     * left click.
     */
    private void configurarColunaErro(TableColumnModel architectureModel, int columnIndex, int minWidth, int maxWidth) {
        architectureModel.getColumn(columnIndex).setMinWidth(minWidth);
        architectureModel.getColumn(columnIndex).setMaxWidth(maxWidth);
        architectureModel.getColumn(columnIndex).setPreferredWidth(maxWidth);

        ImageIcon errorIcon = new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/icon-close_16.png"));

        // One renderer paints every cell, so both branches set the icon, tooltip and cursor;
        // otherwise values left from an error cell would carry over to empty ones.
        architectureModel.getColumn(columnIndex).setCellRenderer(new IconCellRenderer(new HashMap<>()) {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (value != null && value instanceof String && !((String) value).isEmpty()) {
                    label.setIcon(errorIcon);
                    label.setToolTipText("Clique para visualizar os detalhes do erro");
                    label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    label.setIcon(null);
                    label.setToolTipText(null);
                    label.setCursor(Cursor.getDefaultCursor());
                }
                return label;
            }
        });

        // Listens on the table body, not the header. rowAtPoint returns -1 below the last row,
        // hence the row check.
        jTablePedido.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    int row = jTablePedido.rowAtPoint(e.getPoint());
                    int col = jTablePedido.columnAtPoint(e.getPoint());

                    if (col == columnIndex && row >= 0) {
                        Object value = jTablePedido.getValueAt(row, columnIndex);
                        if (value != null && value instanceof String && !((String) value).isEmpty()) {
                            // The order label for the window title is read from view column 1 and
                            // cast to String.
                            String pedido = (String) jTablePedido.getValueAt(row, 1);
                            exibirDialogoErro(pedido, (String) value);
                        }
                    }
                }
            }
        });
    }

    /**
     * Allows one detail window at a time. While it is open, later clicks only bring it to the
     * front; the text of the new click is not shown.
     */
    private void exibirDialogoErro(String pedido, String detalheErro) {
        if (!isDialogErroOpen) {
            isDialogErroOpen = true;
            // Created without an owner window; the title carries the order label taken from column
            // 1.
            dialogErro = new FrmExibicaoInformacao(null, "Detalhes do Erro do Pedido " + pedido, detalheErro);
            dialogErro.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    // windowClosed arrives after the window is disposed, which re-arms the flag
                    // for the next click.
                    isDialogErroOpen = false;
                }
            });
            dialogErro.setVisible(true);
        } else {
            dialogErro.toFront();
        }
    }

    /**
     * Reads the registry model. With nothing ticked, all three buttons are off. Otherwise each
     * button follows its own model test: DANFe for ticked rows with an NFe, label for rows with a
     * generated label, reprocess for rows in pre-invoice or NFe error.
     */
    private void habilitarDesabilitarBotoesPorTipoDePedidoSelecionado() {
        TableGestaoDePedidos table = RegistryTableOrcamento.getTableGestaoDePedidos();
        if (table.isAlgumItemSelecionado()) {
            if (table.isAlgumItemSelecionadoComNFeGerada()) {
                habilitar(jButtonImprimirNFE);
            } else {
                desabilitar(jButtonImprimirNFE);
            }
            if (table.isAlgumItemSelecionadoComEtiquetaGerada()) {
                habilitar(jButtonImprimirEtiqueta);
            } else {
                desabilitar(jButtonImprimirEtiqueta);
            }
            if (table.isAlgumItemSelecionadoComStatusErroPreFaturaOuErroNFe()) {
                habilitar(jButtonReprocessar);
            } else {
                desabilitar(jButtonReprocessar);
            }
        } else {
            desabilitar(jButtonImprimirNFE, jButtonImprimirEtiqueta, jButtonReprocessar);
        }
    }

    /**
     * Restores the defaults: the first entry in every combo, yesterday 00:00 to today 23:59, a
     * limit of 100 and empty text fields. It then builds a fresh filter from those widgets.
     */
    private void initFiltros() {
        jComboBoxTipoDataFiltro.setSelectedIndex(0);
        jComboBoxStatusPedido.setSelectedIndex(0);
        jComboBoxImpressaoDANFe.setSelectedIndex(0);
        jComboBoxImpressaoEtiqueta.setSelectedIndex(0);
        jComboBoxOrigemDoPedido.setSelectedIndex(0);
        jComboBoxTipoEntrega.setSelectedIndex(0);
        // Yesterday to today: the two date helpers produce text in the same dd/MM/yyyy shape as
        // the field mask.
        jtfDtInicio.setText(obterDataDeOntemFormatada());
        jtfDtFim.setText(obterDataDeHojeFormatada());
        jtfHrInicio.setText(obterHoraInicioFormatada());
        jtfHrFim.setText(obterHoraFimFormatada());
        // A default limit of 100 reaches the filter as the integer 100 through
        // getTextToIntegerTratado below.
        jtfLimiteRegistros.setText("100");
        jtfCodigoPedidoTelevendas.setText("");
        jtfCodigoPedidoLinxIO.setText("");
        jtfCodigoPedidoExterno.setText("");
        jtfNomeDoCliente.setText("");
        jtfNFe.setText("");
        // A new filter replaces the old one, and every field is copied into it below. Any listener
        // fired by the resets above wrote into the previous object, and on the first call from
        // initForm the text-field listeners are not attached yet.
        filtro = new FiltroConsulta();
        // The branch code is set only here, from RegistryGlobal; no widget changes it.
        filtro.setCdFilial(RegistryGlobal.getCdFilial());
        ETipoDataFiltro tipoDataFiltro = (ETipoDataFiltro) jComboBoxTipoDataFiltro.getSelectedItem();
        if (tipoDataFiltro != null) {
            filtro.setTipoDataFiltro(tipoDataFiltro);
        } else {
            filtro.setTipoDataFiltro(null);
        }
        EStatusPedidoTelaGestaoPedidos statusPedidoTelaGestaoPedidos = (EStatusPedidoTelaGestaoPedidos) jComboBoxStatusPedido.getSelectedItem();
        if (statusPedidoTelaGestaoPedidos != null) {
            filtro.setStatusPedidoTelaGestaoPedidos(statusPedidoTelaGestaoPedidos);
        } else {
            filtro.setStatusPedidoTelaGestaoPedidos(null);
        }
        EStatusDanfeImpressao statusDANFeImpressao = (EStatusDanfeImpressao) jComboBoxImpressaoDANFe.getSelectedItem();
        if (statusDANFeImpressao != null) {
            filtro.setStatusDANFeImpressao(statusDANFeImpressao);
        } else {
            filtro.setStatusDANFeImpressao(null);
        }
        EStatusEtiquetaTransporteImpressao statusEtiquetaTransporteImpressao = (EStatusEtiquetaTransporteImpressao) jComboBoxImpressaoEtiqueta.getSelectedItem();
        if (statusEtiquetaTransporteImpressao != null) {
            filtro.setStatusEtiquetaTransporteImpressao(statusEtiquetaTransporteImpressao);
        } else {
            filtro.setStatusEtiquetaTransporteImpressao(null);
        }
        String origemDoPedido = (String) jComboBoxOrigemDoPedido.getSelectedItem();
        if (origemDoPedido != null) {
            filtro.setOrigemDoPedido(origemDoPedido);
        } else {
            filtro.setOrigemDoPedido(null);
        }
        String tipoEntrega = (String) jComboBoxTipoEntrega.getSelectedItem();
        if (tipoEntrega != null) {
            filtro.setTipoEntrega(tipoEntrega);
        } else {
            filtro.setTipoEntrega(null);
        }
        // Start and end are rebuilt from the defaults just written, for example yesterday's date
        // with 00:00.
        filtro.setDataInicial(getFiltroDataHoraTratado(jtfDtInicio, jtfHrInicio));
        filtro.setDataFinal(getFiltroDataHoraTratado(jtfDtFim, jtfHrFim));
        filtro.setQtde(getTextToIntegerTratado(jtfLimiteRegistros));
        filtro.setCodigoPedidoTelevendas(getTextToIntegerTratado(jtfCodigoPedidoTelevendas));
        filtro.setCodigoPedidoLinxIO(getTextToStringTratado(jtfCodigoPedidoLinxIO));
        filtro.setCodigoPedidoExterno(getTextToStringTratado(jtfCodigoPedidoExterno));
        filtro.setNomeDoCliente(getTextToStringTratado(jtfNomeDoCliente));
        filtro.setNfe(getTextToStringTratado(jtfNFe));
    }

    /**
     * The pattern matches the date mask, so the text fits the field as is.
     */
    private String obterDataDeHojeFormatada() {
        Calendar calendar = Calendar.getInstance();
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    /**
     * Calendar.add rolls over month and year, so on day 1 the result is the last day of the
     * previous month.
     */
    private String obterDataDeOntemFormatada() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    /**
     * Together with 23:59 below, the default range covers yesterday and today in whole minutes.
     */
    private String obterHoraInicioFormatada() {
        return "00:00";
    }
    
    private String obterHoraFimFormatada() {
        return "23:59";
    }

    /**
     * Refreshes the count label from the model's row count, which counts model rows regardless of
     * sorting.
     */
    @Override
    public void setQtdeRegistro() {
        jLabelQtdPedido.setText(String.valueOf(RegistryTableOrcamento.getTableGestaoDePedidos().getRowCount()));
    }

    /**
     * Search flow: disables the action buttons, empties the table, then, inside a WaitTask, checks
     * the date range, fetches rows with the current filter, reduces them to one per order code and
     * loads them. Dialogs raised inside the task go through invokeLater so they run on the event
     * dispatch thread. The buttons stay disabled until a tick re-enables them.
     */
    public void consultar() {
        desabilitar(jButtonImprimirNFE, jButtonImprimirEtiqueta, jButtonReprocessar);
        RegistryTableOrcamento.getTableGestaoDePedidos().clear();
        // The owner window is found through instancia, because this inside the anonymous task
        // would be the task itself.
        new WaitTask<Void>(SwingUtilities.getWindowAncestor(instancia), "Consulta de Pedidos") {
            @Override
            protected Void processarTarefa() throws Exception {
                try {
                    // The check runs only when both ends are set. If the start parses as later
                    // than the end, a warning is posted and the search is skipped, so the table
                    // stays empty from the clear above.
                    if (filtro.getDataInicial() != null && filtro.getDataFinal() != null && isDtInicioMaiorQueDtFim(filtro.getDataInicial(), filtro.getDataFinal())) {
                        SwingUtilities.invokeLater(() -> {
                            JOptionPane.showMessageDialog(instancia, "A data e hora inicial não pode ser maior que a data e hora final.", "Alerta", JOptionPane.WARNING_MESSAGE);
                        });
                        return null;
                    }

                    // The filter is read as it stands when the task runs; edits made to the fields
                    // meanwhile go into the same object.
                    List<OrcamentoGestaoDePedidos> listaOrcamentoGestaoDePedidos = RegistryGlobal.getServerLogistica().carregarListaOrcamentoGestaoDePedidos(filtro);
                    List<OrcamentoGestaoDePedidos> listaOrcamentoGestaoDePedidosSemPedidosRepetidos = listaOrcamentoGestaoDePedidos.stream()
                            .collect(Collectors.collectingAndThen(
                                    Collectors.toMap(OrcamentoGestaoDePedidos::getCdPed, pedido -> pedido,
                                            (pedidoAnterior, pedidoNovo) -> pedidoAnterior, LinkedHashMap::new),
                                    map -> new ArrayList<>(map.values())
                            ));
                    // Cleared again just before filling, so the table holds only this result even
                    // if rows were added after the first clear.
                    RegistryTableOrcamento.getTableGestaoDePedidos().clear();
                    RegistryTableOrcamento.getTableGestaoDePedidos().addList(listaOrcamentoGestaoDePedidosSemPedidosRepetidos);
                } catch (RetornoException ex) {
                    SwingUtilities.invokeLater(() -> {
                        UtilMessage.owner(SwingUtilities.getWindowAncestor(instancia)).ShowMessage(ex);
                    });
                }
                return null;
            }
        }.start();
    }

    /**
     * Parses both values with minute precision and returns true only when the start is strictly
     * later: 08:00 against 07:59 on the same day gives true, and equal values give false.
     * SimpleDateFormat is lenient by default, so day 32 rolls into the next month instead of
     * failing.
     */
    private boolean isDtInicioMaiorQueDtFim(String dataInicial, String dataFinal) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date dtInicial = sdf.parse(dataInicial);
            Date dtFinal = sdf.parse(dataFinal);
            return dtInicial.after(dtFinal);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * For a single argument, Java picks this overload over the varargs one; both only change the
     * enabled state.
     */
    public void desabilitar(JComponent jComponent) {
        jComponent.setEnabled(Boolean.FALSE);
    }

    public void desabilitar(JComponent... jComponents) {
        for (JComponent jComponent : jComponents) {
            jComponent.setEnabled(Boolean.FALSE);
        }
    }

    /**
     * Single-argument counterpart of the varargs habilitar below.
     */
    public void habilitar(JComponent jComponent) {
        jComponent.setEnabled(Boolean.TRUE);
    }

    public void habilitar(JComponent... jComponents) {
        for (JComponent jComponent : jComponents) {
            jComponent.setEnabled(Boolean.TRUE);
        }
    }

    /**
     * execComando uses this to gate the F9, F10 and F11 shortcuts on each button's current state.
     */
    public boolean isHabilitado(JComponent jComponent) {
        return jComponent.isEnabled();
    }

    public boolean isDesabilitado(JComponent jComponent) {
        return !jComponent.isEnabled();
    }
    
    /**
     * Returns the live table; its model is swapped on every carregarDados, so a model taken from
     * it does not survive a reload.
     */
    public JTable getjTablePedido() {
        return jTablePedido;
    }
}
