/*
 * Wraps a raw List of orders whose element type is unchecked, so readers must cast each element.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class DataFtpDTO implements java.io.Serializable {

    protected java.util.List orderList;

    public java.util.List getOrderList() {
        return orderList;
    }

    public void setOrderList(java.util.List p0) {
        this.orderList = p0;
    }

}
