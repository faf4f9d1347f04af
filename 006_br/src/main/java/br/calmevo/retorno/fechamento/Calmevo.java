package br.calmevo.retorno.fechamento;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java de anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "Calmevo")
public class Calmevo {

    // Because propOrder is empty, JAXB binds these elements as an unordered xs:all group, so the
    // response may list them in any order.
    @XmlElement(name = "Transacao", required = true)
    protected String transacao;
    // required = true only affects schema generation and output; JAXB does not reject input that
    // lacks the element unless a Schema is set on the unmarshaller.
    @XmlElement(name = "CodigoProcessamento", required = true)
    protected String codigoProcessamento;

    // The XML name is NSUPos in upper case, so renaming this field does not change the wire name,
    // but renaming the annotation value does.
    @XmlElement(name = "NSUPos", required = true)
    protected String nsuPos;
    @XmlElement(name = "CodigoControle", required = true)
    protected String codigoControle;
    // This field and the ones below are read and written directly through field access; the
    // getters and setters are not used by JAXB.
    @XmlElement(name = "CodigoRedePBMS", required = true)
    protected String codigoRedePBMS;

    @XmlElement(name = "CodigoResposta", required = true)
    protected String codigoResposta;
    @XmlElement(name = "VersaoLayout", required = true)
    protected String versaoLayout;
    @XmlElement(name = "CodigoFarmacia", required = true)
    protected String codigoFarmacia;
    // Typed as Object, so any content is kept as a DOM Element or similar node rather than as
    // text; callers must not cast it to String.
    @XmlElement(name = "Mensagem")
    protected Object mensagem;
    // Optional like Mensagem; it stays null when the element is absent.
    @XmlElement(name = "ComplementoISO")
    protected Object complementoISO;

    /**
     * Obtem o valor da propriedade transacao.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTransacao() {
        return transacao;
    }

    /**
     * Define o valor da propriedade transacao.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTransacao(String value) {
        this.transacao = value;
    }

    // These accessors do no checks or conversion, so a missing element gives null here.
    public String getCodigoProcessamento() {
        return codigoProcessamento;
    }

    public void setCodigoProcessamento(String codigoProcessamento) {
        this.codigoProcessamento = codigoProcessamento;
    }

    /**
     * Obtem o valor da propriedade nsuPos.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNSUPos() {
        return nsuPos;
    }

    /**
     * Define o valor da propriedade nsuPos.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNSUPos(String value) {
        this.nsuPos = value;
    }

    public String getCodigoControle() {
        return codigoControle;
    }

    public void setCodigoControle(String codigoControle) {
        this.codigoControle = codigoControle;
    }

    public String getCodigoRedePBMS() {
        return codigoRedePBMS;
    }

    public void setCodigoRedePBMS(String codigoRedePBMS) {
        this.codigoRedePBMS = codigoRedePBMS;
    }

    public String getCodigoResposta() {
        return codigoResposta;
    }

    public void setCodigoResposta(String codigoResposta) {
        this.codigoResposta = codigoResposta;
    }

    public String getVersaoLayout() {
        return versaoLayout;
    }

    public void setVersaoLayout(String versaoLayout) {
        this.versaoLayout = versaoLayout;
    }

    public String getCodigoFarmacia() {
        return codigoFarmacia;
    }

    public void setCodigoFarmacia(String codigoFarmacia) {
        this.codigoFarmacia = codigoFarmacia;
    }

    /**
     * Obtem o valor da propriedade mensagem.
     *
     * @return possible object is
     * {@link Object }
     */
    public Object getMensagem() {
        return mensagem;
    }

    /**
     * Define o valor da propriedade mensagem.
     *
     * @param value allowed object is
     *              {@link Object }
     */
    public void setMensagem(Object value) {
        this.mensagem = value;
    }

    /**
     * Obtem o valor da propriedade complementoISO.
     *
     * @return possible object is
     * {@link Object }
     */
    public Object getComplementoISO() {
        return complementoISO;
    }

    /**
     * Define o valor da propriedade complementoISO.
     *
     * @param value allowed object is
     *              {@link Object }
     */
    public void setComplementoISO(Object value) {
        this.complementoISO = value;
    }

}
