/*
 * A modal dialog that asks a PBM service to pre-authorize the PBM items of the current order, then
 * writes the authorized quantities, prices and discounts back into that order. The constructor
 * reads the order from RegistryPedido and fills the form from its user, client and items. It also
 * takes the doctor and prescription from the first item that carries both. Pressing the authorize
 * button runs autorizaPbm, which depends on a fixed order of steps. It validates input, and
 * setObjetoPbm builds the client, company and product request objects. executaPbm then calls the
 * service and re-prompts for requested parameters while the reply is CALLBACK. Finally the
 * returned products are mapped onto matching items, the order totals are set, and a text log of
 * the reply is appended.
 */
package br.zenrotec.core.forms;

import br.com.belrelia.comunicador.pbm.ConcentradorRequest;
import br.com.belrelia.comunicador.pbm.model.AutorizarPedido;
import br.com.belrelia.comunicador.pbm.model.AutorizarResposta;
import br.com.belrelia.comunicador.pbm.model.Empresa;
import br.com.belrelia.comunicador.pbm.model.Filial;
import br.com.belrelia.comunicador.pbm.model.IniciarPedido;
import br.com.belrelia.comunicador.pbm.model.Medico;
import br.com.belrelia.comunicador.pbm.model.Operadora;
import br.com.belrelia.comunicador.pbm.model.Parametro;
import br.com.belrelia.comunicador.pbm.model.Produto;
import br.com.belrelia.comunicador.pbm.model.Receita;
import br.com.belrelia.comunicador.pbm.model.StatusOperacao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.tablemodels.TableItensPedidoPBMNew;
import br.zenrotec.core.tablemodels.combos.ComboTipoEstados;
import br.zenrotec.core.util.CNP;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoItemPBM;
import br.zenrotec.entidades.OrcamentoPBM;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.TipoConsulta;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.no_db.TipoEstados;
import br.zenrotec.negocio.ProcessaConsulta;
import br.zenrotec.negocio.utils.JFloatField;
import br.zenrotec.negocio.utils.JNumberField;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.ProdutoCdBarra;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.MaskFormatter;
import javax.xml.ws.WebServiceException;

public class FrmPBMOutrosNew extends JDialog {

    /**
     * Company parameters read once when the dialog is created; parseEmpresa takes the post-PBM
     * discount percentage from them.
     */
    private final ParEmpresa parEmpresa = RegistryGlobal.getParamEmpresa();
    /**
     * Items read back from the table model while matching reply products; autorizaPbm sets it to
     * null when the operator refuses to finish a sale without authorization.
     */
    private List<OrcamentoItem> prodOrcados;
    /**
     * Session id supplied by the caller and copied into every authorization request, including the
     * repeated ones sent after CALLBACK replies.
     */
    private Long idSessaoPbm;
    /**
     * Status of the latest service reply, set by executaPbm and used there to choose between
     * failing, re-prompting or accepting.
     */
    private StatusOperacao.Status statusOperacao = null;
	/**
	 * Service client supplied by the caller; autorizarPreVendaOld is called on it inside a
	 * background WaitTask.
	 */
	private ConcentradorRequest pbmService = null;
    private IniciarPedido iniciarPedidoPbm = new IniciarPedido();
    private Orcamento pedido;
    private Usuario usuario;
    private Cliente cliente;
    private br.com.belrelia.comunicador.pbm.model.Cliente clientePbm;
    private TableItensPedidoPBMNew tableItensPedido;
    /**
     * Barcodes of the product most recently looked up in parseProdutoPbm; only the first entry
     * goes into the request.
     */
    private List<String> codigoBarras = null;
    /**
     * Button labels for the yes/no option dialog; index 0 is "Sim", so an answer of 0 means yes.
     */
    private final Object[] options = {"Sim", "Não"};
	private Filial filialPbm;
	private Medico medicoProdutoPbm;
	/**
	 * Prescription sent with every product. It is built either from an order item in doGetMedico
	 * or from the date field when that field loses focus. Setting it in the date field overwrites
	 * the one taken from the order.
	 */
	private Receita receitaOrcamentoPbm;
	/**
	 * Latest reply from the service; autorizaPbm reads its products, project and overall status
	 * after executaPbm returns.
	 */
	private AutorizarResposta respostaPbm = null;
	private Empresa empresaPbm;
    /**
     * Single request object reused across CALLBACK rounds, so each resend carries the same client,
     * products, company and prescription plus the parameters gathered so far.
     */
    private AutorizarPedido autorizarPedidoPbm = null;
    private Operadora operadoraPbm;
    /**
     * Parameter answers collected from CALLBACK prompts. Nothing in this dialog removes entries,
     * so answers from earlier rounds and earlier button presses are still sent with later
     * requests.
     */
    private List<Parametro> parametrosPbm = new ArrayList<>();
    /**
     * Products built by parseProdutoPbm for the request; rebuilt from the order on every
     * authorization attempt.
     */
    private List<Produto> produtosPbm;
    /**
     * Renderer handed to the product list panel; the four-argument constructor passes null here.
     */
    private TableCellRenderer cellRenderer;

    /**
     * Convenience constructor that delegates with no cell renderer.
     */
    public FrmPBMOutrosNew(java.awt.Window owner, Operadora operadoraPbm, ConcentradorRequest pbmService, Long idSessaoPbm) {
        this(owner, operadoraPbm, pbmService, idSessaoPbm,null);
    }

    /**
     * The order of these steps matters. initComponents must create the widgets before key bindings
     * and label changes, and operadoraPbm, pedido and usuario must be set before doLoadInitSistema
     * reads them. RegistryPedido.getPedido must return an order, because its user and client are
     * read at once.
     */
    public FrmPBMOutrosNew(java.awt.Window owner, Operadora operadoraPbm, ConcentradorRequest pbmService, Long idSessaoPbm, TableCellRenderer c) {
        // Application-modal, so showing the dialog blocks the caller's code until the dialog is
        // disposed.
        super(owner, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        setActions();
        setLocationRelativeTo(this);
        clearLabel();
        this.operadoraPbm = operadoraPbm;
        this.pbmService = pbmService;
        this.idSessaoPbm = idSessaoPbm;
        this.pedido = RegistryPedido.getPedido();
        this.cellRenderer = c;
        this.usuario = pedido.getUsuario();
        this.cliente = pedido.getCliente();
        doLoadInitSistema();
		System.out.println("New");
        // Runs last and replaces the request objects and parameter list created by the field
        // initializers; the earlier steps do not touch them.
        iniciarObjetos();
    }

    /**
     * Binds Escape on the root pane for any focused child, so pressing it anywhere in the dialog
     * disposes the dialog just like the Fechar button.
     */
    private void setActions() {
        String chaveCancelar = "cancel";
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), chaveCancelar);
        getRootPane().getActionMap().put(chaveCancelar, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });
    }

    private void doClose() {
        dispose();
    }

    /**
     * Builds the item table model from the order's item list and hands it to the product panel
     * together with the renderer; autorizaPbm later reads and updates items through this model.
     */
    private void doValidaItens() {
        List<OrcamentoItem> itensPedido = pedido.getOrcamentoItems();
        tableItensPedido = new TableItensPedidoPBMNew(itensPedido);
        pnlListaProduto1.setItems(tableItensPedido, cellRenderer);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All widgets are created first, and the GroupLayout calls below place them. In those
        // calls -1 means the default size, -2 the preferred size and 32767 the maximum size,
        // matching the GroupLayout and Short.MAX_VALUE constants.
        jPanel1 = new javax.swing.JPanel();
        jBAutorizar = new javax.swing.JButton();
        pnlListaProduto1 = new br.zenrotec.core.forms.pnl.PnlListaProduto(Boolean.FALSE);
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jTxtCartao = new javax.swing.JTextField();
        jFTxtClienteCpfCnpj = new javax.swing.JFormattedTextField();
        jPanel3 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jTxtComprador = new javax.swing.JTextField();
        jBbConsutaComprador = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jTextField4 = new javax.swing.JTextField();
        jTxtNrAutoriazacao = new javax.swing.JTextField();
        LBPBMEscolhida = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jTextCli = new javax.swing.JTextField();
        jLblStatus = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jComboBoxEstados = new javax.swing.JComboBox();
        jTCdMedico = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        jTNmMedico = new javax.swing.JTextField();
        jFtfData = new javax.swing.JFormattedTextField();
        jLabel13 = new javax.swing.JLabel();
        jFTextVlrCliente = new javax.swing.JTextField();
        jFTextPBM = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jTDescExtra = new javax.swing.JTextField();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu = new javax.swing.JMenu();

        // Closing the window disposes the dialog without running any of the form's handlers, and
        // changes already written into the order stay.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Tela de PBM");
        setResizable(false);

        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));

        jBAutorizar.setText("Solicitar Pré-autorização");
        jBAutorizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBAutorizarActionPerformed(evt);
            }
        });

        jButton2.setText("Cancelar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setText("Fechar");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setText("Valor do cliente:");

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Dados do Conveniado"));

        jLabel2.setText("N° Cartão");

        jLabel3.setText("CPF");

        try {
            // The mask allows exactly 11 CPF digits. The ParseException is raised only for an
            // invalid mask pattern, so it cannot come from the operator's typing.
            jFTxtClienteCpfCnpj.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("###.###.###-##")));
        } catch (java.text.ParseException e1) {
            e1.printStackTrace();
        }
        // The focus-lost handler wired here has an empty body, so leaving the CPF field triggers
        // nothing.
        jFTxtClienteCpfCnpj.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jFTxtClienteCpfCnpjFocusLost(evt);
            }
        });

        // Card number and CPF sit side by side, each with its label above; the CPF field can grow
        // from 119 pixels up to the maximum width.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel2, -2, 96, -2)
                        .addGap(0, 29, 32767))
                    .addComponent(jTxtCartao))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel3, -1, -1,32767)
                    .addComponent(jFTxtClienteCpfCnpj, -1, 119,32767))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addGap(6, 6, 6)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTxtCartao, -2, -1, -2)
                    .addComponent(jFTxtClienteCpfCnpj, -2, -1, -2))
                .addGap(6, 6, 6))
        );

        // The buyer panel holds the name field and a small button that opens the client search.
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Dados Comprador"));

        jLabel4.setText("Nome");

        jBbConsutaComprador.setText("...");
        jBbConsutaComprador.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBbConsutaCompradorActionPerformed(evt);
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
                        .addComponent(jLabel4, -2, 82, -2)
                        .addContainerGap(-1, 32767))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jTxtComprador)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jBbConsutaComprador, -2, 27, -2)))));
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jLabel4)
                .addGap(6, 6, 6)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jBbConsutaComprador)
                    .addComponent(jTxtComprador, GroupLayout.Alignment.TRAILING, -2, -1, -2))
                .addGap(6, 6, 6))
        );

        jLabel5.setText("Cód. Orçamento:");

        jLabel6.setText("Cód. Autorização");

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel7.setText("PBM:");

        jTextField4.setEditable(false);

        jTxtNrAutoriazacao.setEditable(false);
        jTxtNrAutoriazacao.setFont(new java.awt.Font("Tahoma", 1, 14));
        jTxtNrAutoriazacao.setForeground(new java.awt.Color(204, 0, 51));

        LBPBMEscolhida.setFont(new java.awt.Font("Tahoma", 1, 11));
        LBPBMEscolhida.setForeground(new java.awt.Color(0, 51, 255));
        // Placeholder text; doLoadInitSistema replaces it with the operator's name, and
        // doClearForm blanks it.
        LBPBMEscolhida.setText("jLabel8");
        LBPBMEscolhida.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel9.setForeground(new java.awt.Color(0, 51, 255));
        jLabel9.setText("Acme Sistemas ®");

        jLabel10.setText("Vendedor:");

        jTextCli.setEditable(false);

        // Placeholder cleared by clearLabel in the constructor; autorizaPbm uses this label to
        // show progress.
        jLblStatus.setText("jLabel8");

        jLabel8.setText("Dt Receita:");

        jLabel11.setText("Estado:");

        // Leaving the CRM field looks up the doctor by the typed number and the selected state.
        jTCdMedico.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTCdMedicoFocusLost(evt);
            }
        });

        jLabel12.setText("Medico CRM:");

        jTNmMedico.setEditable(false);

        try {
            // The mask takes a two-digit, two-digit, four-digit date; leaving the field rebuilds
            // the prescription from it.
            jFtfData.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("##/##/####")));
        } catch (java.text.ParseException e1) {
            e1.printStackTrace();
        }
        jFtfData.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jFtfDataFocusLost(evt);
            }
        });

        jLabel13.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel13.setText("Valor  da PBM:");

        jFTextVlrCliente.setEditable(false);
        jFTextVlrCliente.setFont(new java.awt.Font("Tahoma", 1, 14));
        jFTextVlrCliente.setForeground(new java.awt.Color(0, 102, 0));

        jFTextPBM.setEditable(false);
        jFTextPBM.setFont(new java.awt.Font("Tahoma", 1, 14));
        jFTextPBM.setForeground(new java.awt.Color(0, 102, 0));

        jLabel14.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel14.setForeground(new java.awt.Color(102, 0, 0));
        jLabel14.setText("Produtos em vermelho não serão enviados na solicitação de autorização, caso necessário faça o vinculo com a PBM");

        jLabel15.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel15.setText("Desc. Extra");

        jTDescExtra.setEditable(false);
        jTDescExtra.setFont(new java.awt.Font("Tahoma", 0, 14));
        jTDescExtra.setForeground(new java.awt.Color(204, 0, 0));

        // The main panel stacks the header rows, the doctor row, the two data panels, the product
        // list, the value fields and the buttons.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel2, -2, -1, -2)
                        .addGap(6, 6, 6)
                        .addComponent(jPanel3, -1, -1,32767))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel14, -1, -1,32767)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel9, -2, 83, -2))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jLabel5, -1, -1,32767)
                                    .addComponent(jLabel6, -1, -1,32767)
                                    .addComponent(jLabel12, -1, -1,32767))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jTCdMedico, -2, 63, -2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jTNmMedico)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabel11)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jComboBoxEstados, -2, 53, -2)
                                        .addGap(2, 2, 2)
                                        .addComponent(jLabel8, -2, 61, -2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jFtfData, -2, 112, -2))
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jTextField4, -2, 181, -2)
                                        .addGap(18, 18, 18)
                                        .addComponent(jLabel10, -2, 60, -2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jTextCli))
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jTxtNrAutoriazacao, -2, 246, -2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabel7)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(LBPBMEscolhida, -1, -1,32767))))
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLblStatus, -2, 235, -2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1,32767)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jFTextPBM, -1, 138,32767)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jBAutorizar)
                                        .addGap(3, 3, 3)
                                        .addComponent(jButton2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButton3, -1, -1,32767))
                                    .addComponent(jLabel13, -2, 138, -2))
                                .addGap(6, 6, 6)))))
                .addGap(2, 2, 2))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel15, -2, 138, -2).addComponent(jTDescExtra))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jFTextVlrCliente, GroupLayout.Alignment.TRAILING, -2, 149, -2)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1, -2, 141, -2)
                        .addGap(8, 8, 8)))
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(pnlListaProduto1, -1, -1,32767)
                .addContainerGap())
        );

        // Gives the three buttons one common width and the PBM value and extra-discount fields one
        // common width.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jBAutorizar, jButton2, jButton3});
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jFTextPBM, jTDescExtra});

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel5)
                            .addComponent(jTextField4, -2, -1, -2))
                        .addGap(6, 6, 6))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel10)
                            .addComponent(jTextCli, -2, -1, -2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jTxtNrAutoriazacao, -2, -1, -2)
                    .addComponent(jLabel7)
                    .addComponent(LBPBMEscolhida, -2, 20, -2))
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel8)
                        .addComponent(jFtfData, -2, -1, -2))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel12)
                            .addComponent(jTCdMedico, -2, -1, -2)
                            .addComponent(jLabel11)
                            .addComponent(jComboBoxEstados, -2, -1, -2)
                            .addComponent(jTNmMedico, -2, -1, -2)))
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel3, -1, -1,32767)
                    .addComponent(jPanel2, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnlListaProduto1, -2, 130, -2)
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel13)
                    .addComponent(jLabel15))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jFTextVlrCliente, -2, -1, -2)
                    .addComponent(jFTextPBM, -2, 25, -2)
                        .addComponent(jTDescExtra, -2, -1, -2))
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jBAutorizar, -2, 33, -2)
                    .addComponent(jButton2)
                    .addComponent(jButton3)
                    .addComponent(jLblStatus))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel9)
                        .addGap(6, 6, 6))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel14)
                        .addContainerGap())))
        );

        // Gives the same groups common heights, to match the widths linked above.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[]{jBAutorizar, jButton2, jButton3});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[]{jFTextPBM, jTDescExtra});

        jMenu.setText("Outras Opções");
        jMenuBar1.add(jMenu);

        setJMenuBar(jMenuBar1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, -1, -1,32767)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, -1, -1,32767)
        );

        // Sizes the dialog to its components' preferred sizes; the dialog cannot be resized, so
        // this size stays.
        pack();
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Runs the doctor lookup each time the CRM field loses focus, including when the field is
	 * empty; in that case doBuscaMedico does nothing.
	 */
	private void jTCdMedicoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTCdMedicoFocusLost
		doBuscaMedico();
	}//GEN-LAST:event_jTCdMedicoFocusLost

	private void jBbConsutaCompradorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBbConsutaCompradorActionPerformed
		doConsultaCli();
	}//GEN-LAST:event_jBbConsutaCompradorActionPerformed

	private void jFTxtClienteCpfCnpjFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jFTxtClienteCpfCnpjFocusLost
	}//GEN-LAST:event_jFTxtClienteCpfCnpjFocusLost

	/**
	 * Fechar only disposes the dialog; order changes already made by autorizaPbm are kept.
	 */
	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
		this.dispose();
	}//GEN-LAST:event_jButton3ActionPerformed

	/**
	 * Cancelar clears the form fields and removes the product panel's child components. The order
	 * and the stored PBM request state stay as they are.
	 */
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
		doClearForm();
	}//GEN-LAST:event_jButton2ActionPerformed

	/**
	 * RetornoException, raised when the service answers NOK, is shown as a message.
	 * WebServiceException is a runtime exception, so it is not caught here and leaves the handler.
	 */
	private void jBAutorizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBAutorizarActionPerformed
		try {
			autorizaPbm();
		} catch (RetornoException ex) {
			UtilMessage.owner(this).ShowMessage(ex.getMessage());
		}
	}//GEN-LAST:event_jBAutorizarActionPerformed

	/**
	 * Parses the typed text with Utils.formatoDataSimples and re-formats it with the
	 * yyyy-MM-dd'T'HH:mm:ss pattern the service request uses. The prescription is replaced on
	 * every successful parse, always with number "1". On a parse error the message is shown and
	 * the previous prescription is kept.
	 */
	private void jFtfDataFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jFtfDataFocusLost
		try {
			Date dataReceita = Utils.formatoDataSimples.parse(jFtfData.getText());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

			receitaOrcamentoPbm = new Receita();
			receitaOrcamentoPbm.setNumero("1");
			receitaOrcamentoPbm.setData(sdf.format(dataReceita));

		} catch (ParseException ex) {
			UtilMessage.owner(this).ShowMessage("Data inválida");
		}
	}//GEN-LAST:event_jFtfDataFocusLost

	/**
	 * Opens the client search for the current branch. Only when a client is picked does it clear
	 * the form, load that client in a WaitTask and store it on the registry's order. The dialog's
	 * own cliente field, which autorizaPbm checks, is not changed here.
	 */
	private void doConsultaCli() {

		FrmConsulta frm = new FrmConsulta(this, RegistryGlobal.getInt("CD_FILIAL"), TipoConsulta.CLIENTE);
		frm.setVisible(true);
		if (frm.isItemSelected()) {
			// Clearing also blanks the operator and seller labels, because doClearForm resets
			// those along with the buyer fields.
			doClearForm();
			final int cdCli = frm.getResultado();

			WaitTask waitTask = new WaitTask<Cliente>(this) {
				@Override
				protected Cliente processarTarefa() throws Exception {

					Cliente cli = ProcessaConsulta.getCliente(RegistryGlobal.getServerBasic(), RegistryConfig.getConfig()
							.getCdEmp(), cdCli);

					return cli;
				}
			};
			waitTask.start();

			// The cast expects get to return the Cliente produced by processarTarefa.
			RegistryPedido.getPedido().setCliente((Cliente) waitTask.get());
			doPreencheFormCliente();
		}
	}

	/**
	 * Resets only the visible buyer, card and header fields and removes the product panel's child
	 * components; no PBM request object is touched.
	 */
	private void doClearForm() {
		this.jTxtCartao.setText("");
		this.jFTxtClienteCpfCnpj.setText("");
		this.jTxtComprador.setText("");
		this.LBPBMEscolhida.setText("");
		this.jTextCli.setText("");
		this.pnlListaProduto1.removeAll();
	}

	private void clearLabel() {
		jLblStatus.setText("");
	}

	/**
	 * Non-digits are stripped from the stored CPF/CNPJ, and the mask is chosen by length. For
	 * example, 11 digits keep the CPF mask, while 14 digits have more than 11 and switch to the
	 * CNPJ mask.
	 */
	private void doPreencheFormCliente() {
		Cliente cli = RegistryPedido.getPedido().getCliente();

		if (cli != null) {
			this.jTxtComprador.setText(cli.toString());

			String cpf = cli.getCgcCpf().replaceAll("\\D", "");
			String maskCPf = "###.###.###-##";

			if (cpf.length() > 11) {
				maskCPf = "##.###.###/####-##";
			}

			String tfCpf = Utils.MaskFormatter(maskCPf, cpf);
			this.jFTxtClienteCpfCnpj.setText(tfCpf);
		}
	}

    /**
     * Replaces the parameter list and request objects with empty ones; the constructor calls it
     * once, after the form is loaded.
     */
    private void iniciarObjetos() {
        parametrosPbm = new ArrayList<>();
        iniciarPedidoPbm = new IniciarPedido();
        autorizarPedidoPbm = new AutorizarPedido();
    }

    /**
     * Handles one press of the authorize button. It validates the input, builds the request and
     * calls executaPbm. It then copies each authorized product's quantity and prices onto the
     * matching order items and sets the order's PBM header and totals. Last, it appends the reply
     * to a log file. RetornoException from executaPbm propagates to the button handler, and it
     * stops the method before any item is changed.
     */
    private void autorizaPbm() throws RetornoException {

		// The formatted CPF text goes to validaCpf only when it is not empty. If validaCpf rejects
		// it, it has already shown a message, so the method just returns.
		String cpf = this.jFTxtClienteCpfCnpj.getText();
		if(!cpf.replaceAll("", "").equals("")){
			if(!validaCpf(cpf)){
				return;
			}
		}

        // A buyer name in the field and a client loaded at construction are both required before
        // anything is sent.
        if (this.jTxtComprador.getText().equalsIgnoreCase("") || this.cliente == null) {
            JOptionPane.showMessageDialog(this, "Informe um nome de Cliente !");
            return;
        }
        // setObjetoPbm returns false only when the doctor is missing; in that case it has already
        // told the operator.
        if (!setObjetoPbm()) {
            return;
        }

        // Both status texts are set on the event thread before and after the call, so any repaint
        // in between depends on how WaitTask runs.
        jLblStatus.setText("Iniciando comunicação...");
        // Executa PBM
        executaPbm();
        jLblStatus.setText("Finalizado...");
        StringBuilder builder;
        List<StatusOperacao> statusOperacao = new ArrayList<>();
        try {
            builder = new StringBuilder();
            BigDecimal descontoExtra = BigDecimal.ZERO;
            // For every product in the reply, every table item is checked. An item matches when
            // its barcode collection contains the reply's EAN or its product code equals the
            // reply's product id. A single reply product can therefore update more than one item.
            for (Produto produto : respostaPbm.getProdutos()) {
                prodOrcados = tableItensPedido.getAll();
                for (OrcamentoItem item : prodOrcados) {
                    OrcamentoProduto orcamentoProduto = item.getOrcamentoProduto();
                    ProdutoCdBarra eanPPbm = new ProdutoCdBarra(produto.getEan());
                    // An EAN longer than 13 characters that starts with "0" is cut to the 13
                    // characters after that zero. For example, a 14-character code "0" followed by
                    // 13 digits becomes those 13 digits; the length check also keeps substring(1,
                    // 14) in range.
                    if (eanPPbm.getCdBarra().length() > 13 && "0".equals(eanPPbm.getCdBarra().substring(0, 1))) {
                        eanPPbm.setCdBarra(eanPPbm.getCdBarra().substring(1, 14));
                    }
                    if ((item.getProdutoCdBarra() != null && item.getProdutoCdBarra().contains(eanPPbm))
                            || ((produto.getId() != null) && (orcamentoProduto.getCdProd() == produto.getId().intValue()))
                            ) {
                        // Every matched product gets the item's description and the item gets the
                        // product's status message, whether or not that product was authorized.
                        produto.setDescricao(orcamentoProduto.getDsProd());
                        item.setMsgRetornoPbm(produto.getStatusOperacao().getMensagem());
                        // Prices and quantities change only for products whose own status is OK;
                        // the others keep their order values.
                        if (produto.getStatusOperacao().getStatus() == StatusOperacao.Status.OK) {
                            BigDecimal percDesctPosPbm = new BigDecimal(orcamentoProduto.getPercDescPosPbm());
                            OrcamentoItemPBM dadosItemPbm = new OrcamentoItemPBM();
                            BigDecimal qtdAutorizado = produto.getQuantidade();
                            BigDecimal vlrPbm = produto.getValorReceberConvenio();
                            BigDecimal vlrTabela = produto.getValorReceberAvista();
                            // The unit price to the customer is the cash amount plus the amount
                            // paid by the plan. For example, 6.00 cash plus 4.00 from the plan
                            // gives vlrCli = 10.00 per unit.
                            BigDecimal vlrCli = vlrTabela.add(vlrPbm);


                            // The item quantity is replaced by the authorized quantity, and
                            // intValue drops any fractional part.
                            item.setQtdeItem(qtdAutorizado.intValue());
                            item.setItemPBM(dadosItemPbm);
                            dadosItemPbm.setQtAutPbm(qtdAutorizado.intValue());
                            dadosItemPbm.setNrAutrPbm(respostaPbm.getCodigoAutorizacao());
                            // Both PBM values are totals for the authorized quantity, rounded
                            // half-even to 2 places. For example, quantity 2 with 4.00 from the
                            // plan and 6.00 cash gives vlrPbm 8.00 and vlrCliente 12.00.
                            dadosItemPbm.setVlrPbm(qtdAutorizado.multiply(vlrPbm).setScale(2, RoundingMode.HALF_EVEN).floatValue());
                            dadosItemPbm.setVlrCliente((float) qtdAutorizado.multiply(vlrTabela).setScale(2, RoundingMode.HALF_EVEN).doubleValue());
                            // The discount type and label are written on both the item and its
                            // product so that both carry the PBM discount.
                            item.setTpDesconto(5);
                            item.setDsDesconto("DESCONTO PBM");
                            item.getOrcamentoProduto().setDsDesconto("DESCONTO PBM");
                            item.getOrcamentoProduto().setTpDesconto(5);

                            // Per unit, with a table price of 12.50 and vlrCli of 10.00, the
                            // discount is 2.50 and the percentage is (1 - 10/12.5) * 100 = 20.
                            // With quantity 2 the item total is 20.00.
                            item.setVlrIt(vlrCli.floatValue());
                            item.setVlrDesc(produto.getValorTabela().subtract(vlrCli).setScale(2, RoundingMode.HALF_EVEN).floatValue());
                            item.setVlrTotIt(qtdAutorizado.multiply(vlrCli).setScale(2, RoundingMode.HALF_EVEN).floatValue());
                            item.setPercDesc((1 - (((float) vlrCli.floatValue() / produto.getValorTabela().floatValue()))) * 100);
                            // This extra discount applies only when the product carries a post-PBM
                            // percentage. That value multiplies the cash amount directly, so 0.10
                            // takes 10 percent of it.
                            if (percDesctPosPbm.floatValue() > 0) {
                                // These values are stored before the extra discount changes the
                                // item, so the earlier client price and the per-unit discount are
                                // kept on the PBM data.
                                dadosItemPbm.setVlrClienteAntesPbm(vlrCli.setScale(2, RoundingMode.HALF_EVEN).floatValue());
                                dadosItemPbm.setVlrDescontoAntesPbm((item.getVlrDesc()/qtdAutorizado.intValue()));

                                // Continuing the example with quantity 1, cash 6.00 and percentage
                                // 0.10, the extra discount is 0.60. That drops the unit price from
                                // 10.00 to 9.40, and the 0.60 is added to descontoExtra for the
                                // whole reply.
                                BigDecimal vlrCliCalculo = vlrTabela.multiply(percDesctPosPbm);
                                descontoExtra = descontoExtra.add(vlrCliCalculo);
                                dadosItemPbm.setVlrCliente(vlrTabela.subtract(vlrTabela.multiply(percDesctPosPbm)).floatValue());
                                item.setVlrIt(item.getVlrIt() - vlrCliCalculo.setScale(2, RoundingMode.HALF_EVEN).floatValue());
                                // The percentage is recomputed against the product's table price
                                // and rounded to 2 places. The discount and unit price are then
                                // derived back from that rounded percentage. With table price
                                // 12.50 and price 9.40, the percentage is 24.8, the discount 3.10
                                // and the price 9.40 again.
                                item.setPercDesc(100 - ((item.getVlrIt() / item.getOrcamentoProduto().getVlrTabela()) * 100));
                                item.setPercDesc(new BigDecimal(item.getPercDesc()).setScale(2, RoundingMode.HALF_EVEN).floatValue());
                                item.setVlrDesc(new BigDecimal((item.getOrcamentoProduto().getVlrTabela() * item.getPercDesc()) / 100f).setScale(2, RoundingMode.HALF_EVEN).floatValue());
                                item.setVlrIt(item.getOrcamentoProduto().getVlrTabela() - item.getVlrDesc());

                                // The client's share becomes the new unit price minus the plan's
                                // total. For the quantity-1 example this is 9.40 - 4.00 = 5.40,
                                // and the item total becomes quantity times 9.40.
                                dadosItemPbm.setVlrCliente(item.getVlrIt() - dadosItemPbm.getVlrPbm());
                                item.setVlrTotIt(item.getQtdeItem() * item.getVlrIt());
                            }
                            // The table is written back only for items it still holds; otherwise
                            // the item object keeps the changes without the table being refreshed.
                            if (this.tableItensPedido.isExists(item)) {
                                this.tableItensPedido.update(item);
                            }

                        }
                    }
                }
            }

            // Shows the summed extra discount, or the literal "0,00" when nothing positive was
            // added.
            if (descontoExtra.doubleValue() > 0) {
                this.jTDescExtra.setText(Utils.formatoNR.format(descontoExtra));
            }
            else{
                this.jTDescExtra.setText("0,00");
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }

        // A reply that reached this point without OK status lets the operator choose. Any answer
        // other than "Sim", including closing the dialog, disposes the form and drops prodOrcados,
        // but the method still goes on to the totals and the log.
        if(respostaPbm != null && respostaPbm.getStatusOperacao().getStatus() != StatusOperacao.Status.OK){
            statusOperacao.add(respostaPbm.getStatusOperacao());
            builder = new StringBuilder();
            for (StatusOperacao returnPbmTemp : statusOperacao) {
                builder.append(returnPbmTemp.getMensagem()).append("\n");
            }
            builder.append("\nNenhum item da lista foi autorizado!\n");
            builder.append("Deseja finalizar venda sem autorização ?");
            int resp = JOptionPane.showOptionDialog(null, builder.toString(), "PBM",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            if (resp != 0) {
                this.dispose();
                this.prodOrcados = null;
            }
        }

        // Recomputes the order's PBM and client totals from all items. Items with PBM data add
        // their PBM values, and the others add their item total. For example, an item without PBM
        // at 15.00 and one with vlrPbm 8.00 and vlrCliente 12.00 give PBM 8.00 and client 27.00.
        if (!pedido.getOrcamentoItems().isEmpty()) {
            float vlrPbm = 0;
            float vlrCliente = 0;
            OrcamentoPBM orcamentoPBM = new OrcamentoPBM();
            // The authorization number comes from the text field, which executaPbm fills only on
            // an OK reply.
            orcamentoPBM.setNrAutrPbm(jTxtNrAutoriazacao.getText());
            // Card and CPF are whatever parseCliente set; either can be unset when its field was
            // empty.
            orcamentoPBM.setNumeroCartaoPBM(clientePbm.getNumrCartao());
            orcamentoPBM.setCpfCliPbm(clientePbm.getCpf());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            try {
				// The prescription date is parsed with the same pattern the date field writes; a
				// parse failure is only logged, and the order's prescription date then stays
				// unset.
				orcamentoPBM.setDtReceitaPbm(sdf.parse(receitaOrcamentoPbm.getData()));
			} catch (ParseException ex) {
				Logger.getLogger(FrmPBMOutrosNew.class.getName()).log(Level.SEVERE, null, ex);
			}
            // The operator id must be numeric text, or Integer.parseInt throws
            // NumberFormatException.
            orcamentoPBM.setTipoPbm(Integer.parseInt(operadoraPbm.getId()));
            orcamentoPBM.setCodigoProjetoPBM(respostaPbm.getProjeto());
            orcamentoPBM.setModalidadePbm("PACIENTE");
            double pr = 0;
            pedido.setOrcamentoPBM(orcamentoPBM);
            for (OrcamentoItem items : pedido.getOrcamentoItems()) {
                // pr adds up authorized quantities, so once an earlier item had an authorized
                // quantity it stays above zero. An item with PBM data but an authorized quantity
                // of 0 is counted through its item total as long as pr is still 0.
                pr += items.getItemPBM() != null ? items.getItemPBM().getQtAutPbm() : 0;
                if (pr > 0 && items.getItemPBM() != null) {
                    vlrPbm += items.getItemPBM().getVlrPbm();
                    vlrCliente += items.getItemPBM().getVlrCliente();
                } else {
                    vlrCliente += items.getVlrTotIt();
                }
            }

            pedido.setVlrPbm(vlrPbm);
            pedido.setVlrCliente(vlrCliente);

            jFTextPBM.setText(Utils.formatoNR.format(vlrPbm));
            jFTextVlrCliente.setText(Utils.formatoNR.format(vlrCliente));
        }

        // The reply log is written after every attempt that reaches here; failures are logged and
        // not shown to the operator.
        try {
            imprimiLogSolicitaAutorizacao(LBPBMEscolhida.getText(), respostaPbm);
        } catch (Exception e) {
            Logger.getLogger(FrmPBMOutrosNew.class.getName()).log(Level.SEVERE, null, e);
        }
    }

	/**
	 * Copies the current client, products, company and prescription into the reused request and
	 * sends it inside a WaitTask. The stored parameters are attached only when there are any. The
	 * reply's status decides the rest: NOK throws, CALLBACK prompts for values and resends
	 * recursively, and OK shows the authorization code.
	 */
	private void executaPbm() throws RetornoException {

		autorizarPedidoPbm.setCliente(clientePbm);
		autorizarPedidoPbm.setIdSessao(idSessaoPbm);
		autorizarPedidoPbm.setProdutos(produtosPbm);
		autorizarPedidoPbm.setEmpresa(empresaPbm);
		autorizarPedidoPbm.setReceita(receitaOrcamentoPbm);

		if (parametrosPbm.size() > 0) {
			autorizarPedidoPbm.setParametros(parametrosPbm);
		}
		try {
			WaitTask waitTask = new WaitTask<AutorizarResposta>(this, "Autorização da PBM") {
				@Override
				protected AutorizarResposta processarTarefa() throws Exception {
					return pbmService.autorizarPreVendaOld(autorizarPedidoPbm);
				}
			};
			waitTask.start();
			respostaPbm = (AutorizarResposta)waitTask.get();

		} catch (NullPointerException nullPointerException) {
			throw new WebServiceException("Retorno Webservice Pbm: Objeto Nulo! \n".concat(nullPointerException
					.getMessage()));
		} catch (Exception exception) {
			// Other failures are unwrapped one level to their cause, when there is one, so the
			// operator sees the underlying message. They are rethrown as a runtime
			// WebServiceException.
			Exception excp = exception;
			if (exception.getCause() != null) {
				excp = (Exception) exception.getCause();
			}

			throw new WebServiceException(
					"Erro no serviço do webservice: ".concat(excp.getMessage()).concat(
							"\nPor favor verificar funcionamento de Aplicativos da PBM"));
		}

		statusOperacao = respostaPbm.getStatusOperacao().getStatus();
		// NOK stops the request with the service's own message as a RetornoException.
		if (statusOperacao.equals(StatusOperacao.Status.NOK)) {
            throw new RetornoException("Retorno Webservice Pbm: ".concat(respostaPbm.getStatusOperacao().getMensagem()));
		} else if (statusOperacao.equals(StatusOperacao.Status.CALLBACK)) {
			// Every requested parameter is asked for by its type, and its answer is stored on the
			// parameter and added to parametrosPbm. For date, select and string prompts,
			// cancelling or leaving the answer empty throws WebServiceException and ends the whole
			// request.
			for (Parametro parametroRetornoPbm : respostaPbm.getParametros()) {
				if (Parametro.ParametroTipo.DATE.equals(parametroRetornoPbm.getTipo())) {
					try {
						JFormattedTextField inputDate = new JFormattedTextField();
						String nameButton = "";

						// The mask allows digits only and uses spaces as placeholders. An
						// untouched field therefore reads as spaces and slashes, has no digits
						// left after stripping, and counts as a withdrawal.
						MaskFormatter mk = new MaskFormatter("##/##/####");
						mk.setPlaceholderCharacter(' ');
						mk.setValidCharacters("0123456789");
						mk.install(inputDate);

						Object[] message = { parametroRetornoPbm.getLabel(), inputDate};
						JOptionPane.showConfirmDialog(null, message, "PBM - Parâmetro",
								JOptionPane.DEFAULT_OPTION);
						nameButton = inputDate.getText();
						if (nameButton.isEmpty() || nameButton.replaceAll("\\D", "").isEmpty()) {
							throw new WebServiceException("Desistência de de venda por parte do operador");
						}

						parametroRetornoPbm.setValor(nameButton);

						parametrosPbm.add(parametroRetornoPbm);
					} catch (ParseException ex) {
						Logger.getLogger(FrmPBMOutrosNew.class.getName()).log(Level.SEVERE, null, ex);
					}
				} else if (Parametro.ParametroTipo.SELECT.equals(parametroRetornoPbm.getTipo())) {
					// The option labels are shown in a choice dialog. The chosen label is matched
					// back to an option case-insensitively to take its value, so if two options
					// share a label, the last one wins.
					String[] options = new String[parametroRetornoPbm.getOpcoes().size()];

					for (int i = 0; i < parametroRetornoPbm.getOpcoes().size(); i++) {
						options[i] = parametroRetornoPbm.getOpcoes().get(i).getLabel();
					}

					String nameButton = (String) JOptionPane.showInputDialog(null, null, parametroRetornoPbm.getLabel(),
							JOptionPane.QUESTION_MESSAGE, null, options, -1);

					if (nameButton == null) {
						throw new WebServiceException("Desistência de de venda por parte do operador");
					}

					for (Parametro parametro : parametroRetornoPbm.getOpcoes()) {
						if (parametro.getLabel().equalsIgnoreCase(nameButton)) {
							parametroRetornoPbm.setValor(parametro.getValor());
						}

					}

					parametrosPbm.add(parametroRetornoPbm);
				} else if (Parametro.ParametroTipo.BOOLEAN.equals(parametroRetornoPbm.getTipo())) {
					try {
						String[] options = new String[parametroRetornoPbm.getOpcoes().size()];

						for (int i = 0; i < parametroRetornoPbm.getOpcoes().size(); i++) {
							options[i] = parametroRetornoPbm.getOpcoes().get(i).getLabel();
						}

						int resp = JOptionPane.showOptionDialog(null, parametroRetornoPbm.getLabel(),
								"PBM - Parâmetro", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
								options, options[0]);
						if (resp != 0) {
							parametroRetornoPbm.setValor("true");
						} else {
							parametroRetornoPbm.setValor("false");
						}
						this.dispose();
						parametrosPbm.add(parametroRetornoPbm);
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(this, ex.getMessage());
					}
				} else if (Parametro.ParametroTipo.STRING.equals(parametroRetornoPbm.getTipo())) {
					// Cancel returns null and aborts; an empty string is accepted and sent as the
					// value.
					String nameButton = JOptionPane.showInputDialog(null,
							parametroRetornoPbm.getLabel(), "PBM - Parâmetro",
							JOptionPane.QUESTION_MESSAGE);

					if (nameButton == null) {
						throw new WebServiceException("Desistência de de venda por parte do operador");
					}
					parametroRetornoPbm.setValor(nameButton);
					parametrosPbm.add(parametroRetornoPbm);
				} else if (Parametro.ParametroTipo.INT.equals(parametroRetornoPbm.getTipo())) {
					// The typed text is parsed as an integer and turned back into text, so "007"
					// is sent as "7". Text that is not an integer throws NumberFormatException out
					// of executaPbm.
					JNumberField valor = new JNumberField();
					String cpf = "";
					Object[] message = { parametroRetornoPbm.getLabel(), valor};

					JOptionPane.showConfirmDialog(null, message, "PBM - Parâmetro",
							JOptionPane.DEFAULT_OPTION);
					parametroRetornoPbm.setValor(String.valueOf(Integer.parseInt(valor.getText())));
					parametrosPbm.add(parametroRetornoPbm);
				} else if (Parametro.ParametroTipo.NUMERIC.equals(parametroRetornoPbm.getTipo())) {
					// The typed text goes through Double.parseDouble, so "5" is sent as "5.0".
					// Text that does not parse throws NumberFormatException out of executaPbm.
					JFloatField valor = new JFloatField();
					String cpf = "";
					Object[] message = { parametroRetornoPbm.getLabel(), valor};

					JOptionPane.showConfirmDialog(null, message, "PBM - Parâmetro",
							JOptionPane.DEFAULT_OPTION);
					parametroRetornoPbm.setValor(String.valueOf(Double.parseDouble(valor.getText())));
					parametrosPbm.add(parametroRetornoPbm);
				}
			}
			// The request is resent with all parameters gathered so far. Recursion goes on for as
			// long as the service keeps answering CALLBACK, with a new round of prompts each time.
			jBAutorizar.setEnabled(true);
			executaPbm();
		} else if (statusOperacao.equals(StatusOperacao.Status.OK)) {
			jTxtNrAutoriazacao.setText(respostaPbm.getCodigoAutorizacao());

			JOptionPane.showMessageDialog(this, "Produtos Autorizados!\n  Nr Autorização "
					+ respostaPbm.getCodigoAutorizacao(), "PBM", JOptionPane.INFORMATION_MESSAGE);

		}

	}

	/**
	 * Builds the request products from the order's PBM items. An item is left out when it has no
	 * barcode, or when the barcode lookup or the operator id parse fails, and every item left out
	 * is listed in one message. Each product uses the item's first barcode, quantity, and the
	 * current shared prescription and doctor.
	 */
	private List<Produto> parseProdutoPbm() {

        boolean flag = false;
        StringBuilder strBElFail = new StringBuilder("Produto(s) removido(s) da solicitação de autoriazação\n");

        List<OrcamentoItem> orcamentoItenList = pedido.getOrcamentoItems();

        this.produtosPbm = new ArrayList<>();
		for (OrcamentoItem orcamentoItem : orcamentoItenList) {

			OrcamentoProduto orcamentoProduto = orcamentoItem.getOrcamentoProduto();

			if (orcamentoItem.isProdutoPbm()) {
                try {

                    // Barcodes are fetched from the server for each PBM item, so every attempt
                    // makes one call per item plus one price-rule call per item that has barcodes.
                    this.codigoBarras = RegistryPedido.getServer().getCodigosDeBarra(orcamentoProduto.getCdProd());

                    if (this.codigoBarras == null || this.codigoBarras.isEmpty()) {
                        flag = true;
                        strBElFail.append(String.format("[%s] removido por não ter código barras\n", orcamentoProduto));
                    } else {

                        Produto pro = new Produto();

                        pro.setId(orcamentoProduto.getCdProd());
                        pro.setDescricao(orcamentoProduto.getDsProd());
                        pro.setValorTabela(BigDecimal.valueOf(orcamentoProduto.getVlrTabela()));
                        pro.setEan(this.codigoBarras.get(0));

                        Collection<ProdutoCdBarra> listEanTemp = new ArrayList<>();
                        listEanTemp.add(new ProdutoCdBarra(this.codigoBarras.get(0)));
                        // The item's barcode collection is replaced by the single code sent, and
                        // that is the code autorizaPbm compares with the reply's EAN.
                        orcamentoItem.setProdutoCdBarra(listEanTemp);

                        int cdOperadora = Integer.parseInt(operadoraPbm.getId());
                        boolean isValorTabelaPbm = RegistryPedido.getServer()
                                .isValorTabelaPBMByProduto(orcamentoProduto.getCdEmp(), cdOperadora, orcamentoProduto.getCdProd());

						// When the server marks this product as using the table price for this
						// operator, the table price is sent as the practiced price. Otherwise the
						// item's current unit price is sent.
						if (isValorTabelaPbm) {
							pro.setValorPraticado(BigDecimal.valueOf(orcamentoProduto.getVlrTabela()));
						} else {
							pro.setValorPraticado(BigDecimal.valueOf(orcamentoItem.getVlrIt()));
						}

                        pro.setQuantidade(BigDecimal.valueOf(orcamentoItem.getQtdeItem()));
						// The prescribed quantity is always sent equal to the ordered quantity.
						pro.setQuantidadeReceitada(BigDecimal.valueOf(orcamentoItem.getQtdeItem()));
						pro.setReceita(receitaOrcamentoPbm);
						pro.setMedico(medicoProdutoPbm);

                        this.produtosPbm.add(pro);
                    }
                } catch (RetornoException | NumberFormatException e) {
                    flag = true;
                    strBElFail.append(String.format("[%s] removido por [%s]\n", orcamentoProduto, e.getMessage()));
                }
            }

        }

        if (flag) {
            // The substring drops the final newline of the last line in the message.
            UtilMessage.owner(this).ShowMessage(strBElFail.toString().substring(0, strBElFail.toString().length() - 1));
        }

        return this.produtosPbm;

    }

    /**
     * Builds a new client request object on every call; only non-empty fields are set, and the CPF
     * keeps digits only.
     */
    private void parseCliente() {
        this.clientePbm = new br.com.belrelia.comunicador.pbm.model.Cliente();

        if (!this.jTxtCartao.getText().equalsIgnoreCase("")) {
            this.clientePbm.setNumrCartao(this.jTxtCartao.getText().trim());
        }
        if (!this.jFTxtClienteCpfCnpj.getText().equalsIgnoreCase("")) {
			this.clientePbm.setCpf(this.jFTxtClienteCpfCnpj.getText().trim().replaceAll("\\D", ""));
        }
        if (!this.jTxtComprador.getText().equalsIgnoreCase("")) {
			this.clientePbm.setNome(this.jTxtComprador.getText().trim());
        }
    }

    /**
     * Takes the branch of the order's telesales data and uses it for both the branch and the
     * company request objects. The company gets the branch's digits-only CNPJ and name, plus the
     * post-PBM discount percentage from the company parameters.
     */
    private void parseEmpresa() {
        FilialTelevendas filialTemp = this.pedido.getOrcamentoTelevendas().getFilialTelevenda();

		this.filialPbm = new br.com.belrelia.comunicador.pbm.model.Filial();
		this.empresaPbm = new br.com.belrelia.comunicador.pbm.model.Empresa();

		this.filialPbm.setId(filialTemp.getCdFilial());
		this.filialPbm.setCnpj(filialTemp.getCnpj().replaceAll("\\D", ""));
		this.filialPbm.setRzFilial(filialTemp.getRzFilial());
		this.filialPbm.setEndFililal(filialTemp.getEndFililal());
		this.filialPbm.setSenhaUsuarioPharmaLink(filialTemp.getSenhaUsuPharmaLink());

        this.empresaPbm.setCdEmp(filialTemp.getCdEmp());
        this.empresaPbm.setCgcEmp(filialTemp.getCnpj().replaceAll("\\D", ""));
        this.empresaPbm.setNmFant(filialTemp.getRzFilial());
		this.empresaPbm.setPercDescontoPosPbm(BigDecimal.valueOf(parEmpresa.getDescontoPosPbm()));
		this.empresaPbm.setFilial(filialPbm);
    }

	/**
	 * Returns true for empty text, the all-zero masked CPF, or text with no digits. It shows a
	 * message and returns false when the digit count is not 11, for example 9 digits from a partly
	 * typed CPF. It does the same when CNP.isValidCPF rejects the 11 digits.
	 */
	private boolean validaCpf(String cpf) {

		if (!cpf.equals("") && !cpf.equals("000.000.000-00")) {
			String cpfNumerico = cpf.replaceAll("\\D", "");
			if (cpfNumerico.length() != 11 && cpfNumerico.length() != 0) {
				JOptionPane.showMessageDialog(this, "Tamanho do CPF inválido.", "Atenção", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			if (cpfNumerico.length() == 11) {
				if (!CNP.isValidCPF(cpfNumerico)) {
					JOptionPane.showMessageDialog(this, "CPF inválido.", "Atenção", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}

    /**
     * Fails only when the prescription or doctor object is missing and one of the two doctor
     * fields is blank. Otherwise it builds the products, client and company in that order. The
     * products take the prescription and doctor objects as they are at this moment.
     */
    private boolean setObjetoPbm() {

		if ((receitaOrcamentoPbm == null || medicoProdutoPbm == null)
				&& (jTCdMedico.getText().trim().equals("") || jTNmMedico.getText().trim().equals(""))) {

			JOptionPane.showMessageDialog(this, "Médico não informado.", "Atenção", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

        parseProdutoPbm();
        parseCliente();
        parseEmpresa();

        return true;
    }

	/**
	 * Uses only the digits of the CRM field; with no digits it returns null without calling the
	 * server. Otherwise it looks the doctor up by number, op and the selected state with registry
	 * type "CRM".
	 */
	private br.zenrotec.entidades.Medico doBuscaMedicoCRM(final int op) {
		final String cdMedico = Utils.toNumeric(this.jTCdMedico.getText());

		if (!cdMedico.equals("")) {
			WaitTask wt = new WaitTask<br.zenrotec.entidades.Medico>(this) {
				@Override
				protected br.zenrotec.entidades.Medico processarTarefa() throws Exception {
					return RegistryGlobal.getServer().getMedico(1, Integer.parseInt(cdMedico), op,
							jComboBoxEstados.getSelectedItem().toString(), "CRM");
				}
			};
			wt.start();

			return (br.zenrotec.entidades.Medico) wt.get();
		}
		return null;
	}

	/**
	 * A found doctor replaces the doctor request object and refills the CRM, name and state
	 * fields; the prescription is left untouched. An error during the lookup, including a registry
	 * number that is not numeric, is only logged.
	 */
	private void doBuscaMedico() {
		final String cdMedico = Utils.toNumeric(this.jTCdMedico.getText());
		if (!cdMedico.equals("")) {
			try {
				final br.zenrotec.entidades.Medico medico = doBuscaMedicoCRM(1);
				if (medico != null) {
					this.medicoProdutoPbm = new br.com.belrelia.comunicador.pbm.model.Medico();

					this.medicoProdutoPbm.setCodigoMedico(medico.getCdCtr());
					this.medicoProdutoPbm.setCpf(medico.getCpf());
					this.medicoProdutoPbm.setNome(medico.getNmMedico());
					this.medicoProdutoPbm.setNumrRegistro(Integer.parseInt(medico.getNrDoc()));
					this.medicoProdutoPbm.setUfRegistro(medico.getUfDoc());
					// A document type of 1 maps to CRM and any other type maps to CRO.
					this.medicoProdutoPbm.setTipoRegistro(medico.getCdTpDoc() == 1 ? Medico.TipoRegistro.CRM : Medico.TipoRegistro.CRO);

					this.jTCdMedico.setText(medico.getNrDoc());
					this.jTNmMedico.setText(medico.getNmMedico());
					this.jComboBoxEstados.setSelectedItem(new TipoEstados(0, medico.getUfDoc()));

				}
			} catch (Exception ex) {
				Logger.getLogger(FrmPBMOutrosNew.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * Installs the state list model and selects its first entry, so the combo has a selection
	 * before a specific state is chosen.
	 */
	private void doBuscaEstados() {
		ComboTipoEstados cbEstados = new ComboTipoEstados();
		this.jComboBoxEstados.setModel(cbEstados);
		this.jComboBoxEstados.setSelectedIndex(0);
	}

	/**
	 * The order matters here. The combo must have its model before a state is selected, and
	 * doGetMedico must run before its doctor is copied into the fields. The company's default
	 * state is selected first and replaced by the doctor's state when there is a doctor.
	 */
	private void doLoadInitSistema() {

		this.LBPBMEscolhida.setText(this.operadoraPbm.getNome());
		this.jTextCli.setText(usuario.getCdUsu() + " - " + usuario.getNmUsu());
		this.doValidaItens();
		this.doBuscaEstados();
		this.jComboBoxEstados
				.setSelectedItem(new TipoEstados(0, RegistryGlobal.getParamEmpresa().getUfMed()));
		this.doGetMedico();

		if (this.medicoProdutoPbm != null) {
			this.jTCdMedico.setText(String.valueOf(this.medicoProdutoPbm.getNumrRegistro()));
			this.jTNmMedico.setText(this.medicoProdutoPbm.getNome());
			this.jComboBoxEstados
					.setSelectedItem(new TipoEstados(0, this.medicoProdutoPbm.getUfRegistro()));

		}

		if (this.cliente != null) {
			this.jTxtComprador.setText(this.cliente.getRzCli());
			// The client's stored CPF/CNPJ text is put into the masked field as it is.
			this.jFTxtClienteCpfCnpj.setText(this.cliente.getCgcCpf());

		}

	}

	/**
	 * Runs only when neither a doctor nor a prescription is set, which is the case at
	 * construction. The labeled block is left at the first item whose prescription has a doctor,
	 * so only that item's data is used, and its registry type is always CRM.
	 */
	private void doGetMedico() {
		List<OrcamentoItem> prods = pedido.getOrcamentoItems();

		procura: {	
			if (this.medicoProdutoPbm == null && this.receitaOrcamentoPbm == null) {
				for (OrcamentoItem item : prods) {
					OrcamentoProduto orcItem = item.getOrcamentoProduto();

					if (orcItem.getReceita() != null && orcItem.getReceita().getMedicoReceita() != null) {
						this.medicoProdutoPbm = new Medico();
						this.receitaOrcamentoPbm = new Receita();

						br.zenrotec.entidades.Receita receita = orcItem.getReceita();
						final br.zenrotec.entidades.Medico medico = orcItem.getReceita().getMedicoReceita();

						receitaOrcamentoPbm.setNumero(String.valueOf(receita.getNumeroReceita()));

						if (receita.getDataReceita() != null) {
							this.receitaOrcamentoPbm.setData(Utils.formatoDataSimples.format(receita.getDataReceita()));
						}

						this.medicoProdutoPbm.setCodigoMedico(medico.getCdCtr());
						this.medicoProdutoPbm.setNumrRegistro(Integer.valueOf(medico.getNrDoc()));
						this.medicoProdutoPbm.setCpf(medico.getCpf());
						this.medicoProdutoPbm.setNome(medico.getNmMedico());
						this.medicoProdutoPbm.setTipoRegistro(Medico.TipoRegistro.CRM);
						this.medicoProdutoPbm.setUfRegistro(medico.getUfDoc());

						break procura;
					}

				}
			}
		}

		// The doctor, state and buyer controls stay disabled only when both a doctor and a
		// prescription were found; otherwise the operator can edit them.
		habilitarCampo(false);

		if (this.medicoProdutoPbm == null || this.receitaOrcamentoPbm == null) {
			habilitarCampo(true);
		}
	}

	/**
	 * One switch for the CRM field, state combo, buyer name and buyer search button together.
	 */
	private void habilitarCampo(boolean status) {
		this.jTCdMedico.setEnabled(status);
		this.jComboBoxEstados.setEnabled(status);
		this.jTxtComprador.setEnabled(status);
		this.jBbConsutaComprador.setEnabled(status);
	}

    // Variáveis de declaração//GEN-BEGIN:variables
    private javax.swing.JLabel LBPBMEscolhida;
    private javax.swing.JButton jBAutorizar;
    private javax.swing.JButton jBbConsutaComprador;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JComboBox jComboBoxEstados;
    private javax.swing.JTextField jFTextPBM;
    private javax.swing.JTextField jFTextVlrCliente;
    private javax.swing.JFormattedTextField jFTxtClienteCpfCnpj;
    private javax.swing.JFormattedTextField jFtfData;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLblStatus;
    private javax.swing.JMenu jMenu;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextField jTCdMedico;
    private javax.swing.JTextField jTDescExtra;
    private javax.swing.JTextField jTNmMedico;
    private javax.swing.JTextField jTextCli;
    private javax.swing.JTextField jTextField4;
    private javax.swing.JTextField jTxtCartao;
    private javax.swing.JTextField jTxtComprador;
    private javax.swing.JTextField jTxtNrAutoriazacao;
    private br.zenrotec.core.forms.pnl.PnlListaProduto pnlListaProduto1;
    // Fim da declaração de variáveis//GEN-END:variables

	private String imprimiLogSolicitaAutorizacao(String nomePbm, AutorizarResposta result) throws Exception {
		String strNomeArquivo = "";
		File pathTemp = null;
		try {
			pathTemp = getFileImpressao(result, nomePbm);
			printRetorno(pathTemp.getAbsolutePath(), result);
			strNomeArquivo = pathTemp.getName();
		} catch (IOException ex) {
			ex.printStackTrace(System.out);
		}
		return strNomeArquivo;

	}

	/**
	 * The FileWriter opens in append mode, so repeated writes to the same file add new blocks. The
	 * try-with-resources closes the PrintWriter and with it the FileWriter. A null reply writes
	 * only the start and end markers.
	 */
	private void printRetorno(String file, AutorizarResposta result) throws IOException {
		FileWriter fw = new FileWriter(file, true);
		try (PrintWriter pw = new PrintWriter(fw)) {
			pw.println("* * * * * * * INICIO RETORNO * * * * * * *");
			if (result != null) {
				pw.println("Código autorização: " + result.getCodigoAutorizacao());
				pw.println("Projeto: " + result.getProjeto());
				pw.println("Valor operação: " + result.getValorOperacao());
				pw.println("Valor produtos autorizadaos: " + result.getValorProdutosAutorizados());
				pw.println("Valor receber cliente: " + result.getValorReceberCliente());
				pw.println("Valor total descontos: " + result.getValorTotalDescontos());
				pw.println("Valor total receber convenio: " + result.getValorTotalReceberConvenio());
				if (result.getProdutos() != null) {
					for (Produto p : result.getProdutos()) {
						pw.println("* * * * INICIO PRODUTO * * * *");
						pw.println("Ean: " + p.getEan());
						pw.println("Status operação: " + p.getCodigoStatusOperacao());
						pw.println("Id: " + p.getId());
						pw.println("Quantidade: " + p.getQuantidade());
						pw.println("Quantidade receitada: " + p.getQuantidadeReceitada());
						pw.println("Valor autorizado: " + p.getValorAutorizado());
						pw.println("Valor desconto: " + p.getValorDesconto());
						pw.println("Valor praticado: " + p.getValorPraticado());
						pw.println("Valor receber avista: " + p.getValorReceberAvista());
						pw.println("Valor receber convenio" + p.getValorReceberConvenio());
						pw.println("Valor tabela: " + p.getValorTabela());
						pw.println("Valor total autorizado: " + p.getValorTotalAutorizado());
						pw.println("Valor tatal desconto" + p.getValorTotalDesconto());
						pw.println("* * * * FIM PRODUTO * * * *");
					}
				}
			}
			pw.println("\n* * * * * * * FIM RETORNO * * * * * * *");
		}
	}

	/**
	 * The folder is a fixed path under the user's home, then the PBM name, the year and the month.
	 * The file name is a timestamp down to the second, a hyphen, then the authorization code or
	 * "SEM_AUTORIZACAO", and ".txt". Two writes in the same second with the same code land in the
	 * same file.
	 */
	private File getFileImpressao(AutorizarResposta result, String nome) throws IOException {

		Date date = new Date();
		SimpleDateFormat formatador = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");


		Calendar calendar = Calendar.getInstance();

		// Calendar months start at 0, so 1 is added; the month is not zero-padded, so the third
		// month gives the folder "3".
		int intMes = calendar.get(Calendar.MONTH) + 1;
		int ano = calendar.get(Calendar.YEAR);

		StringBuilder filePath = new StringBuilder();
		filePath.append(System.getProperty("user.home")).append(File.separator).append("AcmeSistemas").append(File.separator)
				.append("PBM_TELE").append(File.separator).append(nome);

		filePath.append(File.separator).append(ano).append(File.separator).append(intMes);

		File file = new File(filePath.toString());
		// The directories are created only when missing, and the result of mkdirs is not checked.
		if (!file.exists()) {
			file.mkdirs();
		}
		filePath.append(File.separator).append(formatador.format(date));
		filePath.append("-");

		if (result != null && result.getCodigoAutorizacao() != null) {
			filePath.append(result.getCodigoAutorizacao());
		} else {
			filePath.append("SEM_AUTORIZACAO");
		}

		filePath.append(".txt");

		file = new File(filePath.toString());

		// An existing file is reused as it is, and printRetorno then appends to it.
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

}
