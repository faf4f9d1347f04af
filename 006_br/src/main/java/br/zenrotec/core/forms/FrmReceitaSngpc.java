/*
 * A modal Swing dialog for entering one prescription record: the doctor (UF, council, registration
 * number, name), the buyer, and the patient's document, name, age, sex and CID. The session user,
 * client and branch parameters are read from RegistryPedido and RegistryGlobal when the dialog is
 * built. Pressing Enter in the code field loads a saved prescription through
 * RegistryPedido.getServer() and fills the screen. Salvar checks the text fields first. It then
 * builds a ClienteReceita from the screen and calls updateReceita if a prescription was loaded
 * earlier, or addReceita if not. In controlled mode the saved code, number and date are kept for
 * the caller's getters and the dialog closes.
 */
package br.zenrotec.core.forms;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.tablemodels.combos.ComboTipoCRM;
import br.zenrotec.core.tablemodels.combos.ComboTipoDocumento;
import br.zenrotec.core.tablemodels.combos.ComboTipoEstados;
import br.zenrotec.core.tablemodels.combos.ComboTipoOrgExpedidor;
import br.zenrotec.core.tablemodels.combos.ComboTipoSexo;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.ClienteReceita;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * DLG de Receita
 * @class FrmReceitaSngpc
 */
public class FrmReceitaSngpc extends JDialog {

    /**
     * Quando verdadeiro, guarda os dados da receita gravada e fecha o dialogo apos salvar.
     */
    private boolean controlado;

    /**
     * Used as the lookup key by doBuscaReceita. After each save it becomes -1, or, in controlled
     * mode, the code the server returned.
     */
    private int codigoReceita;

    /**
     * Filled only after a successful save in controlled mode, from the date the server returned.
     */
    private Date dataReceita;

    /**
     * Filled only after a successful save in controlled mode, from the number the server returned.
     */
    private String numeroReceita;

    private int cdMedico;

    private short conselhoMedico;
    private String data;
    /**
     * Doctor record that preencheReceita, setClienteReceita and doPreencherFormulario read. It
     * starts as null.
     */
    Medico medico = null;
    /**
     * Field initializers run before the constructor body, so a current pedido must exist in
     * RegistryPedido whenever this dialog is created. Its user code is stamped on every
     * prescription built here.
     */
    private Usuario usuario = RegistryPedido.getPedido().getUsuario();
    /**
     * Client of the current pedido. preencheReceita and setCliente copy its names into the buyer
     * and patient fields.
     */
    private Cliente cliente = RegistryPedido.getPedido().getCliente();
    /**
     * Holds the last prescription loaded or saved. Being non-null is what makes persisteReceita
     * update instead of insert.
     */
    private ClienteReceita clienteReceita = null;
    private ParEmpresa parEmpresa = RegistryGlobal.getParamEmpresa();
    /**
     * Branch parameters. Their isCmv flag decides whether setCliente shows the client's card
     * number.
     */
    private ParAplicacao parFilial = RegistryPedido.getParamFilial();
    private JButton jBtFechar;
    private JButton jBtNovo;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton7;
    private JButton jButton8;
    private JComboBox jCBoxCrm;
    private JComboBox jCbBxOrgaoExp;
    private JComboBox jCbBxSexo;
    private JComboBox jCbEst1;
    private JComboBox jCbEst2;
    private JComboBox jCboUfDocumento;
    private JComboBox jComboBox1;
    private JComboBox jComboBox7;
    private JFormattedTextField jFormattedData;
    private JLabel jLabel1;
    private JLabel jLabel10;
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
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField jLblDtAtualizacao;
    private JTextField jLblNmUsu;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField jTIdade;
    private JTextField jTxtCid;
    private JTextField jTxtCodReceita;
    private JTextField jTxtCodigoComprador;
    private JTextField jTxtComprador;
    private JTextField jTxtDoc;
    private JTextField jTxtMedico;
    private JTextField jTxtNrReceita;
    private JTextField jTxtPaciente;
    private JTextField jTxtRegistro;


  
    public boolean isControlado() {
        return controlado;
    }

    public void setControlado(boolean controlado) {
        this.controlado = controlado;
    }

    public int getCodigoReceita() {
        return codigoReceita;
    }
    
    public void setCodigoReceita(int codigoReceita) {
        this.codigoReceita = codigoReceita;
    }

    public Date getDataReceita() {
        return dataReceita;
    }

    public void setDataReceita(Date dataReceita) {
        this.dataReceita = dataReceita;
    }

    public String getNumeroReceita() {
        return numeroReceita;
    }

    public void setNumeroReceita(String numeroReceita) {
        this.numeroReceita = numeroReceita;
    }

    public int getCdMedico() {
        return cdMedico;
    }

    public void setCdMedico(int cdMedico) {
        this.cdMedico = cdMedico;
    }

    public short getConselhoMedico() {
        return conselhoMedico;
    }

    public void setConselhoMedico(short conselhoMedico) {
        this.conselhoMedico = conselhoMedico;
    }

    public FrmReceitaSngpc(Window parent, int codigoReceita, Cliente cliente, boolean controlado) {
        // APPLICATION_MODAL blocks every other window of the application and makes
        // setVisible(true) wait until dispose. In controlled mode this lets a caller read
        // getCodigoReceita and the other getters once the dialog returns.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        // Called after initComponents has packed the dialog, so its size is known. A null
        // reference centres it on the screen.
        this.setLocationRelativeTo(null);
        // With Fechar disabled, the dialog is closed through the window decoration
        // (DISPOSE_ON_CLOSE), or automatically after a successful save in controlled mode.
        jBtFechar.setEnabled(false);
        
        jTxtCodReceita.setText(String.valueOf(this.codigoReceita));
    }

    /**
     * Looks a prescription up for company 1 and the current branch. The text field only gates the
     * call: an empty field returns at once, while the key sent is the codigoReceita field, so
     * setCodigoReceita must hold the wanted code. A RetornoException is logged at SEVERE and
     * leaves clienteReceita as it was. A null result leaves the screen untouched.
     */
    public void doBuscaReceita() {
        try {
            if (jTxtCodReceita.getText().equals("")) {
                return;
            }
                    
            // The result is assigned even when it is null. A failed lookup therefore clears any
            // prescription loaded earlier, and the next save goes through addReceita.
            clienteReceita = RegistryPedido.getServer().getReceitaById(1, RegistryPedido.getCdFilial(), this.codigoReceita);
            if (clienteReceita!=null) preencheReceita() ;
        } catch (RetornoException ex) {
            Logger.getLogger(FrmReceitaSngpc.class.getName()).log(Level.SEVERE, null, ex);
            
        }                       
        
    }
    
     
    /**
     * Fills the doctor fields from medico, so medico must be non-null when a lookup succeeds. It
     * puts the client's getNmFant value in both the buyer and patient fields, and empties the card
     * number, document and age.
     */
    private void preencheReceita() {
        
         jTxtRegistro.setText(medico.getNumero());
         jTxtMedico.setText(medico.getNmMedico());
         jTxtCodigoComprador.setText("");
         jTxtComprador.setText(this.cliente.getNmFant());
         jTxtDoc.setText("");
         jTxtPaciente.setText(this.cliente.getNmFant());
         jTIdade.setText("");
        
    }
    
    /**
     * Creates every widget and sets texts and combo contents. It wires the action listeners to the
     * private handlers, then arranges two nested GroupLayouts: jPanel1 holds the header, doctor
     * and buyer rows plus the buttons, and jPanel2 holds the patient block. pack() sizes the
     * dialog last.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLblDtAtualizacao = new JTextField();
        jLblNmUsu = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jTxtCodReceita = new JTextField();
        jComboBox1 = new JComboBox<String>();
        jButton1 = new JButton();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jCbEst1 = new JComboBox<Object>();
        jCBoxCrm = new JComboBox<Object>();
        jTxtRegistro = new JTextField();
        jTxtMedico = new JTextField();
        jButton2 = new JButton();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jTxtCodigoComprador = new JTextField();
        jTxtComprador = new JTextField();
        jButton3 = new JButton();
        jPanel2 = new JPanel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jTxtDoc = new JTextField();
        jTxtPaciente = new JTextField();
        jTIdade = new JTextField();
        jCboUfDocumento = new JComboBox<Object>();
        jCbBxOrgaoExp = new JComboBox<Object>();
        jCbEst2 = new JComboBox<Object>();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jComboBox7 = new JComboBox<String>();
        jCbBxSexo = new JComboBox<Object>();
        jTxtCid = new JTextField();
        jFormattedData = new JFormattedTextField();
        jTxtNrReceita = new JTextField();
        jButton4 = new JButton();
        jButton5 = new JButton();
        jBtNovo = new JButton();
        jButton7 = new JButton();
        jButton8 = new JButton();
        jBtFechar = new JButton();

        // Closing through the title bar disposes the dialog, which also ends the modal wait in the
        // caller.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Tela de Receita");
        setResizable(false);

        jPanel1.setBorder(new SoftBevelBorder(BevelBorder.RAISED));

        // The update date and user-name boxes at the top are display-only.
        jLblDtAtualizacao.setEditable(false);

        jLblNmUsu.setEditable(false);

        jLabel1.setText("Código");

        jLabel2.setText("Data");

        jLabel3.setText("Tipo de receita");

        jLabel4.setText("Nr da receita");

        // Enter in the code field runs doBuscaReceita.
        jTxtCodReceita.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTxtCodReceitaActionPerformed(evt);
            }
        });

        // The order of these entries matters. setClienteReceita stores the selected index as
        // cdTpReceita, so each entry's index equals its leading number: for example, choosing "3 -
        // NOTIFICAÇÃO DE RECEITA A (AMARELA)" stores 3. Index 0 is also the only type that
        // persisteReceita exempts from the code check.
        jComboBox1.setModel(new DefaultComboBoxModel<String>(new String[] { "0 - RECEITA DE CONTROLE ESPECIAL (BRANCA)", "1 - NOTIFICAÇÃO DE RECEITA B (AZUL)", "2 - NOTIFICAÇÃO DE RECEITA ESPECIAL (RETINÓIDES)", "3 - NOTIFICAÇÃO DE RECEITA A (AMARELA)", "4 - RECEITA ANTIMICROBIANO EM 2 VIAS ()" }));
        jComboBox1.setToolTipText("selecione um tipo de receita");

        jButton1.setText("...");

        jLabel5.setText("UF");

        jLabel6.setText("Conselho");

        jLabel7.setText("Nr Registro");

        jLabel8.setText("Médico");

        // Starts non-empty, so the "Informe o médico da receita!" check in persisteReceita passes
        // until doClear or preencheReceita replaces this text.
        jTxtRegistro.setText("jTextField6");

        jTxtMedico.setEditable(false);

        jButton2.setText("...");
        // The "..." button beside the registration field reloads the council list through
        // doBuscaCRM.
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel9.setText("Nr Cartão");

        jLabel10.setText("Comprador");

        jTxtComprador.setEditable(false);

        jButton3.setText("...");

        // Patient data sits in its own titled panel, which jPanel1 stretches to its full width.
        jPanel2.setBorder(BorderFactory.createTitledBorder("Dados do paciente"));

        jLabel11.setText("nr documento");

        jLabel12.setText("Tipo de documento");

        jLabel13.setText("Orgão Expedidor");

        jLabel14.setText("UF");

        jTIdade.setText("jTextField12");

        jLabel15.setText("Paciente");

        jLabel16.setText("Idade");

        jLabel17.setText("Unidade da Idade");

        jLabel18.setText("Sexo");

        jLabel19.setText("CID");

        jComboBox7.setModel(new DefaultComboBoxModel<String>(new String[] { "Anos", "Meses" }));

        // Read-only, so the CID is not typed here, and its Enter listener does nothing.
        jTxtCid.setEditable(false);
        jTxtCid.setText("jTextField13");
        jTxtCid.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTxtCidActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Rows left to right: document number, document type, issuing body and UF. Under them are
        // age, age unit and sex, with CID to the right. The patient name spans the full width at
        // the bottom.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false).addComponent(jTxtDoc).addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)).addGap(6, 6, 6).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE).addComponent(jCboUfDocumento, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE)).addGap(6, 6, 6).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel13).addComponent(jCbBxOrgaoExp, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)).addGap(6, 6, 6).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(jCbEst2, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jTIdade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jComboBox7, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE).addGap(6, 6, 6).addComponent(jCbBxSexo, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)).addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE).addComponent(jTxtCid)))).addGap(9, 9, 9)).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jTxtPaciente).addContainerGap()));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel11).addComponent(jLabel12).addComponent(jLabel13).addComponent(jLabel14)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(jTxtDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jCboUfDocumento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jCbBxOrgaoExp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jCbEst2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel15).addGap(3, 3, 3).addComponent(jTxtPaciente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(3, 3, 3).addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel16).addComponent(jLabel17).addComponent(jLabel18).addComponent(jLabel19)).addGap(3, 3, 3).addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(jTIdade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jComboBox7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jCbBxSexo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jTxtCid, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));

        jFormattedData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jFormattedDataActionPerformed(evt);
            }
        });

        // The prescription number cannot be typed. persisteReceita fills it from the server's
        // answer after a save.
        jTxtNrReceita.setEditable(false);

        jButton4.setText("Cadastrar Médico");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jButton5.setText("Cadastrar Cliente");
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        jBtNovo.setText("Novo");

        jButton7.setText("Limpar");
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });

        jButton8.setText("Salvar");
        jButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });

        jBtFechar.setText("Fechar");
        jBtFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBtFecharActionPerformed(evt);
            }
        });

        // Vertical order of jPanel1: the update date and user row; code, date, type and number;
        // doctor UF, council, registration and name; buyer card and name; the patient panel; then
        // the action buttons, aligned to the right.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(6, 6, 6).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jCbEst1, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jCBoxCrm, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4)).addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE).addComponent(jTxtCodigoComprador, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)).addGap(0, 0, Short.MAX_VALUE)).addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING).addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jTxtCodReceita, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(29, 29, 29).addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE).addGap(12, 12, 12))).addGap(6, 6, 6).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jTxtRegistro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(3, 3, 3).addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addComponent(jLabel7)).addGap(3, 3, 3).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 257, GroupLayout.PREFERRED_SIZE).addComponent(jTxtMedico))).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING).addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addComponent(jFormattedData, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(6, 6, 6).addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel1Layout.createSequentialGroup().addGap(10, 10, 10).addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE).addGap(21, 21, 21)).addComponent(jTxtNrReceita))).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addGap(6, 6, 6).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel10, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTxtComprador))))).addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jPanel1Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jButton4, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jButton5).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jBtNovo).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton7).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton8).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jBtFechar)).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLblDtAtualizacao).addGap(6, 6, 6).addComponent(jLblNmUsu, GroupLayout.PREFERRED_SIZE, 339, GroupLayout.PREFERRED_SIZE)).addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup().addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE).addGap(21, 21, 21))))).addGap(6, 6, 6)))));

        // Gives the two "Cadastrar" buttons the same width.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButton4, jButton5});

        // Gives the four action buttons the same width, whatever the length of their labels.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jBtFechar, jBtNovo, jButton7, jButton8});

        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(6, 6, 6).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLblDtAtualizacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLblNmUsu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jTxtCodReceita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jButton1).addComponent(jFormattedData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jTxtNrReceita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel7, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel5).addComponent(jLabel8).addComponent(jLabel6))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jCbEst1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jCBoxCrm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jTxtRegistro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jTxtMedico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jButton2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel9).addComponent(jLabel10)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jTxtCodigoComprador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jTxtComprador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jButton3)).addGap(6, 6, 6).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jButton4).addComponent(jButton5).addComponent(jBtNovo).addComponent(jButton7).addComponent(jButton8).addComponent(jBtFechar)).addContainerGap()));

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButton4, jButton5});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jBtFechar, jBtNovo, jButton7, jButton8});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The content pane holds only jPanel1 at its preferred size. With setResizable(false) and
        // pack() the dialog fits it exactly.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        pack();
    }

    private void jTxtCidActionPerformed(ActionEvent evt) {
        
    }    

    private void jFormattedDataActionPerformed(ActionEvent evt) {
       
    }   

    private void jButton5ActionPerformed(ActionEvent evt) {
        // Opens the client form owned by this dialog, with null as its second argument.
        new FrmCliente(this,null).setVisible(true);
	}
	
	private void jButton7ActionPerformed(ActionEvent evt) {
		// Limpar only clears text fields. See doClear for what it keeps.
		doClear();
    }  
    
    private void jButton4ActionPerformed(ActionEvent evt) {
        

    }                           

	private void jBtFecharActionPerformed(ActionEvent evt) {
        // Releases the dialog's native resources. For a caller waiting on the modal setVisible,
        // this ends the wait.
        this.dispose();
    }                                        

	
	private void jButton2ActionPerformed(ActionEvent evt) {                                         
        doBuscaCRM();
    } 
	
	private void jTxtCodReceitaActionPerformed(ActionEvent evt) {                                               
        // Enter in the code field runs the lookup.
        doBuscaReceita();
    }
	
    /**
     * Salvar runs persisteReceita. A RetornoException from the server is logged at SEVERE with no
     * message to the user, and the dialog stays open with its fields unchanged.
     */
    private void jButton8ActionPerformed(ActionEvent evt) {
        try {
            persisteReceita();
        } catch (RetornoException ex) {
            Logger.getLogger(FrmReceitaSngpc.class.getName()).log(Level.SEVERE, null, ex);
        }
    }    
    
	/**
	 * The card number is shown only when the branch's isCmv flag is set. The buyer and patient
	 * fields both receive the client's getRzCli value, so the patient starts out as the buyer.
	 */
	private void setCliente(){
		if (parFilial.isCmv())
			this.jTxtCodigoComprador.setText(this.cliente.getCartao().getNrCartao());
		
		this.jTxtComprador.setText(this.cliente.getRzCli());
		this.jTxtPaciente.setText(this.cliente.getRzCli());
	}
    
    // Monta uma nova receita a partir da tela; em caso de falha deixa clienteReceita nulo
    private void setClienteReceita() throws RetornoException {                                               
        // The branch code is read from RegistryPedido, the same source doBuscaReceita uses for its
        // lookup.
        int cdFilial = 0;
        
		cdFilial = RegistryPedido.getCdFilial();
		
		try {
			// A new object is built on every call, even on the update path. Any values loaded
			// earlier but not shown on screen are therefore not carried into the object sent to
			// the server.
			clienteReceita = new ClienteReceita();
			// The fixed company code 1 matches the one used by getReceitaById in doBuscaReceita.
			clienteReceita.setCdEmp(1);
			clienteReceita.setCdFilial(cdFilial);
			clienteReceita.setCdCtr(medico.getCdCtr());
			clienteReceita.setCdTpReceita(jComboBox1.getSelectedIndex());   
			clienteReceita.setCdUsu(this.usuario.getCdUsu());   
			clienteReceita.setNmPaciente(jTxtPaciente.getText());
			// The document number sent is the text of the card-number field in the buyer row.
			clienteReceita.setNrDocCli(jTxtCodigoComprador.getText());   
			clienteReceita.setNrReceita(jTxtNrReceita.getText());   
            clienteReceita.setUfDoc(jCboUfDocumento.getSelectedItem().toString());
		}catch (Exception e) {
			clienteReceita = null;
		}
        
    } 
	
	/**
	 * Clears the code, date, number, doctor registration and name, document, patient and CID
	 * fields. The buyer fields, the combos and clienteReceita keep their values, so after a load
	 * followed by Limpar the next save still takes the update path.
	 */
	private void doClear(){
		jTxtCodReceita.setText("");
		jFormattedData.setText(""); 
		jTxtNrReceita.setText("");   
		jTxtRegistro.setText(""); 
		jTxtMedico.setText("");   
		jTxtDoc.setText("");    
		jTxtPaciente.setText("");
		jTxtCid.setText("");
	}
	
    /**
     * Puts a fresh ComboTipoCRM model into the council combo and selects its first entry.
     * JComboBox.setSelectedIndex(0) throws IllegalArgumentException if the model is empty.
     */
    private void  doBuscaCRM(){
        ComboTipoCRM crm = new ComboTipoCRM();
    
        this.jCBoxCrm.setModel(crm);
        this.jCBoxCrm.setSelectedIndex(0);
       
    }
    
    /**
     * One model object is shared by both UF combos. A ComboBoxModel holds the selected item
     * itself, so choosing a UF in one combo changes the other.
     */
    private void  doBuscaEstados(){
        ComboTipoEstados estados = new ComboTipoEstados();
    
        this.jCbEst1.setModel(estados);
        this.jCbEst1.setSelectedIndex(0);
		
		this.jCbEst2.setModel(estados);
        this.jCbEst2.setSelectedIndex(0);
       
    }
    
    /**
     * Fills the document combo whose selected item persisteReceita checks and setClienteReceita
     * sends as the document UF.
     */
    private void  doBuscaDocumentacao(){
        ComboTipoDocumento  documento = new  ComboTipoDocumento(null);
    
        this.jCboUfDocumento.setModel(documento);
        this.jCboUfDocumento.setSelectedIndex(0);
       
    }
    
    /**
     * Replaces the issuing-body model and selects its first entry. setSelectedIndex(0) throws
     * IllegalArgumentException if that model is empty.
     */
    private void  doBuscaOrgaoExpedidor(){
        ComboTipoOrgExpedidor  Expedidor = new  ComboTipoOrgExpedidor(null);
    
        this.jCbBxOrgaoExp.setModel(Expedidor);
        this.jCbBxOrgaoExp.setSelectedIndex(0);
       
    }
    
    
    /**
     * Replaces the sex combo's model and selects its first entry, with the same empty-model rule
     * as the other loaders.
     */
    private void  doBuscaSexo(){
        ComboTipoSexo  sexo = new  ComboTipoSexo();
    
        this.jCbBxSexo.setModel(sexo);
        this.jCbBxSexo.setSelectedIndex(0);
       
    }
	
	private void doBuscarMedico(){
	}

	/**
	 * Copies medico into the doctor row. The UF is chosen by item equality, so a value not in the
	 * model leaves the selection as it is. The council index is cdTpDoc minus 1: cdTpDoc 1 selects
	 * index 0, and a value below 1 or beyond the list throws IllegalArgumentException.
	 */
	private void doPreencherFormulario(){   
        jTxtMedico.setText(medico.getNmMedico().trim());
        jCbEst1.setSelectedItem(medico.getUfDoc());         
        jCBoxCrm.setSelectedIndex(medico.getCdTpDoc()-1);
	}

    private void persisteReceita() throws RetornoException{                     
        // Collects the validation message. An empty string means every check passed.
        String vg = "";
        
        // Validacoes: prevalece a mensagem da ultima regra violada
        if(!( this.jComboBox1.getSelectedIndex()==0)){
            if (this.jTxtCodReceita.getText().equals(""))  {
                vg = "Informe o Numero da Receita!";   
            } 
        }
 
        
        if (this.jTxtComprador.getText().equals("")){ 
            vg = "Comprador não informado!";
        }
        
        if (this.jTxtCodigoComprador.getText().equals("")){
            vg = "Informe o Número do Documento apresentado pelo Comprador!";
        }
        
        if (this.jCboUfDocumento.getSelectedItem().toString().equals("")){
            vg = "Informe a UF do documento apresentado!";
        }
        if (this.jTxtPaciente.getText().equals("")){
            vg = "Informe o nome do Paciente!";
        }
        if (this.jTxtRegistro.getText().equals("")){
            vg = "Informe o médico da receita!";
        }
        
        // Any failed check shows one dialog and returns before the server is called. Because the
        // checks run in order and each overwrites vg, the last failing rule is reported: with both
        // patient and doctor registration empty, the message is "Informe o médico da receita!".
        if (!vg.equals("") ) {
            JOptionPane.showMessageDialog( null , vg, "Atenção", JOptionPane.INFORMATION_MESSAGE);         
            return;
        }
        
            // A prescription loaded by doBuscaReceita or saved earlier in this dialog selects the
            // update path.
            if (clienteReceita != null)  {
                setClienteReceita();
                // The code sent for the update comes from the code field, which must hold an
                // integer. Non-numeric text throws NumberFormatException from Integer.parseInt.
                clienteReceita.setCdReceita(Integer.parseInt(jTxtCodReceita.getText())); 
                clienteReceita = RegistryPedido.getServer().updateReceita(clienteReceita);
                // Reset first, so outside controlled mode getCodigoReceita returns -1 after a
                // save.
                this.codigoReceita = -1;
                if (this.controlado) {
                    this.codigoReceita=clienteReceita.getCdReceita();
                    this.numeroReceita= clienteReceita.getNrReceita();
                    this.dataReceita = clienteReceita.getDtReceita();
                    // A negative code from the server shows "Receita inválida!" and returns before
                    // the fields are refreshed or the dialog closes.
                    if (this.codigoReceita < 0)  {
                        JOptionPane.showMessageDialog(null,"Receita inválida!");
                        return;
                    }
                }
                             
            } 
            else {
                setClienteReceita();
                // With nothing loaded, the screen data is inserted as a new prescription, and the
                // server's answer replaces clienteReceita.
                clienteReceita = RegistryPedido.getServer().addReceita(clienteReceita);
                // Same reset as on the update path: outside controlled mode the getter reports -1
                // after a save.
                this.codigoReceita = -1;
                if (this.controlado) {
                    this.codigoReceita =clienteReceita.getCdReceita();
                    this.numeroReceita = clienteReceita.getNrReceita();
                    this.dataReceita = clienteReceita.getDtReceita();
                    if (this.codigoReceita < 0)  {
                        JOptionPane.showMessageDialog(null,"Receita inválida!");
                        return;
                    }
                }    
            }     

        // On success the code and number fields show what the server returned, so a second Salvar
        // updates the same prescription. In controlled mode the dialog then closes, and the caller
        // reads the saved values through the getters.
        if (clienteReceita!=null) {
            this.jTxtCodReceita.setText(String.valueOf(clienteReceita.getCdReceita())) ;
            this.jTxtNrReceita.setText(clienteReceita.getNrReceita());
            Utils.informativo(this, String.format("Receita Nr. %s gravada com sucesso !", clienteReceita.getCdReceita()));
            if (this.controlado) this.dispose();
        } 
        else {
            JOptionPane.showMessageDialog(null,"Registro não salvo!");
        }
    }                            

}
