package br.zenrotec.gestao.persistencia.televendas.etapas;

import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.Os;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Esta classe tem como objetivo orquestrar as etapas de cada orçamento.
 * 
 */
public class GerenteEtapa {

    /**
     * Each filial's manager has its own stages, keyed by EtapaValidacao.
     */
    private Map<EtapaValidacao, Etapa> etapas;
    /**
     * These maps are static, so orders and service orders are looked up by code across all
     * filiais.
     */
    private static Map<Integer, Orcamento> pedidos;
    private static Map<Integer, Os> ordemServico;
    private static Map<Integer, GerenteEtapa> filiais;

    private GerenteEtapa() {
        etapas = new EnumMap<EtapaValidacao, Etapa>(EtapaValidacao.class);
    }

    static {
        pedidos = new HashMap<Integer, Orcamento>();
        ordemServico = new HashMap<Integer, Os>();
        filiais = new HashMap<Integer, GerenteEtapa>();
    }

    /**
     * Obter o gerente de etapas.
     * 
     * @param cdFilial
     *            Filial.
     * @return Um gerente de etapas.
     */
    public static GerenteEtapa get(Integer cdFilial) {
        // Creates the manager the first time a filial is requested; later calls return that same
        // instance.
        if (filiais.get(cdFilial) == null) {
            filiais.put(cdFilial, new GerenteEtapa());
        }
        return filiais.get(cdFilial);
    }

    /**
     * Move o orçamento de uma etapa para outra
     * 
     * @param etapaPedido
     *            Etapa do pedido.
     * @param cdOrc
     *            Código do pedido.
     */
    public void moverPedido(EtapaValidacao etapaPedido, Integer cdOrc) {
        // The order must already be registered through addPedido, or the lookup returns null and
        // the next line fails.
        Orcamento pedido = getPedido(cdOrc);
        OrcamentoTelevendas orcamentoTelevendas = pedido.getOrcamentoTelevendas();
        // Removal must happen before the stage is changed, because the current stage is read from
        // the object itself.
        getEtapa(orcamentoTelevendas.getEtapaPedido()).getElement().remove(pedido);
        orcamentoTelevendas.setEtapaPedido(etapaPedido);
        getEtapa(etapaPedido).getElement().add(pedido);
    }

    /**
     * Move a ordem de serviço de uma etapa para outra
     * 
     * @param etapaOrdemServico
     *            Etapa para a qual a ordem de serviço será movida.
     * @param cdOs
     *            Código da ordem de serviço.
     */
    public void moverOrdemServico(EtapaValidacao etapaOrdemServico, Integer cdOs) {
        Os os = getOrdemServico(cdOs);
        // Removal happens before the stage is updated, since the old stage comes from the service
        // order.
        getEtapa(os.getEtapaOrdemServico()).getElement().remove(os);
        os.setEtapaOrdemServico(etapaOrdemServico);
        getEtapa(etapaOrdemServico).getElement().add(os);
    }

    /**
     * Obter um pedido pelo código.
     * 
     * @param cdOrc
     *            Código do pedido a ser buscado do gerente.
     * @return O pedido para o código passado.
     */
    public static Orcamento getPedido(Integer cdOrc) {
        return pedidos.get(cdOrc);
    }

    /**
     * Obter uma ordem de serviço pelo código.
     * 
     * @param cdOs
     *            Código da ordem de serviço.
     * @return A ordem de serviço para o código passado.
     */
    public static Os getOrdemServico(Integer cdOs) {
        return ordemServico.get(cdOs);
    }

    /**
     * Buscar os pedidos pela etapa em que ele se encontra.
     * 
     * @param etapa
     *            Etapa em que se encontra o pedido.
     * @return Uma etapa que contem um ou mais pedidos.
     */
    public Etapa getEtapa(EtapaValidacao etapa) {
        // Creates empty stages on demand, so this method never returns null.
        if (etapas.get(etapa) == null) {
            etapas.put(etapa, new Etapa());
        }
        return etapas.get(etapa);
    }

    /**
     * Adicionar o pedido a etapa em que ele se encontra.
     * 
     * @param orcamento
     *            Pedido a ser adicionado no gerenciador de etapas.
     */
    public void addPedido(Orcamento orcamento) {
        OrcamentoTelevendas orcamentoTelevendas = orcamento.getOrcamentoTelevendas();
        // A second order with the same code replaces the earlier map entry.
        pedidos.put(orcamento.getCdOrc(), orcamento);
        // The contains check keeps the same entry from being listed twice in its stage.
        if (!getEtapa(orcamentoTelevendas.getEtapaPedido()).getElement().contains(orcamentoTelevendas)) {
            getEtapa(orcamentoTelevendas.getEtapaPedido()).getElement().add(orcamentoTelevendas);
        }
    }

    /**
     * Adiciona uma ordem de serviço na etapa em que ela se encontra.
     * 
     * @param os
     *            Ordem de serviço a ser adicionada à etapa em que se encontra.
     */
    public void addOrdemServico(Os os) {
        ordemServico.put(os.getCdOs(), os);
        // A repeated call with the same service order adds it to its stage only once.
        if (!getEtapa(os.getEtapaOrdemServico()).getElement().contains(os)) {
            getEtapa(os.getEtapaOrdemServico()).getElement().add(os);
        }
    }

}
