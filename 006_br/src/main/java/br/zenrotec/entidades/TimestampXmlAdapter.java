package br.zenrotec.entidades;

import java.sql.Timestamp;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Carries the entities' java.sql.Timestamp fields over the SOAP services as dateTime values.
 */
public class TimestampXmlAdapter extends XmlAdapter<Date, Timestamp> {

    @Override
    public Timestamp unmarshal(Date d) {
        return d == null ? null : new Timestamp(d.getTime());
    }

    @Override
    public Date marshal(Timestamp t) {
        return t == null ? null : new Date(t.getTime());
    }
}
