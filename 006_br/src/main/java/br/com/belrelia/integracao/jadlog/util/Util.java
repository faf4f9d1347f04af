/*
 * Helpers for integration code: a default value for null strings, parsing a date text with a given
 * pattern, and extracting the first child of the first "return" element of an XML text as a
 * string.
 */
package br.com.belrelia.integracao.jadlog.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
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
     * Only null is replaced; an empty string is returned unchanged.
     */
    public static String coalesce(String valor, String padrao) {
        if(valor == null) {
            return padrao;
        }
        return valor;
    }

    public Date transformarStringEmData(String data, String padrao) throws ParseException {
        if (data != null) {
            // A new formatter is made per call because SimpleDateFormat must not be shared across
            // threads. A text that does not match padrao throws ParseException.
            DateFormat formatter = new SimpleDateFormat(padrao);
            return formatter.parse(data);
        }
        return null;
    }

    public String processarXml(String xml) throws Exception {
        InputSource is = new InputSource(new StringReader(xml));
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = dbf.newDocumentBuilder();
        Document doc = builder.parse(is);
        // Merges adjacent text nodes so that getFirstChild below sees one text node instead of
        // fragments.
        doc.getDocumentElement().normalize();

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        transformer.transform(new DOMSource(
                doc.getElementsByTagName("return").item(0).getFirstChild()
        ), result);

        return writer.toString();
    }
}
