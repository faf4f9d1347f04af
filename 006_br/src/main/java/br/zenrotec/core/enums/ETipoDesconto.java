package br.zenrotec.core.enums;

/**
 * Discount type of an order item (CD_TIPODESCONTO); 5 is the PBM discount, as OrcItemDAO reads it.
 */
public enum ETipoDesconto {

    DESC_PBM(5, "DESCONTO PBM");

    private final int codigo;
    private final String descricao;

    private ETipoDesconto(int codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

}
