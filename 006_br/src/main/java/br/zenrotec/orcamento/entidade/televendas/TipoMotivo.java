/*
 * Serializable JAXB lookup bean with an int id, a ds description and an ativo flag. The accessors
 * add no checks.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TipoMotivo implements java.io.Serializable {

    /**
     * Defaults to false until setAtivo is called.
     */
    protected boolean ativo;
    protected java.lang.String ds;
    protected int id;

    public java.lang.String getDs() {
        return ds;
    }

    public int getId() {
        return id;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean p0) {
        this.ativo = p0;
    }

    public void setDs(java.lang.String p0) {
        this.ds = p0;
    }

    public void setId(int p0) {
        this.id = p0;
    }

}
