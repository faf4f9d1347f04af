/*
 * Builds a PedidoVenda from a budget's televendas data, its payments and its items, using the
 * caller's connection for parameter, company and product lookups. Header and delivery address come
 * first, then payments are filtered by currency and document, setting the payment condition as
 * they go. The filial's delivery-fee product is then looked up; items of that product become the
 * order freight, and the rest become order lines, merged when the same product repeats. Finally
 * item totals are summed and the freight is split across lines in proportion to their net value.
 */
package br.zenrotec.gestao.persistencia.servicos;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.enums.ETipoOrigem;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.ProdutoConsulta;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.estoque.OrcPagPreFatura;
import br.zenrotec.entidades.estoque.PedidoVenda;
import br.zenrotec.entidades.estoque.PedidoVendaItem;
import br.zenrotec.gestao.persistencia.orcamento.CadastraOrcamentoProduto;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParAplicacao;
import br.zenrotec.gestao.persistencia.televendas.EmpresaDAO;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @apiNote Classe de serviços para converter a pré fatura de um orçamento
 * em um pedido de venda
 */
public class ProcessaPreFatura extends ObjetoDAO {


    /**
     * The connection given here is shared by every DAO that parsePreFatura creates.
     */
    public ProcessaPreFatura(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Uses realizarFat and showMessage both true.
     */
    public PedidoVenda parsePreFatura(Orcamento orcamento, Usuario usuario) throws RetornoException {
        return this.parsePreFatura(orcamento, usuario, true, true);
    }

    /**
     * Keeps showMessage true.
     */
    public PedidoVenda parsePreFatura(Orcamento orcamento, Usuario usuario, boolean realizarFat) throws RetornoException {
        return this.parsePreFatura(orcamento, usuario, realizarFat, true);
    }

    /**
     * realizarFat is copied to the order and, together with showMessage, decides whether a
     * delivery-fee lookup failure is shown in a dialog or only logged. Nothing is persisted here;
     * the caller receives the filled PedidoVenda.
     */
    public PedidoVenda parsePreFatura(Orcamento orcamento, Usuario usuario, boolean realizarFat, boolean showMessage) throws RetornoException {

        CadastraParAplicacao parAplicacao = new CadastraParAplicacao(conexao);
        EmpresaDAO empresaDAO = new EmpresaDAO(conexao);
        // Only the value "1" enables the branch where a duplicata payment with a document sets the
        // payment condition from that document.
        String financeiroPorVenda = parAplicacao.getParamFilial(
                orcamento.getCdEmp(),
                orcamento.getCdFilial(),
                "ALTERA_FLUXO_NFE_GERAR_FINANCEIRO"
        );
        OrcamentoTelevendas orcPreFat = orcamento.getOrcamentoTelevendas();
        PedidoVenda preFatura = new PedidoVenda();
        List<OrcamentoItem> item = orcamento.getOrcamentoItems();

        preFatura.setXpedNotaFiscal(orcPreFat.getXpedNotaFiscal());
        preFatura.setCdOrc(orcamento.getCdOrc());
        preFatura.setBloqFaturamento(0);
        preFatura.setCdCli(orcamento.getCliente().getCdCli());
        preFatura.setCdEmp(orcPreFat.getFilialTelevenda().getCdEmp());
        preFatura.setCdFilial(orcPreFat.getFilialTelevenda().getCdFilial());
        // E-commerce and IQVIA orders record the calling user as the order user; other origins
        // record the budget's user.
        if (orcamento.getOrcamentoTelevendas().getOrgPedido() == ETipoOrigem.ECOMMERCE.getCodigo() ||
        		orcamento.getOrcamentoTelevendas().getOrgPedido() == ETipoOrigem.PEDIDO_IQVIA.getCodigo()) {
            preFatura.setCdUsu(usuario.getCdUsu());
        } else {
            preFatura.setCdUsu(orcamento.getUsuario().getCdUsu());
        }
        preFatura.setCdVend(orcamento.getUsuario().getCdUsu());
        preFatura.setNmComprador(orcamento.getCliente().getRzCli());
        preFatura.setVlrDesc(new BigDecimal(orcamento.getVlrDescGeral()));
        preFatura.setFrete(orcamento.getFrete());
        preFatura.setFlagRealizarFat(realizarFat);
        preFatura.setEcommerce(orcamento.getOrcamentoTelevendas().getOrgPedido() == 2);
        
        Logradouro logradouro = orcPreFat.getLogradouro();
        // Complement and reference point are joined by a space, trimmed, and cut to at most 60
        // characters below.
        String endComplemento = String.format("%s %s",logradouro.getComplemento() , logradouro.getPontoReferencia()).trim();
        
        preFatura.setDestinatarioEnd(logradouro.toEnderecoReduzido());
        preFatura.setDestinatarioBairro(logradouro.getBairro());
        preFatura.setDestinatarioComplPontoRef(
                endComplemento.substring(0,
                        endComplemento.length() > 60 ? 60 : endComplemento.length()
                ));
        preFatura.setDestinatarioCep(logradouro.getCep());
        preFatura.setDestinatarioCidade(logradouro.getDsCid());
        preFatura.setDestinatarioUf(logradouro.getUf());
        preFatura.setDestinatarioCdCid(logradouro.getCdCid());
        preFatura.setDestinatarioNrEnd(logradouro.getNumero());
        preFatura.setAplicativo("TELEVENDAS-LOGISTICA");
        preFatura.setAplicativoVersao(orcamento.getVersaoTele());
        preFatura.setDestCpfCnpjEntrega(logradouro.getDestCpfCnpjEntrega());
        preFatura.setValorTotalSubsidioRessarcimento(orcPreFat.getValorTotalSubsidioRessarcimento());

        // This note can be replaced later by the convenio authorization message, which is also
        // written to obsNf1.
        if (orcamento.getMensagem() != null && !orcamento.getMensagem().trim().isEmpty()) {
            preFatura.setObsNf1(orcamento.getMensagem().trim());
        }

        preFatura.setObsNf9(orcamento.getUsuario().toString());
        boolean documentoDuplicata;
        // Each payment sets cdCondPgto again, so the condition left on the order is the one chosen
        // for the last payment in the list.
        for (OrcPag orcPag : orcamento.getOrcPagamentos()) {

            documentoDuplicata = false;

            // A payment taken here is added once and skips the currency chain below because
            // documentoDuplicata becomes true.
            if (financeiroPorVenda != null && financeiroPorVenda.equals("1")) {
                if (orcPag.getTipoPag().getMoeda().equals(EMoeda.DUPLICATA)) {
                    if (orcPag.getDocumentoDuplicata() != null) {
                        documentoDuplicata = true;
                        preFatura.setCdCondPgto(orcPag.getDocumentoDuplicata().getCdCondPgto());
                        preFatura.getPagamentos().add(new OrcPagPreFatura(orcPag));
                    }
                }
            }

            // Without the duplicata route the company default condition is used, and a payment is
            // added only if its currency's document is present; NCC, cash, purchase voucher and
            // PBM are added with no document check.
            if (!documentoDuplicata) {

                preFatura.setCdCondPgto(empresaDAO.getCondicaoPgtoPadrao());

                if (orcPag.getTipoPag().getMoeda().equals(EMoeda.DUPLICATA)) {
                    if (orcPag.getDocumentoDuplicata() != null) {
                        preFatura.getPagamentos().add(new OrcPagPreFatura(orcPag));
                    }
                } else if (orcPag.getTipoPag().getMoeda().equals(EMoeda.CARTAO)) {
                    if (orcPag.getDocumentoCartao() != null) {
                        preFatura.getPagamentos().add(new OrcPagPreFatura(orcPag));
                    }
                } else if (orcPag.getTipoPag().getMoeda().equals(EMoeda.CREDIARIO)) {
                    if (orcPag.getDocumentoCrediario() != null) {
                        preFatura.getPagamentos().add(new OrcPagPreFatura(orcPag));
                    }
                } else if (orcPag.getTipoPag().getMoeda().equals(EMoeda.CONVENIO)) {
                    if (orcPag.getDocumentoConvenio() != null) {
                        preFatura.getPagamentos().add(new OrcPagPreFatura(orcPag));

                        StringBuilder msgConvenio = new StringBuilder();
                        msgConvenio.append("Autorizo o convenio : ").append(orcamento.getConvenioSelecionado().getDsConv()).append("\n");
                        msgConvenio.append("o desconto em folha de pagamento as Parcelas").append("\n");
                        OrcPagConvenio convenio = orcPag.getDocumentoConvenio();
                        // The value is split evenly and any remainder goes to the first
                        // installment: 100.00 over 4 gives 25.00 with no remainder, so the text
                        // reads "4x-R$" followed by 25.00 formatted by Utils.formatoNR.
                        float parcelas = orcPag.getVlrPag() / convenio.getQtdeParc();
                        float fraction = orcPag.getVlrPag() % parcelas;
                        if (fraction > 0) {
                            msgConvenio.append("1x-R$").append(Utils.formatoNR.format((parcelas + fraction))).append("/ ");
                            if (convenio.getQtdeParc() > 1) {
                                msgConvenio.append((convenio.getQtdeParc() - 1)).append("x-R$").append(Utils.formatoNR.format(new BigDecimal(parcelas).setScale(2, RoundingMode.HALF_EVEN))).append("/ ");
                            }
                        } else {
                            msgConvenio.append(convenio.getQtdeParc()).append("x-R$").append(Utils.formatoNR.format(new BigDecimal(parcelas).setScale(2, RoundingMode.HALF_EVEN))).append("/ ");
                        }
                        // Messages over 200 characters are split: characters 0 to 199 go to obsNf1
                        // and 200 up to 399 to obsNf2, so anything past 400 is dropped.
                        if (msgConvenio.length() > 200) {
                            preFatura.setObsNf1(msgConvenio.toString().substring(0, 200));
                            preFatura.setObsNf2(msgConvenio.toString().substring(200, (msgConvenio.length() > 400 ? 400 : msgConvenio.length())));
                        } else {
                            preFatura.setObsNf1(msgConvenio.toString());

                        }
                    }
                }else if (orcPag.getTipoPag().getMoeda().equals(EMoeda.NCC)) {
                    preFatura.addPagamento(new OrcPagPreFatura(orcPag));
                }else if (orcPag.getTipoPag().getMoeda().equals(EMoeda.DINHEIRO)) {
                	preFatura.addPagamento(new OrcPagPreFatura(orcPag));
                }else if (orcPag.getTipoPag().getMoeda().equals(EMoeda.VALE_COMPRA)) {
                	preFatura.addPagamento(new OrcPagPreFatura(orcPag));
                }else if (orcPag.getTipoPag().getMoeda().equals(EMoeda.PBM)) {
                    preFatura.addPagamento(new OrcPagPreFatura(orcPag));
                }else if (orcPag.getTipoPag().getMoeda().equals(EMoeda.PIX)) {
                	if (orcPag.getDocumentoPix() != null) {
                        preFatura.getPagamentos().add(new OrcPagPreFatura(orcPag));
                    }
                }else if (orcPag.getTipoPag().getMoeda().equals(EMoeda.TRANSFER)) {
                	if (orcPag.getDocumentoTransferencia() != null) {
                        preFatura.getPagamentos().add(new OrcPagPreFatura(orcPag));
                    }
                }else if (orcPag.getTipoPag().getMoeda().equals(EMoeda.DEPOSIT)) {
                	if (orcPag.getDocumentoDeposito() != null) {
                        preFatura.getPagamentos().add(new OrcPagPreFatura(orcPag));
                    }
                }
            }
        }

        // Stays null when the filial has no fee product or the lookup fails, and then no item is
        // treated as freight.
        OrcamentoProduto orcItem = null;

        try {
            CadastraOrcamentoProduto cadastraProduto = new CadastraOrcamentoProduto(conexao);
            // A number of 0 or less means no fee product is configured for the filial.
            int numeroProduto = cadastraProduto.getProdutoTaxa(orcamento.getCdFilial());
            if (numeroProduto > 0) {
                orcItem = cadastraProduto.getProdutoById(new ProdutoConsulta(
                        preFatura.getCdEmp(),
                        orcamento.getCdFilial(),
                        String.valueOf(numeroProduto)
                ));
            }
        } catch (RetornoException ex) {
            // Failure only warns: a dialog when billing with messages on, otherwise a log warning,
            // and the fee item is then processed as an ordinary line.
            StringBuilder msgTaxa = new StringBuilder("Não foi possível consultar produto taxa de entrega");
            msgTaxa.append("\n").append("TAXA DE ENTREGA NÃO SERÁ LANÇADA COMO FRETE, E SAIR COMO ITEM DE REVENDA");
            msgTaxa.append("\n\n").append("MOTIVO : ").append(ex.getMessage());
            msgTaxa.append("\n\n").append("FECHE A JANELA PARA PROCEGUIR COM O CHECK-OUT");
            if (realizarFat && showMessage) {
                UtilMessage.owner().ShowMessage("TAXA DE ENTREGA", msgTaxa.toString());
            } else {
                Logger.getLogger(ProcessaPreFatura.class.getName()).log(Level.WARNING, String.format("TAXA DE ENTREGA: %s", msgTaxa.toString()));
            }
        } catch (Exception ex) {
            // Same handling as the RetornoException case, for any other exception from the lookup.
            StringBuilder msgTaxa = new StringBuilder("Não foi possível consultar produto taxa de entrega");
            msgTaxa.append("\n").append("TAXA DE ENTREGA NÃO SERÁ LANÇADA COMO FRETE, E SAIR COMO ITEM DE REVENDA");
            msgTaxa.append("\n\n").append("MOTIVO : ").append(ex.getMessage());
            msgTaxa.append("\n\n").append("FECHE A JANELA PARA PROCEGUIR COM O CHECK-OUT");
            if (realizarFat && showMessage) {
                UtilMessage.owner().ShowMessage("TAXA DE ENTREGA", msgTaxa.toString());
            } else {
                Logger.getLogger(ProcessaPreFatura.class.getName()).log(Level.WARNING, String.format("TAXA DE ENTREGA: %s", msgTaxa.toString()));
            }
        }

        // Items of the fee product set the order freight from their total, the last such item
        // winning; all other items become new lines or are merged into an existing one.
        for (OrcamentoItem orcamentoItem : item) {
            if (!orcamentoItem.getOrcamentoProduto().equals(orcItem)) {
                PedidoVendaItem novoItem = new PedidoVendaItem();
                novoItem.setCdEmp(preFatura.getCdEmp());
                novoItem.setCdFilial(preFatura.getCdFilial());
                novoItem.setCdProd(orcamentoItem.getOrcamentoProduto().getCdProd());
                novoItem.setXpedItem(orcamentoItem.getXpedItem());
                // A new line is created when the product is not yet in the order, or when the
                // existing or the incoming line is worth zero, so a bonus line is kept apart from
                // a priced one.
                if (!preFatura.containsItem(novoItem) || isValidaProdutoBonificado((List<PedidoVendaItem>) preFatura.getPedidoItens(), orcamentoItem)) {
                    // Lines are numbered in insertion order starting at 1.
                    novoItem.setOrdGrava(preFatura.getPedidoItens().size() + 1);
                    novoItem.setPercDesc(new BigDecimal(orcamentoItem.getPercDesc()));
                    novoItem.setQtEstAnt(new BigDecimal(orcamentoItem.getOrcamentoProduto().getQuantidadeEstoque()));
                    novoItem.setQtIt(new BigDecimal(orcamentoItem.getQtdeItem()));
                    // The budget discount is per unit, so it is multiplied by the quantity: 0.50
                    // over 4 units gives 2.00.
                    novoItem.setVlrDesc(new BigDecimal(orcamentoItem.getVlrDesc()).multiply(novoItem.getQtIt()));
                    novoItem.setVlrIt(new BigDecimal(orcamentoItem.getOrcamentoProduto().getVlrTabela()));
                    novoItem.setVlrProdPed(new BigDecimal(orcamentoItem.getOrcamentoProduto().getVlrTabela()));
                    novoItem.setVlrTotIt(novoItem.getVlrIt().multiply(novoItem.getQtIt()));
                    novoItem.setLotes(orcamentoItem.getLotes());
                    novoItem.setReceita(orcamentoItem.getOrcamentoProduto().getReceita());
                    // Lines with a product code of 0 or less are dropped.
                    if (novoItem.getCdProd() > 0) {
                        preFatura.addItem(novoItem);
                    }
                } else {
                    // Merging adds quantity and discount to the existing line and replaces its
                    // unit price with the weighted average.
                    PedidoVendaItem itemTemp = preFatura.getItem(novoItem);
                    BigDecimal vlrDesconto = new BigDecimal(orcamentoItem.getVlrDesc());
                    vlrDesconto = vlrDesconto.multiply(new BigDecimal(orcamentoItem.getQtdeItem()));

                    BigDecimal qtdeOrc = new BigDecimal(orcamentoItem.getQtdeItem());
                    BigDecimal vlrTabelaOrc = new BigDecimal(orcamentoItem.getOrcamentoProduto().getVlrTabela()).multiply(qtdeOrc);

                    itemTemp.setQtIt(itemTemp.getQtIt().add(qtdeOrc));
                    itemTemp.setVlrDesc(itemTemp.getVlrDesc().add(vlrDesconto));
                    // Example: 2 units totaling 20 plus 3 units at 15 gives (20 + 45) / 5 =
                    // 13.0000, and the total becomes 65.
                    BigDecimal media = (itemTemp.getVlrTotIt().add(vlrTabelaOrc)).divide(itemTemp.getQtIt(), 4, BigDecimal.ROUND_HALF_EVEN);

                    itemTemp.setVlrIt(media);
                    itemTemp.setVlrProdPed(media);
                    itemTemp.setVlrTotIt(itemTemp.getVlrIt().multiply(itemTemp.getQtIt()));

                    // The percentage is recomputed only when price and discount are positive: 6.50
                    // over 65.00 gives 0.1000, times 100 is 10.0000.
                    if (itemTemp.getVlrIt().compareTo(BigDecimal.ZERO) > 0 && itemTemp.getVlrDesc().compareTo(BigDecimal.ZERO) > 0) {
                        itemTemp.setPercDesc(
                                itemTemp.getVlrDesc()
                                .divide(itemTemp.getVlrTotIt(), 4, BigDecimal.ROUND_HALF_EVEN)
                                .multiply(BigDecimal.valueOf(100))
                        );
                    }
                }

            } else {

                preFatura.setVlrFrete(new BigDecimal(orcamentoItem.getVlrTotIt()));

            }
        }

        // Line totals are gross of discount and are added to whatever totals the new PedidoVenda
        // starts with.
        for (PedidoVendaItem itemVenda : preFatura.getPedidoItens()) {
            preFatura.setVlrTotPed(preFatura.getVlrTotPed().add(itemVenda.getVlrTotIt()));
            preFatura.setVlrTotProd(preFatura.getVlrTotProd().add(itemVenda.getVlrTotIt()));
        }

        BigDecimal sumC = BigDecimal.ZERO;

        // Skipped when the product total is zero, which also avoids dividing by zero below.
        if (preFatura.getVlrTotProd().compareTo(BigDecimal.ZERO) > 0) {

            BigDecimal tempVlrTotProd = preFatura.getVlrTotProd();
            // Freight over product total with 10 decimals: 10.00 over 30.00 gives 0.3333333333.
            BigDecimal porcentFrete = preFatura.getVlrFrete().divide(tempVlrTotProd, 10, BigDecimal.ROUND_HALF_EVEN);

            int cont = preFatura.getPedidoItens().size();

            for (PedidoVendaItem item1 : preFatura.getPedidoItens()) {

                BigDecimal vlrTotProd = item1.getVlrIt();
                BigDecimal vlrBruto = vlrTotProd.multiply(item1.getQtIt());
                BigDecimal vlrLiquido = vlrBruto.subtract(item1.getVlrDesc());
                BigDecimal result = vlrLiquido.multiply(porcentFrete);
                item1.setVlrProdFrete(result.setScale(2, BigDecimal.ROUND_HALF_EVEN));
                sumC = sumC.add(item1.getVlrProdFrete());

                // o último item absorve a diferença de arredondamento do frete
                if ((--cont == 0) && (preFatura.getVlrFrete().compareTo(sumC) != 0)) {
                    // With freight 10.00 over three net values of 10.00, each share is 3.33 and
                    // the sum 9.99, so the last becomes 3.33 minus (9.99 minus 10.00) = 3.34.
                    item1.setVlrProdFrete(item1.getVlrProdFrete().subtract(sumC.subtract(preFatura.getVlrFrete())));
                }

            }
        }


        // Other fees from the budget go to the order as they are.
        preFatura.setVlrOutrosIt(new BigDecimal(orcamento.getOutrasTaxas()));
        return preFatura;
    }

    /**
     * Looks only at the first order line with the same product code and returns true if that
     * line's total or the incoming item's total is zero; with no such line it returns false.
     */
    private boolean isValidaProdutoBonificado(List<PedidoVendaItem> itensPedido, OrcamentoItem item) {
        for (PedidoVendaItem itemPedido : itensPedido) {
            if (itemPedido.getCdProd() == item.getOrcamentoProduto().getCdProd()) {
                return itemPedido.getVlrTotIt().compareTo(BigDecimal.ZERO) == 0 || new BigDecimal(item.getVlrTotIt()).compareTo(BigDecimal.ZERO) == 0;
            }
        }

        return Boolean.FALSE;
    }
}
