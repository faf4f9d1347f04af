/*
 * A stored JSON document tied to a branch code and a CNPJ, with an id and a registration timestamp
 * that passes through this package's Timestamp adapter; because JAXB binds the fields directly, id
 * is written out even though it has only a setter.
 */
package br.zenrotec.pbm.calmevo;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PbmCalmevoCnpjJsonHist implements java.io.Serializable {

    protected int cdFilial;
    protected java.lang.String cnpj;
    protected java.sql.Timestamp dtCadastro;
    protected int id;
    protected java.lang.String json;

    public int getCdFilial() {
        return cdFilial;
    }

    public java.lang.String getCnpj() {
        return cnpj;
    }

    public java.sql.Timestamp getDtCadastro() {
        return dtCadastro;
    }

    public java.lang.String getJson() {
        return json;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCnpj(java.lang.String p0) {
        this.cnpj = p0;
    }

    public void setDtCadastro(java.sql.Timestamp p0) {
        this.dtCadastro = p0;
    }

    public void setId(int p0) {
        this.id = p0;
    }

    public void setJson(java.lang.String p0) {
        this.json = p0;
    }

}
