/*
 * Has no fields or methods beyond those of Object.
 */
package br.com.belrelia.pbm.model;

public class RetornoValidaError implements java.io.Serializable {

}
