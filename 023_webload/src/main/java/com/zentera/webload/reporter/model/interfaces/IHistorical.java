package com.zentera.webload.reporter.model.interfaces;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Interface for elements stored as XML; it declares serialization only, with no loading method.
 */
public interface IHistorical {

	/**
	 * Saves the element to XML
	 * 
	 * @param rootElement
	 *            the root Element on which xml Tree is appended to
	 * @param doc
	 *            the document of which all Elements are created from
	 */
	public abstract void serializeToXml(Element rootElement, Document doc);

}
