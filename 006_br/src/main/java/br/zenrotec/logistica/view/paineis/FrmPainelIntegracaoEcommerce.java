/*
 * Shows e-commerce integration events in five tabs (errors, products, stock, prices and orders),
 * each with a JTable whose model is created and registered in RegistryTableOrcamento when the
 * frame is built. Each tab has its own polling thread, and startThread stops all five and starts
 * only the one for the selected tab. Filtrar buttons turn the typed fields into a SQL WHERE
 * fragment, fetch rows from RegistryGlobal.getServerLogistica() inside a WaitTask, and replace
 * that tab's model rows. Load buttons call executaCarga for a full or a single-product load, and
 * Ctrl+C copies a rectangular selection as tab-separated text.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.logistica.interfaces.IThreadComando;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.ecommerce.TableEventosErros;
import br.zenrotec.core.tablemodels.ecommerce.TableEventosEstoque;
import br.zenrotec.core.tablemodels.ecommerce.TableEventosPedidos;
import br.zenrotec.core.tablemodels.ecommerce.TableEventosPreco;
import br.zenrotec.core.tablemodels.ecommerce.TableEventosProdutos;
import br.zenrotec.core.util.MensagemUtil;
import br.zenrotec.core.util.UtilTable;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ecommerce.EventoErro;
import br.zenrotec.entidades.ecommerce.EventoEstoque;
import br.zenrotec.entidades.ecommerce.EventoPedido;
import br.zenrotec.entidades.ecommerce.EventoPreco;
import br.zenrotec.entidades.ecommerce.EventoProduto;
import br.zenrotec.logistica.evento.TableQtdeRegistro;
import br.zenrotec.logistica.evento.theads.ThreadInternalFrameEvent;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.interfaces.ITableQtdeRegistro;
import br.zenrotec.logistica.threads.ecommerce.ThreadEventoErros;
import br.zenrotec.logistica.threads.ecommerce.ThreadEventoEstoque;
import br.zenrotec.logistica.threads.ecommerce.ThreadEventoPedido;
import br.zenrotec.logistica.threads.ecommerce.ThreadEventoPreco;
import br.zenrotec.logistica.threads.ecommerce.ThreadEventoProduto;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.util.Util;
import br.zenrotec.logistica.util.render.ColorRendererEventoEstoque;
import br.zenrotec.logistica.util.render.ColorRendererEventoPreco;
import br.zenrotec.logistica.util.render.ColorRendererEventoProduto;
import br.zenrotec.logistica.view.FrmCancelamentoOfAguardandoProduto;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Implements IFormComando (execComando, initForm), IThreadComando (startThread, stopAllTreads) and
 * ITableQtdeRegistro (setQtdeRegistro). The frame passes itself to ThreadInternalFrameEvent and to
 * every TableQtdeRegistro it creates, so those objects reach it through these interfaces.
 */
public class FrmPainelIntegracaoEcommerce extends JInternalFrame implements IFormComando, IThreadComando, ITableQtdeRegistro {

    /**
     * One polling thread per tab. All five stay null until initThreads runs, and startThread tests
     * isThreadCreated rather than these fields before touching them.
     */
    private ThreadEventoErros threadEventosErros = null;
    private ThreadEventoEstoque threadEventosEstoque = null;
    private ThreadEventoPedido threadEventosPedido = null;
    private ThreadEventoPreco threadEventosPreco = null;
    private ThreadEventoProduto threadEventosProduto = null;
    /**
     * Set only by initThreads. The tab listener can call startThread while initComponents is still
     * adding tabs, before any thread exists, and this flag makes that early call do nothing.
     */
    private boolean isThreadCreated = false;
    /**
     * Ends every copied row, the last one included. escape also replaces it inside cell text, so a
     * value containing a CR cannot split one row into two.
     */
    private static final String LINE_BREAK = "\r";  // \n = LF, \r = CR
    /**
     * Separates cells within a copied row. escape turns tabs inside a value into spaces, so the
     * column count of the pasted text matches the selection.
     */
    private static final String CELL_BREAK = "\t"; // \t = tab
    /**
     * The system clipboard, fetched once when the class loads and shared by the five copy methods.
     */
    private static final Clipboard CLIPBOARD = Toolkit.getDefaultToolkit().getSystemClipboard();

    /**
     * Creates new form FrmPainelIntegracaoEcommerce
     */
    public FrmPainelIntegracaoEcommerce() {
        // Builds every widget first. The listeners wired here only call methods of this class, and
        // the JFormattedTextField fields configured below must exist before they are used.
        initComponents();
        Util.setIcone(this);
        addInternalFrameListener(new ThreadInternalFrameEvent(this));
        // The default focus-lost behaviour, COMMIT_OR_REVERT, would throw away a partly typed date
        // when the user tabs away. COMMIT leaves the text in place, and the filter handlers later
        // decide from its length whether to use it.
        jtxtDateIniError.setFocusLostBehavior(JFormattedTextField.COMMIT); // MANTER O TEXTO MESMO QUE O USUARIO TENTE SAIR
        jtxtDateFimError.setFocusLostBehavior(JFormattedTextField.COMMIT); // MANTER O TEXTO MESMO QUE O USUARIO TENTE SAIR
        jtxtDateIniProd.setFocusLostBehavior(JFormattedTextField.COMMIT); // MANTER O TEXTO MESMO QUE O USUARIO TENTE SAIR
        jtxtDateFimProd.setFocusLostBehavior(JFormattedTextField.COMMIT); // MANTER O TEXTO MESMO QUE O USUARIO TENTE SAIR
        jtxtDateIniEstoque.setFocusLostBehavior(JFormattedTextField.COMMIT); // MANTER O TEXTO MESMO QUE O USUARIO TENTE SAIR
        jtxtDateFimEstoque.setFocusLostBehavior(JFormattedTextField.COMMIT); // MANTER O TEXTO MESMO QUE O USUARIO TENTE SAIR
        jtxtDateIniPreco.setFocusLostBehavior(JFormattedTextField.COMMIT); // MANTER O TEXTO MESMO QUE O USUARIO TENTE SAIR
        jtxtDateFimPreco.setFocusLostBehavior(JFormattedTextField.COMMIT); // MANTER O TEXTO MESMO QUE O USUARIO TENTE SAIR
        jtxtDateIniPedido.setFocusLostBehavior(JFormattedTextField.COMMIT); // MANTER O TEXTO MESMO QUE O USUARIO TENTE SAIR
        jtxtDateFimPedido.setFocusLostBehavior(JFormattedTextField.COMMIT); // MANTER O TEXTO MESMO QUE O USUARIO TENTE SAIR
        // Order matters. initForm builds, registers and attaches the five table models and their
        // renderers before initThreads starts the first polling thread, so a thread never starts
        // while a table still has its empty placeholder model.
        initForm();
        // Creates all five threads and starts the one for the tab selected after initComponents,
        // which is the first tab.
        initThreads();
        // doClear has an empty body, so this call does nothing yet.
        doClear();
    }

    /**
     * Generated Swing layout. Tabs are added in the order Eventos de Erro, Produtos, Estoque,
     * Preço, Pedido, and startThread maps selected indexes 0 to 4 to threads in exactly that
     * order. Each JTable starts with an empty DefaultTableModel that the getEventos methods
     * replace.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jtblEventosErro = new JTable();
        jPanel6 = new JPanel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jcbTipoErro = new JComboBox<String>();
        btFilterErros = new JButton();
        jtxtDateIniError = new JFormattedTextField();
        jLabel10 = new JLabel();
        jtxtDateFimError = new JFormattedTextField();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane4 = new JScrollPane();
        jtblEventosProdutos = new JTable();
        jbtCargaProduto = new JButton();
        jBtCargaFullProdutos = new JButton();
        jPanel7 = new JPanel();
        jLabel6 = new JLabel();
        jtxtCdProd = new JTextField();
        btFilterProduto = new JButton();
        jLabel11 = new JLabel();
        jtxtDateIniProd = new JFormattedTextField();
        jLabel12 = new JLabel();
        jtxtDateFimProd = new JFormattedTextField();
        jLabel13 = new JLabel();
        jLabel7 = new JLabel();
        jcbStatusProduto = new JComboBox<String>();
        jPanel3 = new JPanel();
        jScrollPane5 = new JScrollPane();
        jtblEventosEstoque = new JTable();
        jbtCargaEstoque = new JButton();
        jBtCargaFullEstoque = new JButton();
        jPanel9 = new JPanel();
        jLabel14 = new JLabel();
        jtxtDateIniEstoque = new JFormattedTextField();
        jLabel15 = new JLabel();
        jtxtDateFimEstoque = new JFormattedTextField();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jtxtCdProdEstoque = new JTextField();
        btFilterEstoque = new JButton();
        jLabel22 = new JLabel();
        jtxtCdFilialEstoque = new JTextField();
        jLabel8 = new JLabel();
        jcbStatusEstoque = new JComboBox<String>();
        jPanel8 = new JPanel();
        jbtCargaPreco = new JButton();
        jBtCargaFullPreco = new JButton();
        jPanel12 = new JPanel();
        jLabel29 = new JLabel();
        jtxtDateIniPreco = new JFormattedTextField();
        jLabel30 = new JLabel();
        jtxtDateFimPreco = new JFormattedTextField();
        jLabel31 = new JLabel();
        jLabel32 = new JLabel();
        jtxtCdProdPreco = new JTextField();
        btFilterPreco = new JButton();
        jLabel9 = new JLabel();
        jcbStatusPreco = new JComboBox<String>();
        jCheckBox1 = new JCheckBox();
        jScrollPane7 = new JScrollPane();
        jtblEventosPreco = new JTable();
        jPanel4 = new JPanel();
        jScrollPane6 = new JScrollPane();
        jtblEventosPedido = new JTable();
        jPanel15 = new JPanel();
        jLabel44 = new JLabel();
        jtxtDateIniPedido = new JFormattedTextField();
        jLabel45 = new JLabel();
        jtxtDateFimPedido = new JFormattedTextField();
        btFilterPedido = new JButton();
        jLabel48 = new JLabel();
        jtxtCdFilialPedido = new JTextField();
        jLabel49 = new JLabel();
        jtxtPedidoGestao = new JTextField();
        jLabel50 = new JLabel();
        jtxtPedidoSite = new JTextField();
        jLabel51 = new JLabel();
        jcbStatusIntegracao = new JComboBox<String>();
        jLabel52 = new JLabel();
        jcbStatusPedido = new JComboBox<String>();
        progressBar = new JProgressBar();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setTitle("Integração Ecommerce");
        // The preferred size only affects the initial window, through pack at the end of this
        // method.
        setPreferredSize(new Dimension(1280, 550));
        // The listener is registered before any tab is added. Adding the first tab selects it and
        // fires this listener, so startThread runs during construction, and the isThreadCreated
        // guard handles that call.
        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        // Empty placeholder with no rows or columns. getEventosErro replaces it with the
        // registered TableEventosErros.
        jtblEventosErro.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Ctrl+C on the error table is handled in jtblEventosErroKeyReleased.
        jtblEventosErro.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jtblEventosErroKeyReleased(evt);
            }
        });
        jScrollPane3.setViewportView(jtblEventosErro);
        jtblEventosErro.getAccessibleContext().setAccessibleName("Integração Ecommerce");

        jLabel4.setText("De:");

        jLabel5.setText("Tipo:");

        jcbTipoErro.setModel(new DefaultComboBoxModel<String>(new String[] { "Todos", "IMPORTAR_PEDIDOS", "EXPORTAR_PRODUTOS", "EXPORTAR_SKUS", "EXPORTAR_PRECOS", "EXPORTAR_ESTOQUE", "IMPORTAR_CLIENTE", "CONSUMIR_FEEDBACK", "ATUALIZAR_STATUS_ENTREGA_PEDIDO", "EXPORTAR_FILIAIS", "POPULAR_CONFIGURACAO_LINX_IO", "SINALIZAR_ACK", "EXPORTAR_CATALOGO_DIGITAL" }));
        jcbTipoErro.setToolTipText("");

        btFilterErros.setText("Filtrar");
        btFilterErros.setToolTipText("");
        btFilterErros.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFilterErrosActionPerformed(evt);
            }
        });

        // The mask allows digits only, with fixed slashes, so a fully typed date is exactly 10
        // characters long; the filter handlers test for that length. The mask pattern is constant,
        // so the ParseException branch is reached only if the pattern itself is invalid, and it
        // just prints the stack trace.
        try {
            jtxtDateIniError.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        jLabel10.setText("Até:");

        try {
            jtxtDateFimError.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Font style 2 is Font.ITALIC. The label tells the user that the date range can be left
        // blank.
        jLabel1.setFont(new Font("Tahoma", 2, 12)); // NOI18N
        jLabel1.setText("Opcional se quiser os registros mais recentes");

        // Error filter panel: the "De/Até" date fields above the job-type combo on the left, with
        // the hint label and the Filtrar button to their right.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jtxtDateIniError, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtDateFimError, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jcbTipoErro, 0, 1, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btFilterErros))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
                    .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jtxtDateFimError, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel10)
                        .addComponent(jLabel4)
                        .addComponent(jtxtDateIniError, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jcbTipoErro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(btFilterErros))
                .addContainerGap())
        );

        // The filter panel keeps its preferred height, and the table's scroll pane takes the
        // remaining vertical space.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane3)
            .addComponent(jPanel6, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 605, Short.MAX_VALUE))
        );

        // Tab index 0, handled by threadEventosErros in startThread.
        jTabbedPane1.addTab("Eventos de Erro", jPanel1);

        // Empty placeholder, replaced by the TableEventosProdutos set in getEventosProduto.
        jtblEventosProdutos.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtblEventosProdutos.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jtblEventosProdutosKeyReleased(evt);
            }
        });
        jScrollPane4.setViewportView(jtblEventosProdutos);

        // Sends a single-product load with tab code 7: either the code typed in jtxtCdProd or the
        // code of the selected row.
        jbtCargaProduto.setText("Enviar Carga Especíifca");
        jbtCargaProduto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtCargaProdutoActionPerformed(evt);
            }
        });

        // Full product load (update type 0, tab code 7). enviarCargaFull first asks which branch
        // to send it to.
        jBtCargaFullProdutos.setText("Enviar Carga Full");
        jBtCargaFullProdutos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBtCargaFullProdutosActionPerformed(evt);
            }
        });

        jLabel6.setText("Código do Produto:");

        btFilterProduto.setText("Filtrar");
        btFilterProduto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFilterProdutoActionPerformed(evt);
            }
        });

        jLabel11.setText("De:");

        try {
            jtxtDateIniProd.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        jLabel12.setText("Até:");

        try {
            jtxtDateFimProd.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        jLabel13.setFont(new Font("Tahoma", 2, 12)); // NOI18N
        jLabel13.setText("Opcional se quiser os registros mais recentes");

        jLabel7.setText("Status:");

        jcbStatusProduto.setModel(new DefaultComboBoxModel<String>(new String[] { "Todos", "FEEDBACK_FALHA", "FEEDBACK_SUCESSO", "ENVIADO", "FALHA_AO_ENVIAR" }));
        jcbStatusProduto.setToolTipText("");
        jcbStatusProduto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcbStatusProdutoActionPerformed(evt);
            }
        });

        // Product filter panel: dates and hint on the top row; product code, status combo and
        // Filtrar on the second row.
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtCdProd, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jcbStatusProduto, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btFilterProduto))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtDateIniProd, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel12)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtDateFimProd, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addContainerGap(17, Short.MAX_VALUE)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jtxtDateFimProd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(jtxtDateIniProd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jcbStatusProduto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7)
                        .addComponent(btFilterProduto))
                    .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jtxtCdProd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6)))
                .addContainerGap())
        );

        // The full-load and specific-load buttons sit under the table and are pushed to the right
        // edge by the flexible leading gap.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane4)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jBtCargaFullProdutos)
                .addGap(18, 18, 18)
                .addComponent(jbtCargaProduto))
            .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 579, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtCargaProduto)
                    .addComponent(jBtCargaFullProdutos))
                .addGap(0, 0, 0))
        );

        // Tab index 1, handled by threadEventosProduto.
        jTabbedPane1.addTab("Produtos", jPanel2);

        jtblEventosEstoque.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtblEventosEstoque.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jtblEventosEstoqueKeyReleased(evt);
            }
        });
        jScrollPane5.setViewportView(jtblEventosEstoque);

        // A specific stock load needs both a product and a branch, from the text fields or from
        // the selected row.
        jbtCargaEstoque.setText("Enviar Carga Específica");
        jbtCargaEstoque.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtCargaEstoqueActionPerformed(evt);
            }
        });

        // Full stock load (update type 0, tab code 5).
        jBtCargaFullEstoque.setText("Enviar Carga Full");
        jBtCargaFullEstoque.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBtCargaFullEstoqueActionPerformed(evt);
            }
        });

        jLabel14.setText("De:");

        try {
            jtxtDateIniEstoque.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        jLabel15.setText("Até:");

        try {
            jtxtDateFimEstoque.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        jLabel16.setFont(new Font("Tahoma", 2, 12)); // NOI18N
        jLabel16.setText("Opcional se quiser os registros mais recentes");

        jLabel17.setText("Código do Produto:");

        btFilterEstoque.setText("Filtrar");
        btFilterEstoque.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFilterEstoqueActionPerformed(evt);
            }
        });

        jLabel22.setText("Filial:");

        jLabel8.setText("Status:");

        // The same status list as the product and price tabs. Index 0 means no status condition.
        jcbStatusEstoque.setModel(new DefaultComboBoxModel<String>(new String[] { "Todos", "FEEDBACK_FALHA", "FEEDBACK_SUCESSO", "ENVIADO", "FALHA_AO_ENVIAR" }));
        jcbStatusEstoque.setToolTipText("");
        jcbStatusEstoque.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcbStatusEstoqueActionPerformed(evt);
            }
        });

        // Stock filter panel: dates on top; product code, branch, status and Filtrar below.
        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel9Layout.createSequentialGroup()
                        .addComponent(jLabel14)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtDateIniEstoque, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel15)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtDateFimEstoque, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel9Layout.createSequentialGroup()
                        .addComponent(jLabel17)
                        .addGap(12, 12, 12)
                        .addComponent(jtxtCdProdEstoque, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel22)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtCdFilialEstoque, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jcbStatusEstoque, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btFilterEstoque)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel9Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(jtxtDateIniEstoque, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(jtxtDateFimEstoque, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel9Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(jLabel17))
                    .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jcbStatusEstoque, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8)
                        .addComponent(btFilterEstoque))
                    .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jtxtCdFilialEstoque, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel22))
                    .addComponent(jtxtCdProdEstoque, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5))
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane5)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jBtCargaFullEstoque)
                .addGap(18, 18, 18)
                .addComponent(jbtCargaEstoque))
            .addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtCargaEstoque)
                    .addComponent(jBtCargaFullEstoque))
                )
        );

        // Tab index 2, handled by threadEventosEstoque. This tab comes before Preço, which matches
        // the if-chain in startThread.
        jTabbedPane1.addTab("Estoque", jPanel3);

        // Specific price load, tab code 6. Whether it uses the typed code or the selected row
        // depends on jCheckBox1.
        jbtCargaPreco.setText("Enviar Carga Específica");
        jbtCargaPreco.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtCargaPrecoActionPerformed(evt);
            }
        });

        // Full price load (update type 0, tab code 6).
        jBtCargaFullPreco.setText("Enviar Carga Full");
        jBtCargaFullPreco.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBtCargaFullPrecoActionPerformed(evt);
            }
        });

        jLabel29.setText("De:");

        try {
            jtxtDateIniPreco.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        jLabel30.setText("Até:");

        try {
            jtxtDateFimPreco.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        jLabel31.setFont(new Font("Tahoma", 2, 12)); // NOI18N
        jLabel31.setText("Opcional se quiser os registros mais recentes");

        jLabel32.setText("Código do Produto:");

        btFilterPreco.setText("Filtrar");
        btFilterPreco.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFilterPrecoActionPerformed(evt);
            }
        });

        jLabel9.setText("Status:");

        // Index 0 adds no condition. Other entries are quoted into ilep.STATUS = '...'.
        jcbStatusPreco.setModel(new DefaultComboBoxModel<String>(new String[] { "Todos", "FEEDBACK_FALHA", "FEEDBACK_SUCESSO", "ENVIADO", "FALHA_AO_ENVIAR" }));
        jcbStatusPreco.setToolTipText("");
        jcbStatusPreco.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcbStatusPrecoActionPerformed(evt);
            }
        });

        // When this box is ticked, the specific price load uses the typed product code and the
        // company-level branch parameter. When it is clear, only the selected grid row is used.
        jCheckBox1.setText("Enviar Preço de produto específico");

        // Price filter panel. The large trailing container gap keeps the controls packed to the
        // left.
        GroupLayout jPanel12Layout = new GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        jPanel12Layout.setHorizontalGroup(
            jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel12Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel12Layout.createSequentialGroup()
                        .addComponent(jLabel29)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtDateIniPreco, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel30)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtDateFimPreco, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel31, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel12Layout.createSequentialGroup()
                        .addComponent(jLabel32)
                        .addGap(10, 10, 10)
                        .addComponent(jtxtCdProdPreco, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel9)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jcbStatusPreco, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btFilterPreco))
                    .addComponent(jCheckBox1))
                .addContainerGap(655, Short.MAX_VALUE))
        );
        jPanel12Layout.setVerticalGroup(
            jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel12Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jtxtDateFimPreco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel31, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel30)
                    .addComponent(jtxtDateIniPreco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel29))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jcbStatusPreco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel9)
                        .addComponent(btFilterPreco))
                    .addGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel32)
                        .addComponent(jtxtCdProdPreco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBox1))
        );

        // Empty placeholder, replaced by TableEventosPreco in getEventosPreco.
        jtblEventosPreco.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtblEventosPreco.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jtblEventosPrecoKeyReleased(evt);
            }
        });
        jScrollPane7.setViewportView(jtblEventosPreco);

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jBtCargaFullPreco)
                .addGap(18, 18, 18)
                .addComponent(jbtCargaPreco))
            .addComponent(jPanel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPane7)
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane7, GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jbtCargaPreco)
                    .addComponent(jBtCargaFullPreco)))
        );

        // Tab index 3, handled by threadEventosPreco.
        jTabbedPane1.addTab("Preço", jPanel8);

        // Empty placeholder, replaced by TableEventosPedidos in getEventosPedido.
        jtblEventosPedido.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtblEventosPedido.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jtblEventosPedidoKeyReleased(evt);
            }
        });
        jScrollPane6.setViewportView(jtblEventosPedido);

        jLabel44.setText("De:");

        try {
            jtxtDateIniPedido.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        jLabel45.setText("Até:");

        try {
            jtxtDateFimPedido.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        btFilterPedido.setText("Filtrar");
        btFilterPedido.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFilterPedidoActionPerformed(evt);
            }
        });

        jLabel48.setText("Filial:");

        jLabel49.setText("Pedido Gestão:");

        jLabel50.setText("Pedido Site:");

        jLabel51.setText("Status Integração:");

        // btFilterPedido checks the index, not the text. Index 1 (INTEGRADO) selects rows with a
        // non-zero TELE_ORC.CD_ORC, index 2 selects rows where it is zero or null, and index 0
        // adds nothing. Reordering these entries changes the meaning of the filter.
        jcbStatusIntegracao.setModel(new DefaultComboBoxModel<String>(new String[] { "Todos", "INTEGRADO", "NÃO INTEGRADO" }));
        jcbStatusIntegracao.setToolTipText("");
        jcbStatusIntegracao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcbStatusIntegracaoActionPerformed(evt);
            }
        });

        jLabel52.setText("Status Pedido:");

        jcbStatusPedido.setModel(new DefaultComboBoxModel<String>(new String[] { "Todos", "PAGO", "NAO_PAGO", "ENTREGUE", "CANCELADO", "AGUARDANDO_RECEBIMENTO", "CONFERIDO", "SAIDA", "RETORNO", "AGUARD_SEPARACAO", "FULFILLMENT_RECUSADO", "PEDIDO_PAGAMENTO_RECUSADO", "SEPARACAO", "INEXISTENTE", "AGUARD_ENTREGUE" }));
        jcbStatusPedido.setToolTipText("");
        jcbStatusPedido.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jcbStatusPedidoActionPerformed(evt);
            }
        });

        // Order filter panel: dates, branch, back-office order and site order on the first row;
        // both status combos and Filtrar on the second.
        GroupLayout jPanel15Layout = new GroupLayout(jPanel15);
        jPanel15.setLayout(jPanel15Layout);
        jPanel15Layout.setHorizontalGroup(
            jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel15Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel15Layout.createSequentialGroup()
                        .addComponent(jLabel44)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtDateIniPedido, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel45)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtDateFimPedido, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel48)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtCdFilialPedido, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel49)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtPedidoGestao, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel50)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jtxtPedidoSite, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel15Layout.createSequentialGroup()
                        .addComponent(jLabel51)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jcbStatusIntegracao, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel52)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jcbStatusPedido, GroupLayout.PREFERRED_SIZE, 265, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btFilterPedido)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel15Layout.setVerticalGroup(
            jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel15Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jtxtDateFimPedido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel45)
                        .addComponent(jtxtDateIniPedido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel44)
                        .addComponent(jLabel48)
                        .addComponent(jtxtCdFilialPedido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel49)
                        .addComponent(jtxtPedidoGestao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel50)
                        .addComponent(jtxtPedidoSite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                .addGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel51)
                    .addComponent(jcbStatusIntegracao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel52)
                    .addComponent(jcbStatusPedido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btFilterPedido))
                .addContainerGap())
        );

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane6, GroupLayout.DEFAULT_SIZE, 1235, Short.MAX_VALUE)))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addComponent(jPanel15, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane6, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE))
        );

        // Tab index 4, handled by threadEventosPedido.
        jTabbedPane1.addTab("Pedido", jPanel4);

        // The single progress bar under the tabs. initThreads hands the same instance to all five
        // threads.
        progressBar.setFont(new Font("Trebuchet MS", Font.PLAIN, 10));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jTabbedPane1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jTabbedPane1.getAccessibleContext().setAccessibleName("Eventos de Erro");

        // Sizes the frame from the preferred sizes, including the 1280x550 set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Every tab switch restarts polling, so only the newly visible tab's thread keeps running.
     */
    private void jTabbedPane1StateChanged(ChangeEvent evt) {//GEN-FIRST:event_jTabbedPane1StateChanged
        startThread();
    }//GEN-LAST:event_jTabbedPane1StateChanged

    private void jtblEventosErroKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jtblEventosErroKeyReleased
        // Key code 67 is KeyEvent.VK_C. Testing on key release while Ctrl is still held gives
        // Ctrl+C behaviour.
        if(evt.isControlDown() && evt.getKeyCode() == 67){
            copyToClipboardErro();
        }
    }//GEN-LAST:event_jtblEventosErroKeyReleased

    private void jtblEventosProdutosKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jtblEventosProdutosKeyReleased
        // Same Ctrl+C check as on the error table, copying from the product table.
        if(evt.isControlDown() && evt.getKeyCode() == 67){
            copyToClipboardProduto();
        }
    }//GEN-LAST:event_jtblEventosProdutosKeyReleased

    private void jtblEventosEstoqueKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jtblEventosEstoqueKeyReleased
        // Same Ctrl+C check, copying from the stock table.
        if(evt.isControlDown() && evt.getKeyCode() == 67){
            copyToClipboardEstoque();
        }
    }//GEN-LAST:event_jtblEventosEstoqueKeyReleased

    private void jtblEventosPedidoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jtblEventosPedidoKeyReleased
        // Same Ctrl+C check, copying from the order table.
        if(evt.isControlDown() && evt.getKeyCode() == 67){
            copyToClipboardPedido();
        }
    }//GEN-LAST:event_jtblEventosPedidoKeyReleased

    private void jbtCargaProdutoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtCargaProdutoActionPerformed
        // getRowSelected returns -1 when no row is selected, which the branches below depend on.
        int rowSelected = UtilTable.getRowSelected(jtblEventosProdutos);
        // The typed code is used only when no row is selected. Integer.parseInt throws
        // NumberFormatException on non-numeric text, and it is not caught in this handler. The
        // branch argument is an empty string for product loads.
        if(rowSelected == -1 && !jtxtCdProd.getText().isEmpty()){
            enviarCargaEspecifica(1, 7, Integer.parseInt(jtxtCdProd.getText()), "");
        }else if(rowSelected >= 0){
            // A selected row takes priority over any typed code. The selected index is used
            // directly to read the product event from the registered model.
            enviarCargaEspecifica(1, 7, RegistryTableOrcamento.getTableEventosProduto().get(rowSelected).getCdProd(), "");
        }else {
            // Reached when no row is selected and the product code field is empty.
            JOptionPane.showMessageDialog(this, " Preencher o campo Código do Produto ou selecionar um produto no grid para enviar a carga Especifica", "Atenção!", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_jbtCargaProdutoActionPerformed

    private void jbtCargaEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtCargaEstoqueActionPerformed
        int rowSelected = UtilTable.getRowSelected(jtblEventosEstoque);
        // With no row selected, both the product and branch fields must be filled. If either is
        // empty, the warning below is shown.
        if(rowSelected == -1 && !jtxtCdProdEstoque.getText().isEmpty() && !jtxtCdFilialEstoque.getText().isEmpty()){
            enviarCargaEspecifica(1, 5, Integer.parseInt(jtxtCdProdEstoque.getText()), jtxtCdFilialEstoque.getText());
        }else if(rowSelected >= 0){
            // The product and branch both come from the selected stock event. The branch is an int
            // there and is turned into text because enviarCargaEspecifica takes the branch as a
            // String.
            EventoEstoque estoque = RegistryTableOrcamento.getTableEventosEstoque().get(rowSelected);
            enviarCargaEspecifica(1, 5, estoque.getCdProduto(), Integer.toString(estoque.getCdFilial()));
        }else {
            JOptionPane.showMessageDialog(this, " Preencher o campo Código do Produto e Filial, ou selecionar um produto no grid para enviar a carga Especifica", "Atenção!", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_jbtCargaEstoqueActionPerformed

    private void jBtCargaFullEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtCargaFullEstoqueActionPerformed
        // Update type 0 means a full load; tab code 5 means stock.
        enviarCargaFull(0, 5);
    }//GEN-LAST:event_jBtCargaFullEstoqueActionPerformed

    private void jBtCargaFullProdutosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtCargaFullProdutosActionPerformed
        // Update type 0 with tab code 7 means a full product load.
        enviarCargaFull(0, 7);
    }//GEN-LAST:event_jBtCargaFullProdutosActionPerformed

    private void btFilterErrosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btFilterErrosActionPerformed
        // Builds a WHERE fragment without the WHERE keyword. If nothing is chosen the string stays
        // empty, and the server call receives "".
        StringBuilder filter = new StringBuilder();
        int ckIni = jtxtDateIniError.getText().trim().length();
        int ckFim = jtxtDateFimError.getText().trim().length();
        // Both dates must be completely typed. An untouched masked field trims to just its slashes
        // and spaces, so its length is below 10 and the date clause is skipped. A single date on
        // its own is ignored.
        if(ckIni == 10 && ckFim == 10){
            try {
                String dataIni;
                String dataFim;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat fmtdata = new SimpleDateFormat("dd/MM/yyyy");

                // Turns the dd/MM/yyyy text into yyyy-MM-dd. The end date gets 23:59:59 appended
                // so the whole final day falls inside the BETWEEN.
                dataIni = format.format(fmtdata.parse(jtxtDateIniError.getText()));
                dataFim = format.format(fmtdata.parse(jtxtDateFimError.getText()));
                // Produces a clause of the form DATA_CADASTRO BETWEEN 'yyyy-MM-dd' AND 'yyyy-MM-dd
                // 23:59:59'.
                filter.append(" DATA_CADASTRO BETWEEN '").append(dataIni).append("'");
                filter.append(" AND '").append(dataFim).append(" 23:59:59'");
            } catch (ParseException ex) {
                Logger.getLogger(FrmPainelIntegracaoEcommerce.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if(jcbTipoErro.getSelectedIndex() != 0){
            // Adds " AND " only when an earlier clause exists, so the fragment never starts with
            // AND. With no dates and one job type chosen, the result is just the TIPO_JOB clause.
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            filter.append(" TIPO_JOB = '").append(jcbTipoErro.getSelectedItem().toString()).append("'");
        }
        // Stops the error thread and replaces the table rows with the filtered result.
        filtrarErros(filter.toString());
    }//GEN-LAST:event_btFilterErrosActionPerformed

    private void btFilterProdutoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btFilterProdutoActionPerformed
        StringBuilder filter = new StringBuilder();
        int ckIni = jtxtDateIniProd.getText().trim().length();
        int ckFim = jtxtDateFimProd.getText().trim().length();
        if(ckIni == 10 && ckFim == 10){
            try {
                String dataIni;
                String dataFim;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat fmtdata = new SimpleDateFormat("dd/MM/yyyy");

                dataIni = format.format(fmtdata.parse(jtxtDateIniProd.getText()));
                dataFim = format.format(fmtdata.parse(jtxtDateFimProd.getText()));
                filter.append(" DATA_CADASTRO BETWEEN '").append(dataIni).append("'");
                filter.append(" AND '").append(dataFim).append(" 23:59:59'");
            } catch (ParseException ex) {
                Logger.getLogger(FrmPainelIntegracaoEcommerce.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // The field is tested before trimming but parsed after trimming, so text of only spaces
        // passes the emptiness test and then makes Long.parseLong throw NumberFormatException.
        // That exception leaves the handler before filtrarProdutos is called.
        if(!jtxtCdProd.getText().isEmpty()){
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            // Valor numérico convertido para não permitir SQL no filtro
            filter.append(" ilep.CODIGO_PRODUTO = ").append(Long.parseLong(jtxtCdProd.getText().trim()));
        }
        // The status text comes from the fixed combo list, not from user typing.
        if(jcbStatusProduto.getSelectedIndex() != 0){
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            filter.append(" ilep.STATUS = '").append(jcbStatusProduto.getSelectedItem().toString()).append("'");
        }
        // An empty fragment asks the server for product events with no extra conditions.
        filtrarProdutos(filter.toString());
    }//GEN-LAST:event_btFilterProdutoActionPerformed

    private void jBtCargaFullPrecoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtCargaFullPrecoActionPerformed
        // Full price load: update type 0, tab code 6.
        enviarCargaFull(0, 6);
    }//GEN-LAST:event_jBtCargaFullPrecoActionPerformed

    private void jbtCargaPrecoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbtCargaPrecoActionPerformed
        // Checkbox mode: the typed product code, together with the branch taken from the company
        // parameters.
        if(jCheckBox1.isSelected()){
            if(!jtxtCdProdPreco.getText().isEmpty()){
                try {
                    // Only a configured value of 1 or more is accepted as the mirror branch for
                    // e-commerce prices. Anything lower shows the configuration error and sends
                    // nothing.
                    if(RegistryGlobal.getParamEmpresa().getFilialEspelhoPrecoEcommerce() >= 1){
                        enviarCargaEspecifica(1, 6, Integer.parseInt(jtxtCdProdPreco.getText()), Integer.toString(RegistryGlobal.getParamEmpresa().getFilialEspelhoPrecoEcommerce()));
                    }else {
                        JOptionPane.showMessageDialog(this, "Parâmetro FILIAL_ESPELHO_PRECO_ECCOMERCE a nível empresa não está configurado!", "Atenção!", JOptionPane.ERROR_MESSAGE);
                    }
                } catch (NumberFormatException e) {
                    JOptionPane.showMessageDialog(this, "Campo 'Código do Produto' deve ser número", "Atenção!", JOptionPane.ERROR_MESSAGE);
                }
            }else {
                JOptionPane.showMessageDialog(this, "Campo 'Código do Produto' não pode ser vazio", "Atenção!", JOptionPane.WARNING_MESSAGE);
            }
        }else{
            // Grid mode: the typed product code is ignored, and the product and branch come from
            // the selected price event.
            int rowSelected = UtilTable.getRowSelected(jtblEventosPreco);
            if(rowSelected >= 0){
                EventoPreco preco = RegistryTableOrcamento.getTableEventosPreco().get(rowSelected);
                enviarCargaEspecifica(1, 6, preco.getCdProd(), Integer.toString(preco.getCdFilial()));
            }else {
                JOptionPane.showMessageDialog(this, " Selecionar um produto no grid para enviar a carga Especifica", "Atenção!", JOptionPane.WARNING_MESSAGE);
            }
        }
    }//GEN-LAST:event_jbtCargaPrecoActionPerformed

    private void jtblEventosPrecoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jtblEventosPrecoKeyReleased
        if(evt.isControlDown() && evt.getKeyCode() == 67){
            copyToClipboardPreco();
        }
    }//GEN-LAST:event_jtblEventosPrecoKeyReleased

    private void btFilterEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btFilterEstoqueActionPerformed
        // Same structure as the other filters. The date condition uses the ILES alias, while
        // product and branch use ileuep.
        StringBuilder filter = new StringBuilder();
        int ckIni = jtxtDateIniEstoque.getText().trim().length();
        int ckFim = jtxtDateFimEstoque.getText().trim().length();
        // Requires both dates at their full 10 characters, as in the other filters.
        if(ckIni == 10 && ckFim == 10){
            try {
                String dataIni;
                String dataFim;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat fmtdata = new SimpleDateFormat("dd/MM/yyyy");

                dataIni = format.format(fmtdata.parse(jtxtDateIniEstoque.getText()));
                dataFim = format.format(fmtdata.parse(jtxtDateFimEstoque.getText()));
                // The upper bound gets 23:59:59 so events from the last day are included.
                filter.append(" ILES.DATA_CADASTRO BETWEEN '").append(dataIni).append("'");
                filter.append(" AND '").append(dataFim).append(" 23:59:59'");
            } catch (ParseException ex) {
                Logger.getLogger(FrmPainelIntegracaoEcommerce.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // As in the product filter, non-numeric text makes Long.parseLong throw and the filter is
        // not applied.
        if(!jtxtCdProdEstoque.getText().isEmpty()){
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            // Valor numérico convertido para não permitir SQL no filtro
            filter.append(" ileuep.CODIGO_PRODUTO = ").append(Long.parseLong(jtxtCdProdEstoque.getText().trim()));
        }
        // The branch code is also parsed as a number before it is appended.
        if(!jtxtCdFilialEstoque.getText().isEmpty()){
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            filter.append(" ileuep.CODIGO_FILIAL = ").append(Long.parseLong(jtxtCdFilialEstoque.getText().trim()));
        }
        if(jcbStatusEstoque.getSelectedIndex() != 0){
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            filter.append(" ILES.STATUS = '").append(jcbStatusEstoque.getSelectedItem().toString()).append("'");
        }
        // Stops the stock thread before loading the filtered rows.
        filtrarEstoque(filter.toString());
    }//GEN-LAST:event_btFilterEstoqueActionPerformed

    /**
     * Empty on purpose in effect: changing the combo does not filter anything, and its index is
     * read only when Filtrar is pressed.
     */
    private void jcbStatusIntegracaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcbStatusIntegracaoActionPerformed
    }//GEN-LAST:event_jcbStatusIntegracaoActionPerformed

    /**
     * Empty: the order-status combo is read only by btFilterPedidoActionPerformed.
     */
    private void jcbStatusPedidoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcbStatusPedidoActionPerformed
    }//GEN-LAST:event_jcbStatusPedidoActionPerformed

    private void btFilterPedidoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btFilterPedidoActionPerformed
        // Combines up to seven conditions with AND: date range, branch, back-office order, site
        // order, integration status and order status.
        StringBuilder filter = new StringBuilder();
        int ckIni = jtxtDateIniPedido.getText().trim().length();
        int ckFim = jtxtDateFimPedido.getText().trim().length();
        if(ckIni == 10 && ckFim == 10){
            try {
                String dataIni;
                String dataFim;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat fmtdata = new SimpleDateFormat("dd/MM/yyyy");

                dataIni = format.format(fmtdata.parse(jtxtDateIniPedido.getText()));
                dataFim = format.format(fmtdata.parse(jtxtDateFimPedido.getText()));
                filter.append(" DATA_CADASTRO BETWEEN '").append(dataIni).append("'");
                filter.append(" AND '").append(dataFim).append(" 23:59:59'");
            } catch (ParseException ex) {
                Logger.getLogger(FrmPainelIntegracaoEcommerce.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // The branch is numeric and parsed with Long.parseLong, so non-numeric text throws and
        // ends the handler.
        if(!jtxtCdFilialPedido.getText().isEmpty()){
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            // Valores numéricos convertidos e aspas escapadas para não permitir SQL no filtro
            filter.append(" CODIGO_FILIAL = ").append(Long.parseLong(jtxtCdFilialPedido.getText().trim()));
        }
        // The back-office order code is also numeric and compared to CODIGO_TELEVENDAS without
        // quotes.
        if(!jtxtPedidoGestao.getText().isEmpty()){
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            filter.append(" CODIGO_TELEVENDAS = ").append(Long.parseLong(jtxtPedidoGestao.getText().trim()));
        }
        // The site order id is text. Every single quote in it is doubled before it is wrapped in
        // quotes, so for example ab'c becomes ORDER_ID = 'ab''c'.
        if(!jtxtPedidoSite.getText().isEmpty()){
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            filter.append(" ORDER_ID = '").append(jtxtPedidoSite.getText().replace("'", "''")).append("'");
        }
        if(jcbStatusIntegracao.getSelectedIndex() != 0){
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            // ISNULL makes a missing CD_ORC count as 0. A non-zero value marks the order as
            // integrated, and zero or null marks it as not integrated.
            if(jcbStatusIntegracao.getSelectedIndex() == 1){
                filter.append(" ISNULL(TELE_ORC.CD_ORC,0)<> 0 ");
            }else {
                filter.append(" ISNULL(TELE_ORC.CD_ORC,0) = 0 ");
            }
        }
        // The order status string comes from the fixed combo list.
        if(jcbStatusPedido.getSelectedIndex() != 0){
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            filter.append(" STATUS = '").append(jcbStatusPedido.getSelectedItem().toString()).append("'");
        }
        // Stops the order thread and shows only the filtered rows.
        filtrarPedido(filter.toString());

    }//GEN-LAST:event_btFilterPedidoActionPerformed

    /**
     * Empty: the product status is read only when Filtrar is pressed.
     */
    private void jcbStatusProdutoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcbStatusProdutoActionPerformed
    }//GEN-LAST:event_jcbStatusProdutoActionPerformed

    /**
     * Empty: the stock status is read only when Filtrar is pressed.
     */
    private void jcbStatusEstoqueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcbStatusEstoqueActionPerformed
    }//GEN-LAST:event_jcbStatusEstoqueActionPerformed

    /**
     * Empty: the price status is read only when Filtrar is pressed.
     */
    private void jcbStatusPrecoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jcbStatusPrecoActionPerformed
    }//GEN-LAST:event_jcbStatusPrecoActionPerformed

    private void btFilterPrecoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btFilterPrecoActionPerformed
        // Same structure as the product filter, but every column uses the ilep alias, the date
        // included.
        StringBuilder filter = new StringBuilder();
        int ckIni = jtxtDateIniPreco.getText().trim().length();
        int ckFim = jtxtDateFimPreco.getText().trim().length();
        // Both dates must be complete (10 characters) or no date condition is added.
        if(ckIni == 10 && ckFim == 10){
            try {
                String dataIni;
                String dataFim;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat fmtdata = new SimpleDateFormat("dd/MM/yyyy");

                dataIni = format.format(fmtdata.parse(jtxtDateIniPreco.getText()));
                dataFim = format.format(fmtdata.parse(jtxtDateFimPreco.getText()));
                filter.append(" ilep.DATA_CADASTRO BETWEEN '").append(dataIni).append("'");
                filter.append(" AND '").append(dataFim).append(" 23:59:59'");
            } catch (ParseException ex) {
                Logger.getLogger(FrmPainelIntegracaoEcommerce.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // A non-numeric product code makes Long.parseLong throw, and filtrarPreco is not reached.
        if(!jtxtCdProdPreco.getText().isEmpty()){
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            // Valor numérico convertido para não permitir SQL no filtro
            filter.append(" ilep.CODIGO_PRODUTO = ").append(Long.parseLong(jtxtCdProdPreco.getText().trim()));
        }
        if(jcbStatusPreco.getSelectedIndex() != 0){
            if(filter.length() > 0){
                filter.append(" AND ");
            }
            filter.append(" ilep.STATUS = '").append(jcbStatusPreco.getSelectedItem().toString()).append("'");
        }
        // Stops the price thread and replaces its model rows with the filtered list.
        filtrarPreco(filter.toString());
    }//GEN-LAST:event_btFilterPrecoActionPerformed

    //Carregar dados
    private void carregarDados(){
        // Creates and attaches the five models first. renderizerTabelas runs last because it sets
        // widths and renderers on the columns those models define.
        getEventosErro();
        getEventosProduto();
        getEventosEstoque();
        getEventosPreco();
        getEventosPedido();
        // Columns exist only after the real models are set, so this call must come after the five
        // getEventos calls.
        renderizerTabelas();
    }

    /**
     * Monta a tabela TableEventosErros, responsavel por persistir os dados na
     * tabela
     */
    private void getEventosErro() {
        // Registers a fresh model under its simple class name, replacing any earlier one with that
        // key. It is then read back through the typed registry getter that the filter and load
        // handlers also use, so all of them share this one instance.
        RegistryTableOrcamento.setRegistro(TableEventosErros.class.getSimpleName(),
                new TableEventosErros(new TableQtdeRegistro(this)));
        TableEventosErros table = RegistryTableOrcamento.getTableEventosErros();
        // If the registry lookup returns null, the placeholder model from initComponents stays on
        // the table.
        if (table != null) {
            // Attaching the model makes the JTable show its columns, which renderizerTabelas then
            // sizes.
            jtblEventosErro.setModel(table);
            // Sorts the rows right away, as each filter method does after loading a new list.
            table.orderId();
        }
    }

    /**
     * Monta a tabela TableEventosProdutos, responsavel por persistir os dados
     * na tabela
     */
    private void getEventosProduto() {
        // Same pattern for products: register, read back, attach and sort.
        RegistryTableOrcamento.setRegistro(TableEventosProdutos.class.getSimpleName(),
                new TableEventosProdutos(new TableQtdeRegistro(this)));
        TableEventosProdutos table = RegistryTableOrcamento.getTableEventosProduto();
        if (table != null) {
            jtblEventosProdutos.setModel(table);
            table.orderId();
        }
    }

    /**
     * Monta a tabela TableEventosEstoque, responsavel por persistir os dados na
     * tabela
     */
    private void getEventosEstoque() {
        // Same pattern for stock. The load and filter handlers later read rows from this
        // registered instance by index.
        RegistryTableOrcamento.setRegistro(TableEventosEstoque.class.getSimpleName(),
                new TableEventosEstoque(new TableQtdeRegistro(this)));
        TableEventosEstoque table = RegistryTableOrcamento.getTableEventosEstoque();
        if (table != null) {
            jtblEventosEstoque.setModel(table);
            table.orderId();
        }
    }

    /**
     * Monta a tabela TableEventosPreco, responsavel por persistir os dados na
     * tabela
     */
    private void getEventosPreco() {
        // Same pattern for prices. jbtCargaPrecoActionPerformed reads the selected EventoPreco
        // from this model.
        RegistryTableOrcamento.setRegistro(TableEventosPreco.class.getSimpleName(),
                new TableEventosPreco(new TableQtdeRegistro(this)));
        TableEventosPreco table = RegistryTableOrcamento.getTableEventosPreco();
        if (table != null) {
            jtblEventosPreco.setModel(table);
            table.orderId();
        }
    }

    /**
     * Monta a tabela TableEventosPedidos, responsavel por persistir os dados na
     * tabela
     */
    private void getEventosPedido() {
        // Same pattern for orders. The TableQtdeRegistro receives this frame as its
        // ITableQtdeRegistro.
        RegistryTableOrcamento.setRegistro(TableEventosPedidos.class.getSimpleName(),
                new TableEventosPedidos(new TableQtdeRegistro(this)));
        TableEventosPedidos table = RegistryTableOrcamento.getTableEventosPedidos();
        if (table != null) {
            jtblEventosPedido.setModel(table);
            table.orderId();
        }
    }

    //Aqui faz a renderização das tabelas
    private void renderizerTabelas() {
        //Aba Erros
        jtblEventosErro.getColumnModel().getColumn(0).setMinWidth(160);
        // Setting equal minimum and maximum widths fixes column 0 at 160 pixels. Each table's
        // model must have at least as many columns as the indexes used below, or getColumn throws.
        jtblEventosErro.getColumnModel().getColumn(0).setMaxWidth(160);
        //Aba Produtos
        jtblEventosProdutos.getColumnModel().getColumn(0).setMinWidth(160);
        // Product columns 0 and 1 are fixed at 160 and 90 pixels.
        jtblEventosProdutos.getColumnModel().getColumn(0).setMaxWidth(160);
        jtblEventosProdutos.getColumnModel().getColumn(1).setMinWidth(90);
        jtblEventosProdutos.getColumnModel().getColumn(1).setMaxWidth(90);
        //Aba Preço
        jtblEventosPreco.getColumnModel().getColumn(0).setMinWidth(160);
        // Price columns 0, 1 and 2 are fixed at 160, 60 and 90 pixels.
        jtblEventosPreco.getColumnModel().getColumn(0).setMaxWidth(160);
        jtblEventosPreco.getColumnModel().getColumn(1).setMinWidth(60);
        jtblEventosPreco.getColumnModel().getColumn(1).setMaxWidth(60);
        jtblEventosPreco.getColumnModel().getColumn(2).setMinWidth(90);
        jtblEventosPreco.getColumnModel().getColumn(2).setMaxWidth(90);
        //Aba Estoque
        jtblEventosEstoque.getColumnModel().getColumn(0).setMinWidth(160);
        // Stock uses the same fixed widths as prices: 160, 60 and 90.
        jtblEventosEstoque.getColumnModel().getColumn(0).setMaxWidth(160);
        jtblEventosEstoque.getColumnModel().getColumn(1).setMinWidth(60);
        jtblEventosEstoque.getColumnModel().getColumn(1).setMaxWidth(60);
        jtblEventosEstoque.getColumnModel().getColumn(2).setMinWidth(90);
        jtblEventosEstoque.getColumnModel().getColumn(2).setMaxWidth(90);
        //Aba Pedido
        jtblEventosPedido.getColumnModel().getColumn(0).setMinWidth(160);
        // Order columns 0 and 1 are fixed at 160 and 60 pixels.
        jtblEventosPedido.getColumnModel().getColumn(0).setMaxWidth(160);
        jtblEventosPedido.getColumnModel().getColumn(1).setMinWidth(60);
        jtblEventosPedido.getColumnModel().getColumn(1).setMaxWidth(60);
        //Renderizador de cores em todas as colunas da tabela dos produtos
        TableColumnModel[] cellColorProduto = {jtblEventosProdutos.getColumnModel()};
        for (TableColumnModel cellColorPro : cellColorProduto ) {           // Iterate over all table column models
            Enumeration<TableColumn> colors = cellColorPro.getColumns();    // Iterate over all columns of the current table column model
            while (colors.hasMoreElements()) {
                // A new renderer instance is set on every column, so changing it affects all
                // columns of this table.
                colors.nextElement().setCellRenderer(new ColorRendererEventoProduto());
            }
        }
        //Renderizador de cores em todas as colunas da tabela dos preços
        TableColumnModel[] cellColorPreco = {jtblEventosPreco.getColumnModel()};
        for (TableColumnModel cellColorPre : cellColorPreco ) {           // Iterate over all table column models
            Enumeration<TableColumn> colors = cellColorPre.getColumns();    // Iterate over all columns of the current table column model
            while (colors.hasMoreElements()) {
                // Every price column gets its own ColorRendererEventoPreco.
                colors.nextElement().setCellRenderer(new ColorRendererEventoPreco());
            }
        }
        //Renderizador de cores em todas as colunas da tabela do estoque
        TableColumnModel[] cellColorEstoque = {jtblEventosEstoque.getColumnModel()};
        for (TableColumnModel cellColorEst : cellColorEstoque ) {           // Iterate over all table column models
            Enumeration<TableColumn> colors = cellColorEst.getColumns();    // Iterate over all columns of the current table column model
            while (colors.hasMoreElements()) {
                // Every stock column gets its own ColorRendererEventoEstoque.
                colors.nextElement().setCellRenderer(new ColorRendererEventoEstoque());
            }
        }
    }

    @Override
    public void execComando(KeyEvent evt) {
        // Each key counts only when Utils.isSomenteTecla accepts the event. F2 is recognised but
        // does nothing.
        if ((evt.getKeyCode() == KeyEvent.VK_F2) && Utils.isSomenteTecla(evt)) {
            // F2 não possui ação nesta tela
        } else if ((evt.getKeyCode() == KeyEvent.VK_F11) && Utils.isSomenteTecla(evt)) { // Consultar orçamento aguardando produto para cancelar
            // F11 opens the cancellation dialog for the row selected in the error table.
            abrirJanelaCancelamento();
        } else if ((evt.getKeyCode() == KeyEvent.VK_F5) && Utils.isSomenteTecla(evt)) { // Reexecuta a thread
            // F5 restarts the current tab's thread, which also resumes polling after a filter
            // stopped it.
            startThread();
        }
    }

    @Override
    public final void initForm() {
        // Declared final because the constructor calls it, so a subclass cannot change what runs
        // during construction.
        carregarDados();
    }

    // Cria as threads e inicia a da aba selecionada
    private void initThreads() {
        // All five threads share this frame's window ancestor and the single progress bar. None of
        // them is started here except through startThread below.
        threadEventosErros = new ThreadEventoErros(SwingUtilities.getWindowAncestor(this), progressBar);
        threadEventosProduto = new ThreadEventoProduto(SwingUtilities.getWindowAncestor(this), progressBar);
        threadEventosPreco = new ThreadEventoPreco(SwingUtilities.getWindowAncestor(this), progressBar);
        threadEventosEstoque = new ThreadEventoEstoque(SwingUtilities.getWindowAncestor(this), progressBar);
        threadEventosPedido = new ThreadEventoPedido(SwingUtilities.getWindowAncestor(this), progressBar);
        // The flag has to be set before startThread, or the first start would be skipped.
        isThreadCreated = true;
        startThread();
    }

    // Método para parar as threads
    @Override
    public void stopAllTreads() {
        // Stops all five threads in turn. This is called at the start of every startThread, so
        // only one thread runs after each call.
        threadEventosErros.stop();
        threadEventosProduto.stop();
        threadEventosPreco.stop();
        threadEventosEstoque.stop();
        threadEventosPedido.stop();
    }

    // Reexecuta o thread de acordo com a Aba selecionada
    @Override
    public void startThread() {
        // This is false during initComponents, when the tab listener fires before the threads
        // exist.
        if (isThreadCreated) {
            // Stops everything first, so switching tabs never leaves the previous tab's thread
            // running.
            this.stopAllTreads();
            // Tab indexes follow the addTab order: 0 errors, 1 products, 2 stock, 3 prices, 4
            // orders.
            if (jTabbedPane1.getSelectedIndex() == 0) {
                threadEventosErros.start();
            } else if (jTabbedPane1.getSelectedIndex() == 1) {
                threadEventosProduto.start();
            } else if (jTabbedPane1.getSelectedIndex() == 2) {
                threadEventosEstoque.start();
            } else if (jTabbedPane1.getSelectedIndex() == 3) {
                threadEventosPreco.start();
            } else if (jTabbedPane1.getSelectedIndex() == 4) {
                threadEventosPedido.start();
            }
        }
    }

    /**
     * The frame hands itself to every TableQtdeRegistro. The body is empty, so those callbacks
     * change nothing on screen.
     */
    @Override
    public void setQtdeRegistro() {
    }
    
    /**
     * The constructor calls this as its last step, and the body is empty.
     */
    private void doClear() {

    }
    
    // Mostra a janela de cancelamento para o orçamento selecionado
    private void abrirJanelaCancelamento() {
        // Expects a selected row in the error table. Its index is used to read an Orcamento from
        // the registry's aguardando-produto model.
        int rowSelected = UtilTable.getRowSelected(jtblEventosErro);
        Orcamento orcamento = RegistryTableOrcamento.getTableAguardandoProduto().get(rowSelected);
        FrmCancelamentoOfAguardandoProduto formComando = new FrmCancelamentoOfAguardandoProduto(SwingUtilities.getWindowAncestor(this));
        // The dialog is loaded and shown only when it implements IFormCarregar.
        if (formComando instanceof IFormCarregar) {
            formComando.carregarDados(orcamento);
            formComando.setVisible(true);
        }
    }
    
    /**
     * Copies the selected cells of the error table. The selection must be one solid rectangle, and
     * a scattered selection shows an error dialog and copies nothing.
     */
    private void copyToClipboardErro() {        
        int numcols = jtblEventosErro.getSelectedColumnCount();
        int numrows = jtblEventosErro.getSelectedRowCount();
        int[] rowsselected = jtblEventosErro.getSelectedRows();
        int[] colsselected = jtblEventosErro.getSelectedColumns();
        // Rows are contiguous when the selected count minus one equals the last index minus the
        // first; the same holds for columns. For rows {2,3,4}: 3-1 = 4-2, so the check passes. For
        // rows {2,4}: 2-1 ≠ 4-2, so it fails.
        if (!((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] && numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] && numcols == colsselected.length))) {
            JOptionPane.showMessageDialog(null, "Invalid Copy Selection", "Invalid Copy Selection", JOptionPane.ERROR_MESSAGE);
            return;
        }
        StringBuilder excel = new StringBuilder();
        // Cells are read by view index, row by row. Tabs separate the cells and a CR ends each
        // row, including the last.
        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                excel.append(escape(jtblEventosErro.getValueAt(rowsselected[i], colsselected[j])));
                if (j < numcols - 1) {
                    excel.append(CELL_BREAK);
                }
            }
            excel.append(LINE_BREAK);
        }
        StringSelection sel = new StringSelection(excel.toString());
        // The StringSelection is passed as its own clipboard owner, replacing whatever the system
        // clipboard held.
        CLIPBOARD.setContents(sel, sel);
    }
    
    /**
     * Same rectangular-selection copy as copyToClipboardErro, applied to the product table.
     */
    private void copyToClipboardProduto() {        
        int numcols = jtblEventosProdutos.getSelectedColumnCount();
        int numrows = jtblEventosProdutos.getSelectedRowCount();
        int[] rowsselected = jtblEventosProdutos.getSelectedRows();
        int[] colsselected = jtblEventosProdutos.getSelectedColumns();
        // Same contiguity test: the selected count minus one must equal the span from first to
        // last, for both rows and columns.
        if (!((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] && numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] && numcols == colsselected.length))) {
            JOptionPane.showMessageDialog(null, "Invalid Copy Selection", "Invalid Copy Selection", JOptionPane.ERROR_MESSAGE);
            return;
        }
        StringBuilder excel = new StringBuilder();
        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                excel.append(escape(jtblEventosProdutos.getValueAt(rowsselected[i], colsselected[j])));
                if (j < numcols - 1) {
                    excel.append(CELL_BREAK);
                }
            }
            excel.append(LINE_BREAK);
        }
        StringSelection sel = new StringSelection(excel.toString());
        CLIPBOARD.setContents(sel, sel);
    }
    
    /**
     * Same copy routine for the stock table.
     */
    private void copyToClipboardEstoque() {        
        int numcols = jtblEventosEstoque.getSelectedColumnCount();
        int numrows = jtblEventosEstoque.getSelectedRowCount();
        int[] rowsselected = jtblEventosEstoque.getSelectedRows();
        int[] colsselected = jtblEventosEstoque.getSelectedColumns();
        if (!((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] && numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] && numcols == colsselected.length))) {
            JOptionPane.showMessageDialog(null, "Invalid Copy Selection", "Invalid Copy Selection", JOptionPane.ERROR_MESSAGE);
            return;
        }
        StringBuilder excel = new StringBuilder();
        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                excel.append(escape(jtblEventosEstoque.getValueAt(rowsselected[i], colsselected[j])));
                if (j < numcols - 1) {
                    excel.append(CELL_BREAK);
                }
            }
            excel.append(LINE_BREAK);
        }
        StringSelection sel = new StringSelection(excel.toString());
        CLIPBOARD.setContents(sel, sel);
    }
    
    /**
     * Same copy routine for the price table.
     */
    private void copyToClipboardPreco() {        
        int numcols = jtblEventosPreco.getSelectedColumnCount();
        int numrows = jtblEventosPreco.getSelectedRowCount();
        int[] rowsselected = jtblEventosPreco.getSelectedRows();
        int[] colsselected = jtblEventosPreco.getSelectedColumns();
        if (!((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] && numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] && numcols == colsselected.length))) {
            JOptionPane.showMessageDialog(null, "Invalid Copy Selection", "Invalid Copy Selection", JOptionPane.ERROR_MESSAGE);
            return;
        }
        StringBuilder excel = new StringBuilder();
        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                excel.append(escape(jtblEventosPreco.getValueAt(rowsselected[i], colsselected[j])));
                if (j < numcols - 1) {
                    excel.append(CELL_BREAK);
                }
            }
            excel.append(LINE_BREAK);
        }
        StringSelection sel = new StringSelection(excel.toString());
        CLIPBOARD.setContents(sel, sel);
    }
    
    /**
     * Same copy routine for the order table.
     */
    private void copyToClipboardPedido() {        
        int numcols = jtblEventosPedido.getSelectedColumnCount();
        int numrows = jtblEventosPedido.getSelectedRowCount();
        int[] rowsselected = jtblEventosPedido.getSelectedRows();
        int[] colsselected = jtblEventosPedido.getSelectedColumns();
        if (!((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] && numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length - 1] - colsselected[0] && numcols == colsselected.length))) {
            JOptionPane.showMessageDialog(null, "Invalid Copy Selection", "Invalid Copy Selection", JOptionPane.ERROR_MESSAGE);
            return;
        }
        StringBuilder excel = new StringBuilder();
        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                // Each value passes through escape, so a tab or CR inside a value cannot shift
                // columns or rows.
                excel.append(escape(jtblEventosPedido.getValueAt(rowsselected[i], colsselected[j])));
                if (j < numcols - 1) {
                    excel.append(CELL_BREAK);
                }
            }
            excel.append(LINE_BREAK);
        }
        StringSelection sel = new StringSelection(excel.toString());
        CLIPBOARD.setContents(sel, sel);
    }

    /**
     * Requires a non-null cell, since toString is called on it. The constants are single
     * characters, so "a\tb" becomes "a b" and a CR becomes a space too.
     */
    private String escape(Object cell) {
        return cell.toString().replace(LINE_BREAK, " ").replace(CELL_BREAK, " ");
    }
    
    // Batida para enviar a carga full
    private void enviarCargaFull(int tpAtualizacao, int tpConsulta){
        // Asks for the target branch as free text. Cancelling or leaving it empty returns before
        // anything is sent.
        String filial = MensagemUtil.questionaValue(SwingUtilities.windowForComponent(this), "Atenção", "Para qual Filial deseja Enviar carga Full");
        if(filial != null && !filial.isEmpty()){
            
            // The parameters are copied into final locals so the anonymous WaitTask can use them.
            // The branch text is passed as typed.
            final int tipo = tpAtualizacao;// Operação realizada// Tipo de atualização 0- Full, 1- Especida
            final int tipoAba = tpConsulta;// Tipo da consulta realizada: 5- Estoque, 6- Preço, 7- Produto
            
            WaitTask waitTask = new WaitTask<Boolean>(SwingUtilities.getWindowAncestor(this)) {
                @Override
                protected Boolean processarTarefa() throws Exception {
                    // A product code of -1 is what this full-load path sends, while specific loads
                    // pass a real product code.
                    return RegistryGlobal.getServerLogistica().executaCarga(filial, tipo, tipoAba, -1);
                }
            };
            // The raw WaitTask makes get return Object. The Boolean from processarTarefa is read
            // back after start and unboxed by the cast.
            waitTask.start();
            boolean retorno = (boolean) waitTask.get();
            // The success message repeats the branch the user typed.
            if(retorno){
                JOptionPane.showMessageDialog(this, "Carga Full enviada com Sucesso para a filial "+filial+"!", "Sucesso!", JOptionPane.INFORMATION_MESSAGE);
            }else {
                JOptionPane.showMessageDialog(this, "Erro ao enviar carga Full", "Atenção!", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    
    // Bacida para enviar a carga específica correspondente a aba clicada
    private void enviarCargaEspecifica(int tpAtualizacao, int tpConsulta, int cdProd, String codFilial){
        // Builds the label for the dialogs: 7 gives Produto, 6 Preço, 5 Estoque. Any other code
        // leaves the label empty.
        String msg = "";
        switch(tpConsulta){
            case 7:
                msg = "Produto";
            break;
            case 6:
                msg = "Preço";
            break;
            case 5:
                msg = "Estoque";
            break;
        }
        // Nothing is sent unless the user confirms the question.
        if(MensagemUtil.questiona(SwingUtilities.windowForComponent(this), "Enviar carga de " + msg + " para as Filiais", 0)){
            final int tipo = tpAtualizacao;// Operação realizada// Tipo de atualização 0- Full, 1- Especida
            final int tipoAba = tpConsulta;// Tipo da consulta realizada: 5- Estoque, 6- Preço, 7- Produto
            // Final copy of the product code for the anonymous task. codFilial is already
            // effectively final and is used directly, and it is an empty string for product loads.
            final int cdProduto = cdProd;// Código do produto, obrigatório para Carga especifica
            WaitTask waitTask = new WaitTask<Boolean>(SwingUtilities.getWindowAncestor(this)) {
                @Override
                protected Boolean processarTarefa() throws Exception {
                    return RegistryGlobal.getServerLogistica().executaCarga(codFilial, tipo, tipoAba, cdProduto);
                }
            };
            waitTask.start();
            // The task's Boolean result is read back and unboxed. The message shown depends on it,
            // using the same label as the question.
            boolean retorno = (boolean) waitTask.get();
            if(retorno){
                JOptionPane.showMessageDialog(this, "Carga de "+msg+" enviada com Sucesso!", "Sucesso!", JOptionPane.INFORMATION_MESSAGE);
            }else {
                JOptionPane.showMessageDialog(this, "Erro ao enviar carga de "+msg, "Atenção!", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    // Método para filtrar os erros com o filtro informado
    private void filtrarErros(String filter){
        // Stops the error thread before replacing the rows, so the filtered list stays on screen
        // until startThread runs again after a tab change or F5.
        this.threadEventosErros.stop();
        WaitTask waitTask = new WaitTask<List<EventoErro>>(SwingUtilities.getWindowAncestor(this)) {
            @Override
            protected List<EventoErro> processarTarefa() throws Exception {
                return RegistryGlobal.getServerLogistica().getEventosErros(filter);
            }
        };
        waitTask.start();
        List<EventoErro> filterList = (List<EventoErro>)waitTask.get();
        // Clears the rows, adds the server's list and re-sorts. The model instance is the one
        // attached to the table, so the table shows the change.
        RegistryTableOrcamento.getTableEventosErros().clear();
        RegistryTableOrcamento.getTableEventosErros().addList(filterList);
        RegistryTableOrcamento.getTableEventosErros().orderId();
    }
    
    // Método para filtrar os produtos com o filtro informado
    private void filtrarProdutos(String filter){
        // Stops the product thread, then loads the filtered product events.
        this.threadEventosProduto.stop();
        WaitTask waitTask = new WaitTask<List<EventoProduto>>(SwingUtilities.getWindowAncestor(this)) {
            @Override
            protected List<EventoProduto> processarTarefa() throws Exception {
                return RegistryGlobal.getServerLogistica().getEventosProduto(filter);
            }
        };
        waitTask.start();
        List<EventoProduto> filterList = (List<EventoProduto>)waitTask.get();
        // Replaces every row of the shared product model and then sorts it.
        RegistryTableOrcamento.getTableEventosProduto().clear();
        RegistryTableOrcamento.getTableEventosProduto().addList(filterList);
        RegistryTableOrcamento.getTableEventosProduto().orderId();
    }
    
    // Método para filtrar os estoques com o filtro informado
    private void filtrarEstoque(String filter){
        // Stops the stock thread, then loads the filtered stock events.
        this.threadEventosEstoque.stop();
        WaitTask waitTask = new WaitTask<List<EventoEstoque>>(SwingUtilities.getWindowAncestor(this)) {
            @Override
            protected List<EventoEstoque> processarTarefa() throws Exception {
                return RegistryGlobal.getServerLogistica().getEventosEstoque(filter);
            }
        };
        waitTask.start();
        List<EventoEstoque> filterList = (List<EventoEstoque>)waitTask.get();
        // Replaces the stock rows in the registered model and sorts them.
        RegistryTableOrcamento.getTableEventosEstoque().clear();
        RegistryTableOrcamento.getTableEventosEstoque().addList(filterList);
        RegistryTableOrcamento.getTableEventosEstoque().orderId();
    }
    
    // Método para filtrar os preços com o filtro informado
    private void filtrarPreco(String filter){
        // Stops the price thread, then loads the filtered price events.
        this.threadEventosPreco.stop();
        WaitTask waitTask = new WaitTask<List<EventoPreco>>(SwingUtilities.getWindowAncestor(this)) {
            @Override
            protected List<EventoPreco> processarTarefa() throws Exception {
                return RegistryGlobal.getServerLogistica().getEventosPreco(filter);
            }
        };
        waitTask.start();
        List<EventoPreco> filterList = (List<EventoPreco>)waitTask.get();
        // Replaces the price rows in the registered model and sorts them.
        RegistryTableOrcamento.getTableEventosPreco().clear();
        RegistryTableOrcamento.getTableEventosPreco().addList(filterList);
        RegistryTableOrcamento.getTableEventosPreco().orderId();
    }
    
    // Método para filtrar os pedidos com o filtro informado
    private void filtrarPedido(String filter){
        // Stops the order thread, then loads the filtered order events.
        this.threadEventosPedido.stop();
        WaitTask waitTask = new WaitTask<List<EventoPedido>>(SwingUtilities.getWindowAncestor(this)) {
            @Override
            protected List<EventoPedido> processarTarefa() throws Exception {
                return RegistryGlobal.getServerLogistica().getEventosPedido(filter);
            }
        };
        waitTask.start();
        List<EventoPedido> filterList = (List<EventoPedido>)waitTask.get();
        // Replaces the order rows in the registered model and sorts them.
        RegistryTableOrcamento.getTableEventosPedidos().clear();
        RegistryTableOrcamento.getTableEventosPedidos().addList(filterList);
        RegistryTableOrcamento.getTableEventosPedidos().orderId();
    }
    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btFilterErros;
    private JButton btFilterEstoque;
    private JButton btFilterPedido;
    private JButton btFilterPreco;
    private JButton btFilterProduto;
    private JButton jBtCargaFullEstoque;
    private JButton jBtCargaFullPreco;
    private JButton jBtCargaFullProdutos;
    /**
     * When ticked, the specific price load reads jtxtCdProdPreco instead of the selected grid row.
     */
    private JCheckBox jCheckBox1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel22;
    private JLabel jLabel29;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel4;
    private JLabel jLabel44;
    private JLabel jLabel45;
    private JLabel jLabel48;
    private JLabel jLabel49;
    private JLabel jLabel5;
    private JLabel jLabel50;
    private JLabel jLabel51;
    private JLabel jLabel52;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel12;
    private JPanel jPanel15;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JTabbedPane jTabbedPane1;
    private JButton jbtCargaEstoque;
    private JButton jbtCargaPreco;
    private JButton jbtCargaProduto;
    private JComboBox<String> jcbStatusEstoque;
    /**
     * Its index, not its text, decides the TELE_ORC.CD_ORC condition in the order filter.
     */
    private JComboBox<String> jcbStatusIntegracao;
    private JComboBox<String> jcbStatusPedido;
    private JComboBox<String> jcbStatusPreco;
    private JComboBox<String> jcbStatusProduto;
    private JComboBox<String> jcbTipoErro;
    private JTable jtblEventosErro;
    private JTable jtblEventosEstoque;
    private JTable jtblEventosPedido;
    private JTable jtblEventosPreco;
    private JTable jtblEventosProdutos;
    private JTextField jtxtCdFilialEstoque;
    private JTextField jtxtCdFilialPedido;
    private JTextField jtxtCdProd;
    private JTextField jtxtCdProdEstoque;
    private JTextField jtxtCdProdPreco;
    private JFormattedTextField jtxtDateFimError;
    private JFormattedTextField jtxtDateFimEstoque;
    private JFormattedTextField jtxtDateFimPedido;
    private JFormattedTextField jtxtDateFimPreco;
    private JFormattedTextField jtxtDateFimProd;
    private JFormattedTextField jtxtDateIniError;
    private JFormattedTextField jtxtDateIniEstoque;
    private JFormattedTextField jtxtDateIniPedido;
    private JFormattedTextField jtxtDateIniPreco;
    private JFormattedTextField jtxtDateIniProd;
    private JTextField jtxtPedidoGestao;
    private JTextField jtxtPedidoSite;
    /**
     * Shared by all five threads created in initThreads.
     */
    private JProgressBar progressBar;
    // End of variables declaration//GEN-END:variables
}
