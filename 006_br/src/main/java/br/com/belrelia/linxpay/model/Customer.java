/*
 * Identifies one customer by idCustomer, name, email and cpfCnpj, all strings stored as given with
 * no format checks, so an email or document number in any shape is accepted and returned
 * unchanged.
 */
package br.com.belrelia.linxpay.model;

public class Customer implements java.io.Serializable {

    /**
     * Keeping this as text preserves leading zeros in the number.
     */
    protected java.lang.String cpfCnpj;
    protected java.lang.String email;
    protected java.lang.String idCustomer;
    protected java.lang.String name;

    public void setCpfCnpj(java.lang.String p0) {
        this.cpfCnpj = p0;
    }

    public void setEmail(java.lang.String p0) {
        this.email = p0;
    }

    public void setIdCustomer(java.lang.String p0) {
        this.idCustomer = p0;
    }

    public void setName(java.lang.String p0) {
        this.name = p0;
    }

    public java.lang.String getCpfCnpj() {
        return cpfCnpj;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public java.lang.String getIdCustomer() {
        return idCustomer;
    }

    public java.lang.String getName() {
        return name;
    }

}
