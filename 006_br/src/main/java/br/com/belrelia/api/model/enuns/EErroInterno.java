/*
 * A single internal error kind, CONVERSAO_DATA, taken by ParseErro's constructor.
 */
package br.com.belrelia.api.model.enuns;

public enum EErroInterno {

    CONVERSAO_DATA;

}
