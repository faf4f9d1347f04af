/*
 * Runs a modal checkout dialog for one order. carregarDados fills the header fields and builds a
 * table of checkout rows from the order's items, merging equal rows. Each scanned barcode or
 * product code raises the checked quantity of the matching row and may open the lot dialog for it.
 * F2 runs moverToSeparado, which copies each row's lots back to the order items, checks that every
 * row was attended and its lot totals match, and then either moves the order on through Operacao
 * or records a checkout stage, before closing with RET_OK. The fields orcamento and orcItem and
 * the table model are shared by all steps, and carregarDados must run before any scan or F2, since
 * those paths read orcamento and cast the model installed there.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.enums.ETipoImpressao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.TableItensPedidoCheckOut;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Lote;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.operacoes.Operacao;
import br.zenrotec.logistica.task.TaskDividirPedido;
import br.zenrotec.logistica.util.render.ColorRenderer;
import br.zenrotec.orcamento.entidade.ItemCheckOut;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.ProdutoCdBarra;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The dialog registers itself as its own KeyListener so that key presses reach execComando.
 * Because the dialog is application modal, callers read getReturnStatus after setVisible returns.
 */
public class FrmCheckOutProduto extends JDialog implements IFormComando, IFormCarregar, KeyListener {

    /**
     * Order under checkout, set by carregarDados and reset to null by initForm; scanning, lot
     * checks and saving all read it.
     */
    private Orcamento orcamento = null;
    /**
     * Item matched by the latest scan; buscarProdutoGrid clears it first and addItemChecado reads
     * it to find the table row.
     */
    private OrcamentoItem orcItem = null;
    /**
     * Branch parameters read once when the dialog is built, so a later change is not seen by an
     * open dialog.
     */
    private final ParAplicacao parAplicacao = RegistryConfig.getParamFilial();
    /**
     * One of the three alternatives that make a row require lots, in both controleDeLote and
     * isLoteProcessados.
     */
    private final boolean obrigaInformacaoDeLote = parAplicacao.isValidaLoteTelevendas();
    /**
     * Right-aligned renderer (alignment set in the constructor) that
     * renderizerTabelaProdutosCheckout puts on the code and quantity columns.
     */
    private final DefaultTableCellRenderer direita = new DefaultTableCellRenderer();
    /**
     * Company parameters; its lot validation type decides the NCM-based lot rule when it is set
     * and differs from "99".
     */
    private final ParEmpresa parEmpresa = RegistryConfig.getParamEmpresa();

    /**
     * A return status code - returned if the dialog was cancelled
     */
    public static final int RET_CANCEL = 0;
    /**
     * A return status code - returned if the order was confirmed
     */
    public static final int RET_OK = 1;

    /**
     * Creates new form FrmCheckOutProduto
     */
    public FrmCheckOutProduto(Window parent) {
        // Application modality makes setVisible block the caller until doClose hides the dialog.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        // Must run first, because every later step touches components created here.
        initComponents();
        setLocationRelativeTo(null);
        addKeyListener(this);

        // Escape is bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it cancels
        // the dialog from whichever child field has focus, the same as closing the window.
        String cancelName = "cancel";
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        ActionMap actionMap = getRootPane().getActionMap();
        actionMap.put(cancelName, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FrmCheckOutProduto.this.doClose(RET_CANCEL);
            }
        });

        // Clears the fields and installs an empty DefaultTableModel that stays in place until
        // carregarDados replaces it.
        initForm();
        // Both entry fields use the key set from RegistryGlobal.backupEnterBotao as their forward
        // traversal keys instead of the default set.
        jFtfCodigoBarras.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, RegistryGlobal.backupEnterBotao());
        jFtfQtdeProduto.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, RegistryGlobal.backupEnterBotao());

        // In checkout mode the quantity cannot be typed, so each scan counts the "1" left by
        // clearInfoProduto, and buscarProdutoGrid also ignores the "*" multiplier syntax.
        if (RegistryConfig.getConfig().isCheckOut()) {
            jFtfQtdeProduto.setEditable(false);
        }

        // Alignment is set here, after initForm, and the renderer only takes effect once
        // carregarDados calls renderizerTabelaProdutosCheckout.
        direita.setHorizontalAlignment(SwingConstants.RIGHT);
        
        jFtfCodigoBarras.requestFocus();
    }

    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() {
        // Stays RET_CANCEL unless doClose is called with RET_OK; Escape and the window close
        // button both pass RET_CANCEL.
        return returnStatus;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jFtfCodigo = new JFormattedTextField();
        jLabel1 = new JLabel();
        jFtfData = new JFormattedTextField();
        jLabel2 = new JLabel();
        jFtfHora = new JFormattedTextField();
        jLabel3 = new JLabel();
        jFtfValor = new JFormattedTextField();
        jLabel4 = new JLabel();
        jFtfCodigoBarras = new JFormattedTextField();
        jLabel5 = new JLabel();
        jTxfDescProduto = new JTextField();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTblProdutos = new JTable();
        jTxfNmCliente = new JTextField();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jFtfQtdeProduto = new JTextField();
        jLabelQuatidadadeVolumes = new JLabel();
        jTextFieldQuantidadeVolumes = new JTextField();

        setResizable(false);
        // Window closing is routed to doClose, and window opening triggers the carrier check that
        // enables or disables the volume field.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }

            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jFtfCodigo.setEditable(false);
        // Integer-only pattern for the order number that carregarDados sets with setValue.
        jFtfCodigo.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0"))));
        jFtfCodigo.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jFtfCodigo.setToolTipText("");

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Numero");

        jFtfData.setEditable(false);
        // The date and time fields receive the same timestamp in carregarDados; this one formats
        // it as a date and the next one as a short time.
        jFtfData.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.DateFormatter()));
        jFtfData.setToolTipText("");

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Data");

        jFtfHora.setEditable(false);
        jFtfHora.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.DateFormatter(java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT))));
        jFtfHora.setToolTipText("");

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Hora");

        jFtfValor.setEditable(false);
        // Two-decimal pattern with grouping for the order total, for example 1234.5 shows as
        // 1,234.50 in an English locale.
        jFtfValor.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        jFtfValor.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        jFtfValor.setToolTipText("");

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Valor");

        // buscarProdutoGrid reads this field's raw text, not its formatted value, so a trailing
        // "*" typed here still reaches the multiplier check.
        jFtfCodigoBarras.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#0"))));
        jFtfCodigoBarras.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jFtfCodigoBarras.setToolTipText("");
        jFtfCodigoBarras.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jFtfCodigoBarrasFocusGained(evt);
            }
        });
        jFtfCodigoBarras.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jFtfCodigoBarrasKeyPressed(evt);
            }
        });

        jLabel5.setText("Codigo barrras");

        jTxfDescProduto.setEditable(false);

        jLabel6.setText("Qtde");

        jLabel7.setText("Descricao do produto");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Produtos"));

        // Placeholder model; initForm and carregarDados replace it, losing these column types and
        // widths, which renderizerTabelaProdutosCheckout then reapplies.
        jTblProdutos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Codigo", "Descricao", "Qtde. conf"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.Integer.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Single selection means the delete key and abreTelaLote each act on exactly the row
        // returned by getSelectedRow.
        jTblProdutos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTblProdutos.getTableHeader().setReorderingAllowed(false);
        // A click on any row opens the lot dialog for it, through abreTelaLote.
        jTblProdutos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTblProdutosMouseClicked(evt);
            }
        });
        jTblProdutos.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTblProdutosKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jTblProdutos);
        if (jTblProdutos.getColumnModel().getColumnCount() > 0) {
            jTblProdutos.getColumnModel().getColumn(0).setPreferredWidth(60);
            jTblProdutos.getColumnModel().getColumn(0).setMaxWidth(60);
            jTblProdutos.getColumnModel().getColumn(2).setPreferredWidth(70);
            jTblProdutos.getColumnModel().getColumn(2).setMaxWidth(70);
        }

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jTxfNmCliente.setEditable(false);

        jLabel8.setText("Cliente");

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel9.setText("[F2]-Gravar");

        jFtfQtdeProduto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The quantity field starts disabled; scans use its text ("1" by default, or a multiplier
        // value) as the amount to add.
        jFtfQtdeProduto.setEnabled(false);

        jLabelQuatidadadeVolumes.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelQuatidadadeVolumes.setText("Quantidade de volumes");

        jTextFieldQuantidadeVolumes.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Key press limits the length of the volume count and key release rejects non-digits; both
        // listeners act on the same text.
        jTextFieldQuantidadeVolumes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldQuantidadeVolumesKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldQuantidadeVolumesKeyReleased(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jFtfCodigo, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTxfNmCliente)
                            .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jFtfData, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(jFtfHora, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(jFtfValor, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jFtfCodigoBarras, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                            .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jTxfDescProduto, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE)
                            .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jFtfQtdeProduto)
                            .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 307, GroupLayout.PREFERRED_SIZE)
                        .addGap(34, 34, 34)
                        .addComponent(jLabelQuatidadadeVolumes)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldQuantidadeVolumes, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGap(5, 5, 5))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel8)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addGap(3, 3, 3)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jFtfCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jTxfNmCliente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jFtfValor, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jFtfHora, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jFtfData, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(3, 3, 3)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel5)
                                    .addComponent(jLabel7))
                                .addGap(3, 3, 3)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jFtfCodigoBarras, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jTxfDescProduto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jFtfQtdeProduto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jLabel6)
                                .addGap(26, 26, 26)))
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(1, 1, 1)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel9)
                            .addComponent(jLabelQuatidadadeVolumes)
                            .addComponent(jTextFieldQuantidadeVolumes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(2, 2, 2))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(316, 316, 316)))
                )
        );

        // Sizes the dialog to the layout above; setResizable(false) then keeps that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closing the window counts as a cancel.
     */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog

    /**
     * Enter or Tab in the barcode field runs the lookup, so a scanner that ends its input with
     * either key adds the product immediately.
     */
    private void jFtfCodigoBarrasKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jFtfCodigoBarrasKeyPressed
        if (Utils.isKeyPressedEnterOrTab(evt)) {
            buscarProdutoGrid();
        }
    }//GEN-LAST:event_jFtfCodigoBarrasKeyPressed

    private void jTblProdutosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTblProdutosKeyPressed
        // Key code 127 removes the selected row from the checkout model, which also drops it from
        // the attended check and the lot copy in moverToSeparado.
        if (evt.getKeyCode() == 127) {
            int selectedRow = jTblProdutos.getSelectedRow();
            TableItensPedidoCheckOut model = (TableItensPedidoCheckOut) jTblProdutos.getModel();
            model.remove(selectedRow);
        }
    }//GEN-LAST:event_jTblProdutosKeyPressed

    /**
     * Opens the lot dialog for the clicked row, but only if it already has a checked quantity.
     */
    private void jTblProdutosMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTblProdutosMouseClicked
        abreTelaLote();
    }//GEN-LAST:event_jTblProdutosMouseClicked

    private void jFtfCodigoBarrasFocusGained(FocusEvent evt) {//GEN-FIRST:event_jFtfCodigoBarrasFocusGained
        // Selecting all text lets the next scan overwrite the previous code instead of appending
        // to it.
        jFtfCodigoBarras.selectAll();
    }//GEN-LAST:event_jFtfCodigoBarrasFocusGained

    private void jTextFieldQuantidadeVolumesKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextFieldQuantidadeVolumesKeyPressed

        // keyPressed fires before the typed character reaches the document, so this is the text as
        // it was before the key.
        final String noEditConst = jTextFieldQuantidadeVolumes.getText();
        final int lenConst = noEditConst.length();

        // Editing and navigation keys are always accepted
        if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE
                || evt.getKeyCode() == KeyEvent.VK_DELETE
                || evt.getKeyCode() == KeyEvent.VK_CONTROL
                || evt.getKeyCode() == KeyEvent.VK_ALT
                || evt.getKeyCode() == KeyEvent.VK_LEFT
                || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            return;
        }

        // VK_0 to VK_9 share the character codes of '0' to '9', so this compares the typed
        // character against the digit range.
        if (evt.getKeyChar() >= KeyEvent.VK_0 && evt.getKeyChar() <= KeyEvent.VK_9) {
            jTextFieldQuantidadeVolumes.setEditable(true);
        } else {
            jTextFieldQuantidadeVolumes.setEditable(false);
            jTextFieldQuantidadeVolumes.setEditable(true);
        }

        // The check uses the length before this key, so it fires once the text already holds three
        // characters; for example "123" is cut to "12" and the new key then lands after it.
        if (lenConst > 2) {
            JOptionPane.showMessageDialog(null, "Apenas dois digitos são permitidos", "Atenção !", JOptionPane.ERROR_MESSAGE);
            String diminuirTexto = noEditConst.substring(0, lenConst - 1);
            jTextFieldQuantidadeVolumes.setText(diminuirTexto);
        }
    }//GEN-LAST:event_jTextFieldQuantidadeVolumesKeyPressed

    private void jTextFieldQuantidadeVolumesKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTextFieldQuantidadeVolumesKeyReleased

        // On key release the whole text is scanned; the first character that is not a digit shows
        // an error and resets the field to "1", for example "4a" becomes "1".
        int validar = 0;
        final int qtdeCaracteres = jTextFieldQuantidadeVolumes.getText().length();
        for (int i = 0; i < qtdeCaracteres; i++) {
            char c = jTextFieldQuantidadeVolumes.getText().charAt(i);
            String caracteresPermitidos = "1234567890";
            int jaTenhoUmCaracterEncontrado = 0;
            for (char letra : caracteresPermitidos.toCharArray()) {
                if (c == letra) {
                    jaTenhoUmCaracterEncontrado++;
                    break;
                }
            }
            if (jaTenhoUmCaracterEncontrado == 0) {
                JOptionPane.showMessageDialog(null, "Digite apenas numeros.", "Atenção !", JOptionPane.ERROR_MESSAGE);
                jTextFieldQuantidadeVolumes.setText("1");
                break;
            }
        }

    }//GEN-LAST:event_jTextFieldQuantidadeVolumesKeyReleased

    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        try {
            // Asks the logistics server about the carrier for the order number shown in the
            // header; the volume count is editable only when it answers true.
            boolean validar = RegistryGlobal.getServerLogistica().validaTransportadoraOrc(Integer.valueOf(jFtfCodigo.getText()));
            if (!validar) {
                jTextFieldQuantidadeVolumes.setEnabled(false);
            } else {
                jTextFieldQuantidadeVolumes.setEnabled(true);
            }

        } catch (Exception ex) {
            System.out.println(" formWindowOpened - " + ex.getMessage());
        }
    }//GEN-LAST:event_formWindowOpened

    private void doClose(int retStatus) {
        // The status is stored before hiding, so a caller blocked in setVisible sees it as soon as
        // the call returns.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    @Override
    public void execComando(KeyEvent e) {
        // Only F2 pressed on its own, as decided by Utils.isSomenteTecla, starts the save; a
        // RetornoException from the save is shown to the user and logged, and the dialog stays
        // open.
        if ((e.getKeyCode() == KeyEvent.VK_F2) && Utils.isSomenteTecla(e)) {
            try {
                moverToSeparado();
            } catch (RetornoException ex) {
                UtilMessage.owner(this).ShowMessage(ex);
                Logger.getLogger(FrmCheckOutProduto.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public final void initForm() {
        orcamento = null;
        orcItem = null;
        jTxfNmCliente.setText("");
        jFtfCodigo.setText("");
        jFtfData.setText("");
        jFtfHora.setText("");
        jFtfValor.setText("");

        // A plain DefaultTableModel here means the casts to TableItensPedidoCheckOut elsewhere
        // only hold after carregarDados has run.
        jTblProdutos.setModel(new DefaultTableModel());
        clearInfoProduto();
    }

    private void clearInfoProduto() {
        // The quantity goes back to "1", the amount the next scan adds unless a multiplier is
        // entered; the volume count also goes back to "1".
        jFtfQtdeProduto.setText("1");
        jFtfCodigoBarras.setText("");
        jTxfDescProduto.setText("");
        jTextFieldQuantidadeVolumes.setText("1");
    }

    @Override
    public void carregarDados(Object dados) {
        // Any argument that is not an Orcamento is ignored and leaves the dialog as it was.
        if (dados instanceof Orcamento) {
            this.orcamento = (Orcamento) dados;

            final List<ItemCheckOut> itensLista = new ArrayList<ItemCheckOut>();
            final List<OrcamentoItem> itens = orcamento.getOrcamentoItems();
            final OrcamentoTelevendas dadosTele = orcamento.getOrcamentoTelevendas();

            jFtfCodigo.setValue(orcamento.getCdOrc());
            jTxfNmCliente.setText(orcamento.getCliente().getRzCli());
            // The same delivery timestamp feeds both the date field and the time field, each
            // formatter showing its own part.
            jFtfData.setValue(dadosTele.getEntDthr());
            jFtfHora.setValue(dadosTele.getEntDthr());
            jFtfValor.setValue(orcamento.getVlrTot());

            for (OrcamentoItem item : itens) {
                boolean temEan13;
                // An item counts as having an EAN only when its first barcode in iteration order
                // has non-blank text; an empty or null collection means no EAN.
                if (item.getProdutoCdBarra() != null && !item.getProdutoCdBarra().isEmpty()) {
                    ProdutoCdBarra prodCb = (ProdutoCdBarra) item.getProdutoCdBarra().iterator().next();
                    temEan13 = !prodCb.getCdBarra().trim().equals("");
                } else {
                    temEan13 = false;
                }

                // The controlled flag is true only when getProdutoControlado() equals 1; the other
                // lot-related flags are copied from the item and its product.
                final ItemCheckOut itemConferencia = new ItemCheckOut(item.getOrcamentoProduto().getCdProd(), item.getOrcamentoProduto().getDsProd(), item.getQtdeItem(), temEan13,
                        false,
                        item.getOrcamentoProduto().getProdutoControlado() == 1,                                            
                        item.isControlaLote(),
                        item.getOrcamentoProduto().getNrNcm(),
                        item.getOrcamentoProduto().isProdutoAntibiotico(),
                        item.getOrcamentoProduto().isControleSngpc(),
                        item.isIsencaoLancamentoLote()
                );

                // When the branch ignores the delivery fee during checkout, a fee item starts
                // attended with 1 requested and 1 checked, so no scan is needed for it.
                if (parAplicacao.isTaxaEntregaIgnorarConferencia() && item.getOrcamentoProduto().isFlagProdTxEntrega()) {
                    itemConferencia.setAtendido(true);
                    itemConferencia.setQtdSolicitada(1);
                    itemConferencia.addQtdeAtendida(1);                                        
                }

                // contains and indexOf use ItemCheckOut.equals; an equal row absorbs this row's
                // requested quantity, so lines requesting 2 and 3 become one row requesting 5.
                if (itensLista.contains(itemConferencia)) {
                    ItemCheckOut itemCheckListado = itensLista.get(itensLista.indexOf(itemConferencia));
                    itemCheckListado.setQtdSolicitada(itemCheckListado.getQtdSolicitada() + itemConferencia.getQtdSolicitada());
                } else {
                    itensLista.add(itemConferencia);
                }
            }

            final TableItensPedidoCheckOut tiposProdutos = new TableItensPedidoCheckOut(itensLista);
            // Rows are sorted by orderName before the model is installed, so the table shows them
            // in that order.
            tiposProdutos.orderName();
            jTblProdutos.setModel(tiposProdutos);
            final TableColumnModel cm = jTblProdutos.getColumnModel();
            // ColorRenderer is put on all three columns, but renderizerTabelaProdutosCheckout then
            // replaces the renderer on columns 0 and 2, leaving it only on the description column.
            cm.getColumn(0).setCellRenderer(new ColorRenderer());
            cm.getColumn(1).setCellRenderer(new ColorRenderer());
            cm.getColumn(2).setCellRenderer(new ColorRenderer());
            
            renderizerTabelaProdutosCheckout();
            
            // Resets the entry fields so the first scan starts with quantity 1 and an empty
            // barcode.
            clearInfoProduto();
        }        
    }

    private void moverToSeparado() throws RetornoException {
        // Without a user argument, Operacao.moverToSeparado receives null for the user who
        // finishes separation.
        moverToSeparado(null);
    }

    private void moverToSeparado(Usuario usuarioTermSeparacao) throws RetornoException {

        int qtdadevolumes;

        // Any parse failure, such as empty text, falls back to one volume.
        try {
            qtdadevolumes = Integer.valueOf(jTextFieldQuantidadeVolumes.getText());
        } catch (Exception e) {
            qtdadevolumes = 1;
        }

        // The volume count is stored on the order only when it has transport data, but it is
        // always published in the registry on the next step.
        if (orcamento.getOrcamentoTransporte() != null) {
            orcamento.getOrcamentoTransporte().setQtdeVolume(qtdadevolumes);

        }

        // Published under this global key so that the simplified DANFE printing can read the
        // volume count.
        RegistryGlobal.setRegistro("QUANTIDADE_VOLUMES_IMPRESSAO_DANFE_SIMPLIFICADA", qtdadevolumes);

        // With the GERENCIAL_CUPOM print type configured, the order delivery type is set to 1
        // before saving.
        if (parAplicacao.getTeleImpressaoPedido().equals(ETipoImpressao.GERENCIAL_CUPOM)) {
            orcamento.setTpOrcEntg(1);
        }

        TableItensPedidoCheckOut model = (TableItensPedidoCheckOut) jTblProdutos.getModel();
        // Items are renumbered from 1 in list order, so three items get codes 1, 2 and 3 whatever
        // codes they had before.
        int sequencial = 0;
        for (OrcamentoItem oi : orcamento.getOrcamentoItems()) {
            sequencial++;
            oi.setCdItem(sequencial);

            // Each order item receives the lot list of the checkout row with the same product
            // code; when several rows share that code, the last one in the model wins.
            for (ItemCheckOut item : model.getAllCheckOut()) {

                if (item.getCdprod() == oi.getOrcamentoProduto().getCdProd()) {
                    oi.setLotes(item.getLotes());
                }
            }
        }

        if (orcamento != null) {
            // Gates run in this order: every row attended, then lot totals; a failed attended
            // check shows its message and stops here.
            if (isItemChecado()) {
                if (isLoteProcessados()) {
                    // On success the gift-wrap confirmation, the terminal update and the RET_OK
                    // close follow; if Operacao returns false the dialog stays open.
                    if (Operacao.moverToSeparado(this, orcamento, usuarioTermSeparacao)) {
                        isEmbalaPresente();
                        atualizarTerminalImpressaoOrcamento(orcamento);
                        this.doClose(RET_OK);
                    }
                } else {
                    // Reached when isLoteProcessados has already shown its message and opened the
                    // lot dialog; this branch records the EM_CHECKOUT stage and closes with
                    // RET_OK.
                    try {
                        if (RegistryGlobal.getAcessoSistema() != null && RegistryGlobal.getAcessoSistema().getUsuario() != null) {
                            Usuario usuario = RegistryGlobal.getAcessoSistema().getUsuario();
                            RegistryGlobal.getServerLogistica().addEtapa(RegistryGlobal.getCdFilial(), orcamento.getCdOrc(), usuario, EtapaValidacao.EM_CHECKOUT);
                            atualizarTerminalImpressaoOrcamento(orcamento);
                            this.doClose(RET_OK);

                        } else {
                            // Without a logged-in user, a user is asked for through
                            // FrmValidaUsuarioSenha; if that dialog does not return RET_OK,
                            // nothing is recorded and this dialog stays open.
                            FrmValidaUsuarioSenha frm = new FrmValidaUsuarioSenha((Window) SwingUtilities.getAncestorOfClass(Window.class, this), true);
                            frm.setVisible(true);
                            if (frm.getReturnStatus() == RET_OK) {
                                Usuario usuario = frm.getUsuario();
                                RegistryGlobal.getServerLogistica().addEtapa(RegistryGlobal.getCdFilial(), orcamento.getCdOrc(), usuario, EtapaValidacao.EM_CHECKOUT);
                                atualizarTerminalImpressaoOrcamento(orcamento);
                                this.doClose(RET_OK);
                            }
                        }

                    } catch (RetornoException ex) {
                        // A server error while recording the stage or updating the terminal is
                        // shown, and the dialog stays open.
                        UtilMessage.owner(this).ShowMessage(ex);

                    }
                }
            }

        } else {
            UtilMessage.owner(this).ShowMessage("DADOS", "Orcamento nao informado");
        }
    }
    
    private void atualizarTerminalImpressaoOrcamento(Orcamento orcamento) throws RetornoException{
        
        try {
            // The canonical host name of this machine identifies the printing terminal; if the
            // name cannot be resolved the error is logged and the server is not called, while a
            // RetornoException from the server reaches the caller.
            String nomeMaquina = InetAddress.getLocalHost().getCanonicalHostName(); 
            RegistryGlobal.getServerLogistica().atualizarTerminalImpressaoOrcamento(orcamento.getCdOrc(), nomeMaquina);
            
        } catch (UnknownHostException ex) {
            Logger.getLogger(FrmCheckOutProduto.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    private void buscarProdutoGrid() {
        // Takes the raw text, then trims it; blank input does nothing at all.
        final String texto = jFtfCodigoBarras.getText();

        orcItem = null;
        final String strBuscar = texto.trim();
        final boolean isVazio = strBuscar.equals("");

        if (!isVazio) {
            // A trailing "*" marks a quantity multiplier rather than a code, for example "-3*"
            // keeps its leading minus sign followed by Utils.toNumeric of the text.
            boolean isMultiplicador = strBuscar.endsWith("*");

            if (isMultiplicador) {
                if (!RegistryConfig.getConfig().isCheckOut()) {
                    String signalNegative = "";
                    if (strBuscar.startsWith("-")) {
                        signalNegative = "-";
                    }

                    final String qtdemultiplicador = signalNegative + Utils.toNumeric(strBuscar);
                    jFtfQtdeProduto.setText(qtdemultiplicador);
                    jFtfCodigoBarras.setText("");
                }
                // Both multiplier paths return here without a lookup; in checkout mode the typed
                // text is left in place.
                jFtfCodigoBarras.requestFocus();
                return;
            }

            String cod_Barra_prod = Utils.toNumeric(strBuscar);

            // The code is first tried as an EAN, padded by Utils.padLeft to 13 positions, and only
            // if that finds nothing is it tried as a product code.
            orcItem = orcamento.getItemFromEan(Utils.padLeft(13, Long.parseLong(cod_Barra_prod)));
            if (orcItem == null) {
                try {
                    orcItem = orcamento.getItemFromCdProd(Integer.parseInt(cod_Barra_prod));
                } catch (NumberFormatException ex) {
                    // a barcode longer than a product code cannot match any item
                    orcItem = null;
                }
                if (orcItem == null) {
                    // A beep, the error color and a message signal that neither lookup matched;
                    // orcItem stays null, so nothing is added.
                    java.awt.Toolkit.getDefaultToolkit().beep();
                    UtilMessage.setCorCodeErro();
                    UtilMessage.owner(this).ShowMessage("LOCALIZACAO", "Produto nao localizado na lista de produtos");
                }
            }

            if (orcItem != null) {
                // Shows the matched product's description, then counts the scan against its row.
                jTxfDescProduto.setText(orcItem.getOrcamentoProduto().getDsProd());
                addItemChecado();
            }
        }
    }

    private boolean isItemChecado() {
        // Stops at the first row that is not attended, shows a message and returns false; an empty
        // table passes.
        for (ItemCheckOut item : ((TableItensPedidoCheckOut) jTblProdutos.getModel()).getAllCheckOut()) {
            if (item.isAtendido() == false) {
                UtilMessage.owner(this).ShowMessage("CHECKOUT", "Produtos ainda nao conferidos");
                return false;
            }
        }
        return true;
    }

    private boolean isLoteProcessados() {
        for (ItemCheckOut item : ((TableItensPedidoCheckOut) jTblProdutos.getModel()).getAllCheckOut()) {
            // && binds tighter than ||, so lots are required when any one of three holds:
            // controlled, SNGPC or antibiotic with lots mandatory; any of those or lot control
            // with the branch controlling lots and lots mandatory; or an NCM starting with "30"
            // while the company lot validation type is set and is not "99".
            if (item != null && (item.isControlado() || item.isSngpc() || item.isAntibiotico())
                    && obrigaInformacaoDeLote
                    || ((item.isControlado() || item.isSngpc() || item.isAntibiotico() || item.isControlaLote())
                    && orcamento.getOrcamentoTelevendas().getFilialTelevenda().isFilialControlaLote()
                    && obrigaInformacaoDeLote)
                    || item.getNrNcmProd().substring(0, 2).equals("30")
                    && parEmpresa.getTpValidacaoLoteTele() != null
                    && !parEmpresa.getTpValidacaoLoteTele().equals("99")) {

                // The lot quantities must add up to exactly the requested amount; for example, 5
                // requested with lots of 2 and 2 gives 4, shows the "less" message, reopens the
                // lot dialog and returns false.
                if ((item.getLotes().size() > 0)) {
                    int qtdelotes = 0;
                    for (Lote lote : item.getLotes()) {
                        qtdelotes += lote.getQuantidade();
                    }

                    if (qtdelotes < item.getQtdSolicitada()) {
                        UtilMessage.owner(this).ShowMessage("CHECKOUT", "Quantidade de produtos informada no lote e menor que a quantidade solicitada!");
                        controleDeLote(item);
                        return false;
                    }

                    if (qtdelotes > item.getQtdSolicitada()) {
                        UtilMessage.owner(this).ShowMessage("CHECKOUT", "Quantidade de produtos informada no lote e maior que a quantidade solicitada!");
                        controleDeLote(item);
                        return false;
                    }

                } else {
                    // A row with no lots passes only if it is exempt from lot entry; otherwise the
                    // user is told and the lot dialog opens.
                    if (!item.isIsencaoLancamentoLote()) {
                        UtilMessage.owner(this).ShowMessage("CHECKOUT", "Produto requer Lote, Favor informar o lote do Produto!");
                        controleDeLote(item);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    protected JOptionPane getOptionPane(JComponent parent) {
        // Walks up the parent chain from the given component until it reaches the enclosing
        // JOptionPane; the gift-wrap Ok button uses it to set the pane's value.
        JOptionPane pane = null;
        if (!(parent instanceof JOptionPane)) {
            pane = getOptionPane((JComponent) parent.getParent());

        } else {
            pane = (JOptionPane) parent;
        }
        return pane;
    }

    private void isEmbalaPresente() {
        // Asks once for each item whose gift flag equals 1; items with any other value are
        // skipped.
        for (OrcamentoItem item : orcamento.getOrcamentoItems()) {
            if (item.getFlagPresente() != 1) {
                continue;
            }
            final JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            messagePanel.add(new JLabel("Esse produto possui embalagem de presente. O Produto foi embalado?"));
            final JPanel optionsPanel = new JPanel(new GridLayout(0, 1));
            optionsPanel.add(messagePanel);

            // The Ok button is the dialog's only option and stays disabled until the checkbox is
            // ticked, so the user cannot confirm without marking the item as wrapped.
            final JButton okay = new JButton("Ok");
            okay.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getOptionPane((JComponent) e.getSource()).setValue(JOptionPane.OK_OPTION);
                }
            });
            okay.setEnabled(false);
            optionsPanel.add(okay);
            final JCheckBox CB = new JCheckBox("Sim! Embalado para presente.");
            CB.setSelected(false);
            CB.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (CB.isSelected()) {
                        okay.setEnabled(true);
                    } else {
                        okay.setEnabled(false);
                    }
                }
            });
            optionsPanel.add(CB);
            final int response = JOptionPane.showOptionDialog(null, optionsPanel,
                    "Atenção", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[]{okay}, okay);
            // The loop stops, skipping any remaining gift items, when the box is ticked and the
            // response differs from OK_OPTION.
            if (CB.isSelected() && response != JOptionPane.OK_OPTION) {
                break;
            }
        }
    }

    private void addItemChecado() {
        // A probe built from the product code is used only to find the stored row through
        // model.get; null comes back when there is no matching row.
        ItemCheckOut item = new ItemCheckOut(orcItem.getOrcamentoProduto().getCdProd(), false);
        TableItensPedidoCheckOut model = (TableItensPedidoCheckOut) jTblProdutos.getModel();
        item = model.get(item);
        if (item != null) {
            // Adds the current quantity text, "1" by default or a multiplier value, to the row's
            // checked quantity, then hands the row back to the model.
            item.addQtdeAtendida(Integer.parseInt(jFtfQtdeProduto.getText()));
            model.add(item);
        } else {
            java.awt.Toolkit.getDefaultToolkit().beep();
            UtilMessage.owner(this).ShowMessage("ADICIONAR", "Produto ja checado");
        }
        // The lot dialog opens right after each successful scan, but only for rows whose flags
        // require lots.
        if (item != null) {
            controleDeLote(item);
        }
        // Clears the fields, so the quantity goes back to 1 and the next scan starts with an empty
        // code.
        clearInfoProduto();
    }

    @Override
    public void keyTyped(KeyEvent ke) {
    }

    @Override
    public void keyPressed(KeyEvent ke) {
        // Only key presses are forwarded; typed and released events are ignored.
        execComando(ke);
    }

    @Override
    public void keyReleased(KeyEvent ke) {
    }

    private void controleDeLote(ItemCheckOut item) {
        // Same lot requirement as in isLoteProcessados, so the lot dialog opens for exactly the
        // rows that the save would check.
        if (item != null && (item.isControlado() || item.isSngpc() || item.isAntibiotico())
                && obrigaInformacaoDeLote
                || ((item.isControlado() || item.isSngpc() || item.isAntibiotico() || item.isControlaLote())
                && orcamento.getOrcamentoTelevendas().getFilialTelevenda().isFilialControlaLote()
                && obrigaInformacaoDeLote)
                || item.getNrNcmProd().substring(0, 2).equals("30")
                && parEmpresa.getTpValidacaoLoteTele() != null
                && !parEmpresa.getTpValidacaoLoteTele().equals("99")) {

            List<Lote> lotesBanco = new ArrayList<Lote>();
            try {
                // Loads the lots known for the product in the branch registered as CD_FILIAL; a
                // server error leaves the list empty, and the dialog still opens.
                lotesBanco = RegistryGlobal.getServerLogistica().getLotesPorProduto((int) item.getCdprod(), RegistryGlobal.getInt("CD_FILIAL"));
            } catch (RetornoException ex) {

            }
            // FrmCadastraLote receives the row itself, so the lots entered there are the ones that
            // moverToSeparado later copies and isLoteProcessados totals.
            FrmCadastraLote frmLote = new FrmCadastraLote(this, true, item, lotesBanco);
            frmLote.setFocusable(true);
            frmLote.setVisible(true);
        }
    }

    private void abreTelaLote() {
        // Rows with no checked quantity yet do not open the lot dialog on click.
        ItemCheckOut itemCheckOut = ((TableItensPedidoCheckOut) jTblProdutos.getModel()).get(jTblProdutos.getSelectedRow());
        if (itemCheckOut.getQtdAtendida() > 0) {
            controleDeLote(itemCheckOut);
        }
    }

    private void renderizerTabelaProdutosCheckout() {
        // The loop runs once, over the single column model; columns 0 and 2 get width 60 and the
        // right-aligned renderer.
        for (TableColumnModel cm : new TableColumnModel[]{jTblProdutos.getColumnModel()}) {
            if (cm.getColumnCount() > 0) {
                cm.getColumn(0).setMaxWidth(60);
                cm.getColumn(0).setPreferredWidth(60);
                cm.getColumn(0).setCellRenderer(direita);

                cm.getColumn(2).setMaxWidth(60);
                cm.getColumn(2).setPreferredWidth(60);
                cm.getColumn(2).setCellRenderer(direita);
            }
        }

    }

    private Orcamento pedidoParcialAndNaoAtendido(Usuario usuario) throws RetornoException {
        // Runs TaskDividirPedido with the user, every table row, the order and the parent window,
        // then blocks on get until it returns the resulting order.
        TableItensPedidoCheckOut model = (TableItensPedidoCheckOut) jTblProdutos.getModel();
        TaskDividirPedido dividirPedido = new TaskDividirPedido(usuario, model.getAll(), orcamento, SwingUtilities.getWindowAncestor(this));
        dividirPedido.start();
        return dividirPedido.get();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JFormattedTextField jFtfCodigo;
    /**
     * Scan input: Enter or Tab runs the lookup, and focus returns here after each multiplier
     * entry.
     */
    private JFormattedTextField jFtfCodigoBarras;
    private JFormattedTextField jFtfData;
    private JFormattedTextField jFtfHora;
    /**
     * Quantity that each scan adds, kept as text and parsed with Integer.parseInt in
     * addItemChecado.
     */
    private JTextField jFtfQtdeProduto;
    private JFormattedTextField jFtfValor;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabelQuatidadadeVolumes;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * Holds the TableItensPedidoCheckOut model after carregarDados; most methods cast its model to
     * that type.
     */
    private JTable jTblProdutos;
    /**
     * Volume count, limited to digits and checked for length as it is typed; moverToSeparado
     * parses it and falls back to 1.
     */
    private JTextField jTextFieldQuantidadeVolumes;
    private JTextField jTxfDescProduto;
    private JTextField jTxfNmCliente;
    // End of variables declaration//GEN-END:variables
    private int returnStatus = RET_CANCEL;
}
