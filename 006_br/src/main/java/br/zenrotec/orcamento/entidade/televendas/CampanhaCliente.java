/*
 * Mutable JAXB-bound holder of two int codes, two Strings, an int tpCampanha and a java.sql.Date.
 * Every field has a getter and a setter that copy values straight through.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class CampanhaCliente implements java.io.Serializable {

    protected int cdCamp;
    protected int cdCliente;
    protected java.lang.String dsCampanha;
    /**
     * setDtAtivo stores the caller's Date object itself, so later changes the caller makes to it
     * show up here.
     */
    protected java.sql.Date dtAtivo;
    protected java.lang.String nmCli;
    protected int tpCampanha;

    public int getCdCamp() {
        return cdCamp;
    }

    public int getCdCliente() {
        return cdCliente;
    }

    public java.lang.String getDsCampanha() {
        return dsCampanha;
    }

    public java.sql.Date getDtAtivo() {
        return dtAtivo;
    }

    public java.lang.String getNmCli() {
        return nmCli;
    }

    public int getTpCampanha() {
        return tpCampanha;
    }

    /**
     * Setters store input unchanged and accept null for the String and Date fields.
     */
    public void setCdCamp(int p0) {
        this.cdCamp = p0;
    }

    public void setCdCliente(int p0) {
        this.cdCliente = p0;
    }

    public void setDsCampanha(java.lang.String p0) {
        this.dsCampanha = p0;
    }

    public void setDtAtivo(java.sql.Date p0) {
        this.dtAtivo = p0;
    }

    public void setNmCli(java.lang.String p0) {
        this.nmCli = p0;
    }

    public void setTpCampanha(int p0) {
        this.tpCampanha = p0;
    }

}
