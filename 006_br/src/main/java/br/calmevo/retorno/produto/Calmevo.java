/*
 * Binds an XML document whose root element is Calmevo to a three-level JAXB object tree. The root
 * holds three code strings, a Mensagem and an optional InformacoesMedicamentos, which wraps one
 * Medicamento with eleven element values. An Unmarshaller from a JAXBContext over this package
 * fills the fields directly, and a Marshaller writes them back from the same fields. The getters
 * and setters only read or replace references, with no conversion or checks. Nothing is parsed:
 * prices, percentages and quantities stay as the received text, and an absent element leaves its
 * field null.
 */
package br.calmevo.retorno.produto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the annotated fields rather than the accessors, so renaming a
 * getter leaves the XML unchanged. The empty propOrder makes the children an unordered group, so
 * they can arrive in any sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "Calmevo")
public class Calmevo {

    // required=true only shapes a generated schema or a validating Unmarshaller. Without schema
    // validation, a missing CodigoConvenioSaude is not rejected and simply leaves this field null.
    @XmlElement(name = "CodigoConvenioSaude", required = true)
    protected String codigoConvenioSaude;
    @XmlElement(name = "CodigoResposta", required = true)
    protected String codigoResposta;
    @XmlElement(name = "CodigoFarmacia", required = true)
    protected String codigoFarmacia;
    // Optional, so this is null whenever the response carries no InformacoesMedicamentos. Callers
    // must check it before reaching the nested Medicamento.
    @XmlElement(name = "InformacoesMedicamentos")
    protected InformacoesMedicamentos informacoesMedicamentos;

    /**
     * @return the codigoConvenioSaude
     */
    public String getCodigoConvenioSaude() {
        return codigoConvenioSaude;
    }

    /**
     * @param codigoConvenioSaude the codigoConvenioSaude to set
     */
    public void setCodigoConvenioSaude(String codigoConvenioSaude) {
        this.codigoConvenioSaude = codigoConvenioSaude;
    }

    /**
     * @return the codigoResposta
     */
    public String getCodigoResposta() {
        return codigoResposta;
    }

    /**
     * @param codigoResposta the codigoResposta to set
     */
    public void setCodigoResposta(String codigoResposta) {
        this.codigoResposta = codigoResposta;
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
     * @return the informacoesMedicamentos
     */
    public InformacoesMedicamentos getInformacoesMedicamentos() {
        return informacoesMedicamentos;
    }

    /**
     * @param informacoesMedicamentos the informacoesMedicamentos to set
     */
    public void setInformacoesMedicamentos(InformacoesMedicamentos informacoesMedicamentos) {
        this.informacoesMedicamentos = informacoesMedicamentos;
    }

    // Wrapper element whose only child is Medicamento. Listing that single property in propOrder
    // fixes the child order when marshalling.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "medicamento"
    })
    public static class InformacoesMedicamentos {

        // A single reference rather than a list, so this wrapper binds one Medicamento. Code that
        // needs several items cannot get them through this field.
        @XmlElement(name = "Medicamento", required = true)
        protected Medicamento medicamento;

        /**
         * @return the medicamento
         */
        public Medicamento getMedicamento() {
            return medicamento;
        }

        /**
         * @param medicamento the medicamento to set
         */
        public void setMedicamento(Medicamento medicamento) {
            this.medicamento = medicamento;
        }

        // Like the root, the item's children form an unordered group because propOrder is empty.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {

        })
        public static class Medicamento {

            // Every value here is declared as String. Codes keep leading zeros, and any numeric
            // conversion is left to the caller, who must handle the null or blank values that
            // optional elements produce.
            @XmlElement(name = "TipoMedicamento", required = true)
            protected String tipoMedicamento;
            @XmlElement(name = "CodigoMedicamento", required = true)
            protected String codigoMedicamento;
            // Optional price elements. Their absence yields null, not zero, so arithmetic on them
            // needs a null check first.
            @XmlElement(name = "PrecoMaximoConsumidor")
            protected String precoMaximoConsumidor;
            @XmlElement(name = "PrecoVenda", required = true)
            protected String precoVenda;
            @XmlElement(name = "PrecoFabricaUnitario")
            protected String precoFabricaUnitario;
            // Declared as Object, so JAXB maps it to xs:anyType. Content without an xsi:type is
            // not converted to a String on unmarshalling. Inspect the runtime type before using
            // it.
            @XmlElement(name = "NomeMedicamento", required = true)
            protected Object nomeMedicamento;
            @XmlElement(name = "ValorPrecoBase")
            protected String valorPrecoBase;
            @XmlElement(name = "ValorDesconto")
            protected String valorDesconto;
            @XmlElement(name = "PercentualDesconto")
            protected String percentualDesconto;
            // The approved quantity stays as text, so a value such as 2 must be parsed before
            // comparing it with a requested quantity.
            @XmlElement(name = "QuantidadeAprovada", required = true)
            protected String quantidadeAprovada;
            // Marked required like the codes above. It is still only enforced when schema
            // validation is on.
            @XmlElement(name = "MotivoRejeicao", required = true)
            protected String motivoRejeicao;

            /**
             * @return the tipoMedicamento
             */
            public String getTipoMedicamento() {
                return tipoMedicamento;
            }

            /**
             * @param tipoMedicamento the tipoMedicamento to set
             */
            public void setTipoMedicamento(String tipoMedicamento) {
                this.tipoMedicamento = tipoMedicamento;
            }

            /**
             * @return the codigoMedicamento
             */
            public String getCodigoMedicamento() {
                return codigoMedicamento;
            }

            /**
             * @param codigoMedicamento the codigoMedicamento to set
             */
            public void setCodigoMedicamento(String codigoMedicamento) {
                this.codigoMedicamento = codigoMedicamento;
            }

            /**
             * @return the precoMaximoConsumidor
             */
            public String getPrecoMaximoConsumidor() {
                return precoMaximoConsumidor;
            }

            /**
             * @param precoMaximoConsumidor the precoMaximoConsumidor to set
             */
            public void setPrecoMaximoConsumidor(String precoMaximoConsumidor) {
                this.precoMaximoConsumidor = precoMaximoConsumidor;
            }

            /**
             * @return the precoVenda
             */
            public String getPrecoVenda() {
                return precoVenda;
            }

            /**
             * @param precoVenda the precoVenda to set
             */
            public void setPrecoVenda(String precoVenda) {
                this.precoVenda = precoVenda;
            }

            /**
             * @return the precoFabricaUnitario
             */
            public String getPrecoFabricaUnitario() {
                return precoFabricaUnitario;
            }

            /**
             * @param precoFabricaUnitario the precoFabricaUnitario to set
             */
            public void setPrecoFabricaUnitario(String precoFabricaUnitario) {
                this.precoFabricaUnitario = precoFabricaUnitario;
            }

            /**
             * @return the nomeMedicamento
             */
            public Object getNomeMedicamento() {
                return nomeMedicamento;
            }

            /**
             * @param nomeMedicamento the nomeMedicamento to set
             */
            public void setNomeMedicamento(Object nomeMedicamento) {
                this.nomeMedicamento = nomeMedicamento;
            }

            /**
             * @return the valorPrecoBase
             */
            public String getValorPrecoBase() {
                return valorPrecoBase;
            }

            /**
             * @param valorPrecoBase the valorPrecoBase to set
             */
            public void setValorPrecoBase(String valorPrecoBase) {
                this.valorPrecoBase = valorPrecoBase;
            }

            /**
             * @return the valorDesconto
             */
            public String getValorDesconto() {
                return valorDesconto;
            }

            /**
             * @param valorDesconto the valorDesconto to set
             */
            public void setValorDesconto(String valorDesconto) {
                this.valorDesconto = valorDesconto;
            }

            /**
             * @return the percentualDesconto
             */
            public String getPercentualDesconto() {
                return percentualDesconto;
            }

            /**
             * @param percentualDesconto the percentualDesconto to set
             */
            public void setPercentualDesconto(String percentualDesconto) {
                this.percentualDesconto = percentualDesconto;
            }

            /**
             * @return the quantidadeAprovada
             */
            public String getQuantidadeAprovada() {
                return quantidadeAprovada;
            }

            /**
             * @param quantidadeAprovada the quantidadeAprovada to set
             */
            public void setQuantidadeAprovada(String quantidadeAprovada) {
                this.quantidadeAprovada = quantidadeAprovada;
            }

            /**
             * @return the motivoRejeicao
             */
            public String getMotivoRejeicao() {
                return motivoRejeicao;
            }

            /**
             * @param motivoRejeicao the motivoRejeicao to set
             */
            public void setMotivoRejeicao(String motivoRejeicao) {
                this.motivoRejeicao = motivoRejeicao;
            }

        }

    }

    // Declared after the nested class, yet still bound, because FIELD access picks up every
    // annotated field whatever its position. Being an Object, it also maps to xs:anyType.
    @XmlElement(name = "Mensagem")
    protected Object mensagem;

    /**
     * @return the mensagem
     */
    public Object getMensagem() {
        return mensagem;
    }

    /**
     * @param mensagem the mensagem to set
     */
    public void setMensagem(Object mensagem) {
        this.mensagem = mensagem;
    }
}
