/*
 * Runs a single manual call. main builds a Feign client for ApiService over OkHttp, with Jackson
 * inside a form encoder for requests, Jackson for responses and SitefErrorDecoder for error
 * statuses. It then fills a RequestCreateLink with fixed values, prints its JSON, sends that JSON
 * through createLink and prints the response.
 */
package br.com.belrelia.esitef.service;

import br.com.belrelia.esitef.model.RequestCreateLink;
import br.com.belrelia.esitef.model.ResponseCreateLink;
import br.com.belrelia.esitef.model.SitefErrorDecoder;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Feign;
import feign.Logger;
import feign.form.FormEncoder;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;
import feign.okhttp.OkHttpClient;

public class Service {
    public static void main(String[] args) throws JsonProcessingException {

        ApiService apiService = Feign.builder()
                .client(new OkHttpClient())
                .encoder(new FormEncoder(new JacksonEncoder()))
                .decoder(new JacksonDecoder())
                .errorDecoder(new SitefErrorDecoder(new JacksonDecoder()))
                .logger(new Logger.ErrorLogger())
                .logLevel(Logger.Level.BASIC)
                .target(ApiService.class, "https://esitef-homologacao.softwareexpress.com.br");

        RequestCreateLink link = new RequestCreateLink();
        link.setCodigoAutorizadoraESitef("1");
        link.setCodigoPedido("2000979");

        link.setCodigoTransacaoLojista("PTLVD20007898");
        link.setCodigoLojaESitef("LOJATESTE");
        link.setValorEmCentavos("10067");


        ObjectMapper objectMapper = new ObjectMapper();



        System.out.println(objectMapper.writeValueAsString(link));
        // The request is passed as an already serialized JSON string, not as the RequestCreateLink
        // object.
        ResponseCreateLink createTransactionResponse = apiService.createLink(objectMapper.writeValueAsString(link));
        System.out.println(createTransactionResponse);

    }

}
