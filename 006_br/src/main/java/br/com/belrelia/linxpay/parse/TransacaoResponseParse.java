/*
 * Maps the gateway's transaction query result (RequisaoTransacaoResponse with its payer
 * Transaction) into the internal TransacaoResponse. It copies the ids and codes, turns the amount
 * from cents into a two-place BigDecimal, and maps the brand, payment mode, transaction status and
 * order status through the gateway enums. It parses the dates with Util.f_dd_MM_yyyy_HH_mm_ss_zzz,
 * records any parse failure in parseErros instead of throwing, and sums up the gateway errors in
 * one message.
 */
package br.com.belrelia.linxpay.parse;

import br.com.belrelia.api.model.ParseErro;
import br.com.belrelia.api.model.enuns.EErroInterno;
import br.com.belrelia.api.model.enuns.EStatusTransacao;
import br.com.belrelia.api.model.transacao.TransacaoResponse;
import br.com.belrelia.linxpay.model.enuns.EBandeiraLinxPay;
import br.com.belrelia.linxpay.model.enuns.EMetodoPagamentoLinxPay;
import br.com.belrelia.linxpay.model.enuns.EStatusPedidoLinxPay;
import br.com.belrelia.linxpay.model.enuns.EStatusTransacaoLinxPay;
import br.com.belrelia.linxpay.model.requisao.RequisaoTransacaoResponse;
import br.com.belrelia.linxpay.model.requisao.Transaction;
import br.com.belrelia.linxpay.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;

public class TransacaoResponseParse {

    public static TransacaoResponse parse(RequisaoTransacaoResponse requisaoTransacaoResponse) {
        TransacaoResponse transacaoResponse = new TransacaoResponse();
        Transaction transactionPayer = requisaoTransacaoResponse.getTransactionPayer();
        transacaoResponse.setMerchantOrderId(requisaoTransacaoResponse.getMerchantOrderId());
        transacaoResponse.setSignature(requisaoTransacaoResponse.getSignature());
        transacaoResponse.setRequestId(requisaoTransacaoResponse.getRequestId());
        transacaoResponse.setAcquirerName(transactionPayer.getSupplierName());
        // The amount is read as a whole number of cents and divided by 100. For example, 12345
        // becomes 123.45. intValue drops any fraction first.
        transacaoResponse.setAmount(new BigDecimal(requisaoTransacaoResponse.getAmount().intValue()).divide(BigDecimal.valueOf(100L)).setScale(2, RoundingMode.HALF_EVEN));
        transacaoResponse.setAuthorizationCode(transactionPayer.getAuthorizationCode());
        transacaoResponse.setBrand(EBandeiraLinxPay.fromPrefix(requisaoTransacaoResponse.getBin().getBrand()).getBandeira());
        transacaoResponse.setNsu(transactionPayer.getNsu());
        try {
            // The payment date and the authorizer date both come from createdAt. If that text
            // fails to parse, neither is set and one error is recorded.
            transacaoResponse.setPaymentDate(Util.f_dd_MM_yyyy_HH_mm_ss_zzz.parse(transactionPayer.getCreatedAt()));
            transacaoResponse.setAuthorizerDate(Util.f_dd_MM_yyyy_HH_mm_ss_zzz.parse(transactionPayer.getCreatedAt()));
        } catch (ParseException e) {
            transacaoResponse.getParseErros().add(new ParseErro(EErroInterno.CONVERSAO_DATA, e.getMessage()));
        }
        transacaoResponse.setPaymentType(EMetodoPagamentoLinxPay.fromCode(transactionPayer.getMode()).getMetodoPagamento());
        transacaoResponse.setReturnCodeId(transactionPayer.getReturnCodeId());
        transacaoResponse.setStatusTransacao(EStatusTransacaoLinxPay.fromValue(requisaoTransacaoResponse.getLastTransactionStatus()).getStatusTransacao());
        transacaoResponse.setStatusPedido(EStatusPedidoLinxPay.fromValue(requisaoTransacaoResponse.getStatus()).getStatusPedidoTransacao());

        //caso seja cancelada pega a data do cancelamento
        if (transacaoResponse.getStatusTransacao().equals(EStatusTransacao.CANCELADA)) {
            try {
                transacaoResponse.setAuthorizerDate(Util.f_dd_MM_yyyy_HH_mm_ss_zzz.parse(transactionPayer.getCancelledAt()));
            } catch (ParseException e) {
                transacaoResponse.getParseErros().add(new ParseErro(EErroInterno.CONVERSAO_DATA, e.getMessage()));
            }
        }

        //caso tenha erros
        if (requisaoTransacaoResponse.getErrors() != null && !requisaoTransacaoResponse.getErrors().isEmpty()) {

            // Errors are read in order, and each one overwrites the message as "code - key". The
            // first error whose origin is APP sets the message and stops the loop. For example,
            // errors [X, APP-Y, Z] give Y's message, and [X, Z] give Z's.
            for (br.com.belrelia.linxpay.model.requisao.Error errVendaResponse : requisaoTransacaoResponse.getErrors()) {

                //erro de origem APP prevalece sobre os demais
                if(errVendaResponse.getOrigin().equals("APP")){
                    transacaoResponse.setTmpMensagemErroNaoAutorizacao(String.format("%s - %s", errVendaResponse.getCode(), errVendaResponse.getKey()));
                    break;
                }

                transacaoResponse.setTmpMensagemErroNaoAutorizacao(String.format("%s - %s", errVendaResponse.getCode(), errVendaResponse.getKey()));
            }
        }
        return transacaoResponse;
    }

}
