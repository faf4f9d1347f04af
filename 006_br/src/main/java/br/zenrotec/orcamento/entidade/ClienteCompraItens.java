/*
 * Holds one purchased item line: item and product codes, description, seller name, quantity,
 * status and three float amounts. All are set through setters only and bound by JAXB through the
 * fields.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteCompraItens implements java.io.Serializable {

    protected int cdIt;
    protected int cdProd;
    protected java.lang.String dsProd;
    protected java.lang.String nmVendedor;
    protected int qtIt;
    protected int stItem;
    protected float vlrDescItem;
    protected float vlrItem;
    /**
     * vlrTotalItem is stored as given and no other setter recomputes it. With vlrItem 10, qtIt 3
     * and vlrDescItem 2, the total stays at whatever setVlrTotalItem last stored, which is 0 on a
     * new object.
     */
    protected float vlrTotalItem;

    public void setCdIt(int p0) {
        this.cdIt = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setDsProd(java.lang.String p0) {
        this.dsProd = p0;
    }

    public void setNmVendedor(java.lang.String p0) {
        this.nmVendedor = p0;
    }

    public void setQtIt(int p0) {
        this.qtIt = p0;
    }

    public void setStItem(int p0) {
        this.stItem = p0;
    }

    public void setVlrDescItem(float p0) {
        this.vlrDescItem = p0;
    }

    public void setVlrItem(float p0) {
        this.vlrItem = p0;
    }

    public void setVlrTotalItem(float p0) {
        this.vlrTotalItem = p0;
    }

}
