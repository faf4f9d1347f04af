/*
 * Registry that a JAXBContext built on this package reads to learn the root class and both nested
 * classes. Each create method returns a new, empty instance.
 */
package br.calmevo.retorno.produto;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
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
