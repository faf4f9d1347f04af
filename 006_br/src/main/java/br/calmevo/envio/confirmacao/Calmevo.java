package br.calmevo.envio.confirmacao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java de anonymous complex type.
 * 
 * <p>
 * O fragmento de esquema a seguir especifica o conte√∫do esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="Transacao" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TipoTransacao" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="NSUPos" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Hora" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Data" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TipoConvenio" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="NSUHost" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CodigoFarmacia" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { })
@XmlRootElement(name = "Calmevo")
public class Calmevo {

    // Binds to the Transacao element. With field access, JAXB reads and writes these fields
    // directly and never calls the setters below.
    @XmlElement(name = "Transacao", required = true)
    protected String transacao;
    // required=true goes into a generated schema and is not enforced on marshal. A null value here
    // is left out of the output and produces no error.
    @XmlElement(name = "TipoTransacao", required = true)
    protected String tipoTransacao;
    // The element name is NSUPos, with that exact casing. Renaming the Java field does not change
    // the XML name, because the annotation fixes it.
    @XmlElement(name = "NSUPos", required = true)
    protected String nsuPos;
    // Kept as a plain String, so JAXB does no time parsing or formatting. The caller must supply
    // text in the form the receiver expects.
    @XmlElement(name = "Hora", required = true)
    protected String hora;
    // Kept as a String just like Hora. No date conversion happens on either side.
    @XmlElement(name = "Data", required = true)
    protected String data;
    // This is the only optional element in this type (minOccurs=0). If it is null, the element is
    // simply absent.
    @XmlElement(name = "TipoConvenio")
    protected String tipoConvenio;
    // The element name is NSUHost. Its getter and setter keep that capitalisation as getNSUHost
    // and setNSUHost.
    @XmlElement(name = "NSUHost", required = true)
    protected String nsuHost;
    // Required like the other fields. The empty propOrder means xs:all, so element order in
    // incoming XML does not matter.
    @XmlElement(name = "CodigoFarmacia", required = true)
    protected String codigoFarmacia;

    /**
     * Obt√©m o valor da propriedade transacao.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTransacao() {
	// Returns null if the value was never set and no element was read.
	return transacao;
    }

    /**
     * Define o valor da propriedade transacao.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTransacao(String value) {
	// This assignment is not called during unmarshalling, because field access writes the field
	// directly. Any check added here would only affect Java callers.
	this.transacao = value;
    }

    /**
     * Obt√©m o valor da propriedade tipoTransacao.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTipoTransacao() {
	return tipoTransacao;
    }

    /**
     * Define o valor da propriedade tipoTransacao.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTipoTransacao(String value) {
	this.tipoTransacao = value;
    }

    /**
     * Obt√©m o valor da propriedade nsuPos.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNSUPos() {
	// Returns the raw text of NSUPos, or null if it was absent.
	return nsuPos;
    }

    /**
     * Define o valor da propriedade nsuPos.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNSUPos(String value) {
	// Stores the value as given, with no trimming or validation.
	this.nsuPos = value;
    }

    /**
     * Obt√©m o valor da propriedade hora.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getHora() {
	return hora;
    }

    /**
     * Define o valor da propriedade hora.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setHora(String value) {
	this.hora = value;
    }

    /**
     * Obt√©m o valor da propriedade data.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getData() {
	return data;
    }

    /**
     * Define o valor da propriedade data.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setData(String value) {
	this.data = value;
    }

    /**
     * Obt√©m o valor da propriedade tipoConvenio.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTipoConvenio() {
	return tipoConvenio;
    }

    /**
     * Define o valor da propriedade tipoConvenio.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTipoConvenio(String value) {
	this.tipoConvenio = value;
    }

    /**
     * Obt√©m o valor da propriedade nsuHost.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNSUHost() {
	// Returns the raw text of NSUHost, or null.
	return nsuHost;
    }

    /**
     * Define o valor da propriedade nsuHost.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNSUHost(String value) {
	this.nsuHost = value;
    }

    /**
     * Obt√©m o valor da propriedade codigoFarmacia.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCodigoFarmacia() {
	return codigoFarmacia;
    }

    /**
     * Define o valor da propriedade codigoFarmacia.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCodigoFarmacia(String value) {
	this.codigoFarmacia = value;
    }

}
