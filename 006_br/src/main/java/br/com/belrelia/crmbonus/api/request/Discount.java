/*
 * Package-private holder for two numeric discount values, serialized under the keys sku and
 * default.
 */
package br.com.belrelia.crmbonus.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

class Discount {
    @JsonProperty("sku")
    private double sku;

    /**
     * The field is named _default because default is a Java keyword; JsonProperty restores the key
     * "default".
     */
    @JsonProperty("default")
    private double _default;

    public double getSku() {
        return sku;
    }

    public void setSku(double sku) {
        this.sku = sku;
    }

    public double getDefault() {
        return _default;
    }

    public void setDefault(double defaultValue) {
        this._default = defaultValue;
    }
}
