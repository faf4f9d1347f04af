/*
 * Shared static key-value store for the application, built on one HashMap that subclasses reach
 * directly. Most typed getters look up the simple class name and return null when it is absent, so
 * a value must be stored under that same name to be found. The numeric, boolean and string getters
 * turn the stored value into text and parse it, falling back to a default when the key is missing.
 * It also holds rounding and padding helpers that do not touch the map.
 */
package br.zenrotec.core.registries;

import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.orcamento.entidade.AcessoSistema;
import br.zenrotec.televendas.api.GerenciamentoSRVService;
import br.zenrotec.televendas.api.IServiceBasic;
import br.zenrotec.televendas.api.LogisticaSRVService;
import br.zenrotec.televendas.api.PdvSRVService;
import br.zenrotec.televendas.api.PedidoSRVService;
import br.zenrotec.televendas.server.interfaces.BaixaFaturaSRVService;

import java.awt.AWTKeyStroke;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class RegistryGlobal {
    private static RegistryGlobal instance;
// Atributos
    protected static final Map<String, Object> map = new HashMap<>();

    /**
     * The default is returned only when the key is absent; a key stored with a null value returns
     * null, not the default, because containsKey is still true.
     */
    public static Object getRegistro(String attribute, Object valor) {
        if (!map.containsKey(attribute)) {
            return valor;
        }
        return map.get(attribute);
    }
    public static Object getRegistro(String attribute) {
        return getRegistro(attribute, null);
    }

    public static void setRegistro(String attribute, Object valor) {
        map.put(attribute, valor);
    }

    public static boolean isRegistro(String attribute) {
        return map.containsKey(attribute);
    }

    /**
     * Registration must use the same key, for example
     * setRegistro(GerenciamentoSRVService.class.getSimpleName(), service).
     */
    public static GerenciamentoSRVService getServerGerenciamento() {
        String canonicalName = GerenciamentoSRVService.class.getSimpleName();
        if (map.containsKey(canonicalName)) {
            return (GerenciamentoSRVService) map.get(canonicalName);
        }
        return null;
    }

    public static PedidoSRVService getServer() {
        String canonicalName = PedidoSRVService.class.getSimpleName();
        if (map.containsKey(canonicalName)) {
            return (PedidoSRVService) map.get(canonicalName);
        }
        return null;
    }

    public static LogisticaSRVService getServerLogistica() {
        String canonicalName = LogisticaSRVService.class.getSimpleName();
        if (map.containsKey(canonicalName)) {
            return (LogisticaSRVService) map.get(canonicalName);
        }
        return null;
    }

    public static PdvSRVService getServerPDV() {
        String canonicalName = PdvSRVService.class.getSimpleName();
        if (map.containsKey(canonicalName)) {
            return (PdvSRVService) map.get(canonicalName);
        }
        return null;
    }

    public static BaixaFaturaSRVService getServerBaixa() {
        String canonicalName = BaixaFaturaSRVService.class.getSimpleName();
        if (map.containsKey(canonicalName)) {
            return (BaixaFaturaSRVService) map.get(canonicalName);
        }
        return null;
    }

    /**
     * Prefers the PedidoSRVService entry and falls back to LogisticaSRVService; the stored object
     * is cast to IServiceBasic, so it must implement that interface or a ClassCastException
     * follows.
     */
    public static IServiceBasic getServerBasic() {
        String canonicalName1 = PedidoSRVService.class.getSimpleName();
        if (map.containsKey(canonicalName1)) {
            return (IServiceBasic) map.get(canonicalName1);
        }
        String canonicalName2 = LogisticaSRVService.class.getSimpleName();
        if (map.containsKey(canonicalName2)) {
            return (IServiceBasic) map.get(canonicalName2);
        }
        return null;
    }

    /**
     * A missing key gives "0" and so 0; a stored Integer 5 becomes "5" and then 5; a stored null
     * becomes "null" and throws NumberFormatException.
     */
    public static Integer getInt(String attribute) {
        return Integer.parseInt(String.valueOf(getRegistro(attribute, "0")));
    }

    /**
     * Same conversion as getInt, so a missing key gives 0.0f.
     */
    public static Float getFloat(String attribute) {
        return Float.parseFloat(String.valueOf(getRegistro(attribute, "0")));
    }

    public static Double getDouble(String attribute) {
        return Double.parseDouble(String.valueOf(getRegistro(attribute, "0")));
    }

    /**
     * Boolean.parseBoolean is true only for the text "true" in any letter case, so a missing key,
     * a stored null or any other text gives false.
     */
    public static Boolean getBoolean(String attribute) {
        return Boolean.parseBoolean(String.valueOf(getRegistro(attribute, false)));
    }

    /**
     * A missing key gives an empty string, but a key stored with null gives the text "null".
     */
    public static String getString(String attribute) {
        return String.valueOf(getRegistro(attribute, ""));
    }

    public static ParEmpresa getParamEmpresa() {
        String canonicalName = ParEmpresa.class.getSimpleName();
        if (map.containsKey(canonicalName)) {
            return (ParEmpresa) map.get(canonicalName);
        }
        return null;
    }

    public static ParAplicacao getParamFilial() {
        String canonicalName = ParAplicacao.class.getSimpleName();
        if (map.containsKey(canonicalName)) {
            return (ParAplicacao) map.get(canonicalName);
        }
        return null;
    }

    /**
     * Unchecked cast: whatever is stored under this key must be a HashSet of AWTKeyStroke, or
     * using the set will fail.
     */
    public static HashSet<AWTKeyStroke> backupEnterBotao() {
        String canonicalName = "backup_enter_botao";
        if (map.containsKey(canonicalName)) {
            return (HashSet<AWTKeyStroke>) map.get(canonicalName);
        }
        return null;
    }

    public static AcessoSistema getAcessoSistema() {
        String canonicalName = AcessoSistema.class.getSimpleName();
        if (map.containsKey(canonicalName)) {
            return (AcessoSistema) map.get(canonicalName);
        }
        return null;
    }

    /**
     * The branch code is stored boxed as Integer and read back through getInt, so getCdFilial
     * returns 0 until this is called.
     */
    public static void setCdFilial( final int codigoFilial ){
        setRegistro("CD_FILIAL", codigoFilial);
    }

    public static int getCdFilial(){
        return getInt("CD_FILIAL");
    }

    /**
     * Returns false here in every case.
     */
    public static boolean isOrcamento() {
        return false;
    }

    /**
     * Arredonda o valor recebido - scalas
     * @param value valor para ser arredondado
     * @param scale casas decimais para o arredondamento
     * @return valor arredondado
     */
    public static double round( final double value, final int scale ) {
        // Building the BigDecimal from Double.toString keeps the decimal text: round(2.675, 2)
        // uses "2.675" and rounds half up to 2.68, whereas the exact binary value of 2.675 is just
        // below it and would give 2.67.
        final BigDecimal bigDecimal = new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Arredonda o valor recebido - scalas 2
     * @param value valor para ser arredondado
     * @return valor arredondado
     */
    public static double round( final double value ) {
        // Rounds half up to four places, then cuts the last two characters of the text, so the
        // result is truncated to two decimals: 1.23456 becomes "1.2346" and then 1.23, and 1.2351
        // gives 1.23.
        final BigDecimal bigDecimal = new BigDecimal(Double.toString(value)).setScale(4, BigDecimal.ROUND_HALF_UP);
        final String val = bigDecimal.toString();
        return Double.valueOf( val.substring(0, val.toString().length() - 2 ) );
    }

    /**
     * Retorna uma string conforme os parametros passados
     *
     * @param string string atual
     * @param substituir caracter que sera utilizar para completar os espaços
     * @param tamanho quantidade de caracteres desejados na string
     * @param lado 1 completa a esquerda, 2 completa a direita
     * @return string "formatada"
     */
    public static String preencheCom( String string, final String substituir, final int tamanho, final int lado ) {

        // Null or blank input is treated as an empty string, so the result is then made only of
        // padding.
        if( null == string || string.trim().equals("") ){
            string = "";
        }

        // Repeats until no double space remains; trim runs only when a double space was found, so
        // " a" keeps its leading space.
        while(string.contains("  ")) {
            string = string.replaceAll("  ", " ").trim();
        }

        // Drops every '.', '/' and '-', so "12.345-678" becomes "12345678" before padding.
        string = string.replaceAll("[./-]","");

        final StringBuilder retorno = new StringBuilder( string );

        // Each loop pass adds one copy of substituir, so preencheCom("123", "0", 5, 1) gives
        // "00123"; a longer substituir overshoots tamanho, a longer input is never cut, and any
        // lado other than 1 or 2 leaves the text unpadded.
        if( lado == 1 ){
            for (int i = retorno.length(); i < tamanho; i++) {
                retorno.insert(0, substituir);
            }
        } else if( lado == 2 ){
            for (int i = retorno.length(); i < tamanho; i++) {
                retorno.append(substituir);
            }
        }

        return retorno.toString();
    }

}
