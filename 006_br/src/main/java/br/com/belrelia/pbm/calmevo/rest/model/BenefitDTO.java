/*
 * Describes a calmeVo benefit: the beneficiary and client it belongs to, the products it covers, a
 * contact phone and site URL, and two flags about membership. All members are getters and setters
 * with no checks.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class BenefitDTO implements java.io.Serializable {

    /**
     * Primitive booleans, so both flags read false when never set; their getters use the is
     * prefix, which JavaBeans tools read as the properties allowCustomMembership and
     * requiresMembership.
     */
    protected boolean allowCustomMembership;
    protected br.com.belrelia.pbm.calmevo.rest.model.BeneficiaryDTO beneficiary;
    protected br.com.belrelia.pbm.calmevo.rest.model.ClientDTO client;
    /**
     * phone and siteUrl are plain strings with no format enforced.
     */
    protected java.lang.String phone;
    /**
     * Null until set, so a reader iterating the products must check for null first.
     */
    protected java.util.List<br.com.belrelia.pbm.calmevo.rest.model.ProductDTO> products;
    protected boolean requiresMembership;
    protected java.lang.String siteUrl;

    public br.com.belrelia.pbm.calmevo.rest.model.BeneficiaryDTO getBeneficiary() {
        return beneficiary;
    }

    public br.com.belrelia.pbm.calmevo.rest.model.ClientDTO getClient() {
        return client;
    }

    public java.lang.String getPhone() {
        return phone;
    }

    public java.util.List<br.com.belrelia.pbm.calmevo.rest.model.ProductDTO> getProducts() {
        return products;
    }

    public java.lang.String getSiteUrl() {
        return siteUrl;
    }

    public boolean isAllowCustomMembership() {
        return allowCustomMembership;
    }

    public boolean isRequiresMembership() {
        return requiresMembership;
    }

    public void setAllowCustomMembership(boolean p0) {
        this.allowCustomMembership = p0;
    }

    public void setBeneficiary(br.com.belrelia.pbm.calmevo.rest.model.BeneficiaryDTO p0) {
        this.beneficiary = p0;
    }

    public void setClient(br.com.belrelia.pbm.calmevo.rest.model.ClientDTO p0) {
        this.client = p0;
    }

    public void setPhone(java.lang.String p0) {
        this.phone = p0;
    }

    public void setProducts(java.util.List<br.com.belrelia.pbm.calmevo.rest.model.ProductDTO> p0) {
        this.products = p0;
    }

    public void setRequiresMembership(boolean p0) {
        this.requiresMembership = p0;
    }

    public void setSiteUrl(java.lang.String p0) {
        this.siteUrl = p0;
    }

}
