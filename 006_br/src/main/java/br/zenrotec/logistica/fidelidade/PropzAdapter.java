/*
 * Sends a quote's items to the Propz API as a Purchase and writes the promotion discounts it
 * returns back onto each quote item's unit discount, net total and discount percent. Each
 * carregaPromocao overload builds its request with the matching createPurchase and calls
 * verifyPurchase. It then runs ordered passes over the items: a product-percent pass, then a Propz
 * per-item pass; the whole-quote overload adds a third pass that spreads the ticket-level discount
 * across the items. Each pass reads the vlrDesc left by the pass before it. Static fields hold a
 * shared client, a print layout and an item limit; setPropzApi(ParAplicacao, int) fills them from
 * application parameters and only fills the layout if one was set beforehand.
 */
package br.zenrotec.logistica.fidelidade;

import br.com.belrelia.propz.api.PropzApi;
import br.com.belrelia.propz.api.model.PaymentDetail;
import br.com.belrelia.propz.api.model.Purchase;
import br.com.belrelia.propz.api.model.TicketDiscount;
import br.com.belrelia.propz.api.model.TicketItem;
import br.com.belrelia.propz.api.model.TicketItemDiscount;
import br.com.belrelia.propz.api.utils.Numbers;
import br.com.belrelia.propz.api.utils.Strings;
import br.zenrotec.core.util.LayoutFilipeta;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

public class PropzAdapter {

    /**
     * Shared print layout, set through setLayoutFilipeta; setPropzApi(ParAplicacao, int) fills its
     * fields only if it is already non-null at that moment.
     */
    public static LayoutFilipeta layoutFilipeta;

    /**
     * Shared client that setPropzApi(ParAplicacao, int) replaces on every enabled call; the
     * carregaPromocao overloads use the client passed to them instead of this field.
     */
    public static PropzApi propzApi;


    /**
     * Item limit parsed from application parameters; it keeps its Java default of 0 until one of
     * the setters runs.
     */
    private static int qtFilipetaPropz;



    /**
     * Whole-quote overload running three passes in a fixed order: product percent, Propz item
     * discounts, then apportioning of the Propz ticket discount.
     */
    public static void carregaPromocao(
            PropzApi propz,
            Orcamento orcamento
    ) throws TimeoutException {
        Purchase purchase;
        try {
            // The remote call happens before any item is touched, so a TimeoutException leaves
            // every item unchanged.
            purchase = propz.verifyPurchase(createPurchase(orcamento));
            // Recalcular descontos a partir do percentual do produto
            for (OrcamentoItem orcItem : orcamento.getOrcamentoItems()) {

                // Gross item value is table price times quantity, rounded to cents; e.g. 12.50 × 3
                // = 37.50.
                double vlrBrutoIt = Numbers.round((double) orcItem.getOrcamentoProduto().getVlrTabela() * orcItem.getQtdeItem(), 2);
                // Discount from the product's own percent, rounded to 4 places; with 10% the
                // example gives 37.50 / 100 × 10 = 3.75.
                double vlrDescIt = Numbers.round(vlrBrutoIt/100 * orcItem.getOrcamentoProduto().getPercDesc(), 4);

                Double percDesc = 0D;
                // Zero-valued items skip the division and keep a 0 percent.
                if (vlrBrutoIt > 0){
                    percDesc = Numbers.round((vlrDescIt / vlrBrutoIt) * 100, 4);
                }

                // In this pass vlrDesc receives the item's total discount (3.75 in the example);
                // the next pass divides it by quantity to get a unit value.
                orcItem.setVlrDesc((float) (vlrDescIt));
                orcItem.setVlrTotIt(vlrBrutoIt-vlrDescIt);
                orcItem.setPercDesc(percDesc.floatValue());




            }
            // Incluir descontos de item Propz
            for (OrcamentoItem orcItem : orcamento.getOrcamentoItems()) {
                // Ticket items are looked up by the same cdItem string that createPurchase sent as
                // the item id; items Propz did not return keep the first-pass values.
                TicketItem ticketItem = purchase.getTicket().getItemById(Strings.of(orcItem.getCdItem()));
                if(ticketItem != null){
                    TicketItemDiscount itemDisc = ticketItem.getDiscount();
                    if(itemDisc != null){
                        double descUnit = itemDisc.getUnitDiscount();
                        // Unit discount already on the item, e.g. 3.75 / 3 = 1.25.
                        double descUnitCalcPAF = Numbers.round((double) orcItem.getVlrDesc() / orcItem.getQtdeItem(),4);

                        double qtdDesc;
                        double qtdSemDesc;

                        // The Propz unit discount applies only to the quantity Propz covers, and
                        // only when it beats the existing unit discount; otherwise the whole
                        // quantity keeps the existing one.
                        if(descUnit > descUnitCalcPAF){
                            qtdDesc = itemDisc.getQuantity();
                            qtdSemDesc = orcItem.getQtdeItem() - qtdDesc;
                        }
                        else{
                            qtdDesc = 0.0D;
                            qtdSemDesc = orcItem.getQtdeItem();
                        }

                        // With a Propz unit discount of 2.00 on 2 of 3 units: 2 × 2.00 + 1 × 1.25
                        // = 5.25, which is 14% of 37.50.
                        double vlrDescTotal = Numbers.round(qtdDesc * descUnit, 4) + Numbers.round(qtdSemDesc * descUnitCalcPAF, 4);
                        double vlrBrutoIt = Numbers.round((double) orcItem.getOrcamentoProduto().getVlrTabela() * orcItem.getQtdeItem(), 2);

                        Double percDesc = 0D;
                        if (vlrBrutoIt > 0){
                            percDesc = Numbers.round((vlrDescTotal / vlrBrutoIt) * 100, 4);
                        }

                        // From here vlrDesc holds a per-unit value: 5.25 / 3 = 1.75.
                        orcItem.setVlrDesc(Numbers.round(vlrDescTotal/orcItem.getQtdeItem(), 4).floatValue());
                        orcItem.setVlrTotIt(vlrBrutoIt-vlrDescTotal);
                        orcItem.setPercDesc(percDesc.floatValue());
                    }
                }
            }
            // Rateio do desconto propz no item
            TicketDiscount propzTicketDisc = purchase.getTicket().getTicketDiscount();

            if(propzTicketDisc != null){
                int sequencia = 0;

                double descAcumulado = 0.0D;

                // The quote total is read once before the loop, so every share uses the same
                // denominator even though item totals change inside the loop.
                double vlrTotOrc = orcamento.getVlrTot();

                for (OrcamentoItem orcItem : orcamento.getOrcamentoItems()) {
                    sequencia++;
                    // participação do vlr do item no total do orcamento
                    double percParticipacao = orcItem.getVlrTotIt()/vlrTotOrc;

                    // rateio do vlr do desconto aplicando a participação de cada item
                    double vlrDescIt = propzTicketDisc.getTicketDiscount() * percParticipacao;

                    // Se for o ultimo item, joga o resto de diferença que sobrar
                    if (sequencia == orcamento.getOrcamentoItems().size()){
                        // The last item takes what remains, so the rounded parts add up exactly;
                        // 10.00 over three equal items gives 3.33, 3.33 and 10.00 − 6.66 = 3.34.
                        vlrDescIt = propzTicketDisc.getTicketDiscount() - descAcumulado;
                    }

                    // Rounding to cents before accumulating keeps the remainder for the last item
                    // consistent with the amounts actually assigned.
                    vlrDescIt = Numbers.round(vlrDescIt, 2);

                    // Acumulador do desc
                    descAcumulado += vlrDescIt;

                    // Totaliza descontos antigo + novo
                    vlrDescIt = (orcItem.getVlrDesc() * orcItem.getQtdeItem()) + vlrDescIt;

                    // The percent and net total are measured against the gross table value, not
                    // the net total that was used for the share.
                    double vlrBrutoIt = Numbers.round((double) orcItem.getOrcamentoProduto().getVlrTabela() * orcItem.getQtdeItem(), 2);

                    Double percDesc = 0D;
                    if (vlrBrutoIt > 0){
                        percDesc = Numbers.round((vlrDescIt / vlrBrutoIt) * 100, 4);
                    }

                    // Stores the combined discount back as a per-unit value, matching what the
                    // second pass wrote.
                    orcItem.setVlrDesc(Numbers.round(vlrDescIt/orcItem.getQtdeItem(), 4).floatValue());
                    orcItem.setVlrTotIt(vlrBrutoIt-vlrDescIt);
                    orcItem.setPercDesc(percDesc.floatValue());
                }
            }
        } catch (TimeoutException ex) {
            // The timeout is passed to the caller unchanged.
            throw ex;
        }
    }

    /**
     * Televendas overload taking items and customer data directly. It runs only the
     * product-percent and Propz item passes; no ticket-level discount is apportioned here.
     */
    public static void carregaPromocao(
            PropzApi propz,
            List<OrcamentoItem> orcItems,
            String cpf,
            int cdFilial,
            int cdVend
    ) throws TimeoutException {
        Purchase purchase;
        try {
            // Delivery-fee items are left out of this request, so in the second pass they find no
            // ticket item and keep their first-pass values.
            purchase = propz.verifyPurchase(createPurchase(orcItems, cpf, cdFilial, cdVend));
            // Recalcular descontos a partir do percentual do produto
            for (OrcamentoItem orcItem : orcItems) {

                double vlrBrutoIt = Numbers.round((double) orcItem.getOrcamentoProduto().getVlrTabela() * orcItem.getQtdeItem(), 2);
                double vlrDescIt = Numbers.round(vlrBrutoIt/100 * orcItem.getOrcamentoProduto().getPercDesc(), 4);

                Double percDesc = 0D;
                if (vlrBrutoIt > 0){
                    percDesc = Numbers.round((vlrDescIt / vlrBrutoIt) * 100, 4);
                }

                orcItem.setVlrDesc((float) (vlrDescIt));
                orcItem.setVlrTotIt(vlrBrutoIt-vlrDescIt);
                orcItem.setPercDesc(percDesc.floatValue());
            }
            // Incluir descontos de item Propz
            for (OrcamentoItem orcItem : orcItems) {
                TicketItem ticketItem = purchase.getTicket().getItemById(Strings.of(orcItem.getCdItem()));
                if(ticketItem != null){
                    TicketItemDiscount itemDisc = ticketItem.getDiscount();
                    if(itemDisc != null){
                        double descUnit = itemDisc.getUnitDiscount();
                        double descUnitCalcPAF = Numbers.round((double) orcItem.getVlrDesc() / orcItem.getQtdeItem(),4);

                        double qtdDesc;
                        double qtdSemDesc;

                        if(descUnit > descUnitCalcPAF){
                            qtdDesc = itemDisc.getQuantity();
                            qtdSemDesc = orcItem.getQtdeItem() - qtdDesc;
                        }
                        else{
                            qtdDesc = 0.0D;
                            qtdSemDesc = orcItem.getQtdeItem();
                        }

                        double vlrDescTotal = Numbers.round(qtdDesc * descUnit, 4) + Numbers.round(qtdSemDesc * descUnitCalcPAF, 4);
                        double vlrBrutoIt = Numbers.round((double) orcItem.getOrcamentoProduto().getVlrTabela() * orcItem.getQtdeItem(), 2);

                        Double percDesc = 0D;
                        if (vlrBrutoIt > 0){
                            percDesc = Numbers.round((vlrDescTotal / vlrBrutoIt) * 100, 4);
                        }

                        orcItem.setVlrDesc(Numbers.round(vlrDescTotal/orcItem.getQtdeItem(), 4).floatValue());
                        orcItem.setVlrTotIt(vlrBrutoIt-vlrDescTotal);
                        orcItem.setPercDesc(percDesc.floatValue());
                    }
                }
            }
        } catch (TimeoutException ex) {
            throw ex;
        }
    }


    /**
     * Builds a request from a stored quote, with a fresh random session id on every call. Every
     * item is sent, and so is every payment when a payment list exists.
     */
    public static Purchase createPurchase(Orcamento orcamento) {

        final Purchase p = new Purchase();
        p.setSessionId(UUID.randomUUID().toString());

        p.getCustomer().setCustomerId(orcamento.getCpfDescontoParceiro());

        p.getTicket().setTicketId(Strings.of(orcamento.getCdOrc()));
        p.getTicket().setStoreId(Strings.of(orcamento.getCdFilial()));
        p.getTicket().setPosId("");
        p.getTicket().setEmployeeId(orcamento.getCdVendLib());
        p.getTicket().setAmount(orcamento.getVlrProd());
        // When the quote has no emission date, the current time is used.
        p.getTicket().setDate(orcamento.getDtEmi() != null ? orcamento.getDtEmi() : new Date());

        for (OrcamentoItem orcItem : orcamento.getOrcamentoItems()) {
            TicketItem ti = p.getTicket().addItem();
            ti.setItemId(Strings.of(orcItem.getCdItem()));
            ti.setEan(Strings.of(orcItem.getOrcamentoProduto().getCdProd()));
            ti.setUnitPrice(orcItem.getOrcamentoProduto().getVlrTabela());
            ti.setUnitSize("Unit");
            ti.setQuantity(orcItem.getQtdeItem());


        }

        // A null payment list simply yields a ticket with no payment details.
        if (orcamento.getOrcPagamentos() != null){
            for (OrcPag orcPag : orcamento.getOrcPagamentos()) {
                PaymentDetail pd = p.getTicket().addPaymentDetail();
                pd.setPaymentId(Strings.of(orcPag.getCdOrcPag()));
                pd.setAmount(orcPag.getVlrPag());
                pd.setMethod(orcPag.getTipoPag().getDsTipoPag());


                if (orcPag.getDocumentoCartao() != null){
                    // Only card payments carry a card document; its number is cut by
                    // Strings.rtrunc to 6 characters and sent as the BIN.
                    pd.setBin(Strings.rtrunc(orcPag.getDocumentoCartao().getNrCartao(), 6));
                }
            }
        }


        return p;
    }

    /**
     * Builds a request from loose items for televendas, using a fixed ticket id and the seller
     * code converted to a decimal string.
     */
    public static Purchase createPurchase(List<OrcamentoItem> orcamentoItems, String cpf, int cdFilial, int cdVend) {

        final Purchase p = new Purchase();
        p.setSessionId(UUID.randomUUID().toString());

        p.getCustomer().setCustomerId(cpf);

        p.getTicket().setTicketId("SEARCHTEST123 - Televendas");
        p.getTicket().setStoreId(Strings.of(cdFilial));
        p.getTicket().setPosId("");
        p.getTicket().setEmployeeId(cdVend+"");

        // Taxa de entrega não entra no total enviado ao PROPZ
        BigDecimal totalAmount = BigDecimal.ZERO;
        // The ticket amount is the sum of item net totals without delivery fees. It is summed in
        // BigDecimal and then set to 2 places with HALF_EVEN, so 12.125 becomes 12.12 and 12.135
        // becomes 12.14.
        for (OrcamentoItem orcItem : orcamentoItems) {
            if (!orcItem.getOrcamentoProduto().isFlagProdTxEntrega())
                totalAmount = totalAmount.add(BigDecimal.valueOf(orcItem.getVlrTotIt()));
        }
        totalAmount = totalAmount.setScale(2, RoundingMode.HALF_EVEN);

        p.getTicket().setAmount(totalAmount.doubleValue());
        p.getTicket().setDate(new Date());

        // The same delivery-fee filter is applied here, so the items sent match the amount
        // computed above.
        for (OrcamentoItem orcItem : orcamentoItems) {
            // Taxa de entrega não é enviada como item ao PROPZ
            if (!orcItem.getOrcamentoProduto().isFlagProdTxEntrega()){
                TicketItem ti = p.getTicket().addItem();
                ti.setItemId(Strings.of(orcItem.getCdItem()));
                ti.setEan(Strings.of(orcItem.getOrcamentoProduto().getCdProd()));
                ti.setUnitPrice(orcItem.getOrcamentoProduto().getVlrTabela());
                ti.setUnitSize("Unit");
                ti.setQuantity(orcItem.getQtdeItem());
            }




        }

        return p;
    }

    public static LayoutFilipeta getLayoutFilipeta() {
        return layoutFilipeta;
    }

    public static void setLayoutFilipeta(LayoutFilipeta layoutFilipeta) {
        PropzAdapter.layoutFilipeta = layoutFilipeta;
    }

    public static PropzApi getPropzApi() {

        return propzApi;
    }

    public static void setPropzApi(PropzApi propzApi) {
        PropzAdapter.propzApi = propzApi;
    }

    /**
     * Does nothing unless Propz is enabled and its connection values are present; in that case any
     * earlier client and limit stay as they were.
     */
    public static void setPropzApi(ParAplicacao parApp, int cdFilial){

        if (isPropzHabilitado(parApp)){

            propzApi = new PropzApi();
            propzApi.setNomePrograma(parApp.getPropzNomePrograma());
            propzApi.setBaseUrlV1(parApp.getPropzUrlV1());
            propzApi.setBaseUrlV2(parApp.getPropzUrlV2());
            propzApi.setUsername(parApp.getPropzUsuario());
            propzApi.setPassword(parApp.getPropzSenha());
            propzApi.setSmsSenderProfile(parApp.getPropzSmsSenderProfile());
            propzApi.setSmsCampaignUuid(parApp.getPropzSmsCampaignUuid());
            propzApi.setSmsTemplateUuid(parApp.getPropzSmsTemplateUuid());


            // Parsed outside the try block, so a non-numeric limit throws NumberFormatException to
            // the caller after the new client has already been stored.
            qtFilipetaPropz = Integer.parseInt(parApp.getPropzLimiteItensFilipeta());

            try {
                // Carregar Layout da Filipeta
                if (layoutFilipeta != null){
                    layoutFilipeta.setNomePrograma(propzApi.getNomePrograma());
                    layoutFilipeta.setNomeEmpresa("Drogaria Modelo");
                    layoutFilipeta.setFilialLoja(""+cdFilial);
                    layoutFilipeta.setUrlAcesso("http://www.drogariamodelo.example");
                }
            }catch (Exception e){
                // Any failure while filling the layout is only printed to standard output; the
                // client and limit stay set.
                System.out.println("Impossível recuperar Layout de impressão da Filipeta PROPZ.");
            }
        }

    }

    /**
     * Requires the enabled flag plus non-empty V1 URL, V2 URL, user and password; the program name
     * and SMS settings are not checked.
     */
    private static boolean isPropzHabilitado(ParAplicacao parApp){
        if (!parApp.isPropzHabilitado())
            return false;

        return Strings.isAllNonEmpty(
                parApp.getPropzUrlV1(),
                parApp.getPropzUrlV2(),
                parApp.getPropzUsuario(),
                parApp.getPropzSenha());
    }

    /**
     * Returns 0 until a limit has been parsed or set.
     */
    public static int getQtFilipetaPropz() {
        return qtFilipetaPropz;
    }

    public static void setQtFilipetaPropz(int qtFilipetaPropz) {
        PropzAdapter.qtFilipetaPropz = qtFilipetaPropz;
    }

}
