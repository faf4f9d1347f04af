/*
 * Holds the sending party's identity, contact and address for an Order as Strings, set and read
 * through paired accessors. Its fields match Translate's field for field, and match Receiver's
 * except that it has ieNumber where Receiver has mobile. The three classes share no supertype, so
 * moving data between them means calling each getter and setter by hand.
 */
package br.com.belrelia.jt.model.request.pedido;

public class Sender implements java.io.Serializable {

    /**
     * address is not assembled from street and streetNumber; each field keeps only what its own
     * setter received.
     */
    protected java.lang.String address;
    protected java.lang.String area;
    protected java.lang.String areaCode;
    protected java.lang.String city;
    protected java.lang.String company;
    /**
     * ieNumber and taxNumber are separate text fields, and neither setter reads or checks the
     * other.
     */
    protected java.lang.String ieNumber;
    protected java.lang.String mailBox;
    protected java.lang.String name;
    protected java.lang.String phone;
    /**
     * postCode is a String, so leading zeros survive where a numeric type would drop them.
     */
    protected java.lang.String postCode;
    /**
     * prov, city and area are stored separately with no consistency check, so a mismatched
     * combination is kept as given.
     */
    protected java.lang.String prov;
    protected java.lang.String street;
    /**
     * streetNumber is text, so values that are not pure digits still fit.
     */
    protected java.lang.String streetNumber;
    protected java.lang.String taxNumber;

    public void setAddress(java.lang.String p0) {
        this.address = p0;
    }

    public void setArea(java.lang.String p0) {
        this.area = p0;
    }

    public void setAreaCode(java.lang.String p0) {
        this.areaCode = p0;
    }

    public void setCity(java.lang.String p0) {
        this.city = p0;
    }

    public void setCompany(java.lang.String p0) {
        this.company = p0;
    }

    public void setIeNumber(java.lang.String p0) {
        this.ieNumber = p0;
    }

    public void setMailBox(java.lang.String p0) {
        this.mailBox = p0;
    }

    public void setName(java.lang.String p0) {
        this.name = p0;
    }

    public void setPhone(java.lang.String p0) {
        this.phone = p0;
    }

    public void setPostCode(java.lang.String p0) {
        this.postCode = p0;
    }

    public void setProv(java.lang.String p0) {
        this.prov = p0;
    }

    public void setStreet(java.lang.String p0) {
        this.street = p0;
    }

    public void setStreetNumber(java.lang.String p0) {
        this.streetNumber = p0;
    }

    public void setTaxNumber(java.lang.String p0) {
        this.taxNumber = p0;
    }

    public java.lang.String getAddress() {
        return address;
    }

    public java.lang.String getArea() {
        return area;
    }

    public java.lang.String getAreaCode() {
        return areaCode;
    }

    public java.lang.String getCity() {
        return city;
    }

    public java.lang.String getCompany() {
        return company;
    }

    public java.lang.String getIeNumber() {
        return ieNumber;
    }

    public java.lang.String getMailBox() {
        return mailBox;
    }

    public java.lang.String getName() {
        return name;
    }

    public java.lang.String getPhone() {
        return phone;
    }

    public java.lang.String getPostCode() {
        return postCode;
    }

    public java.lang.String getProv() {
        return prov;
    }

    public java.lang.String getStreet() {
        return street;
    }

    public java.lang.String getStreetNumber() {
        return streetNumber;
    }

    public java.lang.String getTaxNumber() {
        return taxNumber;
    }

}
