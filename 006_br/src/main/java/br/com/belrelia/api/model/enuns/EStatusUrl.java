/*
 * Four payment-link states, which StatusLinkResponse.getStatusUrl returns.
 */
package br.com.belrelia.api.model.enuns;

public enum EStatusUrl {

    ATIVA, INATIVA, EXPIRADA, UTILIZADA;

}
