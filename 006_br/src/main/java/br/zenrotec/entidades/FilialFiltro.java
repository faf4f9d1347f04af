/*
 * Holds cdFilial, cnpjFilial, enderecoFilial and two name strings, each with a plain getter and
 * setter. nmFilial and nomeFilial are independent, so setting one leaves the other unchanged. A
 * caller must fill whichever one its reader uses. No equals is defined, so collections compare
 * entries by identity.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class FilialFiltro implements java.io.Serializable {

    protected int cdFilial;
    protected java.lang.String cnpjFilial;
    protected java.lang.String enderecoFilial;
    protected java.lang.String nmFilial;
    protected java.lang.String nomeFilial;

    public int getCdFilial() {
        return cdFilial;
    }

    public java.lang.String getCnpjFilial() {
        return cnpjFilial;
    }

    public java.lang.String getEnderecoFilial() {
        return enderecoFilial;
    }

    public java.lang.String getNmFilial() {
        return nmFilial;
    }

    public java.lang.String getNomeFilial() {
        return nomeFilial;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCnpjFilial(java.lang.String p0) {
        this.cnpjFilial = p0;
    }

    public void setEnderecoFilial(java.lang.String p0) {
        this.enderecoFilial = p0;
    }

    public void setNmFilial(java.lang.String p0) {
        this.nmFilial = p0;
    }

    public void setNomeFilial(java.lang.String p0) {
        this.nomeFilial = p0;
    }

}
