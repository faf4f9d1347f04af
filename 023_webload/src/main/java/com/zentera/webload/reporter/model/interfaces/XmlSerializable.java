package com.zentera.webload.reporter.model.interfaces;

import com.zentera.webload.reporter.model.exceptions.LoadException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This interface is implemented by all model elements which can be serialized
 * to XML.
 * 
 */
public interface XmlSerializable {

    /**
     * XML tag of the parent collection for this model element. Used to force
     * creation of a collection for this model element.
     * 
     * @return a string containing XML tag of the parent collection for this
     *         model element.
     */
    public String getCollectionXmlTag();

    /**
     * XML tag of this model element.
     * 
     * @return a string containing XML tag of this model element.
     */
    public String getXmlTag();

    /**
     * Serializes the model element to XML. Each model must be able to serialize
     * itself in order to be able to store the model.
     * 
     * @param rootElement
     *            the parent {@link Element} to which the serialized content
     *            shall be attached
     * @param doc
     *            the {@link Document} owning the element
     */
    public void serializeToXml(Element rootElement, Document doc);
    
	/**
	 * Loads an XML-structured data to the model element.
	 *
	 * @param element the XML element from which the content is loaded
	 */
	public abstract void loadFromXml(Element element) throws LoadException;
}
