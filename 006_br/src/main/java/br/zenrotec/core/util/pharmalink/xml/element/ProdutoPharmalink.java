/*
 * Serializable type with no members defined beyond its declaration.
 */
package br.zenrotec.core.util.pharmalink.xml.element;

public class ProdutoPharmalink implements java.io.Serializable {

}
