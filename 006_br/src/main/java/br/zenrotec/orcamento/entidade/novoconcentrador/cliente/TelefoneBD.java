/*
 * Mutable record of one telephone entry with three int codes and two strings. The constructor
 * fills every field, and each field is exposed both directly as a public field and through a
 * getter and setter pair.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.cliente;

public class TelefoneBD {
    /**
     * These fields are public, so other code can write them directly and skip the setters, which
     * add no checks anyway.
     */
    public int cdTelefone;
    public int tipoTelefone;
    public int cdCli;
    /**
     * Held as String rather than a number, so leading zeros and any non-digit characters are kept
     * exactly as passed.
     */
    public String dsTelefone;
    public String dddTel;

    public TelefoneBD(int cdTelefone, int tipoTelefone, int cdCli, String dsTelefone, String dddTel) {
        this.cdTelefone = cdTelefone;
        this.tipoTelefone = tipoTelefone;
        this.cdCli = cdCli;
        this.dsTelefone = dsTelefone;
        this.dddTel = dddTel;
    }

    public int getCdTelefone() {
        return cdTelefone;
    }

    public void setCdTelefone(int cdTelefone) {
        this.cdTelefone = cdTelefone;
    }

    public int getTipoTelefone() {
        return tipoTelefone;
    }

    public void setTipoTelefone(int tipoTelefone) {
        this.tipoTelefone = tipoTelefone;
    }

    public int getCdCli() {
        return cdCli;
    }

    public void setCdCli(int cdCli) {
        this.cdCli = cdCli;
    }

    public String getDsTelefone() {
        return dsTelefone;
    }

    public void setDsTelefone(String dsTelefone) {
        this.dsTelefone = dsTelefone;
    }

    public String getDddTel() {
        return dddTel;
    }

    public void setDddTel(String dddTel) {
        this.dddTel = dddTel;
    }
}
