/*
 * Feign error decoder that turns each failed HTTP response into an ApiServiceException. Its Erro
 * carries the status, a message looked up for that status in ErroHttpLinxPay, and the HTTP error
 * type; the response body is not read.
 */
package br.com.belrelia.linxpay.model;

import br.com.belrelia.api.exceptions.ApiServiceException;
import br.com.belrelia.api.model.enuns.erro.ETipoErro;
import br.com.belrelia.api.model.enuns.erro.Erro;
import br.com.belrelia.linxpay.model.enuns.erro.ErroHttpLinxPay;

import feign.Response;
import feign.codec.Decoder;
import feign.codec.ErrorDecoder;

public class LinxPayErrorDecoder implements ErrorDecoder {

    final Decoder decoder;
    final ErrorDecoder defaultDecoder = new ErrorDecoder.Default();

    public LinxPayErrorDecoder(Decoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public Exception decode(String methodKey, Response response) {
        // A new Erro is built per call, so separate failures never share error state.
        final ApiServiceException erroLinx = new ApiServiceException(new Erro(), "Erro servico linxpay");
        erroLinx.getErro().setCodigo(response.status());
        erroLinx.getErro().setMensagem(ErroHttpLinxPay.fromCode(response.status()).getErroHttp().getMensagem());
        erroLinx.getErro().setTipoErro(ETipoErro.HTTP);
        return erroLinx;
    }

}
