/**
 * Binds every element in this package to one XML namespace, with child elements
 * namespace-qualified too.
 */
@XmlSchema(namespace = "http://xsd.calmevo.com.br/autorizador", elementFormDefault = XmlNsForm.QUALIFIED)
package br.calmevo.envio.venda;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
