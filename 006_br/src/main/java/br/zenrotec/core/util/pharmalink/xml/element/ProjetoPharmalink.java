/*
 * Serializable type; it declares no fields or methods here.
 */
package br.zenrotec.core.util.pharmalink.xml.element;

public class ProjetoPharmalink implements java.io.Serializable {

}
