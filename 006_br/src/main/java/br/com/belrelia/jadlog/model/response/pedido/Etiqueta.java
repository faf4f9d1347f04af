/*
 * A serializable type with no fields or methods, so it carries no state.
 */
package br.com.belrelia.jadlog.model.response.pedido;

public class Etiqueta implements java.io.Serializable {

}
