/*
 * Credentials sent by the login screen. AuthService.sendAuthRequest reads only username and
 * password, and the username must be an integer once trimmed. grantType, new_password and pin are
 * carried along, but AuthService never reads them; forgotPassword and resetPassword ignore the
 * whole request.
 */
package br.zenrotec.logistica.autenticacao.objects;

public class LoginRequest {

    private String username;
    private String password;
    private String grantType;
    private String new_password;
    private String pin;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

}
