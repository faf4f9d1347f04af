/*
 * Payment method, credit or debit, which TransacaoResponse stores as paymentType.
 */
package br.com.belrelia.api.model.enuns;

public enum EMetodoPagamento {

    CREDITO, DEBITO;

}
