/*
 * Holds an order's fiscal document data: an unparsed issue-date string, a series, the note number
 * and a notaFiscal boolean. All four fields are write-only and are read only through field access
 * such as JAXB binding.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class DocumentoFiscalPedido implements java.io.Serializable {

    protected java.lang.String dataEmissao;
    protected boolean notaFiscal;
    protected int numNota;
    protected java.lang.String serie;

    public void setDataEmissao(java.lang.String p0) {
        this.dataEmissao = p0;
    }

    public void setNotaFiscal(boolean p0) {
        this.notaFiscal = p0;
    }

    public void setNumNota(int p0) {
        this.numNota = p0;
    }

    public void setSerie(java.lang.String p0) {
        this.serie = p0;
    }

}
