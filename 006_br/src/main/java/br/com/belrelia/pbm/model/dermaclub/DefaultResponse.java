/*
 * Declares a serializable type that holds no fields and defines no methods.
 */
package br.com.belrelia.pbm.model.dermaclub;

public class DefaultResponse implements java.io.Serializable {

}
