/*
 * A JAXB registry that lets a context built for this package create Calmevo and its two nested
 * types. Each method returns a new, empty instance.
 */
package br.calmevo.retorno.cancelamento;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
		super();
	}

	public Calmevo createCalmevo() {
		return new Calmevo();
	}

	public Calmevo.InformacoesMedicamentos createCalmevoInformacoesMedicamentos() {
		return new Calmevo.InformacoesMedicamentos();
	}

	public Calmevo.InformacoesMedicamentos.Medicamento createCalmevoInformacoesMedicamentosMedicamento() {
		return new Calmevo.InformacoesMedicamentos.Medicamento();
	}

}
