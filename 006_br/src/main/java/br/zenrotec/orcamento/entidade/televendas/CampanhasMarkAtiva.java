/*
 * Mutable JAXB-bound holder of a campaign code, a name, an int realizado and two java.sql.Date
 * bounds, each with a plain getter and setter.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class CampanhasMarkAtiva implements java.io.Serializable {

    protected int cdCampanha;
    /**
     * dtFinal and dtInicial are set independently; nothing keeps dtInicial before dtFinal.
     */
    protected java.sql.Date dtFinal;
    protected java.sql.Date dtInicial;
    protected java.lang.String nmCampanha;
    /**
     * Plain int defaulting to 0, with no range check in its setter.
     */
    protected int realizado;

    public int getCdCampanha() {
        return cdCampanha;
    }

    public java.sql.Date getDtFinal() {
        return dtFinal;
    }

    public java.sql.Date getDtInicial() {
        return dtInicial;
    }

    public java.lang.String getNmCampanha() {
        return nmCampanha;
    }

    public int getRealizado() {
        return realizado;
    }

    public void setCdCampanha(int p0) {
        this.cdCampanha = p0;
    }

    public void setDtFinal(java.sql.Date p0) {
        this.dtFinal = p0;
    }

    public void setDtInicial(java.sql.Date p0) {
        this.dtInicial = p0;
    }

    public void setNmCampanha(java.lang.String p0) {
        this.nmCampanha = p0;
    }

    public void setRealizado(int p0) {
        this.realizado = p0;
    }

}
