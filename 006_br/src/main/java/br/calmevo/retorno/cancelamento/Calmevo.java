/*
 * JAXB maps the root element Calmevo, in the namespace set by this package's package-info,
 * directly onto the protected fields below. The getters and setters only read and write those
 * fields and add no checks. The nested InformacoesMedicamentos wraps a repeated Medicamento
 * element whose three children, CodigoMedicamento, NumeroAutorizacaoOriginal and
 * DataTransacaoOriginal, are written in that order. Each leaf value is kept as an unparsed String,
 * or as Object for Mensagem and ComplementoISO, so callers do any conversion themselves.
 */
package br.calmevo.retorno.cancelamento;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With an empty propOrder, JAXB treats the root's children as an unordered group (xs:all), so they
 * may arrive in any sequence, each at most once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "Calmevo")
public class Calmevo {

	// The required flag only marks the element as mandatory in a generated schema. Unmarshalling
	// without a schema set does not reject a document that lacks Transacao; it just leaves this
	// field null.
	@XmlElement(name = "Transacao", required = true)
	protected String transacao;
	@XmlElement(name = "NSUPos", required = true)
	protected String nsuPos;
	@XmlElement(name = "CopiaReceita", required = true)
	protected String copiaReceita;
	// Unlike NSUPos, NSUHost is optional, so code that reads it must handle null even for a
	// schema-valid reply.
	@XmlElement(name = "NSUHost")
	protected String nsuHost;
	@XmlElement(name = "CodigoResposta", required = true)
	protected String codigoResposta;
	@XmlElement(name = "CodigoFarmacia", required = true)
	protected String codigoFarmacia;
	// When the reply has no InformacoesMedicamentos element, this field stays null. That is a
	// different case from a wrapper that is present but holds an empty Medicamento list.
	@XmlElement(name = "InformacoesMedicamentos")
	protected InformacoesMedicamentos informacoesMedicamentos;
	// Mensagem and ComplementoISO are typed as Object, so the content read into them has no fixed
	// Java type. Check the runtime type before casting.
	@XmlElement(name = "Mensagem")
	protected Object mensagem;
	@XmlElement(name = "ComplementoISO")
	protected Object complementoISO;

	public String getTransacao() {
		return transacao;
	}

	public void setTransacao(String value) {
		this.transacao = value;
	}

	public String getNSUPos() {
		return nsuPos;
	}

	public void setNSUPos(String value) {
		this.nsuPos = value;
	}

	public String getCopiaReceita() {
		return copiaReceita;
	}

	public void setCopiaReceita(String value) {
		this.copiaReceita = value;
	}

	public String getNSUHost() {
		return nsuHost;
	}

	public void setNSUHost(String value) {
		this.nsuHost = value;
	}

	public String getCodigoResposta() {
		return codigoResposta;
	}

	public void setCodigoResposta(String value) {
		this.codigoResposta = value;
	}

	public String getCodigoFarmacia() {
		return codigoFarmacia;
	}

	public void setCodigoFarmacia(String value) {
		this.codigoFarmacia = value;
	}

	public InformacoesMedicamentos getInformacoesMedicamentos() {
		return informacoesMedicamentos;
	}

	public void setInformacoesMedicamentos(InformacoesMedicamentos value) {
		this.informacoesMedicamentos = value;
	}

	public Object getMensagem() {
		return mensagem;
	}

	public void setMensagem(Object value) {
		this.mensagem = value;
	}

	public Object getComplementoISO() {
		return complementoISO;
	}

	public void setComplementoISO(Object value) {
		this.complementoISO = value;
	}

	// The Medicamento list is this wrapper element's only child.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "medicamento" })
	public static class InformacoesMedicamentos {

		@XmlElement(name = "Medicamento", required = true)
		protected List<Medicamento> medicamento;

		// Creates the list on first call and returns the field itself, not a copy, which is why
		// there is no setter. Callers add or remove entries on the returned list, and JAXB fills
		// the same field when reading.
		public List<Medicamento> getMedicamento() {
			if (medicamento == null) {
				medicamento = new ArrayList<Medicamento>();
			}
			return this.medicamento;
		}

		// The fixed propOrder writes these three children in this sequence on output, unlike the
		// unordered root.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "codigoMedicamento",
				"numeroAutorizacaoOriginal", "dataTransacaoOriginal" })
		public static class Medicamento {

			// All three children are marked required in schema terms. DataTransacaoOriginal stays
			// raw text, with no date parsing.
			@XmlElement(name = "CodigoMedicamento", required = true)
			protected String codigoMedicamento;
			@XmlElement(name = "NumeroAutorizacaoOriginal", required = true)
			protected String numeroAutorizacaoOriginal;
			@XmlElement(name = "DataTransacaoOriginal", required = true)
			protected String dataTransacaoOriginal;

			public String getCodigoMedicamento() {
				return codigoMedicamento;
			}

			public void setCodigoMedicamento(String value) {
				this.codigoMedicamento = value;
			}

			public String getNumeroAutorizacaoOriginal() {
				return numeroAutorizacaoOriginal;
			}

			public void setNumeroAutorizacaoOriginal(String value) {
				this.numeroAutorizacaoOriginal = value;
			}

			public String getDataTransacaoOriginal() {
				return dataTransacaoOriginal;
			}

			public void setDataTransacaoOriginal(String value) {
				this.dataTransacaoOriginal = value;
			}

		}

	}

}
