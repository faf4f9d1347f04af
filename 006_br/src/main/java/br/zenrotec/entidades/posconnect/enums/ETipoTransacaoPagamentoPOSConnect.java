/*
 * Maps transaction types between an int code, a display text and the POS text identifier. The code
 * and text lookups throw IllegalArgumentException when nothing matches.
 */
package br.zenrotec.entidades.posconnect.enums;

public enum ETipoTransacaoPagamentoPOSConnect {
    DEBITO(1, "Débito", "debit"),
    CREDITO(2, "Crédito", "credit"),
    PREPAGO(3, "Pré-pago", "prepaid");

    private final int codigo;
    private final String descricao;
    private final String tipoTransacao;

    ETipoTransacaoPagamentoPOSConnect(int codigo, String descricao, String tipoTransacao){
        this.codigo = codigo;
        this.descricao = descricao;
        this.tipoTransacao = tipoTransacao;
    }

    public int getCodigo(){
        return codigo;
    }

    public String getDescricao(){
        return descricao;
    }

    public String getTipoTransacao(){
        return tipoTransacao;
    }

    /**
     * Codes 1 to 3 are valid, and this is the only lookup that can return PREPAGO.
     */
    public static ETipoTransacaoPagamentoPOSConnect fromCodigo(int codigo){
        for(ETipoTransacaoPagamentoPOSConnect t : ETipoTransacaoPagamentoPOSConnect.values()){
            if(t.getCodigo() == codigo){
                return t;
            }
        }
        throw new IllegalArgumentException("Código de ETipoTransacaoPagamentoPOSConnect inválido: " + codigo);
    }

    /**
     * The prepaid check sits inside the loop, so "prepaid" returns DEBITO on the first pass.
     * "debit" and "credit" match their own constants, and any other text, null included, falls
     * through to the exception.
     */
    public static ETipoTransacaoPagamentoPOSConnect fromTipoTransacao(String tipoTransacao){
        for(ETipoTransacaoPagamentoPOSConnect t : ETipoTransacaoPagamentoPOSConnect.values()){
            // pré-pago é tratado como débito
            if(PREPAGO.getTipoTransacao().equals(tipoTransacao)){
                return DEBITO;
            }
            if(t.getTipoTransacao().equals(tipoTransacao)){
                return t;
            }
        }
        throw new IllegalArgumentException("Tipo de transação de ETipoTransacaoPagamentoPOSConnect inválido: " + tipoTransacao);
    }
}
