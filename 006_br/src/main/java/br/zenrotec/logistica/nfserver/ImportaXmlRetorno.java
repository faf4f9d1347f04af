/*
 * Result bean of importaXML, which JAXB fills through its fields in the order cdNF, then mensagem.
 * cdNF is a primitive int, so it stays 0 when the element is absent.
 */
package br.zenrotec.logistica.nfserver;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType( XmlAccessType.FIELD )
@XmlType(name = "importaXmlRetorno", 
		 propOrder = { "cdNF", "mensagem" })
public class ImportaXmlRetorno
{

    protected int cdNF;
    protected String mensagem;

    public int getCdNF()
    {
        return cdNF;
    }

    public void setCdNF(int value)
    {
        this.cdNF = value;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String value) {
        this.mensagem = value;
    }

}
