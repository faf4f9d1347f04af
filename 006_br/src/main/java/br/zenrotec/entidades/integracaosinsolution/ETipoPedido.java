/*
 * Defines two order types, each with a code and a label. fromCode looks a type up by declaration
 * position.
 */
package br.zenrotec.entidades.integracaosinsolution;

public enum ETipoPedido {

    GALDERMA(0, "Galderma"),
    OUTROS(1, "Outros");

    private final String descricao;

    private final int cdTipo;

    private ETipoPedido(int cdTipo, String descricao) {
        this.cdTipo = cdTipo;
        this.descricao = descricao;
    }

    /**
     * Uses ordinal(), which matches cdTipo for GALDERMA (0) and OUTROS (1) as declared. Any other
     * number returns null.
     */
    public static ETipoPedido fromCode(int codigo) {
        for (ETipoPedido pedido : ETipoPedido.values()) {
            if (pedido.ordinal() == codigo) {
                return pedido;
            }
        }
        return null;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getCdTipo() {
        return cdTipo;
    }

}
