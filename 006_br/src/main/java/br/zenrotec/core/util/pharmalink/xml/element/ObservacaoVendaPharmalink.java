/*
 * Serializable type declaring no fields or methods of its own.
 */
package br.zenrotec.core.util.pharmalink.xml.element;

public class ObservacaoVendaPharmalink implements java.io.Serializable {

}
