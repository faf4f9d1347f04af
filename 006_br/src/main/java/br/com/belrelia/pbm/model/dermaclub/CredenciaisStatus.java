/*
 * Declares a serializable class with no fields, methods or explicit constructor.
 */
package br.com.belrelia.pbm.model.dermaclub;

public class CredenciaisStatus implements java.io.Serializable {

}
