/*
 * Declares no fields or methods and adds only the Serializable marker.
 */
package br.zenrotec.orcamento.entidade.televendas;

public class MotivoAtivoCliente implements java.io.Serializable {

}
