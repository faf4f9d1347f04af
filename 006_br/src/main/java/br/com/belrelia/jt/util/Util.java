/*
 * Holds stateless helpers: a null fallback for strings, nullable date parsing with a caller-given
 * pattern, and XML extraction that parses a string with external entities and external DTD loading
 * turned off, then writes the first child of the first "return" element back out as text. The
 * methods share no state and can be called in any order.
 */
package br.com.belrelia.jt.util;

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
    public static String coalesce(final String valor, final String valorPadrao) {
        String valorRetorno;

        // Only null triggers the fallback; an empty string is returned unchanged, and a null
        // default yields null.
        if (null == valor) {
            valorRetorno = valorPadrao;
        } else {
            valorRetorno = valor;
        }
        return valorRetorno;
    }

    public Date transformarStringEmData(final String data, final String formato) throws ParseException {
        if (data != null) {
            // A new SimpleDateFormat on each call means no formatter is shared between threads; it
            // is lenient by default, so "32/01/2020" with "dd/MM/yyyy" rolls over to 1 February.
            return new SimpleDateFormat(formato).parse(data);
        } else {
            return null;
        }
    }

    public String processarXml(String xml) throws Exception{
        InputSource is = new InputSource(new StringReader(xml));

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Block external entities and DTDs from being resolved while parsing
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(is);
        doc.getDocumentElement().normalize();

        Transformer transformer = TransformerFactory.newInstance().newTransformer();

        StringWriter xmlRetorno = new StringWriter();
        StreamResult result = new StreamResult(xmlRetorno);
        // If several "return" elements exist, only the first one's first child node is written;
        // with none, item(0) is null and this line throws NullPointerException.
        DOMSource source = new DOMSource(doc.getElementsByTagName("return").item(0).getFirstChild());
        transformer.transform(source, result);

        return xmlRetorno.toString();
    }

}
