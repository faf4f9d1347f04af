/*
 * Lists delivery types, each with a numeric code, a display text and an external type string;
 * fromCodigo and fromTipo look a constant up by either key and throw when nothing matches.
 */
package br.zenrotec.core.enums;

public enum ETipoEntrega {
    ENVIO(1, "Envio da encomenda", "SHIPMENT"),
    RETIRADA(2, "Click e retire", "PICKUP");

    private final int codigo;
    private final String descricao;
    /**
     * Uppercase token, SHIPMENT or PICKUP, that fromTipo matches against.
     */
    private final String tipo;

    ETipoEntrega(int codigo, String descricao, String tipo) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.tipo = tipo;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getTipo() {
    	return tipo;
    }

    public static ETipoEntrega fromCodigo(int codigo) {
        for (ETipoEntrega tipo : ETipoEntrega.values()) {
            if (tipo.getCodigo() == codigo) {
                return tipo;
            }
        }
        throw new IllegalArgumentException("Código de ETipoEntrega inválido: " + codigo);
    }

    /**
     * Matching is case-sensitive, so "pickup" throws; a null tipo also throws, because equals with
     * a null argument returns false.
     */
    public static ETipoEntrega fromTipo(String tipo) {
    	for (ETipoEntrega coleta : ETipoEntrega.values()) {
    		if (coleta.getTipo().equals(tipo)) {
    			return coleta;
    		}
    	}
    	throw new IllegalArgumentException("Tipo de ETipoEntrega inválido: " + tipo);
    }

    /**
     * Returns the description, for example "Click e retire" for RETIRADA.
     */
    @Override
    public String toString() {
        return descricao;
    }
}
