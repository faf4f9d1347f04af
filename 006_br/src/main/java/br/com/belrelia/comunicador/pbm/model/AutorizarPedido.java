/*
 * Gathers the parts of an order authorization request: customer, company, session id, parameter
 * and product lists, and the prescription. Each part is set through its own setter and stored by
 * reference. This includes the two lists, so later changes to a list that was passed in show up
 * here too.
 */
package br.com.belrelia.comunicador.pbm.model;

public class AutorizarPedido implements java.io.Serializable {

    protected br.com.belrelia.comunicador.pbm.model.Cliente cliente;
    protected br.com.belrelia.comunicador.pbm.model.Empresa empresa;
    /**
     * A boxed Long, so a session id that was never set stays null rather than 0.
     */
    protected java.lang.Long idSessao;
    protected java.util.List<br.com.belrelia.comunicador.pbm.model.Parametro> parametros;
    protected java.util.List<br.com.belrelia.comunicador.pbm.model.Produto> produtos;
    protected br.com.belrelia.comunicador.pbm.model.Receita receita;

    public void setCliente(br.com.belrelia.comunicador.pbm.model.Cliente p0) {
        this.cliente = p0;
    }

    public void setEmpresa(br.com.belrelia.comunicador.pbm.model.Empresa p0) {
        this.empresa = p0;
    }

    public void setIdSessao(java.lang.Long p0) {
        this.idSessao = p0;
    }

    public void setParametros(java.util.List<br.com.belrelia.comunicador.pbm.model.Parametro> p0) {
        this.parametros = p0;
    }

    public void setProdutos(java.util.List<br.com.belrelia.comunicador.pbm.model.Produto> p0) {
        this.produtos = p0;
    }

    public void setReceita(br.com.belrelia.comunicador.pbm.model.Receita p0) {
        this.receita = p0;
    }

}
