/*
 * Declares two public string constants whose values are their own names in lower case.
 */
package br.zenrotec.logistica.util;

/**
 * Constantes
 */
public class Constants {

    public static final String PESQUISA_PEDIDO_TELEVENDAS = "pesquisa_pedido_televendas";
    public static final String PESQUISA_PEDIDO_EXTERNO = "pesquisa_pedido_externo";

}
