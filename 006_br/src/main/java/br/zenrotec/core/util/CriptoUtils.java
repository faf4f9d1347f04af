package br.zenrotec.core.util;

/**
 * Cifra dos dados de conexão gravados no arquivo de configuração local (texto em Base64).
 */
public final class CriptoUtils {

    private CriptoUtils() {
    }

    public static String criptografar(String texto) {
        return UtilCrypt.Crypt(texto);
    }

    public static String descriptografar(String texto) {
        return UtilCrypt.DeCrypt(texto);
    }

    public static boolean isBase64(String texto) {
        return UtilCrypt.isPossiblyBase64(texto);
    }
}
