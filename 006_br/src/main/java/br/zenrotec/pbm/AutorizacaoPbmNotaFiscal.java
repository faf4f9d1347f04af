/*
 * Records a PBM authorization tied to an order and its invoice: company and branch codes, card and
 * authorization numbers, operator, invoice number, series and NF-e key, and three dates. It has
 * setters only, so values leave the object through serialization, since JAXB binds its fields
 * directly. Its java.sql.Date fields go through the SqlDateXmlAdapter that this package's
 * annotation registers.
 */
package br.zenrotec.pbm;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class AutorizacaoPbmNotaFiscal implements java.io.Serializable {

    protected java.lang.String cdConvenio;
    protected int cdEmp;
    protected int cdFilial;
    /**
     * cdNf, nfNf and numNota are three separate fields, and no setter copies one into another, so
     * each must be set on its own.
     */
    protected int cdNf;
    protected int cdPedido;
    protected java.lang.String cnpjFilial;
    protected java.sql.Date dtAutorizacao;
    protected java.sql.Date dtNf;
    protected java.sql.Date dtPedido;
    protected int nfNf;
    protected java.lang.String nomeOperador;
    protected java.lang.String numAutorizacao;
    protected java.lang.String numCartaoPbm;
    protected java.lang.String numChaveNFe;
    protected java.lang.String numNota;
    protected java.lang.String numSerieNota;
    /**
     * Plain int status with no range check, so any value set here is written out unchanged.
     */
    protected int stsAutorizacao;

    public void setCdConvenio(java.lang.String p0) {
        this.cdConvenio = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdNf(int p0) {
        this.cdNf = p0;
    }

    public void setCdPedido(int p0) {
        this.cdPedido = p0;
    }

    public void setCnpjFilial(java.lang.String p0) {
        this.cnpjFilial = p0;
    }

    public void setDtAutorizacao(java.sql.Date p0) {
        this.dtAutorizacao = p0;
    }

    public void setDtNf(java.sql.Date p0) {
        this.dtNf = p0;
    }

    public void setDtPedido(java.sql.Date p0) {
        this.dtPedido = p0;
    }

    public void setNfNf(int p0) {
        this.nfNf = p0;
    }

    public void setNomeOperador(java.lang.String p0) {
        this.nomeOperador = p0;
    }

    public void setNumAutorizacao(java.lang.String p0) {
        this.numAutorizacao = p0;
    }

    public void setNumCartaoPbm(java.lang.String p0) {
        this.numCartaoPbm = p0;
    }

    public void setNumChaveNFe(java.lang.String p0) {
        this.numChaveNFe = p0;
    }

    public void setNumNota(java.lang.String p0) {
        this.numNota = p0;
    }

    public void setNumSerieNota(java.lang.String p0) {
        this.numSerieNota = p0;
    }

    public void setStsAutorizacao(int p0) {
        this.stsAutorizacao = p0;
    }

}
