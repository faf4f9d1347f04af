/*
 * JAXB binds the same root element name, Calmevo, in the same namespace as the cancelamento
 * package, onto this larger class. The XML alone therefore does not decide which class a document
 * becomes; the class given to the JAXB context does. Field access means the getters and setters
 * only copy the protected fields. Three optional subtrees hang off the root: DadosPacientes with a
 * list of Paciente; InformacaoConsultaReceita, holding at most one InformacaoReceita, which may
 * hold InformacaoReceitaCadastradaAnteriormente; and InformacoesMedicamentos with a list of
 * Medicamento lines. All leaf values stay as unparsed Strings, or as Object for Mensagem and
 * ComplementoISO.
 */
package br.calmevo.retorno.consulta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty propOrder makes the root's children an unordered group, so they may come in any
 * sequence, each at most once. Because access is by field, the XML names come from the
 * annotations: renaming a getter such as getIDPreAutorizacao does not change the element it maps.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "Calmevo")
public class RetornoConsulta {

	// Only Transacao, NSUPos, CodigoResposta and CodigoFarmacia are marked required at this level.
	// The required flag only shapes a generated schema, so unmarshalling without schema validation
	// leaves a missing element null here as well.
	@XmlElement(name = "Transacao", required = true)
	protected String transacao;
	// NumeroCartao and CodigoConvenioSaude are optional, so both may be null in a valid reply.
	@XmlElement(name = "NumeroCartao")
	protected String numeroCartao;
	@XmlElement(name = "CodigoConvenioSaude")
	protected String codigoConvenioSaude;
	// Saldo and ValidadeSaldo are kept as text, so any numeric or date comparison needs the caller
	// to parse them first. Both are null when absent.
	@XmlElement(name = "Saldo")
	protected String saldo;
	@XmlElement(name = "NSUPos", required = true)
	protected String nsuPos;
	@XmlElement(name = "ValidadeSaldo")
	protected String validadeSaldo;
	// CopiaReceita is optional here but required in the cancelamento Calmevo. Code shared by both
	// reply types must not assume it is present.
	@XmlElement(name = "CopiaReceita")
	protected String copiaReceita;
	@XmlElement(name = "NSUHost")
	protected String nsuHost;
	// Optional like NSUHost above; a null value means the element was absent.
	@XmlElement(name = "IDPreAutorizacao")
	protected String idPreAutorizacao;
	@XmlElement(name = "CodigoResposta", required = true)
	protected String codigoResposta;
	@XmlElement(name = "CodigoFarmacia", required = true)
	protected String codigoFarmacia;
	// These three subtree fields are null when their element is missing. Navigate them with a null
	// check at each level rather than relying on the lazy lists inside.
	@XmlElement(name = "InformacaoConsultaReceita")
	protected InformacaoConsultaReceita informacaoConsultaReceita;
	@XmlElement(name = "InformacoesMedicamentos")
	protected InformacoesMedicamentos informacoesMedicamentos;
	@XmlElement(name = "DadosPacientes")
	protected DadosPacientes dadosPacientes;
	// NumeroPedido is optional text with no format check.
	@XmlElement(name = "NumeroPedido")
	protected String numeroPedido;
	// Typed as Object, so JAXB keeps this content without a fixed Java type. Check the runtime
	// type before casting.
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

	public String getSaldo() {
		return saldo;
	}

	public void setSaldo(String value) {
		this.saldo = value;
	}

	public String getNSUPos() {
		return nsuPos;
	}

	public void setNSUPos(String value) {
		this.nsuPos = value;
	}

	public String getValidadeSaldo() {
		return validadeSaldo;
	}

	public void setValidadeSaldo(String value) {
		this.validadeSaldo = value;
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

	public String getIDPreAutorizacao() {
		return idPreAutorizacao;
	}

	public void setIDPreAutorizacao(String value) {
		this.idPreAutorizacao = value;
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

	public InformacaoConsultaReceita getInformacaoConsultaReceita() {
		return informacaoConsultaReceita;
	}

	public void setInformacaoConsultaReceita(InformacaoConsultaReceita value) {
		this.informacaoConsultaReceita = value;
	}

	public InformacoesMedicamentos getInformacoesMedicamentos() {
		return informacoesMedicamentos;
	}

	public void setInformacoesMedicamentos(InformacoesMedicamentos value) {
		this.informacoesMedicamentos = value;
	}

	public DadosPacientes getDadosPacientes() {
		return dadosPacientes;
	}

	public void setDadosPacientes(DadosPacientes value) {
		this.dadosPacientes = value;
	}

	public String getNumeroPedido() {
		return numeroPedido;
	}

	public void setNumeroPedido(String value) {
		this.numeroPedido = value;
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

	// The Paciente list is this wrapper's only child.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "paciente" })
	public static class DadosPacientes {

		@XmlElement(name = "Paciente", required = true)
		protected List<Paciente> paciente;

		// Creates the list on first call and hands back the field itself. Entries added to it are
		// marshalled, and an absent DadosPacientes still leaves the outer field null.
		public List<Paciente> getPaciente() {
			if (paciente == null) {
				paciente = new ArrayList<Paciente>();
			}
			return this.paciente;
		}

		// The fixed order writes Nome before NumeroCartaoFidelidade. Nome is required, and the
		// card number may be null.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "nome",
				"numeroCartaoFidelidade" })
		public static class Paciente {

			@XmlElement(name = "Nome", required = true)
			protected String nome;
			@XmlElement(name = "NumeroCartaoFidelidade")
			protected String numeroCartaoFidelidade;

			public String getNome() {
				return nome;
			}

			public void setNome(String value) {
				this.nome = value;
			}

			public String getNumeroCartaoFidelidade() {
				return numeroCartaoFidelidade;
			}

			public void setNumeroCartaoFidelidade(String value) {
				this.numeroCartaoFidelidade = value;
			}

		}

	}

	// Holds at most one InformacaoReceita, and it is optional. Reaching the innermost record takes
	// three calls: getInformacaoConsultaReceita, then getInformacaoReceita, then
	// getInformacaoReceitaCadastradaAnteriormente. Any one of them can return null.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "informacaoReceita" })
	public static class InformacaoConsultaReceita {

		@XmlElement(name = "InformacaoReceita")
		protected InformacaoReceita informacaoReceita;

		public InformacaoReceita getInformacaoReceita() {
			return informacaoReceita;
		}

		public void setInformacaoReceita(InformacaoReceita value) {
			this.informacaoReceita = value;
		}

		// The fixed order puts DataValidadeConsulta before the nested record. Both are optional,
		// so either can be null on its own.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "dataValidadeConsulta",
				"informacaoReceitaCadastradaAnteriormente" })
		public static class InformacaoReceita {

			// The date is kept as raw text and is not parsed.
			@XmlElement(name = "DataValidadeConsulta")
			protected String dataValidadeConsulta;
			@XmlElement(name = "InformacaoReceitaCadastradaAnteriormente")
			protected InformacaoReceitaCadastradaAnteriormente informacaoReceitaCadastradaAnteriormente;

			public String getDataValidadeConsulta() {
				return dataValidadeConsulta;
			}

			public void setDataValidadeConsulta(String value) {
				this.dataValidadeConsulta = value;
			}

			public InformacaoReceitaCadastradaAnteriormente getInformacaoReceitaCadastradaAnteriormente() {
				return informacaoReceitaCadastradaAnteriormente;
			}

			public void setInformacaoReceitaCadastradaAnteriormente(
					InformacaoReceitaCadastradaAnteriormente value) {
				this.informacaoReceitaCadastradaAnteriormente = value;
			}

			// An empty propOrder lets its four children arrive in any order, each at most once.
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = {

			})
			public static class InformacaoReceitaCadastradaAnteriormente {

				// All four children are marked required in schema terms, yet each still reads as
				// null when missing and no schema is set. DataReceitaMedica stays unparsed text.
				@XmlElement(name = "DataReceitaMedica", required = true)
				protected String dataReceitaMedica;
				@XmlElement(name = "TipoIdentificadorProfissional", required = true)
				protected String tipoIdentificadorProfissional;
				@XmlElement(name = "IdentificadorProfissional", required = true)
				protected String identificadorProfissional;
				@XmlElement(name = "UFMedico", required = true)
				protected String ufMedico;

				public String getDataReceitaMedica() {
					return dataReceitaMedica;
				}

				public void setDataReceitaMedica(String value) {
					this.dataReceitaMedica = value;
				}

				public String getTipoIdentificadorProfissional() {
					return tipoIdentificadorProfissional;
				}

				public void setTipoIdentificadorProfissional(String value) {
					this.tipoIdentificadorProfissional = value;
				}

				public String getIdentificadorProfissional() {
					return identificadorProfissional;
				}

				public void setIdentificadorProfissional(String value) {
					this.identificadorProfissional = value;
				}

				// The getter uses the UFMedico casing while the field is ufMedico. The element
				// name comes from the annotation, not from either of these.
				public String getUFMedico() {
					return ufMedico;
				}

				public void setUFMedico(String value) {
					this.ufMedico = value;
				}

			}

		}

	}

	// This class is distinct from the cancelamento InformacoesMedicamentos even though the element
	// name is the same. Its Medicamento carries fifteen children instead of three, so the two
	// types cannot be swapped.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "medicamento" })
	public static class InformacoesMedicamentos {

		@XmlElement(name = "Medicamento", required = true)
		protected List<Medicamento> medicamento;

		// Creates the list on first use and returns the field itself. Callers change the reply by
		// editing this list, since there is no setter.
		public List<Medicamento> getMedicamento() {
			if (medicamento == null) {
				medicamento = new ArrayList<Medicamento>();
			}
			return this.medicamento;
		}

		// An empty propOrder leaves these fifteen children unordered, while the cancelamento
		// Medicamento fixes its order.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {

		})
		public static class Medicamento {

			// Nine children are marked required: TipoMedicamento, CodigoMedicamento,
			// NomeMedicamento, QuantidadeAprovada, PrecoVenda, PrecoAquisicaoUnitario,
			// IndicadorUsoMenorPreco, MotivoRejeicao and CodigoCategoriaProduto. The other six may
			// be null.
			@XmlElement(name = "TipoMedicamento", required = true)
			protected String tipoMedicamento;
			@XmlElement(name = "CodigoMedicamento", required = true)
			protected String codigoMedicamento;
			@XmlElement(name = "NomeMedicamento", required = true)
			protected String nomeMedicamento;
			// The quantity and all price fields are kept as text, so any total, such as quantity
			// times PrecoVenda, needs both parsed by the caller. No format is enforced here.
			@XmlElement(name = "QuantidadeAprovada", required = true)
			protected String quantidadeAprovada;
			// ValorPrecoBase, PrecoMaximoConsumidor, PercentualDesconto, PrecoFabricaUnitario,
			// CodigoTabelaPreco and ValorRepasseVarejo are optional. Check each for null before
			// parsing.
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
			@XmlElement(name = "PrecoAquisicaoUnitario", required = true)
			protected String precoAquisicaoUnitario;
			@XmlElement(name = "CodigoTabelaPreco")
			protected String codigoTabelaPreco;
			@XmlElement(name = "ValorRepasseVarejo")
			protected String valorRepasseVarejo;
			// IndicadorUsoMenorPreco is required but kept as a plain String, not a boolean.
			// Callers compare its text themselves.
			@XmlElement(name = "IndicadorUsoMenorPreco", required = true)
			protected String indicadorUsoMenorPreco;
			// MotivoRejeicao is marked required, so a schema-valid line always carries it. Its
			// content is kept as given.
			@XmlElement(name = "MotivoRejeicao", required = true)
			protected String motivoRejeicao;
			@XmlElement(name = "CodigoCategoriaProduto", required = true)
			protected String codigoCategoriaProduto;

			public String getTipoMedicamento() {
				return tipoMedicamento;
			}

			public void setTipoMedicamento(String value) {
				this.tipoMedicamento = value;
			}

			public String getCodigoMedicamento() {
				return codigoMedicamento;
			}

			public void setCodigoMedicamento(String value) {
				this.codigoMedicamento = value;
			}

			public String getNomeMedicamento() {
				return nomeMedicamento;
			}

			public void setNomeMedicamento(String value) {
				this.nomeMedicamento = value;
			}

			public String getQuantidadeAprovada() {
				return quantidadeAprovada;
			}

			public void setQuantidadeAprovada(String value) {
				this.quantidadeAprovada = value;
			}

			public String getValorPrecoBase() {
				return valorPrecoBase;
			}

			public void setValorPrecoBase(String value) {
				this.valorPrecoBase = value;
			}

			public String getPrecoMaximoConsumidor() {
				return precoMaximoConsumidor;
			}

			public void setPrecoMaximoConsumidor(String value) {
				this.precoMaximoConsumidor = value;
			}

			public String getPrecoVenda() {
				return precoVenda;
			}

			public void setPrecoVenda(String value) {
				this.precoVenda = value;
			}

			public String getPercentualDesconto() {
				return percentualDesconto;
			}

			public void setPercentualDesconto(String value) {
				this.percentualDesconto = value;
			}

			public String getPrecoFabricaUnitario() {
				return precoFabricaUnitario;
			}

			public void setPrecoFabricaUnitario(String value) {
				this.precoFabricaUnitario = value;
			}

			public String getPrecoAquisicaoUnitario() {
				return precoAquisicaoUnitario;
			}

			public void setPrecoAquisicaoUnitario(String value) {
				this.precoAquisicaoUnitario = value;
			}

			public String getCodigoTabelaPreco() {
				return codigoTabelaPreco;
			}

			public void setCodigoTabelaPreco(String value) {
				this.codigoTabelaPreco = value;
			}

			public String getValorRepasseVarejo() {
				return valorRepasseVarejo;
			}

			public void setValorRepasseVarejo(String value) {
				this.valorRepasseVarejo = value;
			}

			public String getIndicadorUsoMenorPreco() {
				return indicadorUsoMenorPreco;
			}

			public void setIndicadorUsoMenorPreco(String value) {
				this.indicadorUsoMenorPreco = value;
			}

			public String getMotivoRejeicao() {
				return motivoRejeicao;
			}

			public void setMotivoRejeicao(String value) {
				this.motivoRejeicao = value;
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
