/*
 * Same shape as MotivoDevolucao but with cdRetorno and dsRetorno: a code, a description and an
 * active flag, all with getters and setters. The flag defaults to false, so a new instance reads
 * as inactive until setAtivo(true) is called.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class MotivoRetorno implements java.io.Serializable {

    protected boolean ativo;
    protected int cdRetorno;
    protected java.lang.String dsRetorno;

    public int getCdRetorno() {
        return cdRetorno;
    }

    public java.lang.String getDsRetorno() {
        return dsRetorno;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean p0) {
        this.ativo = p0;
    }

    public void setCdRetorno(int p0) {
        this.cdRetorno = p0;
    }

    public void setDsRetorno(java.lang.String p0) {
        this.dsRetorno = p0;
    }

}
