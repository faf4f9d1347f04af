/*
 * Lazily creates and returns shared instances of the four ...Os table models, storing them in the
 * same inherited RegistryGlobal map with simple-name keys, as RegistryTableOrcamento does.
 */
package br.zenrotec.logistica.util;

import br.zenrotec.core.tablemodels.ordemservicos.TableAguardandoImpressaoOs;
import br.zenrotec.core.tablemodels.ordemservicos.TableConferidoOs;
import br.zenrotec.core.tablemodels.ordemservicos.TableEmTransitoOs;
import br.zenrotec.core.tablemodels.ordemservicos.TableSaidaOs;

/**
 * Reaches the map through the fully qualified RegistryGlobal superclass, so its entries sit beside
 * the orcamento ones and must keep distinct simple names.
 */
public class RegistryTableOrdemServico extends br.zenrotec.core.registries.RegistryGlobal{

  /**
   * On the first call it stores a new model under "TableAguardandoImpressaoOs"; later calls return
   * that same object.
   */
  public static TableAguardandoImpressaoOs getTableAguardandoImpressaoOs() {
    String key = TableAguardandoImpressaoOs.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableAguardandoImpressaoOs());
    }
    return (TableAguardandoImpressaoOs) map.get(key);
  }

  /**
   * Same lazy lookup, keyed "TableConferidoOs".
   */
  public static TableConferidoOs getTableConferidoOs() {
    String key = TableConferidoOs.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableConferidoOs());
    }
    return (TableConferidoOs) map.get(key);
  }

  public static TableEmTransitoOs getTableEmTransitoOs() {
    String key = TableEmTransitoOs.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableEmTransitoOs());
    }
    return (TableEmTransitoOs) map.get(key);
  }

  /**
   * Util.isQtdeSaidaPermitida adds this model's row count to TableSaidaOrc's when checking the
   * outgoing limit.
   */
  public static TableSaidaOs getTableSaidaOs() {
    String key = TableSaidaOs.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableSaidaOs());
    }
    return (TableSaidaOs) map.get(key);
  }
}
