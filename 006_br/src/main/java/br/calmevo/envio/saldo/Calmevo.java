/*
 * Carries the seven text values of one outgoing XML message under a Calmevo root, bound by JAXB
 * through its fields rather than its accessors. Callers set the values and marshal the object, and
 * any field left null produces no element in the output. Because propOrder is empty, the child
 * elements keep no fixed order.
 */
package br.calmevo.envio.saldo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "Calmevo")
public class Calmevo {

    @XmlElement(name = "Transacao", required = true)
    protected String transacao;
    // NumeroCartao is optional here, unlike in the produto request, so a null value simply omits
    // the element.
    @XmlElement(name = "NumeroCartao")
    protected String numeroCartao;
    @XmlElement(name = "TipoTransacao", required = true)
    protected String tipoTransacao;
    @XmlElement(name = "CodigoConvenioSaude", required = true)
    protected String codigoConvenioSaude;
    @XmlElement(name = "NSUPos", required = true)
    protected String nsuPos;
    // Also optional. TipoTransacao above is required, but JAXB does not check required flags while
    // marshalling, so a null there is dropped too.
    @XmlElement(name = "TipoConvenio")
    protected String tipoConvenio;
    @XmlElement(name = "CodigoFarmacia", required = true)
    protected String codigoFarmacia;

    public String getTransacao() {
        return transacao;
    }

    public void setTransacao(String value) {
        this.transacao = value;
    }

    public String getNumeroCartao() {
        return numeroCartao;
    }

    public void setNumeroCartao(String value) {
        this.numeroCartao = value;
    }

    public String getTipoTransacao() {
        return tipoTransacao;
    }

    public void setTipoTransacao(String value) {
        this.tipoTransacao = value;
    }

    public String getCodigoConvenioSaude() {
        return codigoConvenioSaude;
    }

    public void setCodigoConvenioSaude(String value) {
        this.codigoConvenioSaude = value;
    }

    public String getNSUPos() {
        return nsuPos;
    }

    public void setNSUPos(String value) {
        this.nsuPos = value;
    }

    public String getTipoConvenio() {
        return tipoConvenio;
    }

    public void setTipoConvenio(String value) {
        this.tipoConvenio = value;
    }

    public String getCodigoFarmacia() {
        return codigoFarmacia;
    }

    public void setCodigoFarmacia(String value) {
        this.codigoFarmacia = value;
    }

}
