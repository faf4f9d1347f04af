/*
 * Declares a serializable class whose body is empty, with no state or behaviour.
 */
package br.com.belrelia.pbm.model.dermaclub;

public class ItensCupom implements java.io.Serializable {

}
