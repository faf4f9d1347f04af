/*
 * A serializable type that declares no fields, constructors or methods of its own.
 */
package br.com.belrelia.crmbonus.api.response;

public class BonusSubmitResponse implements java.io.Serializable {

}
