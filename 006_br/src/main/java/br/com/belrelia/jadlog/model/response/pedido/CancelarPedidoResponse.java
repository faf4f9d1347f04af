package br.com.belrelia.jadlog.model.response.pedido;

public class CancelarPedidoResponse implements java.io.Serializable {

    protected br.com.belrelia.jadlog.model.response.pedido.Erro erro;
    protected int status;

    public br.com.belrelia.jadlog.model.response.pedido.Erro getErro() {
        return erro;
    }

    public int getStatus() {
        return status;
    }

    public void setErro(br.com.belrelia.jadlog.model.response.pedido.Erro p0) {
        this.erro = p0;
    }

    public void setStatus(int p0) {
        this.status = p0;
    }

}
