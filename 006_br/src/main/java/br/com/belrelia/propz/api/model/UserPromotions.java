/*
 * Wraps a list of UserPromotion items; the list is stored and returned by reference and is null
 * until setItems runs.
 */
package br.com.belrelia.propz.api.model;

public class UserPromotions implements java.io.Serializable {

    protected java.util.List<br.com.belrelia.propz.api.model.UserPromotion> items;

    public java.util.List<br.com.belrelia.propz.api.model.UserPromotion> getItems() {
        return items;
    }

    public void setItems(java.util.List<br.com.belrelia.propz.api.model.UserPromotion> p0) {
        this.items = p0;
    }

}
