/*
 * Prints a budget after refreshing it from the logistics server. It reloads the budget by its code
 * and queries the stock of the televendas branch for that order, turning each result row into a
 * product-without-stock entry. It then attaches the branch's lots to every item whose product has
 * the controlled flag equal to 1, and hands the enriched budget to the printer once per configured
 * copy. A RetornoException raised anywhere in the try block is shown as a message owned by the
 * parent window, and the remaining steps are skipped.
 */
package br.zenrotec.core.relatorio.util;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.Lote;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.ResultadoConsulta;
import br.zenrotec.logistica.util.UtilPrinter;
import br.zenrotec.orcamento.entidade.ResultadoLinha;
import br.zenrotec.orcamento.entidade.televendas.LoteDisponivel;
import br.zenrotec.orcamento.entidade.televendas.ProdutoSemEstoqueNaFilial;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class UtilImpressao {

    /**
     * Only the budget's code is read from the argument; the object enriched and printed is the one
     * returned by the server, so the caller's own instance is left untouched.
     */
    public static void imprimirOrcamento(Window parent, Orcamento orcamento) {
        try {
            //Busca o orcamento no servidor para ter uma lista de itens atualizada
            orcamento = RegistryGlobal.getServerLogistica().getOrc(orcamento.getCdOrc());
            
            //Busca os itens sem estoque na filial para adicionar na relacao
            ResultadoConsulta listaResultadoConsulta = RegistryGlobal.getServerLogistica().ConsultaEstoquePedido(orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial(), orcamento.getCdOrc());
            List<ProdutoSemEstoqueNaFilial> listaPSEF = new ArrayList<>();
            
            int i = 0;
            for (ResultadoLinha linha : listaResultadoConsulta.getDados()) {
                ProdutoSemEstoqueNaFilial pf = new ProdutoSemEstoqueNaFilial();
                // Each row is read by position: 0 is the product code, 1 the description and 2 the
                // stock quantity. Values go through their string form, so a null in column 0 or 2
                // reaches parseInt or parseFloat as "null" and throws NumberFormatException, which
                // the catch below does not handle.
                pf.setCodigoProduto(Integer.parseInt(linha.getData().get(0) + ""));
                pf.setDescricaoProduto(linha.getData().get(1) + "");
                pf.setQuantidadeEstoque(Float.parseFloat(String.valueOf(linha.getData().get(2))));
                listaPSEF.add(pf);
                i++;
            }
            
            for (OrcamentoItem oItem : orcamento.getOrcamentoItems()) {
                // Items of products whose flag is not 1 are left with whatever lot list the server
                // object already held.
                if (oItem.getOrcamentoProduto().getProdutoControlado() == 1) {
                    //Busca todos os lotes do produto
                    final List<Lote> lotesDisponiveisNaFilial = RegistryGlobal.getServerLogistica().
                            getLotesPorProduto(oItem.getOrcamentoProduto().getCdProd(),orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial());
                    //Cria um lote disponivel para colocar na lista lotesDisponiveisNaFilial
                    List<LoteDisponivel> lotesList = new ArrayList<LoteDisponivel>();
                    // When the server returns null or an empty list, setLotesDisponiveisNaFilial
                    // is not called, so the item keeps the lot list it came with.
                    if (lotesDisponiveisNaFilial != null) {
                        if (!lotesDisponiveisNaFilial.isEmpty() || lotesDisponiveisNaFilial.size() > 0) {
                            for (Lote ld : lotesDisponiveisNaFilial) {
                                LoteDisponivel lDisponivel = new LoteDisponivel();
                                lDisponivel.setCodigoProduto(ld.getCodigoItem());
                                lDisponivel.setDataVencimento(ld.getValidadeLote());
                                lDisponivel.setLote(ld.getNumeroLote());
                                lotesList.add(lDisponivel);
                            }
                            oItem.setLotesDisponiveisNaFilial(lotesList);
                        }
                    }
                }
            }
            
            
            // The list is set even when the query returned no rows, replacing any list the
            // televendas part already had.
            orcamento.getOrcamentoTelevendas().setProdutosSemEstoqueNaFilial(listaPSEF);
            
            //Imprime o pedido de acordo com a quantidade de vias configurada
            int qtdCopia = RegistryConfig.getConfig().getQuantidadeVias();
            // The do-while always prints at least once. With quantidadeVias 3 the counter reaches
            // 1, 2 and 3, giving three prints; with 0 or a negative value it still prints once.
            int c = 0;
            do {
                UtilPrinter.imprimirPedido(orcamento);
            } while (++c < qtdCopia);

        } catch (RetornoException e1) {
            UtilMessage.owner(parent).ShowMessage(e1);
        }
    }
}
