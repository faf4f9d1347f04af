package br.calmevo.envio.produto;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The registry needs one factory method for each generated type, the nested ones included, so keep
 * these in step with the classes.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for this package.
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Calmevo }
     *
     */
    public Calmevo createCalmevo() {
        return new Calmevo();
    }

    /**
     * Create an instance of {@link Calmevo.InformacoesMedicamentos }
     *
     */
    public Calmevo.InformacoesMedicamentos createCalmevoInformacoesMedicamentos() {
        // Gives an empty holder with a null Medicamento. Set that before marshalling.
        return new Calmevo.InformacoesMedicamentos();
    }

    /**
     * Create an instance of {@link Calmevo.InformacoesMedicamentos.Medicamento }
     *
     */
    public Calmevo.InformacoesMedicamentos.Medicamento createCalmevoInformacoesMedicamentosMedicamento() {
        return new Calmevo.InformacoesMedicamentos.Medicamento();
    }
}
