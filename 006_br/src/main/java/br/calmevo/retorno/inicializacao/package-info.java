/**
 * This is the same namespace as the closing package, and both bind a root named Calmevo, so a
 * single JAXBContext covering both packages would have two classes for the same root element.
 */
@XmlSchema(namespace = "http://xsd.calmevo.com.br/autorizador", elementFormDefault = XmlNsForm.QUALIFIED)
package br.calmevo.retorno.inicializacao;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
