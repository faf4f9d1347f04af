/*
 * Empty serializable class; it declares no fields, methods or constructors.
 */
package br.com.belrelia.pbm.dermaclub.entidade;

public class ItensCompra implements java.io.Serializable {

}
