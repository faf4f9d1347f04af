/*
 * A serializable type that declares no fields, constructors or methods of its own.
 */
package br.com.belrelia.crmbonus.api.models;

public class Payment implements java.io.Serializable {

}
