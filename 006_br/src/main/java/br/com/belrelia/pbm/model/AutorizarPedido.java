/*
 * A serializable type with an empty body and no data.
 */
package br.com.belrelia.pbm.model;

public class AutorizarPedido implements java.io.Serializable {

}
