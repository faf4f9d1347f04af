/*
 * Pairs a value of the nested three-value enum with an optional message. Static factories build
 * each outcome, and toString joins the two parts.
 */
package com.zenrotec.pbm.model;

import java.io.Serializable;

/**
 * Situação de uma operação PBM: OK, NOK (com a mensagem do erro) ou CALLBACK (aguardando retorno).
 */
public class StatusOperacao implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Status {
        OK, NOK, CALLBACK
    }

    private Status status;
    private String mensagem;

    /**
     * Leaves both fields null, so toString then returns "null".
     */
    public StatusOperacao() {
    }

    public StatusOperacao(Status status, String mensagem) {
        this.status = status;
        this.mensagem = mensagem;
    }

    /**
     * Each of the three factories fixes the enum value and passes the message through, which may
     * be null.
     */
    public static StatusOperacao OK(String mensagem) {
        return new StatusOperacao(Status.OK, mensagem);
    }

    public static StatusOperacao NOK(String mensagem) {
        return new StatusOperacao(Status.NOK, mensagem);
    }

    public static StatusOperacao CALLBACK(String mensagem) {
        return new StatusOperacao(Status.CALLBACK, mensagem);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    @Override
    public String toString() {
        // For example, OK with a null message gives "OK", and NOK with "sem saldo" gives "NOK -
        // sem saldo".
        return status + (mensagem == null ? "" : " - " + mensagem);
    }
}
