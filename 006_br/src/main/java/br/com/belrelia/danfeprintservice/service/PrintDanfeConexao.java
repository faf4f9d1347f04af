/*
 * Performs the two HTTP calls behind DanfePrintingService with a JAX-RS client. One posts JSON to
 * /getdanfe; the other issues a GET whose path carries the key and filial. Each call opens a new
 * client, reads the whole response body into memory and returns it Base64-encoded, so callers get
 * text instead of raw bytes.
 */
package br.com.belrelia.danfeprintservice.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;

public class PrintDanfeConexao {

    public static String servicePost(String host, String json) throws IOException {
        Client client = ClientBuilder.newClient();
        Entity<String> entity = Entity.json(json);
        // These Jersey properties are in milliseconds, so connecting and waiting for data are each
        // limited to ten seconds.
        client.property("jersey.config.client.connectTimeout", 10000);
        client.property("jersey.config.client.readTimeout", 10000);
        final InputStream inputStream = client
                .target("http://" + host + "/getdanfe")
                .request("application/json")
                .post(entity)
                .readEntity(InputStream.class);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        // Copies the body in chunks of up to 1024 bytes until read returns -1. For example, a
        // 2500-byte body could arrive as 1024, 1024 and 452 bytes and encode to 3336 Base64
        // characters.
        for (int length; (length = inputStream.read(buffer, 0, buffer.length)) != -1; ) {
            byteArrayOutputStream.write(buffer, 0, length);
        }
        byteArrayOutputStream.flush();

        return Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray());
    }

    public static String serviceGet(String host, String chave, int filial) throws IOException {
        Client client = ClientBuilder.newClient();
        client.property("jersey.config.client.connectTimeout", 10000);
        client.property("jersey.config.client.readTimeout", 10000);
        final InputStream inputStream = client
                .target("http://" + host + "/vendas-server/api/gerenciamento/v2/baixar-nfe-danfe/" + chave + "/" + filial)
                .request("application/json")
                .get()
                .readEntity(InputStream.class);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        for (int length; (length = inputStream.read(buffer, 0, buffer.length)) != -1; ) {
            byteArrayOutputStream.write(buffer, 0, length);
        }
        byteArrayOutputStream.flush();

        return Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray());
    }
}
