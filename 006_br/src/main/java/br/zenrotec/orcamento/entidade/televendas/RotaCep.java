/*
 * Empty serializable type without fields or JAXB annotations, carrying no data.
 */
package br.zenrotec.orcamento.entidade.televendas;

public class RotaCep implements java.io.Serializable {

}
