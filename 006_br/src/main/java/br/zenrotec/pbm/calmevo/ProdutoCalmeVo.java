/*
 * A product of an agreement, identified by EAN, name and presentation name, where only ean has a
 * getter and nome and nomeApresentacao leave through JAXB field binding.
 */
package br.zenrotec.pbm.calmevo;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoCalmeVo implements java.io.Serializable {

    protected java.lang.String ean;
    protected java.lang.String nome;
    protected java.lang.String nomeApresentacao;

    public java.lang.String getEan() {
        return ean;
    }

    public void setEan(java.lang.String p0) {
        this.ean = p0;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

    public void setNomeApresentacao(java.lang.String p0) {
        this.nomeApresentacao = p0;
    }

}
