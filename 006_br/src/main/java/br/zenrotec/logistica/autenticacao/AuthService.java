/*
 * Answers the login screen's requests. sendAuthRequest checks the numeric user code and password
 * through InicializacaoSistema.login against the server from RegistryGlobal.getServerBasic,
 * records the resulting AcessoSistema in the global registry and returns a locally generated
 * token. Password change, recovery and reset, and both 2FA calls, return a failure carrying the
 * same message without contacting anything.
 */
package br.zenrotec.logistica.autenticacao;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.file.ArquivoInicializacao;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.logistica.autenticacao.objects.AuthResponse;
import br.zenrotec.logistica.autenticacao.objects.AuthTokenData;
import br.zenrotec.logistica.autenticacao.objects.ChangePasswordLoginRequest;
import br.zenrotec.logistica.autenticacao.objects.LoginRequest;
import br.zenrotec.logistica.autenticacao.objects.ResponseData;
import br.zenrotec.logistica.autenticacao.objects.TwoFACodeRequest;
import br.zenrotec.negocio.InicializacaoSistema;
import br.zenrotec.orcamento.entidade.AcessoSistema;
import java.io.File;
import java.util.UUID;

/**
 * Autenticação da tela de login global. O usuário e a senha são conferidos pelo login do servidor
 * de vendas (IServiceBasic.login); o segundo fator e a troca ou recuperação de senha não são oferecidos
 * por esse servidor.
 */
public class AuthService {

    private static final String ARQUIVO_CONFIG = "authenticator";
    private static final String SEM_SUPORTE = "Operação não disponível no servidor de autenticação.";
    /**
     * Lazily created singleton. getInstance is synchronized so that concurrent first calls cannot
     * create two instances.
     */
    private static AuthService instance;

    public static synchronized AuthService getInstance() {
        if (instance == null) {
            instance = new AuthService();
        }
        return instance;
    }

    /** The authenticator configuration file, or null when this terminal has none. */
    public File returnFileConfigAuthenticator() {
        // Any exception from getConfigFile is treated like a missing file and yields null.
        try {
            File file = ArquivoInicializacao.getConfigFile(ARQUIVO_CONFIG);
            return file.exists() ? file : null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Only RetornoException and NumberFormatException become a failed response, and any other
     * exception leaves the method. On success, data holds exactly one AuthTokenData. For example,
     * the username "abc" fails parsing and produces the message "Usuário inválido".
     */
    public AuthResponse sendAuthRequest(LoginRequest request) {
        AuthResponse response = new AuthResponse();
        try {
            AcessoSistema as = login(request.getUsername(), request.getPassword());
            AuthTokenData token = new AuthTokenData();
            // The token is a random UUID made here, not one issued by the server. two_fa_status is
            // fixed at inactive because this service offers no second factor.
            token.setAccess_token(UUID.randomUUID().toString());
            token.setTwo_fa_status("inactive");
            token.setCdUsu(as.getUsuario().getCdUsu());
            response.setSuccess(true);
            response.getData().add(token);
        } catch (RetornoException | NumberFormatException ex) {
            response.setSuccess(false);
            response.setMessage(ex instanceof NumberFormatException ? "Usuário inválido" : ex.getMessage());
        }
        return response;
    }

    public AuthResponse changePassword(LoginRequest login, ChangePasswordLoginRequest change) {
        return semSuporte(new AuthResponse());
    }

    public AuthResponse forgotPassword(LoginRequest request) {
        return semSuporte(new AuthResponse());
    }

    public AuthResponse resetPassword(LoginRequest request) {
        return semSuporte(new AuthResponse());
    }

    /**
     * Returns ResponseData rather than AuthResponse, so it cannot reuse semSuporte and builds the
     * same failure by hand.
     */
    public ResponseData enable2fa(String accessToken) {
        ResponseData r = new ResponseData();
        r.setSuccess(false);
        r.setMessage(SEM_SUPORTE);
        return r;
    }

    public ResponseData verify2fa(TwoFACodeRequest request) {
        ResponseData r = new ResponseData();
        r.setSuccess(false);
        r.setMessage(SEM_SUPORTE);
        return r;
    }

    private AuthResponse semSuporte(AuthResponse r) {
        r.setSuccess(false);
        r.setMessage(SEM_SUPORTE);
        return r;
    }

    /**
     * The username is trimmed and parsed as the user code, so " 42 " becomes 42, while "42a"
     * throws NumberFormatException, which sendAuthRequest maps to a message.
     */
    private AcessoSistema login(String username, String password) throws RetornoException {
        Usuario usuario = new Usuario();
        usuario.setCdUsu(Integer.parseInt(username.trim()));
        usuario.setSenha(password);
        AcessoSistema acesso = RegistryConfig.getAcessoSistema();
        AcessoSistema as = InicializacaoSistema.login(RegistryGlobal.getServerBasic(), usuario, acesso);
        // A null result, or one without a user, counts as wrong credentials.
        if (as == null || as.getUsuario() == null) {
            throw new RetornoException("Usuário ou senha inválidos");
        }
        // The entry is written only after the check above, so a failed login leaves any earlier
        // AcessoSistema in place.
        RegistryGlobal.setRegistro(AcessoSistema.class.getSimpleName(), as);
        return as;
    }
}
