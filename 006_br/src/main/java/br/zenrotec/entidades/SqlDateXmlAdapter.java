package br.zenrotec.entidades;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Carries the entities' java.sql.Date fields over the SOAP services as dateTime values (JAXB cannot
 * create a java.sql.Date itself: it has no no-argument constructor).
 */
public class SqlDateXmlAdapter extends XmlAdapter<Date, java.sql.Date> {

    @Override
    public java.sql.Date unmarshal(Date d) {
        return d == null ? null : new java.sql.Date(d.getTime());
    }

    @Override
    public Date marshal(java.sql.Date d) {
        return d == null ? null : new Date(d.getTime());
    }
}
