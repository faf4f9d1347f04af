package br.calmevo.retorno.inicializacao;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java de anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "transacao",
        "nsuPos",
        "dataTransmissao",
        "codigoFarmacia",
        "codigoResposta",
        "urlDownloadAtualizacao",
        "enderecoUploadFTP56",
        "enderecoUploadFTP57",
        "convenios",
        "tabelaMotivos",
        "tipoPrescritores",
        "ufs"
})
@XmlRootElement(name = "Calmevo")
public class RetornoInicializacao {

    // Unlike the closing response, this class fixes the element order through propOrder, so any
    // new field must also be added to that list or JAXB fails when the context is built.
    @XmlElement(name = "Transacao", required = true)
    protected String transacao;
    @XmlElement(name = "NSUPos", required = true)
    protected String nsuPos;
    @XmlElement(name = "DataTransmissao", required = true)
    protected String dataTransmissao;
    @XmlElement(name = "CodigoFarmacia", required = true)
    protected String codigoFarmacia;
    @XmlElement(name = "CodigoResposta", required = true)
    protected String codigoResposta;
    // This is the only top-level element without required = true, so it is the one most likely to
    // be null after unmarshalling.
    @XmlElement(name = "URLDownloadAtualizacao")
    protected String urlDownloadAtualizacao;
    // FTP56 and FTP57 are two separate required elements; the suffixes are kept exactly as they
    // appear in the XML names.
    @XmlElement(name = "EnderecoUploadFTP56", required = true)
    protected String enderecoUploadFTP56;
    @XmlElement(name = "EnderecoUploadFTP57", required = true)
    protected String enderecoUploadFTP57;
    // These four wrappers are nested objects; if the element is missing, the getter returns null
    // rather than an empty wrapper, so callers must check before reading the list.
    @XmlElement(name = "Convenios", required = true)
    protected Convenios convenios;
    @XmlElement(name = "TabelaMotivos", required = true)
    protected TabelaMotivos tabelaMotivos;
    @XmlElement(name = "TipoPrescritores", required = true)
    protected TipoPrescritores tipoPrescritores;
    // The XML name is UFS in capitals, and the getter and setter follow it as getUFS and setUFS.
    @XmlElement(name = "UFS", required = true)
    protected UFS ufs;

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

    /**
     * Obtem o valor da propriedade dataTransmissao.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDataTransmissao() {
        return dataTransmissao;
    }

    /**
     * Define o valor da propriedade dataTransmissao.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDataTransmissao(String value) {
        this.dataTransmissao = value;
    }

    /**
     * Obtem o valor da propriedade codigoFarmacia.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCodigoFarmacia() {
        return codigoFarmacia;
    }

    /**
     * Define o valor da propriedade codigoFarmacia.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCodigoFarmacia(String value) {
        this.codigoFarmacia = value;
    }

    /**
     * Obtem o valor da propriedade codigoResposta.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCodigoResposta() {
        return codigoResposta;
    }

    /**
     * Define o valor da propriedade codigoResposta.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCodigoResposta(String value) {
        this.codigoResposta = value;
    }

    /**
     * Obtem o valor da propriedade urlDownloadAtualizacao.
     *
     * @return possible object is
     * {@link String }
     */
    public String getURLDownloadAtualizacao() {
        return urlDownloadAtualizacao;
    }

    /**
     * Define o valor da propriedade urlDownloadAtualizacao.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setURLDownloadAtualizacao(String value) {
        this.urlDownloadAtualizacao = value;
    }

    /**
     * Obtem o valor da propriedade enderecoUploadFTP56.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEnderecoUploadFTP56() {
        return enderecoUploadFTP56;
    }

    /**
     * Define o valor da propriedade enderecoUploadFTP56.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEnderecoUploadFTP56(String value) {
        this.enderecoUploadFTP56 = value;
    }

    /**
     * Obtem o valor da propriedade enderecoUploadFTP57.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEnderecoUploadFTP57() {
        return enderecoUploadFTP57;
    }

    /**
     * Define o valor da propriedade enderecoUploadFTP57.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEnderecoUploadFTP57(String value) {
        this.enderecoUploadFTP57 = value;
    }

    /**
     * Obtem o valor da propriedade convenios.
     *
     * @return possible object is
     * {@link Convenios }
     */
    public Convenios getConvenios() {
        return convenios;
    }

    /**
     * Define o valor da propriedade convenios.
     *
     * @param value allowed object is
     *              {@link Convenios }
     */
    public void setConvenios(Convenios value) {
        this.convenios = value;
    }

    /**
     * Obtem o valor da propriedade tabelaMotivos.
     *
     * @return possible object is
     * {@link TabelaMotivos }
     */
    public TabelaMotivos getTabelaMotivos() {
        return tabelaMotivos;
    }

    /**
     * Define o valor da propriedade tabelaMotivos.
     *
     * @param value allowed object is
     *              {@link TabelaMotivos }
     */
    public void setTabelaMotivos(TabelaMotivos value) {
        this.tabelaMotivos = value;
    }

    /**
     * Obtem o valor da propriedade tipoPrescritores.
     *
     * @return possible object is
     * {@link TipoPrescritores }
     */
    public TipoPrescritores getTipoPrescritores() {
        return tipoPrescritores;
    }

    /**
     * Define o valor da propriedade tipoPrescritores.
     *
     * @param value allowed object is
     *              {@link TipoPrescritores }
     */
    public void setTipoPrescritores(TipoPrescritores value) {
        this.tipoPrescritores = value;
    }

    /**
     * Obtem o valor da propriedade ufs.
     *
     * @return possible object is
     * {@link UFS }
     */
    public UFS getUFS() {
        return ufs;
    }

    /**
     * Define o valor da propriedade ufs.
     *
     * @param value allowed object is
     *              {@link UFS }
     */
    public void setUFS(UFS value) {
        this.ufs = value;
    }


    /**
     * <p>Classe Java de anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "convenio"
    })
    public static class Convenios {

        // Repeated Convenio elements are collected straight into this list; no element means the
        // field stays null until the getter is called.
        @XmlElement(name = "Convenio")
        protected List<Convenio> convenio;

        // This returns the live list, so adding to it changes the object; there is no setter,
        // which follows the JAXB list convention.
        public List<Convenio> getConvenio() {
            // Lazy creation means the getter never returns null, though a wrapper with no entries
            // still produces an empty list.
            if (convenio == null) {
                convenio = new ArrayList<Convenio>();
            }
            return this.convenio;
        }

        /**
         * <p>Classe Java de anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "codigoConvenio",
                "nomeConvenio",
                "tipoReceita",
                "tipoConvenio",
                "tipoTabelaPreco"
        })
        public static class Convenio {

            // All five convenio fields are plain strings; the code does no parsing or validation
            // of codes or types.
            @XmlElement(name = "CodigoConvenio", required = true)
            protected String codigoConvenio;
            @XmlElement(name = "NomeConvenio", required = true)
            protected String nomeConvenio;
            @XmlElement(name = "TipoReceita", required = true)
            protected String tipoReceita;
            @XmlElement(name = "TipoConvenio", required = true)
            protected String tipoConvenio;
            @XmlElement(name = "TipoTabelaPreco", required = true)
            protected String tipoTabelaPreco;

            /**
             * Obtem o valor da propriedade codigoConvenio.
             *
             * @return possible object is
             * {@link String }
             */
            public String getCodigoConvenio() {
                return codigoConvenio;
            }

            /**
             * Define o valor da propriedade codigoConvenio.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setCodigoConvenio(String value) {
                this.codigoConvenio = value;
            }

            /**
             * Obtem o valor da propriedade nomeConvenio.
             *
             * @return possible object is
             * {@link String }
             */
            public String getNomeConvenio() {
                return nomeConvenio;
            }

            /**
             * Define o valor da propriedade nomeConvenio.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setNomeConvenio(String value) {
                this.nomeConvenio = value;
            }

            /**
             * Obtem o valor da propriedade tipoReceita.
             *
             * @return possible object is
             * {@link String }
             */
            public String getTipoReceita() {
                return tipoReceita;
            }

            /**
             * Define o valor da propriedade tipoReceita.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setTipoReceita(String value) {
                this.tipoReceita = value;
            }

            /**
             * Obtem o valor da propriedade tipoConvenio.
             *
             * @return possible object is
             * {@link String }
             */
            public String getTipoConvenio() {
                return tipoConvenio;
            }

            /**
             * Define o valor da propriedade tipoConvenio.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setTipoConvenio(String value) {
                this.tipoConvenio = value;
            }

            /**
             * Obtem o valor da propriedade tipoTabelaPreco.
             *
             * @return possible object is
             * {@link String }
             */
            public String getTipoTabelaPreco() {
                return tipoTabelaPreco;
            }

            /**
             * Define o valor da propriedade tipoTabelaPreco.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setTipoTabelaPreco(String value) {
                this.tipoTabelaPreco = value;
            }

        }

    }


    /**
     * <p>Classe Java de anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "tabelaMotivo"
    })
    public static class TabelaMotivos {

        // This works the same way as Convenios: the list field is null until first read.
        @XmlElement(name = "TabelaMotivo")
        protected List<TabelaMotivos.TabelaMotivo> tabelaMotivo;

        public List<TabelaMotivos.TabelaMotivo> getTabelaMotivo() {
            if (tabelaMotivo == null) {
                tabelaMotivo = new ArrayList<TabelaMotivos.TabelaMotivo>();
            }
            return this.tabelaMotivo;
        }

        /**
         * <p>Classe Java de anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "codigoMotivo",
                "descricaoMotivo"
        })
        public static class TabelaMotivo {

            @XmlElement(name = "CodigoMotivo", required = true)
            protected String codigoMotivo;
            @XmlElement(name = "DescricaoMotivo", required = true)
            protected String descricaoMotivo;

            /**
             * Obtem o valor da propriedade codigoMotivo.
             *
             * @return possible object is
             * {@link String }
             */
            public String getCodigoMotivo() {
                return codigoMotivo;
            }

            /**
             * Define o valor da propriedade codigoMotivo.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setCodigoMotivo(String value) {
                this.codigoMotivo = value;
            }

            /**
             * Obtem o valor da propriedade descricaoMotivo.
             *
             * @return possible object is
             * {@link String }
             */
            public String getDescricaoMotivo() {
                return descricaoMotivo;
            }

            /**
             * Define o valor da propriedade descricaoMotivo.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setDescricaoMotivo(String value) {
                this.descricaoMotivo = value;
            }

        }

    }


    /**
     * <p>Classe Java de anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "tipoPrescritor"
    })
    public static class TipoPrescritores {

        // Unlike the other list wrappers, this one is marked required, but the getter still
        // creates an empty list when none was read.
        @XmlElement(name = "TipoPrescritor", required = true)
        protected List<TipoPrescritor> tipoPrescritor;

        /**
         * Retorna a lista de tipoPrescritor, criando-a se ainda for nula.
         */
        public List<TipoPrescritor> getTabelaMotivo() {
            if (tipoPrescritor == null) {
                tipoPrescritor = new ArrayList<TipoPrescritor>();
            }
            return this.tipoPrescritor;
        }

        /**
         * <p>Classe Java de anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "tipoPrescritor",
                "descricaoPrescritor"
        })
        public static class TipoPrescritor {

            // The child has the same name, TipoPrescritor, as its parent element; the nesting
            // level alone tells them apart.
            @XmlElement(name = "TipoPrescritor", required = true)
            protected String tipoPrescritor;
            @XmlElement(name = "DescricaoPrescritor", required = true)
            protected String descricaoPrescritor;

            /**
             * Obtem o valor da propriedade tipoPrescritor.
             *
             * @return possible object is
             * {@link String }
             */
            public String getTipoPrescritor() {
                return tipoPrescritor;
            }

            /**
             * Define o valor da propriedade tipoPrescritor.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setTipoPrescritor(String value) {
                this.tipoPrescritor = value;
            }

            /**
             * Obtem o valor da propriedade descricaoPrescritor.
             *
             * @return possible object is
             * {@link String }
             */
            public String getDescricaoPrescritor() {
                return descricaoPrescritor;
            }

            /**
             * Define o valor da propriedade descricaoPrescritor.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setDescricaoPrescritor(String value) {
                this.descricaoPrescritor = value;
            }

        }

    }


    /**
     * <p>Classe Java de anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "uf"
    })
    public static class UFS {

        // UF values are kept as bare strings, one entry per UF element, in document order.
        @XmlElement(name = "UF")
        protected List<String> uf;

        // This returns the live list and never null; it is empty when the UFS element had no UF
        // children.
        public List<String> getUF() {
            if (uf == null) {
                uf = new ArrayList<String>();
            }
            return this.uf;
        }
    }

}
