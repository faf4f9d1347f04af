/*
 * Key-value store held in one static HashMap that every subclass shares through the protected map
 * field. Generic getters read any key with a fallback, typed getters parse the stored value's
 * text, and the server and parameter getters look up objects stored under their class's simple
 * name.
 */
package br.zenrotec.logistica.util;

import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.televendas.api.LogisticaSRVService;
import br.zenrotec.televendas.api.PdvSRVService;

import java.awt.AWTKeyStroke;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Classe abstrata de suporte de Informações Globais: Servidor, Thread, e dados de registro.
 *
 */
public abstract class RegistryGlobal {

    private static RegistryGlobal instance; 
    protected static final Map<String, Object> map = new HashMap<>();

    /**
     * Returns v only when the key is absent; a key stored with a null value returns null.
     */
    public static Object getRegistro(String k, Object v) {
        if (map.containsKey(k)) {
            return map.get(k);
        } else {
            return v;
        }
    }

    public static Object getRegistro(String k
    ) {
        return getRegistro(k, null);
    }

    public static void setRegistro(String k, Object v) {
        map.put(k, v);
    }

    public static boolean isRegistro(String k) {
        return map.containsKey(k);
    }

    /**
     * Returns null when nothing is stored under the interface's simple name; a value of another
     * type under that key throws ClassCastException.
     */
    public static LogisticaSRVService getServer() {
        String o = LogisticaSRVService.class.getSimpleName();
        if (map.containsKey(o)) {
            return (LogisticaSRVService) map.get(o);
        } else {
            return null;
        }
    }

    public static PdvSRVService getServerPDV() {
        String o = PdvSRVService.class.getSimpleName();
        if (map.containsKey(o)) {
            return (PdvSRVService) map.get(o);
        } else {
            return null;
        }
    }

    /**
     * Parses the value's text and reads an absent key as 0: a stored 5 or "5" gives 5, and a
     * non-numeric value throws NumberFormatException.
     */
    public static Integer getInt(String k) {
        return Integer.parseInt(String.valueOf(getRegistro(k, "0")));
    }

    public static Float getFloat(String k) {
        return Float.parseFloat(String.valueOf(getRegistro(k, "0")));
    }

    public static Double getDouble(String k) {
        return Double.parseDouble(String.valueOf(getRegistro(k, "0")));
    }

    /**
     * Only text equal to true, ignoring case, gives true; an absent key or any other value gives
     * false.
     */
    public static Boolean getBoolean(String k) {
        return Boolean.parseBoolean(String.valueOf(getRegistro(k, false)));
    }

    /**
     * An absent key gives an empty string, but a key stored with null gives the text null.
     */
    public static String getString(String k) {
        return String.valueOf(getRegistro(k, ""));
    }

    public static ParEmpresa getParamEmpresa() {
        String o = ParEmpresa.class.getSimpleName();
        if (map.containsKey(o)) {
            return (ParEmpresa) map.get(o);
        } else {
            return null;
        }
    }

    public static ParAplicacao getParamFilial() {
        String o = ParAplicacao.class.getSimpleName();
        if (map.containsKey(o)) {
            return (ParAplicacao) map.get(o);
        } else {
            return null;
        }
    }

    public static HashSet<AWTKeyStroke> backupEnterBotao() {
        String o = "backup_enter_botao";

        if (map.containsKey(o)) {
            return (HashSet<AWTKeyStroke>) map.get(o);
        } else {
            return null;
        }
    }
    


}
