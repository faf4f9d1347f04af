/*
 * Holds the result of the importaXML call as JAXB binds it from the response element. Because
 * access is by field, JAXB reads and writes the annotated field directly, not the accessors.
 */
package br.zenrotec.logistica.nfserver;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType( XmlAccessType.FIELD )
@XmlType(name = "importaXMLResponse", propOrder = { "_return" })
public class ImportaXMLResponse
{

    // The underscore is there because return is a Java keyword; the annotation maps the field back
    // to the element name return.
    @XmlElement(name = "return")
    protected ImportaXmlRetorno _return;

    public ImportaXmlRetorno getReturn() {
        return _return;
    }

    public void setReturn(ImportaXmlRetorno value) {
        this._return = value;
    }

}
