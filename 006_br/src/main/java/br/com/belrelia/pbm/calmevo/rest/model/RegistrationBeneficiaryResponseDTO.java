/*
 * Serializable type with an empty body; an instance carries no data.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class RegistrationBeneficiaryResponseDTO implements java.io.Serializable {

}
