/*
 * Wraps the list of OrderResult entries held in an OrderResponse's data field; the list is stored
 * and returned by reference, and it is null if never set.
 */
package br.com.belrelia.jt.model.response.pedido;

public class OrderData implements java.io.Serializable {

    protected java.util.List<br.com.belrelia.jt.model.response.pedido.OrderResult> orderList;

    public java.util.List<br.com.belrelia.jt.model.response.pedido.OrderResult> getOrderList() {
        return orderList;
    }

    public void setOrderList(java.util.List<br.com.belrelia.jt.model.response.pedido.OrderResult> p0) {
        this.orderList = p0;
    }

}
