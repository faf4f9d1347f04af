/*
 * Holds no fields; its instances are empty serializable values.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class SaleCancelDTO implements java.io.Serializable {

}
