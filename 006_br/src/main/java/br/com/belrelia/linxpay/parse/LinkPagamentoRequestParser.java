/*
 * Builds the request that creates a payment link from an internal order (Pedido) and the API
 * configuration. It fills, in order, the notification URLs, the customer, one or two addresses,
 * the order totals and items, the accepted card brands, one installment option per allowed count,
 * and the seller. Money values are BigDecimal rounded to two places with HALF_EVEN, then sent as
 * double. The order's customer, delivery address, payment and seller must be non-null, since each
 * is read without a check.
 */
package br.com.belrelia.linxpay.parse;

import br.com.belrelia.api.model.ConfiguracaoApi;
import br.com.belrelia.api.model.enuns.EBandeira;
import br.com.belrelia.api.model.venda.Endereco;
import br.com.belrelia.api.model.venda.Pedido;
import br.com.belrelia.api.model.venda.PedidoProduto;
import br.com.belrelia.linxpay.model.Address;
import br.com.belrelia.linxpay.model.Credit;
import br.com.belrelia.linxpay.model.Customer;
import br.com.belrelia.linxpay.model.Installment;
import br.com.belrelia.linxpay.model.ItemOrder;
import br.com.belrelia.linxpay.model.LinkPagamentoRequest;
import br.com.belrelia.linxpay.model.Order;
import br.com.belrelia.linxpay.model.Seller;
import br.com.belrelia.linxpay.model.enuns.EBandeiraLinxPay;
import br.com.belrelia.linxpay.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LinkPagamentoRequestParser {

    public static LinkPagamentoRequest parse(Pedido venda, ConfiguracaoApi configuracaoApi) {
        LinkPagamentoRequest linkPagamentoRequest = new LinkPagamentoRequest();

        linkPagamentoRequest.setInitialMessage("Por favor, revise sua compra e informe seus dados do pagamento");
        linkPagamentoRequest.setUrlNotification(String.format("%s/api/integracao/v2/confirma-pagamento-pedido/%s/linxpayhub", configuracaoApi.getUrlServerNotification(), venda.getCodigoPedido()));
        // The timer and shopping-cart URLs are both the bare notification server URL, with no path
        // added.
        linkPagamentoRequest.setUrlPaymentTimer(configuracaoApi.getUrlServerNotification());
        linkPagamentoRequest.setUrlShoppingCart(configuracaoApi.getUrlServerNotification());

        //Customer
        linkPagamentoRequest.setCustomer(new Customer());
        linkPagamentoRequest.getCustomer().setCpfCnpj(venda.getCliente().getDoc());
        linkPagamentoRequest.getCustomer().setName(venda.getCliente().getNome());
        linkPagamentoRequest.getCustomer().setEmail(venda.getCliente().getEmail());
        // The customer code is converted with toString, so a null code throws
        // NullPointerException.
        linkPagamentoRequest.getCustomer().setIdCustomer(venda.getCliente().getCodigo().toString());

        //Address
        Address address = new Address();
        Endereco enderecoEntrega = venda.getCliente().getEnderecoEntrega();
        // When the customer also has a billing address, this delivery address is marked "delivery"
        // and a separate "billing" entry follows. Otherwise it is marked "both", and the list
        // holds only this one entry.
        address.setType(venda.getCliente().isEnderecoCobranca() ? "delivery" : "both");
        address.setAddress(String.format("%s, %s", enderecoEntrega.getLogradouro(), enderecoEntrega.getNumero()));
        address.setCity(enderecoEntrega.getCidade());
        address.setCountry(enderecoEntrega.getPais());
        address.setState(enderecoEntrega.getUf());
        address.setZipCode(enderecoEntrega.getCep());
        address.setComplement(enderecoEntrega.getComplemento());
        // getAddress() is used without being set, so LinkPagamentoRequest must create the list
        // itself.
        linkPagamentoRequest.getAddress().add(address);

        //caso seja endereço de cobrança
        if (venda.getCliente().isEnderecoCobranca()) {
            Address addressCobranca = new Address();
            Endereco enderecoCobranca = venda.getCliente().getEnderecoCobranca();
            addressCobranca.setType("billing");
            addressCobranca.setAddress(String.format("%s, %s", enderecoCobranca.getLogradouro(), enderecoCobranca.getNumero()));
            addressCobranca.setCity(enderecoCobranca.getCidade());
            addressCobranca.setCountry(enderecoCobranca.getPais());
            addressCobranca.setState(enderecoCobranca.getUf());
            addressCobranca.setZipCode(enderecoCobranca.getCep());
            addressCobranca.setComplement(enderecoCobranca.getComplemento());
            linkPagamentoRequest.getAddress().add(addressCobranca);
        }

        //Order
        linkPagamentoRequest.setOrder(new Order());
        linkPagamentoRequest.getOrder().setMerchantOrderId(venda.getCodigoPedido());
        // The discount and total are rounded to two places before the double conversion. For
        // example, 10.005 becomes 10.00 under HALF_EVEN, because the digit before the 5 is even.
        linkPagamentoRequest.getOrder().setDiscontAmount(venda.getValorTotalDescontos().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
        linkPagamentoRequest.getOrder().setPurchasedAt(Util.f_yyyy_MM_dd.format(venda.getDataCompra()));
        // Shipping and tax are always sent as zero, so the total carries the whole amount.
        linkPagamentoRequest.getOrder().setShippingAmount(0.0);
        linkPagamentoRequest.getOrder().setTaxAmount(0.0);
        linkPagamentoRequest.getOrder().setTotalAmount(venda.getValorTotalPedido().setScale(2, RoundingMode.HALF_EVEN).doubleValue());

        //ItemsOrder
        for (PedidoProduto itemVendaRequest : venda.getProdutos()) {
            ItemOrder itemOrder = new ItemOrder();
            itemOrder.setCode(itemVendaRequest.getCodigo().toString());
            itemOrder.setDescription(itemVendaRequest.getDescricao());
            itemOrder.setQuantity(itemVendaRequest.getQuantidade());
            // Every item is sent with the same fixed category "1100".
            itemOrder.setCategory("1100");

            itemOrder.setUnitAmount(itemVendaRequest.getValorUnitario().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            itemOrder.setDiscontAmount(itemVendaRequest.getValorDesconto().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            itemOrder.setSubTotal(itemVendaRequest.getValorTotal().setScale(2, RoundingMode.HALF_EVEN).doubleValue());
            linkPagamentoRequest.getOrder().getItemsOrder().add(itemOrder);
        }

        //Credito
        linkPagamentoRequest.setCredit(new Credit());
        for (String bandeira : venda.getPagamento().getBandeirasAceitas()) {
            // Each accepted brand description is mapped first to the internal EBandeira and then
            // to the gateway brand, whose prefix is sent.
            linkPagamentoRequest.getCredit().getAcceptedBrand().add(EBandeiraLinxPay.fromBanderiaInterna(EBandeira.fromDescicao(bandeira)).getPrefix());
        }

        // Builds one option for each installment count from 1 up to the maximum. If the maximum is
        // 0 or less, no options are added.
        for (int parcelas = 1; parcelas <= venda.getPagamento().getQuantidadeMaximaParcela().intValue(); parcelas++) {
            // Each installment value is the total divided by the count, rounded to two places. For
            // example, 100.00 in 3 gives 33.33, so the installments add up to 99.99, not the
            // total. The third argument is always false.
            Installment installment = new Installment(parcelas, venda.getValorTotalPedido().divide(BigDecimal.valueOf(parcelas), 2, RoundingMode.HALF_EVEN).doubleValue(), false);
            linkPagamentoRequest.getCredit().getInstallments().add(installment);
        }

        //Seller
        linkPagamentoRequest.setSeller(new Seller(venda.getVendedor().getCodigo().toString(), venda.getVendedor().getNome()));
        return linkPagamentoRequest;
    }

}
