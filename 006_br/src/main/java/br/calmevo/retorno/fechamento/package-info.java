/**
 * Binds this package's JAXB classes to one namespace, so Calmevo and every child element must be
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://xsd.calmevo.com.br/autorizador", elementFormDefault = XmlNsForm.QUALIFIED)
package br.calmevo.retorno.fechamento;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
