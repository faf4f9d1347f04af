/*
 * Plain holder pairing the numeric keys cdFilial, cdOrc, cdNf and nfNf with an authorization
 * number, a timestamp, a status and the sent and returned texts. It defines no equals or hashCode,
 * so two instances are equal only when they are the same object.
 */
package br.zenrotec.pbm;

import java.util.Date;

public class TransacaoPbmCalmevo {
    private int cdFilial;
    private int cdOrc;
    private int cdNf;
    private int nfNf;
    private String numAutorizacao;
    private Date dtHrNfe;
    /**
     * Kept as a raw int with no range check or conversion here, and 0 when never set, like the
     * other int fields.
     */
    private int stsAutorizacao;
    private String envio;
    private String retorno;

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public void setCdOrc(int cdOrc) {
        this.cdOrc = cdOrc;
    }

    public int getCdNf() {
        return cdNf;
    }

    public void setCdNf(int cdNf) {
        this.cdNf = cdNf;
    }

    public int getNfNf() {
        return nfNf;
    }

    public void setNfNf(int nfNf) {
        this.nfNf = nfNf;
    }

    public String getNumAutorizacao() {
        return numAutorizacao;
    }

    public void setNumAutorizacao(String numAutorizacao) {
        this.numAutorizacao = numAutorizacao;
    }

    public Date getDtHrNfe() {
        return dtHrNfe;
    }

    /**
     * Keeps the caller's Date object, not a copy.
     */
    public void setDtHrNfe(Date dtHrNfe) {
        this.dtHrNfe = dtHrNfe;
    }

    public int getStsAutorizacao() {
        return stsAutorizacao;
    }

    public void setStsAutorizacao(int stsAutorizacao) {
        this.stsAutorizacao = stsAutorizacao;
    }

    public String getEnvio() {
        return envio;
    }

    public void setEnvio(String envio) {
        this.envio = envio;
    }

    public String getRetorno() {
        return retorno;
    }

    public void setRetorno(String retorno) {
        this.retorno = retorno;
    }
}
