/*
 * Lets the user choose how many installments a convenio or crediario payment is split into, then
 * stores that choice on the payment. The constructor takes the sale model either from the client's
 * crediario or from the order's selected convenio. doCarregaInfo then works out the lowest and
 * highest allowed installment counts and fills the combo with consecutive options. Each change in
 * the combo shows the value of one installment. The Parcelar button, the Escape key and the
 * window-close event all lead to doClose, which turns the selected index back into a count and
 * attaches a new convenio or crediario document to the payment.
 */
package br.zenrotec.core.forms;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.ModeloVenda;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCrediario;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * ESSE FORM DEVE SER UTILIZADO SOMENTE PARA SELECIONAR A QUANTIDADE DE PARCELA EM UM CONVÊNIO OU EM UM CREDIÁRIO
 * @see OrcPag
 */
@SuppressWarnings("serial")
public class FrmParcelar extends JDialog {
    /**
     * Payment being split: its currency decides which branch runs, its value is divided into
     * installments, and doClose attaches the resulting document to it.
     */
    private final OrcPag pag;
    private final Cliente cli;
    private final ModeloVenda modeloVenda;
    /**
     * Set only when the currency is not CREDIARIO; in the crediario branch it stays null and is
     * not read there.
     */
    private final ClienteConvenio clienteConvenio;
    /**
     * Installment count of the first combo item; adding it to the selected index gives the chosen
     * count, so it must not change after the combo is filled.
     */
    private int qtParcelasMin = 1;

    /**
     * Construtor do Objeto
     */
    public FrmParcelar(Window parent, Cliente cli, OrcPag pag) {
        // APPLICATION_MODAL makes the caller's setVisible(true) block until the dialog is
        // disposed, so the caller can read the document from pag afterwards.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        // Must come before doClear and doCarregaInfo, which write into the labels and the combo
        // created here.
        this.initComponents();
        this.setActions();
        // With DISPOSE_ON_CLOSE, closing the window fires windowClosed, so the selected count is
        // saved here as well, not only through the button.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                FrmParcelar.this.doClose();
            }
        });
        this.setLocationRelativeTo(null);
        this.cli = cli;
        this.pag = pag;
        doClear();
        // The sale model and the convenio must be set before doCarregaInfo, which reads both.
        if (pag.getTipoPag().getMoeda().equals(EMoeda.CREDIARIO)) {
            /**SELECIONANDO O MODELO DE VENDA DO CREDIÁRIO*/
            modeloVenda = cli.getCrediario().getModeloVenda();
            clienteConvenio = null;
        } else {
            clienteConvenio = RegistryPedido.getPedido().getConvenioSelecionado();
            /**SELECIONANDO O MODELO DE VENDA DO CONVENIO*/
            modeloVenda = clienteConvenio.getModeloVenda();
        }
        doCarregaInfo();
    }

    private void setActions() {
        String cancel = "cancel";
        // Escape is bound at root-pane level for any focused child, and it takes the same path as
        // the Parcelar button.
        this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancel);
        this.getRootPane().getActionMap().put(cancel, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });
    }

    private void doClose() {
        // Turns the combo position back into a count: with qtParcelasMin 4, index 0 means 4
        // installments and index 2 means 6.
        final int qtParcelas = jCBoxParc.getSelectedIndex() + qtParcelasMin;
        // This branch tests for CONVENIO, while the constructor tests for CREDIARIO; any other
        // currency gets a crediario document here.
        if (pag.getTipoPag().getMoeda().equals(EMoeda.CONVENIO)) {
            OrcPagConvenio dcConv = new OrcPagConvenio(pag.getVlrPag());
            dcConv.setCdConv(clienteConvenio.getCdConv()).setCdMdlVd(modeloVenda.getCdMdlVd()).setQtdeParc(qtParcelas);
            pag.setDocumentoConvenio(dcConv);
        } else {
            OrcPagCrediario crediario = new OrcPagCrediario(pag.getVlrPag()).setCdMdlVd(modeloVenda.getCdMdlVd()).setQtdeParc(qtParcelas);
            pag.setDocumentoCrediario(crediario);
        }
        this.dispose();
    }

    private void doCarregaInfo() {
        // Starts from the sale model's maximum and is lowered below when a minimum installment
        // value applies.
        int qtdeMaxParcVd = modeloVenda.getQtdeMaxParcVd();
        float saldoLimCred = 0;
        if (pag.getTipoPag().getMoeda().equals(EMoeda.CREDIARIO)) {
            saldoLimCred = cli.getCrediario().getSaldoLimCred();
            float saldoLimFatCred = cli.getCrediario().getSaldoLimFatCred();
            // With this company setting on, the balance shown becomes the per-invoice balance
            // times the model's maximum installments; for example, 300 × 10 gives 3000.
            if (RegistryConfig.getParamEmpresa().isLimiteCrediarioPor()) {
                saldoLimCred = (cli.getCrediario().getSaldoLimFatCred() * modeloVenda.getQtdeMaxParcVd());
            }
            if (modeloVenda.getVlrMinParc() > 0) {
                // Caps the count so no installment falls below the minimum value: 1000 / 150 =
                // 6.67, which floors to 6.
                qtdeMaxParcVd = (int) Math.floor(pag.getVlrPag() / modeloVenda.getVlrMinParc());
            }
            if (saldoLimFatCred > 0) {
                // Raises the lowest count until one installment fits in the per-invoice balance:
                // 1000 / 300 = 3.33, which floors to 3, plus one gives 4; when the balance is 0 or
                // less, the default of 1 stays.
                qtParcelasMin = (int) Math.floor(pag.getVlrPag() / saldoLimFatCred) + 1;
            }
        } else {
            // For a convenio, the remaining convenio balance is both the value shown and the
            // per-installment limit.
            saldoLimCred = clienteConvenio.getVlrSaldo();
            if (modeloVenda.getVlrMinParc() > 0) {
                qtdeMaxParcVd = (int) Math.floor(pag.getVlrPag() / modeloVenda.getVlrMinParc());
            }
            if (saldoLimCred > 0) {
                qtParcelasMin = (int) Math.floor(pag.getVlrPag() / saldoLimCred) + 1;
            }
        }
        jLabel6.setText(Utils.formatoNR.format(pag.getVlrPag()));
        jLabel7.setText(Utils.formatoNR.format(saldoLimCred));
        jLabel10.setText(Utils.formatoNR.format(modeloVenda.getVlrMinParc()));
        if (qtdeMaxParcVd > 0) {
            // The loop runs to the model's own maximum but adds only counts within the value-based
            // cap, so the options run from qtParcelasMin to the lower of the two maximums; in the
            // example they are 4X, 5X and 6X. If the minimum is above that range, the combo stays
            // empty.
            for (int i = qtParcelasMin; i <= modeloVenda.getQtdeMaxParcVd(); i++) {
                if (qtdeMaxParcVd >= i) {
                    jCBoxParc.addItem("Parcelar em " + i + "X");
                }
            }
            /**PRIMEIRO PRE-SELECIONADO, MAS É NECESSÁRIO PARA DESPARAR UM EVENTO*/
            jCBoxParc.setSelectedIndex(0);
        }
    }

    /**
     * Wipes the placeholder texts set in initComponents, so the labels are blank until
     * doCarregaInfo fills them.
     */
    private void doClear() {
        jLabel6.setText("");
        jLabel7.setText("");
        jLabel10.setText("");
        jLabelVlrParc.setText("");
    }
    private JButton jButton1;
    private JComboBox jCBoxParc;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabelCompras;
    private JLabel jLabelMinParc;
    private JLabel jLabelSaldoCompras;
    private JLabel jLabelVlrParc;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;

    /**
     * Builds the dialog in GroupLayout. In the sizes, -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and
     * 32767 is Short.MAX_VALUE. Alignment 4 is RIGHT and 0 is CENTER, and font style 1 is bold.
     */
    private void initComponents() {
        this.jPanel1 = new JPanel();
        this.jLabelCompras = new JLabel();
        this.jLabelSaldoCompras = new JLabel();
        this.jLabelMinParc = new JLabel();
        this.jLabel5 = new JLabel();
        this.jLabel6 = new JLabel();
        this.jLabel7 = new JLabel();
        this.jLabel10 = new JLabel();
        this.jCBoxParc = new JComboBox();
        this.jPanel2 = new JPanel();
        this.jLabel8 = new JLabel();
        this.jLabelVlrParc = new JLabel();
        this.jButton1 = new JButton();
        this.jPanel3 = new JPanel();
        this.jLabel1 = new JLabel();
        // The window X only disposes the dialog, which then runs the windowClosed listener that
        // calls doClose.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Tela de Parcelamentos");
        setResizable(false);
        this.jPanel1.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        this.jLabelCompras.setFont(new Font("Tahoma", 0, 12));
        this.jLabelCompras.setText("Compras");
        this.jLabelSaldoCompras.setFont(new Font("Tahoma", 0, 12));
        this.jLabelSaldoCompras.setText("Saldo de compras");
        this.jLabelMinParc.setFont(new Font("Tahoma", 0, 12));
        this.jLabelMinParc.setText("Valor Min. da Parcela");
        this.jLabel5.setFont(new Font("Tahoma", 0, 12));
        this.jLabel5.setText("Quantidade de Parcelas");
        this.jLabel6.setFont(new Font("Tahoma", 1, 11));
        this.jLabel6.setForeground(new Color(0, 51, 255));
        this.jLabel6.setHorizontalAlignment(4);
        this.jLabel6.setText("jLabel6");
        this.jLabel7.setFont(new Font("Tahoma", 1, 11));
        this.jLabel7.setForeground(new Color(0, 51, 255));
        this.jLabel7.setHorizontalAlignment(4);
        this.jLabel7.setText("jLabel7");
        this.jLabel10.setFont(new Font("Tahoma", 1, 11));
        this.jLabel10.setForeground(new Color(0, 51, 255));
        this.jLabel10.setHorizontalAlignment(4);
        this.jLabel10.setText("jLabel10");
        this.jCBoxParc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FrmParcelar.this.jCBoxParcActionPerformed(evt);
            }
        });
        this.jPanel2.setBorder(BorderFactory.createEtchedBorder());
        this.jLabel8.setFont(new Font("Tahoma", 1, 14));
        this.jLabel8.setText("Valor das parcelas");
        this.jLabelVlrParc.setFont(new Font("Tahoma", 1, 14));
        this.jLabelVlrParc.setHorizontalAlignment(4);
        this.jLabelVlrParc.setText("jLabel9");
        GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(this.jLabel8, -2, 145, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 65, 32767).addComponent(this.jLabelVlrParc, -2, 125, -2).addContainerGap()));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap(25, 32767).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel8).addComponent(this.jLabelVlrParc)).addGap(25, 25, 25)));
        this.jButton1.setText("Parcelar");
        this.jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FrmParcelar.this.jButton1ActionPerformed(evt);
            }
        });
        this.jPanel3.setBackground(new Color(0, 153, 255));
        this.jPanel3.setBorder(BorderFactory.createEtchedBorder());
        this.jLabel1.setFont(new Font("Tahoma", 1, 14));
        this.jLabel1.setHorizontalAlignment(0);
        this.jLabel1.setText("Quantidade de parcelas disponível para compras");
        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jLabel1, GroupLayout.Alignment.TRAILING, -1, -1, 32767));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup().addGap(17, 17, 17).addComponent(this.jLabel1).addGap(17, 17, 17)));
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(6, 6, 6).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.jPanel2, GroupLayout.Alignment.LEADING, -1, -1, 32767).addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup().addComponent(this.jLabel5).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jCBoxParc, 0, -1, 32767)).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.jLabelSaldoCompras, -1, -1, 32767).addComponent(this.jLabelCompras, -1, -1, 32767).addComponent(this.jLabelMinParc, -1, -1, 32767)).addGap(136, 136, 136).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.jLabel6, -1, -1, 32767).addComponent(this.jLabel7, -1, -1, 32767).addComponent(this.jLabel10, -1, 95, 32767))).addGroup(jPanel1Layout.createSequentialGroup().addGap(0, 0, 32767).addComponent(this.jButton1))).addGap(6, 6, 6)).addComponent(this.jPanel3, -1, -1, 32767));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(this.jPanel3, -2, -1, -2).addGap(17, 17, 17).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jLabelCompras).addComponent(this.jLabel6)).addGap(8, 8, 8).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabelSaldoCompras).addComponent(this.jLabel7)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabelMinParc).addComponent(this.jLabel10)).addGap(6, 6, 6).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel5).addComponent(this.jCBoxParc, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jPanel2, -2, -1, -2).addGap(6, 6, 6).addComponent(this.jButton1).addContainerGap(-1, 32767)));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jPanel1, -1, -1, 32767));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jPanel1, -2, -1, -2));
        pack();
    }

    /**
     * Shows the value of one installment for the selected count: 1000 / 4 shows 250 in
     * Utils.formatoNR format.
     */
    private void jCBoxParcActionPerformed(ActionEvent evt) {
        JComboBox comboBox = (JComboBox) evt.getSource();
        final int qtParcelas = comboBox.getSelectedIndex() + qtParcelasMin;
        jLabelVlrParc.setText(Utils.formatoNR.format(pag.getVlrPag() / qtParcelas));
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        doClose();
    }
}
