/*
 * Same shape as AuthResponse, with success, message and an initially empty data list. AuthService
 * returns it from enable2fa and verify2fa, and both always fail with the unsupported-operation
 * message.
 */
package br.zenrotec.logistica.autenticacao.objects;

import java.util.ArrayList;
import java.util.List;

public class ResponseData {

    private boolean success;
    private String message;
    private List<Object> data = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

}
