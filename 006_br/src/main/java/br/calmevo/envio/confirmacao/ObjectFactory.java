package br.calmevo.envio.confirmacao;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Esta classe de objeto cont√©m m√©todos de fabrica√ß√£o para cada conte√∫do Java contido em um esquema.
 * O Java representa conte√∫do no esquema. 
 * 
 */
@XmlRegistry
public class ObjectFactory {


	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: br.calmevo.envio.confirmacao
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Calmevo }
	 * 
	 */
	public Calmevo createCalmevo() {
		// Returns a new, empty instance in which every field is null.
		return new Calmevo();
	}

}
