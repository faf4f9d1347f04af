package br.calmevo.retorno.venda;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The method names keep the Calmevo prefix even though the class is RetornoVenda; renaming them
 * does not affect binding, since JAXB matches on the return type.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public RetornoVenda createCalmevo() {
        return new RetornoVenda();
    }

    public RetornoVenda.InformacoesMedicamentos createCalmevoInformacoesMedicamentos() {
        return new RetornoVenda.InformacoesMedicamentos();
    }

    public RetornoVenda.InformacoesMedicamentos.Medicamento createCalmevoInformacoesMedicamentosMedicamento() {
        return new RetornoVenda.InformacoesMedicamentos.Medicamento();
    }
}
