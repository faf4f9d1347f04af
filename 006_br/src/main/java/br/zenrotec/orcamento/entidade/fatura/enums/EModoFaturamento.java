package br.zenrotec.orcamento.entidade.fatura.enums;

/**
 * Modo de faturamento do pedido, gravado no banco pelo código.
 */
public enum EModoFaturamento {

    MANUAL(0), AUTOMATICO(1);

    private final int codigo;

    EModoFaturamento(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }
}
