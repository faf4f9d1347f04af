/*
 * Carries a code, a description, an index and an extra value string, with setters only. JAXB reads
 * and writes the protected fields directly because of FIELD access.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ArrayCombo implements java.io.Serializable {

    protected int codigo;
    protected java.lang.String descricao;
    protected int indice;
    /**
     * vlrExtra is a String, so its text is stored exactly as passed.
     */
    protected java.lang.String vlrExtra;

    public void setCodigo(int p0) {
        this.codigo = p0;
    }

    public void setDescricao(java.lang.String p0) {
        this.descricao = p0;
    }

    public void setIndice(int p0) {
        this.indice = p0;
    }

    public void setVlrExtra(java.lang.String p0) {
        this.vlrExtra = p0;
    }

}
