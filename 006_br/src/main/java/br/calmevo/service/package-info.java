/**
 * Qualifies every element in this package with the service's target namespace.
 */
@XmlSchema(namespace = "http://webservice.calmevo.com.br/", elementFormDefault = XmlNsForm.QUALIFIED)
package br.calmevo.service;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
