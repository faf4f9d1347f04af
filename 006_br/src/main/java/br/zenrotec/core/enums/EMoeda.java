package br.zenrotec.core.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * {@code Enum} que representa a moeda utilizada nas operações de 
 * Pagamento do cliente em média de pagamento configuráveis no 
 * acumulado total.
 * 
 *<pre>
 * DINHEIRO                      = 0;
 * CHEQUE_AVISTA                 = 1;
 * CHEQUE_APRAZO                 = 2;
 * CARTAO                        = 3;
 * CONVENIO                      = 4;
 * CREDIARIO                     = 5;
 * VALE_COMPRA                   = 6;
 * DUPLICATA                     = 7;
 * NCC                           = 8;
 * PBM                           = 9;
 * OUTRA                         = 10;
 * TRANSFER                      = 11;
 * DEPOSIT                       = 12; 
 * CARTAO_LINX_PROMO             = 13;
 * DEPOSITO_BANCARIO             = 14;
 * PIX                           = 15;
 * TRANSF_BANCARIA_CARTEIRA_DIGITAL = 16;
 * V_COMPRA_FIDEL_CASHBACK_CRED_VIRT = 17;
 *</pre>
 */
public enum EMoeda {
    
    DINHEIRO(0, "Dinheiro"),
    CHEQUE_AVISTA(1, "Cheque Avista"),
    CHEQUE_APRAZO(2, "Cheque a Prazo"),
    CARTAO(3, "Cartão"),
    CONVENIO(4, "Convênio"),
    CREDIARIO(5, "Crediario"),   
    VALE_COMPRA(6, "Vale Compra"),
    DUPLICATA(7, "Duplicata"),
    NCC(8, "NCC"),
    PBM(9, "PBM"),
    OUTRA(10, "Outra"),
    TRANSFER( 11, "Transferência Bancária"),
    DEPOSIT( 12, "Deposito"),
    CARTAO_LINX_PROMO( 13, "Cartão Linx Promo"),
    DEPOSITO_BANCARIO( 14, "Depósito Bancário"),
    PIX( 15, "Pagamento Instantâneo (PIX)"),
    TRANSF_BANCARIA_CARTEIRA_DIGITAL( 16, "Transferência Bancária, Carteira Digital"),
	V_COMPRA_FIDEL_CASHBACK_CRED_VIRT( 17, "Programa de fidelidade, Cashback, Crédito Virtual");

    // atributos da classe EMoeda
    private final int codigo;
    private final String descricao;
    /**
     * Lookups use the explicit codigo, so fromCode does not depend on declaration order, unlike
     * the ordinal-based enums.
     */
    private static final Map<Integer, EMoeda> map = new HashMap<>();
    
    // preenche o mapa de código para moeda
    static {
        // This works because the static block runs after all constants are built. Two constants
        // with the same code would make the later one replace the earlier one in the map.
        for (EMoeda moeda : values()) {
            map.put(moeda.getCdMoeda(), moeda);
        }
    }

    // construtor da classe EMoeda
    private EMoeda(int codMoeda, String descricao) {
        this.codigo = codMoeda;
        this.descricao = descricao;
    }
    
    /**
     * Retorna o código da moeda
     * @return
     */
    public int getCdMoeda(){
        return this.codigo;
    }

    /**
     * Retorna a descrição da moeda
     * @return
     */
    public String getDescricao() {
        return descricao;
    }
    
    /**
     * Converte um codigo de moeda em seu respectivo enum
     * 
     * @param code
     * @return 
     */
    public static EMoeda fromCode(final int code){
        // Returns null for an unknown code. The int is boxed for the map lookup.
        return map.get(code);
    }

    @Override
    public String toString() {
        return codigo + " - " + descricao;
    }
    
}
