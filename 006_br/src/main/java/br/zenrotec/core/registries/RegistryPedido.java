/*
 * Keeps the state of the sales order being edited in the shared RegistryGlobal map: the Orcamento,
 * a delivery-branch parameter slot, the televendas flag, query table models, a temporary
 * prescription and doctor, a list of controlled prescriptions and a refresh flag. iniciarPedido
 * must run before getPedido or isEditandoEcommerce, which dereference the stored order. Keys come
 * in three forms: simple class names, Class.toString text such as "class " followed by the full
 * name, and literal strings. Two configuration objects are held in plain static fields instead of
 * the map.
 */
package br.zenrotec.core.registries;

import br.zenrotec.core.tablemodels.consultas.TableBasicConsulta;
import br.zenrotec.core.util.file.Configuracao;
import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.Receita;
import br.zenrotec.entidades.ReceitasControlados;
import br.zenrotec.entidades.configuracao.opencashback.ConfiguracaoIntegracaoOpencashback;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppression covers the unchecked cast to ArrayList of ReceitasControlados in
 * getReceitasControladosGlobal.
 */
@SuppressWarnings("unchecked")
public class RegistryPedido extends RegistryGlobal {

    /**
     * Each iniciarPedido resets this entry to null; nothing in this class stores a ParAplicacao
     * under it, so it must be set through setRegistro.
     */
    public static final String KEY_CONFIG_FILIAL_ENTRGA = "keyConfigFilialEntrega";

    private static Configuracao arquivoConfiguracao;
    private static ConfiguracaoIntegracaoOpencashback configuracaoIntegracaoOpencashback;

    public static void iniciarPedido(){
        iniciarPedido(new Orcamento());
    }

    /**
     * True only when the order already has a positive code and its televendas record has origin 2;
     * before iniciarPedido, getPedido returns null and this throws NullPointerException.
     */
    public static boolean isEditandoEcommerce() {
        return getPedido().getCdOrc() > 0 && getPedido().getOrcamentoTelevendas().getOrgPedido() == 2;
    }

    /**
     * Iniciar um novo pedido de venda
     *
     * @param orc pedido a ser existente
     */
    public static void iniciarPedido(Orcamento orc){
        // The given object replaces any previous order in the map as it is, with no copy made.
        String canonicalName = Orcamento.class.getSimpleName();
        map.put(canonicalName, orc);
        // Stores null instead of removing the key, so containsKey stays true and
        // getParAplicacaoEntrega returns null for the new order.
        map.put(KEY_CONFIG_FILIAL_ENTRGA, null);
    }

    public static ParAplicacao getParAplicacaoEntrega() {
        if (map.containsKey(KEY_CONFIG_FILIAL_ENTRGA)) {
            return (ParAplicacao) map.get(KEY_CONFIG_FILIAL_ENTRGA);
        }
        return null;
    }

    public static Orcamento getPedido() {
        String canonicalName = Orcamento.class.getSimpleName();
        if (map.containsKey(canonicalName)) {
            return (Orcamento) map.get(canonicalName);
        }
        return null;
    }


    public static void setTelevendas(){
        map.put("SistemaInicadoComoTelevendas", true);
    }

    /**
     * The flag is read back through getBoolean, so only a stored true, or the text "true", counts.
     */
    public static boolean isTelevendas(){
        String canonicalName = "SistemaInicadoComoTelevendas";
        if (map.containsKey(canonicalName)) {
            return getBoolean(canonicalName);
        }
        return false;
    }

    /**
     * Both branches return null when the table model is absent; the containsKey check only avoids
     * the map lookup.
     */
    public static TableBasicConsulta getTabloide(){
        String canonicalName = TableBasicConsulta.class.getSimpleName();
        if (map.containsKey(canonicalName)) {
            return (TableBasicConsulta) getRegistro(canonicalName);
        }
        return null;
    }

    public static void setTabloide(TableBasicConsulta tableModel){
        map.put(TableBasicConsulta.class.getSimpleName(), tableModel);
    }

    public static TableBasicConsulta getUltimosItens(){
        String canonicalName = "TableBasicConsultaUltimosItens";
        if (map.containsKey(canonicalName)) {
            return (TableBasicConsulta) getRegistro(canonicalName);
        }
        return null;
    }

    public static void setUltimosItens(TableBasicConsulta tableModel){
        map.put("TableBasicConsultaUltimosItens", tableModel);
    }


    /**
     * The key is Class.toString, which has the "class " prefix, so it never collides with the
     * simple-name keys used elsewhere.
     */
    public static void setReceitaTemporaria(Receita receita) {
        map.put(Receita.class.toString(), receita);
    }

    public static void clearReceitaTemporaria() {
        String canonicalName = Receita.class.toString();
        if (map.containsKey(canonicalName)) {
          map.remove(canonicalName);
        }
    }

    public static Receita getReceitaTemporaria() {
        String canonicalName = Receita.class.toString();
        if (map.containsKey(canonicalName)) {
            return (Receita) getRegistro(canonicalName);
        }
        return null;
    }

    public static void setMedicoTemporario(Medico medico) {
        map.put(Medico.class.toString(), medico);
    }

    public static void clearMedicoTemporario() {
        String canonicalName = Medico.class.toString();
        if (map.containsKey(canonicalName)) {
          map.remove(canonicalName);
        }
    }

    public static Medico getMedicoTemporario() {
        String canonicalName = Medico.class.toString();
        if (map.containsKey(canonicalName)) {
            return (Medico) getRegistro(canonicalName);
        }
        return null;
    }

    public static void setReceitasControladosGlobal(ArrayList<ReceitasControlados> receitasControlados) {
        map.put(ReceitasControlados.class.toString(), receitasControlados);
    }

    /**
     * A missing entry is replaced by a new empty list, so callers can add to the result directly;
     * if null was stored through the setter, the key exists and null is returned.
     */
    public static ArrayList<ReceitasControlados> getReceitasControladosGlobal() {
        String canonicalName = ReceitasControlados.class.toString();
        if (!map.containsKey(canonicalName)) {
            setReceitasControladosGlobal(new ArrayList<>());
        }
        return (ArrayList<ReceitasControlados>) getRegistro(canonicalName);
    }

    /**
     * List.remove(Object) uses equals and removes only the first match, so each element of lista
     * removes at most one equal entry from the global list.
     */
    public static void removeReceitasControladosGlobal(List<ReceitasControlados> lista) {
        if (lista == null || lista.isEmpty()) {
            return;
        }

        for (ReceitasControlados rc : lista) {
            if (getReceitasControladosGlobal().contains(rc)) {
                getReceitasControladosGlobal().remove(rc);
            }
        }
    }

    public static void clearReceitasControladosGlobal() {
        String canonicalName = ReceitasControlados.class.toString();
        if (map.containsKey(canonicalName)) {
          map.remove(canonicalName);
        }
    }

    /**
     * Goes through the getter, so the global list is created on first use.
     */
    public static void addReceitaControladosGlobal(ReceitasControlados receitaControlados) {
        getReceitasControladosGlobal().add(receitaControlados);
    }

    public static void setAtualizarListaItensPedido(Boolean ativo){
        String canonicalName = "FlagAtualizarListaDeItensDoPedido";
        map.put(canonicalName, ativo);
    }

    /**
     * An unset flag gives FALSE, but a stored null is returned as null, so unboxing it would
     * throw.
     */
    public static Boolean isAtualizarListaItensPedido(){
        String canonicalName = "FlagAtualizarListaDeItensDoPedido";
        if (map.containsKey(canonicalName)) {
            return (Boolean) getRegistro(canonicalName);
        }
        return Boolean.FALSE;
    }


    /**
     * These two fields are not in the shared map, so removing map entries leaves them unchanged;
     * each stays null until its setter is called.
     */
    public static Configuracao getArquivoConfiguracao() {
        return arquivoConfiguracao;
    }

    public static void setArquivoConfiguracao(Configuracao arquivoConfiguracao) {
        RegistryPedido.arquivoConfiguracao = arquivoConfiguracao;
    }

    public static ConfiguracaoIntegracaoOpencashback getConfiguracaoIntegracaoOpencashback() {
        return configuracaoIntegracaoOpencashback;
    }

    public static void setConfiguracaoIntegracaoOpencashback(ConfiguracaoIntegracaoOpencashback configuracaoIntegracaoOpencashback) {
        RegistryPedido.configuracaoIntegracaoOpencashback = configuracaoIntegracaoOpencashback;
    }
}
