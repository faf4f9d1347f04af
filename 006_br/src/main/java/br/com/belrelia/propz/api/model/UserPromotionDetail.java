/*
 * Declares an empty serializable class with no fields or methods.
 */
package br.com.belrelia.propz.api.model;

public class UserPromotionDetail implements java.io.Serializable {

}
