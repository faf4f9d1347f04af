/**
 * Puts every element of the confirmation classes, children included, into one qualified namespace.
 */
@XmlSchema(namespace = "http://xsd.calmevo.com.br/autorizador", elementFormDefault = XmlNsForm.QUALIFIED)
package br.calmevo.envio.confirmacao;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
