/*
 * Reads "application.version" from the classpath resource /application.properties and returns
 * "11.11.0" when the key is absent or loading throws IOException.
 */
package br.zenrotec.core.util;

import java.io.IOException;
import java.util.Properties;

public class Versao {
    
    public static String getVersao() {
        try {
            Properties prop = new Properties();
            prop.load(Versao.class.getResourceAsStream("/application.properties"));
            
            return prop.getProperty("application.version", "11.11.0");
        } catch (IOException e) {
            return "11.11.0";
        }
    }
    
}
