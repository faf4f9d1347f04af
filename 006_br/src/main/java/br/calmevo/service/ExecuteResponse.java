package br.calmevo.service;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMixed;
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
 *         &lt;element name="ExecuteResult">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;any processContents='lax' maxOccurs="unbounded" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "executeResult" })
@XmlRootElement(name = "ExecuteResponse")
public class ExecuteResponse {

	// This is null when the response has no ExecuteResult element. Check it before calling
	// getContent.
	@XmlElement(name = "ExecuteResult")
	protected ExecuteResponse.ExecuteResult executeResult;

	/**
	 * Obtém o valor da propriedade executeResult.
	 * 
	 * @return possible object is {@link ExecuteResponse.ExecuteResult }
	 * 
	 */
	public ExecuteResponse.ExecuteResult getExecuteResult() {
		return executeResult;
	}

	/**
	 * Define o valor da propriedade executeResult.
	 * 
	 * @param value
	 *            allowed object is {@link ExecuteResponse.ExecuteResult }
	 * 
	 */
	public void setExecuteResult(ExecuteResponse.ExecuteResult value) {
		this.executeResult = value;
	}

	/**
	 * <p>
	 * Classe Java de anonymous complex type.
	 * 
	 * <p>
	 * O seguinte fragmento do esquema especifica o conteúdo esperado contido
	 * dentro desta classe.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;any processContents='lax' maxOccurs="unbounded" minOccurs="0"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "content" })
	public static class ExecuteResult {

		// Mixed content with lax any means the list can hold Strings for text between elements,
		// bound objects for elements known to the context, and DOM Elements for anything else.
		@XmlMixed
		@XmlAnyElement(lax = true)
		protected List<Object> content;

		/**
		 * Obtém o conteúdo misto do resultado.
		 * 
		 * <p>
		 * A lista retornada é ativa; por exemplo, para adicionar um novo
		 * item, faça o seguinte:
		 * 
		 * <pre>
		 * getContent().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * A lista pode conter texto ({@link String }) e elementos XML.
		 * 
		 * 
		 */
		public List<Object> getContent() {
			// The list is created lazily, so this getter never returns null. It returns the live
			// list, and changes made to it are marshalled.
			if (content == null) {
				content = new ArrayList<Object>();
			}
			return this.content;
		}

	}

}
