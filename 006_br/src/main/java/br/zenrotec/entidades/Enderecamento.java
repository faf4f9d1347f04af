/*
 * Holds two code/description pairs (cdGvt/dsGvt and cdPrt/dsPrt), an endereco string and a
 * flagIntegracaoRobo boolean. Only endereco has a getter. The other fields are write-only here but
 * are still bound to XML by field access.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Enderecamento implements java.io.Serializable {

    protected int cdGvt;
    protected int cdPrt;
    protected java.lang.String dsGvt;
    protected java.lang.String dsPrt;
    protected java.lang.String endereco;
    /**
     * Stored as given; nothing in this class reacts to its value.
     */
    protected boolean flagIntegracaoRobo;

    public java.lang.String getEndereco() {
        return endereco;
    }

    public void setCdGvt(int p0) {
        this.cdGvt = p0;
    }

    public void setCdPrt(int p0) {
        this.cdPrt = p0;
    }

    public void setDsGvt(java.lang.String p0) {
        this.dsGvt = p0;
    }

    public void setDsPrt(java.lang.String p0) {
        this.dsPrt = p0;
    }

    public void setEndereco(java.lang.String p0) {
        this.endereco = p0;
    }

    public void setFlagIntegracaoRobo(boolean p0) {
        this.flagIntegracaoRobo = p0;
    }

}
