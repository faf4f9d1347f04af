/*
 * Pairs an operation code with its description. Only setters are declared, so values are read back
 * through JAXB field binding.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OperacaoFucao implements java.io.Serializable {

    protected int cdOperacao;
    protected java.lang.String dsOperacao;

    public void setCdOperacao(int p0) {
        this.cdOperacao = p0;
    }

    public void setDsOperacao(java.lang.String p0) {
        this.dsOperacao = p0;
    }

}
