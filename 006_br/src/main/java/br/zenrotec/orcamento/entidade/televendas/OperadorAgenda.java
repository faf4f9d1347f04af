/*
 * Records one agenda entry: agenda, client, company and user codes, the agenda, creation and end
 * dates, an obs note and an ativa flag. Values are stored as passed.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OperadorAgenda implements java.io.Serializable {

    /**
     * ativa, dtCad and dtFim have setters but no getters, so reading them means going through the
     * fields. ativa defaults to false.
     */
    protected boolean ativa;
    protected int cdAgenda;
    protected int cdCli;
    protected int cdEmp;
    protected int cdUsu;
    /**
     * Each date is a java.sql.Date kept by reference. A caller that changes the Date it passed,
     * for example through setTime, changes this entry too.
     */
    protected java.sql.Date dtAgenda;
    protected java.sql.Date dtCad;
    protected java.sql.Date dtFim;
    protected java.lang.String obs;

    public int getCdAgenda() {
        return cdAgenda;
    }

    public int getCdCli() {
        return cdCli;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.sql.Date getDtAgenda() {
        return dtAgenda;
    }

    public java.lang.String getObs() {
        return obs;
    }

    public void setAtiva(boolean p0) {
        this.ativa = p0;
    }

    public void setCdAgenda(int p0) {
        this.cdAgenda = p0;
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

    public void setDtAgenda(java.sql.Date p0) {
        this.dtAgenda = p0;
    }

    public void setDtCad(java.sql.Date p0) {
        this.dtCad = p0;
    }

    public void setDtFim(java.sql.Date p0) {
        this.dtFim = p0;
    }

    public void setObs(java.lang.String p0) {
        this.obs = p0;
    }

}
