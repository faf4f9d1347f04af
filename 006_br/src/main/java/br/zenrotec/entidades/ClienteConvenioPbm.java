/*
 * Pairs a client code and name (cdCli, rzCli) with an agreement code and description through plain
 * accessors, and setCdConv returns this for chaining. Unlike ClienteConvenio it defines no equals
 * or hashCode, so instances compare by identity.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteConvenioPbm implements java.io.Serializable {

    protected int cdCli;
    protected int cdConv;
    protected java.lang.String dsConv;
    protected java.lang.String rzCli;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdConv() {
        return cdConv;
    }

    public java.lang.String getDsConv() {
        return dsConv;
    }

    public java.lang.String getRzCli() {
        return rzCli;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public br.zenrotec.entidades.ClienteConvenioPbm setCdConv(int p0) {
        this.cdConv = p0;
        return this;
    }

    public void setDsConv(java.lang.String p0) {
        this.dsConv = p0;
    }

    public void setRzCli(java.lang.String p0) {
        this.rzCli = p0;
    }

}
