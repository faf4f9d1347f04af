package br.com.belrelia.jadlog.model.response.pedido;

/**
 * One volume of an included order; the Integer fields may be null, so unboxing them needs a null
 * check.
 */
public class Volume {

	private Integer seqVolume;
	
	private String codbarra;
	
	private String lastMile;
	
	private String rua;
	
	private String posicao;
	
	/**
	 * Boxed rather than int, so an absent value stays null instead of becoming zero.
	 */
	private Integer prioridade;
	
	private String rota;
	
	private String unidadeDestino;

	/**
	 * @return the seqVolume
	 */
	public Integer getSeqVolume() {
		return seqVolume;
	}

	/**
	 * @param seqVolume the seqVolume to set
	 */
	public void setSeqVolume(Integer seqVolume) {
		this.seqVolume = seqVolume;
	}

	/**
	 * @return the codbarra
	 */
	public String getCodbarra() {
		return codbarra;
	}

	/**
	 * @param codbarra the codbarra to set
	 */
	public void setCodbarra(String codbarra) {
		this.codbarra = codbarra;
	}

	/**
	 * @return the lastMile
	 */
	public String getLastMile() {
		return lastMile;
	}

	/**
	 * @param lastMile the lastMile to set
	 */
	public void setLastMile(String lastMile) {
		this.lastMile = lastMile;
	}

	/**
	 * @return the rua
	 */
	public String getRua() {
		return rua;
	}

	/**
	 * @param rua the rua to set
	 */
	public void setRua(String rua) {
		this.rua = rua;
	}

	/**
	 * @return the posicao
	 */
	public String getPosicao() {
		return posicao;
	}

	/**
	 * @param posicao the posicao to set
	 */
	public void setPosicao(String posicao) {
		this.posicao = posicao;
	}

	/**
	 * @return the prioridade
	 */
	public Integer getPrioridade() {
		return prioridade;
	}

	/**
	 * @param prioridade the prioridade to set
	 */
	public void setPrioridade(Integer prioridade) {
		this.prioridade = prioridade;
	}

	/**
	 * @return the rota
	 */
	public String getRota() {
		return rota;
	}

	/**
	 * @param rota the rota to set
	 */
	public void setRota(String rota) {
		this.rota = rota;
	}

	/**
	 * @return the unidadeDestino
	 */
	public String getUnidadeDestino() {
		return unidadeDestino;
	}

	/**
	 * @param unidadeDestino the unidadeDestino to set
	 */
	public void setUnidadeDestino(String unidadeDestino) {
		this.unidadeDestino = unidadeDestino;
	}
	
}
