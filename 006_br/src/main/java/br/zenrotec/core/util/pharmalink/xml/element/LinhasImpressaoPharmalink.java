/*
 * Serializable type with no fields or methods of its own.
 */
package br.zenrotec.core.util.pharmalink.xml.element;

public class LinhasImpressaoPharmalink implements java.io.Serializable {

}
