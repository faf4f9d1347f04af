/*
 * Serializable result of a settled payment: the payment control code, the paid items and an info
 * code, text and hash. Only the control code and the item list can be read back through methods;
 * the item list has no lazy default and is null until set.
 */
package br.zenrotec.api.entidade;

public class FaturaPaga implements java.io.Serializable {

    protected int cdCtrPgto;
    protected int cdInfo;
    protected java.util.List<br.zenrotec.api.entidade.FaturaPagaItem> faturaPagaItems;
    protected java.lang.String hashCriptografado;
    protected java.lang.String info;

    public int getCdCtrPgto() {
        return cdCtrPgto;
    }

    public java.util.List<br.zenrotec.api.entidade.FaturaPagaItem> getFaturaPagaItems() {
        return faturaPagaItems;
    }

    public void setCdCtrPgto(int p0) {
        this.cdCtrPgto = p0;
    }

    public void setCdInfo(int p0) {
        this.cdInfo = p0;
    }

    public void setFaturaPagaItems(java.util.List<br.zenrotec.api.entidade.FaturaPagaItem> p0) {
        this.faturaPagaItems = p0;
    }

    public void setHashCriptografado(java.lang.String p0) {
        this.hashCriptografado = p0;
    }

    public void setInfo(java.lang.String p0) {
        this.info = p0;
    }

}
