/*
 * Shows a modal dialog where the user types an authorization number and its creation date, then
 * sends them as a sale transaction to a remote service. The constructors build the widgets and
 * pre-fill today's date. The send button reads the session token and URL and the branch's tax
 * identifier, then runs the request through a WaitTask. The returned JSON, and the optional item
 * handed to the first constructor, go to a new FrmPBMFuncionalCard dialog. A label opens the
 * external authorization site in the system browser for users who have no number yet.
 */
package br.zenrotec.core.forms;

import br.com.belrelia.comunicador.pbm.ConcentradorRequest;
import br.com.belrelia.comunicador.pbm.model.SaleTransactionFuncionalCard;
import br.zenrotec.core.forms.util.UserSessionSingleton;
import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.OrcamentoItem;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.text.MaskFormatter;

import org.json.JSONObject;

/**
 * Application-modal dialog: while it is visible, input to the application's other windows is
 * blocked, and the opener's setVisible call does not return until it is disposed.
 */
public class FrmPBMFuncionalCardAutorizacao extends javax.swing.JDialog {

    /**
     * Item passed by the first constructor. It stays null with the second constructor, and that
     * null is what picks which FrmPBMFuncionalCard constructor the send handler uses.
     */
    private OrcamentoItem itemSemPbm;
    private ConcentradorRequest req;
    /**
     * Raw JSON text returned by the transaction request, kept so it can be handed to the next
     * dialog.
     */
    private String jsonProdutos;

    public FrmPBMFuncionalCardAutorizacao(Window parent, OrcamentoItem item) throws ParseException {
        super(parent, ModalityType.APPLICATION_MODAL);
        // initComponents must run before carregaDados, because carregaDados writes to
        // formattedDateField, which is still null until initComponents creates it.
        initComponents();
        carregaDados();
        // Assigned after the widgets are set up; nothing before this point reads it.
        itemSemPbm = item;
        
    }

    public FrmPBMFuncionalCardAutorizacao(Window parent) throws ParseException {
        super(parent, ModalityType.APPLICATION_MODAL);
        initComponents();
        carregaDados();
    }

    /**
     * Pre-fills the date field with the current day as day/month/four-digit-year, the same layout
     * that Utils.formatoDataSimples later parses on send. The ParseException can only come from
     * building the MaskFormatter, and it reaches the caller through both constructors.
     */
    private void carregaDados() throws ParseException {
        Date dataAtual = new Date();
        SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
        formattedDateField.setText(formatoData.format(dataAtual));
        // The mask is installed only when the field is still empty after being filled with the
        // formatted date.
        if (formattedDateField.getText().isEmpty()) {
            MaskFormatter maskFormatter = new MaskFormatter("##/##/####");
            maskFormatter.install(formattedDateField);
        }
        setTitle("Gestão - Autorização Funcional Card");
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        lebalNumAutorizacao = new JLabel();
        txtNumAutorizacao = new JTextField();
        labelDataCriacao = new JLabel();
        formattedDateField = new JFormattedTextField();
        jLabellinkFuncionalCard = new JLabel();
        linkFuncionalCard = new JLabel();
        btnEnviar = new JButton();
        btnCancelar = new JButton();

        // Closing the window disposes it, the same as the cancel button, so nothing is sent.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        lebalNumAutorizacao.setText("N\u00b0 Autorização:");

        txtNumAutorizacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNumAutorizacaoActionPerformed(evt);
            }
        });

        labelDataCriacao.setText("Data de criação:");

        formattedDateField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                formattedDateFieldActionPerformed(evt);
            }
        });
        formattedDateField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formattedDateFieldKeyPressed(evt);
            }
        });

        // The dialog's widgets and listeners appear to be generated by a form designer, so layout
        // changes are best made there and not by hand.
        jLabellinkFuncionalCard.setText("Caso não possua possua n\u00b0 de Autorização, acesse:");

        linkFuncionalCard.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        // A JLabel renders this anchor as styled text only and does not follow the link; opening
        // it is done by the mouse listener below.
        linkFuncionalCard.setText("<html><a href=\"http://www.funcionalcard.com.br/autorizadorweb/geral/login.aspx\">http://www.funcionalcard.com.br/autorizadorweb/geral/login.aspx</a></html>");
        linkFuncionalCard.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                linkFuncionalCardMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                linkFuncionalCardMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                linkFuncionalCardMouseExited(evt);
            }
        });

        btnEnviar.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        btnEnviar.setText("Enviar");
        btnEnviar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEnviarActionPerformed(evt);
            }
        });
        btnEnviar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnEnviarKeyPressed(evt);
            }
        });

        btnCancelar.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontal layout: the link row spans the width, the two label and field rows stay at
        // fixed widths, and both buttons are right-aligned with fixed gaps.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabellinkFuncionalCard)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(linkFuncionalCard, GroupLayout.DEFAULT_SIZE, 378, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(labelDataCriacao, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(formattedDateField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(lebalNumAutorizacao, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtNumAutorizacao, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnEnviar, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addGap(26, 26, 26)
                .addComponent(btnCancelar, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addGap(26, 26, 26))
        );
        // Vertical layout: the three rows are stacked with standard gaps, and a stretchable gap of
        // at least 32 pixels pushes the buttons to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lebalNumAutorizacao, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNumAutorizacao, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(labelDataCriacao, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(formattedDateField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(linkFuncionalCard, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabellinkFuncionalCard, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancelar, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnEnviar, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }

    private void txtNumAutorizacaoActionPerformed(ActionEvent evt) {

    }

    private void formattedDateFieldActionPerformed(ActionEvent evt) {
        
    }

    private void formattedDateFieldKeyPressed(KeyEvent evt) {
        
    }

    /**
     * Opens the authorization site in the default browser; I/O or URI errors are only printed to
     * the console and the dialog stays open.
     */
    private void linkFuncionalCardMouseClicked(MouseEvent evt) {
        try {
            Desktop.getDesktop().browse(new URI("http://www.funcionalcard.com.br/autorizadorweb/geral/login.aspx"));
        } catch (IOException | URISyntaxException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hover feedback: a hand cursor plus the anchor markup, so the text looks like a link while
     * the pointer is over it.
     */
    private void linkFuncionalCardMouseEntered(MouseEvent evt) {
        linkFuncionalCard.setCursor(new Cursor(Cursor.HAND_CURSOR));
        linkFuncionalCard
                .setText("<html><a href=''>http://www.funcionalcard.com.br/autorizadorweb/geral/login.aspx</a></html>");
    }

    /**
     * Puts back plain text without HTML markup when the pointer leaves.
     */
    private void linkFuncionalCardMouseExited(MouseEvent evt) {
        linkFuncionalCard.setText("http://www.funcionalcard.com.br/autorizadorweb/geral/login.aspx");
    }

    /**
     * Send handler. Parses the session token, checks the form input, builds the transaction, runs
     * the request, and then replaces this dialog with the product dialog. Failures at each stage
     * end in a message box: a bad date gives the date message, a failed request or next dialog
     * gives the products message, and anything else gives the general review message.
     */
    private void btnEnviarActionPerformed(ActionEvent evt) {
        try {
            UserSessionSingleton sessao = UserSessionSingleton.getInstance();
            String token = sessao.token;
            String url = sessao.url;
            
            // The session token is held as JSON text; a malformed value or a missing "token" key
            // throws here and is reported by the outer catch.
            JSONObject jsonObject = new JSONObject(token);
            String stringToken = jsonObject.getString("token");
        
            SaleTransactionFuncionalCard sales = new SaleTransactionFuncionalCard();
            // These locals, together with stringToken, url and sales, are captured by the
            // anonymous WaitTask below, so they must stay effectively final.
            ConcentradorRequest req = new ConcentradorRequest();
            
            String dataAutorizacao = formattedDateField.getText();
            String nAutorizaco = txtNumAutorizacao.getText();
            
            // Only a non-empty authorization number lets the request go ahead; an empty one falls
            // to the review message without any network call.
            if(dataAutorizacao != null && !nAutorizaco.isEmpty() ) {
                try {
                    // A date that does not match Utils.formatoDataSimples throws ParseException,
                    // which the matching catch turns into the date message.
                    Date dataCriacao = Utils.formatoDataSimples.parse(dataAutorizacao);
                    // T and Z are quoted literals, so the date is written in the default time zone
                    // with the letter Z appended, not converted to UTC.
                    SimpleDateFormat formatoPBM = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    int cdEmpresa = RegistryGlobal.getCdFilial();
                    
                    // Keeps only letters and digits of the branch's tax identifier, so dots,
                    // slashes and hyphens of the formatted number are dropped. A failing lookup
                    // here is not a ParseException, so it falls to the outer catch.
                    String cnpjFilial = RegistryGlobal.getServer().getCnpjFilial(cdEmpresa).getCnpj().replaceAll("[^a-zA-Z0-9]", "");
                    
                    System.out.println("CONSULTA CNPJ " + cnpjFilial);
                    
                    sales.setAuthorizationID(nAutorizaco);
                    sales.setCreatedAt(formatoPBM.format(dataCriacao));
                    sales.setStoreCode(cnpjFilial);
                    
                    try {
                        // The request goes through a WaitTask tied to this dialog; start() begins
                        // it and get() supplies the String returned by processarTarefa.
                        WaitTask<String> pbmTaskFuncionalCard = new WaitTask<String>(this) {
                            protected String processarTarefa() throws Exception {
                                return req.salesTransactionFuncional(stringToken, url, sales);
                            }
                        };
                        pbmTaskFuncionalCard.start();
                        jsonProdutos = pbmTaskFuncionalCard.get();
                        // This dialog is disposed before the next one opens, and is still passed
                        // as its owner.
                        this.dispose();
                        // Without an item, the product dialog gets only the JSON; with one, the
                        // item goes along too.
                        if(itemSemPbm == null) {
                            FrmPBMFuncionalCard frm2 = new FrmPBMFuncionalCard(this, jsonProdutos);

                            frm2.setLocationRelativeTo(null);
                            frm2.setVisible(true);
                        } else {
                            FrmPBMFuncionalCard frm2 = new FrmPBMFuncionalCard(this, jsonProdutos, itemSemPbm);
                            System.out.println("item sem pbm no autorizacao " + itemSemPbm);
                            frm2.setLocationRelativeTo(null);
                            frm2.setVisible(true);
                        }
                        
                    }catch(Exception e) {

                        UtilMessage.owner(this).ShowMessage("Não foi possível carregar os produtos sem PBM.");
                    }
                }catch(ParseException e) {
                    UtilMessage.owner(this).ShowMessage("Data de autorização não encontrada.");
                }
            }else {
                UtilMessage.owner(this).ShowMessage("Erro ao encontrar autorização. Revise os dados e tente novamente.");
            }
        }catch(Exception e) {
            UtilMessage.owner(this).ShowMessage("Erro ao encontrar autorização. Revise os dados e tente novamente.");
        }
    }

    private void btnEnviarKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            
            
        }
    }

    /**
     * Closes without sending anything; jsonProdutos stays unset.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        this.dispose();
        
    }

    /**
     * Widget fields are created in initComponents; the constructors and handlers assume it has
     * already run.
     */
    private JButton btnCancelar;
    private JButton btnEnviar;
    private JFormattedTextField formattedDateField;
    private JLabel jLabellinkFuncionalCard;
    private JLabel labelDataCriacao;
    private JLabel lebalNumAutorizacao;
    private JLabel linkFuncionalCard;
    private JTextField txtNumAutorizacao;
}
