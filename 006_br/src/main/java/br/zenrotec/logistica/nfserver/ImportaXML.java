/*
 * JAXB binds the two fields directly (FIELD access) and writes arg0 before arg1 under the type
 * name importaXML. arg0 is a primitive int, so it defaults to 0 and is never absent from the
 * output.
 */
package br.zenrotec.logistica.nfserver;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper of importaXML: the branch (arg0) and the NF-e XML (arg1).
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType(name = "importaXML", propOrder = { "arg0", "arg1" })
public class ImportaXML implements java.io.Serializable {

    protected int arg0;
    protected String arg1;

    public int getArg0() {
        return arg0;
    }

    public void setArg0(int value) {
        this.arg0 = value;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String value) {
        this.arg1 = value;
    }
}
