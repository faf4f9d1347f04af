/*
 * Converts a stored quote (Orcamento) into the Pedido model of the sales API. The single public
 * entry point, fromOrcamento, calls three private mappers in turn: one for the customer and
 * delivery address, one for the card payment terms and one for the line items. The mappers share
 * no state, and each reads straight from the Orcamento graph, so the quote must already carry its
 * customer, televendas data with address, payment list, user and items. Monetary amounts are
 * wrapped in BigDecimal as they are copied.
 */
package br.zenrotec.gestao.persistencia;

import br.com.belrelia.api.model.venda.Cliente;
import br.com.belrelia.api.model.venda.Endereco;
import br.com.belrelia.api.model.venda.Pedido;
import br.com.belrelia.api.model.venda.PedidoPagamento;
import br.com.belrelia.api.model.venda.PedidoProduto;
import br.com.belrelia.api.model.venda.Vendedor;
import br.zenrotec.core.util.CollectionUtils;
import br.zenrotec.core.util.IPredicate;
import br.zenrotec.entidades.ClienteTelefone;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrcamentoToPedidoTransacao {

    /**
     * Fills the order field by field. The purchase date comes from the televendas part of the
     * quote, the seller from the quote user's code and name, and the discount, order and product
     * totals from the quote's matching values.
     */
    public static Pedido fromOrcamento(final Orcamento orcamento){
        final Pedido pedido = new Pedido();
        pedido.setCliente(fromCliente(orcamento));
        pedido.setDataCompra(orcamento.getOrcamentoTelevendas().getDthrPedido());
        pedido.setPagamento(fromPagamento(orcamento));
        pedido.setValorTotalDescontos(new BigDecimal(orcamento.getVlrDesc()));
        pedido.setValorTotalPedido(new BigDecimal(orcamento.getVlrOrcamento()));
        pedido.setValorTotalProdutos(new BigDecimal(orcamento.getVlrProd()));
        pedido.setVendedor(new Vendedor(orcamento.getUsuario().getCdUsu(), orcamento.getUsuario().getNmUsu()));
        pedido.setProdutos(fromOrcItens(orcamento.getOrcamentoItems()));
        return pedido;
    }

    /**
     * Copies code, document, e-mail and name from the quote's customer. It leaves the billing
     * address null and fills a new delivery address from the televendas address, not from the
     * customer record.
     */
    private static Cliente fromCliente(final Orcamento orcamento){
        final br.zenrotec.entidades.Cliente clienteOrcamento = orcamento.getCliente();
        final Cliente clientePedido = new Cliente();
        clientePedido.setCodigo(clienteOrcamento.getCdCli());
        clientePedido.setDoc(clienteOrcamento.getCgcCpf());
        clientePedido.setEmail(clienteOrcamento.getEmail());
        clientePedido.setEnderecoCobranca(null);
        // The empty Endereco is created here so that the setters further down can fill it through
        // getEnderecoEntrega().
        clientePedido.setEnderecoEntrega(new Endereco());
        clientePedido.setNome(clienteOrcamento.getRzCli());

        if (clienteOrcamento.getTelefones().size() > 0){
            for(final ClienteTelefone telefone : clienteOrcamento.getTelefones()){
                // A number goes to the mobile slot when it starts with 9, has exactly nine
                // characters and no mobile is set yet. Otherwise it goes to the landline slot, if
                // that is still empty. For example, with "912345678" then "987654321", the first
                // becomes the mobile and the second falls through to the landline slot. Later
                // numbers are dropped once both slots are set.
                if (telefone.getTelefone().startsWith("9") && telefone.getTelefone().length() == 9 && clientePedido.getTelefoneCelular() == null){
                    clientePedido.setTelefoneCelular(telefone.getTelefone());
                }else if(clientePedido.getTelefone() == null){
                    clientePedido.setTelefone(telefone.getTelefone());
                }
            }
        }

        // The delivery address is taken from the televendas record of the quote.
        final Logradouro logradouro = orcamento.getOrcamentoTelevendas().getLogradouro();

        clientePedido.getEnderecoEntrega().setBairro(logradouro.getBairro());
        clientePedido.getEnderecoEntrega().setCep(logradouro.getCep());
        clientePedido.getEnderecoEntrega().setCidade(logradouro.getDsCid());
        clientePedido.getEnderecoEntrega().setComplemento(logradouro.getComplemento());
        // The street field receives the address's toEnderecoReduzido(), while number, complement
        // and the other parts are copied separately.
        clientePedido.getEnderecoEntrega().setLogradouro(logradouro.toEnderecoReduzido());
        clientePedido.getEnderecoEntrega().setNumero(logradouro.getNumero());
        clientePedido.getEnderecoEntrega().setUf(logradouro.getUf());

        return clientePedido;
    }

    /**
     * Picks the first payment of the quote whose card document is present and flagged for online
     * authorization. Its permitted card brands and installment limit become the order payment.
     */
    private static PedidoPagamento fromPagamento(final Orcamento orcamento){
        final OrcPag orcPag = CollectionUtils.selectFirst(orcamento.getOrcPagamentos(), new IPredicate<OrcPag>() {
            @Override
            public boolean apply(OrcPag orcPag) {
                return orcPag.getDocumentoCartao() != null && orcPag.getDocumentoCartao().isAuthOnline();
            }
        });

        // The permitted brands are stored as one comma-separated string, so "A,B" becomes the list
        // [A, B]. Entries are not trimmed, so "A, B" yields " B".
        final String[] bandeiras =  orcPag.getDocumentoCartao().getAuthOnlineBandPerm().split(",");
        final PedidoPagamento pagamento = new PedidoPagamento();
        pagamento.setBandeirasAceitas(Arrays.asList(bandeiras));
        pagamento.setQuantidadeMaximaParcela(orcPag.getDocumentoCartao().getQtdeParc());
        return pagamento;
    }

    /**
     * Maps each quote item, in list order, to one order product. Code, description and EAN come
     * from the linked product, while quantity, discount and total come from the item itself. The
     * unit value is the product's table price, not a value derived from the item total.
     */
    private static List<PedidoProduto> fromOrcItens(final List<OrcamentoItem> orcamentoItems){
        final List<PedidoProduto> produtos = new ArrayList<PedidoProduto>();
        for(OrcamentoItem orcamentoItem : orcamentoItems){
            final OrcamentoProduto orcamentoProduto = orcamentoItem.getOrcamentoProduto();
            final PedidoProduto produto = new PedidoProduto();

            produto.setCodigo(orcamentoProduto.getCdProd());
            produto.setDescricao(orcamentoProduto.getDsProd());
            produto.setEan(orcamentoProduto.getEanProduto());
            produto.setQuantidade(orcamentoItem.getQtdeItem());
            produto.setValorDesconto(new BigDecimal(orcamentoItem.getVlrDesc()));
            produto.setValorUnitario(new BigDecimal(orcamentoProduto.getVlrTabela()));
            produto.setValorTotal(new BigDecimal(orcamentoItem.getVlrTotIt()));
            produtos.add(produto);
        }
        return produtos;
    }


}
