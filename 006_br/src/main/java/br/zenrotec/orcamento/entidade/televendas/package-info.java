/**
 * Tells JAXB to use TimestampXmlAdapter for every java.sql.Timestamp property in this package,
 * though not in its subpackages.
 */
@XmlJavaTypeAdapter(value = TimestampXmlAdapter.class, type = java.sql.Timestamp.class)
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.TimestampXmlAdapter;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
