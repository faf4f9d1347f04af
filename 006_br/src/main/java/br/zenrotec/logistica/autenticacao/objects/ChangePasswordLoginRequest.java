package br.zenrotec.logistica.autenticacao.objects;

public class ChangePasswordLoginRequest implements java.io.Serializable {

    protected java.lang.String currentPassword;
    protected java.lang.String newPassword;

    public void setCurrentPassword(java.lang.String p0) {
        this.currentPassword = p0;
    }

    public void setNewPassword(java.lang.String p0) {
        this.newPassword = p0;
    }

}
