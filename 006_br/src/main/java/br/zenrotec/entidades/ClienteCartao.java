/*
 * Serializable card record for a customer: card number, control number, password, status, a flag
 * and dates, with JAXB binding the fields directly. Every field has a getter, but several, such as
 * dtCad, dtFidelizacao and stsCartao, have no setter, so they are filled only through field
 * binding, deserialization or subclasses.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteCartao implements java.io.Serializable {

    protected int cdCli;
    protected int cdCtrGlbTpFidelLinxpromo;
    protected int cdEmp;
    protected int cdUsu;
    /**
     * getDtCad and getDtFidelizacao return the stored Date objects themselves, so changing a
     * returned Date changes this card.
     */
    protected java.util.Date dtCad;
    protected java.util.Date dtFidelizacao;
    protected int flagFidelidadeLinxPromo;
    protected java.lang.String nrCartao;
    /**
     * The control number is a long; all the other numeric fields are int.
     */
    protected long nrControleCartao;
    protected java.lang.String senha;
    protected int stsCartao;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdCtrGlbTpFidelLinxpromo() {
        return cdCtrGlbTpFidelLinxpromo;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.util.Date getDtCad() {
        return dtCad;
    }

    public java.util.Date getDtFidelizacao() {
        return dtFidelizacao;
    }

    public int getFlagFidelidadeLinxPromo() {
        return flagFidelidadeLinxPromo;
    }

    public java.lang.String getNrCartao() {
        return nrCartao;
    }

    public long getNrControleCartao() {
        return nrControleCartao;
    }

    public java.lang.String getSenha() {
        return senha;
    }

    public int getStsCartao() {
        return stsCartao;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setFlagFidelidadeLinxPromo(int p0) {
        this.flagFidelidadeLinxPromo = p0;
    }

    public void setNrCartao(java.lang.String p0) {
        this.nrCartao = p0;
    }

    public void setNrControleCartao(long p0) {
        this.nrControleCartao = p0;
    }

    public void setSenha(java.lang.String p0) {
        this.senha = p0;
    }

}
