/*
 * Reply object that ListarDescontos builds with GSOtoJson.getObject; it has only plain getters and
 * setters.
 */
package br.com.belrelia.pbm.dermaclub.entidade;

import java.util.List;

public class ResponseHttp {

    private long nsuHost;
    /**
     * codigoResposta is kept as text, not as a number.
     */
    private String codigoResposta;
    /**
     * The field is credenciaisStatus but its accessors are named for statusCredenciais, so a
     * mapper that binds by field and one that binds by property expect different JSON keys.
     */
    private List<StatusCredenciais> credenciaisStatus;
    private StatusResposta statusResposta;

    public long getNsuHost() {
        return nsuHost;
    }

    public void setNsuHost(long nsuHost) {
        this.nsuHost = nsuHost;
    }

    public String getCodigoResposta() {
        return codigoResposta;
    }

    public void setCodigoResposta(String codigoResposta) {
        this.codigoResposta = codigoResposta;
    }

    public List<StatusCredenciais> getStatusCredenciais() {
        return credenciaisStatus;
    }

    public void setStatusCredenciais(List<StatusCredenciais> credenciaisStatus) {
        this.credenciaisStatus = credenciaisStatus;
    }

    public StatusResposta getStatusResposta() {
        return statusResposta;
    }

    public void setStatusResposta(StatusResposta statusResposta) {
        this.statusResposta = statusResposta;
    }
}
