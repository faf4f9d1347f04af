/*
 * Links one cdFuncao to one cdOperacao as two plain ints, each reading 0 until set; every instance
 * holds a single pairing.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class SistemaOperacaoFuncao implements java.io.Serializable {

    protected int cdFuncao;
    protected int cdOperacao;

    public int getCdFuncao() {
        return cdFuncao;
    }

    public int getCdOperacao() {
        return cdOperacao;
    }

    public void setCdFuncao(int p0) {
        this.cdFuncao = p0;
    }

    public void setCdOperacao(int p0) {
        this.cdOperacao = p0;
    }

}
