package br.calmevo.envio.fechamento;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "Calmevo")
public class Calmevo {

    // required = true sets the element as required in a generated schema, but marshalling a null
    // field still omits the element without an error, so callers must set every required field
    // before sending.
    @XmlElement(name = "Transacao", required = true)
    protected String transacao;
    @XmlElement(name = "CodigoProcessamento", required = true)
    protected String codigoProcessamento;
    // The XML name is NSUPos, and the accessors use the same capitalisation (getNSUPos), so
    // bean-style lookups of "nsuPos" will not find them.
    @XmlElement(name = "NSUPos", required = true)
    protected String nsuPos;
    @XmlElement(name = "CodigoControle", required = true)
    protected String codigoControle;
    @XmlElement(name = "CodigoRedePBMS", required = true)
    protected String codigoRedePBMS;
    @XmlElement(name = "VersaoLayout", required = true)
    protected String versaoLayout;
    @XmlElement(name = "CodigoFarmacia", required = true)
    protected String codigoFarmacia;

    /**
     * Gets the value of the transacao property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTransacao() {
        return transacao;
    }

    /**
     * Sets the value of the transacao property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTransacao(String value) {
        this.transacao = value;
    }

    /**
     * Gets the value of the codigoProcessamento property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCodigoProcessamento() {
        return codigoProcessamento;
    }

    /**
     * Sets the value of the codigoProcessamento property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCodigoProcessamento(String value) {
        this.codigoProcessamento = value;
    }

    /**
     * Gets the value of the nsuPos property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getNSUPos() {
        return nsuPos;
    }

    /**
     * Sets the value of the nsuPos property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setNSUPos(String value) {
        this.nsuPos = value;
    }

    /**
     * Gets the value of the codigoControle property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCodigoControle() {
        return codigoControle;
    }

    /**
     * Sets the value of the codigoControle property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCodigoControle(String value) {
        this.codigoControle = value;
    }

    /**
     * Gets the value of the codigoRedePBMS property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCodigoRedePBMS() {
        return codigoRedePBMS;
    }

    /**
     * Sets the value of the codigoRedePBMS property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCodigoRedePBMS(String value) {
        this.codigoRedePBMS = value;
    }

    /**
     * Gets the value of the versaoLayout property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVersaoLayout() {
        return versaoLayout;
    }

    /**
     * Sets the value of the versaoLayout property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setVersaoLayout(String value) {
        this.versaoLayout = value;
    }

    /**
     * Gets the value of the codigoFarmacia property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCodigoFarmacia() {
        return codigoFarmacia;
    }

    /**
     * Sets the value of the codigoFarmacia property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCodigoFarmacia(String value) {
        this.codigoFarmacia = value;
    }

}
