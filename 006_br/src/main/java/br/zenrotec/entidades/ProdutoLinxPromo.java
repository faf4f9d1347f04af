/*
 * Promotion product record built only through setters. cdProd is the one field with a getter, so
 * the rest reach outside code through JAXB field access or Java serialization. Classification
 * strings, stock, batch, validity and offer price are stored independently with no checks.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoLinxPromo implements java.io.Serializable {

    protected java.lang.String categoria;
    protected int cdProd;
    protected java.lang.String codigoBarras;
    protected java.lang.String departamento;
    /**
     * Stored by reference: later changes to the caller's Date object show up here.
     */
    protected java.util.Date dtValid;
    /**
     * Plain int, so a negative stock value is accepted unchanged.
     */
    protected int estoque;
    protected java.lang.String fabricante;
    protected java.lang.String familia;
    protected java.lang.String linha;
    protected java.lang.String marca;
    protected java.lang.String nrLote;
    protected java.lang.String subCategoria;
    /**
     * A float holds about seven significant digits: 19.99f is stored as 19.9899997711181640625,
     * which matters when comparing for equality.
     */
    protected float vlrOferta;

    public int getCdProd() {
        return cdProd;
    }

    public void setCategoria(java.lang.String p0) {
        this.categoria = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setCodigoBarras(java.lang.String p0) {
        this.codigoBarras = p0;
    }

    public void setDepartamento(java.lang.String p0) {
        this.departamento = p0;
    }

    public void setDtValid(java.util.Date p0) {
        this.dtValid = p0;
    }

    public void setEstoque(int p0) {
        this.estoque = p0;
    }

    public void setFabricante(java.lang.String p0) {
        this.fabricante = p0;
    }

    public void setFamilia(java.lang.String p0) {
        this.familia = p0;
    }

    public void setLinha(java.lang.String p0) {
        this.linha = p0;
    }

    public void setMarca(java.lang.String p0) {
        this.marca = p0;
    }

    public void setNrLote(java.lang.String p0) {
        this.nrLote = p0;
    }

    public void setSubCategoria(java.lang.String p0) {
        this.subCategoria = p0;
    }

    public void setVlrOferta(float p0) {
        this.vlrOferta = p0;
    }

}
