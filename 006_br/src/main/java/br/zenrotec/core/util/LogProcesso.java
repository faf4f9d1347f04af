/*
 * Keeps one shared static map of log entries and hands objects to ArquivoXml for writing, printing
 * any failure message instead of throwing.
 */
package br.zenrotec.core.util;

import java.util.HashMap;
import java.util.Map;

public class LogProcesso {

    private static Map<String, Object> logProcesso = new HashMap<>();

    public static void clear() {
        // Swaps in a new map, so maps already obtained from getLogProcesso keep their entries.
        logProcesso = new HashMap<>();
    }

    public static Map<String, Object> getLogProcesso() {
        return logProcesso;
    }

    public static void printObject(String file, Object obj) {
        try {
            ArquivoXml.gravarArquivoConfiguracao(file, obj);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }
}
