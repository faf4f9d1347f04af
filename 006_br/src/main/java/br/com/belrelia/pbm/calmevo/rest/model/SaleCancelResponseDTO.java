/*
 * Declares nothing beyond Serializable, so it carries no state at all.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class SaleCancelResponseDTO implements java.io.Serializable {

}
