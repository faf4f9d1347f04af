/*
 * Keeps one lazily created instance that loads /META-INF/application.properties from the classpath
 * and reports the application version, or a fixed default string when none is found.
 */
package br.zenrotec.logistica.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Versao {
	private final Properties props;
	private static Versao v;
	
	public static Versao getInstance() {
		if (v == null)
			v = new Versao();
		return v;
	}

	public Versao() {
		props = new Properties();
		try {
			InputStream s = Versao.class.getResourceAsStream("/META-INF/application.properties");		
			// A missing resource or a read error leaves props empty, so getVersao returns the
			// default.
			if (s != null)
				props.load(s);
		} catch (IOException e) {
			
		}
	}

	public String getVersao() {
		return props.getProperty("/application.version", "18.07.0000");
	}
}
