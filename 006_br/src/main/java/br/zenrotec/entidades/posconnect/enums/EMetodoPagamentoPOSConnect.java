/*
 * Maps each payment method between an internal int code, a display text and the text identifier
 * used on the POS side. Both lookups scan values() and throw IllegalArgumentException when nothing
 * matches.
 */
package br.zenrotec.entidades.posconnect.enums;

public enum EMetodoPagamentoPOSConnect {
    CARTAO(1, "Cartão", "cash"),
    PIX(2, "Pix", "pix");

    private final int codigo;
    private final String descricao;
    private final String paymentMethod;

    EMetodoPagamentoPOSConnect(int codigo, String descricao, String paymentMethod){
        this.codigo = codigo;
        this.descricao = descricao;
        this.paymentMethod = paymentMethod;
    }

    public int getCodigo(){
        return codigo;
    }

    public String getDescricao(){
        return descricao;
    }

    public String getPaymentMethod(){
        return paymentMethod;
    }

    /**
     * Codes 1 and 2 are the only valid ones; any other, such as 0 or 3, throws.
     */
    public static EMetodoPagamentoPOSConnect fromCodigo(int codigo){
        for(EMetodoPagamentoPOSConnect m : EMetodoPagamentoPOSConnect.values()){
            if(m.getCodigo() == codigo){
                return m;
            }
        }
        throw new IllegalArgumentException("Código de EMetodoPagamento inválido: " + codigo);
    }

    /**
     * Matching is exact and case-sensitive, so "PIX" or a null argument throws rather than
     * returning PIX.
     */
    public static EMetodoPagamentoPOSConnect fromPaymentMethod(String paymentMethod){
        for(EMetodoPagamentoPOSConnect m : EMetodoPagamentoPOSConnect.values()){
            if(m.getPaymentMethod().equals(paymentMethod)){
                return m;
            }
        }
        throw new IllegalArgumentException("PaymentMethod de EMetodoPagamento inválido: " + paymentMethod);
    }
}
