/*
 * Extends Pessoa with a card number.
 */
package br.com.belrelia.comunicador.pbm.model;

public class Cliente extends Pessoa{

    private String numrCartao = null;

    public String getNumrCartao() {
        return numrCartao;
    }

    public void setNumrCartao(String numrCartao) {
        this.numrCartao = numrCartao;
    }

    /**
     * True when either the card number or the inherited cpf is null or empty, so both must be
     * filled before the client counts as informed.
     */
    public boolean isNaoInformado() {
        return numrCartao == null || numrCartao.isEmpty()
                || cpf == null || cpf.isEmpty();
    }
}
