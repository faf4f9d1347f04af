/*
 * Describes a search: query and form names, the FiltroPesquisa list, a top-record limit, and
 * per-column render Class and width arrays. Setters store the same array and list references that
 * getters return. Changes a caller makes after setting are therefore seen by every later reader.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Pesquisa implements java.io.Serializable {

    protected java.lang.Class[] clazzRender;
    protected java.util.List<br.zenrotec.orcamento.entidade.FiltroPesquisa> filtroPesquisas;
    protected java.lang.String nomeConsulta;
    protected java.lang.String nomeForm;
    /**
     * Reads 0 when never set, since int fields default to 0.
     */
    protected int nrTopRegistro;
    protected int[] widthRender;

    public void setClazzRender(java.lang.Class[] p0) {
        this.clazzRender = p0;
    }

    public void setFiltroPesquisas(java.util.List<br.zenrotec.orcamento.entidade.FiltroPesquisa> p0) {
        this.filtroPesquisas = p0;
    }

    public void setNomeConsulta(java.lang.String p0) {
        this.nomeConsulta = p0;
    }

    public void setNomeForm(java.lang.String p0) {
        this.nomeForm = p0;
    }

    public void setNrTopRegistro(int p0) {
        this.nrTopRegistro = p0;
    }

    /**
     * Keeps the caller's array itself; no length is checked against clazzRender.
     */
    public void setWidthRender(int[] p0) {
        this.widthRender = p0;
    }

    public java.lang.Class[] getClazzRender() {
        return clazzRender;
    }

    public java.util.List<br.zenrotec.orcamento.entidade.FiltroPesquisa> getFiltroPesquisas() {
        return filtroPesquisas;
    }

    public java.lang.String getNomeConsulta() {
        return nomeConsulta;
    }

    public java.lang.String getNomeForm() {
        return nomeForm;
    }

    public int getNrTopRegistro() {
        return nrTopRegistro;
    }

    public int[] getWidthRender() {
        return widthRender;
    }

}
