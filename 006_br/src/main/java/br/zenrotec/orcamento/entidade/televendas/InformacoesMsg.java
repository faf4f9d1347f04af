/*
 * Mutable record identified by the int cdInfoMsg. It holds text, a timestamp and a reference to
 * its parent Informacoes. Equality, hashing and toString use only cdInfoMsg, so the parent link
 * never affects comparison.
 */
package br.zenrotec.orcamento.entidade.televendas;

import java.util.Date;

public class InformacoesMsg {

    private int cdInfoMsg;
    private String dsMsg;
    private Date dthrCadastro;
    /**
     * Despite its name, this field stores the whole Informacoes object rather than an int. Its
     * accessors are getCdInfo and setCdInfo.
     */
    private Informacoes cdInfo;

    public InformacoesMsg() {
    }

    public InformacoesMsg(int cdInfoMsg) {
        this.cdInfoMsg = cdInfoMsg;
    }

    public int getCdInfoMsg() {
        return cdInfoMsg;
    }

    public void setCdInfoMsg(int cdInfoMsg) {
        this.cdInfoMsg = cdInfoMsg;
    }

    public String getDsMsg() {
        return dsMsg;
    }

    public void setDsMsg(String dsMsg) {
        this.dsMsg = dsMsg;
    }

    public Date getDthrCadastro() {
        return dthrCadastro;
    }

    public void setDthrCadastro(Date dthrCadastro) {
        this.dthrCadastro = dthrCadastro;
    }

    public Informacoes getCdInfo() {
        return cdInfo;
    }

    public void setCdInfo(Informacoes cdInfo) {
        this.cdInfo = cdInfo;
    }

    /**
     * A null argument fails instanceof and returns false. Otherwise only cdInfoMsg is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InformacoesMsg)) {
            return false;
        }
        InformacoesMsg other = (InformacoesMsg) o;
        if (this.cdInfoMsg != other.cdInfoMsg) {
            return false;
        }
        return true;
    }

    /**
     * The hash is 497 plus cdInfoMsg, so id 3 gives 500.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += 71 * 7 + this.cdInfoMsg;
        return hash;
    }

    @Override
    public String toString() {
        return "negocio.InformacoesMsg[cdInfoMsg=" + cdInfoMsg + "]";
    }

}
