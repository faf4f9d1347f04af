package br.zenrotec.logistica.autenticacao;

import br.zenrotec.logistica.autenticacao.objects.AuthTokenData;

/**
 * Guarda o estado da autenticação da sessão: o token temporário (antes do segundo fator) e o token
 * definitivo depois do login aceito.
 */
public class AuthManager {

    private static final AuthManager INSTANCE = new AuthManager();

    private String tokenTemporary;
    private AuthTokenData authToken;

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setTokenTemporary(String tokenTemporary) {
        this.tokenTemporary = tokenTemporary;
    }

    public synchronized String getTokenTemporary() {
        return tokenTemporary;
    }

    public synchronized void saveAuthToken(AuthTokenData authToken) {
        this.authToken = authToken;
        this.tokenTemporary = null;
    }

    public synchronized boolean isAuthenticated() {
        return authToken != null && authToken.getAccess_token() != null;
    }
}
