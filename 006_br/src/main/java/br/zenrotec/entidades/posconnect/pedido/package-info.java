/**
 * Makes JAXB marshal and unmarshal every java.sql.Timestamp property in this package through
 * TimestampXmlAdapter.
 */
@XmlJavaTypeAdapter(value = TimestampXmlAdapter.class, type = java.sql.Timestamp.class)
package br.zenrotec.entidades.posconnect.pedido;

import br.zenrotec.entidades.TimestampXmlAdapter;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
