/*
 * Lists order states with codes 1 to 6, each with a short description and a detailed one. A code
 * is resolved back to its constant by scanning values().
 */
package br.zenrotec.entidades.posconnect.enums;

public enum EStatusPedidoPOSConnect {
    PENDENTE(1, "Pendente", "Pendente"),
    RECEBIDO(2, "Recebido", "Recebido"),
    /**
     * Shares its short descricao with RECEBIDO_DIVERGENCIA_MAIOR, so only codigo or
     * descricaoDetalhada tell the two apart.
     */
    RECEBIDO_DIVERGENCIA_MENOR(3, "Recebido/Divergência", "Recebido/Divergência Menor"),
    RECEBIDO_DIVERGENCIA_MAIOR(4, "Recebido/Divergência", "Recebido/Divergência Maior"),
    BAIXADO(5, "Baixado do POS", "Baixado"),
    CANCELADO(6, "Cancelado do POS", "Cancelado");

    private final int codigo;
    private final String descricao;
    private final String descricaoDetalhada;

    EStatusPedidoPOSConnect(int codigo, String descricao, String descricaoDetalhada){
        this.codigo = codigo;
        this.descricao = descricao;
        this.descricaoDetalhada = descricaoDetalhada;
    }

    public int getCodigo(){
        return codigo;
    }

    public String getDescricao(){
        return descricao;
    }

    public String getDescricaoDetalhada(){
        return descricaoDetalhada;
    }

    /**
     * Any code outside 1 to 6 throws IllegalArgumentException.
     */
    public static EStatusPedidoPOSConnect fromCodigo(int codigo){
        for(EStatusPedidoPOSConnect s : EStatusPedidoPOSConnect.values()){
            if(s.getCodigo() == codigo){
                return s;
            }
        }
        throw new IllegalArgumentException("Código de EStatusPedidoPOSConnect inválido: " + codigo);
    }

    @Override
    public String toString(){
        return descricaoDetalhada;
    }
}
