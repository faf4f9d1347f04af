package br.calmevo.retorno.saldo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Balance reply bound field by field; empty propOrder means children are matched by name in any
 * order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "Calmevo")
public class Calmevo {

    // Required here only documents the schema; a missing element leaves null.
    @XmlElement(name = "Transacao", required = true)
    protected String transacao;
    @XmlElement(name = "NumeroCartao")
    protected String numeroCartao;
    @XmlElement(name = "Saldo")
    protected String saldo;
    // The JAXB name NSUPos must match the XML tag exactly, which is why the accessor is getNSUPos
    // and not a bean-derived name.
    @XmlElement(name = "NSUPos", required = true)
    protected String nsuPos;
    // Date is kept as raw text, with no format or time zone applied here.
    @XmlElement(name = "Data", required = true)
    protected String data;
    @XmlElement(name = "ValidadeSaldo")
    protected String validadeSaldo;
    @XmlElement(name = "CodigoFarmacia", required = true)
    protected String codigoFarmacia;
    // Object typing leaves this element as an unparsed DOM node for the caller to inspect.
    @XmlElement(name = "ComplementoISO")
    protected Object complementoISO;

    /**
     * @return the transacao
     */
    public String getTransacao() {
        return transacao;
    }

    /**
     * @param transacao the transacao to set
     */
    public void setTransacao(String transacao) {
        this.transacao = transacao;
    }

    /**
     * @return the numeroCartao
     */
    public String getNumeroCartao() {
        return numeroCartao;
    }

    /**
     * @param numeroCartao the numeroCartao to set
     */
    public void setNumeroCartao(String numeroCartao) {
        this.numeroCartao = numeroCartao;
    }

    /**
     * @return the saldo
     */
    public String getSaldo() {
        return saldo;
    }

    /**
     * @param saldo the saldo to set
     */
    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    /**
     * @return the nsuPos
     */
    public String getNSUPos() {
        return nsuPos;
    }

    /**
     * @param nsuPos the nsuPos to set
     */
    public void setNSUPos(String nsuPos) {
        this.nsuPos = nsuPos;
    }

    /**
     * @return the data
     */
    public String getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * @return the validadeSaldo
     */
    public String getValidadeSaldo() {
        return validadeSaldo;
    }

    /**
     * @param validadeSaldo the validadeSaldo to set
     */
    public void setValidadeSaldo(String validadeSaldo) {
        this.validadeSaldo = validadeSaldo;
    }

    /**
     * @return the codigoFarmacia
     */
    public String getCodigoFarmacia() {
        return codigoFarmacia;
    }

    /**
     * @param codigoFarmacia the codigoFarmacia to set
     */
    public void setCodigoFarmacia(String codigoFarmacia) {
        this.codigoFarmacia = codigoFarmacia;
    }

    /**
     * @return the complementoISO
     */
    public Object getComplementoISO() {
        return complementoISO;
    }

    /**
     * @param complementoISO the complementoISO to set
     */
    public void setComplementoISO(Object complementoISO) {
        this.complementoISO = complementoISO;
    }

}
