/*
 * Mutable JAXB-bound holder of String product fields and a nullable Boolean selection flag.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ConsultaSeparacaoProduto implements java.io.Serializable {

    protected java.lang.String codigo;
    /**
     * Has a setter but no getter; with field access JAXB still reads and writes it.
     */
    protected java.lang.String codigoDeBarras;
    protected java.lang.String descricaoProduto;
    protected java.lang.String nomeFabricante;
    /**
     * A Boolean object, so isSelecionado returns null when unset, and unboxing that null into a
     * boolean throws NullPointerException.
     */
    protected java.lang.Boolean selecionado;

    public java.lang.String getCodigo() {
        return codigo;
    }

    public java.lang.String getDescricaoProduto() {
        return descricaoProduto;
    }

    public java.lang.String getNomeFabricante() {
        return nomeFabricante;
    }

    public java.lang.Boolean isSelecionado() {
        return selecionado;
    }

    /**
     * Stores the int as decimal text: 42 becomes "42" and -7 becomes "-7". Both overloads write
     * the same field, so the last call wins.
     */
    public void setCodigo(int p0) {
        this.codigo = String.valueOf(p0);
    }

    public void setCodigo(java.lang.String p0) {
        this.codigo = p0;
    }

    public void setCodigoDeBarras(java.lang.String p0) {
        this.codigoDeBarras = p0;
    }

    public void setDescricaoProduto(java.lang.String p0) {
        this.descricaoProduto = p0;
    }

    public void setNomeFabricante(java.lang.String p0) {
        this.nomeFabricante = p0;
    }

    public void setSelecionado(java.lang.Boolean p0) {
        this.selecionado = p0;
    }

}
