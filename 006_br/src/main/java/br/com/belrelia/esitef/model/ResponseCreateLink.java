/*
 * Declares a serializable type with no fields or methods, so an instance carries no state of its
 * own.
 */
package br.com.belrelia.esitef.model;

public class ResponseCreateLink implements java.io.Serializable {

}
