/*
 * An empty Serializable class with no fields, methods or JAXB annotation, so instances carry no
 * state.
 */
package br.zenrotec.entidades;

public class ConvenioCliente implements java.io.Serializable {

}
