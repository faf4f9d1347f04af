/*
 * Stores one address record of four strings and two ints, with a plain setter and getter for each
 * field and no checks between them. Unset strings read back as null and unset ints as 0, since
 * nothing initializes them.
 */
package br.com.belrelia.integracao.maisentregas.entidade;

public class Address implements java.io.Serializable {

    /**
     * Held as an int, so getCep returns 0 until setCep is called.
     */
    protected int cep;
    protected java.lang.String complement;
    protected int number;
    protected java.lang.String phone;
    protected java.lang.String receiver;
    protected java.lang.String street;

    public void setCep(int p0) {
        this.cep = p0;
    }

    public void setComplement(java.lang.String p0) {
        this.complement = p0;
    }

    public void setNumber(int p0) {
        this.number = p0;
    }

    public void setPhone(java.lang.String p0) {
        this.phone = p0;
    }

    public void setReceiver(java.lang.String p0) {
        this.receiver = p0;
    }

    public void setStreet(java.lang.String p0) {
        this.street = p0;
    }

    public int getCep() {
        return cep;
    }

    public java.lang.String getComplement() {
        return complement;
    }

    public int getNumber() {
        return number;
    }

    public java.lang.String getPhone() {
        return phone;
    }

    public java.lang.String getReceiver() {
        return receiver;
    }

    public java.lang.String getStreet() {
        return street;
    }

}
