/*
 * Internal frame where the operator assembles a dispatch for one courier. Order and service-order
 * codes typed in move records from the registry-held checked tables into this form's outgoing
 * tables, and Delete moves them back. F6 picks the courier through carregarDados, which also
 * builds the carrier integration client. F2 runs moverToEmTransito, which checks the POS terminal
 * choice and the user before doSaida records the dispatch, moves everything to the in-transit
 * tables and closes the form. A courier must be loaded before F2 does anything other than show an
 * error.
 */
package br.zenrotec.logistica.view;
import br.zenrotec.core.forms.util.FrmValidaUsuario;

import br.com.belrelia.transporte.api.interfaces.ITransporte;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;
import br.com.belrelia.transporte.api.model.TransacaoApi;
import br.zenrotec.core.enums.EOperacoesTelevendas;
import br.zenrotec.core.enums.ETipoImpressao;
import br.zenrotec.core.enums.ETipoIntegracaoTransporte;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.combos.ComboEmpresaEntregaTipoEntrega;
import br.zenrotec.core.tablemodels.orcamentos.TableSaidaOrc;
import br.zenrotec.core.tablemodels.ordemservicos.TableSaidaOs;
import br.zenrotec.core.util.MensagemUtil;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.UtilTable;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTransporteTransacao;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.posconnect.configuracao.ConfiguracaoPOSConnect;
import br.zenrotec.entidades.posconnect.terminal.TerminalPOS;
import br.zenrotec.logistica.enuns.ETipoDocumento;
import br.zenrotec.logistica.evento.TableQtdeRegistro;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.interfaces.ITableQtdeRegistro;
import br.zenrotec.logistica.posconnect.task.TaskCarregarQtdPedidoPOSNoTerminal;
import br.zenrotec.logistica.posconnect.task.TaskCriarEnviarPedidoPOSConnect;
import br.zenrotec.logistica.posconnect.task.TaskTerminalPOS;
import br.zenrotec.logistica.task.TaskConsultaCodigoRastreio;
import br.zenrotec.logistica.task.TaskOrc;
import br.zenrotec.logistica.task.TaskSaida;
import br.zenrotec.logistica.task.TaskTransportadoraIntegracaoInstance;
import br.zenrotec.logistica.task.TaskTransportaraIntegracao;
import br.zenrotec.logistica.util.RegistryTableEntregador;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.util.RegistryTableOrdemServico;
import br.zenrotec.logistica.util.Util;
import br.zenrotec.logistica.util.UtilPrinter;
import br.zenrotec.orcamento.entidade.televendas.CodigoRastreio;
import br.zenrotec.orcamento.entidade.televendas.EmpresaEntrega;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.Saida;
import br.zenrotec.orcamento.entidade.televendas.SaidaOrcamentoRastreio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.commons.lang3.StringUtils;

/**
 * The form is driven from outside through three interfaces: execComando receives the F2/F6 keys,
 * carregarDados receives the chosen courier, and setQtdeRegistro is the row-count callback handed
 * to the outgoing table models in initForm.
 */
public class FrmSaida extends JInternalFrame implements IFormComando, IFormCarregar, ITableQtdeRegistro {

    /**
     * Carrier integration client built by carregarDados when the courier's delivery company has an
     * integration. It stays null until then, and doSaida skips the carrier step while it is null.
     * doSetCodigoRastreio also reads it.
     */
    private ITransporte transportadora = null;
    /**
     * Courier for this dispatch, set only by carregarDados when it receives an Entregador. While
     * it is null, moverToEmTransito refuses to proceed.
     */
    private Entregador entregador;
    /**
     * Branch parameters read once when the form is built. They supply the Mais Entregas API key
     * and e-mail used by carregarDados, and the label printer name used by getPrintService.
     */
    private final ParAplicacao parAplicacao
            = RegistryConfig.getParamFilial();
    /**
     * Company parameters taken from the global registry under the class's simple name. They give
     * the per-dispatch item limit shown by initForm, the POS access flag and the carrier
     * homologation flag.
     */
    private final ParEmpresa parEmpresa = (ParEmpresa) RegistryGlobal.getRegistro(ParEmpresa.class.getSimpleName());
    private ButtonGroup buttonGroup1;
    private JCheckBox jCheckBoxEnviarParaPOSConnect;
    private JComboBox<TerminalPOS> jComboBoxTerminalPOSConnect;
    private JFormattedTextField jFtfCodigo;
    private JFormattedTextField jFtfCodigoOs;
    private JFormattedTextField jFtfCodigoPedido;
    private JLabel jLabel1;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLblMotociclista;
    private JLabel jLblNumMaxRegistro;
    private JLabel jLblQtdeSaida;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanelPOSConnect;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTable jTblOrdemServicoSaida;
    private JTable jTblPedidosSaida;
    private JComboBox jcbxSericoEntrega;

    /**
     * Creates new form FrmSaida
     */
    public FrmSaida() {
        // initComponents must come first because initForm writes to the components it creates and
        // binds the fresh table models to the two tables.
        initComponents();
        Util.setIcone(this);
        initForm();
        // Replaces the order field's forward focus-traversal key set with the one
        // RegistryGlobal.backupEnterBotao() returns. This changes which keys move focus out of the
        // field after its own key handler has seen them.
        jFtfCodigoPedido.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, RegistryGlobal.backupEnterBotao());
    }

    /**
     * Opens the courier picker over the shared table of available couriers. The choice is loaded
     * only when the picker reports status 1; any other status leaves the current courier as it
     * was.
     */
    private void selecionarEntregador() {
        FrmMotociclistaExpediente p = new FrmMotociclistaExpediente(RegistryTableEntregador.getTableMotoqueiroDisponivel());
        p.setVisible(true);
        if (p.getReturnStatus() == 1) {
            carregarDados(p.getEntregador());
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jFtfCodigo = new JFormattedTextField();
        jLabel1 = new JLabel();
        jLblMotociclista = new JLabel();
        jLblQtdeSaida = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTblPedidosSaida = new JTable();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTblOrdemServicoSaida = new JTable();
        jFtfCodigoPedido = new JFormattedTextField();
        jLblNumMaxRegistro = new JLabel();
        jLabel17 = new JLabel();
        jFtfCodigoOs = new JFormattedTextField();
        jcbxSericoEntrega = new JComboBox();
        jPanelPOSConnect = new JPanel();
        jCheckBoxEnviarParaPOSConnect = new JCheckBox();
        jComboBoxTerminalPOSConnect = new JComboBox();

        setClosable(true);
        setIconifiable(true);
        // Of all the frame events, only opened and closed do work here. They set and clear the
        // global "isProcessoSaida" flag for as long as this form is on screen.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
                formInternalFrameClosed(evt);
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameOpened(InternalFrameEvent evt) {
                formInternalFrameOpened(evt);
            }
        });

        // Read-only display of the loaded courier's code. It uses a digits-only "#0" format and
        // stays disabled; carregarDados fills it.
        jFtfCodigo.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#0"))));
        jFtfCodigo.setHorizontalAlignment(SwingConstants.RIGHT);
        jFtfCodigo.setToolTipText("<html><b>Informar somente para utilização em consulta e alteração de data e hora</b></html>");
        jFtfCodigo.setEnabled(false);

        jLabel1.setText("Número");

        jLabel2.setText("Motociclista");

        jLabel3.setText("Qtde de pedidos e OS");

        jPanel1.setBorder(BorderFactory.createTitledBorder("Lista de pedidos"));

        jTblPedidosSaida.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTblPedidosSaida.getTableHeader().setReorderingAllowed(false);
        // Delete on the orders table sends the selected order back to the checked table through
        // removeItemSaida(false).
        jTblPedidosSaida.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTblPedidosSaidaKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jTblPedidosSaida);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1)
                .addGap(0, 0, 0))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder("Lista de ordens de serviço"));

        jTblOrdemServicoSaida.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTblOrdemServicoSaida.getTableHeader().setReorderingAllowed(false);
        // Delete on the service-order table sends the selected service order back through
        // removeItemSaida(true).
        jTblOrdemServicoSaida.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTblOrdemServicoSaidaKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(jTblOrdemServicoSaida);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jScrollPane2)
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jFtfCodigoPedido.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#0"))));
        jFtfCodigoPedido.setHorizontalAlignment(SwingConstants.RIGHT);
        jFtfCodigoPedido.setToolTipText("<html>Informe o código do PEDIDO</html>");
        // Orders are added on a key press, when Utils.isKeyPressedEnterOrTab accepts the event.
        // Service orders, by contrast, are added on focus loss.
        jFtfCodigoPedido.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jFtfCodigoPedidoKeyPressed(evt);
            }
        });

        jLblNumMaxRegistro.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLblNumMaxRegistro.setForeground(new Color(102, 0, 0));
        jLblNumMaxRegistro.setHorizontalAlignment(SwingConstants.TRAILING);
        // This text is only a placeholder. initForm prefixes it with the configured limit.
        jLblNumMaxRegistro.setText("QUANTIDADE MAXIMA DE ITENS PERMITIDO POR ENTREGA");

        jLabel17.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel17.setText("[F2]-Gravar   [F6]-Seleciona entregador");

        jFtfCodigoOs.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#0"))));
        jFtfCodigoOs.setHorizontalAlignment(SwingConstants.RIGHT);
        jFtfCodigoOs.setToolTipText("<html>Informe o código do PEDIDO</html>");
        // The service-order field adds its item when it loses focus. Its key-press handler has no
        // body.
        jFtfCodigoOs.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jFtfCodigoOsFocusLost(evt);
            }
        });
        jFtfCodigoOs.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jFtfCodigoOsKeyPressed(evt);
            }
        });

        jcbxSericoEntrega.setToolTipText("");

        jCheckBoxEnviarParaPOSConnect.setText("Enviar para POS Connect");
        // Ticking or unticking the box enables or disables the terminal combo. See
        // jCheckBoxEnviarParaPOSConnectStateChanged.
        jCheckBoxEnviarParaPOSConnect.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxEnviarParaPOSConnectStateChanged(evt);
            }
        });

        GroupLayout jPanelPOSConnectLayout = new GroupLayout(jPanelPOSConnect);
        jPanelPOSConnect.setLayout(jPanelPOSConnectLayout);
        jPanelPOSConnectLayout.setHorizontalGroup(
            jPanelPOSConnectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPOSConnectLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxEnviarParaPOSConnect)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jComboBoxTerminalPOSConnect, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelPOSConnectLayout.setVerticalGroup(
            jPanelPOSConnectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPOSConnectLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelPOSConnectLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxEnviarParaPOSConnect)
                    .addComponent(jComboBoxTerminalPOSConnect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel17)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jFtfCodigoPedido, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jcbxSericoEntrega, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLblNumMaxRegistro, GroupLayout.PREFERRED_SIZE, 450, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jFtfCodigo, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLblMotociclista, GroupLayout.PREFERRED_SIZE, 478, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLblQtdeSaida, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addComponent(jFtfCodigoOs, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelPOSConnect, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jFtfCodigo)
                    .addComponent(jLblMotociclista, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLblQtdeSaida, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jFtfCodigoPedido, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(7, 7, 7)
                        .addComponent(jcbxSericoEntrega, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLblNumMaxRegistro, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanelPOSConnect, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jFtfCodigoOs, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel17)
                .addContainerGap())
        );

        // Forces the courier code, courier name and item count in the top row to share one height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jFtfCodigo, jLblMotociclista, jLblQtdeSaida});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jFtfCodigoPedidoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jFtfCodigoPedidoKeyPressed
        // Any RetornoException from adding the item is shown in a message owned by the enclosing
        // window rather than thrown out of the key handler.
        if (Utils.isKeyPressedEnterOrTab(evt)) {
            try {
                addItemSaida(ETipoDocumento.PEDIDO);
            } catch (RetornoException ex) {
                UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(ex);
            }
        }
    }//GEN-LAST:event_jFtfCodigoPedidoKeyPressed

    private void jTblPedidosSaidaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTblPedidosSaidaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            // Boolean.FALSE selects the orders table in removeItemSaida.
            removeItemSaida(Boolean.FALSE);
        }
    }//GEN-LAST:event_jTblPedidosSaidaKeyPressed

    private void jTblOrdemServicoSaidaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTblOrdemServicoSaidaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            // Boolean.TRUE selects the service-order table in removeItemSaida.
            removeItemSaida(Boolean.TRUE);
        }
    }//GEN-LAST:event_jTblOrdemServicoSaidaKeyPressed

    private void formInternalFrameOpened(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameOpened
        RegistryGlobal.setRegistro("isProcessoSaida", true);
    }//GEN-LAST:event_formInternalFrameOpened

    private void formInternalFrameClosed(InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosed
        RegistryGlobal.setRegistro("isProcessoSaida", false);
    }//GEN-LAST:event_formInternalFrameClosed

    private void jFtfCodigoOsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jFtfCodigoOsKeyPressed
    }//GEN-LAST:event_jFtfCodigoOsKeyPressed

    /**
     * Fires on every focus loss, including with an empty field. addItemSaida then looks up code 0
     * and clears the field.
     */
    private void jFtfCodigoOsFocusLost(FocusEvent evt) {//GEN-FIRST:event_jFtfCodigoOsFocusLost
        try {
            addItemSaida(ETipoDocumento.ORDEM_SERVICO);
        } catch (RetornoException ex) {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(ex);
        }
    }//GEN-LAST:event_jFtfCodigoOsFocusLost

    private void jCheckBoxEnviarParaPOSConnectStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jCheckBoxEnviarParaPOSConnectStateChanged
        // Unticking also clears the chosen terminal. After re-ticking, moverToEmTransito will
        // refuse to run until a terminal is picked again.
        if (jCheckBoxEnviarParaPOSConnect.isSelected()) {
            habilitar(jComboBoxTerminalPOSConnect);
        } else {
            jComboBoxTerminalPOSConnect.setSelectedItem(null);
            desabilitar(jComboBoxTerminalPOSConnect);
        }
    }//GEN-LAST:event_jCheckBoxEnviarParaPOSConnectStateChanged

    /**
     * Enables the component; paired with desabilitar so the POS combo toggling reads as one call.
     */
    private static void habilitar(JComponent obj) {
        obj.setEnabled(true);
    }

    private static void desabilitar(JComponent obj) {
        obj.setEnabled(false);
    }

    @Override
    public void execComando(KeyEvent e) {
        // F2 starts the dispatch and F6 picks the courier. Each acts only when
        // Utils.isSomenteTecla accepts the event, so other key events reaching the form are
        // ignored.
        if (e.getKeyCode() == KeyEvent.VK_F2 && Utils.isSomenteTecla(e)) {
            moverToEmTransito();
        } else if (e.getKeyCode() == KeyEvent.VK_F6 && Utils.isSomenteTecla(e)) {
            selecionarEntregador();
        }
    }

    @Override
    public final void initForm() {
        jFtfCodigo.setText("");
        jFtfCodigoPedido.setText("");
        jLblMotociclista.setText("");
        jLblQtdeSaida.setText("0");
        // The label starts with the configured number; for example a value of 20 reads "20
        // QUANTIDADE MAXIMA DE ITENS PERMITIDO POR ENTREGA".
        jLblNumMaxRegistro.setText(parEmpresa.getTvNrPedidosSaida() + " QUANTIDADE MAXIMA DE ITENS PERMITIDO POR ENTREGA");
        // Hidden first so the panel only appears if exibirPainelPOSConnect finds terminals.
        jPanelPOSConnect.setVisible(Boolean.FALSE);
        RegistryTableOrcamento.setRegistro(TableSaidaOrc.class.getSimpleName(), new TableSaidaOrc(new TableQtdeRegistro(this)));
        RegistryTableOrdemServico.setRegistro(TableSaidaOs.class.getSimpleName(), new TableSaidaOs(new TableQtdeRegistro(this)));
        // The tables are bound to the models through the registry getters, so the table and the
        // registry refer to the same model object.
        jTblPedidosSaida.setModel(RegistryTableOrcamento.getTableSaidaOrc());
        jTblOrdemServicoSaida.setModel(RegistryTableOrdemServico.getTableSaidaOs());
        exibirPainelPOSConnect();
    }

    private void exibirPainelPOSConnect() {
        // Shows the POS panel only when the company's POS access flag is 1 and the branch has at
        // least one terminal of type 1. Otherwise the panel stays hidden and the checkbox keeps
        // its unticked state, so the POS steps in moverToEmTransito and doSaida are never taken.
        int valorLiberado = 1;
        int valorFlagEnviar = 1;
        if (this.parEmpresa.getLiberaAcessoPosConnect() == valorLiberado) {
            Integer codigoFilial = RegistryGlobal.getCdFilial();
            Integer tipoTerminal = 1; //POS == Tipo 1;
            String mensagem = "Carregando lista de Terminal POS";
            TaskTerminalPOS task = new TaskTerminalPOS(codigoFilial, tipoTerminal, SwingUtilities.getWindowAncestor(this), mensagem);
            // TaskTerminalPOS runs with a progress message on the enclosing window, and its result
            // is cast to a list of terminals. The isEmpty call below expects a non-null list.
            List<TerminalPOS> listaTerminalPOS = (List<TerminalPOS>) task.processa();
            if (!listaTerminalPOS.isEmpty()) {
                ConfiguracaoPOSConnect configuracaoPOSConnect = (ConfiguracaoPOSConnect) RegistryGlobal.getRegistro(ConfiguracaoPOSConnect.class.getSimpleName());
                TerminalPOS[] array = listaTerminalPOS.toArray(new TerminalPOS[0]);
                DefaultComboBoxModel<TerminalPOS> model = new DefaultComboBoxModel<>(array);
                jComboBoxTerminalPOSConnect.setModel(model);
                // No terminal is preselected, so the operator has to choose one explicitly when
                // sending to POS.
                jComboBoxTerminalPOSConnect.setSelectedItem(null);
                // The POS configuration decides the default: a flag of 1 ticks the box and enables
                // the combo; any other value leaves both off.
                if (configuracaoPOSConnect.getFlagEnviarListaParaPOSConnect() == valorFlagEnviar) {
                    this.jCheckBoxEnviarParaPOSConnect.setSelected(Boolean.TRUE);
                    habilitar(jComboBoxTerminalPOSConnect);
                } else {
                    jCheckBoxEnviarParaPOSConnect.setSelected(Boolean.FALSE);
                    desabilitar(jComboBoxTerminalPOSConnect);
                }

                this.jPanelPOSConnect.setVisible(Boolean.TRUE);
            }

        }
    }

    @Override
    public void carregarDados(Object object) {
        if (object instanceof Entregador) {
            this.entregador = (Entregador) object;
        }

        if (entregador != null) {
            jFtfCodigo.setValue(entregador.getCdEntregador());
            jLblMotociclista.setText(entregador.getDsEntregador());
            EmpresaEntrega ee = entregador.getEmpresaEntrega();
            // The courier's delivery company and its integration code are read without a null
            // check, so both are expected to be set here. A company marked SEM_INTEGRACAO gets no
            // client and an empty service-type combo.
            if (!ee.getIntgCodIntegracao().equals(ETipoIntegracaoTransporte.SEM_INTEGRACAO)) {
                Configuracao config = new Configuracao();
                config.setCartaoPostagem(ee.getIntgCartaoPostagem());
                config.setCodigoAdministrativo(ee.getIntgCodAdmin());
                config.setCodigoAutorizadorPostagem(ee.getIntgCodAuthPostagem());
                config.setContrato(ee.getIntgContrato());
                config.setIdentificador(ee.getIntgCodIdet());
                config.setNumeroDiretoria(ee.getIntgCodDiretoria());
                config.setSenha(ee.getIntgSenha());
                config.setUsuario(ee.getIntgUsuario());
                // Production mode is the inverse of the company's homologation flag. For example,
                // homologation true means the client targets the test environment.
                config.setProducao(!parEmpresa.isTeleApiTransportadoraHomologacao());
                // For Mais Entregas, the user and password copied from the delivery company just
                // above are overwritten. The branch-level e-mail and API key are used instead.
                if (ee.getIntgCodIntegracao().equals(ETipoIntegracaoTransporte.MAIS_ENTREGAS)) {
                    config.setSenha(parAplicacao.getMaisEntregasApikey());
                    config.setUsuario(parAplicacao.getMaisEntregasEmail());
                }

                try {
                    // If creating the client fails, the error is shown and transportadora keeps
                    // its earlier value, which is null when no client has been built yet.
                    transportadora = new TaskTransportadoraIntegracaoInstance(ee.getIntgCodIntegracao(), config, SwingUtilities.getWindowAncestor(this)).processa();
                } catch (Exception e) {
                    UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(e);
                }

                List lstTipo = (List) entregador.getEmpresaEntrega().getTipoEntregas();

                jcbxSericoEntrega.setModel(new ComboEmpresaEntregaTipoEntrega(lstTipo));
            } else {
                jcbxSericoEntrega.setModel(new ComboEmpresaEntregaTipoEntrega(new ArrayList<>()));
            }
            // The combo is enabled and its first entry selected only when there are service types;
            // otherwise the selection is -1. It is then hidden in every case.
            jcbxSericoEntrega.setEnabled(jcbxSericoEntrega.getItemCount() > 0);
            jcbxSericoEntrega.setSelectedIndex(jcbxSericoEntrega.getItemCount() > 0 ? 0 : -1);

            jcbxSericoEntrega.setVisible(false);
        }
    }

    private void moverToEmTransito() {

        // Order of checks: a courier must be loaded; with POS ticked, a terminal must be chosen
        // and the terminal's capacity check must pass. Only then is a user resolved and doSaida
        // run.
        if (entregador != null) {
            if (jCheckBoxEnviarParaPOSConnect.isSelected() && jComboBoxTerminalPOSConnect.getSelectedItem() == null) {
                UtilMessage.setCorCodeErro();
                UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("OPERAÇÃO", "Terminal POS não selecionado");
            } else {
                if (jCheckBoxEnviarParaPOSConnect.isSelected() && !isQtdPedidosPOSNoTerminalDentroDoLimite()) {
                    return;
                }

                // The logged-in user from the global access record is used directly. Without one,
                // a modal credential dialog runs, and the dispatch proceeds only when it returns
                // status 1.
                if (RegistryGlobal.getAcessoSistema() != null && RegistryGlobal.getAcessoSistema().getUsuario() != null) {
                    doSaida(RegistryGlobal.getAcessoSistema().getUsuario());
                } else {
                    FrmValidaUsuarioSenha v = new FrmValidaUsuarioSenha(null, true);
                    v.setVisible(true);
                    if (v.getReturnStatus() == 1) {
                        doSaida(v.getUsuario());
                    }
                }
            }
        } else {
            UtilMessage.setCorCodeErro();
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("OPERACAO", "Motociclista não selecionado");
        }
    }

    private boolean isQtdPedidosPOSNoTerminalDentroDoLimite() {

        boolean dentroDoLimite = true;

        int limitePedidos = 30;

        String espaco = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

        // A selected terminal is required here. moverToEmTransito checks that before calling,
        // since without a selection getItemAt returns null.
        TerminalPOS posSelecionado = jComboBoxTerminalPOSConnect.getItemAt(jComboBoxTerminalPOSConnect.getSelectedIndex());

        Integer qtdNoTerminal = new TaskCarregarQtdPedidoPOSNoTerminal(RegistryGlobal.getCdFilial(),
                posSelecionado.getNumeroSerie(),
                SwingUtilities.getWindowAncestor(this),
                String.format("Carregando quantidade de Pedido POS no Terminal \"%s\"", posSelecionado.getDescricao()))
                .processa();

        Integer qtdOrcamento = RegistryTableOrcamento.getTableSaidaOrc().getAll().size();

        Integer somaPedidos = qtdNoTerminal + qtdOrcamento;

        if (somaPedidos > limitePedidos) {

            String descricaoTerminal = String.format("%s - %s", posSelecionado.getDescricao(), posSelecionado.getNumeroSerie());

            // The alert text is built from separate HTML fragments joined by newlines. espaco
            // indents the detail lines under "Obs.:".
            StringBuilder mensagemErro = new StringBuilder();

            mensagemErro.append(String.format("<html>Limite de registros de Pedidos no POS \"%s\" atingido!</html>", descricaoTerminal));

            mensagemErro.append("\n");
            mensagemErro.append("<html>Execute o fechamento dos pedidos e ou refaça a lista para ser encaminhada.</html>");

            mensagemErro.append("\n");
            mensagemErro.append(String.format("<html>Obs.:</html>"));

            mensagemErro.append("\n");
            mensagemErro.append(String.format("<html>%s- Quantidade máxima permitida de pedidos no terminal: %s</html>", espaco, limitePedidos));

            mensagemErro.append("\n");
            mensagemErro.append(String.format("<html>%s- Quantidade atual de Pedidos no Terminal: %s</html>", espaco, qtdNoTerminal));

            mensagemErro.append("\n");
            mensagemErro.append(String.format("<html>%s- Quantidade que está sendo enviada para o Terminal selecionado: %s</html>", espaco, qtdOrcamento));

            mensagemErro.append("\n");
            mensagemErro.append(String.format("<html>%s- Somatório do número de pedidos: %s</html>", espaco, somaPedidos));

            // The alert is owned by the nearest Window ancestor of this frame.
            MensagemUtil.alerta(
                    (Window) SwingUtilities.getAncestorOfClass(Window.class, this),
                    mensagemErro.toString());

            dentroDoLimite = false;

        }

        return dentroDoLimite;

    }

    private void addItemSaida(ETipoDocumento td) throws RetornoException {
        // Does nothing, and leaves the typed code in its field, when Util.isQtdeSaidaPermitida()
        // returns false.
        if (!Util.isQtdeSaidaPermitida()) {
            return;
        }
        String pedido = jFtfCodigoPedido.getText();
        String os = jFtfCodigoOs.getText();
        // Both fields are read and a blank one becomes "0" before parsing, whichever document type
        // is being added. For example, an empty order field with "57" in the service-order field
        // parses as order 0 and service order 57.
        pedido = pedido.trim().equals("") ? "0" : pedido;
        os = os.trim().equals("") ? "0" : os;
        int codigoPedido = Integer.parseInt(pedido);
        int codigoOS = Integer.parseInt(os);
        if (td.equals(ETipoDocumento.PEDIDO)) {
            // Orders are looked up in the checked table by branch code plus order number. A code
            // that is not in the checked table is ignored without a message, but the field is
            // still cleared.
            Orcamento o = RegistryTableOrcamento.getTableConferido().get(new Orcamento(RegistryGlobal.getCdFilial(), codigoPedido));
            if (o != null) {
                // Added to the outgoing table before being removed from the checked one. The
                // record is therefore held by one of the two tables at each step.
                RegistryTableOrcamento.getTableSaidaOrc().add(o);
                RegistryTableOrcamento.getTableConferido().remove(o);
            }
            jFtfCodigoPedido.setText("");
        } else if (td.equals(ETipoDocumento.ORDEM_SERVICO)) {
            // Service orders are looked up by their number alone, with no branch code.
            Os or = RegistryTableOrdemServico.getTableConferidoOs().get(new Os(codigoOS));
            if (or != null) {
                RegistryTableOrdemServico.getTableSaidaOs().add(or);
                RegistryTableOrdemServico.getTableConferidoOs().remove(or);
            }
            jFtfCodigoOs.setText("");
        } else {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("Tipo de documento não implementado");
        }
    }

    /**
     * Moves the selected row of the chosen outgoing table back to its checked table. The row index
     * comes from UtilTable.getRowSelected, and the outgoing item is removed by that index after
     * being re-added to the checked table. Nothing happens when the table returns no item for that
     * index.
     */
    private void removeItemSaida(boolean isOS) {
        if (isOS) {
            int r = UtilTable.getRowSelected(jTblOrdemServicoSaida);
            Os o = RegistryTableOrdemServico.getTableSaidaOs().get(r);
            if (o != null) {
                RegistryTableOrdemServico.getTableConferidoOs().add(o);
                RegistryTableOrdemServico.getTableSaidaOs().remove(r);
            }
        } else {
            int r = UtilTable.getRowSelected(jTblPedidosSaida);
            Orcamento o = RegistryTableOrcamento.getTableSaidaOrc().get(r);
            if (o != null) {
                RegistryTableOrcamento.getTableConferido().add(o);
                RegistryTableOrcamento.getTableSaidaOrc().remove(r);
            }
        }
    }

    @Override
    public void setQtdeRegistro() {
        int nr = jTblOrdemServicoSaida.getRowCount();
        int nat = jTblPedidosSaida.getRowCount();
        jLblQtdeSaida.setText(String.valueOf(nr + nat));
    }

    private void doSaida(Usuario usuario) throws NumberFormatException {

        Saida s = new Saida();
        List<Orcamento> lstPedido = RegistryTableOrcamento.getTableSaidaOrc().getAll();
        List<Os> lstOs = RegistryTableOrdemServico.getTableSaidaOs().getAll();
        List<SaidaOrcamentoRastreio> lstSaidaOrcamentoRastreio = new ArrayList<>();
        try {
            for (Orcamento o : lstPedido) {
                o = new TaskOrc(o.getCdOrc(), SwingUtilities.getWindowAncestor(this), String.format("Consultando dados do pedido", o.getCdOrc())).processa();
                SaidaOrcamentoRastreio sor = new SaidaOrcamentoRastreio(o);
                lstSaidaOrcamentoRastreio.add(sor);
            }

            s.setEntregador(entregador);
            s.setOrcamentoRastreios(lstSaidaOrcamentoRastreio);
            s.setOrdemServicos(lstOs);
            s.setCdFilial(RegistryGlobal.getCdFilial());

            // The carrier step runs only for Mais Entregas with a client built by carregarDados.
            // Each returned postal object's API transaction is stored on the logistics server,
            // success or not, and every failure is listed as "order - message" below the carrier's
            // name.
            if (transportadora != null && entregador.getEmpresaEntrega().getIntgCodIntegracao().equals(ETipoIntegracaoTransporte.MAIS_ENTREGAS)) {

                FilialTelevendas filialTelevendas = RegistryGlobal.getServerLogistica().getFilialTelevendas(RegistryGlobal.getCdFilial());
                Postagem retorno = new TaskTransportaraIntegracao(transportadora, s, filialTelevendas, SwingUtilities.getWindowAncestor(this), entregador).processa();
                boolean exibeMensagem = false;
                StringBuilder msgBuilder = new StringBuilder("Erro ao comunicar com o ").append(transportadora).append("  \n");
                for (ObjetoPostal obj : retorno.getObjetoPostals()) {
                    TransacaoApi t = obj.getTransacaoApi();
                    OrcamentoTransporteTransacao oo = new OrcamentoTransporteTransacao();
                    oo.setCdOrc(obj.getCodigoPedido().intValue());
                    oo.setError(t.getError());
                    oo.setJsonEnviado(t.getJsonEnviado());
                    oo.setJsonRecebido(t.getJsonRecebido());
                    oo.setMessage(t.getMessage());
                    oo.setSuccess(t.isSuccess());
                    RegistryGlobal.getServerLogistica().addResponseTransportadoraEmTransito(oo);
                    if (!t.isSuccess()) {
                        msgBuilder.append(String.format("%s - %s", oo.getCdOrc(), oo.getMessage())).append("\n");
                    }
                    // Once any transaction fails, the flag stays true. For example, results
                    // success, failure, success leave it true from the second object on.
                    exibeMensagem = exibeMensagem ? exibeMensagem : !t.isSuccess();
                }
                if (exibeMensagem) {
                    // With failures, the operator may still move the orders to the dispatch stage,
                    // but only with an authorization for
                    // MOVIMENTA_ETAPA_SAIDA_COM_FALHA_INTEGRACAO. When it is granted, the
                    // authorizing user replaces usuario as the user recorded for the dispatch.
                    msgBuilder.append("Movimenta etapa saida mesmo sem integracao? \n\nNecessario autorizacao.");
                    if (Utils.Questiona(SwingUtilities.getWindowAncestor(this), msgBuilder.toString())) {
                        FrmValidaOperacaoUsuario f = new FrmValidaOperacaoUsuario(SwingUtilities.getWindowAncestor(this), EOperacoesTelevendas.MOVIMENTA_ETAPA_SAIDA_COM_FALHA_INTEGRACAO);
                        f.setVisible(true);
                        FrmValidaUsuario v = f;
                        if (v.getReturnStatus() == 1) {
                            usuario = v.getUsuario();
                        } else {
                            // After a refused authorization, each "yes" reopens the same dialog,
                            // and the loop runs until the operator answers no. A grant on any pass
                            // sets usuario, while the dialog's final status decides whether the
                            // failed orders are dropped.
                            while (Utils.Questiona(SwingUtilities.getWindowAncestor(this), "Deseja tentar novamente?")) {
                                f.setVisible(true);
                                v = f;
                                if (v.getReturnStatus() == 1) {
                                    usuario = v.getUsuario();
                                }
                            }
                            if (v.getReturnStatus() != 1) {
                                // Failed orders leave both lstSaidaOrcamentoRastreio and the
                                // outgoing table and go back to the checked table. The same
                                // happens at 756 when the operator declines to continue.
                                doRemoveInsucesso(lstSaidaOrcamentoRastreio, retorno);
                            }
                        }
                    } else {
                        doRemoveInsucesso(lstSaidaOrcamentoRastreio, retorno);
                    }
                }
            }
            // When s.getQtdorc() is not above zero, no dispatch is recorded and the form just
            // closes.
            if (s.getQtdorc() > 0) {

                ResultadoEM r = new TaskSaida(s, usuario, SwingUtilities.getWindowAncestor(this)).processa();

                if (r.getSucesso()) {

                    // The POS send happens only after TaskSaida reports success, and it goes to
                    // the terminal still selected in the combo.
                    if (jCheckBoxEnviarParaPOSConnect.isSelected()) {
                        criarEnviarPedidoParaTerminalPOS(s);
                    }

                    try {
                        // Couriers of a single-collection company, per isColetaUnica, stay in the
                        // available table. All others move to the in-transit table.
                        if (entregador.getEmpresaEntrega() == null || !entregador.getEmpresaEntrega().isColetaUnica()) {
                            RegistryTableEntregador.getTableMotoqueiroEmTransito().add(entregador);
                            RegistryTableEntregador.getTableMotoqueiroDisponivel().remove(entregador);
                        }

                        // lstPedido and lstOs were read from the outgoing tables before any
                        // carrier step. They are added to the in-transit tables, which are then
                        // re-sorted by delivery date/time and by id.
                        RegistryTableOrcamento.getTableEmTransito().addList(lstPedido);
                        RegistryTableOrcamento.getTableEmTransito().orderDthrEntrega();
                        RegistryTableOrdemServico.getTableEmTransitoOs().addList(lstOs);
                        RegistryTableOrdemServico.getTableEmTransitoOs().orderId();

                        UtilMessage.setCorCodeSucesso();
                        UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("Sucesso", "Saida realizada com sucesso.\nCodigo de saida " + r.getCode() + "\ncomanda enviada para impressora padrão");
                        // The romaneio is printed unless the branch's print setting is
                        // NAO_IMPRIMIR or GERENCIAL_CUPOM. It is fetched by the dispatch code,
                        // which must therefore parse as an integer.
                        ETipoImpressao impressao = RegistryConfig.getParamFilial().getTeleImpressaoRomaneio();
                        if (!impressao.equals(ETipoImpressao.NAO_IMPRIMIR) && !impressao.equals(ETipoImpressao.GERENCIAL_CUPOM)) {
                            UtilPrinter.imprimirSaida(RegistryGlobal.getServerLogistica().getRomaneio(Integer.parseInt(r.getCode())));
                        }
                        // The form closes only after a successful dispatch. A RetornoException
                        // while updating tables or printing is shown and keeps it open.
                        dispose();
                    } catch (RetornoException ex) {
                        UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(ex);
                    }
                } else {
                    UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(r.getCode(), r.getMensagem());
                }

            } else {
                dispose();
            }
        } catch (RetornoException ex) {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(ex);
        }

    }

    private void criarEnviarPedidoParaTerminalPOS(Saida saida) {

        List<SaidaOrcamentoRastreio> orcamentoRastreios = saida.getOrcamentoRastreios();
        TerminalPOS terminal = this.jComboBoxTerminalPOSConnect.getItemAt(this.jComboBoxTerminalPOSConnect.getSelectedIndex());
        for (SaidaOrcamentoRastreio saidaOrcamentoRastreio : orcamentoRastreios) {

            String pedidoStr = Integer.toString(saidaOrcamentoRastreio.getOrcamento().getCdOrc());
            Orcamento pedido = saidaOrcamentoRastreio.getOrcamento();

            try {

                TaskCriarEnviarPedidoPOSConnect task = new TaskCriarEnviarPedidoPOSConnect(pedido,
                        terminal,
                        SwingUtilities.getWindowAncestor(this),
                        "Envio do Pedido \"" + pedidoStr + "\" para a POS \"" + terminal.getDescricao() + "\"");
                task.processa();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);

            }

        }

    }

    private void doRemoveInsucesso(List<SaidaOrcamentoRastreio> lstSaidaOrcamentoRastreio, Postagem p) {
        // Walks the dispatch list and, for each entry, every postal object. An entry whose order
        // code matches a failed transaction is moved from the outgoing table back to the checked
        // table and dropped from the list through the iterator. The iterator is used because the
        // list is being walked while it shrinks. For example, orders 101 and 102 with 102 failed
        // leave only 101 in the list.
        for (Iterator<SaidaOrcamentoRastreio> iterator = lstSaidaOrcamentoRastreio.iterator(); iterator.hasNext();) {
            SaidaOrcamentoRastreio saidaOrcamentoRastreio = iterator.next();
            for (ObjetoPostal objetoPostal : p.getObjetoPostals()) {
                if (objetoPostal.getCodigoPedido() == saidaOrcamentoRastreio.getOrcamento().getCdOrc()
                        && !objetoPostal.getTransacaoApi().isSuccess()) {
                    RegistryTableOrcamento.getTableSaidaOrc().remove(saidaOrcamentoRastreio.getOrcamento());
                    RegistryTableOrcamento.getTableConferido().add(saidaOrcamentoRastreio.getOrcamento());
                    iterator.remove();
                }
            }
        }
    }

    private CodigoRastreio doSetCodigoRastreio(int seq, String data) throws RetornoException {
        // Asks the carrier, through TaskConsultaCodigoRastreio, for a tracking code for the given
        // sequence and date string. It uses whichever client carregarDados last built, and a
        // RetornoException from the task is passed on to the caller.
        return new TaskConsultaCodigoRastreio(transportadora, seq, data, SwingUtilities.getWindowAncestor(this)).processa();
    }

    private PrintService getPrintService() {
        // With a label printer name configured, the first installed service whose upper-cased name
        // contains that text is returned. With no match, or no name set, the default service is
        // used, which the javax.print API returns as null when there is no default printer.
        if (StringUtils.isNotBlank(parAplicacao.getTeleNomeImpressoraEtiqueta())) {
            for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
                if (ps.getName().toUpperCase().contains(parAplicacao.getTeleNomeImpressoraEtiqueta())) {
                    return ps;
                }
            }

        }
        return PrintServiceLookup.lookupDefaultPrintService();
    }
}
