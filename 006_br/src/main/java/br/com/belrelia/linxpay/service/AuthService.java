package br.com.belrelia.linxpay.service;

public class AuthService implements java.io.Serializable {

    protected br.com.belrelia.linxpay.model.Token token;

    public br.com.belrelia.linxpay.model.Token getToken() {
        return token;
    }

}
