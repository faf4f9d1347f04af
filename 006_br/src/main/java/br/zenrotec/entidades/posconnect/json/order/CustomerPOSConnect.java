/*
 * Holds a customer's cnpj and nmFant strings.
 */
package br.zenrotec.entidades.posconnect.json.order;

public class CustomerPOSConnect implements java.io.Serializable {

    protected java.lang.String cnpj;
    protected java.lang.String nmFant;

    public CustomerPOSConnect() {
    }

    /**
     * The constructor takes nmFant first and cnpj second, the reverse of field order, and the
     * compiler cannot catch swapped arguments.
     */
    public CustomerPOSConnect(java.lang.String p0, java.lang.String p1) {
        this.nmFant = p0;
        this.cnpj = p1;
    }

    public void setCnpj(java.lang.String p0) {
        this.cnpj = p0;
    }

    public void setNmFant(java.lang.String p0) {
        this.nmFant = p0;
    }

}
