/*
 * Requests a document from a remote service and returns the response body as Base64 text. The
 * numeric overload wraps nota and filial in one Data entry of a Danfe with tipo "S", serializes it
 * to JSON and posts it through PrintDanfeConexao. The chave overload sends no JSON and issues a
 * GET with the key and filial in the path.
 */
package br.com.belrelia.danfeprintservice.service;

import br.com.belrelia.danfeprintservice.service.Entidade.Danfe;
import br.com.belrelia.danfeprintservice.service.Entidade.Data;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class DanfePrintingService {

    public String getDanfe(String host, int nota, int filial) throws IOException {
        Data data = new Data();
        Danfe danfe = new Danfe();

        data.setNota(nota);
        data.setFilial(filial);
        danfe.getData().add(data);
        danfe.setTipo("S");
        return serviceDanfe(host, danfe);
    }

    private String serviceDanfe(String host, Danfe danfe) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        // Null fields of Danfe and Data are left out of the JSON instead of being written as null.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String app = PrintDanfeConexao.servicePost(
                host,
                objectMapper.writeValueAsString(danfe));
        return app;
    }

    public String getDanfe(String host, String chave, int filial) throws IOException {
        return PrintDanfeConexao.serviceGet(host, chave, filial);
    }
}
