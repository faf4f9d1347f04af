/*
 * Fault bean that JAXB fills from the SOAP fault detail, binding codigoRetorno and message in that
 * order through its fields. It is a plain bean, not a Throwable, and callers reach it through
 * RetornoException_Exception.getFaultInfo.
 */
package br.zenrotec.logistica.nfserver;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType( XmlAccessType.FIELD )
@XmlType(name = "RetornoException", propOrder = { "codigoRetorno", "message" })
public class RetornoException
{
    protected String codigoRetorno;
    protected String message;

    public String getCodigoRetorno()
    {
        return codigoRetorno;
    }

    public void setCodigoRetorno(String value)
    {
        this.codigoRetorno = value;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String value)
    {
        this.message = value;
    }

}
