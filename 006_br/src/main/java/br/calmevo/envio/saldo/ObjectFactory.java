package br.calmevo.envio.saldo;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB finds this registry by its ObjectFactory name when the context is built from the package.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Calmevo }
     *
     */
    public Calmevo createCalmevo() {
        return new Calmevo();
    }
}
