/*
 * Modal Swing dialog for entering a customer, either a person (CPF) or a company (CNPJ), along
 * with addresses, phones, a loyalty card, notes and telemarketing preferences. The constructors
 * build the layout and bind the function keys. When given a Cliente, they call doPreencheForm,
 * which resets the fields through doClearForm and then copies the client into them. The configured
 * default client counts as no client and leaves a blank form over a new Cliente. Leaving the
 * CPF/CNPJ field with a changed number asks the server whether it exists and, if so, loads that
 * client into the form and the current order. F2 runs doSaveCliente, which writes the fields back
 * into the shared cliente object, requires an address, sends it through addCliente and closes on
 * success.
 */
package br.zenrotec.core.forms;

import br.zenrotec.core.enums.EOperacoesTelevendas;
import br.zenrotec.core.forms.pnl.PnlListaLogradouro;
import br.zenrotec.core.forms.pnl.PnlListaTelefone;
import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.core.interfaces.ITableListenerLogradouro;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.tablemodels.TableLogradouro;
import br.zenrotec.core.tablemodels.TableTelefone;
import br.zenrotec.core.tablemodels.combos.ComboDiaSemana;
import br.zenrotec.core.tablemodels.combos.ComboTipoSexo;
import br.zenrotec.core.util.FieldCpfCnpj;
import br.zenrotec.logistica.util.FieldLimit;
import br.zenrotec.core.util.MensagemUtil;
import br.zenrotec.core.util.UtilCrypt;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteCartao;
import br.zenrotec.entidades.ClienteFidelidade;
import br.zenrotec.entidades.ClienteObservacao;
import br.zenrotec.entidades.ClienteTelevendas;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.TipoConsulta;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.no_db.TipoSemana;
import br.zenrotec.entidades.no_db.TipoSexo;
import br.zenrotec.negocio.ProcessaConsulta;
import br.zenrotec.televendas.api.IServiceBasic;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class FrmCliente extends JDialog implements ITableListenerLogradouro {
    /**
     * Digits-only CPF/CNPJ captured when the field gains focus, so the focus-lost handler can skip
     * the server lookup when the number was not changed during that visit.
     */
    private String cpfcpnfOld;
    /**
     * Client being edited; loads replace it and saves write into it. doPreencheForm swaps in a new
     * Cliente when it is null or the default client, so a save after that creates a record instead
     * of editing one.
     */
    private Cliente cliente;
    private IServiceBasic serviceBasic;
    /**
     * Read once when the dialog is built; the CPF/CNPJ validation and loyalty-card flags used by
     * save and doBloqueiaCampoFidel come from this snapshot.
     */
    private final ParEmpresa parEmpresa = RegistryGlobal.getParamEmpresa();
    /**
     * CPF handed in by the three-argument constructor. It prefills a blank form, and while it is
     * non-empty a successful save does not put the client on the current order.
     */
    private String cpf;

    /**
     * Opens the dialog for a given client and also keeps a CPF to prefill when that client is
     * absent or is the default one. doPreencheForm runs last, after both fields are set, because
     * it reads both.
     */
    public FrmCliente(Window parent, Cliente cliente, String cpf) {
        this(parent);
        this.cliente = cliente;
        this.cpf = cpf;
        jckbFidelidade.setSelected(true);
        doBloqueiaCampoFidel();
        doPreencheForm();
    }

    /**
     * Same as the three-argument constructor but without a CPF, so a blank form starts with an
     * empty CPF/CNPJ field and a successful save always updates the current order.
     */
    public FrmCliente(Window parent, Cliente cliente) {
        this(parent);
        this.cliente = cliente;
        jckbFidelidade.setSelected(true);
        doBloqueiaCampoFidel();
        doPreencheForm();
    }

    /**
     * Base constructor shared by the others. Components must exist before setActions binds keys to
     * methods that use them. With APPLICATION_MODAL, a caller's setVisible(true) blocks until
     * dispose, so the caller can read getCdCli afterwards.
     */
    public FrmCliente(Window parent) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        setActions();
        serviceBasic = RegistryGlobal.getServerBasic();
        // A null argument centers the dialog on the screen rather than on the parent window.
        setLocationRelativeTo(null);
        // initComponents leaves company labels in place; this switches the dialog to person labels
        // and enables birth date and sex by default.
        setLabelComponents(true);
    }
    
    /**
     * Returns 0 while no client is held. After a successful save it returns the code the server
     * sent back, because doSaveCliente stores that code in cliente.
     */
    public int getCdCli(){
        return null != cliente ? cliente.getCdCli() : 0;
    }

    /**
     * Builds every component and the nested GroupLayouts. The placeholder texts set here, such as
     * "jtfCpfCnpj", remain visible unless doClearForm runs, which happens through doPreencheForm
     * in the two constructors that take a client.
     */
    @SuppressWarnings("unchecked")
    //Descartar aviso do Netbeans , gerando warning abaixo
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jtfCodigoCliente = new JTextField();
        jLabel2 = new JLabel();
        jtfCpfCnpj = new JTextField();
        jlblInscEstOrRg = new JLabel();
        jtfInscEstOrRg = new JTextField();
        jlblInscMunOrOrgaoExp = new JLabel();
        jtfInscMunOrOrgaoExp = new JTextField();
        jlblRazaoOrNome = new JLabel();
        jtfRazaoSocial = new JTextField();
        jlblFantasiaOrApelido = new JLabel();
        jtfNomeFantasia = new JTextField();
        jLabel7 = new JLabel();
        jtfEmail = new JTextField();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jcbxSexo = new JComboBox();
        jtfDtNasc = new JFormattedTextField();
        jPanel2 = new JPanel();
        pnlListaLogradouro = new PnlListaLogradouro();
        jPanel3 = new JPanel();
        jLabel10 = new JLabel();
        jtfCartaoFidelidade = new JTextField();
        jckbFidelidade = new JCheckBox();
        jPanel4 = new JPanel();
        pnlListaTelefone1 = new PnlListaTelefone();
        jLabel11 = new JLabel();
        jPanel5 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTextObsCli = new JTextArea();
        jCMarkAtivo = new JCheckBox();
        jCNotCall = new JCheckBox();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jCbDiaSemana = new JComboBox();
        jFMelhorHora = new JFormattedTextField();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cadastro de cliente");
        setResizable(false);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Dados Basicos - F5"));

        jLabel1.setText("Código");

        // Read-only because the code comes from a loaded client or from the server's reply after a
        // save.
        jtfCodigoCliente.setEditable(false);
        jtfCodigoCliente.setText("jtfCodigoCliente");

        jLabel2.setText("CPF/CNPJ");

        // The custom document is installed before the placeholder text, so that text already
        // passes through it.
        jtfCpfCnpj.setDocument(new FieldCpfCnpj());
        jtfCpfCnpj.setText("jtfCpfCnpj");
        // Focus gained records the number, and focus lost compares against it; the pair drives the
        // existence lookup in jtfCpfCnpjFocusLost.
        jtfCpfCnpj.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jtfCpfCnpjFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jtfCpfCnpjFocusLost(evt);
            }
        });

        jlblInscEstOrRg.setText("Insc. estadual");

        jtfInscEstOrRg.setText("jtfInscEstOrRg");

        jlblInscMunOrOrgaoExp.setText("Insc. municipal");

        jtfInscMunOrOrgaoExp.setText("jtfInscMunOrOrgaoExp");

        jlblRazaoOrNome.setText("Razão social");

        jtfRazaoSocial.setDocument(new FieldLimit(100, true));
        jtfRazaoSocial.setText("jtfRazaoSocial");

        jlblFantasiaOrApelido.setText("Nome fantasia");

        jtfNomeFantasia.setDocument(new FieldLimit(100, true));
        jtfNomeFantasia.setText("jtfNomeFantasia");

        jLabel7.setText("E-mail");

        jtfEmail.setDocument(new FieldLimit(50));
        jtfEmail.setText("jtfEmail");

        jLabel8.setText("Data nasc.");

        jLabel9.setText("Sexo");

        // Temporary model; doClearForm replaces it with ComboTipoSexo, whose items doPreencheForm
        // selects and whose index doSaveCliente stores.
        jcbxSexo.setModel(new DefaultComboBoxModel(new String[] { "Masculino", "Feminino", "Não definido" }));

        // MaskFormatter accepts only digits in the # slots, giving dd/MM/yyyy text for the parser
        // in doSaveCliente. The ParseException is thrown only for a malformed mask and is printed
        // rather than rethrown.
        try {
            jtfDtNasc.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The data panel is three rows: code, CPF/CNPJ and the two registration fields; then name
        // and fantasy name; then e-mail, birth date and sex. Labels share columns so fields line
        // up across rows.
        GroupLayout layoutPanelDados = new GroupLayout(jPanel1);

        jPanel1.setLayout(layoutPanelDados);

        layoutPanelDados.setHorizontalGroup(layoutPanelDados
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        layoutPanelDados
                                .createSequentialGroup()
                                .addGroup(
                                        layoutPanelDados
                                                .createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(jlblRazaoOrNome, GroupLayout.Alignment.LEADING,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)
                                                .addComponent(jLabel1, GroupLayout.Alignment.LEADING,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)
                                                .addComponent(jLabel7, GroupLayout.Alignment.LEADING,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)).addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                        layoutPanelDados
                                                .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addGroup(
                                                        layoutPanelDados
                                                                .createSequentialGroup()
                                                                .addComponent(jtfCodigoCliente,
                                                                        GroupLayout.PREFERRED_SIZE, 83,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(
                                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 64,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(
                                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jtfCpfCnpj, GroupLayout.PREFERRED_SIZE,
                                                                        145, GroupLayout.PREFERRED_SIZE))
                                                .addComponent(jtfRazaoSocial).addComponent(jtfEmail)).addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                        layoutPanelDados
                                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jlblInscEstOrRg, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jlblFantasiaOrApelido, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                        layoutPanelDados
                                                .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addGroup(
                                                        layoutPanelDados
                                                                .createSequentialGroup()
                                                                .addComponent(jtfDtNasc)
                                                                .addPreferredGap(
                                                                        LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 55,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addGap(1, 1, 1)
                                                                .addComponent(jcbxSexo, GroupLayout.PREFERRED_SIZE, 93,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                .addGroup(
                                                        layoutPanelDados
                                                                .createSequentialGroup()
                                                                .addComponent(jtfInscEstOrRg,
                                                                        GroupLayout.PREFERRED_SIZE, 93,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(
                                                                        LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(jlblInscMunOrOrgaoExp,
                                                                        GroupLayout.PREFERRED_SIZE, 85,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(
                                                                        LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jtfInscMunOrOrgaoExp,
                                                                        GroupLayout.PREFERRED_SIZE, 93,
                                                                        GroupLayout.PREFERRED_SIZE)).addComponent(
                                                        jtfNomeFantasia))));
        // Each row is one parallel group, and the fixed 3-pixel gaps keep the three rows tight.
        layoutPanelDados.setVerticalGroup(layoutPanelDados.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layoutPanelDados
                        .createSequentialGroup()
                        .addGroup(
                                layoutPanelDados
                                        .createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jtfCodigoCliente, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
                                                jLabel1).addComponent(jLabel2).addComponent(jtfCpfCnpj,
                                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE).addComponent(jlblInscEstOrRg).addComponent(
                                                jtfInscEstOrRg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE).addComponent(jlblInscMunOrOrgaoExp)
                                        .addComponent(jtfInscMunOrOrgaoExp, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(3, 3, 3)
                        .addGroup(
                                layoutPanelDados
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlblRazaoOrNome)
                                        .addComponent(jtfRazaoSocial, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(
                                                jlblFantasiaOrApelido).addComponent(jtfNomeFantasia,
                                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)).addGap(3, 3, 3).addGroup(
                                layoutPanelDados
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                layoutPanelDados
                                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel7)
                                                        .addComponent(jtfEmail, GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(
                                                layoutPanelDados
                                                        .createParallelGroup(GroupLayout.Alignment.CENTER)
                                                        .addComponent(jLabel8)
                                                        .addComponent(jLabel9).addComponent(jcbxSexo,
                                                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE).addComponent(jtfDtNasc,
                                                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)))));

        jPanel2.setBorder(BorderFactory.createTitledBorder("Logradouros - F9"));

        GroupLayout layoutPanelLogradouros = new GroupLayout(jPanel2);
        jPanel2.setLayout(layoutPanelLogradouros);

        // The address list panel fills the width, and its height is fixed at 119 by the vertical
        // group below.
        layoutPanelLogradouros.setHorizontalGroup(layoutPanelLogradouros.createParallelGroup(
                GroupLayout.Alignment.LEADING).addComponent(pnlListaLogradouro, GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layoutPanelLogradouros.setVerticalGroup(layoutPanelLogradouros.createParallelGroup(
                GroupLayout.Alignment.LEADING).addComponent(pnlListaLogradouro, GroupLayout.PREFERRED_SIZE, 119,
                GroupLayout.PREFERRED_SIZE));

        jPanel3.setBorder(BorderFactory.createTitledBorder("Fidelidade"));

        jLabel10.setText("Nr Cartão");

        jtfCartaoFidelidade.setText("jtfCartaoFidelidade");

        jckbFidelidade.setText("Fidelidade");

        GroupLayout layoutPanelFidelidade = new GroupLayout(jPanel3);
        jPanel3.setLayout(layoutPanelFidelidade);

        // The card label and field sit on one line, with the loyalty checkbox below at a fixed
        // width of 241.
        layoutPanelFidelidade.setHorizontalGroup(layoutPanelFidelidade.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                layoutPanelFidelidade
                        .createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jtfCartaoFidelidade, GroupLayout.PREFERRED_SIZE, 155,
                                GroupLayout.PREFERRED_SIZE)).addGroup(
                GroupLayout.Alignment.TRAILING,
                layoutPanelFidelidade
                        .createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jckbFidelidade, GroupLayout.PREFERRED_SIZE, 241, GroupLayout.PREFERRED_SIZE)));
        layoutPanelFidelidade.setVerticalGroup(layoutPanelFidelidade.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                layoutPanelFidelidade
                        .createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addGroup(
                                layoutPanelFidelidade
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jtfCartaoFidelidade, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel10)).addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED).addComponent(jckbFidelidade).addContainerGap()));

        jPanel4.setBorder(BorderFactory.createTitledBorder("Telefones - F7"));

        GroupLayout layoutPanelTelefones = new GroupLayout(jPanel4);
        jPanel4.setLayout(layoutPanelTelefones);

        layoutPanelTelefones.setHorizontalGroup(layoutPanelTelefones.createParallelGroup(
                GroupLayout.Alignment.LEADING).addComponent(pnlListaTelefone1, GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // A flexible gap above the phone list pushes it to the bottom edge of its titled panel.
        layoutPanelTelefones.setVerticalGroup(layoutPanelTelefones.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        GroupLayout.Alignment.TRAILING,
                        layoutPanelTelefones.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(
                                pnlListaTelefone1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)));

        jLabel11.setFont(new Font("Tahoma", 1, 11));
        // The key names here match the bindings made in setActions; change both together.
        jLabel11.setText("[F2-Salvar] [F3-Limpar] [F5-Consultar] [F7-Inserir telefone] [F9-Inserir endereço]");

        jPanel5.setBorder(BorderFactory.createTitledBorder("Observações"));

        jTextObsCli.setColumns(20);
        jTextObsCli.setDocument(new FieldLimit(200, true));
        jTextObsCli.setRows(5);
        jScrollPane2.setViewportView(jTextObsCli);

        GroupLayout layoutPanelObservacoes = new GroupLayout(jPanel5);
        jPanel5.setLayout(layoutPanelObservacoes);

        layoutPanelObservacoes.setHorizontalGroup(layoutPanelObservacoes.createParallelGroup(
                GroupLayout.Alignment.LEADING).addComponent(jScrollPane2));
        layoutPanelObservacoes.setVerticalGroup(layoutPanelObservacoes.createParallelGroup(
                GroupLayout.Alignment.LEADING).addComponent(jScrollPane2));

        jCMarkAtivo.setText("Marketing Ativo");

        jCNotCall.setText("NOT_CALL");

        jLabel3.setForeground(new Color(255, 0, 0));
        jLabel3.setText("Melhor hora:");

        jLabel4.setForeground(new Color(255, 0, 0));
        jLabel4.setText("Dia da Semana");

        // Temporary model; doClearForm swaps in ComboDiaSemana. doSaveCliente casts the selection
        // to TipoSemana, so it relies on that swap having happened.
        jCbDiaSemana
                .setModel(new DefaultComboBoxModel(new String[] { "Domingo", "Segunda", "Terça", "Quarta", "Quinta",
                        "Sexta", "Sábado" }));

        // With MaskFormatter's default space placeholder, an untouched field reads "  :  ", which
        // doSaveCliente trims to ":" and saves as "00:00".
        try {
            jFMelhorHora.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##:##")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The content pane stacks the data panel, then the marketing/best-hour row, then
        // addresses, then loyalty and phones side by side, then notes and the shortcut label. The
        // first four panels share one column with 5-pixel margins.
        GroupLayout layoutContentPane = new GroupLayout(getContentPane());
        this.getContentPane().setLayout(layoutContentPane);

        layoutContentPane.setHorizontalGroup(layoutContentPane.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                GroupLayout.Alignment.TRAILING,
                layoutContentPane.createSequentialGroup().addGap(5, 5, 5).addGroup(
                        layoutContentPane.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jPanel5,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(
                                GroupLayout.Alignment.LEADING,
                                layoutContentPane.createSequentialGroup().addComponent(jPanel3,
                                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)).addComponent(jPanel1, GroupLayout.Alignment.LEADING,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
                                jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(5, 5, 5)).addGroup(
                layoutContentPane
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                layoutContentPane
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                layoutContentPane.createSequentialGroup().addComponent(jLabel11)
                                                        .addGap(0, 0, Short.MAX_VALUE))
                                        .addGroup(
                                                layoutContentPane
                                                        .createSequentialGroup()
                                                        .addComponent(jCMarkAtivo)
                                                        .addGap(3, 3, 3)
                                                        .addComponent(jCNotCall)
                                                        .addGap(3, 3, 3)
                                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 75,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(jFMelhorHora, GroupLayout.PREFERRED_SIZE, 115,
                                                                GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                                                LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
                                                                jLabel4).addPreferredGap(
                                                                LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
                                                                jCbDiaSemana, 0, GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE))).addContainerGap()));
        // The flexible gap after the data panel absorbs any spare height, so the rows below keep
        // their preferred sizes.
        layoutContentPane.setVerticalGroup(layoutContentPane.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layoutContentPane.createSequentialGroup().addGap(5, 5, 5).addComponent(jPanel1,
                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).addGroup(
                                layoutContentPane
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                GroupLayout.Alignment.TRAILING,
                                                layoutContentPane
                                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jCMarkAtivo).addComponent(jCNotCall))
                                        .addGroup(
                                                GroupLayout.Alignment.TRAILING,
                                                layoutContentPane
                                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel3).addComponent(jLabel4).addComponent(
                                                                jCbDiaSemana, GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jFMelhorHora, GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addGap(
                        3, 3, 3).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addGroup(
                        layoutContentPane
                                .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE).addComponent(jPanel4, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                        LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel5, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jLabel11)
                        .addGap(5, 5, 5)));

        // Sizes the dialog to its layout's preferred sizes, and setResizable(false) then keeps
        // that size.
        pack();
    }

    /**
     * F5 action: opens the client search for the branch in "CD_FILIAL". isItemSelected is read
     * after setVisible returns. The chosen code is loaded for the configured company in a
     * WaitTask, shown through doPreencheForm and put on the current order. If nothing is chosen,
     * the form is left untouched.
     */
    private void doConsultaCliente() {
        FrmConsulta consulta = new FrmConsulta(this, RegistryGlobal.getInt("CD_FILIAL"), TipoConsulta.CLIENTE);
        consulta.setVisible(true);
        if (consulta.isItemSelected()) {
            // Final copy so the anonymous WaitTask can capture the selected code.
            final int cdCli = consulta.getResultado();
            WaitTask<Cliente> task = new WaitTask<Cliente>(this) {
                @Override
                protected Cliente processarTarefa() throws Exception {
                    return ProcessaConsulta.getCliente(RegistryGlobal.getServerBasic(), RegistryConfig.getConfig().getCdEmp(), cdCli);
                }
            };
            task.start();
            cliente = (Cliente) task.get();
            doPreencheForm();
            RegistryPedido.getPedido().setCliente(cliente);
        }
    }

    // Se o CPF/CNPJ digitado já existe, carrega o cliente correspondente
    private void jtfCpfCnpjFocusLost(FocusEvent evt) {
        // The lookup works on the numeric form. An 11-character CPF keeps person labels; a
        // 14-character CNPJ exceeds 11 and switches to company labels before any server call.
        final String txt = Utils.toNumeric(this.jtfCpfCnpj.getText());
        setLabelComponents(txt.length() <= 11 ? true : false);
        if (!txt.isEmpty()) {
            // Skips the server call when the number is unchanged since focus was gained. For
            // example, tabbing through an already loaded CPF triggers no lookup.
            if (!txt.equals(cpfcpnfOld)) {
                WaitTask<ResultadoEM> task = new WaitTask<ResultadoEM>(this) {
                    @Override
                    protected ResultadoEM processarTarefa() throws Exception {
                        return serviceBasic.existeCPFCNPJ(txt);
                    }
                };
                task.start();
                ResultadoEM em = (ResultadoEM) task.get();
                // A successful result means the number is already registered. The message style is
                // switched to the success color for this notice and back to the error color right
                // after, so later messages keep the error style.
                if (em.getSucesso()) {
                    UtilMessage.setCorCodeSucesso();
                    UtilMessage.owner(this).ShowMessage("CPF ou CNPJ existente\nSistema carregará os dados do cliente");
                    UtilMessage.setCorCodeErro();
                    WaitTask<Cliente> task1 = new WaitTask<Cliente>(this) {
                        @Override
                        protected Cliente processarTarefa() throws Exception {
                            // Fetches the full client for the configured company by the typed
                            // number, passing the branch's online-view flag along. The result
                            // replaces cliente, so unsaved edits in the form are discarded by
                            // doPreencheForm.
                            return serviceBasic.getClienteByCpf(RegistryConfig.getConfig().getCdEmp(), txt, RegistryGlobal.getParamFilial().isConsConvOnlineView());
                        }
                    };
                    task1.start();
                    cliente = (Cliente) task1.get();
                    doPreencheForm();
                    // The loaded client also becomes the client of the current order, just as a
                    // pick from the F5 search does.
                    RegistryPedido.getPedido().setCliente(cliente);
                }
            }
        }
    }

    private void jtfCpfCnpjFocusGained(FocusEvent evt) {
        // Stores the numeric form so it compares directly with the numeric text read on focus
        // lost.
        cpfcpnfOld = Utils.toNumeric(this.jtfCpfCnpj.getText());
    }

    /**
     * The same two fields and labels serve both kinds of party: RG and issuing body for a person,
     * state and municipal registration for a company. Birth date and sex are enabled only for a
     * person.
     */
    private void setLabelComponents(boolean pessoaFisica) {
        if (pessoaFisica) {
            jlblInscEstOrRg.setText("RG");
            jlblInscMunOrOrgaoExp.setText("Orgão Expedidor");
            jlblRazaoOrNome.setText("Nome");
            jlblFantasiaOrApelido.setText("Apelido");
            jtfDtNasc.setEnabled(true);
            jcbxSexo.setEnabled(true);
        } else {
            jtfDtNasc.setEnabled(false);
            jcbxSexo.setEnabled(false);
            jlblInscEstOrRg.setText("Insc. estadual");
            jlblInscMunOrOrgaoExp.setText("Insc. municipal");
            jlblRazaoOrNome.setText("Razão social");
            jlblFantasiaOrApelido.setText("Nome fantasia");
        }
    }

    /**
     * The branch's default client code takes precedence; a value of 0 or below falls back to the
     * company's. For example, branch 0 and company 1 give 1. Any exception is shown to the user
     * and yields 0.
     */
    private int getClientePadrao() {
        try {
            int cdCliPadrao = 0;
            cdCliPadrao = RegistryConfig.getParamFilial().getCdCliPadrao();
            if (cdCliPadrao <= 0) {
                cdCliPadrao = RegistryConfig.getParamEmpresa().getCdCliPadrao();
            }
            return cdCliPadrao;
        } catch (Exception ex) {
            UtilMessage.owner(this).ShowMessage(ex);
            return 0;
        }
    }

    /**
     * Clears first, then fills from cliente unless it is null or equals the default client from
     * getClientePadrao. For example, with default 1, a client with code 1 is shown as a blank new
     * form.
     */
    private void doPreencheForm() {
        doClearForm();

        // getClientePadrao is evaluated on each fill, so configuration errors surface here as a
        // message and a default of 0.
        if (cliente != null && cliente.getCdCli() != getClientePadrao()) {
            this.jtfCodigoCliente.setText(String.valueOf(cliente.getCdCli()));
            this.jtfCpfCnpj.setText(Utils.toNumeric(cliente.getCgcCpf()));
            // Starts with person labels; a company client switches them back on the else branch
            // below.
            setLabelComponents(true);
            // A tipoPessoa of 0 is treated as a person; any other value is treated as a company.
            // This matches doSaveCliente, which writes 0 or 1 from the digit count.
            if (cliente.getTipoPessoa() == 0) {
                this.jtfInscEstOrRg.setText(cliente.getRg());
                this.jtfInscMunOrOrgaoExp.setText(cliente.getOrgaoExpedidorRg());
                // Selection uses a new TipoSexo built from the stored code, so it matches a
                // ComboTipoSexo entry only through TipoSexo's equality.
                this.jcbxSexo.setSelectedItem(new TipoSexo(cliente.getSexoCli(), ""));
                if (cliente.getDtNasc() != null) {
                    jtfDtNasc.setText(Utils.formatoDataSimples.format(cliente.getDtNasc()));
                }
            } else {
                setLabelComponents(false);
                this.jtfInscEstOrRg.setText(cliente.getInscEstadual());
                this.jtfInscMunOrOrgaoExp.setText(cliente.getInscMunicipal());
                this.jtfDtNasc.setEnabled(false);
            }
            this.jtfRazaoSocial.setText(cliente.getRzCli());
            this.jtfNomeFantasia.setText(cliente.getNmFant());
            this.jtfEmail.setText(cliente.getEmail());
            if (cliente.getObservacao() != null) {
                this.jTextObsCli.setText(cliente.getObservacao().getObservacao());
            }
            // The card number is read only when the client reports having a loyalty card, so
            // getCartao is not used otherwise.
            if (cliente.isCartaoFidelidade()) {
                this.jtfCartaoFidelidade.setText(Utils.toNumeric(cliente.getCartao().getNrCartao()));
            }
            // The telemarketing block is used without a null check, so a loaded client must carry
            // a ClienteTelevendas.
            this.jCMarkAtivo.setSelected(cliente.getTelevendas().isAceitaServicoAtivo());
            this.jCNotCall.setSelected(cliente.getTelevendas().isNotCall());
            this.jFMelhorHora.setText(cliente.getTelevendas().getMelhorHora());
            this.jCbDiaSemana.setSelectedItem(new TipoSemana(cliente.getTelevendas().getMelhorDia(), ""));
            this.jckbFidelidade.setSelected(cliente.isFidelizado());
            // Addresses and phones are replaced only when the client reports having them;
            // otherwise the lists stay empty from doClearForm.
            if (cliente.isLogradouro()) {
                TableLogradouro logradouro = new TableLogradouro(cliente.getLogradouros());
                pnlListaLogradouro.setLogradouros(logradouro);
            }
            if (cliente.isTelefone()) {
                TableTelefone telefone = new TableTelefone(cliente.getTelefones());
                pnlListaTelefone1.setTelefones(telefone);
            }
        } else {
            // A blank form gets a fresh Cliente, so a later save sends a new record. A CPF from
            // the constructor is filled in, and focus is moved past the field; if the field held
            // focus, its focus-lost handler runs the existence lookup.
            cliente = new Cliente();
            if (cpf != null && !cpf.isEmpty()) {
                jtfCpfCnpj.setText(this.cpf);
                jtfCpfCnpj.transferFocus();
            }
        }
    }

    /**
     * Resets the inputs and lists, rebuilds both combo models and puts focus on CPF/CNPJ. cliente
     * itself is left as is, so a save after F3 writes into the same object.
     */
    private void doClearForm() {
        this.jtfCodigoCliente.setText("");
        this.jtfCpfCnpj.setText("");
        this.jtfDtNasc.setText("");
        this.jtfInscEstOrRg.setText("");
        this.jtfInscMunOrOrgaoExp.setText("");
        this.jtfRazaoSocial.setText("");
        this.jtfNomeFantasia.setText("");
        this.jtfEmail.setText("");
        this.jtfCartaoFidelidade.setText("");

        // When this branch flag is on, the loyalty checkbox is disabled and unchecked; otherwise
        // it is enabled and checked. Either way, this overrides what the constructors set before
        // calling doPreencheForm.
        if (RegistryGlobal.getParamFilial().isLinxPromoUtilizaFidelidade()) {
            this.jckbFidelidade.setEnabled(false);
            this.jckbFidelidade.setSelected(false);
        } else {
            this.jckbFidelidade.setEnabled(true);
            this.jckbFidelidade.setSelected(true);
        }
        this.jFMelhorHora.setText("");
        this.jCMarkAtivo.setSelected(false);
        this.jCNotCall.setSelected(false);
        // New models are created on every clear, so the initial string models from initComponents
        // are replaced by typed ones before any fill or save reads them.
        this.jCbDiaSemana.setModel(new ComboDiaSemana());
        this.jCbDiaSemana.setSelectedIndex(0);
        this.jcbxSexo.setModel(new ComboTipoSexo());
        this.jcbxSexo.setSelectedIndex(0);
        this.pnlListaLogradouro.clear();
        this.pnlListaTelefone1.clear();
        jtfCpfCnpj.requestFocusInWindow();
    }

    private void setActions() {
        final String actionCancel = "cancel";
        final String actionConsulta = "consultaCliente";
        final String actionAddEndereco = "addEnderecoCliente";
        final String actionAddTelefone = "addTelefoneCliente";
        final String actionSave = "saveCliente";
        final String actionLimpa = "limpaCampos";
        // Bindings on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fire wherever focus
        // sits inside the dialog, so the function keys work from any field.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // botão cancelar
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), actionCancel);
        // F5 searches, F9 adds an address, F7 adds a phone, F2 saves and F3 clears, matching the
        // hint label built in initComponents.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), actionConsulta);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), actionAddEndereco);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), actionAddTelefone);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), actionSave);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), actionLimpa);

        // Each action name maps to one handler here; the names must match those put in the input
        // map above.
        ActionMap actionMap = getRootPane().getActionMap();
        // cancelar ação
        actionMap.put(actionCancel, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });
        actionMap.put(actionConsulta, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doConsultaCliente();
            }
        });
        actionMap.put(actionAddEndereco, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doAddEndereco();
            }
        });
        actionMap.put(actionAddTelefone, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doAddTelefone();
            }
        });
        actionMap.put(actionSave, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doSaveCliente();
            }
        });
        actionMap.put(actionLimpa, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Clearing happens only after the user confirms the question; declining keeps
                // everything typed.
                if (MensagemUtil.questiona(FrmCliente.this, "Deseja cancelar a digitação deste cliente", 1)) {
                    doClearForm();
                }
            }
        });
    }

    /**
     * F2 action: copies the form into cliente, stopping with a message on a missing CPF/CNPJ when
     * validation is on, an invalid birth date or no address. It then sends the client through
     * addCliente in a WaitTask and, on success, stores the returned code and closes. Fields copied
     * before a stop stay on cliente, and the next save overwrites them.
     */
    private void doSaveCliente() {
        if (cliente == null) {
            cliente = new Cliente();
        }
        // Raw trimmed text is used for the empty check and the card number below; the stored value
        // is the numeric form.
        final String cpfCnpj = this.jtfCpfCnpj.getText().trim();
        // With validation off, an empty CPF/CNPJ is accepted and stored as its numeric form.
        if (parEmpresa.isValidaCpfCnpj()) {
            if (cpfCnpj.equals("")) {
                UtilMessage.owner(this).ShowMessage("CPF/CNPJ não informado", "CPF ou CNPJ não informado!\n\nInforme e tente novamente.");
                return;
            }
            cliente.setCgcCpf(Utils.toNumeric(this.jtfCpfCnpj.getText()));
        } else {

            cliente.setCgcCpf(Utils.toNumeric(this.jtfCpfCnpj.getText()));
        }
        cliente.setRzCli(this.jtfRazaoSocial.getText());
        cliente.setCdEmp(RegistryConfig.getConfig().getCdEmp());
        // An empty fantasy name falls back to the legal name or name, so the fantasy name is
        // filled whenever a name was typed.
        if (!this.jtfNomeFantasia.getText().equals("") && this.jtfNomeFantasia.getText() != null) {

            cliente.setNmFant(this.jtfNomeFantasia.getText());
        } else {

            cliente.setNmFant(this.jtfRazaoSocial.getText());
        }

        // The person type defaults to 0 and becomes 1 only when the numeric CPF/CNPJ is longer
        // than 11 characters. For example, a 14-digit CNPJ gives 1 with state and municipal
        // registrations, and an 11-digit CPF gives 0 with RG and issuing body.
        cliente.setTipoPessoa(0);
        cliente.setCdFilial(RegistryGlobal.getCdFilial());
        cliente.setCdUsu(RegistryPedido.getAcessoSistema().getUsuario().getCdUsu());
        if (cliente.getCgcCpf().length() > 11) {
            cliente.setTipoPessoa(1);
            cliente.setInscEstadual(this.jtfInscEstOrRg.getText());
            cliente.setInscMunicipal(this.jtfInscMunOrOrgaoExp.getText());
        } else {
            cliente.setRg(this.jtfInscEstOrRg.getText());
            cliente.setOrgaoExpedidorRg(this.jtfInscMunOrOrgaoExp.getText());
            // getValue is null when no complete date was committed, and then the birth date is
            // left unchanged. Non-lenient parsing rejects impossible dates such as 31/02/2000 and
            // aborts the save.
            if (this.jtfDtNasc.getValue() != null) {
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    dateFormat.setLenient(false);
                    cliente.setDtNasc(dateFormat.parse(this.jtfDtNasc.getText()));
                } catch (ParseException e) {
                    UtilMessage.owner(this).ShowMessage("Data de nascimento inválida.");
                    return;
                }
            }//end if jt data de nascimento
            TipoSexo selectedItem = (TipoSexo) this.jcbxSexo.getSelectedItem();
            // Sex is stored as the position of the selection in the ComboTipoSexo model.
            cliente.setSexoCli(this.jcbxSexo.getSelectedIndex());
        }//fim de else nr 02

        cliente.setEmail(this.jtfEmail.getText());
        ClienteCartao cartao = new ClienteCartao();
        // With the company card flag on and the checkbox ticked, the CPF/CNPJ itself becomes the
        // card number, unless the text is empty or eleven zeros, in which case no card is set.
        // Otherwise the card field's text is used as is.
        if (parEmpresa.isFlagCadFideliCartaoOrc() && this.jckbFidelidade.isSelected()) {
            // o próprio CPF/CNPJ é usado como número do cartão
            if (!cpfCnpj.equals("00000000000") && !cpfCnpj.equals("")) {
                cartao.setNrCartao(Utils.toNumeric(cpfCnpj));
                cliente.setCartao(cartao);
            }
        } else {

            cartao.setNrCartao(jtfCartaoFidelidade.getText());
            cliente.setCartao(cartao);

        }
        pnlListaLogradouro.getLogradouroAll();
        // The address and phone lists are taken from the panels at save time, so entries added
        // through F9 and F7 are included.
        cliente.setLogradouros(pnlListaLogradouro.getLogradouroAll());
        cliente.setTelefones(pnlListaTelefone1.getTelefonesAll());
        // At least one address is required; the save stops here before anything reaches the
        // server.
        if (cliente.getLogradouros().isEmpty()) {
            UtilMessage.owner(this).ShowMessage("Cliente não possui endereço vinculado.");
            return;
        }
        if (cliente.getTelevendas() == null) {
            ClienteTelevendas televendas = new ClienteTelevendas();
            cliente.setTelevendas(televendas);
        }
        if (cliente.getObservacao() == null) {
            cliente.setObservacao(new ClienteObservacao());
        }//fim de if cliente observacao
        // Notes are copied into the client's observation object, which is created above when
        // absent.
        cliente.getObservacao().setObservacao(this.jTextObsCli.getText());
        // A new ClienteFidelidade is attached only when the checkbox is ticked; an unticked box
        // leaves the existing value alone.
        if (jckbFidelidade.isSelected()) {
            cliente.setFidelidade(new ClienteFidelidade());
        }
        // A fresh ClienteTelevendas built from the form replaces the client's, so the marketing
        // flags, best hour and best day always reflect what is on screen.
        ClienteTelevendas televendas = new ClienteTelevendas();
        televendas.setAceitaServicoAtivo(this.jCMarkAtivo.isSelected());
        televendas.setNotCall(this.jCNotCall.isSelected());
        String melhorHora = this.jFMelhorHora.getText().trim();
        // An untouched hour mask trims to ":" and is saved as "00:00"; any other text is saved
        // after trimming.
        if (melhorHora.equals(":")) {
            televendas.setMelhorHora("00:00");
        } else {
            televendas.setMelhorHora(melhorHora);
        }
        // Requires the ComboDiaSemana model set by doClearForm, since the selection is cast to
        // TipoSemana for its code.
        televendas.setMelhorDia(((TipoSemana) this.jCbDiaSemana.getSelectedItem()).getCdTipo());
        cliente.setTelevendas(televendas);

        // The save runs in a WaitTask labeled "salvando cliente" and is sent with the logged-in
        // user.
        WaitTask<ResultadoEM> task = new WaitTask<ResultadoEM>(this, "salvando cliente") {
            @Override
            protected ResultadoEM processarTarefa() throws Exception {
                return RegistryGlobal.getServerBasic().addCliente(cliente, RegistryConfig.getAcessoSistema().getUsuario());
            }
        };
        task.start();
        ResultadoEM em = (ResultadoEM) task.get();
        // On failure the server's code and message are shown and the dialog stays open, so the
        // user can correct the data and press F2 again.
        if (!em.getSucesso()) {
            UtilMessage.owner(this).ShowMessage(em.getCode(), em.getMensagem());
        } else {
            this.jtfCodigoCliente.setText(em.getCode());
            // On success the returned code must be numeric, because it is parsed into the client's
            // code that getCdCli returns.
            cliente.setCdCli(Integer.parseInt(em.getCode()));
            //informa ao pedido que teremos um cliente para o mesmo
            if (cpf == null || cpf.isEmpty()) {
                RegistryPedido.getPedido().setCliente(cliente);
            }
            UtilMessage.owner(this).ShowMessage(em.getCode(), "Cliente salvo com sucesso!");
            doClose();
        }
    }

    /**
     * Opens the address editor on the panel's own table model, so addresses entered there appear
     * in the list that doSaveCliente reads.
     */
    private void doAddEndereco() {
        new FrmEndereco(this, pnlListaLogradouro.getTableLogradouro()).setVisible(true);
    }

    /**
     * The phone editor works on the phone panel's table model, which doSaveCliente later reads
     * through getTelefonesAll.
     */
    private void doAddTelefone() {
        new FrmTelefone(this.pnlListaTelefone1.getTableTelefone()).setVisible(true);
    }

    private void doClose() {
        dispose();
    }

    /**
     * With the company card flag on, the card field is read-only, matching doSaveCliente, which
     * then takes the card number from the CPF/CNPJ.
     */
    private void doBloqueiaCampoFidel() {
        /*
         *Cartão Fidel. bloqueado usuário não pode alterar.
         */
        if (parEmpresa.isFlagCadFideliCartaoOrc()) {
            this.jtfCartaoFidelidade.setEditable(false);
        }
    }

    public void doCampanhaCliente(int cdCampanha) {

    }

    // Sem permissão para alterar endereço, o logradouro removido é reinserido
    private void doRemoveLogradouro(Logradouro logradouro) {
        if (!permissaoUsuario()) {
            pnlListaLogradouro.setLogradouro(logradouro);
        }
    }

    /**
     * Asks the server whether the logged-in user may perform the address-change operation. The
     * stored password is passed through UtilCrypt.DeCrypt before validation, and one server call
     * is made per check.
     */
    public boolean permissaoUsuario() {

        Usuario usuario = RegistryGlobal.getAcessoSistema().getUsuario();
        String senha = UtilCrypt.DeCrypt(usuario.getSenha());
        return RegistryGlobal.getServer().validaOperacao(usuario.getCdUsu(), senha, EOperacoesTelevendas.ALT_ENDERECO.getCdOperacao()).getSucesso();
    }

    // Interface Event Processing
    @Override
    public void mouseLineLogradouroClicked(Logradouro logradouro) {
    }

    /**
     * Each address deletion reported through the listener interface goes through the permission
     * check in doRemoveLogradouro.
     */
    @Override
    public void itemLogradouroDeleted(Logradouro logradouro) {
        doRemoveLogradouro(logradouro);
    }

    // Variables declaration - do not modify
    private JCheckBox jCMarkAtivo;
    private JCheckBox jCNotCall;
    /**
     * Starts with a string model and holds ComboDiaSemana after each doClearForm; save and fill
     * both depend on the typed model.
     */
    private JComboBox jCbDiaSemana;
    private JFormattedTextField jFMelhorHora;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane2;
    private JTextArea jTextObsCli;
    private JComboBox jcbxSexo;
    /**
     * Its state at save time decides whether the CPF/CNPJ becomes the card number and whether a
     * ClienteFidelidade is attached.
     */
    private JCheckBox jckbFidelidade;
    private JLabel jlblFantasiaOrApelido;
    private JLabel jlblInscEstOrRg;
    private JLabel jlblInscMunOrOrgaoExp;
    private JLabel jlblRazaoOrNome;
    private JTextField jtfCartaoFidelidade;
    private JTextField jtfCodigoCliente;
    /**
     * Central field: its digit count picks person or company handling, and its focus events drive
     * the existence lookup.
     */
    private JTextField jtfCpfCnpj;
    private JFormattedTextField jtfDtNasc;
    private JTextField jtfEmail;
    private JTextField jtfInscEstOrRg;
    private JTextField jtfInscMunOrOrgaoExp;
    private JTextField jtfNomeFantasia;
    private JTextField jtfRazaoSocial;
    /**
     * The dialog reads these two panels' lists on save and refills them on load.
     */
    private PnlListaLogradouro pnlListaLogradouro;
    private PnlListaTelefone pnlListaTelefone1;
    // End of variables declaration
}
