/*
 * Enumerates the two date kinds a filter can use, each pairing a numeric code with a display
 * label. fromCodigo turns a stored code back into a constant, and toString yields the label.
 */
package br.zenrotec.entidades.filtro.enums;

public enum ETipoDataFiltro {

    DATA_CADASTRO_PEDIDO(1, "Data de Cadastro"),
    DATA_ENTREGA(2, "Data de Entrega");

    private final int codigo;
    private final String descricao;

    private ETipoDataFiltro(int codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Scans the constants in order. Code 1 gives DATA_CADASTRO_PEDIDO, while an unknown code such
     * as 3 throws rather than returning null.
     */
    public static ETipoDataFiltro fromCodigo(int codigo) {
        for (ETipoDataFiltro filtro : ETipoDataFiltro.values()) {
            if (filtro.getCodigo()==codigo) {
                return filtro;
            }
        }
        throw new IllegalArgumentException("Código de ETipoDataFiltro inválido: " + codigo);
    }

    /**
     * Because this returns the label and not the constant name, valueOf must be given the name,
     * not this text.
     */
    @Override
    public String toString() {
        return descricao;
    }
}
