/*
 * Order situations whose numeric code is the constant's ordinal. toString renders "ordinal -
 * label", and fromCode scans values() for a matching ordinal, returning null when none matches
 * (for example 6 or -1).
 */
package br.zenrotec.entidades.estoque;

public enum ESituacaoPedido
{
    /**
     * Codes follow declaration order, so inserting or reordering constants shifts every later
     * code; FATURADO_1 is 4 and prints "4 - Faturado".
     */
    PENDENTE( "Pendente" ),
    FATURADO( "Faturado" ),
    CANCELADO( "Cancelado" ),
    CONSIGNADO( "Consignado" ),
    /** Mesmo rótulo de {@link ESituacaoPedido#FATURADO}, com código próprio. */
    FATURADO_1( "Faturado" ),
    BLOQUEADO("Bloqueado");
    
    private final String valor;

    private ESituacaoPedido( String valor)
    {
        this.valor = valor;
    }

    @Override
    public String toString()
    {
        return String.valueOf(this.ordinal()) + " - " + valor;
    }
    
    public static ESituacaoPedido fromCode(int code)
    {
        for (ESituacaoPedido situacao : ESituacaoPedido.values())
        {
            if (situacao.ordinal() == code)
            {
                return situacao;
            }                    
        }
        return null;
    }    
}
