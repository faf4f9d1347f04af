/*
 * Pairs an int code with a String description, both bound by JAXB through the fields.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class AdministradoraCartao implements java.io.Serializable {

    protected int cdAdmCartao;
    protected java.lang.String dsAdmCartao;

    public int getCdAdmCartao() {
        return cdAdmCartao;
    }

    public java.lang.String getDsAdmCartao() {
        return dsAdmCartao;
    }

    /**
     * Returns this so calls can chain: new
     * AdministradoraCartao().setCdAdmCartao(5).getCdAdmCartao() gives 5. setDsAdmCartao returns
     * void, so it can only end a chain.
     */
    public br.zenrotec.orcamento.entidade.televendas.AdministradoraCartao setCdAdmCartao(int p0) {
        this.cdAdmCartao = p0;
        return this;
    }

    public void setDsAdmCartao(java.lang.String p0) {
        this.dsAdmCartao = p0;
    }

}
