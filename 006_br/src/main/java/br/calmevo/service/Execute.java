package br.calmevo.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java de anonymous complex type.
 * 
 * <p>
 * O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro
 * desta classe.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="xml" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "xml" })
@XmlRootElement(name = "Execute")
public class Execute {
	// The payload is a plain string, so JAXB escapes any markup in it as text content instead of
	// nesting it as XML elements. A null value leaves the element out.
	protected String xml;

	/**
	 * Obtém o valor da propriedade xml.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getXml() {
		return xml;
	}

	/**
	 * Define o valor da propriedade xml.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setXml(String value) {
		this.xml = value;
	}

}
