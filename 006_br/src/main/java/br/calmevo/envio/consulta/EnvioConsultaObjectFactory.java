/*
 * Supplies a factory method for each class of the consultation request tree, from the root
 * EnvioConsulta down to the two innermost prescription types, each returning a fresh empty object.
 * The @XmlRegistry annotation lets JAXB find these methods when this class is given to a context.
 * Callers build a request by creating the root and its nested parts here, filling them with
 * setters and attaching each part to its parent.
 */
package br.calmevo.envio.consulta;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Esta classe de objeto cont√©m m√©todos de fabrica√ß√£o para cada conte√∫do Java contido em um esquema.
 * O Java representa conte√∫do no esquema. 
 * 
 */
@XmlRegistry
public class EnvioConsultaObjectFactory {

	public EnvioConsultaObjectFactory() {
	}

	/**
	 * The root comes back with all fields null; the schema marks Transacao, TipoTransacao and
	 * CodigoFarmacia as required, so set them before marshalling.
	 */
	public EnvioConsulta createCalmevo() {
		return new EnvioConsulta();
	}

	public EnvioConsulta.DadosPacientes createCalmevoDadosPacientes() {
		return new EnvioConsulta.DadosPacientes();
	}

	/**
	 * The Medicamento list starts null and is created on the first getMedicamento call, so add
	 * medicines through that list.
	 */
	public EnvioConsulta.InformacoesMedicamentos createCalmevoInformacoesMedicamentos() {
		return new EnvioConsulta.InformacoesMedicamentos();
	}

	public EnvioConsulta.InformacaoConsultaReceita createCalmevoInformacaoConsultaReceita() {
		return new EnvioConsulta.InformacaoConsultaReceita();
	}

	public EnvioConsulta.InformacaoConsultaReceita.InformacaoReceita createCalmevoInformacaoConsultaReceitaInformacaoReceita() {
		return new EnvioConsulta.InformacaoConsultaReceita.InformacaoReceita();
	}

	public EnvioConsulta.InformacaoConsultaReceita.InformacaoConsulta createCalmevoInformacaoConsultaReceitaInformacaoConsulta() {
		return new EnvioConsulta.InformacaoConsultaReceita.InformacaoConsulta();
	}

	public EnvioConsulta.FarmaciaPopular createCalmevoFarmaciaPopular() {
		return new EnvioConsulta.FarmaciaPopular();
	}

	public EnvioConsulta.DadosPacientes.Paciente createCalmevoDadosPacientesPaciente() {
		return new EnvioConsulta.DadosPacientes.Paciente();
	}

	public EnvioConsulta.InformacoesMedicamentos.Medicamento createCalmevoInformacoesMedicamentosMedicamento() {
		return new EnvioConsulta.InformacoesMedicamentos.Medicamento();
	}

	public EnvioConsulta.InformacaoConsultaReceita.InformacaoReceita.InformacaoReceitaCadastradaAnteriormente createCalmevoInformacaoConsultaReceitaInformacaoReceitaInformacaoReceitaCadastradaAnteriormente() {
		return new EnvioConsulta.InformacaoConsultaReceita.InformacaoReceita.InformacaoReceitaCadastradaAnteriormente();
	}

	public EnvioConsulta.InformacaoConsultaReceita.InformacaoConsulta.InformacaoReceitaNaoCadastrada createCalmevoInformacaoConsultaReceitaInformacaoConsultaInformacaoReceitaNaoCadastrada() {
		return new EnvioConsulta.InformacaoConsultaReceita.InformacaoConsulta.InformacaoReceitaNaoCadastrada();
	}

}
