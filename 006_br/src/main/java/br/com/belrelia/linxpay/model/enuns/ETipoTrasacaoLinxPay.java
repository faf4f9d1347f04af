/*
 * Declares a transaction-type enum that has no constants.
 */
package br.com.belrelia.linxpay.model.enuns;

public enum ETipoTrasacaoLinxPay
{
	;
}
