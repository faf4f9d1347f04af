/*
 * Order types with explicit codes (0 and 3) rather than ordinals. toString gives for example "3 -
 * Orçamento", and fromCode returns the constant whose code matches, or null for any other value
 * such as 1 or 2.
 */
package br.zenrotec.entidades.estoque;

public enum ETipoPedido
{
    PEDIDO_VENDA(0, "Pedido de venda"), 
    ORCAMENTO(3, "Orçamento");

    private final String valor;
    private final int code;

    private ETipoPedido(int code, String valor)
    {
        this.code = code;
        this.valor = valor;
    }

    @Override
    public String toString()
    {
        return String.valueOf(code) + " - " + valor;
    }
    
    public static ETipoPedido fromCode(int code)
    {
        for (ETipoPedido tipo : ETipoPedido.values())
        {
            if (tipo.code == code)
            {
                return tipo;
            }                    
        }
        return null;
    }
}
