/*
 * A devolução reason: code, description and an active flag, each with a getter and a setter. ativo
 * defaults to false, so a reason built without setAtivo(true) reads as inactive.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class MotivoDevolucao implements java.io.Serializable {

    protected boolean ativo;
    protected int cdMotDev;
    protected java.lang.String dsMotDev;

    public int getCdMotDev() {
        return cdMotDev;
    }

    public java.lang.String getDsMotDev() {
        return dsMotDev;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean p0) {
        this.ativo = p0;
    }

    public void setCdMotDev(int p0) {
        this.cdMotDev = p0;
    }

    public void setDsMotDev(java.lang.String p0) {
        this.dsMotDev = p0;
    }

}
