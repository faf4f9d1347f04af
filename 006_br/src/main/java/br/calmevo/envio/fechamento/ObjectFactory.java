package br.calmevo.envio.fechamento;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB can use this registry when the context is built from the package name, so a new type added
 * to this package needs a matching create method here.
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
        // Returns an empty message. Every field is null until it is set.
        return new Calmevo();
    }
}
