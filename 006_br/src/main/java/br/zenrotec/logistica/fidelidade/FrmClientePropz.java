/*
 * Modal dialog that looks up a customer in the loyalty program by CPF/CNPJ, shows or takes the
 * mobile phone, and registers or updates the record through propzApi. Leaving the document field,
 * or pressing Enter there to move focus to the phone field, runs findCustomer, which sets
 * customer, the phone field and the card label. F2 or Enter in the phone field runs confirm, which
 * saves only when no record is loaded or the phone changed, and may send an SMS. ESC clears
 * customer. Because the dialog is modal, the caller regains control once it hides and reads the
 * outcome from getCustomer.
 */
package br.zenrotec.logistica.fidelidade;

import br.com.belrelia.propz.api.PropzApi;
import br.com.belrelia.propz.api.model.Customer;
import br.com.belrelia.propz.api.model.Sms;
import br.com.belrelia.propz.api.utils.Strings;
import br.zenrotec.core.util.CNP;
import br.zenrotec.core.util.FieldCpfCnpj;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

public class FrmClientePropz extends javax.swing.JDialog {

    /**
     * Logger for API and SMS failures that are reported without stopping the dialog.
     */
    private static final Logger log = Logger.getLogger(FrmClientePropz.class.getSimpleName());

    /**
     * Loyalty-program client used for lookup, save and SMS; it also supplies the program name
     * shown in the title.
     */
    private PropzApi propzApi;
    /**
     * Record loaded by findCustomer or returned by saveCustomer; null means no record, and confirm
     * treats that as "register new".
     */
    private Customer customer;
    /**
     * Optional registration ids (store, employee, POS) copied into new customers; may be null.
     */
    private Map<String, String> customValues;

    /**
     * Components must exist before the title, label and shortcuts are set, so initComponents runs
     * first.
     */
    public FrmClientePropz(java.awt.Window parent, PropzApi propzApi, Map<String, String> customValues) {
        super(parent);

        this.propzApi = propzApi;
        this.customValues = customValues;

        initComponents();

        setTitle(propzApi.getNomePrograma());
        labelNomePrograma.setText(propzApi.getNomePrograma());

        setLocationRelativeTo(parent);
        createShortcuts();

        // Clears the design-time card text from initComponents so the label appears only after a
        // lookup finds credit.
        labelCartao.setText("");
    }

    /**
     * Binds ESC and F2 on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they work
     * whichever field has focus.
     */
    private void createShortcuts() {
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "confirm");

        ActionMap actionMap = getRootPane().getActionMap();
        actionMap.put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                cancel();
            }
        });
        actionMap.put("confirm", new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                try {
                    // A TimeoutException from saving becomes an error dialog telling the operator
                    // to proceed without the discount; the dialog stays open.
                    confirm();
                } catch (TimeoutException ex) {
                    JOptionPane.showMessageDialog(FrmClientePropz.this,
                            "Cliente Premium indisponível no momento, prossiga com a venda sem adesão ao desconto do cliente premium.",
                            "Atenção",
                            0);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        telefoneField = new javax.swing.JFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        cpfCnpjField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        labelNomePrograma = new javax.swing.JLabel();
        labelCartao = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Placeholder title; the constructor replaces it with the program name.
        setTitle("Fidelidade ?");
        // Modality makes setVisible(true) block the caller until cancel or confirm hides the
        // dialog.
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        try {
        // The mask keeps literal characters such as brackets and the dash in the text, which is
        // why readers of this field pass it through Strings.onlyNumbers.
        telefoneField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("(##) #####-####")));
        } catch (java.text.ParseException ex) {
        ex.printStackTrace();
        }
        telefoneField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        telefoneField.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        telefoneField.setName("telefoneField"); // NOI18N
        telefoneField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                telefoneFieldKeyReleased(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabel1.setLabelFor(cpfCnpjField);
        jLabel1.setText("Informe o CPF/CNPJ");
        jLabel1.setAlignmentY(0.0F);

        // FieldCpfCnpj is installed as the document, so it governs what text this field accepts.
        cpfCnpjField.setDocument(new FieldCpfCnpj());
        cpfCnpjField.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        cpfCnpjField.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        cpfCnpjField.setName("cpfCnpjField"); // NOI18N
        // Losing focus triggers the customer lookup, including when Enter moves focus to the phone
        // field.
        cpfCnpjField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cpfCnpjFieldFocusLost(evt);
            }
        });
        cpfCnpjField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                cpfCnpjFieldKeyReleased(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabel2.setLabelFor(telefoneField);
        jLabel2.setText("Informe o Telefone");

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel3.setText("[  F2 - Confirma  ]");

        jLabel4.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel4.setText("[  ESC - Cancela  ]");

        progressBar.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Colours the bar with the UI's progress-bar background, so the painted string is what
        // carries the status.
        progressBar.setForeground(UIManager.getDefaults().getColor("ProgressBar.background"));
        progressBar.setToolTipText("");
        progressBar.setBorderPainted(false);
        progressBar.setFocusable(false);
        // Status text shown in the bar; findCustomer and confirm overwrite it as each step runs.
        progressBar.setString("Informe o CPF/CNPJ");
        progressBar.setStringPainted(true);

        labelNomePrograma.setFont(new java.awt.Font("Tahoma", 1, 20)); // NOI18N
        labelNomePrograma.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelNomePrograma.setText("Nome do Programa de Fidelidade");
        labelNomePrograma.setAlignmentY(0.0F);

        labelCartao.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        labelCartao.setForeground(new java.awt.Color(255, 0, 51));
        labelCartao.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Design-time text only; the constructor clears it.
        labelCartao.setText("POSSUI CARTÃO PRÉ-APROVADO");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Document and phone fields sit side by side at 200 pixels each, under the program name
        // and above the status bar and the shortcut hints.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(labelNomePrograma, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(progressBar, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                                                layout.createSequentialGroup()
                                                        .addGroup(layout.createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(jLabel1)
                                                                .addComponent(cpfCnpjField,
                                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                        200,
                                                                        javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addPreferredGap(
                                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED,
                                                                15,
                                                                Short.MAX_VALUE)
                                                        .addGroup(layout
                                                                .createParallelGroup(
                                                                        javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addComponent(jLabel2)
                                                                .addComponent(telefoneField,
                                                                        javax.swing.GroupLayout.PREFERRED_SIZE, 200,
                                                                        javax.swing.GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout
                                                .createSequentialGroup()
                                                .addComponent(jLabel4)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(labelCartao,
                                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                                        javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jLabel3)))
                                .addContainerGap()));
        // Rows from top: program name, the two labels, the two 32-pixel fields, the 23-pixel
        // status bar, then the shortcut hints with the card label between them.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(labelNomePrograma)
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel2))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(cpfCnpjField, javax.swing.GroupLayout.PREFERRED_SIZE, 32,
                                                javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(telefoneField, javax.swing.GroupLayout.PREFERRED_SIZE, 32,
                                                javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, 23,
                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel4)
                                        .addComponent(labelCartao))
                                .addContainerGap()));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Passing null makes findCustomer read the number from cpfCnpjField.
     */
    private void cpfCnpjFieldFocusLost(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_cpfCnpjFieldFocusLost
        findCustomer(null);
    }// GEN-LAST:event_cpfCnpjFieldFocusLost

    // <editor-fold defaultstate="collapsed" desc="Variables declaration - do not modify//GEN-BEGIN:variables">
    private javax.swing.JTextField cpfCnpjField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    /**
     * Empty unless the last lookup returned a record with hasCredit "1".
     */
    private javax.swing.JLabel labelCartao;
    private javax.swing.JLabel labelNomePrograma;
    /**
     * Status line for lookup and save progress.
     */
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JFormattedTextField telefoneField;
    // End of variables declaration//GEN-END:variables

    private void cpfCnpjFieldKeyReleased(KeyEvent evt) {
        // Enter here only checks the number and moves focus; the lookup itself runs from the
        // focus-lost handler that moving focus triggers.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            labelCartao.setText("");
            String cpfCnpj = Strings.onlyNumbers(cpfCnpjField.getText());

            // An empty field is ignored without a message, leaving focus where it is.
            if (Strings.isEmpty(cpfCnpj)) {
                return;
            }
            else if (!CNP.isValid(cpfCnpj)) {
                JOptionPane.showMessageDialog(this, "CPF/CNPJ inválido.", "Atenção", 2);

                return;
            }

            telefoneField.requestFocus();
        }

    }

    /**
     * Enter in the phone field checks the document number again and then confirms, since the
     * operator may have edited it after the lookup.
     */
    private void telefoneFieldKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                String cpfCnpj = Strings.onlyNumbers(cpfCnpjField.getText());

                if (Strings.isEmpty(cpfCnpj)) {
                    return;
                }
                else if (!CNP.isValid(cpfCnpj)) {
                    JOptionPane.showMessageDialog(this, "CPF/CNPJ inválido.", "Atenção", 2);

                    return;
                }

                confirm();
            } catch (TimeoutException ex) {
                Logger.getLogger(FrmClientePropz.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * When setCpfCnpj filled a valid number before the dialog was shown, focus starts on the phone
     * field.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        if (CNP.isValid(Strings.onlyNumbers(cpfCnpjField.getText()))) {
            telefoneField.requestFocus();
        }
    }

    /**
     * Runs the task in a SwingWorker with the progress bar indeterminate while it runs; an
     * exception puts its message in the bar, the log and a warning dialog, and the finally block
     * always stops the indeterminate animation.
     */
    private void doInBackground(Runnable event) {
        new SwingWorker<String, String>() {

            @Override
            protected String doInBackground() throws Exception {
                try {
                    progressBar.setIndeterminate(true);

                    event.run();
                } catch (Exception e) {
                    progressBar.setString(e.getMessage());

                    log.log(Level.WARNING, e.getMessage());
                    JOptionPane.showMessageDialog(
                            FrmClientePropz.this,
                            e.getMessage(),
                            "Atenção",
                            2);

                    return null;
                } finally {
                    progressBar.setIndeterminate(false);
                }

                return null;
            }
        }.execute();
    }

    /**
     * Exposes the field itself so callers can adjust it directly.
     */
    public JTextField getCpfCnpjField() {
        return cpfCnpjField;
    }

    public JFormattedTextField getTelefoneField() {
        return telefoneField;
    }

    /**
     * Sets the text through the field's FieldCpfCnpj document; no lookup runs until focus leaves
     * the field or findCustomer is called.
     */
    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpjField.setText(cpfCnpj);
    }

    public void setTelefone(String telefone) {
        this.telefoneField.setText(telefone);
    }

    /**
     * Phone from the loaded record, in the same form as the phone field after Strings.onlyNumbers,
     * so confirm can compare the two; it returns an empty string when there is no customer or no
     * mobile phone.
     */
    private String getTelefoneAtual() {
        String telefone = "";

        if ((customer != null) && (customer.getMobilePhone() != null)) {
            telefone = customer.getMobilePhone().getValue();

            if (Strings.isNonEmpty(telefone)) {
                // Removes the "+55" prefix that saveCustomer adds, before normalising.
                telefone = Strings.onlyNumbers(telefone.replace("+55", ""));
            }
        }

        return telefone;
    }

    /**
     * Clearing customer means a caller reading getCustomer after ESC sees no customer, even if a
     * lookup had found one.
     */
    private void cancel() {
        customer = null;

        setVisible(false);
    }

    /**
     * Validates the document number, decides whether a save is needed, and hides the dialog when
     * finished; only a TimeoutException from the save escapes to the caller.
     */
    private void confirm() throws TimeoutException {
        String cpfCnpj = Strings.onlyNumbers(cpfCnpjField.getText());

        if (Strings.isEmpty(cpfCnpj)) {
            JOptionPane.showMessageDialog(this, "Informe o CPF/CNPJ.", "Atenção", 2);

            return;
        }
        else if (!CNP.isValid(cpfCnpj)) {
            JOptionPane.showMessageDialog(this, "CPF/CNPJ inválido.", "Atenção", 2);

            return;
        }

        String telefoneAtual = getTelefoneAtual();
        String novoTelefone = Strings.onlyNumbers(telefoneField.getText());

        // Example: when findCustomer found nothing, customer is null and save is true whatever the
        // phone; with a record loaded, save depends only on Strings.diff over the field phone and
        // the stored one.
        boolean save = (customer == null) || (Strings.diff(novoTelefone, telefoneAtual));

        if (save) {
            try {
                // Checked before saveCustomer, which replaces customer with the saved record.
                boolean isNovo = customer == null;
                progressBar.setString((isNovo ? "Cadastrando" : "Atualizando") + " cliente no programa de fidelidade");

                // Other exceptions are logged inside saveCustomer and it returns normally, so this
                // path still shows the success text and hides the dialog.
                saveCustomer();

                progressBar.setString("Cliente " + (isNovo ? "cadastrado" : "atualizado") + " com sucesso no programa de fidelidade");

                setVisible(false);

            } catch (TimeoutException ex) {
                throw ex;
            }

        }
        else {
            // Nothing changed, so the loaded record is kept as it is and the dialog closes.
            setVisible(false);
        }
    }

    /**
     * Null after ESC, after a lookup that found nothing and was not confirmed, or before any
     * lookup.
     */
    public Customer getCustomer() {
        return customer;
    }

    /**
     * Public entry to the lookup with an explicit number; confirm and saveCustomer still read
     * cpfCnpjField, so they use this number only if the field holds it too.
     */
    public void encapsulaFindCustomer(String cpfcnpjCliente) {
        findCustomer(cpfcnpjCliente);
    }

    /**
     * Clears customer and the card label first, so an invalid number or a failed call leaves no
     * stale record, and confirm then registers a new one.
     */
    private void findCustomer(String cpfcnpjCliente) {
        this.customer = null;
        labelCartao.setText("");

        String cpfCnpj = "";
        // A non-empty argument wins; otherwise the number comes from the field.
        if (cpfcnpjCliente != null && !cpfcnpjCliente.isEmpty()) {
            cpfCnpj = Strings.onlyNumbers(cpfcnpjCliente);
        } else {
            cpfCnpj = Strings.onlyNumbers(cpfCnpjField.getText());
        }

        // Invalid numbers return silently with the status bar unchanged.
        if (!CNP.isValid(cpfCnpj)) {
            return;
        }

        progressBar.setString("Consultando cliente no programa de fidelidade");

        try {
            customer = propzApi.getCustomer(cpfCnpj);

            if (customer != null) {
                // Overwrites whatever the operator typed with the stored phone, so confirm sees no
                // change unless it is edited afterwards.
                telefoneField.setText(getTelefoneAtual());

                // A missing hasCredit counts as "0"; only the exact value "1" shows the card
                // label.
                String ahasCredit = customer.getHasCredit() != null
                        ? customer.getHasCredit().getValue()
                        : "0";

                labelCartao.setText(Strings.equals(ahasCredit, "1") ? "POSSUI CARTÃO PRÉ APROVADO" : "");
            }

            progressBar.setString(customer != null
                    ? "Cliente já cadastrado no programa de fidelidade"
                    : "Cliente não possui cadastro no programa de fidelidade");
        } catch (Exception ex) {
            progressBar.setString("Serviço fora do ar");
            ex.printStackTrace();
        }
    }

    /**
     * Registers a new customer or updates the phone of the loaded one, stores the record the API
     * returns in customer, then may send an SMS; a TimeoutException propagates, and any other
     * failure is logged and swallowed.
     */
    private void saveCustomer() throws TimeoutException {
        try {
            String cpfCnpj = Strings.onlyNumbers(cpfCnpjField.getText());
            String telefone = Strings.onlyNumbers(telefoneField.getText());

            // Example: field "(11) 98765-4321" normalised to "11987654321" is sent as
            // "+5511987654321"; an empty phone stays empty.
            if (Strings.isNonEmpty(telefone)) {
                telefone = "+55" + telefone;
            }

            // Only new customers get the id, origin "BALCAO", partner flag 1, registration ids and
            // registration date; an existing record keeps its own.
            if (customer == null) {
                customer = new Customer();
                customer.setCustomerIdValue(cpfCnpj);
                customer.setRegisteredInValue("BALCAO");

                customer.setRegisteredInPartnerProgramValue(1);

                // Each id is copied only when its key is present, so a missing key leaves that
                // property unset rather than null.
                if (customValues != null) {
                    if (customValues.containsKey("registrationStoreId")) {
                        customer.setRegistrationStoreIdValue(customValues.get("registrationStoreId"));
                    }
                    if (customValues.containsKey("registrationEmployeeId")) {
                        customer.setRegistrationEmployeeIdValue(customValues.get("registrationEmployeeId"));
                    }
                    if (customValues.containsKey("registrationPosId")) {
                        customer.setRegistrationPosIdValue(customValues.get("registrationPosId"));
                    }
                }

                customer.setRegistrationDateValue(new Date());
            }

            // The phone and SMS flag are set on both paths; an empty phone clears the stored
            // number and sets the flag to 0.
            customer.setMobilePhoneValue(telefone);
            customer.setSmsContactFlagValue(Strings.isEmpty(telefone)
                    ? 0
                    : 1);

            // The returned record replaces the local one, so the SMS below uses the values the API
            // holds.
            customer = propzApi.saveCustomer(customer);

            // The SMS goes out only with a phone and all three SMS settings non-empty; otherwise
            // the save alone completes.
            if (Strings.isNonEmpty(telefone) && Strings.isAllNonEmpty(
                    propzApi.getSmsSenderProfile(),
                    propzApi.getSmsCampaignUuid(),
                    propzApi.getSmsTemplateUuid())) {
                Sms sms = new Sms();
                sms.setCustomerId(customer.getCustomerId().getValue());

                if (customer.getFirstName() != null) {
                    sms.getCustomerProperties().setFirstName(customer.getFirstName().getValue());
                }
                if (customer.getRegistrationDate() != null) {
                    sms.getCustomerProperties().setRegistrationDate(customer.getRegistrationDate().getValue());
                }
                sms.getCustomerProperties().setMobilePhone(customer.getMobilePhone().getValue());
                if (customer.getHomeEmail() != null) {
                    sms.getCustomerProperties().setHomeEmail(customer.getHomeEmail().getValue());
                }

                // An SMS failure is logged as a warning and does not undo or fail the save.
                try {
                    propzApi.sendSms(sms);
                } catch (Exception ex) {
                    log.log(Level.WARNING, ex.getMessage());
                }
            }
        } catch (TimeoutException ex) {
            throw ex;
        } catch (Exception ex) {
            Logger.getLogger(FrmClientePropz.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
