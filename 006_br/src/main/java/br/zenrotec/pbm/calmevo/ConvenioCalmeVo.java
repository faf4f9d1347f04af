/*
 * An agreement with its code, name, type, the products it covers, registration flags, and a
 * registration phone and URL. Unlike the other classes of its package, it carries no
 * XmlAccessorType, so JAXB falls back to its default access and binds public getter and setter
 * pairs instead of fields. Every field here has such a pair, so all of them are bound.
 */
package br.zenrotec.pbm.calmevo;

public class ConvenioCalmeVo implements java.io.Serializable {

    /**
     * Boxed so that it can be null, which is how both constructors leave it.
     */
    protected java.lang.Integer codigo;
    protected int documentoAutenticacao;
    /**
     * Not initialized, so it is null until setListaProduto runs, and that setter stores the
     * caller's list itself.
     */
    protected java.util.List<br.zenrotec.pbm.calmevo.ProdutoCalmeVo> listaProduto;
    protected java.lang.String nome;
    protected boolean possibilitaCadastroDinamico;
    protected boolean requerCadastro;
    protected java.lang.String telefoneCadastro;
    protected br.zenrotec.pbm.calmevo.enums.ETipoConvenioCalmeVo tipoConvenioCalmeVo;
    protected java.lang.String urlCadastro;

    public ConvenioCalmeVo() {
    }

    /**
     * Sets only the name, and every other field keeps its default: null references, false flags
     * and 0.
     */
    public ConvenioCalmeVo(java.lang.String p0) {
        this.nome = p0;
    }

    public java.lang.Integer getCodigo() {
        return codigo;
    }

    public int getDocumentoAutenticacao() {
        return documentoAutenticacao;
    }

    public java.util.List<br.zenrotec.pbm.calmevo.ProdutoCalmeVo> getListaProduto() {
        return listaProduto;
    }

    public java.lang.String getNome() {
        return nome;
    }

    public java.lang.String getTelefoneCadastro() {
        return telefoneCadastro;
    }

    public br.zenrotec.pbm.calmevo.enums.ETipoConvenioCalmeVo getTipoConvenioCalmeVo() {
        return tipoConvenioCalmeVo;
    }

    public java.lang.String getUrlCadastro() {
        return urlCadastro;
    }

    public boolean isPossibilitaCadastroDinamico() {
        return possibilitaCadastroDinamico;
    }

    public boolean isRequerCadastro() {
        return requerCadastro;
    }

    public void setCodigo(java.lang.Integer p0) {
        this.codigo = p0;
    }

    public void setDocumentoAutenticacao(int p0) {
        this.documentoAutenticacao = p0;
    }

    public void setListaProduto(java.util.List<br.zenrotec.pbm.calmevo.ProdutoCalmeVo> p0) {
        this.listaProduto = p0;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

    public void setPossibilitaCadastroDinamico(boolean p0) {
        this.possibilitaCadastroDinamico = p0;
    }

    public void setRequerCadastro(boolean p0) {
        this.requerCadastro = p0;
    }

    public void setTelefoneCadastro(java.lang.String p0) {
        this.telefoneCadastro = p0;
    }

    public void setTipoConvenioCalmeVo(br.zenrotec.pbm.calmevo.enums.ETipoConvenioCalmeVo p0) {
        this.tipoConvenioCalmeVo = p0;
    }

    public void setUrlCadastro(java.lang.String p0) {
        this.urlCadastro = p0;
    }

}
