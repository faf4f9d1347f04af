/**
 * Qualifies every element of this package, child elements included, in the shared namespace.
 */
@XmlSchema(namespace = "http://xsd.calmevo.com.br/autorizador", elementFormDefault = XmlNsForm.QUALIFIED)
package br.calmevo.envio.inicializacao;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
