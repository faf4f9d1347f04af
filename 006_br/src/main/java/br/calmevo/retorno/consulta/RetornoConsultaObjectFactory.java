/*
 * A JAXB registry for the consulta package. Each method returns a new, empty instance of
 * RetornoConsulta or one of its seven nested types, with every field unset. The wrappers' lists
 * stay null until their getters first run, so an object built here marshals without any Paciente
 * or Medicamento entries until some are added.
 */
package br.calmevo.retorno.consulta;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class RetornoConsultaObjectFactory {

	public RetornoConsultaObjectFactory() {
		super();
	}

	/**
	 * Method names keep the Calmevo prefix from the root element name even though the root class
	 * is RetornoConsulta.
	 */
	public RetornoConsulta createCalmevo() {
		return new RetornoConsulta();
	}

	/**
	 * Each method name chains the nested type path from the root, so the names grow with nesting
	 * depth.
	 */
	public RetornoConsulta.DadosPacientes createCalmevoDadosPacientes() {
		return new RetornoConsulta.DadosPacientes();
	}

	public RetornoConsulta.InformacoesMedicamentos createCalmevoInformacoesMedicamentos() {
		return new RetornoConsulta.InformacoesMedicamentos();
	}

	public RetornoConsulta.InformacaoConsultaReceita createCalmevoInformacaoConsultaReceita() {
		return new RetornoConsulta.InformacaoConsultaReceita();
	}

	/**
	 * Returns a bare InformacaoReceita. Attach it to an InformacaoConsultaReceita through
	 * setInformacaoReceita, because nothing links them here.
	 */
	public RetornoConsulta.InformacaoConsultaReceita.InformacaoReceita createCalmevoInformacaoConsultaReceitaInformacaoReceita() {
		return new RetornoConsulta.InformacaoConsultaReceita.InformacaoReceita();
	}

	public RetornoConsulta.DadosPacientes.Paciente createCalmevoDadosPacientesPaciente() {
		return new RetornoConsulta.DadosPacientes.Paciente();
	}

	public RetornoConsulta.InformacoesMedicamentos.Medicamento createCalmevoInformacoesMedicamentosMedicamento() {
		return new RetornoConsulta.InformacoesMedicamentos.Medicamento();
	}

	/**
	 * The returned record starts with all four required fields null. Set them before marshalling
	 * if the output is checked against a schema.
	 */
	public RetornoConsulta.InformacaoConsultaReceita.InformacaoReceita.InformacaoReceitaCadastradaAnteriormente createCalmevoInformacaoConsultaReceitaInformacaoReceitaInformacaoReceitaCadastradaAnteriormente() {
		return new RetornoConsulta.InformacaoConsultaReceita.InformacaoReceita.InformacaoReceitaCadastradaAnteriormente();
	}

}
