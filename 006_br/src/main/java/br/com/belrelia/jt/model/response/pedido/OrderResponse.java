/*
 * Top level of the order response: msg holds the returned message text and data holds the
 * OrderData with the results, so getData().getOrderList() throws NullPointerException when data
 * was never set.
 */
package br.com.belrelia.jt.model.response.pedido;

public class OrderResponse implements java.io.Serializable {

    protected br.com.belrelia.jt.model.response.pedido.OrderData data;
    protected java.lang.String msg;

    public br.com.belrelia.jt.model.response.pedido.OrderData getData() {
        return data;
    }

    public java.lang.String getMsg() {
        return msg;
    }

    public void setData(br.com.belrelia.jt.model.response.pedido.OrderData p0) {
        this.data = p0;
    }

    public void setMsg(java.lang.String p0) {
        this.msg = p0;
    }

}
