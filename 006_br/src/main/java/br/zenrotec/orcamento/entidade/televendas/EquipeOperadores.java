/*
 * Describes an operator team: team code, supervisor code and name, description, creation and
 * last-change dates, entry and exit times, and the related Usuario. The fields are plain storage
 * with no checks, and JAXB binds them directly.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class EquipeOperadores implements java.io.Serializable {

    protected int cdEquipe;
    protected int cdUsuSupervisor;
    protected java.lang.String dsEquipe;
    /**
     * Both dates are java.sql.Date held by reference. A caller that later calls setTime on the
     * Date it passed changes this team's date too.
     */
    protected java.sql.Date dtCad;
    protected java.sql.Date dtUltAlt;
    /**
     * Entry and exit times are plain strings. Nothing here checks their format or that exit comes
     * after entry, so a caller comparing them must parse them first.
     */
    protected java.lang.String hrEntrada;
    protected java.lang.String hrSaida;
    /**
     * nmSupervisor and usuario have setters but no getters, so reading them back goes through the
     * fields, as JAXB's FIELD binding does.
     */
    protected java.lang.String nmSupervisor;
    protected br.zenrotec.entidades.Usuario usuario;

    public int getCdEquipe() {
        return cdEquipe;
    }

    public int getCdUsuSupervisor() {
        return cdUsuSupervisor;
    }

    public java.lang.String getDsEquipe() {
        return dsEquipe;
    }

    public java.sql.Date getDtCad() {
        return dtCad;
    }

    public java.sql.Date getDtUltAlt() {
        return dtUltAlt;
    }

    public java.lang.String getHrEntrada() {
        return hrEntrada;
    }

    public java.lang.String getHrSaida() {
        return hrSaida;
    }

    public void setCdEquipe(int p0) {
        this.cdEquipe = p0;
    }

    public void setCdUsuSupervisor(int p0) {
        this.cdUsuSupervisor = p0;
    }

    public void setDsEquipe(java.lang.String p0) {
        this.dsEquipe = p0;
    }

    public void setDtCad(java.sql.Date p0) {
        this.dtCad = p0;
    }

    public void setDtUltAlt(java.sql.Date p0) {
        this.dtUltAlt = p0;
    }

    public void setHrEntrada(java.lang.String p0) {
        this.hrEntrada = p0;
    }

    public void setHrSaida(java.lang.String p0) {
        this.hrSaida = p0;
    }

    public void setNmSupervisor(java.lang.String p0) {
        this.nmSupervisor = p0;
    }

    public void setUsuario(br.zenrotec.entidades.Usuario p0) {
        this.usuario = p0;
    }

}
