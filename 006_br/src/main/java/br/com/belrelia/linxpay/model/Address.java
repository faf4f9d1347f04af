/*
 * Holds a postal address as strings plus a type field declared as Object, each set and read
 * through paired accessors with no checking.
 */
package br.com.belrelia.linxpay.model;

public class Address implements java.io.Serializable {

    protected java.lang.String address;
    protected java.lang.String city;
    protected java.lang.String complement;
    protected java.lang.String country;
    protected java.lang.String state;
    /**
     * type accepts any object, so callers reading it must cast or inspect it. For Java
     * serialization of an Address to succeed, the value placed here must itself be serializable,
     * or writeObject throws NotSerializableException.
     */
    protected java.lang.Object type;
    /**
     * zipCode as text keeps leading zeros and any separator given.
     */
    protected java.lang.String zipCode;

    public void setAddress(java.lang.String p0) {
        this.address = p0;
    }

    public void setCity(java.lang.String p0) {
        this.city = p0;
    }

    public void setComplement(java.lang.String p0) {
        this.complement = p0;
    }

    public void setCountry(java.lang.String p0) {
        this.country = p0;
    }

    public void setState(java.lang.String p0) {
        this.state = p0;
    }

    public void setType(java.lang.Object p0) {
        this.type = p0;
    }

    public void setZipCode(java.lang.String p0) {
        this.zipCode = p0;
    }

    public java.lang.String getAddress() {
        return address;
    }

    public java.lang.String getCity() {
        return city;
    }

    public java.lang.String getComplement() {
        return complement;
    }

    public java.lang.String getCountry() {
        return country;
    }

    public java.lang.String getState() {
        return state;
    }

    public java.lang.Object getType() {
        return type;
    }

    public java.lang.String getZipCode() {
        return zipCode;
    }

}
