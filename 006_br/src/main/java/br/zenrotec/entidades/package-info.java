/**
 * Maps java.sql.Timestamp and java.sql.Date in this package through their adapters. JAXB package
 * annotations do not reach subpackages, which must declare their own.
 */
@XmlJavaTypeAdapters({
    @XmlJavaTypeAdapter(value = TimestampXmlAdapter.class, type = java.sql.Timestamp.class),
    @XmlJavaTypeAdapter(value = SqlDateXmlAdapter.class, type = java.sql.Date.class)
})
package br.zenrotec.entidades;

import br.zenrotec.entidades.SqlDateXmlAdapter;
import br.zenrotec.entidades.TimestampXmlAdapter;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapters;
