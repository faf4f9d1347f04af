/*
 * A serializable type that declares no fields, constructors or methods of its own.
 */
package br.com.belrelia.comunicador.pbm.model;

public class SalesConfirmPreAuthorizedSaleServiceFuncionalCard implements java.io.Serializable {

}
