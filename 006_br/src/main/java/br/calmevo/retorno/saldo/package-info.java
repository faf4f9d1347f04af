/**
 * Same namespace as the other response packages, so the root name Calmevo alone does not tell the
 * three apart; the caller must pick the right context.
 */
@XmlSchema(namespace = "http://xsd.calmevo.com.br/autorizador", elementFormDefault = XmlNsForm.QUALIFIED)
package br.calmevo.retorno.saldo;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
