/*
 * Registry exposing the root class to a JAXBContext built on this package.
 */
package br.calmevo.retorno.saldo;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Calmevo createCalmevo() {
        return new Calmevo();
    }
}
