package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.ItemCheckOut;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Splits one quote into a served part and a pending part, saves both as new quotes and moves all
 * three through the workflow stages.
 */
public class DividirPedidoDAO extends ObjetoDAO {

    public DividirPedidoDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    public Orcamento processarPedidos(Orcamento orcamentoOriginal, Collection<ItemCheckOut> itensCheckout, Usuario u) throws RetornoException {
        ObjectMapper o = new ObjectMapper();
        Orcamento orc1 = null;
        Orcamento orc2 = null;
        try {

            // A JSON round trip gives two independent copies, so changing items on one leaves the
            // other and the original untouched.
            orc1 = o.readValue(o.writeValueAsString(orcamentoOriginal), Orcamento.class);
            orc2 = o.readValue(o.writeValueAsString(orcamentoOriginal), Orcamento.class);
            orc1.setCloneOrigem(orcamentoOriginal.getCdOrc());
            orc2.setCloneOrigem(orcamentoOriginal.getCdOrc());

            //limpa o codigo do orcamento para gravar como novo
            orc1.setCdOrc(0);
            orc2.setCdOrc(0);

            //se o orcamento for de uma PBM, nao permite dividir
            if (!orcamentoOriginal.getOrcamentoPBM().getNrAutrPbm().trim().isEmpty() && !orcamentoOriginal.getOrcamentoPBM().getNrAutrPbm().equals("0")) {
                throw new RetornoException("Orçamento referente a PBM não é possível alterar.");
            }
            // First copy keeps the served quantity, second the remainder, e.g. 10 requested, 7
            // served gives 7 and 3; items not in the checkout list keep their original quantity in
            // both.
            for (ItemCheckOut itc : itensCheckout) {
                for (OrcamentoItem it : orc1.getOrcamentoItems()) {
                    if (it.getOrcamentoProduto().getCdProd() == itc.getCdprod()) {
                        it.setQtdeItem(itc.getQtdAtendida());
                    }
                }

                for (OrcamentoItem it : orc2.getOrcamentoItems()) {
                    if (it.getOrcamentoProduto().getCdProd() == itc.getCdprod()) {
                        it.setQtdeItem(itc.getQtdSolicitada() - itc.getQtdAtendida());
                    }
                }
            }

            // Items left with zero or negative quantity are dropped, so a fully served item
            // appears only in the first quote.
            Iterator<OrcamentoItem> it1 = orc1.getOrcamentoItems().iterator();
            while (it1.hasNext()) {
                OrcamentoItem item = it1.next();
                if (item.getQtdeItem() <= 0) {
                    it1.remove();
                }
            }

            Iterator<OrcamentoItem> it2 = orc2.getOrcamentoItems().iterator();
            while (it2.hasNext()) {
                OrcamentoItem item = it2.next();
                if (item.getQtdeItem() <= 0) {
                    it2.remove();
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(DividirPedidoDAO.class.getName()).log(Level.SEVERE, null, ex);
        }

        return processaPedidos(orcamentoOriginal, orc1, orc2, u);
    }

    private Orcamento processaPedidos(Orcamento orcamentoOriginal, Orcamento orc1, Orcamento orc2, Usuario u) throws RetornoException{

        //recalcular itens, totalizar novamente pedidos, descontos e regrar pagamento
        trataDadosOrcamento(orcamentoOriginal, orc1);
        trataDadosOrcamento(orcamentoOriginal, orc2);

        //se permite pagamento total, nao valida o pagamento dividido
        //e o segundo pedido fica sem formas de pagamento
        if (orcamentoOriginal.isPermitePagtoTotal()) {
            orc1.setNaoValidarPgtoDividido(true);
            orc2.setNaoValidarPgtoDividido(true);
            orc2.getOrcPagamentos().clear();
        }

        //gravar pedidos
        OrcDAO daoOrc = new OrcDAO(conexao);
        // Both protocols use the first quote's user. The protocol has a one-second resolution and
        // addOrc takes an order with a known protocol for a repeat, so the second order gets the
        // next second when both fall in the same one.
        long instante1 = System.currentTimeMillis();
        orc1.getOrcamentoTelevendas().setProtAtend(getProtocoloAtendimento(orc1.getUsuario().getCdUsu(), instante1));
        // The new code comes back as a string and is parsed to an int.
        orc1.setCdOrc(Integer.valueOf(daoOrc.addOrc(orc1).getCode()));
        orc2.getOrcamentoTelevendas().setProtAtend(getProtocoloAtendimento(orc1.getUsuario().getCdUsu(),
                Math.max(System.currentTimeMillis(), instante1 / 1000 * 1000 + 1000)));
        orc2.setCdOrc(Integer.valueOf(daoOrc.addOrc(orc2).getCode()));

        //atualizar etapas de compras
        processaEtapas(orcamentoOriginal, orc1, orc2, u);

        // Only the served quote is returned; the pending one is reachable only through the stored
        // data.
        return orc1;
    }

    private void processaEtapas(Orcamento orcamentoOriginal, Orcamento orc1, Orcamento orc2, Usuario u) throws RetornoException {
        OrcMovEtapasDAO daoMov = new OrcMovEtapasDAO(conexao);

        //envia orcamento1 para separacao e checkout
        daoMov.OrcEnviaSeparacao(orc1.getCdFilial(), orc1.getCdOrc(), u);
        daoMov.OrcEnviaCheckOut(orc1.getCdFilial(), orc1.getCdOrc(), u);

        //envia orcamento2 para separacao, checkout e aguardando produto
        daoMov.OrcEnviaSeparacao(orc2.getCdFilial(), orc2.getCdOrc(), u);
        daoMov.OrcEnviaCheckOut(orc2.getCdFilial(), orc2.getCdOrc(), u);
        daoMov.OrcEnviaAguardandoProduto(orc2.getCdFilial(), orc2.getCdOrc(), u);

        //marca o pedido original como alterado
        daoMov.OrcEnviaPedidoAlterado(orcamentoOriginal.getCdFilial(), orcamentoOriginal.getCdOrc(), u);
    }

    private void trataDadosOrcamento(Orcamento orcamentoOriginal, Orcamento orc) {

        totalizaItens(orc);

        //sem pagamento total, os pagamentos sao rateados
        if (!orcamentoOriginal.isPermitePagtoTotal()) {
            //o percentual do valor em relacao ao original deve ser o mesmo para cada forma de pagamento
            totalizaPagamento(orcamentoOriginal, orc);

        }
    }

    private void totalizaItens(Orcamento orc) {
        BigDecimal totPedido = BigDecimal.ZERO;
        BigDecimal totDesconto = BigDecimal.ZERO;
        for (OrcamentoItem it : orc.getOrcamentoItems()) {
            // Each unit value is rounded to cents before multiplying by quantity, so totals follow
            // the rounded unit price.
            BigDecimal vlrDescUnitario = new BigDecimal(it.getOrcamentoProduto().getVlrTabela() * it.getPercDesc() / 100).setScale(2, RoundingMode.HALF_EVEN);
            BigDecimal vlrUnitLiquido = new BigDecimal(it.getOrcamentoProduto().getVlrTabela()).subtract(vlrDescUnitario).setScale(2, RoundingMode.HALF_EVEN);
            BigDecimal vlrTotalItem = vlrUnitLiquido.multiply(new BigDecimal(it.getQtdeItem()));
            vlrTotalItem = vlrTotalItem.setScale(2, RoundingMode.HALF_EVEN);

            it.setVlrDesc(vlrDescUnitario.floatValue());
            it.setVlrIt(vlrUnitLiquido.floatValue());
            it.setVlrTotIt(vlrTotalItem.doubleValue());

            totPedido = totPedido.add(vlrTotalItem);
            totDesconto = totDesconto.add(vlrDescUnitario.multiply(new BigDecimal(it.getQtdeItem())));
        }
        orc.setVlrDesc(totDesconto.floatValue());
        orc.setVlrOrcamento(totPedido.doubleValue());
    }

    private void totalizaPagamento(Orcamento orcamentoOriginal, Orcamento orc) {
        // Payments are scaled by the share of the new total in the original, e.g. 300 of 1000
        // turns a 500 payment into 150.00; a zero original total makes the factor infinite or NaN
        // and BigDecimal rejects it.
        BigDecimal fator = new BigDecimal(orc.getVlrOrcamento() / orcamentoOriginal.getVlrOrcamento());
        for (OrcPag pg : orc.getOrcPagamentos()) {
            BigDecimal vlrNovo = fator.multiply(new BigDecimal(pg.getVlrPag())).setScale(2, RoundingMode.HALF_EVEN);
            pg.setVlrPag(vlrNovo.floatValue());
        }
    }
    private long getProtocoloAtendimento(int cdUsu, long instante) throws NumberFormatException {
        // Key is the formatted timestamp followed by the user code left-padded and cut to 7
        // characters.
        return Long.parseLong(Utils.formatoDataHoraChave.format(instante)+""+ Utils.padLeft(7,cdUsu).substring(0,7));
    }
}
