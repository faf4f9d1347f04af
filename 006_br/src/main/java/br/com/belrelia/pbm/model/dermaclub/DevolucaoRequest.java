/*
 * Holds the product-return request that Jackson maps to and from JSON: store and terminal
 * identifiers, request and transaction NSUs, a branch code and the list of returned products.
 */
package br.com.belrelia.pbm.model.dermaclub;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DevolucaoRequest {
	@JsonProperty("cnpj")
	private long cnpj;
	
    @JsonProperty("idTerminal")
    private String idTerminal;
    
    @JsonProperty("nsuReq")
    private double nsuReq;
    
    /**
     * A separate field from nsuReq. As a primitive long it stays 0 when the JSON omits it, so 0
     * cannot be told apart from a missing value.
     */
    @JsonProperty("nsuTransacao")
    private long nsuTransacao; 
    
    @JsonProperty("cdFilial")
    private long cdFilial;
    
    /**
     * Returned by reference from getProdutos; it may be null when the key is absent.
     */
    @JsonProperty("produtos")
    private DevolucaoProduto produtos[];
    
	public long getCnpj() {
		return this.cnpj;
	}

	public void setCnpj(long value) {
		this.cnpj = value;}
	
    public String getIdTerminal() {
        return this.idTerminal;
    }

    public void setIdTerminal(String value) {
        this.idTerminal = value;
    }	

    public double getNsuReq() {
        return this.nsuReq;
    }
    
    public void setNsuReq(double value) {
        this.nsuReq = value;
    }
    
    public long getNsuTransacao() {
        return this.nsuTransacao;
    }
    
    public void setNsuTransacao(long value) {
        this.nsuTransacao = value;
    }
    
    public long getCdFilial() {
        return this.cdFilial;
    }
    
    public void setCdFilial(long value) {
        this.cdFilial = value;
    }
   
    public DevolucaoProduto[] getProdutos() {
        return this.produtos;
    }

    public void setProdutos(DevolucaoProduto[] value) {
        this.produtos = value;
    }  
    
}
