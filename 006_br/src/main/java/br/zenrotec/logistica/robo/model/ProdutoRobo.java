/*
 * Serializable product entry holding codes, a barcode, a description, quantities and a selection
 * flag. Getters and setters do not match: cdRotaWms can only be written, while cdFilial, cdTipo,
 * cdUsu, obs, origLanc and qtEstRobo can only be read, so these keep 0 or null unless set by other
 * means.
 */
package br.zenrotec.logistica.robo.model;

public class ProdutoRobo implements java.io.Serializable {

    protected java.lang.String cdBarra;
    protected int cdFilial;
    protected int cdProd;
    protected java.lang.String cdRotaWms;
    protected int cdTipo;
    protected int cdUsu;
    protected java.lang.String dsProd;
    protected java.lang.String obs;
    protected int origLanc;
    protected int qtEstRobo;
    /**
     * qtde and qtdeOriginal are set independently. Nothing here keeps the original quantity fixed
     * or compares it with qtde.
     */
    protected int qtde;
    protected int qtdeOriginal;
    /**
     * Primitive boolean that defaults to false; its accessor is getSelecionado, not isSelecionado.
     */
    protected boolean selecionado;

    public java.lang.String getCdBarra() {
        return cdBarra;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getCdTipo() {
        return cdTipo;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.lang.String getDsProd() {
        return dsProd;
    }

    public java.lang.String getObs() {
        return obs;
    }

    public int getOrigLanc() {
        return origLanc;
    }

    public int getQtEstRobo() {
        return qtEstRobo;
    }

    public int getQtde() {
        return qtde;
    }

    public int getQtdeOriginal() {
        return qtdeOriginal;
    }

    public boolean getSelecionado() {
        return selecionado;
    }

    public void setCdBarra(java.lang.String p0) {
        this.cdBarra = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setCdRotaWms(java.lang.String p0) {
        this.cdRotaWms = p0;
    }

    public void setDsProd(java.lang.String p0) {
        this.dsProd = p0;
    }

    public void setQtde(int p0) {
        this.qtde = p0;
    }

    public void setQtdeOriginal(int p0) {
        this.qtdeOriginal = p0;
    }

    public void setSelecionado(boolean p0) {
        this.selecionado = p0;
    }

}
