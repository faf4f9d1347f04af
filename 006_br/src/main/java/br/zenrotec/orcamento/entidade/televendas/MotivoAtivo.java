/*
 * Stores a motivo code, its description and ativo as write-only fields. Here ativo is an int,
 * unlike the boolean ativo in MotivoDevolucao and MotivoRetorno, so any int value is accepted.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class MotivoAtivo implements java.io.Serializable {

    protected int ativo;
    protected int cdMotivo;
    protected java.lang.String dsMotivo;

    public void setAtivo(int p0) {
        this.ativo = p0;
    }

    public void setCdMotivo(int p0) {
        this.cdMotivo = p0;
    }

    public void setDsMotivo(java.lang.String p0) {
        this.dsMotivo = p0;
    }

}
