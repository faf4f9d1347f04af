package br.calmevo.envio.inicializacao;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This registry's name differs from the ObjectFactory name that JAXB looks for when a context is
 * built from the package name. Build the context from the class instead, or the lookup by package
 * may not find it.
 */
@XmlRegistry
public class EnvioInicializacaoObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for this package.
     *
     */
    public EnvioInicializacaoObjectFactory() {
    }

    /**
     * Create an instance of {@link EnvioInicializacao }
     *
     */
    public EnvioInicializacao createCalmevo() {
        // The method name createCalmevo matches the XML root element and not the Java class name.
        return new EnvioInicializacao();
    }
}
