/*
 * Pairs an invoice code with a key string, set by the two-argument constructor and read back by
 * the getters, while the no-argument constructor leaves them 0 and null for JAXB.
 */
package br.zenrotec.pbm;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TransacaoPbmNotaFiscal implements java.io.Serializable {
    protected int cdNf;
    protected String chaveNota;

    public int getCdNf() {
        return cdNf;
    }

    public String getChaveNota() {
        return chaveNota;
    }


    public TransacaoPbmNotaFiscal() {
    }

    public TransacaoPbmNotaFiscal(int p0, java.lang.String p1) {
        this.cdNf = p0;
        this.chaveNota = p1;
    }

}
