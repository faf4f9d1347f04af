/*
 * Models an XML request under a Calmevo root that holds four text codes plus one nested block
 * describing a single product line. JAXB builds the tree from three nested classes: the root owns
 * an InformacoesMedicamentos, which owns one Medicamento, which holds the item's text values.
 * Callers create each level, set its values and attach it to its parent before marshalling. On
 * unmarshal, JAXB rebuilds the same chain, setting fields directly rather than through the
 * accessors.
 */
package br.calmevo.envio.produto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Because propOrder is empty, the root's child elements carry no fixed order, and field access
 * makes JAXB bind these fields rather than the accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "Calmevo")
public class Calmevo {

    // A required flag shapes a generated schema but is not checked when marshalling, so a null
    // field is simply left out of the XML.
    @XmlElement(name = "TipoTransacao", required = true)
    protected String tipoTransacao;
    @XmlElement(name = "NumeroCartao", required = true)
    protected String numeroCartao;
    @XmlElement(name = "CodigoConvenioSaude", required = true)
    protected String codigoConvenioSaude;
    @XmlElement(name = "CodigoFarmacia", required = true)
    protected String codigoFarmacia;
    // If this is null, the whole nested block is omitted and no Medicamento reaches the output.
    @XmlElement(name = "InformacoesMedicamentos", required = true)
    protected Calmevo.InformacoesMedicamentos informacoesMedicamentos;

    public String getTipoTransacao() {
        return tipoTransacao;
    }

    public void setTipoTransacao(String value) {
        this.tipoTransacao = value;
    }

    public String getNumeroCartao() {
        return numeroCartao;
    }

    public void setNumeroCartao(String value) {
        this.numeroCartao = value;
    }

    public String getCodigoConvenioSaude() {
        return codigoConvenioSaude;
    }

    public void setCodigoConvenioSaude(String value) {
        this.codigoConvenioSaude = value;
    }

    public String getCodigoFarmacia() {
        return codigoFarmacia;
    }

    public void setCodigoFarmacia(String value) {
        this.codigoFarmacia = value;
    }

    public Calmevo.InformacoesMedicamentos getInformacoesMedicamentos() {
        return informacoesMedicamentos;
    }

    public void setInformacoesMedicamentos(Calmevo.InformacoesMedicamentos value) {
        this.informacoesMedicamentos = value;
    }

    // Unlike the root, this type lists its single child in propOrder, which fixes that child's
    // position.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "medicamento"
    })
    public static class InformacoesMedicamentos {

        // This is a single field rather than a list, so each message carries at most one
        // Medicamento element.
        @XmlElement(name = "Medicamento", required = true)
        protected Calmevo.InformacoesMedicamentos.Medicamento medicamento;

        public Calmevo.InformacoesMedicamentos.Medicamento getMedicamento() {
            return medicamento;
        }

        public void setMedicamento(Calmevo.InformacoesMedicamentos.Medicamento value) {
            this.medicamento = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class Medicamento {

            // Codes, quantity and prices are all kept as text, so no number parsing, rounding or
            // format check happens here; the caller supplies the exact text to send.
            @XmlElement(name = "CodigoMedicamento", required = true)
            protected String codigoMedicamento;
            @XmlElement(name = "Quantidade", required = true)
            protected String quantidade;
            // This is the item's only optional value, and leaving it null drops the ValorPrecoBase
            // element.
            @XmlElement(name = "ValorPrecoBase")
            protected String valorPrecoBase;
            @XmlElement(name = "ValorMenorPreco", required = true)
            protected String valorMenorPreco;
            @XmlElement(name = "CodigoTabelaPreco", required = true)
            protected String codigoTabelaPreco;
            @XmlElement(name = "CodigoCategoriaProduto", required = true)
            protected String codigoCategoriaProduto;

            public String getCodigoMedicamento() {
                return codigoMedicamento;
            }

            public void setCodigoMedicamento(String value) {
                this.codigoMedicamento = value;
            }

            public String getQuantidade() {
                return quantidade;
            }

            public void setQuantidade(String value) {
                this.quantidade = value;
            }

            public String getValorPrecoBase() {
                return valorPrecoBase;
            }

            public void setValorPrecoBase(String value) {
                this.valorPrecoBase = value;
            }

            public String getValorMenorPreco() {
                return valorMenorPreco;
            }

            public void setValorMenorPreco(String value) {
                this.valorMenorPreco = value;
            }

            public String getCodigoTabelaPreco() {
                return codigoTabelaPreco;
            }

            public void setCodigoTabelaPreco(String value) {
                this.codigoTabelaPreco = value;
            }

            public String getCodigoCategoriaProduto() {
                return codigoCategoriaProduto;
            }

            public void setCodigoCategoriaProduto(String value) {
                this.codigoCategoriaProduto = value;
            }

        }

    }

}
