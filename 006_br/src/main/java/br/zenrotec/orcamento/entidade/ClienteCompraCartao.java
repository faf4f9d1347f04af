/*
 * Holds one entry of the clienteCompraCartao list kept by ClienteCompras, as fifteen fields set
 * through setters only. JAXB binds every field directly, so it needs no getters to marshal them.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteCompraCartao implements java.io.Serializable {

    /**
     * cancelTef is an int, not a boolean, so any value can be set, and this class attaches no
     * meaning to it.
     */
    protected int cancelTef;
    protected int cdCxAdm;
    protected int codigoAdm;
    protected int codigoBandeira;
    protected int codigoModalidade;
    protected int codigoRede;
    protected java.sql.Time dataVdAdm;
    protected java.lang.String nomeAdm;
    /**
     * nrAutorizacao is an int here, while AutorizaVenda keeps its nrAutorizacao as a String. Going
     * from that text to this int drops leading zeros, so "0123" becomes 123.
     */
    protected int nrAutorizacao;
    protected int nrEcfAdm;
    protected int nrOrdem;
    protected float nsuSitef;
    protected int tipoAdm;
    /**
     * valorCartao and valorSaque are stored separately, and no setter adds them together or checks
     * one against the other.
     */
    protected float valorCartao;
    protected float valorSaque;

    public void setCancelTef(int p0) {
        this.cancelTef = p0;
    }

    public void setCdCxAdm(int p0) {
        this.cdCxAdm = p0;
    }

    public void setCodigoAdm(int p0) {
        this.codigoAdm = p0;
    }

    public void setCodigoBandeira(int p0) {
        this.codigoBandeira = p0;
    }

    public void setCodigoModalidade(int p0) {
        this.codigoModalidade = p0;
    }

    public void setCodigoRede(int p0) {
        this.codigoRede = p0;
    }

    public void setDataVdAdm(java.sql.Time p0) {
        this.dataVdAdm = p0;
    }

    public void setNomeAdm(java.lang.String p0) {
        this.nomeAdm = p0;
    }

    public void setNrAutorizacao(int p0) {
        this.nrAutorizacao = p0;
    }

    public void setNrEcfAdm(int p0) {
        this.nrEcfAdm = p0;
    }

    public void setNrOrdem(int p0) {
        this.nrOrdem = p0;
    }

    public void setNsuSitef(float p0) {
        this.nsuSitef = p0;
    }

    public void setTipoAdm(int p0) {
        this.tipoAdm = p0;
    }

    public void setValorCartao(float p0) {
        this.valorCartao = p0;
    }

    public void setValorSaque(float p0) {
        this.valorSaque = p0;
    }

}
