/*
 * Helpers for the SIGEP integration: a null-to-default for strings, a date parser, and extraction
 * of the payload inside a SOAP reply's return element.
 */
package br.com.belrelia.integracao.sigep.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class Util {
    public static String coalesce(String valor, String valorPadrao){
        if (valor == null){
            return valorPadrao;
        } else {
            return valor;
        }
    }

    /**
     * Null input returns null; a new SimpleDateFormat is built on each call because that class is
     * not safe to share across threads.
     */
    public Date transformarStringEmData(String strData, String patternToTransform) throws ParseException{

        if(strData!=null){
            SimpleDateFormat sdf = new SimpleDateFormat(patternToTransform);
            return sdf.parse(strData);
        }

        return null;

    }

    public String processarXml(String stringSoap) throws Exception{

        String path = "return";

        //transforma a string recebida do metodo soap em xml
        String xmlfinal = "";

        InputSource is = new InputSource(new StringReader(stringSoap));
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Refusing DOCTYPE declarations and not expanding entity references stops the parser from
        // resolving entities declared inside the reply.
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        dbf.setExpandEntityReferences(false);
        Document doc = dbf.newDocumentBuilder().parse(is);
        doc.getDocumentElement().normalize();

        Transformer t = TransformerFactory.newInstance().newTransformer();
        StringWriter sw = new StringWriter();
        StreamResult result = new StreamResult(sw);
        // Takes the first element whose tag name is exactly "return" (the factory is not
        // namespace-aware, so a prefixed name will not match) and serializes only its first child;
        // if there is no such element, item(0) is null and a NullPointerException follows.
        t.transform(new DOMSource(doc.getElementsByTagName(path).item(0).getFirstChild()), result);
        xmlfinal = sw.toString();

        return xmlfinal;
    }
}
