/*
 * Mutable holder for one stock event: a message id, the product code and description, the branch
 * code, the time of the last send, two stock quantities (one for the site, one for the management
 * system) and a status string. There is no logic here; each field has a plain getter/setter pair,
 * and the ints start at 0 and the reference fields at null until they are set.
 */
package br.zenrotec.entidades.ecommerce;

import java.util.Date;

public class EventoEstoque
{
    private String idMensagem;
    private int cdProduto;
    private String dsProd;
    private int cdFilial;
    private Date ultimoEnvio;
    /**
     * Site stock and management stock are separate ints, and nothing in this class compares or
     * reconciles them.
     */
    private int estoqueSite;
    private int estoqueGestao;
    private String status;

    public String getIdMensagem()
    {
        return idMensagem;
    }

    public void setIdMensagem( String idMensagem )
    {
        this.idMensagem = idMensagem;
    }

    public int getCdProduto()
    {
        return cdProduto;
    }

    public void setCdProduto( int cdProduto )
    {
        this.cdProduto = cdProduto;
    }

    public int getCdFilial()
    {
        return cdFilial;
    }

    public void setCdFilial( int cdFilial )
    {
        this.cdFilial = cdFilial;
    }

    public Date getUltimoEnvio()
    {
        return ultimoEnvio;
    }

    public void setUltimoEnvio( Date ultimoEnvio )
    {
        this.ultimoEnvio = ultimoEnvio;
    }

    public String getDsProd()
    {
        return dsProd;
    }

    public void setDsProd( String dsProd )
    {
        this.dsProd = dsProd;
    }

    public int getEstoqueSite()
    {
        return estoqueSite;
    }

    public void setEstoqueSite( int estoqueSite )
    {
        this.estoqueSite = estoqueSite;
    }

    public int getEstoqueGestao()
    {
        return estoqueGestao;
    }

    public void setEstoqueGestao( int estoqueGestao )
    {
        this.estoqueGestao = estoqueGestao;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus( String status )
    {
        this.status = status;
    }
}
