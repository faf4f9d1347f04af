/*
 * Declares a serializable type with no fields or methods.
 */
package br.com.belrelia.jadlog.model.response.tracking;

public class Df implements java.io.Serializable {

}
