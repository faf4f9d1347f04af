/*
 * Runs a modal Swing login dialog that checks a numeric user code and password through the
 * AuthService singleton, and treats the user as logged in once the AuthManager singleton reports
 * isAuthenticated(). The same window also handles a second-factor PIN step, first-time two-factor
 * enrolment through a QR window, a password reset using a code sent by email, and a password
 * change. Each flow shows or hides its own panel and then calls refatorarTamanhoDeTela to restore
 * the fixed window size. The flows share the text fields and the singletons. The PIN step comes
 * after valida, because only valida (directly or through the QR window's close) shows the PIN
 * panel.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.logistica.autenticacao.AuthManager;
import br.zenrotec.logistica.autenticacao.AuthService;
import br.zenrotec.logistica.autenticacao.objects.AuthResponse;
import br.zenrotec.logistica.autenticacao.objects.AuthTokenData;
import br.zenrotec.logistica.autenticacao.objects.ChangePasswordLoginRequest;
import br.zenrotec.logistica.autenticacao.objects.LoginRequest;
import br.zenrotec.logistica.autenticacao.objects.QRCodeData;
import br.zenrotec.logistica.autenticacao.objects.ResponseData;
import br.zenrotec.logistica.autenticacao.objects.TwoFACodeRequest;
import br.zenrotec.logistica.util.LengthFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A modal window for login. Key handling on the dialog itself goes through keyPressed below; the
 * other KeyListener methods are not declared in this class.
 */
public class TelaLoginGlobal extends WindowModal implements KeyListener {

    /**
     * Public fields that a caller can read from the dialog. Within this class, none of them is
     * changed after its initial value (0, BigDecimal.ZERO or false).
     */
    public int codVendAut = 0;
    public int codUsuAut = 0;
    public BigDecimal percDesc = BigDecimal.ZERO;
    public boolean liberaDesconto = false;
    public int tipoCargo = 0;

    private JButton jButtonAlterarSenha;
    private JButton jButtonCancelar;
    private JButton jButtonCancelarEntrarPin;
    private JButton jButtonCancelarNovaSenha;
    private JButton jButtonEntrar;
    private JButton jButtonEntrarPin;
    private JButton jButtonForgotPassword;
    private JButton jButtonRecuperarSenha;
    private JButton jButtonSalvarNovaSenha;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelLinxImage;
    private JPanel jPanelAlterarSenha;
    private JPanel jPanelButtonsLogin;
    private JPanel jPanelConfirmPinLogin;
    private JPanel jPanelForgotPassword;
    /**
     * Container for the password field, and for three nested panels inside it: jPanelAlterarSenha,
     * jPanelButtonsLogin and jPanelConfirmPinLogin. jPanelForgotPassword sits outside it, below it
     * in the content pane. Swapping which of these is visible is how the dialog switches between
     * flows.
     */
    private JPanel jPanelLogin;
    private JPanel jPanelUsuarioLoginGlobal;
    private JLabel jlblTitle1;
    private JLabel jlblTitle2;
    private JLabel jlblTitleLoginGlobal;
    private JPasswordField jtxtChangeSenha;
    private JPasswordField jtxtChangeSenhaConfirm;
    private JPasswordField jtxtNovaSenha;
    private JPasswordField jtxtNovaSenhaConfirmPin;
    private JTextField jtxtPinForgotPassword;
    private JTextField jtxtPinLogin;
    private JPasswordField jtxtSenha;
    private JTextField jtxtUsuario;

    /**
     * Turns Enter into "go to next field". Pressing Enter while the user field has focus moves
     * focus to the next focusable component in the traversal order. If no component in this window
     * has focus, getFocusOwner returns null and nothing happens.
     */
    @Override
    public void keyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            Component Focus = this.getFocusOwner();
            if (Focus != null) {
                Focus.transferFocus();
            }
        }
        // The Escape branch has no body, so Escape triggers no action from this handler.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {

        }
    }

    /**
     * A null parent and a user code of 0 leave the user field empty and editable.
     */
    public TelaLoginGlobal() {
        this(null, 0);
    }

    public TelaLoginGlobal(Window parent) {
        this(parent, 0);
    }

    /**
     * Forces a fixed size of 350x430 and centres the window on the screen. Every panel swap calls
     * this afterwards, so the window keeps this size instead of taking the size pack computed for
     * whichever panels are visible.
     */
    public void refatorarTamanhoDeTela() {
        this.setSize(350, 430);
        this.setLocationRelativeTo(null);
    }

    /**
     * A non-zero cod_usuario pre-fills the user field and locks it, so only the password has to be
     * typed.
     */
    public TelaLoginGlobal(Window parent, int cod_usuario) {
        super(parent, "");

        // Must run first: every field and panel used below is created inside initComponents, and
        // pack() there gives jLabelLinxImage the bounds that the image scaling further down reads.
        initComponents();
        // Both PIN fields and the user field get the same document filter. The user field
        // additionally rejects non-digit keystrokes in jtxtUsuarioKeyTyped.
        configurarCampoParaNumerosMaximoDigitacao(jtxtPinForgotPassword);
        configurarCampoParaNumerosMaximoDigitacao(jtxtPinLogin);
        configurarCampoParaNumerosMaximoDigitacao(jtxtUsuario);
        
        
        // As a modal dialog, a caller's setVisible(true) does not return until the dialog is
        // hidden or disposed. valida and loginForPin hide it only after AuthManager reports
        // authentication.
        super.setModal(true);
        super.ativarEnter();

        // getResource returns null for a missing resource, and new ImageIcon(null URL) then
        // throws. The empty catch lets construction continue without a window icon.
        try {
            setIconImage(new ImageIcon(getClass().getResource("/br/zenrotec/orcamento/client/resources/icones/itec.png")).getImage());
        } catch (Exception e) {
        }

        // Clears the placeholder text "jtxtSenha" that initComponents put into the password field.
        jtxtUsuario.setText("");
        jtxtSenha.setText("");
        jtxtUsuario.transferFocus();

        // Converts the code to its decimal text. For example, 42 becomes "42".
        if (cod_usuario != 0) {
            jtxtUsuario.setEnabled(false);
            jtxtUsuario.setText("" + cod_usuario);
        }

        // Starts in plain login mode: only the user field, the password field and the Entrar and
        // link buttons are visible.
        jPanelForgotPassword.setVisible(false);
        jPanelAlterarSenha.setVisible(false);
        jPanelConfirmPinLogin.setVisible(false);

        // Scales the logo to the label's current size. After pack() in initComponents, the layout
        // has set this to 104 wide by 70 high. This call is not inside a try block, so a missing
        // /logos/logo_linx.png throws out of the constructor, unlike the icon above.
        Image image = new ImageIcon(getClass().getResource("/logos/logo_linx.png"))
                .getImage()
                .getScaledInstance(jLabelLinxImage.getWidth(),
                        jLabelLinxImage.getHeight(),
                        java.awt.Image.SCALE_SMOOTH);
        ImageIcon imgLinx = new ImageIcon(image);

        jLabelLinxImage.setIcon(imgLinx);
        jLabelLinxImage.revalidate();
        jLabelLinxImage.repaint();

        // Applied last, so the fixed 350x430 size replaces the size pack() chose.
        refatorarTamanhoDeTela();
    }

    /**
     * Installs a new LengthFilter with a limit of 9 on the field's document. setDocumentFilter
     * replaces any filter already set, so only the most recent call counts for a field.
     */
    private void configurarCampoParaNumerosMaximoDigitacao(JTextField jTextFieldTratado) {
        // Crie uma instância do DocumentFilter personalizado com o limite desejado (ex: 9 caracteres).
        LengthFilter filter =  new LengthFilter(9);

        // Obtenha o AbstractDocument associado ao JTextField.
        // É por meio dele que os filtros podem ser aplicados.
        AbstractDocument doc = (AbstractDocument) jTextFieldTratado.getDocument();

        // "Injete" o filtro personalizado no documento.
        // A partir de agora, qualquer tentativa de alterar o texto será interceptada por este filtro.
        doc.setDocumentFilter(filter);
    }
    
    /**
     * Password login. It rejects an empty user or password, then sends a "password" grant request.
     * On success it looks at the first data element's two-factor status. "active" stores a
     * temporary token and switches to the PIN panel. "pending" starts QR enrolment. Any other
     * status saves the token. Only when AuthManager then reports authentication does the dialog
     * hide. Network and URI errors propagate to the button handlers, which log them.
     */
    private void valida() throws IOException, URISyntaxException {
        // The checks run in order and stop at the first failure with a message, so no request is
        // sent for an empty user or an empty password.
        if (jtxtUsuario.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Por favor informe um usuário válido.");
            return;
        }

        if (new String(jtxtSenha.getPassword()).equals("")) {
            JOptionPane.showMessageDialog(this, "Por favor informe sua senha.");
            return;
        }

        AuthService authService = AuthService.getInstance();

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUsername(new String(jtxtUsuario.getText()));
        loginRequest.setPassword(new String(jtxtSenha.getPassword()));
        loginRequest.setGrantType("password");

        // The code calls isSuccess() on the response directly, so sendAuthRequest must return a
        // non-null AuthResponse.
        AuthResponse authResponse = authService.sendAuthRequest(loginRequest);
        
                if (!authResponse.isSuccess()) {
                    JOptionPane.showMessageDialog(this, authResponse.getMessage(), "Erro de Autenticação", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // With an empty data list, no token is saved here. The flow goes straight to the
                // isAuthenticated check at the end, which then depends on whatever state
                // AuthManager already holds.
                if (!authResponse.getData().isEmpty()) {

                    // Only the first element is used; any further elements in the list are
                    // ignored.
                    AuthTokenData authTokenData = (AuthTokenData) authResponse.getData().get(0);

                    // Two-factor already enabled: the password step only yields a temporary token,
                    // and the PIN must be verified in loginForPin before the session counts as
                    // authenticated.
                    if (authTokenData != null && authTokenData.getTwo_fa_status().equals("active")) {

                        AuthManager.getInstance().setTokenTemporary(authTokenData.getAccess_token());

                        // Component.disable() is the deprecated form of setEnabled(false). Locking
                        // the user and password fields keeps the PIN step tied to the credentials
                        // just sent, until "Voltar" (jButtonCancelarEntrarPinActionPerformed)
                        // unlocks them.
                        jtxtUsuario.disable();
                        jtxtUsuario.repaint();
                        jtxtSenha.disable();
                        jtxtSenha.repaint();
                        jPanelButtonsLogin.setVisible(false);
                        jPanelConfirmPinLogin.setVisible(true);

                        refatorarTamanhoDeTela();

                        // Returns without the isAuthenticated check, so the dialog stays open
                        // waiting for the PIN.
                        return;
                    }

                    // Two-factor not yet set up: the access token from login is used to request
                    // enrolment, and the server answers with a QR code image.
                    if (authTokenData != null && authTokenData.getTwo_fa_status().equals("pending")) {

                        ResponseData responseData = authService.enable2fa(authTokenData.getAccess_token());

                        if (responseData != null && responseData.isSuccess()) {

                            // The first data element is cast to QRCodeData. The code does not
                            // check whether the list is empty.
                            QRCodeData qrCodeData = (QRCodeData) responseData.getData().get(0);

                            // Keeps the segment after the first comma of the qrcode string. For
                            // example, "prefix,payload" yields "payload". Only that segment is
                            // passed to the QR window.
                            String qrCodeBase64 = qrCodeData.getQrcode().split(",")[1];

                            TelaLoginGlobalQrCode telaLoginQrCode = new TelaLoginGlobalQrCode(this, qrCodeBase64);

                            // windowClosed fires when the QR window is disposed, not merely
                            // hidden. Only then does this dialog lock the credentials and show the
                            // PIN panel, the same screen state as the "active" branch, so the user
                            // can type the code from the authenticator.
                            telaLoginQrCode.addWindowListener(new WindowAdapter() {
                                @Override
                                public void windowClosed(WindowEvent evt) {
                                    jtxtUsuario.disable();
                                    jtxtUsuario.repaint();
                                    jtxtSenha.disable();
                                    jtxtSenha.repaint();
                                    jPanelButtonsLogin.setVisible(false);
                                    jPanelConfirmPinLogin.setVisible(true);

                                    refatorarTamanhoDeTela();
                                }
                            });

                            telaLoginQrCode.setVisible(true);

                            // Returns without checking authentication: login finishes only through
                            // the PIN panel after the QR window closes.
                            return;

                        } else if (responseData != null && !responseData.isSuccess()) {
                            // Shows the server's own message when enrolment was refused. Execution
                            // then continues to the isAuthenticated check without saving a token.
                            JOptionPane.showMessageDialog(this, responseData.getMessage());
                        } else {
                            JOptionPane.showMessageDialog(this, "Habilitação para autenticação em dois fatores falhou.", "Erro de Autenticação", JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        // This else belongs to the "pending" test, so it runs for any status other
                        // than "active" and "pending", and saves the returned token as the
                        // session.
                        AuthManager.getInstance().saveAuthToken(authTokenData);
                    }
                }

                // Hides the dialog but does not dispose it, so a modal caller resumes and can
                // still read this dialog's fields.
                if (AuthManager.getInstance().isAuthenticated()) {
                    this.setVisible(false);
                }
    }

    /**
     * Asks the server to start a password reset for the typed user code. Only the username is set
     * on the request. On success, the login panel is replaced by the reset panel, with the
     * new-password fields cleared of their placeholder text.
     */
    private void forgotPassword() throws IOException, URISyntaxException {

        if (jtxtUsuario.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Por favor informe um usuário válido.");
            return;
        }

        AuthService authService = AuthService.getInstance();

        LoginRequest forgotPasswordRequest = new LoginRequest();
        forgotPasswordRequest.setUsername(new String(jtxtUsuario.getText()));

        AuthResponse authResponse = authService.forgotPassword(forgotPasswordRequest);

        if (!authResponse.isSuccess()) {
            JOptionPane.showMessageDialog(this, authResponse.getMessage(), "Erro de Autenticação", JOptionPane.ERROR_MESSAGE);
            return;
        }

        jtxtNovaSenha.setText("");
        jtxtNovaSenhaConfirmPin.setText("");
        // Hiding jPanelLogin also hides every panel nested in it, including the buttons and the
        // PIN panel.
        jPanelLogin.setVisible(false);
        jPanelForgotPassword.setVisible(true);

        // The dialog appears after the panels have been swapped, so the reset form is already
        // visible behind it.
        JOptionPane.showMessageDialog(this, "Um código de acesso foi enviado para seu email. Esse código deve ser utilizado no formulário de recuperação de senha a seguir.");

        refatorarTamanhoDeTela();
    }

    /**
     * Completes the reset started by forgotPassword. The user code, the new password and the PIN
     * from the email go in one request. Each field is checked for emptiness in order (user, new
     * password, confirmation, PIN), and then the confirmation must match the new password.
     */
    private void saveForgotPassword() throws IOException, URISyntaxException {

        if (jtxtUsuario.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Por favor informe um usuário válido.");
            return;
        }

        if (new String(jtxtNovaSenha.getPassword()).equals("")) {
            JOptionPane.showMessageDialog(this, "Por favor informe uma senha válida.");
            return;
        }

        if (new String(jtxtNovaSenhaConfirmPin.getPassword()).equals("")) {
            JOptionPane.showMessageDialog(this, "Por favor informe a confirmação da nova senha.");
            return;
        }

        if (jtxtPinForgotPassword.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Por favor informe um Pin válido.");
            return;
        }

        // An exact, case-sensitive string comparison. For example, "Abc1" and "abc1" fail with the
        // mismatch message.
        if (!new String(jtxtNovaSenhaConfirmPin.getPassword()).equals(new String(jtxtNovaSenha.getPassword()))) {
            JOptionPane.showMessageDialog(this, "Confirmação de senha inválida.");
            return;
        }

        AuthService authService = AuthService.getInstance();

        // A LoginRequest is reused for the reset. The username, new_password and pin fields are
        // set; password and grant type are not set here.
        LoginRequest saveForgotPasswordRequest = new LoginRequest();
        saveForgotPasswordRequest.setUsername(new String(jtxtUsuario.getText()));
        saveForgotPasswordRequest.setNew_password(new String(jtxtNovaSenha.getPassword()));
        saveForgotPasswordRequest.setPin(new String(jtxtPinForgotPassword.getText()));

        AuthResponse authResponse = authService.resetPassword(saveForgotPasswordRequest);

        if (!authResponse.isSuccess()) {
            // Long server messages are wrapped in HTML with a 400-pixel body, so JOptionPane
            // breaks lines, and each period followed by a whitespace character becomes a period
            // plus a line break. For example, "Senha curta. Use numeros." becomes "Senha
            // curta.<br>Use numeros.". A message of exactly 100 characters still shows as plain
            // text.
            JOptionPane.showMessageDialog(this, (authResponse.getMessage().length() > 100) ? "<html><body style='width: 400px;'>" + authResponse.getMessage().replaceAll("\\.\\s", ".<br>") + "</body></html>" : authResponse.getMessage(), "Recuperação de Senha", JOptionPane.ERROR_MESSAGE);
            return;
        }

        JOptionPane.showMessageDialog(this, "Senha Atualizada com Sucesso!");

        // Returns to login mode with every field cleared, so the user types the new password into
        // the normal login form.
        fecharForgotPasswrod();
    }

    /**
     * Changes the password of a user who knows the current one. The current password comes from
     * the main password field. The new value must be typed twice and match exactly. Each
     * empty-field check stops with a message before any request is sent.
     */
    private void updatePassword() throws IOException, URISyntaxException {

        if (jtxtUsuario.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Por favor informe um usuário válido.");
            return;
        }

        if (new String(jtxtSenha.getPassword()).equals("")) {
            JOptionPane.showMessageDialog(this, "Por favor informe uma senha válida.");
            return;
        }

        if (new String(jtxtChangeSenha.getPassword()).equals("")) {
            JOptionPane.showMessageDialog(this, "Por favor informe uma nova senha válida.");
            return;
        }

        if (new String(jtxtChangeSenhaConfirm.getPassword()).equals("")) {
            JOptionPane.showMessageDialog(this, "Por favor informe a confirmação da nova senha.");
            return;
        }

        if (!new String(jtxtChangeSenhaConfirm.getPassword()).equals(new String(jtxtChangeSenha.getPassword()))) {
            JOptionPane.showMessageDialog(this, "Confirmação da nova senha está inválida.");
            return;
        }

        AuthService authService = AuthService.getInstance();

        // The first request carries the credentials (user code and current password). The second
        // carries the current and new passwords. changePassword receives both.
        LoginRequest forgotPasswordRequest = new LoginRequest();
        forgotPasswordRequest.setUsername(new String(jtxtUsuario.getText()));
        forgotPasswordRequest.setPassword(new String(jtxtSenha.getPassword()));

        ChangePasswordLoginRequest saveForgotPasswordRequest = new ChangePasswordLoginRequest();
        saveForgotPasswordRequest.setCurrentPassword(new String(jtxtSenha.getPassword()));
        saveForgotPasswordRequest.setNewPassword(new String(jtxtChangeSenha.getPassword()));

        // On failure, the server message is shown with the title "Recuperação de Senha", without
        // the HTML wrapping used in saveForgotPassword.
        AuthResponse authResponse = authService.changePassword(forgotPasswordRequest, saveForgotPasswordRequest);

        if (!authResponse.isSuccess()) {
            JOptionPane.showMessageDialog(this, authResponse.getMessage(), "Recuperação de Senha", JOptionPane.ERROR_MESSAGE);
            return;
        }

        JOptionPane.showMessageDialog(this, "Senha Atualizada com Sucesso!");

        // On success, all fields are cleared and the dialog returns to the login buttons.
        fecharChangePasswrod();
    }

    /**
     * Clears every input field except jtxtPinLogin. This includes the user field, even when the
     * constructor locked it with a pre-filled code.
     */
    private void resetForm() {
        jtxtUsuario.setText("");
        jtxtSenha.setText("");
        jtxtNovaSenha.setText("");
        jtxtNovaSenhaConfirmPin.setText("");
        jtxtChangeSenha.setText("");
        jtxtChangeSenhaConfirm.setText("");
        jtxtPinForgotPassword.setText("");
    }

    /**
     * Leaves reset mode: restores the Entrar label, clears the form and swaps jPanelForgotPassword
     * back to jPanelLogin. It is used both by "Voltar" and after a successful reset.
     */
    private void fecharForgotPasswrod() {
        jButtonEntrar.setText("Entrar");
        jButtonEntrar.updateUI();
        resetForm();
        jPanelForgotPassword.setVisible(false);
        jPanelLogin.setVisible(true);

        refatorarTamanhoDeTela();
    }

    /**
     * Leaves change-password mode. It shows jPanelLogin and its buttons again and hides
     * jPanelAlterarSenha, which is the reverse of jButtonAlterarSenhaActionPerformed.
     */
    private void fecharChangePasswrod() {
        resetForm();
        jPanelLogin.setVisible(true);
        jPanelButtonsLogin.setVisible(true);
        jPanelAlterarSenha.setVisible(false);

        refatorarTamanhoDeTela();
    }

    /**
     * Second step of a two-factor login. It sends only the typed PIN; no token is passed from this
     * method. A refused PIN shows the server message and keeps the dialog open. A null response
     * falls through to the authentication check.
     */
    private void loginForPin() {

        if (jtxtPinLogin.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Por favor informe um PIN válido.");
            return;
        }

        TwoFACodeRequest pinVerification = new TwoFACodeRequest();
        pinVerification.setTwofaCode(jtxtPinLogin.getText());

        AuthService authService = AuthService.getInstance();

        ResponseData pinVerificationResponse = authService.verify2fa(pinVerification);

        // Only a non-null, unsuccessful response stops here.
        if (pinVerificationResponse != null && !pinVerificationResponse.isSuccess()) {
            JOptionPane.showMessageDialog(this, pinVerificationResponse.getMessage());
            return;
        }

        // The dialog closes only if AuthManager now reports an authenticated session. Unlike
        // valida, it is also disposed after being hidden.
        if (AuthManager.getInstance().isAuthenticated()) {
            this.setVisible(false);
            this.dispose();
        }
    }

    /**
     * Builds every component and the nested GroupLayouts. The password, change and confirmation
     * fields get the placeholder text "jtxtSenha", which the constructor or the matching
     * panel-opening handler clears. Ends with pack(), which sizes the components from these layout
     * constraints.
     */
    private void initComponents() {

        jPanelLogin = new JPanel();
        jLabel2 = new JLabel();
        jtxtSenha = new JPasswordField();
        jPanelAlterarSenha = new JPanel();
        jLabel4 = new JLabel();
        jtxtChangeSenha = new JPasswordField();
        jButtonSalvarNovaSenha = new JButton();
        jButtonCancelarNovaSenha = new JButton();
        jLabel5 = new JLabel();
        jtxtChangeSenhaConfirm = new JPasswordField();
        jPanelButtonsLogin = new JPanel();
        jButtonEntrar = new JButton();
        jButtonRecuperarSenha = new JButton();
        jButtonAlterarSenha = new JButton();
        jPanelConfirmPinLogin = new JPanel();
        jButtonEntrarPin = new JButton();
        jButtonCancelarEntrarPin = new JButton();
        jlblTitle2 = new JLabel();
        jtxtPinLogin = new JTextField();
        jPanelForgotPassword = new JPanel();
        jLabel3 = new JLabel();
        jtxtNovaSenha = new JPasswordField();
        jlblTitle1 = new JLabel();
        jButtonForgotPassword = new JButton();
        jButtonCancelar = new JButton();
        jLabel6 = new JLabel();
        jtxtNovaSenhaConfirmPin = new JPasswordField();
        jtxtPinForgotPassword = new JTextField();
        jPanelUsuarioLoginGlobal = new JPanel();
        jlblTitleLoginGlobal = new JLabel();
        jtxtUsuario = new JTextField();
        jLabelLinxImage = new JLabel();

        // Closing the window with the title-bar button disposes it, the same end state that
        // loginForPin reaches after a PIN login.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Televendas - Logistica");
        setBackground(new Color(255, 255, 255));
        setFont(new Font("Tahoma", 0, 12)); // NOI18N
        setResizable(false);

        jLabel2.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel2.setText("Senha");

        jtxtSenha.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jtxtSenha.setText("jtxtSenha");
        jtxtSenha.setBorder(BorderFactory.createEtchedBorder());

        jLabel4.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel4.setText("Nova Senha");

        jtxtChangeSenha.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jtxtChangeSenha.setText("jtxtSenha");
        jtxtChangeSenha.setBorder(BorderFactory.createEtchedBorder());
        jtxtChangeSenha.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jtxtChangeSenhaActionPerformed(evt);
            }
        });

        jButtonSalvarNovaSenha.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jButtonSalvarNovaSenha.setText("Salvar");
        jButtonSalvarNovaSenha.setActionCommand("Cancelar");
        jButtonSalvarNovaSenha.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonSalvarNovaSenhaActionPerformed(evt);
            }
        });

        jButtonCancelarNovaSenha.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jButtonCancelarNovaSenha.setText("Voltar");
        jButtonCancelarNovaSenha.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelarNovaSenhaActionPerformed(evt);
            }
        });
        jButtonCancelarNovaSenha.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jButtonCancelarNovaSenhaKeyPressed(evt);
            }
        });

        jLabel5.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel5.setText("Confirme Nova Senha");

        jtxtChangeSenhaConfirm.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jtxtChangeSenhaConfirm.setText("jtxtSenha");
        jtxtChangeSenhaConfirm.setBorder(BorderFactory.createEtchedBorder());

        // Stacks the two new-password fields (190 wide, 25 high) with the "Voltar" and "Salvar"
        // buttons in a row below them. The gap between the fields and the buttons can stretch
        // vertically.
        GroupLayout jPanelAlterarSenhaLayout = new GroupLayout(jPanelAlterarSenha);
        jPanelAlterarSenha.setLayout(jPanelAlterarSenhaLayout);
        jPanelAlterarSenhaLayout.setHorizontalGroup(
            jPanelAlterarSenhaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelAlterarSenhaLayout.createSequentialGroup()
                .add(69, 69, 69)
                .add(jPanelAlterarSenhaLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelAlterarSenhaLayout.createSequentialGroup()
                        .add(jPanelAlterarSenhaLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel4)
                            .add(jtxtChangeSenhaConfirm, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5)
                            .add(jtxtChangeSenha, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jPanelAlterarSenhaLayout.createSequentialGroup()
                        .add(jButtonCancelarNovaSenha)
                        .addPreferredGap(LayoutStyle.RELATED, 43, Short.MAX_VALUE)
                        .add(jButtonSalvarNovaSenha)
                        .add(65, 65, 65))))
        );
        jPanelAlterarSenhaLayout.setVerticalGroup(
            jPanelAlterarSenhaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelAlterarSenhaLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4)
                .add(2, 2, 2)
                .add(jtxtChangeSenha, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(jLabel5)
                .add(2, 2, 2)
                .add(jtxtChangeSenhaConfirm, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanelAlterarSenhaLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonCancelarNovaSenha)
                    .add(jButtonSalvarNovaSenha))
                )
        );

        // The main login button. A click runs jButtonEntrarActionPerformed, which shows
        // "Aguarde..." around the call to valida. Enter while the button has focus calls valida
        // directly through jButtonEntrarKeyPressed.
        jButtonEntrar.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jButtonEntrar.setText("Entrar");
        jButtonEntrar.setBorder(BorderFactory.createEtchedBorder());
        jButtonEntrar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonEntrarActionPerformed(evt);
            }
        });
        jButtonEntrar.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jButtonEntrarKeyPressed(evt);
            }
        });

        jButtonRecuperarSenha.setBackground(new Color(242, 242, 242));
        jButtonRecuperarSenha.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jButtonRecuperarSenha.setForeground(new Color(0, 51, 153));
        jButtonRecuperarSenha.setText("Esqueci minha senha");
        jButtonRecuperarSenha.setBorder(null);
        jButtonRecuperarSenha.setBorderPainted(false);
        jButtonRecuperarSenha.setContentAreaFilled(false);
        jButtonRecuperarSenha.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButtonRecuperarSenha.setFocusPainted(false);
        // Non-focusable, so Enter-driven focus moves skip this link-style button and it never
        // becomes the key-event target.
        jButtonRecuperarSenha.setFocusable(false);
        jButtonRecuperarSenha.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonRecuperarSenhaActionPerformed(evt);
            }
        });
        jButtonRecuperarSenha.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jButtonRecuperarSenhaKeyPressed(evt);
            }
        });

        jButtonAlterarSenha.setBackground(new Color(242, 242, 242));
        jButtonAlterarSenha.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jButtonAlterarSenha.setForeground(new Color(0, 51, 153));
        jButtonAlterarSenha.setText("Alterar senha");
        jButtonAlterarSenha.setBorder(null);
        jButtonAlterarSenha.setBorderPainted(false);
        jButtonAlterarSenha.setContentAreaFilled(false);
        jButtonAlterarSenha.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButtonAlterarSenha.setFocusPainted(false);
        jButtonAlterarSenha.setFocusable(false);
        jButtonAlterarSenha.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonAlterarSenhaActionPerformed(evt);
            }
        });
        jButtonAlterarSenha.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jButtonAlterarSenhaKeyPressed(evt);
            }
        });

        // Places Entrar (190x25) above a row with the two link buttons, "Esqueci minha senha" on
        // the left and "Alterar senha" on the right.
        GroupLayout jPanelButtonsLoginLayout = new GroupLayout(jPanelButtonsLogin);
        jPanelButtonsLogin.setLayout(jPanelButtonsLoginLayout);
        jPanelButtonsLoginLayout.setHorizontalGroup(
            jPanelButtonsLoginLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanelButtonsLoginLayout.createSequentialGroup()
                .add(14, 14, 14)
                .add(jButtonRecuperarSenha)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButtonAlterarSenha)
                .add(16, 16, 16))
            .add(GroupLayout.TRAILING, jPanelButtonsLoginLayout.createSequentialGroup()
                .addContainerGap(34, Short.MAX_VALUE)
                .add(jButtonEntrar, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                .add(32, 32, 32))
        );
        jPanelButtonsLoginLayout.setVerticalGroup(
            jPanelButtonsLoginLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanelButtonsLoginLayout.createSequentialGroup()
                .addContainerGap()
                .add(jButtonEntrar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(2, 2, 2)
                .add(jPanelButtonsLoginLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonRecuperarSenha, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(jButtonAlterarSenha, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                )
        );

        jButtonEntrarPin.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jButtonEntrarPin.setText("Entrar");
        jButtonEntrarPin.setActionCommand("Cancelar");
        jButtonEntrarPin.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonEntrarPinActionPerformed(evt);
            }
        });

        jButtonCancelarEntrarPin.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jButtonCancelarEntrarPin.setText("Voltar");
        jButtonCancelarEntrarPin.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelarEntrarPinActionPerformed(evt);
            }
        });
        jButtonCancelarEntrarPin.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jButtonCancelarEntrarPinKeyPressed(evt);
            }
        });

        jlblTitle2.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblTitle2.setText("Pin");

        jtxtPinLogin.setFont(new Font("Tahoma", 0, 12)); // NOI18N

        // Places the PIN label, the PIN field and the "Voltar"/"Entrar" buttons. The non-resizable
        // trailing group keeps the button row as wide as its widest member.
        GroupLayout jPanelConfirmPinLoginLayout = new GroupLayout(jPanelConfirmPinLogin);
        jPanelConfirmPinLogin.setLayout(jPanelConfirmPinLoginLayout);
        jPanelConfirmPinLoginLayout.setHorizontalGroup(
            jPanelConfirmPinLoginLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanelConfirmPinLoginLayout.createSequentialGroup()
                .addContainerGap(63, Short.MAX_VALUE)
                .add(jPanelConfirmPinLoginLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jtxtPinLogin, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .add(jPanelConfirmPinLoginLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(jPanelConfirmPinLoginLayout.createSequentialGroup()
                            .add(jButtonCancelarEntrarPin)
                            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jButtonEntrarPin))
                        .add(jPanelConfirmPinLoginLayout.createSequentialGroup()
                            .add(jlblTitle2)
                            .add(176, 176, 176))))
                .add(50, 50, 50))
        );
        jPanelConfirmPinLoginLayout.setVerticalGroup(
            jPanelConfirmPinLoginLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelConfirmPinLoginLayout.createSequentialGroup()
                .add(5, 5, 5)
                .add(jlblTitle2)
                .add(2, 2, 2)
                .add(jtxtPinLogin, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelConfirmPinLoginLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonCancelarEntrarPin)
                    .add(jButtonEntrarPin))
                .add(0, 0, 0))
        );

        GroupLayout jPanelLoginLayout = new GroupLayout(jPanelLogin);
        jPanelLogin.setLayout(jPanelLoginLayout);
        jPanelLoginLayout.setHorizontalGroup(
            jPanelLoginLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelAlterarSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(jPanelLoginLayout.createSequentialGroup()
                .add(70, 70, 70)
                .add(jPanelLoginLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jtxtSenha, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2)))
            .add(jPanelLoginLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelConfirmPinLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(jPanelLoginLayout.createSequentialGroup()
                .add(34, 34, 34)
                .add(jPanelButtonsLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // Vertical order inside jPanelLogin: password label, password field, change panel, buttons
        // panel, PIN panel. A hidden panel takes no space, so whichever of the last three is
        // visible shows directly below the password field.
        jPanelLoginLayout.setVerticalGroup(
            jPanelLoginLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelLoginLayout.createSequentialGroup()
                .add(5, 5, 5)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jtxtSenha, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(jPanelAlterarSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelButtonsLogin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelConfirmPinLogin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jLabel3.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel3.setText("Nova Senha");

        jtxtNovaSenha.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jtxtNovaSenha.setText("jtxtSenha");
        jtxtNovaSenha.setBorder(BorderFactory.createEtchedBorder());

        jlblTitle1.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblTitle1.setText("Pin");

        jButtonForgotPassword.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jButtonForgotPassword.setText("Salvar");
        jButtonForgotPassword.setActionCommand("Cancelar");
        jButtonForgotPassword.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonForgotPasswordActionPerformed(evt);
            }
        });

        jButtonCancelar.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jButtonCancelar.setText("Voltar");
        jButtonCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelarActionPerformed(evt);
            }
        });
        jButtonCancelar.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jButtonCancelarKeyPressed(evt);
            }
        });

        jLabel6.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel6.setText("Confirme Nova Senha");

        jtxtNovaSenhaConfirmPin.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jtxtNovaSenhaConfirmPin.setText("jtxtSenha");
        jtxtNovaSenhaConfirmPin.setBorder(BorderFactory.createEtchedBorder());

        jtxtPinForgotPassword.setFont(new Font("Tahoma", 0, 12)); // NOI18N

        // Places the reset form: new password, confirmation and PIN fields, each 190 wide, then
        // "Voltar" and "Salvar" on one row. The 68 and 71 pixel side gaps centre the column.
        GroupLayout jPanelForgotPasswordLayout = new GroupLayout(jPanelForgotPassword);
        jPanelForgotPassword.setLayout(jPanelForgotPasswordLayout);
        jPanelForgotPasswordLayout.setHorizontalGroup(
            jPanelForgotPasswordLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelForgotPasswordLayout.createSequentialGroup()
                .add(68, 68, 68)
                .add(jPanelForgotPasswordLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel6)
                    .add(jtxtNovaSenhaConfirmPin, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .add(jPanelForgotPasswordLayout.createParallelGroup(GroupLayout.TRAILING)
                        .add(GroupLayout.LEADING, jtxtPinForgotPassword, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                        .add(jPanelForgotPasswordLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jPanelForgotPasswordLayout.createSequentialGroup()
                                .add(jButtonCancelar)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jButtonForgotPassword))
                            .add(GroupLayout.LEADING, jPanelForgotPasswordLayout.createSequentialGroup()
                                .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(127, 127, 127))
                            .add(GroupLayout.LEADING, jlblTitle1)
                            .add(GroupLayout.LEADING, jtxtNovaSenha, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))))
                .add(71, 71, 71))
        );
        jPanelForgotPasswordLayout.setVerticalGroup(
            jPanelForgotPasswordLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelForgotPasswordLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jLabel3)
                .add(2, 2, 2)
                .add(jtxtNovaSenha, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(2, 2, 2)
                .add(jLabel6)
                .add(2, 2, 2)
                .add(jtxtNovaSenhaConfirmPin, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(2, 2, 2)
                .add(jlblTitle1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jtxtPinForgotPassword, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelForgotPasswordLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonCancelar)
                    .add(jButtonForgotPassword))
                .add(6, 6, 6))
        );

        jlblTitleLoginGlobal.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jlblTitleLoginGlobal.setText("Usuário");

        jtxtUsuario.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        // Tab handling and digit-only typing for the user field are handled in the two methods
        // this listener delegates to.
        jtxtUsuario.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jtxtUsuarioKeyPressed(evt);
            }
            @Override
            public void keyTyped(KeyEvent evt) {
                jtxtUsuarioKeyTyped(evt);
            }
        });

        GroupLayout jPanelUsuarioLoginGlobalLayout = new GroupLayout(jPanelUsuarioLoginGlobal);
        jPanelUsuarioLoginGlobal.setLayout(jPanelUsuarioLoginGlobalLayout);
        jPanelUsuarioLoginGlobalLayout.setHorizontalGroup(
            jPanelUsuarioLoginGlobalLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanelUsuarioLoginGlobalLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jlblTitleLoginGlobal)
                .add(206, 206, 206))
            .add(jPanelUsuarioLoginGlobalLayout.createSequentialGroup()
                .add(5, 5, 5)
                .add(jtxtUsuario, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanelUsuarioLoginGlobalLayout.setVerticalGroup(
            jPanelUsuarioLoginGlobalLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelUsuarioLoginGlobalLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jlblTitleLoginGlobal)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jtxtUsuario, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jLabelLinxImage.setBackground(new Color(255, 255, 255));

        // The content pane stacks the logo (104x70), the user panel, jPanelLogin and
        // jPanelForgotPassword. Because the constructor hides jPanelForgotPassword, the reset form
        // takes no space until forgotPassword shows it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelForgotPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(jPanelLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(105, 105, 105)
                        .add(jLabelLinxImage, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(63, 63, 63)
                        .add(jPanelUsuarioLoginGlobal, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelLinxImage, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelUsuarioLoginGlobal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(2, 2, 2)
                .add(jPanelLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanelForgotPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getAccessibleContext().setAccessibleParent(this);

        // Computes preferred sizes. The constructor later overrides the resulting window size with
        // refatorarTamanhoDeTela.
        pack();
    }

    /**
     * Enter on the focused Entrar button runs the full login without the disabled "Aguarde..."
     * state that a mouse click gets.
     */
    private void jButtonEntrarKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                valida();
            } catch (IOException ex) {
                Logger.getLogger(TelaLoginGlobal.class.getName()).log(Level.SEVERE, null, ex);
            } catch (URISyntaxException ex) {
                Logger.getLogger(TelaLoginGlobal.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Disables the button and shows "Aguarde..." while valida runs. The finally block restores the
     * label and the enabled state whether valida succeeds, returns early or throws a checked
     * exception.
     */
    private void jButtonEntrarActionPerformed(ActionEvent evt) {
        try {
            jButtonEntrar.enable(false);
            jButtonEntrar.setText("Aguarde...");
            jButtonEntrar.updateUI();

            valida();

        } catch (IOException ex) {
            Logger.getLogger(TelaLoginGlobal.class.getName()).log(Level.SEVERE, null, ex);
        } catch (URISyntaxException ex) {
            Logger.getLogger(TelaLoginGlobal.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // Runs even when valida has already hidden the dialog, so the button is back in its
            // normal state if the dialog is shown again.
            jButtonEntrar.enable(true);
            jButtonEntrar.setText("Entrar");
        }
    }

    /**
     * Locks both Entrar and this link while the reset request is sent. The finally block
     * re-enables both and resets the Entrar label, including when forgotPassword rejects an empty
     * user code.
     */
    private void jButtonRecuperarSenhaActionPerformed(ActionEvent evt) {
        try {
            jButtonEntrar.enable(false);
            jButtonEntrar.setText("Aguarde...");
            jButtonEntrar.updateUI();

            jButtonRecuperarSenha.enable(false);
            jButtonRecuperarSenha.updateUI();

            forgotPassword();

        } catch (IOException ex) {
            Logger.getLogger(TelaLoginGlobal.class.getName()).log(Level.SEVERE, null, ex);
        } catch (URISyntaxException ex) {
            Logger.getLogger(TelaLoginGlobal.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            jButtonEntrar.setText("Entrar");
            jButtonEntrar.enable(true);

            jButtonRecuperarSenha.enable(true);

            jButtonEntrar.updateUI();
            jButtonRecuperarSenha.updateUI();
        }
    }

    private void jButtonRecuperarSenhaKeyPressed(KeyEvent evt) {

    }

    private void jtxtSenhaActionPerformed(ActionEvent evt) {

    }

    private void jButtonCancelarKeyPressed(KeyEvent evt) {

    }

    /**
     * "Voltar" on the reset form discards its input and returns to login mode.
     */
    private void jButtonCancelarActionPerformed(ActionEvent evt) {
        fecharForgotPasswrod();
    }

    /**
     * Shows "Aguarde..." on the save button while saveForgotPassword runs. The finally block
     * restores "Salvar" and re-enables the button even after a validation message or a logged
     * exception.
     */
    private void jButtonForgotPasswordActionPerformed(ActionEvent evt) {
        try {
            jButtonForgotPassword.enable(false);
            jButtonForgotPassword.setText("Aguarde...");
            jButtonForgotPassword.updateUI();

            saveForgotPassword();

        } catch (IOException ex) {
            Logger.getLogger(TelaLoginGlobal.class.getName()).log(Level.SEVERE, null, ex);
        } catch (URISyntaxException ex) {
            Logger.getLogger(TelaLoginGlobal.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            jButtonForgotPassword.enable(true);
            jButtonForgotPassword.setText("Salvar");
        }
    }

    /**
     * Enters change-password mode. It clears the placeholder text in both new-password fields and
     * swaps the button row for the change panel. The current password stays in jtxtSenha, where
     * updatePassword reads it.
     */
    private void jButtonAlterarSenhaActionPerformed(ActionEvent evt) {

        jtxtChangeSenha.setText("");
        jtxtChangeSenhaConfirm.setText("");
        jPanelButtonsLogin.setVisible(false);
        jPanelAlterarSenha.setVisible(true);

        refatorarTamanhoDeTela();
    }

    private void jButtonAlterarSenhaKeyPressed(KeyEvent evt) {

    }

    private void jButtonCancelarNovaSenhaActionPerformed(ActionEvent evt) {
        fecharChangePasswrod();
    }

    private void jButtonCancelarNovaSenhaKeyPressed(KeyEvent evt) {

    }

    /**
     * Unlike the other save actions, this one calls updatePassword without disabling the button or
     * changing its label while the request runs.
     */
    private void jButtonSalvarNovaSenhaActionPerformed(ActionEvent evt) {
        try {
            updatePassword();
        } catch (IOException ex) {
            Logger.getLogger(TelaLoginGlobal.class.getName()).log(Level.SEVERE, null, ex);
        } catch (URISyntaxException ex) {
            Logger.getLogger(TelaLoginGlobal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * "Voltar" from the PIN step. It unlocks the user and password fields (enable() is the
     * deprecated form of setEnabled(true)), clears the PIN and restores the login buttons, so
     * valida can be run again with other credentials.
     */
    private void jButtonCancelarEntrarPinActionPerformed(ActionEvent evt) {
        jtxtUsuario.enable();
        jtxtUsuario.repaint();
        jtxtSenha.enable();
        jtxtSenha.repaint();

        jtxtPinLogin.setText("");
        jPanelButtonsLogin.setVisible(true);
        jPanelConfirmPinLogin.setVisible(false);

        // Revalidates jPanelLogin so its layout accounts for the panel swap before the window is
        // resized.
        this.jPanelLogin.revalidate();
        refatorarTamanhoDeTela();
    }

    private void jButtonCancelarEntrarPinKeyPressed(KeyEvent evt) {

    }

    /**
     * The PIN "Entrar" button delegates everything to loginForPin; there is no busy state or
     * exception handling here.
     */
    private void jButtonEntrarPinActionPerformed(ActionEvent evt) {
        loginForPin();
    }

    /**
     * Bound to Enter in the new-password field; the empty body means Enter there triggers nothing
     * from this class.
     */
    private void jtxtChangeSenhaActionPerformed(ActionEvent evt) {

    }

    /**
     * Routes Tab from the user field to the first field of whichever mode is active: the password
     * in login mode, or the new password in reset mode. Consuming the event stops further handling
     * of that Tab press. When neither panel is visible, the event is left untouched.
     */
    private void jtxtUsuarioKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_TAB) {
            if (jPanelLogin.isVisible()) {
                jtxtSenha.requestFocusInWindow();
                evt.consume();
                
            } else if (jPanelForgotPassword.isVisible()) {
                jtxtNovaSenha.requestFocusInWindow();
                evt.consume();
            }
        }
    }

    /**
     * Accepts only digits and backspace while typing. For example, typing "a" is consumed and
     * never reaches the field, while "7" is kept. The character length limit comes separately from
     * the document filter.
     */
    private void jtxtUsuarioKeyTyped(KeyEvent evt) {
        char c = evt.getKeyChar();

        // Backspace arrives in keyTyped as the character with code 8, which equals
        // KeyEvent.VK_BACK_SPACE, so the comparison lets deletions through.
        if (!Character.isDigit(c) && c != KeyEvent.VK_BACK_SPACE) {
            evt.consume();
        }
    }

}
