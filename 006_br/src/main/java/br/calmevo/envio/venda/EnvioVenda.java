package br.calmevo.envio.venda;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java de anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "Calmevo")
public class EnvioVenda {

    // Sent as the Transacao element. Marking it required only shapes a schema derived from these
    // classes. JAXB does not check it at marshal time, so a null here drops the element from the
    // output without any error.
    @XmlElement(name = "Transacao", required = true)
    protected String transacao;
    // Required in the same sense as Transacao: a null value is silently omitted when the object is
    // marshalled.
    @XmlElement(name = "TipoTransacao", required = true)
    protected String tipoTransacao;
    // The Java name nsuPos differs from the element name NSUPos. Only the annotation ties the
    // field to XML, so renaming the field does not change the wire format, but changing the
    // annotation does.
    @XmlElement(name = "NSUPos", required = true)
    protected String nsuPos;
    // Optional. When null, no TipoConvenio element is written, and on unmarshal a missing element
    // leaves the field null.
    @XmlElement(name = "TipoConvenio")
    protected String tipoConvenio;
    // Optional. The value is sent as raw text, with no check against any set of allowed codes.
    @XmlElement(name = "TipoDocFiscal")
    protected String tipoDocFiscal;
    // Optional. It is kept as a String, so leading zeros and formatting survive exactly as the
    // caller sets them.
    @XmlElement(name = "CodigoFarmacia")
    protected String codigoFarmacia;
    // Holds the list of NSU values under one NSUHosts wrapper element. A null reference omits the
    // whole wrapper. A non-null but empty wrapper writes an empty NSUHosts element.
    @XmlElement(name = "NSUHosts", required = true)
    protected EnvioVenda.NSUHosts nsuHosts;
    // Wrapper for one or more Medicamento entries. Leaving it null omits the element entirely,
    // even though it is marked required.
    @XmlElement(name = "InformacoesMedicamentos", required = true)
    protected EnvioVenda.InformacoesMedicamentos informacoesMedicamentos;
    // Carries at most one fiscal reference of each kind. Which of DocumentoFiscal, ChaveNFe or
    // ChaveCFe to fill is left to the caller.
    @XmlElement(name = "InformacaoFiscal", required = true)
    protected EnvioVenda.InformacaoFiscal informacaoFiscal;
    // Optional patient block. Null means no DadosPaciente element is written.
    @XmlElement(name = "DadosPaciente")
    protected EnvioVenda.DadosPaciente dadosPaciente;

    /**
     * Obtém o valor da propriedade transacao.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTransacao() {
        // Returns null until a value is set or unmarshalled. No default is supplied.
        return transacao;
    }

    /**
     * Define o valor da propriedade transacao.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTransacao(String value) {
        this.transacao = value;
    }

    /**
     * Obtém o valor da propriedade tipoTransacao.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTipoTransacao() {
        return tipoTransacao;
    }

    /**
     * Define o valor da propriedade tipoTransacao.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTipoTransacao(String value) {
        this.tipoTransacao = value;
    }

    /**
     * Obtém o valor da propriedade nsuPos.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNSUPos() {
        return nsuPos;
    }

    /**
     * Define o valor da propriedade nsuPos.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNSUPos(String value) {
        this.nsuPos = value;
    }

    /**
     * Obtém o valor da propriedade tipoConvenio.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTipoConvenio() {
        return tipoConvenio;
    }

    /**
     * Define o valor da propriedade tipoConvenio.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTipoConvenio(String value) {
        this.tipoConvenio = value;
    }

    /**
     * Obtém o valor da propriedade tipoDocFiscal.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTipoDocFiscal() {
        return tipoDocFiscal;
    }

    /**
     * Define o valor da propriedade tipoDocFiscal.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTipoDocFiscal(String value) {
        this.tipoDocFiscal = value;
    }

    /**
     * Obtém o valor da propriedade codigoFarmacia.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCodigoFarmacia() {
        return codigoFarmacia;
    }

    /**
     * Define o valor da propriedade codigoFarmacia.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCodigoFarmacia(String value) {
        this.codigoFarmacia = value;
    }

    /**
     * Obtém o valor da propriedade nsuHosts.
     *
     * @return
     *     possible object is
     *     {@link EnvioVenda.NSUHosts }
     *
     */
    public EnvioVenda.NSUHosts getNSUHosts() {
        return nsuHosts;
    }

    /**
     * Define o valor da propriedade nsuHosts.
     *
     * @param value
     *     allowed object is
     *     {@link EnvioVenda.NSUHosts }
     *
     */
    public void setNSUHosts(EnvioVenda.NSUHosts value) {
        // Replaces the whole wrapper. Any list previously obtained through the old wrapper's
        // getNSU no longer affects this object.
        this.nsuHosts = value;
    }

    /**
     * Obtém o valor da propriedade informacoesMedicamentos.
     *
     * @return
     *     possible object is
     *     {@link EnvioVenda.InformacoesMedicamentos }
     *
     */
    public EnvioVenda.InformacoesMedicamentos getInformacoesMedicamentos() {
        return informacoesMedicamentos;
    }

    /**
     * Define o valor da propriedade informacoesMedicamentos.
     *
     * @param value
     *     allowed object is
     *     {@link EnvioVenda.InformacoesMedicamentos }
     *
     */
    public void setInformacoesMedicamentos(EnvioVenda.InformacoesMedicamentos value) {
        // Replaces the wrapper. Lists taken from the earlier wrapper's getMedicamento are detached
        // from this object after the call.
        this.informacoesMedicamentos = value;
    }

    /**
     * Obtém o valor da propriedade informacaoFiscal.
     *
     * @return
     *     possible object is
     *     {@link EnvioVenda.InformacaoFiscal }
     *
     */
    public EnvioVenda.InformacaoFiscal getInformacaoFiscal() {
        return informacaoFiscal;
    }

    /**
     * Define o valor da propriedade informacaoFiscal.
     *
     * @param value
     *     allowed object is
     *     {@link EnvioVenda.InformacaoFiscal }
     *
     */
    public void setInformacaoFiscal(EnvioVenda.InformacaoFiscal value) {
        this.informacaoFiscal = value;
    }

    /**
     * Obtém o valor da propriedade dadosPaciente.
     *
     * @return
     *     possible object is
     *     {@link EnvioVenda.DadosPaciente }
     *
     */
    public EnvioVenda.DadosPaciente getDadosPaciente() {
        return dadosPaciente;
    }

    /**
     * Define o valor da propriedade dadosPaciente.
     *
     * @param value
     *     allowed object is
     *     {@link EnvioVenda.DadosPaciente }
     *
     */
    public void setDadosPaciente(EnvioVenda.DadosPaciente value) {
        this.dadosPaciente = value;
    }


    /**
     * <p>Classe Java de anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    })
    public static class DadosPaciente {

        // Required only as schema metadata. A DadosPaciente with a null name marshals to an empty
        // DadosPaciente element.
        @XmlElement(name = "NomePaciente", required = true)
        protected String nomePaciente;

        /**
         * Obtém o valor da propriedade nomePaciente.
         *
         * @return
         *     possible object is
         *     {@link String }
         *
         */
        public String getNomePaciente() {
            return nomePaciente;
        }

        /**
         * Define o valor da propriedade nomePaciente.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         *
         */
        public void setNomePaciente(String value) {
            this.nomePaciente = value;
        }

    }


    /**
     * <p>Classe Java de anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "documentoFiscal",
        "chaveNFe",
        "chaveCFe"
    })
    public static class InformacaoFiscal {

        // propOrder fixes the output order as DocumentoFiscal, then ChaveNFe, then ChaveCFe.
        // Reordering the fields does not change the output; editing propOrder does.
        @XmlElement(name = "DocumentoFiscal")
        protected EnvioVenda.InformacaoFiscal.DocumentoFiscal documentoFiscal;
        // Independent of documentoFiscal. Nothing here stops both, or neither, from being set.
        @XmlElement(name = "ChaveNFe")
        protected EnvioVenda.InformacaoFiscal.ChaveNFe chaveNFe;
        // Last in the output order. A null value writes no ChaveCFe element.
        @XmlElement(name = "ChaveCFe")
        protected EnvioVenda.InformacaoFiscal.ChaveCFe chaveCFe;

        /**
         * Obtém o valor da propriedade documentoFiscal.
         *
         * @return
         *     possible object is
         *     {@link EnvioVenda.InformacaoFiscal.DocumentoFiscal }
         *
         */
        public EnvioVenda.InformacaoFiscal.DocumentoFiscal getDocumentoFiscal() {
            return documentoFiscal;
        }

        /**
         * Define o valor da propriedade documentoFiscal.
         *
         * @param value
         *     allowed object is
         *     {@link EnvioVenda.InformacaoFiscal.DocumentoFiscal }
         *
         */
        public void setDocumentoFiscal(EnvioVenda.InformacaoFiscal.DocumentoFiscal value) {
            this.documentoFiscal = value;
        }

        /**
         * Obtém o valor da propriedade chaveNFe.
         *
         * @return
         *     possible object is
         *     {@link EnvioVenda.InformacaoFiscal.ChaveNFe }
         *
         */
        public EnvioVenda.InformacaoFiscal.ChaveNFe getChaveNFe() {
            return chaveNFe;
        }

        /**
         * Define o valor da propriedade chaveNFe.
         *
         * @param value
         *     allowed object is
         *     {@link EnvioVenda.InformacaoFiscal.ChaveNFe }
         *
         */
        public void setChaveNFe(EnvioVenda.InformacaoFiscal.ChaveNFe value) {
            this.chaveNFe = value;
        }

        /**
         * Obtém o valor da propriedade chaveCFe.
         *
         * @return
         *     possible object is
         *     {@link EnvioVenda.InformacaoFiscal.ChaveCFe }
         *
         */
        public EnvioVenda.InformacaoFiscal.ChaveCFe getChaveCFe() {
            return chaveCFe;
        }

        /**
         * Define o valor da propriedade chaveCFe.
         *
         * @param value
         *     allowed object is
         *     {@link EnvioVenda.InformacaoFiscal.ChaveCFe }
         *
         */
        public void setChaveCFe(EnvioVenda.InformacaoFiscal.ChaveCFe value) {
            this.chaveCFe = value;
        }


        /**
         * <p>Classe Java de anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {

        })
        public static class ChaveCFe {

            // Kept as text, so the key's digits and length pass through unchanged. Nothing here
            // validates them.
            @XmlElement(name = "NumeroChaveCfe", required = true)
            protected String numeroChaveCfe;

            /**
             * Obtém o valor da propriedade numeroChaveCfe.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getNumeroChaveCfe() {
                return numeroChaveCfe;
            }

            /**
             * Define o valor da propriedade numeroChaveCfe.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setNumeroChaveCfe(String value) {
                this.numeroChaveCfe = value;
            }

        }


        /**
         * <p>Classe Java de anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {

        })
        public static class ChaveNFe {

            // Same handling as the CF-e key: the string is copied verbatim into NumeroChaveNfe,
            // with no length or digit check.
            @XmlElement(name = "NumeroChaveNfe", required = true)
            protected String numeroChaveNfe;

            /**
             * Obtém o valor da propriedade numeroChaveNfe.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getNumeroChaveNfe() {
                return numeroChaveNfe;
            }

            /**
             * Define o valor da propriedade numeroChaveNfe.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setNumeroChaveNfe(String value) {
                this.numeroChaveNfe = value;
            }

        }


        /**
         * <p>Classe Java de anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {

        })
        public static class DocumentoFiscal {

            // The empty propOrder on this class binds it as an unordered group, so NumeroPDVLoja
            // and NumeroCupomFiscalPDV may appear in either order on input.
            @XmlElement(name = "NumeroPDVLoja", required = true)
            protected String numeroPDVLoja;
            // Required only in schema terms. A null value is omitted rather than rejected.
            @XmlElement(name = "NumeroCupomFiscalPDV", required = true)
            protected String numeroCupomFiscalPDV;

            /**
             * Obtém o valor da propriedade numeroPDVLoja.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getNumeroPDVLoja() {
                return numeroPDVLoja;
            }

            /**
             * Define o valor da propriedade numeroPDVLoja.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setNumeroPDVLoja(String value) {
                this.numeroPDVLoja = value;
            }

            /**
             * Obtém o valor da propriedade numeroCupomFiscalPDV.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getNumeroCupomFiscalPDV() {
                return numeroCupomFiscalPDV;
            }

            /**
             * Define o valor da propriedade numeroCupomFiscalPDV.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setNumeroCupomFiscalPDV(String value) {
                this.numeroCupomFiscalPDV = value;
            }

        }

    }


    /**
     * <p>Classe Java de anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "medicamento"
    })
    public static class InformacoesMedicamentos {

        // Each list element becomes its own Medicamento element directly inside
        // InformacoesMedicamentos, in list order. A null entry in the list is skipped when
        // marshalling.
        @XmlElement(name = "Medicamento", required = true)
        protected List<EnvioVenda.InformacoesMedicamentos.Medicamento> medicamento;

        /**
         * Gets the value of the medicamento property.
         *
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the medicamento property.
         *
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getMedicamento().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link EnvioVenda.InformacoesMedicamentos.Medicamento }
         *
         *
         */
        public List<EnvioVenda.InformacoesMedicamentos.Medicamento> getMedicamento() {
            // Creates the list on first access so callers can always add to it. Because of this,
            // calling the getter on an unset object changes it from null to an empty list.
            if (medicamento == null) {
                // An empty list marshals to no Medicamento elements, leaving an empty
                // InformacoesMedicamentos wrapper.
                medicamento = new ArrayList<>();
            }
            // Returns the same list instance on every call, so additions and removals made through
            // it are what gets marshalled.
            return this.medicamento;
        }


        /**
         * <p>Classe Java de anonymous complex type.
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {

        })
        public static class Medicamento {

            // The empty propOrder on Medicamento lets its child elements arrive in any order when
            // reading.
            @XmlElement(name = "TipoMedicamento", required = true)
            protected String tipoMedicamento;
            @XmlElement(name = "CodigoMedicamento", required = true)
            protected String codigoMedicamento;
            // The quantity is a String, so no numeric parsing or range check happens here. A value
            // such as "2" is sent exactly as given.
            @XmlElement(name = "QuantidadeSolicitada", required = true)
            protected String quantidadeSolicitada;
            // The price is also a String. The decimal separator and scale, for example "12.50"
            // versus "12,5", are passed through unchanged.
            @XmlElement(name = "ValorDeVendaNaLoja")
            protected String valorDeVendaNaLoja;
            @XmlElement(name = "TipoPagamento")
            protected String tipoPagamento;
            @XmlElement(name = "CodigoCategoriaProduto")
            protected String codigoCategoriaProduto;
            @XmlElement(name = "CodigoTabelaPreco")
            protected String codigoTabelaPreco;
            @XmlElement(name = "NomeMedicamento")
            protected String nomeMedicamento;

            /**
             * Obtém o valor da propriedade tipoMedicamento.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getTipoMedicamento() {
                return tipoMedicamento;
            }

            /**
             * Define o valor da propriedade tipoMedicamento.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setTipoMedicamento(String value) {
                this.tipoMedicamento = value;
            }

            /**
             * Obtém o valor da propriedade codigoMedicamento.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getCodigoMedicamento() {
                return codigoMedicamento;
            }

            /**
             * Define o valor da propriedade codigoMedicamento.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setCodigoMedicamento(String value) {
                this.codigoMedicamento = value;
            }

            /**
             * Obtém o valor da propriedade quantidadeSolicitada.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getQuantidadeSolicitada() {
                return quantidadeSolicitada;
            }

            /**
             * Define o valor da propriedade quantidadeSolicitada.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setQuantidadeSolicitada(String value) {
                this.quantidadeSolicitada = value;
            }

            /**
             * Obtém o valor da propriedade valorDeVendaNaLoja.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getValorDeVendaNaLoja() {
                return valorDeVendaNaLoja;
            }

            /**
             * Define o valor da propriedade valorDeVendaNaLoja.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setValorDeVendaNaLoja(String value) {
                this.valorDeVendaNaLoja = value;
            }

            /**
             * Obtém o valor da propriedade tipoPagamento.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getTipoPagamento() {
                return tipoPagamento;
            }

            /**
             * Define o valor da propriedade tipoPagamento.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setTipoPagamento(String value) {
                this.tipoPagamento = value;
            }

            /**
             * Obtém o valor da propriedade codigoCategoriaProduto.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getCodigoCategoriaProduto() {
                return codigoCategoriaProduto;
            }

            /**
             * Define o valor da propriedade codigoCategoriaProduto.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setCodigoCategoriaProduto(String value) {
                this.codigoCategoriaProduto = value;
            }

            /**
             * Obtém o valor da propriedade codigoTabelaPreco.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getCodigoTabelaPreco() {
                return codigoTabelaPreco;
            }

            /**
             * Define o valor da propriedade codigoTabelaPreco.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setCodigoTabelaPreco(String value) {
                this.codigoTabelaPreco = value;
            }

            /**
             * Obtém o valor da propriedade nomeMedicamento.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getNomeMedicamento() {
                return nomeMedicamento;
            }

            /**
             * Define o valor da propriedade nomeMedicamento.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setNomeMedicamento(String value) {
                this.nomeMedicamento = value;
            }

        }

    }


    /**
     * <p>Classe Java de anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "nsu"
    })
    public static class NSUHosts {

        // Each string becomes a separate NSU element, in list order. Duplicates are kept and sent
        // as given.
        @XmlElement(name = "NSU", required = true)
        protected List<String> nsu;

        /**
         * Gets the value of the nsu property.
         *
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the nsu property.
         *
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getNSU().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         *
         *
         */
        public List<String> getNSU() {
            // Lazy creation, as in getMedicamento: reading an unset object leaves it with an empty
            // list instead of null.
            if (nsu == null) {
                nsu = new ArrayList<>();
            }
            // Returns the live list. Modifying it is the only way to set NSU values, since there
            // is no setter.
            return this.nsu;
        }

    }

}
