// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Rewrites XML files indented by four spaces, UTF-8, dropping whitespace-only text between
 * elements.
 */
public class DradedexXMLFormatter {

    /**
     * Parses the whole file into memory before the same file is overwritten; every checked
     * exception is wrapped in IllegalStateException, naming the file.
     */
    public static void formatXML(File file) {
        try {
            writeFormattedXML(file, parse(file));
        } catch (IOException | ParserConfigurationException | SAXException | TransformerException
                | XPathExpressionException e) {
            throw new IllegalStateException("Cannot format " + file, e);
        }
    }

    /**
     * Drops the xsi:schemaLocation attribute of the root element, then formats the file.
     */
    public static void removeXsiSchemaLocationsAndFormatFile(File file) {
        // Parse, edit and write run in this order on a single DOM, so the file is read completely
        // before it is rewritten.
        try {
            Document doc = parse(file);
            // Only the root element is touched; DOM leaves an element unchanged if it has no such
            // attribute.
            doc.getDocumentElement().removeAttributeNS(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "schemaLocation");
            writeFormattedXML(file, doc);
        } catch (IOException | ParserConfigurationException | SAXException | TransformerException
                | XPathExpressionException e) {
            throw new IllegalStateException("Cannot format " + file, e);
        }
    }

    /**
     * The document passed in is modified, since its blank text nodes are removed, and then written
     * over the file.
     */
    public static void writeFormattedXML(File file, Document doc)
            throws IOException, TransformerException, XPathExpressionException {
        // Selects every text node whose normalized content is empty, so whitespace-only runs
        // between elements go away; otherwise the transformer's indentation would add to the old
        // whitespace and spread blank lines.
        NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath()
                .evaluate("//text()[normalize-space(.)='']", doc, XPathConstants.NODESET);
        for (int i = 0; i < blanks.getLength(); i++) {
            Node blank = blanks.item(i);
            blank.getParentNode().removeChild(blank);
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        // indent-amount is an output property of the Apache-derived transformer that the JDK
        // ships; without it the indent step would not be four spaces.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        doc.setXmlStandalone(true);
        try (OutputStream out = new FileOutputStream(file)) {
            transformer.transform(new DOMSource(doc), new StreamResult(out));
        }
    }

    /**
     * Namespace awareness lets removeAttributeNS find xsi:schemaLocation by its namespace URI;
     * without it the attribute would have no namespace and stay in place.
     */
    private static Document parse(File file) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(file);
    }
}
