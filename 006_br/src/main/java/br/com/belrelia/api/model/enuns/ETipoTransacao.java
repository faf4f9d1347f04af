/*
 * A single transaction kind, so values() returns only LINK_PAGAMENTO.
 */
package br.com.belrelia.api.model.enuns;

public enum ETipoTransacao {

    LINK_PAGAMENTO;

}
