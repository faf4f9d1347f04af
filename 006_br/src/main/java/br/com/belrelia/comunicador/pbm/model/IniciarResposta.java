/*
 * Holds the outcome of a start call: an optional session id, a list of parameters and a status,
 * all set through constructors or setters.
 */
package br.com.belrelia.comunicador.pbm.model;

import java.util.ArrayList;
import java.util.List;

public class IniciarResposta {

    private Long idSessao = null;
    private List<Parametro> parametros = null;
    private StatusOperacao statusOperacao = null;

    /**
     * Each constructor creates an empty, mutable parameter list, so getParametros returns non-null
     * unless setParametros(null) is called.
     */
    public IniciarResposta() {
        parametros = new ArrayList<>();
    }

    public IniciarResposta(Long idSessao, StatusOperacao statusOperacao) {
        parametros = new ArrayList<>();
        this.idSessao = idSessao;
        this.statusOperacao = statusOperacao;
    }

    /**
     * Leaves idSessao null, so readers of a response built this way must not assume a session
     * exists.
     */
    public IniciarResposta(StatusOperacao statusOperacao) {
        parametros = new ArrayList<>();
        this.statusOperacao = statusOperacao;
    }

    public Long getIdSessao() {
        return idSessao;
    }

    public void setIdSessao(Long idSessao) {
        this.idSessao = idSessao;
    }

    public List<Parametro> getParametros() {
        return parametros;
    }

    public void setParametros(List<Parametro> parametros) {
        this.parametros = parametros;
    }

    public StatusOperacao getStatusOperacao() {
        return statusOperacao;
    }

    public void setStatusOperacao(StatusOperacao statusOperacao) {
        this.statusOperacao = statusOperacao;
    }
}
