/*
 * Holds the five text values of one outgoing XML message under a Calmevo root and lets JAXB read
 * and write them. Callers fill it through the setters and then marshal it. On unmarshal, JAXB
 * fills the fields directly.
 */
package br.calmevo.envio.inicializacao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element is Calmevo, the same as in the other packages, even though the class has
 * another name. The class is picked by type and not by the element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "Calmevo")
public class EnvioInicializacao {

    // With field access, JAXB reads and writes these fields and never calls the getters or
    // setters. Logic added to the accessors is therefore skipped during marshalling and
    // unmarshalling.
    @XmlElement(name = "Transacao", required = true)
    protected String transacao;
    @XmlElement(name = "CNPJLojaTerminal", required = true)
    protected String cnpjLojaTerminal;
    // Data is plain text, and no date parsing or format check happens here, so the caller must
    // supply the exact text to send.
    @XmlElement(name = "Data", required = true)
    protected String data;
    @XmlElement(name = "NSUPos", required = true)
    protected String nsuPos;
    @XmlElement(name = "CodigoFarmacia", required = true)
    protected String codigoFarmacia;

    public String getTransacao() {
        return transacao;
    }

    public void setTransacao(String value) {
        this.transacao = value;
    }

    public String getCNPJLojaTerminal() {
        return cnpjLojaTerminal;
    }

    public void setCNPJLojaTerminal(String value) {
        this.cnpjLojaTerminal = value;
    }

    public String getData() {
        return data;
    }

    public void setData(String value) {
        this.data = value;
    }

    public String getNSUPos() {
        return nsuPos;
    }

    public void setNSUPos(String value) {
        this.nsuPos = value;
    }

    public String getCodigoFarmacia() {
        return codigoFarmacia;
    }

    public void setCodigoFarmacia(String value) {
        this.codigoFarmacia = value;
    }

}
