/*
 * Pair of the current and new password passed to AuthService.changePassword, which ignores it and
 * always answers that the operation is unsupported.
 */
package br.zenrotec.logistica.autenticacao.objects;

public class ChangePasswordLoginRequest {

    private String currentPassword;
    private String newPassword;

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

}
