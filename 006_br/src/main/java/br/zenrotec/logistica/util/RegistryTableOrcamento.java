/*
 * Lazily creates and hands out one shared instance per table-model class, keeping them all in the
 * map inherited from RegistryGlobal. Every getter builds its key from the class's simple name. On
 * the first call it stores a new instance, and on later calls it returns the stored one cast back
 * to its type, so every screen that calls the same getter reads and writes one model. The getters
 * can be called in any order and none calls another. The static date formatter is a separate
 * shared helper for the dd/MM/yyyy pattern.
 */
package br.zenrotec.logistica.util;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.TableLotesCheckOut;
import br.zenrotec.core.tablemodels.TableRotas;
import br.zenrotec.core.tablemodels.TableTransacaoPbm;
import br.zenrotec.core.tablemodels.TableTransacaoPbmCalmevo;
import br.zenrotec.core.tablemodels.TableTransacaoPbmFuncionalCard;
import br.zenrotec.core.tablemodels.TableTransacaoPbmTRN;
import br.zenrotec.core.tablemodels.ecommerce.TableEventosErros;
import br.zenrotec.core.tablemodels.ecommerce.TableEventosEstoque;
import br.zenrotec.core.tablemodels.ecommerce.TableEventosPedidos;
import br.zenrotec.core.tablemodels.ecommerce.TableEventosPreco;
import br.zenrotec.core.tablemodels.ecommerce.TableEventosProdutos;
import br.zenrotec.core.tablemodels.orcamentos.TableAguardandoEntregaLoja;
import br.zenrotec.core.tablemodels.orcamentos.TableAguardandoProduto;
import br.zenrotec.core.tablemodels.orcamentos.TableAguardandoRecebimento;
import br.zenrotec.core.tablemodels.orcamentos.TableAguardandoRetirada;
import br.zenrotec.core.tablemodels.orcamentos.TableAguardandoSeparacao;
import br.zenrotec.core.tablemodels.orcamentos.TableAlterado;
import br.zenrotec.core.tablemodels.orcamentos.TableCancelado;
import br.zenrotec.core.tablemodels.orcamentos.TableConferido;
import br.zenrotec.core.tablemodels.orcamentos.TableDevolucao;
import br.zenrotec.core.tablemodels.orcamentos.TableEmCheckOut;
import br.zenrotec.core.tablemodels.orcamentos.TableEmSeparacao;
import br.zenrotec.core.tablemodels.orcamentos.TableEmTransito;
import br.zenrotec.core.tablemodels.orcamentos.TableEntregue;
import br.zenrotec.core.tablemodels.orcamentos.TableGaldermaAceite;
import br.zenrotec.core.tablemodels.orcamentos.TableGaldermaBasic;
import br.zenrotec.core.tablemodels.orcamentos.TableGaldermaDetalhe;
import br.zenrotec.core.tablemodels.orcamentos.TableGaldermaEntregaRejeitada;
import br.zenrotec.core.tablemodels.orcamentos.TableGaldermaNotaRejeitada;
import br.zenrotec.core.tablemodels.orcamentos.TableGaldermaXml;
import br.zenrotec.core.tablemodels.orcamentos.TableGestaoDePedidos;
import br.zenrotec.core.tablemodels.orcamentos.TableOrcamentoItemGalderma;
import br.zenrotec.core.tablemodels.orcamentos.TablePendencia;
import br.zenrotec.core.tablemodels.orcamentos.TableResolucaoPendencia;
import br.zenrotec.core.tablemodels.orcamentos.TableRetorno;
import br.zenrotec.core.tablemodels.orcamentos.TableSaidaOrc;
import br.zenrotec.core.tablemodels.orcamentos.TableSeparado;
import br.zenrotec.core.tablemodels.posconnect.TableEmTransitoSemVinculoPedidoPOSConnect;
import br.zenrotec.core.tablemodels.posconnect.TablePOSConnectPagamento;
import br.zenrotec.core.tablemodels.posconnect.TablePOSConnectPedido;
import br.zenrotec.core.tablemodels.posconnect.TablePedidoItecTrocarPOSPOSConnect;

import java.text.SimpleDateFormat;

/**
 * All members are static and use the inherited map without qualification, so this class and any
 * other RegistryGlobal subclass that does the same work against one common set of keys.
 */
public class RegistryTableOrcamento  extends RegistryGlobal{
    
  /**
   * One formatter is shared by every caller; SimpleDateFormat keeps mutable state while formatting
   * and parsing, so use from several threads at once needs outside synchronization. The pattern
   * writes the day and month as two digits and the year as four, separated by slashes.
   */
  public static SimpleDateFormat formatoDataSimples = new SimpleDateFormat("dd/MM/yyyy");

  /**
   * The containsKey guard makes the constructor run just on the first call; every later call skips
   * the put and gets the same object back.
   */
  public static TableAguardandoSeparacao getTableAguardandoSeparacao() {
    // The key is the simple name "TableAguardandoSeparacao", not the package-qualified name, so
    // two classes with the same simple name would land on the same map entry.
    String key = TableAguardandoSeparacao.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableAguardandoSeparacao());
    }
    // The cast relies on the value under this key being a TableAguardandoSeparacao; if other code
    // stores a different type under the same key, this line throws ClassCastException.
    return (TableAguardandoSeparacao) map.get(key);
  }

  /**
   * The first caller pays for constructing TableEmSeparacao, because nothing here builds the
   * models ahead of time.
   */
  public static TableEmSeparacao getTableEmSeparacao() {
    String key = TableEmSeparacao.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableEmSeparacao());
    }
    return (TableEmSeparacao) map.get(key);
  }

  /**
   * Returns the same TableEmCheckOut object on every call, so rows changed through one caller are
   * visible to every other holder of the model.
   */
  public static TableEmCheckOut getTableEmCheckOut() {
    String key = TableEmCheckOut.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableEmCheckOut());
    }
    return (TableEmCheckOut) map.get(key);
  }

  /**
   * Keyed as "TableSeparado"; removing the entry from the map elsewhere would make the next call
   * build a fresh, empty model.
   */
  public static TableSeparado getTableSeparado() {
    String key = TableSeparado.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableSeparado());
    }
    return (TableSeparado) map.get(key);
  }

  /**
   * Same lazy pattern, so the TableConferido instance lives for as long as the map keeps its
   * entry.
   */
  public static TableConferido getTableConferido() {
    String key = TableConferido.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableConferido());
    }
    return (TableConferido) map.get(key);
  }

  /**
   * Its key "TableEmTransito" differs from the ordem-servico registry's "TableEmTransitoOs", so
   * the two in-transit models never share an entry.
   */
  public static TableEmTransito getTableEmTransito() {
    String key = TableEmTransito.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableEmTransito());
    }
    return (TableEmTransito) map.get(key);
  }

  /**
   * Lazily created under "TableEntregue" and shared from then on.
   */
  public static TableEntregue getTableEntregue() {
    String key = TableEntregue.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableEntregue());
    }
    return (TableEntregue) map.get(key);
  }

  /**
   * The instance returned here is the one every other caller of this getter also holds.
   */
  public static TableAguardandoRetirada getTableAguardandoRetirada() {
    String key = TableAguardandoRetirada.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableAguardandoRetirada());
    }
    return (TableAguardandoRetirada) map.get(key);
  }

  /**
   * Same check-then-put as above; the key is "TableAguardandoRecebimento".
   */
  public static TableAguardandoRecebimento getTableAguardandoRecebimento() {
    String key = TableAguardandoRecebimento.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableAguardandoRecebimento());
    }
    return (TableAguardandoRecebimento) map.get(key);
  }

  /**
   * Built on first request and reused afterwards under its simple name.
   */
  public static TableAguardandoEntregaLoja getTableAguardandoEntregaLoja() {
    String key = TableAguardandoEntregaLoja.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableAguardandoEntregaLoja());
    }
    return (TableAguardandoEntregaLoja) map.get(key);
  }

  /**
   * TablePendencia and TableResolucaoPendencia below are separate models with separate keys, even
   * though they are related by name.
   */
  public static TablePendencia getTablePendencia() {
    String key = TablePendencia.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TablePendencia());
    }
    return (TablePendencia) map.get(key);
  }

  /**
   * Keyed by the simple name, so it does not collide with the TablePendencia entry.
   */
  public static TableResolucaoPendencia getTableResolucaoPendencia() {
    String key = TableResolucaoPendencia.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableResolucaoPendencia());
    }
    return (TableResolucaoPendencia) map.get(key);
  }

  /**
   * Lazily created and shared; the cast on return depends on nothing else storing another type
   * under "TableRetorno".
   */
  public static TableRetorno getTableRetorno() {
    String key = TableRetorno.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableRetorno());
    }
    return (TableRetorno) map.get(key);
  }

  /**
   * Same lazy single-instance lookup, keyed "TableDevolucao".
   */
  public static TableDevolucao getTableDevolucao() {
    String key = TableDevolucao.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableDevolucao());
    }
    return (TableDevolucao) map.get(key);
  }

  /**
   * Created on the first call only; later calls return that object unchanged.
   */
  public static TableAlterado getTableAlterado() {
    String key = TableAlterado.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableAlterado());
    }
    return (TableAlterado) map.get(key);
  }

  /**
   * Shared TableCancelado instance under its simple-name key.
   */
  public static TableCancelado getTableCancelado() {
    String key = TableCancelado.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableCancelado());
    }
    return (TableCancelado) map.get(key);
  }

  /**
   * Util.isQtdeSaidaPermitida adds this model's row count to TableSaidaOs's to enforce the company
   * limit on outgoing entries, so both must be this shared instance.
   */
  public static TableSaidaOrc getTableSaidaOrc() {
    String key = TableSaidaOrc.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableSaidaOrc());
    }
    return (TableSaidaOrc) map.get(key);
  }

  /**
   * TableRotas comes from the root tablemodels package rather than orcamentos, but the key is
   * still just its simple name.
   */
  public static TableRotas getTableRotas() {
    String key = TableRotas.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableRotas());
    }
    return (TableRotas) map.get(key);
  }

  /**
   * Also from the root tablemodels package; it is keyed "TableLotesCheckOut", separate from the
   * TableEmCheckOut entry.
   */
  public static TableLotesCheckOut getTableLotesCheckOut() {
    String key = TableLotesCheckOut.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableLotesCheckOut());
    }
    return (TableLotesCheckOut) map.get(key);
  }

  /**
   * Same pattern, keyed "TableAguardandoProduto".
   */
  public static  TableAguardandoProduto getTableAguardandoProduto() {
    String key = TableAguardandoProduto.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableAguardandoProduto());
    }
    return (TableAguardandoProduto) map.get(key);
  }

  /**
   * Each Galderma model has its own key and instance; none of these getters shares state except
   * through the map.
   */
  public static TableGaldermaAceite getTableGaldermaAceite() {
    String key = TableGaldermaAceite.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableGaldermaAceite());
    }
    return (TableGaldermaAceite) map.get(key);
  }

  /**
   * Lazily built under "TableGaldermaDetalhe".
   */
  public static TableGaldermaDetalhe getTableGaldermaDetalhe() {
    String key = TableGaldermaDetalhe.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableGaldermaDetalhe());
    }
    return (TableGaldermaDetalhe) map.get(key);
  }

  /**
   * Lazily built under "TableGaldermaXml".
   */
  public static TableGaldermaXml getTableGaldermaXml() {
    String key = TableGaldermaXml.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableGaldermaXml());
    }
    return (TableGaldermaXml) map.get(key);
  }

  /**
   * Lazily built under "TableGaldermaNotaRejeitada".
   */
  public static TableGaldermaNotaRejeitada getTableGaldermaNotaRejeitada() {
    String key = TableGaldermaNotaRejeitada.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableGaldermaNotaRejeitada());
    }
    return (TableGaldermaNotaRejeitada) map.get(key);
  }

  /**
   * The key is "TableOrcamentoItemGalderma"; the word order differs from the other Galderma keys,
   * but it is still just the simple class name.
   */
  public static TableOrcamentoItemGalderma getTableOrcamentoItemGalderma() {
    String key = TableOrcamentoItemGalderma.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableOrcamentoItemGalderma());
    }
    return (TableOrcamentoItemGalderma) map.get(key);
  }

  /**
   * Lazily built under "TableGaldermaBasic".
   */
  public static TableGaldermaBasic getTableGaldermaBasic() {
    String key = TableGaldermaBasic.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableGaldermaBasic());
    }
    return (TableGaldermaBasic) map.get(key);
  }
  
  /**
   * Lazily built under "TableGaldermaEntregaRejeitada".
   */
  public static TableGaldermaEntregaRejeitada getTableGaldermaEntregaRejeitada() {
    String key = TableGaldermaEntregaRejeitada.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableGaldermaEntregaRejeitada());
    }
    return (TableGaldermaEntregaRejeitada) map.get(key);
  }
  /**
   * The method name says Pendente, but the key is the simple name "TableTransacaoPbm", so any
   * other lookup by that class name reaches this same instance.
   */
  public static TableTransacaoPbm getTableTransacaoPbmPendente() {
    String key = TableTransacaoPbm.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableTransacaoPbm());
    }
    return (TableTransacaoPbm) map.get(key);
  }

  /**
   * The e-commerce event models each get their own entry keyed by simple name.
   */
  public static TableEventosErros getTableEventosErros() {
    String key = TableEventosErros.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableEventosErros());
    }
    return (TableEventosErros) map.get(key);
  }

  /**
   * Lazily built under "TableEventosEstoque".
   */
  public static TableEventosEstoque getTableEventosEstoque() {
    String key = TableEventosEstoque.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableEventosEstoque());
    }
    return (TableEventosEstoque) map.get(key);
  }

  /**
   * Lazily built under "TableEventosPedidos".
   */
  public static TableEventosPedidos getTableEventosPedidos() {
    String key = TableEventosPedidos.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableEventosPedidos());
    }
    return (TableEventosPedidos) map.get(key);
  }

  /**
   * Lazily built under "TableEventosPreco".
   */
  public static TableEventosPreco getTableEventosPreco() {
    String key = TableEventosPreco.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableEventosPreco());
    }
    return (TableEventosPreco) map.get(key);
  }

  /**
   * The method name is singular, but the class and key are "TableEventosProdutos".
   */
  public static TableEventosProdutos getTableEventosProduto() {
    String key = TableEventosProdutos.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableEventosProdutos());
    }
    return (TableEventosProdutos) map.get(key);
  }

  /**
   * A separate entry from the TableTransacaoPbm model, because the simple names differ.
   */
  public static TableTransacaoPbmCalmevo getTableTransacaoPbmCalmevo() {
    String key = TableTransacaoPbmCalmevo.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableTransacaoPbmCalmevo());
    }
    return (TableTransacaoPbmCalmevo) map.get(key);
  }

  /**
   * The method name includes Pendente, while the key is the class's simple name
   * "TableTransacaoPbmTRN".
   */
  public static TableTransacaoPbmTRN getTableTransacaoPbmPendenteTRN() {
    String key = TableTransacaoPbmTRN.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableTransacaoPbmTRN());
    }
    return (TableTransacaoPbmTRN) map.get(key);
  }

  /**
   * The word order in the method name differs from the class; the key comes from the class,
   * "TableTransacaoPbmFuncionalCard".
   */
  public static TableTransacaoPbmFuncionalCard getTableTransacaoPendentePbmFuncionalCard() {
    String key = TableTransacaoPbmFuncionalCard.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableTransacaoPbmFuncionalCard());
    }
    return (TableTransacaoPbmFuncionalCard) map.get(key);
  }
  

  /**
   * The POSConnect models below follow the same lazy single-instance lookup.
   */
  public static TablePOSConnectPedido getTablePOSConnectPedido() {
    String key = TablePOSConnectPedido.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TablePOSConnectPedido());
    }
    return (TablePOSConnectPedido) map.get(key);
  }
  
  /**
   * Lazily built under "TablePOSConnectPagamento".
   */
  public static TablePOSConnectPagamento getTablePOSConnectPagamento() {
    String key = TablePOSConnectPagamento.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TablePOSConnectPagamento());
    }
    return (TablePOSConnectPagamento) map.get(key);
  }
  
  
  /**
   * Lazily built under "TableEmTransitoSemVinculoPedidoPOSConnect", separate from the plain
   * TableEmTransito entry.
   */
  public static TableEmTransitoSemVinculoPedidoPOSConnect getTableEmTransitoSemVinculoPedidoPOSConnect() {
    String key = TableEmTransitoSemVinculoPedidoPOSConnect.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableEmTransitoSemVinculoPedidoPOSConnect());
    }
    return (TableEmTransitoSemVinculoPedidoPOSConnect) map.get(key);
  }
  
  /**
   * Lazily built under "TablePedidoItecTrocarPOSPOSConnect".
   */
  public static TablePedidoItecTrocarPOSPOSConnect getTablePedidoItecTrocarPOSPOSConnect() {
    String key = TablePedidoItecTrocarPOSPOSConnect.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TablePedidoItecTrocarPOSPOSConnect());
    }
    return (TablePedidoItecTrocarPOSPOSConnect) map.get(key);
  }

  /**
   * Lazily built under "TableGestaoDePedidos" and shared by every caller.
   */
  public static TableGestaoDePedidos getTableGestaoDePedidos() {
    String key = TableGestaoDePedidos.class.getSimpleName();
    if(!map.containsKey(key)) {
      map.put(key, new TableGestaoDePedidos());
    }
    return (TableGestaoDePedidos) map.get(key);
  }
}
