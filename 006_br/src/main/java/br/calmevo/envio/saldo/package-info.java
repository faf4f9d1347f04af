/**
 * Qualifies this package's elements in the namespace that the other request packages share.
 */
@XmlSchema(namespace = "http://xsd.calmevo.com.br/autorizador", elementFormDefault = XmlNsForm.QUALIFIED)
package br.calmevo.envio.saldo;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
