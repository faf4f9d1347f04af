/*
 * Carries a token string and a selected-option string through plain getters and setters, with no
 * validation.
 */
package br.com.belrelia.comunicador.pbm.model;

public class RequestContinueDTO {

    private String token;
    private String opcaoSelecionada;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpcaoSelecionada() {
        return opcaoSelecionada;
    }

    public void setOpcaoSelecionada(String opcaoSelecionada) {
        this.opcaoSelecionada = opcaoSelecionada;
    }
}
