/*
 * Holds a host name, an IP string and a Usuario, each with a getter and a setter. JAXB binds the
 * fields directly through FIELD access, and the class can also go through Java serialization.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class AcessoSistema implements java.io.Serializable {

    protected java.lang.String hostName;
    protected java.lang.String ip;
    protected br.zenrotec.entidades.Usuario usuario;

    public java.lang.String getHostName() {
        return hostName;
    }

    public java.lang.String getIp() {
        return ip;
    }

    public br.zenrotec.entidades.Usuario getUsuario() {
        return usuario;
    }

    /**
     * setIp stores the string as given, with no format check.
     */
    public void setIp(java.lang.String p0) {
        this.ip = p0;
    }

    public void setHostName(java.lang.String hostName) {
        this.hostName = hostName;
    }

    public void setUsuario(br.zenrotec.entidades.Usuario usuario) {
        this.usuario = usuario;
    }
}
