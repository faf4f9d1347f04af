/*
 * Holds integration settings: an id, a tenant string, login strings and several int settings such
 * as busCarrier, cdFilialPreco and checkoutLoja. Only ativo can be read back through a getter. The
 * other fields leave the object only through field-bound XML or Java serialization.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class LinxIOConfig implements java.io.Serializable {

    /**
     * Declared as an int, not a boolean, and the class assigns no meaning to any of its values.
     */
    protected int ativo;
    protected int busCarrier;
    protected int cdFilialPreco;
    protected int checkoutLoja;
    protected int exigeInfoCorreios;
    protected int id;
    protected java.lang.String senha;
    protected java.lang.String tenantID;
    protected java.lang.String usuario;

    public int getAtivo() {
        return ativo;
    }

    public void setAtivo(int p0) {
        this.ativo = p0;
    }

    public void setBusCarrier(int p0) {
        this.busCarrier = p0;
    }

    public void setCdFilialPreco(int p0) {
        this.cdFilialPreco = p0;
    }

    public void setCheckoutLoja(int p0) {
        this.checkoutLoja = p0;
    }

    public void setExigeInfoCorreios(int p0) {
        this.exigeInfoCorreios = p0;
    }

    public void setId(int p0) {
        this.id = p0;
    }

    public void setSenha(java.lang.String p0) {
        this.senha = p0;
    }

    public void setTenantID(java.lang.String p0) {
        this.tenantID = p0;
    }

    public void setUsuario(java.lang.String p0) {
        this.usuario = p0;
    }

}
