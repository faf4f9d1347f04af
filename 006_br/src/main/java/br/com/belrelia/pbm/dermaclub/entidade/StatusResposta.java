/*
 * Code and message pair carried inside ResponseHttp.
 */
package br.com.belrelia.pbm.dermaclub.entidade;

import java.nio.charset.StandardCharsets;

public class StatusResposta {

    private String codigo;
    private String mensagem;

    public StatusResposta() {
    }

    /**
     * The message is encoded to UTF-8 and decoded back, which returns an equal string for
     * well-formed text; a null mensagem throws NullPointerException here and in setMensagem, while
     * the no-argument constructor leaves both fields null.
     */
    public StatusResposta(String codigo, String mensagem) {
        this.codigo = codigo;
        final byte[] utf8String = mensagem.getBytes(StandardCharsets.UTF_8);
        this.mensagem = new String(utf8String, StandardCharsets.UTF_8);
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        final byte[] utf8String = mensagem.getBytes(StandardCharsets.UTF_8);
        this.mensagem = new String(utf8String, StandardCharsets.UTF_8);
    }

}
