/*
 * Two response origins, GATEWAY_PAGAMETNO or ADQUIRENTE, which name() returns spelled exactly so.
 */
package br.com.belrelia.api.model.enuns;

public enum EOrigemRetorno {

    GATEWAY_PAGAMETNO, ADQUIRENTE;

}
