/*
 * Holds an order's payment terms: the accepted card brands as a list of strings and the maximum
 * number of installments. The installment count is an Integer, so null stands for a value that was
 * never set.
 */
package br.com.belrelia.api.model.venda;

public class PedidoPagamento implements java.io.Serializable {

    protected java.util.List<java.lang.String> bandeirasAceitas;
    protected java.lang.Integer quantidadeMaximaParcela;

    public java.util.List<java.lang.String> getBandeirasAceitas() {
        return bandeirasAceitas;
    }

    public java.lang.Integer getQuantidadeMaximaParcela() {
        return quantidadeMaximaParcela;
    }

    public void setBandeirasAceitas(java.util.List<java.lang.String> p0) {
        this.bandeirasAceitas = p0;
    }

    public void setQuantidadeMaximaParcela(java.lang.Integer p0) {
        this.quantidadeMaximaParcela = p0;
    }

}
