/*
 * State of a pending PBM transaction, keyed by cdFilial, cdNf and cdOrc. It also carries the
 * receipt date, time and number, a description, the operator name, an authorization number, the
 * selected operadora, and two int codes, stsPbm and tpPbm. Every field has a setter but only some
 * have getters, and because JAXB binds the fields directly, the ones without getters are still
 * written out.
 */
package br.zenrotec.pbm;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TransacaoPendenteTRN implements java.io.Serializable {

    protected int cdFilial;
    protected int cdNf;
    protected int cdOrc;
    protected java.lang.String dsDescricao;
    /**
     * dtCupom holds only the date, as a java.sql.Date passed through the package's
     * SqlDateXmlAdapter. The time of day travels separately as the string hrCupom, so the two must
     * be set together.
     */
    protected java.sql.Date dtCupom;
    protected java.lang.String hrCupom;
    protected java.lang.String nomeOperador;
    protected java.lang.String nroAutorizacao;
    protected int nroCupom;
    protected java.lang.String operadoraSelecao;
    protected int stsPbm;
    protected int tpPbm;

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdNf() {
        return cdNf;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public java.lang.String getDsDescricao() {
        return dsDescricao;
    }

    public java.sql.Date getDtCupom() {
        return dtCupom;
    }

    public java.lang.String getHrCupom() {
        return hrCupom;
    }

    public int getNroCupom() {
        return nroCupom;
    }

    public int getStsPbm() {
        return stsPbm;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdNf(int p0) {
        this.cdNf = p0;
    }

    public void setCdOrc(int p0) {
        this.cdOrc = p0;
    }

    public void setDsDescricao(java.lang.String p0) {
        this.dsDescricao = p0;
    }

    public void setDtCupom(java.sql.Date p0) {
        this.dtCupom = p0;
    }

    public void setHrCupom(java.lang.String p0) {
        this.hrCupom = p0;
    }

    public void setNomeOperador(java.lang.String p0) {
        this.nomeOperador = p0;
    }

    public void setNroAutorizacao(java.lang.String p0) {
        this.nroAutorizacao = p0;
    }

    public void setNroCupom(int p0) {
        this.nroCupom = p0;
    }

    public void setOperadoraSelecao(java.lang.String p0) {
        this.operadoraSelecao = p0;
    }

    public void setStsPbm(int p0) {
        this.stsPbm = p0;
    }

    public void setTpPbm(int p0) {
        this.tpPbm = p0;
    }

}
