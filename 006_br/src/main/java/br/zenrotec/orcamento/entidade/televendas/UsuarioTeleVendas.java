/*
 * Setter-only bean holding a cdUsu and an int percDesc, read back only through field access.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class UsuarioTeleVendas implements java.io.Serializable {

    protected int cdUsu;
    protected int percDesc;

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setPercDesc(int p0) {
        this.percDesc = p0;
    }

}
