/*
 * Provides helpers for null defaults, date parsing and extracting the payload of an XML reply.
 * processarXml parses a whole document and returns only the serialized content under its first
 * return element.
 */
package br.com.belrelia.jt.api.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class Util {

	/**
	 * Returns replace only when obj is null; an empty string is returned unchanged.
	 */
	public static String coalesce(String obj, String replace) {
	    return obj==null ? replace : obj;
	}
	
	/**
	 * A null data yields null without parsing. Otherwise a new SimpleDateFormat is built on each
	 * call, and text that does not match formato raises ParseException.
	 */
	public Date transformarStringEmData(String data, String formato) throws ParseException {
		if (data != null) {
			return new SimpleDateFormat(formato).parse(data);
		}
		
		return null;
	}
	
	public String processarXml(String xml) throws Exception {
        InputSource is = new InputSource(new StringReader(xml));
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Não resolve entidades externas do XML recebido
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setExpandEntityReferences(false);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(is);
        doc.getDocumentElement().normalize();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        // Takes the first child node of the first element named return, in document order. If no
        // such element exists, item(0) is null and this line throws NullPointerException.
        transformer.transform(new DOMSource(doc.getElementsByTagName("return").item(0).getFirstChild()), result);
        
        return writer.toString();
    }
}
