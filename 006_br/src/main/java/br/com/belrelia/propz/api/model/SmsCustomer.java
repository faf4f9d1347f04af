/*
 * Holds four contact values, three strings and a Date, set and read through plain accessors with
 * no validation; each is null until set.
 */
package br.com.belrelia.propz.api.model;

public class SmsCustomer implements java.io.Serializable {

    protected java.lang.String firstName;
    protected java.lang.String homeEmail;
    protected java.lang.String mobilePhone;
    /**
     * The setter keeps the Date reference it receives and the getter returns that same object, so
     * mutating it elsewhere changes this field.
     */
    protected java.util.Date registrationDate;

    public void setFirstName(java.lang.String p0) {
        this.firstName = p0;
    }

    public void setHomeEmail(java.lang.String p0) {
        this.homeEmail = p0;
    }

    public void setMobilePhone(java.lang.String p0) {
        this.mobilePhone = p0;
    }

    public void setRegistrationDate(java.util.Date p0) {
        this.registrationDate = p0;
    }

    public java.lang.String getFirstName() {
        return firstName;
    }

    public java.lang.String getHomeEmail() {
        return homeEmail;
    }

    public java.lang.String getMobilePhone() {
        return mobilePhone;
    }

    public java.util.Date getRegistrationDate() {
        return registrationDate;
    }

}
