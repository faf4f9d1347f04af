/*
 * Modal dialog for settling an order that came back from delivery: the user either books a new
 * delivery date and time, or records a return with a reason and a note. The constructor builds the
 * widgets, clears them through initForm and binds Escape to cancel. The caller then passes an
 * Orcamento to carregarDados, which fetches the return record from the logistics server and fills
 * the read-only first tab and the reason combo. F2 goes through keyPressed, execComando and
 * moveToEtapa, which picks the branch from the selected radio button and gets a user from the
 * session or a login dialog. The chosen branch calls the server and, on success, moves the order
 * between the shared tables in RegistryTableOrcamento and closes with RET_OK. Both branches read
 * orcamento and orcRetorno, which only carregarDados sets, so carregarDados must run before F2 is
 * pressed.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.TableTelefone;
import br.zenrotec.core.tablemodels.combos.ComboMotivoDevolucao;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.orcamento.entidade.televendas.MotivoDevolucao;
import br.zenrotec.orcamento.entidade.televendas.OrcDev;
import br.zenrotec.orcamento.entidade.televendas.OrcRetorno;
import br.zenrotec.orcamento.entidade.televendas.Saida;
import br.zenrotec.orcamento.entidade.televendas.SaidaOrc;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Acts as its own KeyListener so F2 can trigger execComando, and provides carregarDados as the
 * entry point for loading an order into the form.
 */
public class FrmNovaEntregaDevolucao extends JDialog implements IFormComando, IFormCarregar, KeyListener {

    /**
     * Order passed to carregarDados; its code, total and televendas delivery date feed the
     * operations. This same reference is what gets added to and removed from the shared order
     * tables on success.
     */
    private Orcamento orcamento = null;
    /**
     * Return record fetched from the server by order code; it supplies the displayed delivery,
     * exit, return and client data, plus the order code and exit code used when sending a return.
     */
    private OrcRetorno orcRetorno = null;

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    private ButtonGroup jBtnGrpOperacao;
    private JComboBox jCBxMotivoDevolucao;
    private JFormattedTextField jFtfData;
    private JFormattedTextField jFtfHora;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JTabbedPane jTabbedPane1;
    private JTable jTblTelefone;
    private JTextField jTfdClienteIdade;
    private JTextField jTfdClienteNome;
    private JTextField jTfdClienteSexo;
    private JTextField jTfdDataEntrega;
    private JTextField jTfdDataHoraRetorno;
    private JTextField jTfdDataHoraSaida;
    private JTextField jTfdEntregador;
    private JTextField jTfdHoraEntrega;
    private JTextField jTfdMotivoRetorno;
    private JTextField jTfdNrPedido;
    private JTextField jTfdValor;
    private JTextArea jTxaObservacaoDevolucao;
    private JTextArea jTxaObservacaoRetorno;
    /**
     * Starts as RET_CANCEL and only becomes RET_OK inside a successful operation, so Escape, the
     * window close box or a load failure all report cancel.
     */
    private int returnStatus = RET_CANCEL;

    /** Creates new form FrmNovaEntregaDevolucao */
    public FrmNovaEntregaDevolucao(Frame parent, boolean modal) {
        super(parent, modal);
        // Components must exist before initForm runs, because initForm sets models and text on
        // them.
        initComponents();
        // Only key events delivered to the dialog itself reach keyPressed; events aimed at a
        // focused child component are not forwarded by this registration.
        this.addKeyListener(this);
        this.setLocationRelativeTo(null);
        // Leaves the form empty, with "Nova entrega" selected and its date and time fields
        // enabled, until carregarDados is called.
        initForm();

        String cancelName = "cancel";
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever child holds focus, unlike
        // the F2 handling that depends on the dialog's own key listener.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        ActionMap actionMap = getRootPane().getActionMap();
        actionMap.put(cancelName, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Escape closes exactly like the window close box, reporting RET_CANCEL.
                doClose(RET_CANCEL);
            }
        });
    }

    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        // For a modal dialog the caller reads this after setVisible(true) returns, which happens
        // only once doClose has hidden the dialog.
        return returnStatus;
    }

    /**
     * Builds two tabs: the first shows the loaded order read-only, the second holds the two
     * mutually exclusive operations and their inputs.
     */
    private void initComponents() {
        jBtnGrpOperacao = new ButtonGroup();
        jTabbedPane1 = new JTabbedPane();
        jPanel5 = new JPanel();
        jLabel12 = new JLabel();
        jTfdClienteIdade = new JTextField();
        jLabel11 = new JLabel();
        jTfdClienteSexo = new JTextField();
        jLabel2 = new JLabel();
        jTfdValor = new JTextField();
        jTfdNrPedido = new JTextField();
        jLabel1 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTxaObservacaoRetorno = new JTextArea();
        jTfdClienteNome = new JTextField();
        jLabel10 = new JLabel();
        jLabel7 = new JLabel();
        jLabel6 = new JLabel();
        jTfdEntregador = new JTextField();
        jTfdDataHoraRetorno = new JTextField();
        jTfdMotivoRetorno = new JTextField();
        jLabel3 = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTblTelefone = new JTable();
        jTfdHoraEntrega = new JTextField();
        jTfdDataHoraSaida = new JTextField();
        jLabel5 = new JLabel();
        jLabel13 = new JLabel();
        jTfdDataEntrega = new JTextField();
        jPanel4 = new JPanel();
        jSeparator1 = new JSeparator();
        jRadioButton1 = new JRadioButton();
        jLabel14 = new JLabel();
        jFtfData		= new JFormattedTextField();
        jFtfHora        = new JFormattedTextField();
        jRadioButton2 = new JRadioButton();
        jLabel15 = new JLabel();
        jCBxMotivoDevolucao = new JComboBox();
        jLabel16 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jTxaObservacaoDevolucao = new JTextArea();
        jLabel17 = new JLabel();

        setTitle("Manutencao de retorno");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // The window close box goes through doClose(RET_CANCEL), so the dialog is disposed
                // and reports cancel.
                closeDialog(evt);
            }
        });

        jLabel12.setText("Idade");

        // Every text field on the information tab is made non-editable; carregarDados is the only
        // code that fills them.
        jTfdClienteIdade.setEditable(false);

        jLabel11.setText("Sexo");

        jTfdClienteSexo.setEditable(false);

        jLabel2.setText("Valor");

        jTfdValor.setEditable(false);

        jTfdNrPedido.setEditable(false);

        jLabel1.setText("Pedido");

        jLabel8.setText("Motivo retorno");

        jLabel9.setText("Cliente");

        jTxaObservacaoRetorno.setColumns(20);
        jTxaObservacaoRetorno.setRows(5);
        jScrollPane1.setViewportView(jTxaObservacaoRetorno);

        jTfdClienteNome.setEditable(false);

        jLabel10.setText("Observações do retorno");

        jLabel7.setText("Data e hora do retorno");

        jLabel6.setText("Entregador");

        jTfdEntregador.setEditable(false);

        jTfdDataHoraRetorno.setEditable(false);

        jTfdMotivoRetorno.setEditable(false);

        jLabel3.setText("Data e hora agenda para entrega");

        // Column reordering is turned off so the phone table keeps the column order its model
        // defines.
        jTblTelefone.getTableHeader().setReorderingAllowed(false);
        jScrollPane2.setViewportView(jTblTelefone);

        // jPanel2 holds only the phone table's scroll pane, which stretches freely in both
        // directions.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
               .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
               .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );

        jTfdHoraEntrega.setEditable(false);

        jTfdDataHoraSaida.setEditable(false);

        jLabel5.setText("Data e hora da saida");

        jLabel13.setText("Lista de telefones");

        jTfdDataEntrega.setEditable(false);

        // Information tab layout: label-over-field pairs in rows (order and value, exit and
        // courier, return and reason), then the client block on the left and the phone list on the
        // right.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
               .addGroup(jPanel5Layout.createSequentialGroup()
                  .addGap(3, 3, 3)
                  .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                     .addGroup(Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                           .addComponent(jTfdNrPedido, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                           .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                           .addComponent(jTfdValor)
                           .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                           .addGroup(jPanel5Layout.createSequentialGroup()
                              .addComponent(jTfdDataEntrega, GroupLayout.DEFAULT_SIZE, 129, 32767)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(jTfdHoraEntrega, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                              .addGap(3, 3, 3))
                           .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)))
                     .addGroup(Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                           .addComponent(jTfdDataHoraRetorno, GroupLayout.DEFAULT_SIZE, 119, 32767)
                           .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                           .addComponent(jTfdMotivoRetorno)
                           .addComponent(jLabel8, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)))
                     .addGroup(Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                           .addComponent(jTfdDataHoraSaida, GroupLayout.DEFAULT_SIZE, 119, 32767)
                           .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                           .addComponent(jTfdEntregador)
                           .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)))
                     .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.TRAILING, false)
                           .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                           .addComponent(jScrollPane1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 244, 32767)
                           .addGroup(Alignment.LEADING, jPanel5Layout.createSequentialGroup()
                              .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                                 .addComponent(jTfdClienteSexo, GroupLayout.DEFAULT_SIZE, 119, 32767)
                                 .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                                 .addComponent(jTfdClienteIdade, GroupLayout.DEFAULT_SIZE, 119, 32767)
                                 .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)))
                           .addComponent(jTfdClienteNome)
                           .addComponent(jLabel10, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                           .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                           .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))))
                  .addGap(3, 3, 3))
        );
        // Labels sit 3 pixels above their fields; the return-notes area (preferred height 142) and
        // the phone panel absorb extra height.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
               .addGroup(jPanel5Layout.createSequentialGroup()
                  .addGap(3, 3, 3)
                  .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                     .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(3, 3, 3)
                        .addComponent(jTfdNrPedido, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                     .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(3, 3, 3)
                        .addComponent(jTfdValor, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                     .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(3, 3, 3)
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.BASELINE)
                           .addComponent(jTfdDataEntrega, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                           .addComponent(jTfdHoraEntrega, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))))
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(jPanel5Layout.createParallelGroup(Alignment.TRAILING)
                     .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(3, 3, 3)
                        .addComponent(jTfdDataHoraSaida, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                     .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addGap(3, 3, 3)
                        .addComponent(jTfdEntregador, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                  .addGap(3, 3, 3)
                  .addGroup(jPanel5Layout.createParallelGroup(Alignment.TRAILING)
                     .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addGap(3, 3, 3)
                        .addComponent(jTfdDataHoraRetorno, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                     .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addGap(3, 3, 3)
                        .addComponent(jTfdMotivoRetorno, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                  .addGap(3, 3, 3)
                  .addGroup(jPanel5Layout.createParallelGroup(Alignment.BASELINE)
                     .addComponent(jLabel9)
                     .addComponent(jLabel13))
                  .addGap(3, 3, 3)
                  .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                     .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jTfdClienteNome, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addGap(3, 3, 3)
                        .addGroup(jPanel5Layout.createParallelGroup(Alignment.TRAILING)
                           .addGroup(jPanel5Layout.createSequentialGroup()
                              .addComponent(jLabel11)
                              .addGap(3, 3, 3)
                              .addComponent(jTfdClienteSexo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                           .addGroup(jPanel5Layout.createSequentialGroup()
                              .addComponent(jLabel12)
                              .addGap(3, 3, 3)
                              .addComponent(jTfdClienteIdade, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                        .addGap(3, 3, 3)
                        .addComponent(jLabel10)
                        .addGap(3, 3, 3)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 142, 32767))
                     .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
                  .addGap(3, 3, 3))
        );

        // The first tab is the selected one when the dialog opens, so the user sees the order data
        // first.
        jTabbedPane1.addTab("Informacaes do pedido", jPanel5);

        jBtnGrpOperacao.add(jRadioButton1);
        // "Nova entrega" starts selected, so isNovaEntrega is true when initForm calls
        // habilitarCampos.
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Nova entrega");
        // Both radio buttons call habilitarCampos, so switching operation immediately toggles
        // which inputs can be used.
        jRadioButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jRadioButton1ActionPerformed(evt);
            }
        });

        jLabel14.setText("Data e hora da nova entrega");
        try {
			// The date mask accepts digits only. doNovaEntrega joins this text and the time text
			// with one space and parses them with Utils.formatoDataHora, so the mask layout must
			// match that format. A ParseException here is only printed, leaving the field without
			// a mask.
			jFtfData.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
        try {
			// The time mask gives two digits, a colon and two digits, and it forms the part after
			// the space in doNovaEntrega's parse.
			jFtfHora.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##:##")));
		} catch (ParseException e) {
			e.printStackTrace();
		}

        // Adding this button to the same ButtonGroup as the first keeps at most one operation
        // selected.
        jBtnGrpOperacao.add(jRadioButton2);
        jRadioButton2.setText("Devolucao");
        jRadioButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jRadioButton2ActionPerformed(evt);
            }
        });

        jLabel15.setText("Motivo da devolucao");

        jLabel16.setText("Observações");

        jTxaObservacaoDevolucao.setColumns(20);
        jTxaObservacaoDevolucao.setRows(5);
        jScrollPane3.setViewportView(jTxaObservacaoDevolucao);

        jLabel17.setFont(new Font("Tahoma", Font.BOLD, 11));
        // This label only tells the user about F2; the key itself is handled in execComando.
        jLabel17.setText("[F2]-Gravar");

        // Operations tab layout: the new-delivery radio and its date and time fields, a separator,
        // then the return radio, the reason combo, the notes area and the F2 hint.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
               .addGroup(jPanel4Layout.createSequentialGroup()
                  .addGap(3, 3, 3)
                  .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                     .addComponent(jSeparator1)
                     .addComponent(jCBxMotivoDevolucao, 0, GroupLayout.DEFAULT_SIZE, 32767)
                     .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 519, 32767)
                     .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING, false)
                           .addComponent(jRadioButton2)
                           .addComponent(jRadioButton1)
                           .addGroup(jPanel4Layout.createSequentialGroup()
                              .addComponent(jFtfData, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(jFtfHora, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
                           .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
                        .addGap(0, 0, 32767))
                     .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                     .addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                     .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
                  .addGap(3, 3, 3))
        );
        // The return notes area (preferred height 178) is the only part of this tab that grows
        // vertically.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
               .addGroup(jPanel4Layout.createSequentialGroup()
                  .addGap(3, 3, 3)
                  .addComponent(jRadioButton1)
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addComponent(jLabel14)
                  .addGap(3, 3, 3)
                  .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                     .addComponent(jFtfData, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                     .addComponent(jFtfHora, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                  .addGap(11, 11, 11)
                  .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addComponent(jRadioButton2)
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addComponent(jLabel15)
                  .addGap(3, 3, 3)
                  .addComponent(jCBxMotivoDevolucao, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  .addGap(3, 3, 3)
                  .addComponent(jLabel16)
                  .addGap(3, 3, 3)
                  .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 178, 32767)
                  .addGap(3, 3, 3)
                  .addComponent(jLabel17)
                  .addGap(3, 3, 3))
        );

        jTabbedPane1.addTab("Operacoes disponiveis para o pedido", jPanel4);

        // The content pane holds just the tabbed pane, with a 5-pixel margin on every side.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                  .addGap(5, 5, 5)
                  .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                  .addGap(5, 5, 5))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                  .addGap(5, 5, 5)
                  .addComponent(jTabbedPane1)
                  .addGap(5, 5, 5))
        );

        // Sizes the dialog to the preferred sizes of the layouts; together with
        // setResizable(false), that size stays fixed.
        pack();
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void jRadioButton1ActionPerformed(ActionEvent evt) {
        habilitarCampos();
    }

    private void jRadioButton2ActionPerformed(ActionEvent evt) {
        habilitarCampos();
    }

    private void doClose(int retStatus) {
        // Status is stored before hiding, because hiding a modal dialog releases the blocked
        // setVisible(true) in the caller, who then reads getReturnStatus.
        returnStatus = retStatus;
        setVisible(false);
        // Releases the dialog's native resources; the dialog is not meant to be shown again after
        // this.
        dispose();
    }

    public void execComando(KeyEvent keyEvent) {
        // Acts only on F2, and only when Utils.isSomenteTecla also accepts the event.
        if (keyEvent.getKeyCode() == KeyEvent.VK_F2 && Utils.isSomenteTecla(keyEvent)) {
            moveToEtapa();
        }
    }

    /**
     * Declared final, so a subclass cannot override this method that the constructor calls. It
     * also serves to reset the form to its blank state.
     */
    public final void initForm() {
        // Starts with an empty model; carregarDados replaces it with a TableTelefone when the
        // client has phones.
        jTblTelefone.setModel(new DefaultTableModel());

        jFtfData.setText("");
        jFtfHora.setText("");
        jTfdClienteIdade.setText("");
        jTfdClienteNome.setText("");
        jTfdClienteSexo.setText("");
        jTfdDataEntrega.setText("");
        jTfdDataHoraRetorno.setText("");
        jTfdDataHoraSaida.setText("");
        jTfdEntregador.setText("");
        jTfdHoraEntrega.setText("");
        jTfdMotivoRetorno.setText("");
        jTfdNrPedido.setText("");
        jTfdValor.setText("");

        jTxaObservacaoDevolucao.setText("");
        jTxaObservacaoRetorno.setText("");

        // An empty combo model leaves no selected item until carregarDados installs the reason
        // list.
        jCBxMotivoDevolucao.setModel(new DefaultComboBoxModel());

        // Brings the enabled state of the operation inputs in line with whichever radio button is
        // currently selected.
        habilitarCampos();
    }

    public void carregarDados(Object obj) {
        try {
            // The argument must be an Orcamento; any other type fails this cast with a
            // ClassCastException, which the catch below does not handle.
            this.orcamento = (Orcamento) obj;
            // Every later field fill depends on this server lookup by order code; a
            // RetornoException from it jumps straight to the catch block and closes the dialog.
            this.orcRetorno = RegistryGlobal.getServerLogistica().getOrcRetorno(orcamento.getCdOrc());

            // The same entDtHr value is split across two fields: date only here and time only on
            // the next line.
            jTfdDataEntrega.setText(Utils.formatoDataSimples.format(orcRetorno.getEntDtHr()));
            jTfdHoraEntrega.setText(Utils.formatoHora.format(orcRetorno.getEntDtHr()));
            // Shown as the client code, then " - ", then the client name.
            jTfdClienteNome.setText(orcRetorno.getCdCli() + " - " + orcRetorno.getRzCli());
            jTfdNrPedido.setText(String.valueOf(orcamento.getCdOrc()));
            jTfdValor.setText(Utils.formatoNR.format(orcamento.getVlrTot()));

            jTfdDataHoraRetorno.setText(Utils.formatoDataHora.format(orcRetorno.getDthrRetorno()));
            jTfdDataHoraSaida.setText(Utils.formatoDataHora.format(orcRetorno.getDthrSaida()));
            jTfdEntregador.setText(orcRetorno.getEntregador());
            jTfdMotivoRetorno.setText(orcRetorno.getDsRetorno());
            jTxaObservacaoRetorno.setText(orcRetorno.getObsRetorno());

            orcRetorno.getCdSaidaRetorno();
            jTfdClienteSexo.setText(orcRetorno.getSexo());
            jTfdClienteIdade.setText(String.valueOf(orcRetorno.getIdade()));

            // Cleared first so a client with a null phone collection shows an empty table rather
            // than an earlier client's phones.
            jTblTelefone.setModel(new DefaultTableModel());
            if (orcRetorno.getClienteTelefoneCollection() != null) {
                // The collection is copied into a new ArrayList before being wrapped in the
                // TableTelefone model.
                jTblTelefone.setModel(new TableTelefone(new ArrayList(orcRetorno.getClienteTelefoneCollection())));
            }

            // Return reasons are reloaded from the server on every call, and the first one is
            // preselected so doDevolucao gets a reason without the user choosing one.
            List listaMotivoDevolucao = RegistryGlobal.getServerLogistica().getMotivoDevolucao();
            if (!listaMotivoDevolucao.isEmpty()) {
                jCBxMotivoDevolucao.setModel(new ComboMotivoDevolucao(listaMotivoDevolucao));
                jCBxMotivoDevolucao.setSelectedIndex(0);
            } else {
                // With no active reasons the user is warned and the dialog stays open, and the
                // combo keeps the model it already had.
                UtilMessage.owner(this).ShowMessage("Não há \"Motivos de Devolução\" ativos na base de dados.\n(Televendas Gerenciamento -> Gerenciamento -> Tipos e Motivos -> Motivos de Devolução)");
            }
        } catch (RetornoException ex) {
            // The load failure is shown to the user and the dialog closes with RET_CANCEL, so the
            // caller can tell nothing was loaded.
            UtilMessage.owner(this).ShowMessage(ex);
            doClose(RET_CANCEL);
        }
    }

    private void moveToEtapa() {
        // The branch follows the selected radio button, which isNovaEntrega reads by its label
        // text.
        if (isNovaEntrega()) {
            moveToNovaEntrega();
        } else {
            moveToDevolucao();
        }
    }

    private void moveToDevolucao() {
        // A return needs a non-blank note; whitespace alone counts as blank because the text is
        // trimmed before the check.
        if (!jTxaObservacaoDevolucao.getText().trim().equals("")) {
            // Uses the logged-in session user when one exists; otherwise it asks for credentials.
            if ((RegistryGlobal.getAcessoSistema() != null) && (RegistryGlobal.getAcessoSistema().getUsuario() != null)) {
                doDevolucao(RegistryGlobal.getAcessoSistema().getUsuario());
            } else {
                // The login dialog has no parent and is modal, so setVisible blocks here until it
                // closes. Only status 1 continues; any other status abandons the return without a
                // message.
                FrmValidaUsuarioSenha validaUser = new FrmValidaUsuarioSenha(null, true);
                validaUser.setVisible(true);
                if (validaUser.getReturnStatus() == 1) {
                    doDevolucao(validaUser.getUsuario());
                }
            }
        } else {
            UtilMessage.owner(this).ShowMessage("Observacao sobre a devolucao nao informado\ninforme e tente novamente");
        }
    }

    private void doDevolucao(Usuario usr) {
        // The return record combines the chosen reason, the order code, an exit wrapper built from
        // the return record's exit code, and the note text as typed (untrimmed).
        OrcDev orcDev = new OrcDev();
        // The cast assumes the combo holds MotivoDevolucao items, which ComboMotivoDevolucao
        // supplies from the server list.
        orcDev.setMotivoDevolucao((MotivoDevolucao) jCBxMotivoDevolucao.getSelectedItem());
        orcDev.setCdOrcDev(orcRetorno.getCdOrc());

        SaidaOrc saidaOrc = new SaidaOrc();
        saidaOrc.setCdSaida(new Saida(orcRetorno.getCdSaidaRetorno()));
        orcDev.setSaidaOrc(saidaOrc);
        orcDev.setDsObservacao(jTxaObservacaoDevolucao.getText());

        // Sends the branch code, the return record, the approving user and the order code to the
        // server, which reports the outcome through a ResultadoEM.
        ResultadoEM ReturnResultadoEM = RegistryGlobal.getServerLogistica().OrcEnviaDevolucao(RegistryGlobal.getCdFilial(), orcDev, usr, orcRetorno.getCdOrc());
        if (ReturnResultadoEM.getSucesso()) {
            // On success the order moves from the return table to the devolution table, and the
            // devolution table is re-sorted by delivery date-time.
            RegistryTableOrcamento.getTableDevolucao().add(orcamento);
            RegistryTableOrcamento.getTableDevolucao().orderDthrEntrega();
            RegistryTableOrcamento.getTableRetorno().remove(orcamento);
            UtilMessage.owner(this).ShowMessage("Devolucao registrada com sucesso");
            // Closing with RET_OK happens only after the shared tables are updated, so the caller
            // sees them already changed.
            doClose(RET_OK);
        } else {
            // On failure the server's code and message are shown and the dialog stays open, so the
            // user can correct the input and press F2 again.
            UtilMessage.owner(this).ShowMessage(ReturnResultadoEM.getCode(), ReturnResultadoEM.getMensagem());
        }
    }

    private void moveToNovaEntrega() {
        // Unlike a return, a new delivery has no pre-check here; a blank or malformed date or time
        // is caught when doNovaEntrega parses it.
        if ((RegistryGlobal.getAcessoSistema() != null) && (RegistryGlobal.getAcessoSistema().getUsuario() != null)) {
            doNovaEntrega(RegistryGlobal.getAcessoSistema().getUsuario());
        } else {
            FrmValidaUsuarioSenha validaUser = new FrmValidaUsuarioSenha(null, true);
            validaUser.setVisible(true);
            // Status 1 from the login dialog continues with the validated user; any other status
            // drops the operation without a message.
            if (validaUser.getReturnStatus() == 1) {
                doNovaEntrega(validaUser.getUsuario());
            }
        }
    }

    /**
     * Finds the button whose model is the group's current selection and compares its label with
     * "Nova entrega". Renaming the first radio button's text would make this always false and send
     * F2 down the return path. With no selection it also returns false.
     */
    private boolean isNovaEntrega() {
        // Retorna verdadeiro caso a operacao seja nova entrega
        // e falso caso a opercao efetuada seja uma devolucao
        boolean ret = false;
        for (Enumeration<AbstractButton> buttons = jBtnGrpOperacao.getElements(); buttons.hasMoreElements();) {
            AbstractButton button = buttons.nextElement();
            if (button.getModel() == jBtnGrpOperacao.getSelection()) {
                ret = button.getText().equals("Nova entrega");
                break;
            }
        }
        return ret;
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        // F2 handling is delegated to execComando.
        execComando(e);
    }

    public void keyReleased(KeyEvent e) {
    }

    private void habilitarCampos() {
        // Example: with "Devolucao" selected this is false, so the date and time fields are
        // disabled and read-only, while the notes area and reason combo are enabled; selecting
        // "Nova entrega" reverses all of it.
        boolean EnableCamposNovaEntrega = isNovaEntrega();
        jFtfData.setEnabled(EnableCamposNovaEntrega);
        jFtfData.setEditable(EnableCamposNovaEntrega);
        jFtfHora.setEnabled(EnableCamposNovaEntrega);
        jFtfHora.setEditable(EnableCamposNovaEntrega);

        jTxaObservacaoDevolucao.setEnabled(!EnableCamposNovaEntrega);
        jTxaObservacaoDevolucao.setEditable(!EnableCamposNovaEntrega);
        // The combo is only enabled or disabled here, with no editable flag, so the user can pick
        // from the list but never type a reason.
        jCBxMotivoDevolucao.setEnabled(!EnableCamposNovaEntrega);
    }

    private void doNovaEntrega(Usuario usr) {
        try {
            // Strict parsing rejects out-of-range parts, such as day 32 or hour 25, instead of
            // rolling them into a later date. Leniency is turned back on for the other users of
            // this shared formatter.
            Utils.formatoDataHora.setLenient(false);
            // A masked field left empty gives text that cannot be parsed, so it ends in the
            // ParseException handler below.
            Date EntNovaDtHr = Utils.formatoDataHora.parse(jFtfData.getText() + " " + jFtfHora.getText());
            Utils.formatoDataHora.setLenient(true);

            OrcamentoTelevendas orcamentoTelevendas = this.orcamento.getOrcamentoTelevendas();
            // The new date-time must not be earlier than the planned delivery date-time on the
            // televendas record; an equal value passes because only before() is rejected.
            if (EntNovaDtHr.before(orcamentoTelevendas.getEntDthr())) {
                UtilMessage.owner(this).ShowMessage("Data tem que ser superior a data prevista da entrega" + Utils.formatoDataHora.format(orcamentoTelevendas.getEntDthr()));
                return;
            }

            // Sends the branch code, order code, new date-time and approving user to the server.
            ResultadoEM ReturnResultadoEM = RegistryGlobal.getServerLogistica().OrcEnviaNovaEntrega(RegistryGlobal.getCdFilial(), this.orcamento.getCdOrc(), EntNovaDtHr, usr);
            if (ReturnResultadoEM.getSucesso()) {
                // On success the order moves from the return table to the checked table, which is
                // re-sorted by delivery date-time, and the dialog closes with RET_OK.
                RegistryTableOrcamento.getTableConferido().add(this.orcamento);
                RegistryTableOrcamento.getTableConferido().orderDthrEntrega();
                RegistryTableOrcamento.getTableRetorno().remove(this.orcamento);
                UtilMessage.owner(this).ShowMessage("Nova Entrega registrada com sucesso");
                doClose(RET_OK);
            } else {
                // On failure the server's code and message are shown and the dialog stays open for
                // another attempt.
                UtilMessage.owner(this).ShowMessage(ReturnResultadoEM.getCode(), ReturnResultadoEM.getMensagem());
            }
        } catch (ParseException ex) {
            // Parse failures are wrapped in a RetornoException with a fixed message plus the
            // cause, and the dialog stays open so the date can be corrected.
            UtilMessage.owner(this).ShowMessage(new RetornoException("Nao foi possivel validar data da nova entrega", ex));
        }
    }
}
