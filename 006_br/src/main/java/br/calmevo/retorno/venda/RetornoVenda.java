package br.calmevo.retorno.venda;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The class is named RetornoVenda but binds to the root element Calmevo, the same root as the
 * other two packages, so the JAXBContext decides which type is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "Calmevo")
public class RetornoVenda {

    // Required elements are not enforced at unmarshal time; validation only happens if a schema is
    // attached to the unmarshaller.
    @XmlElement(name = "Transacao", required = true)
    protected String transacao;
    @XmlElement(name = "NSUPos", required = true)
    protected String nsuPos;
    // Optional, so this may be null even when the other sequence numbers are present.
    @XmlElement(name = "NSUHost")
    protected String nsuHost;
    @XmlElement(name = "CodigoResposta", required = true)
    protected String codigoResposta;
    @XmlElement(name = "CodigoFarmacia", required = true)
    protected String codigoFarmacia;
    // Optional; when it is absent, getInformacoesMedicamentos returns null, not an empty holder.
    @XmlElement(name = "InformacoesMedicamentos")
    protected InformacoesMedicamentos informacoesMedicamentos;
    // Object typing yields a DOM node, so read its text content rather than calling toString.
    @XmlElement(name = "Mensagem")
    protected Object mensagem;
    // The JAXB name uses capitalised CNPJ, and the accessors follow that spelling.
    @XmlElement(name = "CNPJConvenio", required = true)
    protected String cnpjConvenio;
    // The printed receipt is held as a single string; line breaks are kept as they appear in the
    // XML text.
    @XmlElement(name = "CupomImpresso", required = true)
    protected String cupomImpresso;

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
     * @return the nsuHost
     */
    public String getNSUHost() {
        return nsuHost;
    }

    /**
     * @param nsuHost the nsuHost to set
     */
    public void setNSUHost(String nsuHost) {
        this.nsuHost = nsuHost;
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

    /**
     * @return the cnpjConvenio
     */
    public String getCNPJConvenio() {
        return cnpjConvenio;
    }

    /**
     * @param cnpjConvenio the cnpjConvenio to set
     */
    public void setCNPJConvenio(String cnpjConvenio) {
        this.cnpjConvenio = cnpjConvenio;
    }

    /**
     * @return the cupomImpresso
     */
    public String getCupomImpresso() {
        return cupomImpresso;
    }

    /**
     * @param cupomImpresso the cupomImpresso to set
     */
    public void setCupomImpresso(String cupomImpresso) {
        this.cupomImpresso = cupomImpresso;
    }

    // Unlike the product response, this holder carries a list, so a sale reply may contain several
    // medicines.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "medicamento"
    })
    public static class InformacoesMedicamentos {

        // Every Medicamento element is collected here in document order; no maximum count is
        // imposed.
        @XmlElement(name = "Medicamento", required = true)
        protected List<Medicamento> medicamento;

        /**
         * Gets the value of the medicamento property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the medicamento property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         * getMedicamento().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list {@link RetornoVenda.InformacoesMedicamentos.Medicamento }
         *
         *
         */
        public List<Medicamento> getMedicamento() {
            // Lazy creation means the list is never null for callers, and an empty list stands for
            // no Medicamento elements.
            if (medicamento == null) {
                medicamento = new ArrayList<Medicamento>();
            }
            return this.medicamento;
        }

        // Empty propOrder gives xs:all, so each item's children may appear in any order.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {

        })
        public static class Medicamento {

            // All values are plain strings; amounts, percentages and quantities are not parsed
            // here.
            @XmlElement(name = "TipoMedicamento", required = true)
            protected String tipoMedicamento;

            @XmlElement(name = "CodigoMedicamento", required = true)
            protected String codigoMedicamento;

            // Object typing leaves the name as a DOM node.
            @XmlElement(name = "NomeMedicamento", required = true)
            protected Object nomeMedicamento;

            @XmlElement(name = "QuantidadeAprovada", required = true)
            protected String quantidadeAprovada;

            @XmlElement(name = "ValorPrecoBase")
            protected String valorPrecoBase;

            @XmlElement(name = "PrecoMaximoConsumidor")
            protected String precoMaximoConsumidor;

            @XmlElement(name = "PrecoVenda", required = true)
            protected String precoVenda;

            @XmlElement(name = "PercentualDesconto")
            protected String percentualDesconto;

            @XmlElement(name = "PrecoFabricaUnitario")
            protected String precoFabricaUnitario;

            // Required in this reply but absent from the product response, so this field does not
            // map one-to-one onto the product class.
            @XmlElement(name = "PrecoAquisicaoUnitario", required = true)
            protected String precoAquisicaoUnitario;

            @XmlElement(name = "CodigoTabelaPreco")
            protected String codigoTabelaPreco;

            @XmlElement(name = "ValorRepasseVarejo")
            protected String valorRepasseVarejo;

            // The indicator is kept as raw text; its meaning is not interpreted here.
            @XmlElement(name = "IndicadorUsoMenorPreco", required = true)
            protected String indicadorUsoMenorPreco;

            @XmlElement(name = "MotivoRejeicao", required = true)
            protected String motivoRejeicao;

            // Required yet typed Object, so a present element arrives as a DOM node and a missing
            // one as null.
            @XmlElement(name = "CodigoCategoriaProduto", required = true)
            protected Object codigoCategoriaProduto;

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
             * @return the precoAquisicaoUnitario
             */
            public String getPrecoAquisicaoUnitario() {
                return precoAquisicaoUnitario;
            }

            /**
             * @param precoAquisicaoUnitario the precoAquisicaoUnitario to set
             */
            public void setPrecoAquisicaoUnitario(String precoAquisicaoUnitario) {
                this.precoAquisicaoUnitario = precoAquisicaoUnitario;
            }

            /**
             * @return the codigoTabelaPreco
             */
            public String getCodigoTabelaPreco() {
                return codigoTabelaPreco;
            }

            /**
             * @param codigoTabelaPreco the codigoTabelaPreco to set
             */
            public void setCodigoTabelaPreco(String codigoTabelaPreco) {
                this.codigoTabelaPreco = codigoTabelaPreco;
            }

            /**
             * @return the valorRepasseVarejo
             */
            public String getValorRepasseVarejo() {
                return valorRepasseVarejo;
            }

            /**
             * @param valorRepasseVarejo the valorRepasseVarejo to set
             */
            public void setValorRepasseVarejo(String valorRepasseVarejo) {
                this.valorRepasseVarejo = valorRepasseVarejo;
            }

            /**
             * @return the indicadorUsoMenorPreco
             */
            public String getIndicadorUsoMenorPreco() {
                return indicadorUsoMenorPreco;
            }

            /**
             * @param indicadorUsoMenorPreco the indicadorUsoMenorPreco to set
             */
            public void setIndicadorUsoMenorPreco(String indicadorUsoMenorPreco) {
                this.indicadorUsoMenorPreco = indicadorUsoMenorPreco;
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

            /**
             * @return the codigoCategoriaProduto
             */
            public Object getCodigoCategoriaProduto() {
                return codigoCategoriaProduto;
            }

            /**
             * @param codigoCategoriaProduto the codigoCategoriaProduto to set
             */
            public void setCodigoCategoriaProduto(Object codigoCategoriaProduto) {
                this.codigoCategoriaProduto = codigoCategoriaProduto;
            }

        }

    }

}
