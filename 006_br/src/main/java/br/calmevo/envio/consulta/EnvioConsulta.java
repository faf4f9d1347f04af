package br.calmevo.envio.consulta;

import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element name="NumeroCartao" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TipoTransacao" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CodigoConvenioSaude" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="NSUPos" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TipoConvenio" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IDPreAutorizacao" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CodigoAtendente" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CodigoFarmacia" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="CodigoBalconista" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Trilha1Cartao" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="InformacaoConsultaReceita" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="InformacaoConsulta" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="NSUHost" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                             &lt;element name="InformacaoReceitaNaoCadastrada" minOccurs="0">
 *                               &lt;complexType>
 *                                 &lt;complexContent>
 *                                   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                                     &lt;all>
 *                                       &lt;element name="DataReceitaMedica" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                                       &lt;element name="TipoIdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                                       &lt;element name="IdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                                       &lt;element name="UFMedico" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                                     &lt;/all>
 *                                   &lt;/restriction>
 *                                 &lt;/complexContent>
 *                               &lt;/complexType>
 *                             &lt;/element>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                   &lt;element name="InformacaoReceita" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="DataValidadeConsulta" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                             &lt;element name="InformacaoReceitaCadastradaAnteriormente" minOccurs="0">
 *                               &lt;complexType>
 *                                 &lt;complexContent>
 *                                   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                                     &lt;all>
 *                                       &lt;element name="DataReceitaMedica" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                                       &lt;element name="TipoIdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                                       &lt;element name="IdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                                       &lt;element name="UFMedico" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                                     &lt;/all>
 *                                   &lt;/restriction>
 *                                 &lt;/complexContent>
 *                               &lt;/complexType>
 *                             &lt;/element>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="InformacoesMedicamentos" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="Medicamento" maxOccurs="unbounded">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;all>
 *                             &lt;element name="TipoMedicamento" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             &lt;element name="CodigoMedicamento" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             &lt;element name="Quantidade" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             &lt;element name="QuantidadePrescrita" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                             &lt;element name="ValorPrecoBase" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                             &lt;element name="ValorMenorPreco" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                             &lt;element name="CodigoTabelaPreco" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                             &lt;element name="CodigoCategoriaProduto" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                           &lt;/all>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="DadosPacientes" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;all>
 *                   &lt;element name="Paciente">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="Nome" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                             &lt;element name="NumeroCartaoFidelidade" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/all>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="NumeroPedido" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FarmaciaPopular" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;all>
 *                   &lt;element name="Usuario" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="Senha" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="DNA" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *                 &lt;/all>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
public class EnvioConsulta {

    // This class uses the same root element name, Calmevo, and the same namespace as the
    // confirmation class. The classes passed to the JAXBContext therefore decide which of the two
    // an Calmevo document becomes.
    @XmlElement(name = "Transacao", required = true)
    protected String transacao;
    // Optional. A null value omits NumeroCartao from the output.
    @XmlElement(name = "NumeroCartao")
    protected String numeroCartao;
    // Required in the schema but not enforced at runtime. A null value is omitted without any
    // error.
    @XmlElement(name = "TipoTransacao", required = true)
    protected String tipoTransacao;
    // Optional String. It is passed through without any check.
    @XmlElement(name = "CodigoConvenioSaude")
    protected String codigoConvenioSaude;
    // Optional here, although the same NSUPos element is required in the confirmation message.
    @XmlElement(name = "NSUPos")
    protected String nsuPos;
    @XmlElement(name = "TipoConvenio")
    protected String tipoConvenio;
    // The element name is IDPreAutorizacao. The accessors keep the IDPreAutorizacao
    // capitalisation.
    @XmlElement(name = "IDPreAutorizacao")
    protected String idPreAutorizacao;
    @XmlElement(name = "CodigoAtendente")
    protected String codigoAtendente;
    // Required by the schema, like Transacao and TipoTransacao. Those three are the only required
    // top-level elements.
    @XmlElement(name = "CodigoFarmacia", required = true)
    protected String codigoFarmacia;
    @XmlElement(name = "CodigoBalconista")
    protected String codigoBalconista;
    // Optional. The text is carried as given, with no parsing.
    @XmlElement(name = "Trilha1Cartao")
    protected String trilha1Cartao;
    // An optional nested block. When it is null, the whole InformacaoConsultaReceita subtree is
    // omitted.
    @XmlElement(name = "InformacaoConsultaReceita")
    protected InformacaoConsultaReceita informacaoConsultaReceita;
    // Optional. When the block is present, it wraps one or more Medicamento entries.
    @XmlElement(name = "InformacoesMedicamentos")
    protected InformacoesMedicamentos informacoesMedicamentos;
    // Optional wrapper. Once present, it must contain exactly one Paciente.
    @XmlElement(name = "DadosPacientes")
    protected DadosPacientes dadosPacientes;
    // Optional String. It is passed through unchanged.
    @XmlElement(name = "NumeroPedido")
    protected String numeroPedido;
    // Optional block. If it is present, all three of its children are required by the schema.
    @XmlElement(name = "FarmaciaPopular")
    protected FarmaciaPopular farmaciaPopular;

    /**
     * Obt√©m o valor da propriedade transacao.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTransacao() {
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
	this.transacao = value;
    }

    /**
     * Obt√©m o valor da propriedade numeroCartao.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNumeroCartao() {
	return numeroCartao;
    }

    /**
     * Define o valor da propriedade numeroCartao.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNumeroCartao(String value) {
	this.numeroCartao = value;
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
     * Obt√©m o valor da propriedade codigoConvenioSaude.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCodigoConvenioSaude() {
	return codigoConvenioSaude;
    }

    /**
     * Define o valor da propriedade codigoConvenioSaude.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCodigoConvenioSaude(String value) {
	this.codigoConvenioSaude = value;
    }

    /**
     * Obt√©m o valor da propriedade nsuPos.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNSUPos() {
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
	this.nsuPos = value;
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
     * Obt√©m o valor da propriedade idPreAutorizacao.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIDPreAutorizacao() {
	return idPreAutorizacao;
    }

    /**
     * Define o valor da propriedade idPreAutorizacao.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setIDPreAutorizacao(String value) {
	this.idPreAutorizacao = value;
    }

    /**
     * Obt√©m o valor da propriedade codigoAtendente.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCodigoAtendente() {
	return codigoAtendente;
    }

    /**
     * Define o valor da propriedade codigoAtendente.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCodigoAtendente(String value) {
	this.codigoAtendente = value;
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

    /**
     * Obt√©m o valor da propriedade codigoBalconista.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCodigoBalconista() {
	return codigoBalconista;
    }

    /**
     * Define o valor da propriedade codigoBalconista.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCodigoBalconista(String value) {
	this.codigoBalconista = value;
    }

    /**
     * Obt√©m o valor da propriedade trilha1Cartao.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTrilha1Cartao() {
	return trilha1Cartao;
    }

    /**
     * Define o valor da propriedade trilha1Cartao.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTrilha1Cartao(String value) {
	this.trilha1Cartao = value;
    }

    /**
     * Obt√©m o valor da propriedade informacaoConsultaReceita.
     * 
     * @return possible object is
     *         {@link EnvioConsulta.InformacaoConsultaReceita }
     * 
     */
    public InformacaoConsultaReceita getInformacaoConsultaReceita() {
	// Returns null when the block was not sent or set. Callers must check before navigating into
	// it.
	return informacaoConsultaReceita;
    }

    /**
     * Define o valor da propriedade informacaoConsultaReceita.
     * 
     * @param value
     *            allowed object is
     *            {@link EnvioConsulta.InformacaoConsultaReceita }
     * 
     */
    public void setInformacaoConsultaReceita(
	    InformacaoConsultaReceita value) {
	// Stores the reference itself rather than a copy. Later changes to the passed object show up
	// in this message.
	this.informacaoConsultaReceita = value;
    }

    /**
     * Obt√©m o valor da propriedade informacoesMedicamentos.
     * 
     * @return possible object is
     *         {@link EnvioConsulta.InformacoesMedicamentos }
     * 
     */
    public InformacoesMedicamentos getInformacoesMedicamentos() {
	// May be null, unlike the list inside it, which its getter creates on demand.
	return informacoesMedicamentos;
    }

    /**
     * Define o valor da propriedade informacoesMedicamentos.
     * 
     * @param value
     *            allowed object is
     *            {@link EnvioConsulta.InformacoesMedicamentos }
     * 
     */
    public void setInformacoesMedicamentos(
	    InformacoesMedicamentos value) {
	// Replaces the whole medicine block. Passing null removes it from the output.
	this.informacoesMedicamentos = value;
    }

    /**
     * Obt√©m o valor da propriedade dadosPacientes.
     * 
     * @return possible object is {@link EnvioConsulta.DadosPacientes }
     * 
     */
    public DadosPacientes getDadosPacientes() {
	// Returns null unless a DadosPacientes block was set or read.
	return dadosPacientes;
    }

    /**
     * Define o valor da propriedade dadosPacientes.
     * 
     * @param value
     *            allowed object is {@link EnvioConsulta.DadosPacientes }
     * 
     */
    public void setDadosPacientes(DadosPacientes value) {
	// Stores the given reference as it is.
	this.dadosPacientes = value;
    }

    /**
     * Obt√©m o valor da propriedade numeroPedido.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNumeroPedido() {
	return numeroPedido;
    }

    /**
     * Define o valor da propriedade numeroPedido.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNumeroPedido(String value) {
	this.numeroPedido = value;
    }

    /**
     * Obt√©m o valor da propriedade farmaciaPopular.
     * 
     * @return possible object is {@link EnvioConsulta.FarmaciaPopular }
     * 
     */
    public FarmaciaPopular getFarmaciaPopular() {
	// Returns null when no FarmaciaPopular block is present.
	return farmaciaPopular;
    }

    /**
     * Define o valor da propriedade farmaciaPopular.
     * 
     * @param value
     *            allowed object is {@link EnvioConsulta.FarmaciaPopular }
     * 
     */
    public void setFarmaciaPopular(FarmaciaPopular value) {
	// Stores the reference. Passing null drops the block entirely from the marshalled XML.
	this.farmaciaPopular = value;
    }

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
     *         &lt;element name="Paciente">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="Nome" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   &lt;element name="NumeroCartaoFidelidade" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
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
    public static class DadosPacientes {

        // There is exactly one Paciente per DadosPacientes; the schema uses xs:all with no
        // maxOccurs. It is required, but null is not rejected at runtime.
        @XmlElement(name = "Paciente", required = true)
        protected Paciente paciente;

        /**
         * Obt√©m o valor da propriedade paciente.
         * 
         * @return possible object is
         *         {@link EnvioConsulta.DadosPacientes.Paciente }
         * 
         */
        public Paciente getPaciente() {
    	// Returns null until a Paciente is set or read.
    	return paciente;
        }

        /**
         * Define o valor da propriedade paciente.
         * 
         * @param value
         *            allowed object is
         *            {@link EnvioConsulta.DadosPacientes.Paciente }
         * 
         */
        public void setPaciente(Paciente value) {
    	// Stores the reference as given.
    	this.paciente = value;
        }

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
         *       &lt;sequence>
         *         &lt;element name="Nome" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         &lt;element name="NumeroCartaoFidelidade" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "nome",
        	"numeroCartaoFidelidade" })
        public static class Paciente {

    	// propOrder lists Java field names, not XML names. Renaming this field requires updating
    	// propOrder, or building the JAXB context fails.
    	@XmlElement(name = "Nome", required = true)
    	protected String nome;
    	// Optional. When present, it is written after Nome, as the xs:sequence order requires.
    	@XmlElement(name = "NumeroCartaoFidelidade")
    	protected String numeroCartaoFidelidade;

    	/**
    	 * Obt√©m o valor da propriedade nome.
    	 * 
    	 * @return possible object is {@link String }
    	 * 
    	 */
    	public String getNome() {
    	    // Returns the Nome text as received, or null.
    	    return nome;
    	}

    	/**
    	 * Define o valor da propriedade nome.
    	 * 
    	 * @param value
    	 *            allowed object is {@link String }
    	 * 
    	 */
    	public void setNome(String value) {
    	    this.nome = value;
    	}

    	/**
    	 * Obt√©m o valor da propriedade
    	 * numeroCartaoFidelidade.
    	 * 
    	 * @return possible object is {@link String }
    	 * 
    	 */
    	public String getNumeroCartaoFidelidade() {
    	    // Returns null when the optional element was absent.
    	    return numeroCartaoFidelidade;
    	}

    	/**
    	 * Define o valor da propriedade
    	 * numeroCartaoFidelidade.
    	 * 
    	 * @param value
    	 *            allowed object is {@link String }
    	 * 
    	 */
    	public void setNumeroCartaoFidelidade(String value) {
    	    this.numeroCartaoFidelidade = value;
    	}

        }

    }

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
     *         &lt;element name="Usuario" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="Senha" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="DNA" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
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
    public static class FarmaciaPopular {

        // All three FarmaciaPopular children are required by the schema and, as xs:all, may come
        // in any order.
        @XmlElement(name = "Usuario", required = true)
        protected String usuario;
        // Carried as plain text in the message. Nothing in this class transforms it.
        @XmlElement(name = "Senha", required = true)
        protected String senha;
        // Typed as Object because the schema declares xs:anyType. Its runtime type depends on what
        // JAXB builds for the received content or what the caller sets.
        @XmlElement(name = "DNA", required = true)
        protected Object dna;

        /**
         * Obt√©m o valor da propriedade usuario.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getUsuario() {
    	// Returns the Usuario text or null.
    	return usuario;
        }

        /**
         * Define o valor da propriedade usuario.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setUsuario(String value) {
    	this.usuario = value;
        }

        /**
         * Obt√©m o valor da propriedade senha.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getSenha() {
    	// Returns the value exactly as stored.
    	return senha;
        }

        /**
         * Define o valor da propriedade senha.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setSenha(String value) {
    	this.senha = value;
        }

        /**
         * Obt√©m o valor da propriedade dna.
         * 
         * @return possible object is {@link Object }
         * 
         */
        public Object getDNA() {
    	// Callers must check the runtime type before casting, since any object may be stored here.
    	return dna;
        }

        /**
         * Define o valor da propriedade dna.
         * 
         * @param value
         *            allowed object is {@link Object }
         * 
         */
        public void setDNA(Object value) {
    	// Accepts any object. It must be something the JAXB context can marshal as anyType
    	// content, or marshalling fails.
    	this.dna = value;
        }

    }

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
     *       &lt;sequence>
     *         &lt;element name="InformacaoConsulta" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="NSUHost" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   &lt;element name="InformacaoReceitaNaoCadastrada" minOccurs="0">
     *                     &lt;complexType>
     *                       &lt;complexContent>
     *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                           &lt;all>
     *                             &lt;element name="DataReceitaMedica" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                             &lt;element name="TipoIdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                             &lt;element name="IdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                             &lt;element name="UFMedico" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                           &lt;/all>
     *                         &lt;/restriction>
     *                       &lt;/complexContent>
     *                     &lt;/complexType>
     *                   &lt;/element>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="InformacaoReceita" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="DataValidadeConsulta" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   &lt;element name="InformacaoReceitaCadastradaAnteriormente" minOccurs="0">
     *                     &lt;complexType>
     *                       &lt;complexContent>
     *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                           &lt;all>
     *                             &lt;element name="DataReceitaMedica" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                             &lt;element name="TipoIdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                             &lt;element name="IdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                             &lt;element name="UFMedico" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                           &lt;/all>
     *                         &lt;/restriction>
     *                       &lt;/complexContent>
     *                     &lt;/complexType>
     *                   &lt;/element>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "informacaoConsulta",
	    "informacaoReceita" })
    public static class InformacaoConsultaReceita {

        // Written before InformacaoReceita, because propOrder enforces the xs:sequence order.
        @XmlElement(name = "InformacaoConsulta")
        protected InformacaoConsulta informacaoConsulta;
        // Optional, and written second in the sequence.
        @XmlElement(name = "InformacaoReceita")
        protected InformacaoReceita informacaoReceita;

        /**
         * Obt√©m o valor da propriedade informacaoConsulta.
         * 
         * @return possible object is
         *         {@link EnvioConsulta.InformacaoConsultaReceita.InformacaoConsulta }
         * 
         */
        public InformacaoConsulta getInformacaoConsulta() {
    	// Returns null when the sub-block is absent.
    	return informacaoConsulta;
        }

        /**
         * Define o valor da propriedade informacaoConsulta.
         * 
         * @param value
         *            allowed object is
         *            {@link EnvioConsulta.InformacaoConsultaReceita.InformacaoConsulta }
         * 
         */
        public void setInformacaoConsulta(InformacaoConsulta value) {
    	// Stores the reference as given.
    	this.informacaoConsulta = value;
        }

        /**
         * Obt√©m o valor da propriedade informacaoReceita.
         * 
         * @return possible object is
         *         {@link EnvioConsulta.InformacaoConsultaReceita.InformacaoReceita }
         * 
         */
        public InformacaoReceita getInformacaoReceita() {
    	// Returns null when the sub-block is absent.
    	return informacaoReceita;
        }

        /**
         * Define o valor da propriedade informacaoReceita.
         * 
         * @param value
         *            allowed object is
         *            {@link EnvioConsulta.InformacaoConsultaReceita.InformacaoReceita }
         * 
         */
        public void setInformacaoReceita(InformacaoReceita value) {
    	// Stores the reference as given.
    	this.informacaoReceita = value;
        }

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
         *       &lt;sequence>
         *         &lt;element name="NSUHost" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
         *         &lt;element name="InformacaoReceitaNaoCadastrada" minOccurs="0">
         *           &lt;complexType>
         *             &lt;complexContent>
         *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *                 &lt;all>
         *                   &lt;element name="DataReceitaMedica" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *                   &lt;element name="TipoIdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *                   &lt;element name="IdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *                   &lt;element name="UFMedico" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *                 &lt;/all>
         *               &lt;/restriction>
         *             &lt;/complexContent>
         *           &lt;/complexType>
         *         &lt;/element>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "nsuHost",
        	"informacaoReceitaNaoCadastrada" })
        public static class InformacaoConsulta {

    	// Written first in this sequence, before InformacaoReceitaNaoCadastrada. This field name
    	// appears in propOrder.
    	@XmlElement(name = "NSUHost")
    	protected String nsuHost;
    	// Optional. If it is present, all four of its children are required.
    	@XmlElement(name = "InformacaoReceitaNaoCadastrada")
    	protected InformacaoReceitaNaoCadastrada informacaoReceitaNaoCadastrada;

    	/**
    	 * Obt√©m o valor da propriedade nsuHost.
    	 * 
    	 * @return possible object is {@link String }
    	 * 
    	 */
    	public String getNSUHost() {
    	    // Returns null when NSUHost was absent.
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
    	 * Obt√©m o valor da propriedade
    	 * informacaoReceitaNaoCadastrada.
    	 * 
    	 * @return possible object is
    	 *         {@link EnvioConsulta.InformacaoConsultaReceita.InformacaoConsulta.InformacaoReceitaNaoCadastrada }
    	 * 
    	 */
    	public InformacaoReceitaNaoCadastrada getInformacaoReceitaNaoCadastrada() {
    	    // Returns null when no unregistered-prescription data was sent.
    	    return informacaoReceitaNaoCadastrada;
    	}

    	/**
    	 * Define o valor da propriedade
    	 * informacaoReceitaNaoCadastrada.
    	 * 
    	 * @param value
    	 *            allowed object is
    	 *            {@link EnvioConsulta.InformacaoConsultaReceita.InformacaoConsulta.InformacaoReceitaNaoCadastrada }
    	 * 
    	 */
    	public void setInformacaoReceitaNaoCadastrada(
    		InformacaoReceitaNaoCadastrada value) {
    	    // Stores the reference as given.
    	    this.informacaoReceitaNaoCadastrada = value;
    	}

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
    	 *         &lt;element name="DataReceitaMedica" type="{http://www.w3.org/2001/XMLSchema}string"/>
    	 *         &lt;element name="TipoIdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
    	 *         &lt;element name="IdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
    	 *         &lt;element name="UFMedico" type="{http://www.w3.org/2001/XMLSchema}string"/>
    	 *       &lt;/all>
    	 *     &lt;/restriction>
    	 *   &lt;/complexContent>
    	 * &lt;/complexType>
    	 * </pre>
    	 * 
    	 * 
    	 */
    	@XmlAccessorType(XmlAccessType.FIELD)
    	@XmlType(name = "", propOrder = {})
    	public static class InformacaoReceitaNaoCadastrada {

    	    // The four fields below form an xs:all group, so they may appear in any order. Each
    	    // one is required in the schema but not checked at runtime.
    	    @XmlElement(name = "DataReceitaMedica", required = true)
    	    protected String dataReceitaMedica;
    	    @XmlElement(name = "TipoIdentificadorProfissional", required = true)
    	    protected String tipoIdentificadorProfissional;
    	    @XmlElement(name = "IdentificadorProfissional", required = true)
    	    protected String identificadorProfissional;
    	    // The element name is UFMedico. The accessors are getUFMedico and setUFMedico.
    	    @XmlElement(name = "UFMedico", required = true)
    	    protected String ufMedico;

    	    /**
    	     * Obt√©m o valor da propriedade
    	     * dataReceitaMedica.
    	     * 
    	     * @return possible object is {@link String }
    	     * 
    	     */
    	    public String getDataReceitaMedica() {
    		// Kept as a String, so no date parsing happens here.
    		return dataReceitaMedica;
    	    }

    	    /**
    	     * Define o valor da propriedade
    	     * dataReceitaMedica.
    	     * 
    	     * @param value
    	     *            allowed object is {@link String }
    	     * 
    	     */
    	    public void setDataReceitaMedica(String value) {
    		this.dataReceitaMedica = value;
    	    }

    	    /**
    	     * Obt√©m o valor da propriedade
    	     * tipoIdentificadorProfissional.
    	     * 
    	     * @return possible object is {@link String }
    	     * 
    	     */
    	    public String getTipoIdentificadorProfissional() {
    		return tipoIdentificadorProfissional;
    	    }

    	    /**
    	     * Define o valor da propriedade
    	     * tipoIdentificadorProfissional.
    	     * 
    	     * @param value
    	     *            allowed object is {@link String }
    	     * 
    	     */
    	    public void setTipoIdentificadorProfissional(
    		    String value) {
    		this.tipoIdentificadorProfissional = value;
    	    }

    	    /**
    	     * Obt√©m o valor da propriedade
    	     * identificadorProfissional.
    	     * 
    	     * @return possible object is {@link String }
    	     * 
    	     */
    	    public String getIdentificadorProfissional() {
    		return identificadorProfissional;
    	    }

    	    /**
    	     * Define o valor da propriedade
    	     * identificadorProfissional.
    	     * 
    	     * @param value
    	     *            allowed object is {@link String }
    	     * 
    	     */
    	    public void setIdentificadorProfissional(String value) {
    		this.identificadorProfissional = value;
    	    }

    	    /**
    	     * Obt√©m o valor da propriedade ufMedico.
    	     * 
    	     * @return possible object is {@link String }
    	     * 
    	     */
    	    public String getUFMedico() {
    		// Returns the raw UFMedico text.
    		return ufMedico;
    	    }

    	    /**
    	     * Define o valor da propriedade ufMedico.
    	     * 
    	     * @param value
    	     *            allowed object is {@link String }
    	     * 
    	     */
    	    public void setUFMedico(String value) {
    		this.ufMedico = value;
    	    }

    	}

        }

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
         *       &lt;sequence>
         *         &lt;element name="DataValidadeConsulta" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
         *         &lt;element name="InformacaoReceitaCadastradaAnteriormente" minOccurs="0">
         *           &lt;complexType>
         *             &lt;complexContent>
         *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *                 &lt;all>
         *                   &lt;element name="DataReceitaMedica" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *                   &lt;element name="TipoIdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *                   &lt;element name="IdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *                   &lt;element name="UFMedico" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *                 &lt;/all>
         *               &lt;/restriction>
         *             &lt;/complexContent>
         *           &lt;/complexType>
         *         &lt;/element>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "dataValidadeConsulta",
        	"informacaoReceitaCadastradaAnteriormente" })
        public static class InformacaoReceita {

    	// Written first in the sequence. This field name appears in propOrder.
    	@XmlElement(name = "DataValidadeConsulta")
    	protected String dataValidadeConsulta;
    	// Has the same four children as InformacaoReceitaNaoCadastrada but is a separate Java
    	// type. The two are not interchangeable.
    	@XmlElement(name = "InformacaoReceitaCadastradaAnteriormente")
    	protected InformacaoReceitaCadastradaAnteriormente informacaoReceitaCadastradaAnteriormente;

    	/**
    	 * Obt√©m o valor da propriedade
    	 * dataValidadeConsulta.
    	 * 
    	 * @return possible object is {@link String }
    	 * 
    	 */
    	public String getDataValidadeConsulta() {
    	    // Kept as a String, so no date conversion happens.
    	    return dataValidadeConsulta;
    	}

    	/**
    	 * Define o valor da propriedade
    	 * dataValidadeConsulta.
    	 * 
    	 * @param value
    	 *            allowed object is {@link String }
    	 * 
    	 */
    	public void setDataValidadeConsulta(String value) {
    	    this.dataValidadeConsulta = value;
    	}

    	/**
    	 * Obt√©m o valor da propriedade
    	 * informacaoReceitaCadastradaAnteriormente.
    	 * 
    	 * @return possible object is
    	 *         {@link EnvioConsulta.InformacaoConsultaReceita.InformacaoReceita.InformacaoReceitaCadastradaAnteriormente }
    	 * 
    	 */
    	public InformacaoReceitaCadastradaAnteriormente getInformacaoReceitaCadastradaAnteriormente() {
    	    // Returns null when the block is absent.
    	    return informacaoReceitaCadastradaAnteriormente;
    	}

    	/**
    	 * Define o valor da propriedade
    	 * informacaoReceitaCadastradaAnteriormente.
    	 * 
    	 * @param value
    	 *            allowed object is
    	 *            {@link EnvioConsulta.InformacaoConsultaReceita.InformacaoReceita.InformacaoReceitaCadastradaAnteriormente }
    	 * 
    	 */
    	public void setInformacaoReceitaCadastradaAnteriormente(
    		InformacaoReceitaCadastradaAnteriormente value) {
    	    // Stores the reference as given.
    	    this.informacaoReceitaCadastradaAnteriormente = value;
    	}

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
    	 *         &lt;element name="DataReceitaMedica" type="{http://www.w3.org/2001/XMLSchema}string"/>
    	 *         &lt;element name="TipoIdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
    	 *         &lt;element name="IdentificadorProfissional" type="{http://www.w3.org/2001/XMLSchema}string"/>
    	 *         &lt;element name="UFMedico" type="{http://www.w3.org/2001/XMLSchema}string"/>
    	 *       &lt;/all>
    	 *     &lt;/restriction>
    	 *   &lt;/complexContent>
    	 * &lt;/complexType>
    	 * </pre>
    	 * 
    	 * 
    	 */
    	@XmlAccessorType(XmlAccessType.FIELD)
    	@XmlType(name = "", propOrder = {})
    	public static class InformacaoReceitaCadastradaAnteriormente {

    	    // An xs:all group of four required strings, with the same shape as the sibling class
    	    // in InformacaoConsulta.
    	    @XmlElement(name = "DataReceitaMedica", required = true)
    	    protected String dataReceitaMedica;
    	    @XmlElement(name = "TipoIdentificadorProfissional", required = true)
    	    protected String tipoIdentificadorProfissional;
    	    @XmlElement(name = "IdentificadorProfissional", required = true)
    	    protected String identificadorProfissional;
    	    @XmlElement(name = "UFMedico", required = true)
    	    protected String ufMedico;

    	    /**
    	     * Obt√©m o valor da propriedade
    	     * dataReceitaMedica.
    	     * 
    	     * @return possible object is {@link String }
    	     * 
    	     */
    	    public String getDataReceitaMedica() {
    		// Returns the raw date text.
    		return dataReceitaMedica;
    	    }

    	    /**
    	     * Define o valor da propriedade
    	     * dataReceitaMedica.
    	     * 
    	     * @param value
    	     *            allowed object is {@link String }
    	     * 
    	     */
    	    public void setDataReceitaMedica(String value) {
    		this.dataReceitaMedica = value;
    	    }

    	    /**
    	     * Obt√©m o valor da propriedade
    	     * tipoIdentificadorProfissional.
    	     * 
    	     * @return possible object is {@link String }
    	     * 
    	     */
    	    public String getTipoIdentificadorProfissional() {
    		return tipoIdentificadorProfissional;
    	    }

    	    /**
    	     * Define o valor da propriedade
    	     * tipoIdentificadorProfissional.
    	     * 
    	     * @param value
    	     *            allowed object is {@link String }
    	     * 
    	     */
    	    public void setTipoIdentificadorProfissional(
    		    String value) {
    		this.tipoIdentificadorProfissional = value;
    	    }

    	    /**
    	     * Obt√©m o valor da propriedade
    	     * identificadorProfissional.
    	     * 
    	     * @return possible object is {@link String }
    	     * 
    	     */
    	    public String getIdentificadorProfissional() {
    		return identificadorProfissional;
    	    }

    	    /**
    	     * Define o valor da propriedade
    	     * identificadorProfissional.
    	     * 
    	     * @param value
    	     *            allowed object is {@link String }
    	     * 
    	     */
    	    public void setIdentificadorProfissional(String value) {
    		this.identificadorProfissional = value;
    	    }

    	    /**
    	     * Obt√©m o valor da propriedade ufMedico.
    	     * 
    	     * @return possible object is {@link String }
    	     * 
    	     */
    	    public String getUFMedico() {
    		// Returns the raw UFMedico text.
    		return ufMedico;
    	    }

    	    /**
    	     * Define o valor da propriedade ufMedico.
    	     * 
    	     * @param value
    	     *            allowed object is {@link String }
    	     * 
    	     */
    	    public void setUFMedico(String value) {
    		this.ufMedico = value;
    	    }

    	}

        }

    }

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
     *       &lt;sequence>
     *         &lt;element name="Medicamento" maxOccurs="unbounded">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;all>
     *                   &lt;element name="TipoMedicamento" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   &lt;element name="CodigoMedicamento" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   &lt;element name="Quantidade" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   &lt;element name="QuantidadePrescrita" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   &lt;element name="ValorPrecoBase" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   &lt;element name="ValorMenorPreco" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   &lt;element name="CodigoTabelaPreco" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   &lt;element name="CodigoCategoriaProduto" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                 &lt;/all>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "medicamento" })
    public static class InformacoesMedicamentos {

        // Holds one Medicamento per repeated element, in document order. There is no setter, so
        // callers add to the list returned by the getter.
        @XmlElement(name = "Medicamento", required = true)
        protected List<Medicamento> medicamento;

        /**
         * 
         * 	Obt√©m o valor da mercadoria de propriedade.
         * 
         * <p>
         * Isso acessor de m√©todo para a propriedade mercadoria fornece o
         * propriedade objeto real do JAXB, isto √© da idea√ß√£o
         * propriedade de dentro do objeto conte√∫do.
         * Voc√™ √© ent√£o capaz de usar o * objeto propriedade retornada para inserir
         * Novo conte√∫do na lista.
         * 
         * <p>
         * Por exemplo, para adicionar um novo item, fazer o seguinte:
         * <pre>
         *    getMedicamento().add (medicamento newitem);
         * </pre>
         * 
         * 
         * <p>
         * M√©todos para recuperar √≥bvio itens s√£o suportadas no * objeto propriedade retornada:
         * <ul>
         * <li>getMedicamento()</li>
         * </ul>
         * <p>
         * do tipo {@link EnvioConsulta.InformacoesMedicamentos.Medicamento }
         * 
         * 
         */
        public List<Medicamento> getMedicamento() {
    	// Creates the list on first access, so this getter never returns null. An empty list
    	// marshals to no Medicamento elements, even though the schema asks for at least one.
    	if (medicamento == null) {
    	    medicamento = new ArrayList<Medicamento>();
    	}
    	// Returns the live list rather than a copy. Adding, removing or reordering items here
    	// changes what gets marshalled.
    	return this.medicamento;
        }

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
         *         &lt;element name="TipoMedicamento" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         &lt;element name="CodigoMedicamento" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         &lt;element name="Quantidade" type="{http://www.w3.org/2001/XMLSchema}string"/>
         *         &lt;element name="QuantidadePrescrita" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
         *         &lt;element name="ValorPrecoBase" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
         *         &lt;element name="ValorMenorPreco" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
         *         &lt;element name="CodigoTabelaPreco" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
         *         &lt;element name="CodigoCategoriaProduto" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
        public static class Medicamento {

    	// Each Medicamento is an xs:all group, so its children may appear in any order. The first
    	// three are required.
    	@XmlElement(name = "TipoMedicamento", required = true)
    	protected String tipoMedicamento;
    	@XmlElement(name = "CodigoMedicamento", required = true)
    	protected String codigoMedicamento;
    	// The quantity is a String, so no numeric check or conversion happens. For example, "2" is
    	// sent exactly as "2".
    	@XmlElement(name = "Quantidade", required = true)
    	protected String quantidade;
    	// Optional. Null omits the element.
    	@XmlElement(name = "QuantidadePrescrita")
    	protected String quantidadePrescrita;
    	// The price is kept as text. Its formatting, including the decimal separator, is left to
    	// the caller.
    	@XmlElement(name = "ValorPrecoBase")
    	protected String valorPrecoBase;
    	// Optional price text, handled the same way as ValorPrecoBase.
    	@XmlElement(name = "ValorMenorPreco")
    	protected String valorMenorPreco;
    	@XmlElement(name = "CodigoTabelaPreco")
    	protected String codigoTabelaPreco;
    	@XmlElement(name = "CodigoCategoriaProduto")
    	protected String codigoCategoriaProduto;

    	/**
    	 * Obt√©m o valor da propriedade
    	 * tipoMedicamento.
    	 * 
    	 * @return possible object is {@link String }
    	 * 
    	 */
    	public String getTipoMedicamento() {
    	    return tipoMedicamento;
    	}

    	/**
    	 * Define o valor da propriedade
    	 * tipoMedicamento.
    	 * 
    	 * @param value
    	 *            allowed object is {@link String }
    	 * 
    	 */
    	public void setTipoMedicamento(String value) {
    	    this.tipoMedicamento = value;
    	}

    	/**
    	 * Obt√©m o valor da propriedade
    	 * codigoMedicamento.
    	 * 
    	 * @return possible object is {@link String }
    	 * 
    	 */
    	public String getCodigoMedicamento() {
    	    return codigoMedicamento;
    	}

    	/**
    	 * Define o valor da propriedade
    	 * codigoMedicamento.
    	 * 
    	 * @param value
    	 *            allowed object is {@link String }
    	 * 
    	 */
    	public void setCodigoMedicamento(String value) {
    	    this.codigoMedicamento = value;
    	}

    	/**
    	 * Obt√©m o valor da propriedade quantidade.
    	 * 
    	 * @return possible object is {@link String }
    	 * 
    	 */
    	public String getQuantidade() {
    	    // Returns the quantity text as received, not a number.
    	    return quantidade;
    	}

    	/**
    	 * Define o valor da propriedade quantidade.
    	 * 
    	 * @param value
    	 *            allowed object is {@link String }
    	 * 
    	 */
    	public void setQuantidade(String value) {
    	    this.quantidade = value;
    	}

    	/**
    	 * Obt√©m o valor da propriedade
    	 * quantidadePrescrita.
    	 * 
    	 * @return possible object is {@link String }
    	 * 
    	 */
    	public String getQuantidadePrescrita() {
    	    return quantidadePrescrita;
    	}

    	/**
    	 * Define o valor da propriedade
    	 * quantidadePrescrita.
    	 * 
    	 * @param value
    	 *            allowed object is {@link String }
    	 * 
    	 */
    	public void setQuantidadePrescrita(String value) {
    	    this.quantidadePrescrita = value;
    	}

    	/**
    	 * Obt√©m o valor da propriedade
    	 * valorPrecoBase.
    	 * 
    	 * @return possible object is {@link String }
    	 * 
    	 */
    	public String getValorPrecoBase() {
    	    // Returns the price text without parsing it.
    	    return valorPrecoBase;
    	}

    	/**
    	 * Define o valor da propriedade
    	 * valorPrecoBase.
    	 * 
    	 * @param value
    	 *            allowed object is {@link String }
    	 * 
    	 */
    	public void setValorPrecoBase(String value) {
    	    this.valorPrecoBase = value;
    	}

    	/**
    	 * Obt√©m o valor da propriedade
    	 * valorMenorPreco.
    	 * 
    	 * @return possible object is {@link String }
    	 * 
    	 */
    	public String getValorMenorPreco() {
    	    return valorMenorPreco;
    	}

    	/**
    	 * Define o valor da propriedade
    	 * valorMenorPreco.
    	 * 
    	 * @param value
    	 *            allowed object is {@link String }
    	 * 
    	 */
    	public void setValorMenorPreco(String value) {
    	    this.valorMenorPreco = value;
    	}

    	/**
    	 * Obt√©m o valor da propriedade
    	 * codigoTabelaPreco.
    	 * 
    	 * @return possible object is {@link String }
    	 * 
    	 */
    	public String getCodigoTabelaPreco() {
    	    return codigoTabelaPreco;
    	}

    	/**
    	 * Define o valor da propriedade
    	 * codigoTabelaPreco.
    	 * 
    	 * @param value
    	 *            allowed object is {@link String }
    	 * 
    	 */
    	public void setCodigoTabelaPreco(String value) {
    	    this.codigoTabelaPreco = value;
    	}

    	/**
    	 * Obt√©m o valor da propriedade
    	 * codigoCategoriaProduto.
    	 * 
    	 * @return possible object is {@link String }
    	 * 
    	 */
    	public String getCodigoCategoriaProduto() {
    	    return codigoCategoriaProduto;
    	}

    	/**
    	 * Define o valor da propriedade
    	 * codigoCategoriaProduto.
    	 * 
    	 * @param value
    	 *            allowed object is {@link String }
    	 * 
    	 */
    	public void setCodigoCategoriaProduto(String value) {
    	    this.codigoCategoriaProduto = value;
    	}

        }

    }

}
