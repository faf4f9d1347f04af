/*
 * Serializable record of three boolean indicators, an int cdTipoPag and two Strings, set through
 * setters only and bound by field under JAXB. The primitive booleans read false until set, so an
 * unset ativo looks the same as ativo set to false.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TipoPgtoTelevendas implements java.io.Serializable {

    protected boolean ativo;
    protected boolean avista;
    protected int cdTipoPag;
    protected java.lang.String dsTipoPag;
    protected boolean maquineta;
    protected java.lang.String tipo;

    public void setAtivo(boolean p0) {
        this.ativo = p0;
    }

    public void setAvista(boolean p0) {
        this.avista = p0;
    }

    public void setCdTipoPag(int p0) {
        this.cdTipoPag = p0;
    }

    public void setDsTipoPag(java.lang.String p0) {
        this.dsTipoPag = p0;
    }

    public void setMaquineta(boolean p0) {
        this.maquineta = p0;
    }

    public void setTipo(java.lang.String p0) {
        this.tipo = p0;
    }

}
