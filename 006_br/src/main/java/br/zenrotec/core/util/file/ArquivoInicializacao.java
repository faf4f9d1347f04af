/*
 * Locates, writes and reads XML configuration files in a folder under the user's home, serializing
 * any object with XStream. When the top-level object is a PostgreConfig, its five connection
 * fields are encrypted with CriptoUtils before writing and decrypted after reading. On read, a
 * file whose fields are not all Base64 is rewritten in encrypted form. Reads return null when the
 * file does not exist, while writes create the file first.
 */
package br.zenrotec.core.util.file;

import br.zenrotec.core.util.CriptoUtils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ArquivoInicializacao {

    /**
     * Builds a path to the ".xml" config file inside an "Zenrotec" folder in the user's home; it
     * never creates the file itself.
     */
    public static File getConfigFile(String nomeArquivo) throws Exception {
        String caminho = "";
        String local = System.getProperty("user.home");
        // The separator is added only when user.home lacks a trailing one, which avoids a doubled
        // separator.
        if (local.endsWith(File.separator)) {
            caminho = local.concat("Zenrotec");

        } else {
            caminho = local.concat(File.separator).concat("Zenrotec");

        }

        /* executa o teste que vai verificar se a pasta existe se não ele cria a pasta */
        File diretorio = new File(caminho);
        if (!diretorio.exists()) {
            // mkdir creates only the last folder level and its result is not checked, so a failure
            // shows up only when the file is later written.
            diretorio.mkdir();
        }

        // For example, home "/home/u" and name "loja" give "/home/u/Zenrotec/loja.xml".
        caminho = caminho.concat(File.separator).concat(nomeArquivo + ".xml");
        return new File(caminho);
    }

    public static boolean isExistsConfigFileOrCreate(File configFile) throws IOException {
        return isExistsConfigFileOrCreate(configFile, false);
    }

    /**
     * Returns whether the file exists after the optional creation. forceCreate makes an empty file
     * only when none exists, so an existing file is never truncated here.
     */
    public static boolean isExistsConfigFileOrCreate(File configFile, boolean forceCreate) throws IOException {

        boolean exists = configFile.exists();

        if (forceCreate && !exists) {
            configFile.createNewFile();

        }
        return (configFile.exists());
    }

    public static void gravarArquivoConfiguracao(Object configuration, File configFile) throws Exception {

        if (isExistsConfigFileOrCreate(configFile, true)) {

            // Only a top-level PostgreConfig is encrypted, so one nested inside another object,
            // such as Configuracao, is written as held. The fields are replaced in place, so the
            // caller's object keeps the encrypted values after saving.
            if (configuration instanceof PostgreConfig) {
                PostgreConfig config = (PostgreConfig) configuration;
                if (config != null) {
                    config.setDataBase(CriptoUtils.criptografar(config.getDataBase()));
                    config.setHostBase(CriptoUtils.criptografar(config.getHostBase()));
                    config.setPortBase(CriptoUtils.criptografar(config.getPortBase()));
                    config.setUserBase(CriptoUtils.criptografar(config.getUserBase()));
                    config.setPassBase(CriptoUtils.criptografar(config.getPassBase()));
                }
            }

            //SAlvar objeto no arquivo.
            try (FileOutputStream outputstream = new FileOutputStream(configFile)) {
                // FileOutputStream truncates the file, and XStream writes the whole object graph
                // field by field, so any earlier content is replaced.
                XStream xmlStream = new XStream(new DomDriver());
                xmlStream.toXML(configuration, outputstream);
            }

        }

    }

    public static <T> T lerArquivoConfiguracao(File configFile) throws Exception {
        Object obj = null;
        // The one-argument check never creates the file, so a missing file yields null rather than
        // an empty object.
        if (isExistsConfigFileOrCreate(configFile)) {

            try (FileInputStream inputstream = new FileInputStream(configFile)) {
                XStream xmlStream = new XStream(new DomDriver());
                obj = xmlStream.fromXML(inputstream);
                /*Para o arquivo PostgreConfig fazer a descriptografia 
                 */
                if (obj instanceof PostgreConfig) {
                    PostgreConfig config = (PostgreConfig) obj;
                    if (config != null) {
                        // reset becomes true if any one of the five fields fails the Base64 check.
                        boolean reset = false;
                        if (!CriptoUtils.isBase64(config.getDataBase())) {
                            reset = true;
                        }
                        if (!CriptoUtils.isBase64(config.getHostBase())) {
                            reset = true;
                        }
                        if (!CriptoUtils.isBase64(config.getPortBase())) {
                            reset = true;
                        }
                        if (!CriptoUtils.isBase64(config.getUserBase())) {
                            reset = true;
                        }
                        if (!CriptoUtils.isBase64(config.getPassBase())) {
                            reset = true;
                        }

                        // On reset the file is deleted, and the values as read are saved again
                        // through gravarArquivoConfiguracao, which encrypts them in place. They
                        // are then passed through descriptografar before being returned. If the
                        // delete fails, an IOException is raised and nothing is rewritten.
                        if (reset) {
                            //parâmetros de segurança antiga, resetar configuração
                            if (configFile.delete()) {

                                //Vamos gravar configuração já existente
                                gravarArquivoConfiguracao(config, configFile);

                                //Realizar a descriptografia o que foi gravado acima, essa ação gravar a minha configuração base em formato string e não base64
                                config.setDataBase(CriptoUtils.descriptografar(config.getDataBase()));
                                config.setHostBase(CriptoUtils.descriptografar(config.getHostBase()));
                                config.setPortBase(CriptoUtils.descriptografar(config.getPortBase()));
                                config.setUserBase(CriptoUtils.descriptografar(config.getUserBase()));
                                config.setPassBase(CriptoUtils.descriptografar(config.getPassBase()));

                            } else {
                                throw new IOException("Não foi possível apagar o arquivo: " + configFile.getAbsolutePath());
                            }

                        } else {
                            //Realizar a descriptografia
                            config.setDataBase(CriptoUtils.descriptografar(config.getDataBase()));
                            config.setHostBase(CriptoUtils.descriptografar(config.getHostBase()));
                            config.setPortBase(CriptoUtils.descriptografar(config.getPortBase()));
                            config.setUserBase(CriptoUtils.descriptografar(config.getUserBase()));
                            config.setPassBase(CriptoUtils.descriptografar(config.getPassBase()));
                        }

                    }
                }
            }

        }
        // The cast to T is unchecked, so a type mismatch surfaces as ClassCastException where the
        // caller assigns the result.
        return (T) obj;

    }


    /**
     * Wraps the path string in a File, and all the behaviour lives in the File overload.
     */
    public static void gravarArquivoConfiguracao(Object configuration, String configFile) throws Exception {
        gravarArquivoConfiguracao(configuration, new File(configFile));
    }

    public static <T> T lerArquivoConfiguracao(String configFile) throws Exception {
        return lerArquivoConfiguracao(new File(configFile));
    }
}
