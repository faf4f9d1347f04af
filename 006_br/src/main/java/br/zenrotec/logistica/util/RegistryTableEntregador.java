/*
 * Keeps one instance of each of six delivery table models in the map inherited from the core
 * registry. Each getter creates its model on the first call, stores it under the model class's
 * simple name, and returns that stored object afterwards, so every caller of a getter shares one
 * model.
 */
package br.zenrotec.logistica.util;

import br.zenrotec.core.tablemodels.entregadores.TableEntregadorDisponivel;
import br.zenrotec.core.tablemodels.entregadores.TableEntregadorEmTransito;
import br.zenrotec.core.tablemodels.entregadores.TableEntregadorExpediente;
import br.zenrotec.core.tablemodels.entregadores.TableEntregadorForaExpediente;
import br.zenrotec.core.tablemodels.entregadores.TableRotasDisponiveis;
import br.zenrotec.core.tablemodels.entregadores.TableRotasEntregador;

/**
 * Classe responsável por gerenciar Tabelas de Entregadores/Motoqueiros.
 *
 */
public class RegistryTableEntregador extends br.zenrotec.core.registries.RegistryGlobal {

    /**
     * An object of another type stored under the same key would make this cast throw
     * ClassCastException.
     */
    public static TableEntregadorDisponivel getTableMotoqueiroDisponivel() {
        String o = TableEntregadorDisponivel.class.getSimpleName();

        // containsKey, not a null test, decides creation, so a key stored with a null value is
        // returned as null rather than replaced.
        if (!map.containsKey(o)) {
            map.put(o, new TableEntregadorDisponivel());
        }

        return (TableEntregadorDisponivel) map.get(o);
    }

    public static TableEntregadorEmTransito getTableMotoqueiroEmTransito() {
        String o = TableEntregadorEmTransito.class.getSimpleName();

        if (!map.containsKey(o)) {
            map.put(o, new TableEntregadorEmTransito());
        }

        return (TableEntregadorEmTransito) map.get(o);
    }

     public static TableEntregadorExpediente getTableMotoqueiroExpediente() {
        String o = TableEntregadorExpediente.class.getSimpleName();

        if (!map.containsKey(o)) {
            map.put(o, new TableEntregadorExpediente());
        }

        return (TableEntregadorExpediente) map.get(o);
    }

     public static TableEntregadorForaExpediente getTableMotoqueiroForaExpediente() {
        String o = TableEntregadorForaExpediente.class.getSimpleName();

        if (!map.containsKey(o)) {
            map.put(o, new TableEntregadorForaExpediente());
        }

        return (TableEntregadorForaExpediente) map.get(o);
    }
    
     /**
      * The two route models follow the same create-once rule as the models above.
      */
     public static TableRotasEntregador getTableRotasEntregador() {
        String o = TableRotasEntregador.class.getSimpleName();

        if (!map.containsKey(o)) {
            map.put(o, new TableRotasEntregador());
        }

        return (TableRotasEntregador) map.get(o);
    }
     
     public static TableRotasDisponiveis getTableRotasDisponiveis() {
        String o = TableRotasDisponiveis.class.getSimpleName();

        if (!map.containsKey(o)) {
            map.put(o, new TableRotasDisponiveis());
        }

        return (TableRotasDisponiveis) map.get(o);
    }

}
