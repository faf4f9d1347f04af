/*
 * A serializable type that declares no fields, constructors or methods of its own.
 */
package br.com.belrelia.crmbonus.api.request;

public class BonusUsed implements java.io.Serializable {

}
