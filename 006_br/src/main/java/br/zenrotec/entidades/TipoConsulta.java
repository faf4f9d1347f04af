/*
 * Four lookup kinds; ordinal() follows this declaration order.
 */
package br.zenrotec.entidades;

public enum TipoConsulta {

    CEP, MEDICO, CLIENTE, CONCORRENTES;

}
