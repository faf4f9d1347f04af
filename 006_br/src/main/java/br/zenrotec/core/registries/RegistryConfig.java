/*
 * Lazily creates and caches singletons in the shared RegistryGlobal map, keyed by simple class
 * name. Its getAcessoSistema hides the base version: the base returns null when the key is absent,
 * while this one creates the object and stores it.
 */
package br.zenrotec.core.registries;

import br.zenrotec.core.config.ArquivoConfiguracao;
import br.zenrotec.orcamento.entidade.AcessoSistema;

public class RegistryConfig extends RegistryGlobal {

    /**
     * The first call stores a new ArquivoConfiguracao, and every later call returns that same
     * instance until the map entry is replaced.
     */
    public static ArquivoConfiguracao getConfig() {
        String canonicalName = ArquivoConfiguracao.class.getSimpleName();
        if (!map.containsKey(canonicalName)) {
            map.put(canonicalName, new ArquivoConfiguracao());
        }
        return (ArquivoConfiguracao) map.get(canonicalName);
    }

    public static AcessoSistema getAcessoSistema() {
        String canonicalName = AcessoSistema.class.getSimpleName();
        if (!map.containsKey(canonicalName)) {
            map.put(canonicalName, new AcessoSistema());
        }
        return (AcessoSistema) map.get(canonicalName);
    }

}
