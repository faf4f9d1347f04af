package br.calmevo.envio.cancelamento;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}Transacao"/>
 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}TipoTransacao"/>
 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}TipoDocFiscal" minOccurs="0"/>
 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}NSUPos"/>
 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}TipoConvenio" minOccurs="0"/>
 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}NSUHost"/>
 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}CodigoFarmacia"/>
 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}InformacoesMedicamentos" minOccurs="0"/>
 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}InformacaoFiscal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "Calmevo")
public class Calmevo {

	// Maps to the Calmevo cancellation root element; field access binds these annotated fields
	// directly, ignoring the accessors.
	@XmlElement(name = "Transacao", required = true)
	protected String transacao;
	@XmlElement(name = "TipoTransacao", required = true)
	protected String tipoTransacao;
	// Optional in the schema (minOccurs 0); when null the element is left out of the XML.
	@XmlElement(name = "TipoDocFiscal")
	protected String tipoDocFiscal;
	@XmlElement(name = "NSUPos", required = true)
	protected String nsuPos;
	// Optional in the schema; omitted when null.
	@XmlElement(name = "TipoConvenio")
	protected String tipoConvenio;
	@XmlElement(name = "NSUHost", required = true)
	protected String nsuHost;
	@XmlElement(name = "CodigoFarmacia", required = true)
	protected String codigoFarmacia;
	// Optional; when null no InformacoesMedicamentos element is written.
	@XmlElement(name = "InformacoesMedicamentos")
	protected InformacoesMedicamentos informacoesMedicamentos;
	// Required by the schema, but JAXB does not reject a null here on marshalling unless schema
	// validation is enabled.
	@XmlElement(name = "InformacaoFiscal", required = true)
	protected InformacaoFiscal informacaoFiscal;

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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTransacao(String value) {
		this.transacao = value;
	}

	/**
	 * Gets the value of the tipoTransacao property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTipoTransacao() {
		return tipoTransacao;
	}

	/**
	 * Sets the value of the tipoTransacao property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTipoTransacao(String value) {
		this.tipoTransacao = value;
	}

	/**
	 * Gets the value of the tipoDocFiscal property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTipoDocFiscal() {
		return tipoDocFiscal;
	}

	/**
	 * Sets the value of the tipoDocFiscal property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTipoDocFiscal(String value) {
		this.tipoDocFiscal = value;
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNSUPos(String value) {
		this.nsuPos = value;
	}

	/**
	 * Gets the value of the tipoConvenio property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTipoConvenio() {
		return tipoConvenio;
	}

	/**
	 * Sets the value of the tipoConvenio property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTipoConvenio(String value) {
		this.tipoConvenio = value;
	}

	/**
	 * Gets the value of the nsuHost property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNSUHost() {
		return nsuHost;
	}

	/**
	 * Sets the value of the nsuHost property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNSUHost(String value) {
		this.nsuHost = value;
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCodigoFarmacia(String value) {
		this.codigoFarmacia = value;
	}

	/**
	 * Gets the value of the informacoesMedicamentos property.
	 * 
	 * @return possible object is {@link InformacoesMedicamentos }
	 * 
	 */
	public InformacoesMedicamentos getInformacoesMedicamentos() {
		return informacoesMedicamentos;
	}

	/**
	 * Sets the value of the informacoesMedicamentos property.
	 * 
	 * @param value
	 *            allowed object is {@link InformacoesMedicamentos }
	 * 
	 */
	public void setInformacoesMedicamentos(InformacoesMedicamentos value) {
		this.informacoesMedicamentos = value;
	}

	/**
	 * Gets the value of the informacaoFiscal property.
	 * 
	 * @return possible object is {@link InformacaoFiscal }
	 * 
	 */
	public InformacaoFiscal getInformacaoFiscal() {
		return informacaoFiscal;
	}

	/**
	 * Sets the value of the informacaoFiscal property.
	 * 
	 * @param value
	 *            allowed object is {@link InformacaoFiscal }
	 * 
	 */
	public void setInformacaoFiscal(InformacaoFiscal value) {
		this.informacaoFiscal = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}DocumentoFiscal"/>
	 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}DocumentoFiscalNFe"/>
	 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}DocumentoFiscalCFe"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"documentoFiscal",
		"documentoFiscalNFe",
		"documentoFiscalCFe"
	})
	public static class InformacaoFiscal {

		// Each of the three documents is written only when set; the schema sequence lists all
		// three, so a validated document needs each present.
		@XmlElement(name = "DocumentoFiscal")
		protected DocumentoFiscal documentoFiscal;
		@XmlElement(name = "DocumentoFiscalNFe")
		protected DocumentoFiscalNFe documentoFiscalNFe;
		@XmlElement(name = "DocumentoFiscalCFe")
		protected DocumentoFiscalCFe documentoFiscalCFe;

		/**
		 * Gets the value of the documentoFiscal property.
		 * 
		 * @return possible object is {@link DocumentoFiscal }
		 * 
		 */
		public DocumentoFiscal getDocumentoFiscal() {
			return documentoFiscal;
		}

		/**
		 * Sets the value of the documentoFiscal property.
		 * 
		 * @param value
		 *            allowed object is {@link DocumentoFiscal }
		 * 
		 */
		public void setDocumentoFiscal(DocumentoFiscal value) {
			this.documentoFiscal = value;
		}

		/**
		 * Gets the value of the documentoFiscalNFe property.
		 * 
		 * @return possible object is {@link DocumentoFiscalNFe }
		 * 
		 */
		public DocumentoFiscalNFe getDocumentoFiscalNFe() {
			return documentoFiscalNFe;
		}

		/**
		 * Sets the value of the documentoFiscalNFe property.
		 * 
		 * @param value
		 *            allowed object is {@link DocumentoFiscalNFe }
		 * 
		 */
		public void setDocumentoFiscalNFe(DocumentoFiscalNFe value) {
			this.documentoFiscalNFe = value;
		}

		/**
		 * Gets the value of the documentoFiscalCFe property.
		 * 
		 * @return possible object is {@link DocumentoFiscalCFe }
		 * 
		 */
		public DocumentoFiscalCFe getDocumentoFiscalCFe() {
			return documentoFiscalCFe;
		}

		/**
		 * Sets the value of the documentoFiscalCFe property.
		 * 
		 * @param value
		 *            allowed object is {@link DocumentoFiscalCFe }
		 * 
		 */
		public void setDocumentoFiscalCFe(DocumentoFiscalCFe value) {
			this.documentoFiscalCFe = value;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}NumeroPDVLoja"/>
		 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}NumeroCupomFiscalPDV"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {
			"numeroPDVLoja",
			"numeroCupomFiscalPDV"
		})
		public static class DocumentoFiscal {

			// Both values are text even though they hold numbers, so leading zeros survive.
			@XmlElement(name = "NumeroPDVLoja", required = true)
			protected String numeroPDVLoja;
			@XmlElement(name = "NumeroCupomFiscalPDV", required = true)
			protected String numeroCupomFiscalPDV;

			/**
			 * Gets the value of the numeroPDVLoja property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getNumeroPDVLoja() {
				return numeroPDVLoja;
			}

			/**
			 * Sets the value of the numeroPDVLoja property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setNumeroPDVLoja(String value) {
				this.numeroPDVLoja = value;
			}

			/**
			 * Gets the value of the numeroCupomFiscalPDV property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getNumeroCupomFiscalPDV() {
				return numeroCupomFiscalPDV;
			}

			/**
			 * Sets the value of the numeroCupomFiscalPDV property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setNumeroCupomFiscalPDV(String value) {
				this.numeroCupomFiscalPDV = value;
			}

		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}SerieCupom"/>
		 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}NumeroCupom"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {
			"serieCupom",
			"numeroCupom"
		})
		public static class DocumentoFiscalCFe {

			// Kept as text, so formatting such as zero padding passes through unchanged.
			@XmlElement(name = "SerieCupom", required = true)
			protected String serieCupom;
			@XmlElement(name = "NumeroCupom", required = true)
			protected String numeroCupom;

			/**
			 * Gets the value of the serieCupom property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getSerieCupom() {
				return serieCupom;
			}

			/**
			 * Sets the value of the serieCupom property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setSerieCupom(String value) {
				this.serieCupom = value;
			}

			/**
			 * Gets the value of the numeroCupom property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getNumeroCupom() {
				return numeroCupom;
			}

			/**
			 * Sets the value of the numeroCupom property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setNumeroCupom(String value) {
				this.numeroCupom = value;
			}

		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}SerieNota"/>
		 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}NumeroNota"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {
			"serieNota",
			"numeroNota"
		})
		public static class DocumentoFiscalNFe {

			// Kept as text, so formatting such as zero padding passes through unchanged.
			@XmlElement(name = "SerieNota", required = true)
			protected String serieNota;
			@XmlElement(name = "NumeroNota", required = true)
			protected String numeroNota;

			/**
			 * Gets the value of the serieNota property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getSerieNota() {
				return serieNota;
			}

			/**
			 * Sets the value of the serieNota property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setSerieNota(String value) {
				this.serieNota = value;
			}

			/**
			 * Gets the value of the numeroNota property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getNumeroNota() {
				return numeroNota;
			}

			/**
			 * Sets the value of the numeroNota property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setNumeroNota(String value) {
				this.numeroNota = value;
			}

		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}Medicamento" maxOccurs="unbounded"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"medicamento"
	})
	public static class InformacoesMedicamentos {

		// The schema allows any number of Medicamento elements; an empty list writes none.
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
		 * 
		 * <pre>
		 * getMedicamento().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link Medicamento }
		 * 
		 * 
		 */
		public List<Medicamento> getMedicamento() {
			// Created lazily, so the getter never returns null and an unmarshalled document with
			// no medicines still yields an empty list.
			if (medicamento == null) {
				medicamento = new ArrayList<Medicamento>();
			}
			return this.medicamento;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}CodigoMedicamento"/>
		 *         &lt;element ref="{http://xsd.calmevo.com.br/autorizador/}QuantidadeDevolvida"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {
			"codigoMedicamento",
			"quantidadeDevolvida"
		})
		public static class Medicamento {

			@XmlElement(name = "CodigoMedicamento", required = true)
			protected String codigoMedicamento;
			// Quantity is text, not a number, so no parsing or range check happens here.
			@XmlElement(name = "QuantidadeDevolvida", required = true)
			protected String quantidadeDevolvida;

			/**
			 * Gets the value of the codigoMedicamento property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getCodigoMedicamento() {
				return codigoMedicamento;
			}

			/**
			 * Sets the value of the codigoMedicamento property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setCodigoMedicamento(String value) {
				this.codigoMedicamento = value;
			}

			/**
			 * Gets the value of the quantidadeDevolvida property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getQuantidadeDevolvida() {
				return quantidadeDevolvida;
			}

			/**
			 * Sets the value of the quantidadeDevolvida property.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setQuantidadeDevolvida(String value) {
				this.quantidadeDevolvida = value;
			}

		}

	}

}
