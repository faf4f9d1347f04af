/**
 * Makes JAXB convert java.sql.Date values in this package through SqlDateXmlAdapter.
 */
@XmlJavaTypeAdapter(value = SqlDateXmlAdapter.class, type = java.sql.Date.class)
package br.zenrotec.pbm;

import br.zenrotec.entidades.SqlDateXmlAdapter;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
