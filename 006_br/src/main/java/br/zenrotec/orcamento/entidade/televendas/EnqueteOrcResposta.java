/*
 * Links four int codes: client, enquete, order and resposta. Only the client and order codes have
 * setters, while cdEnquete and cdResposta have getters only and stay 0 unless written by field
 * access such as JAXB binding.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class EnqueteOrcResposta implements java.io.Serializable {

    protected int cdCli;
    protected int cdEnquete;
    protected int cdOrc;
    protected int cdResposta;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdEnquete() {
        return cdEnquete;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public int getCdResposta() {
        return cdResposta;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdOrc(int p0) {
        this.cdOrc = p0;
    }

}
