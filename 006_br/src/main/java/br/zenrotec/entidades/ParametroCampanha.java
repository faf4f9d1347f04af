/*
 * One instance, created eagerly when the class loads and reached only through getInstance(), holds
 * a single mutable double that every caller shares; it reads 0.0 until setVlrPontoAcumuladoVenda
 * is called.
 */
package br.zenrotec.entidades;

/**
 * Parâmetros das campanhas de pontos, compartilhados pela aplicação.
 */
public final class ParametroCampanha {

    private static final ParametroCampanha INSTANCE = new ParametroCampanha();

    private double vlrPontoAcumuladoVenda;

    private ParametroCampanha() {
    }

    public static ParametroCampanha getInstance() {
        return INSTANCE;
    }

    public double getVlrPontoAcumuladoVenda() {
        return vlrPontoAcumuladoVenda;
    }

    public void setVlrPontoAcumuladoVenda(double vlrPontoAcumuladoVenda) {
        this.vlrPontoAcumuladoVenda = vlrPontoAcumuladoVenda;
    }
}
