/*
 * Loads a quote by code and adds two kinds of print-time data to it. First it turns the rows of a
 * stock query for the quote's televendas branch into ProdutoSemEstoqueNaFilial entries. Then, for
 * each item that has lot control or is a controlled product, it looks up that product's lots in
 * the same branch. The branch code always comes from the loaded quote, so getOrc must succeed
 * before either lookup runs.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.Lote;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.ResultadoConsulta;
import br.zenrotec.orcamento.entidade.ResultadoLinha;
import br.zenrotec.orcamento.entidade.televendas.LoteDisponivel;
import br.zenrotec.orcamento.entidade.televendas.ProdutoSemEstoqueNaFilial;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class TaskOrcamentoImpressao extends TaskAbstract<Orcamento> {

    private final int cdOrc;

    public TaskOrcamentoImpressao(int cdOrc, Window wndPai) {
        this(cdOrc, wndPai, "Consultando dados do orçamento para impressão");
    }

    public TaskOrcamentoImpressao(int cdOrc, Window wndPai, String msg) {
        super(wndPai, msg);
        this.cdOrc = cdOrc;
    }

    @Override
    protected Orcamento processarTarefa() throws Exception {
        // Every later step reads the televendas branch from this object, so a failure here stops
        // the whole task.
        Orcamento orcamento = RegistryGlobal.getServerLogistica().getOrc(cdOrc);
        /*Consulta Produtos sem estoque*/
        ResultadoConsulta estoqueGrupo = RegistryGlobal.getServerLogistica().ConsultaEstoquePedido(orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial(), cdOrc);
        // Stays empty when the stock query returns no rows. It is still attached to the quote at
        // the end.
        List<ProdutoSemEstoqueNaFilial> produtosSemEstoque = new ArrayList();
        int i = 0;
        for (ResultadoLinha linha : estoqueGrupo.getDados()) {
            ProdutoSemEstoqueNaFilial produtoSemEstoqueNaFilial = new ProdutoSemEstoqueNaFilial();
            // Each row is positional: column 0 is parsed as the integer product code, column 1 is
            // the trimmed description, and column 2 is parsed as a float quantity. For example, a
            // row ("123", " Dipirona ", "0") gives code 123, description "Dipirona" and quantity
            // 0.0. A non-numeric value in column 0 or 2 throws NumberFormatException and ends the
            // task.
            produtoSemEstoqueNaFilial.setCodigoProduto(Integer.parseInt(linha.getData().get(0) + ""));
            produtoSemEstoqueNaFilial.setDescricaoProduto(linha.getData().get(1).toString().trim() + "");
            produtoSemEstoqueNaFilial.setQuantidadeEstoque(Float.parseFloat(String.valueOf(linha.getData().get(2))));
            produtosSemEstoque.add(produtoSemEstoqueNaFilial);
            i++;
        }
        /*Consulta lotes dos itens com controle de lote ou controlados*/
        for (OrcamentoItem items : orcamento.getOrcamentoItems()) {
            // Lots are fetched only when an item has lot control or its product flag equals 1.
            // Other items are left untouched.
            if (items.isControlaLote() || items.getOrcamentoProduto().getProdutoControlado() == 1) {
                List<Lote> listaLotes = RegistryGlobal.getServerLogistica().getLotesPorProduto(items.getOrcamentoProduto().getCdProd(), orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial());
                List<LoteDisponivel> lotesDisponiveis = new ArrayList();
                // When the lot query returns null or an empty list, setLotesDisponiveisNaFilial is
                // not called, so the item keeps whatever lot list it already had.
                if (listaLotes != null && (!listaLotes.isEmpty() || listaLotes.size() > 0)) {
                    for (Lote item : listaLotes) {
                        LoteDisponivel loteDisponivel = new LoteDisponivel();
                        loteDisponivel.setCodigoProduto(item.getCodigoItem());
                        loteDisponivel.setDataVencimento(item.getValidadeLote());
                        loteDisponivel.setLote(item.getNumeroLote());
                        lotesDisponiveis.add(loteDisponivel);
                    }
                    items.setLotesDisponiveisNaFilial(lotesDisponiveis);
                }
            }
        }
        // The out-of-stock list is attached only after all lot lookups finish.
        orcamento.getOrcamentoTelevendas().setProdutosSemEstoqueNaFilial(produtosSemEstoque);
        return orcamento;
    }
}
