/*
 * Only implements Serializable; every instance is empty and interchangeable.
 */
package br.com.belrelia.pbm.model;

public class ConsultarCartaoPedido implements java.io.Serializable {

}
