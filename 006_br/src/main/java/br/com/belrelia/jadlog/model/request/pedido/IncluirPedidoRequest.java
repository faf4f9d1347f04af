/*
 * Mutable JSON body for creating an order: enviarPostagem fills the sender, recipient, invoice
 * list, volume list, totals, order number list, modality, collection type, freight type, service
 * and contract, and the remaining fields stay null. Boxed types keep "not set" distinct from zero,
 * so with Jackson's NON_NULL inclusion, as used when enviarPostagem builds its error message,
 * unset fields are left out of the JSON. The setters store the given lists by reference and the
 * getters return those same lists, so changes a caller makes to a list after setting it show up in
 * the request.
 */
package br.com.belrelia.jadlog.model.request.pedido;

import java.util.ArrayList;

public class IncluirPedidoRequest {
	
	private String conteudo;
	/**
	 * List of order numbers; enviarPostagem puts a single entry in it, the object's order code as
	 * a string.
	 */
	private ArrayList<String> pedido;
	private Double totPeso;
	private Double totValor;
	private String obs;
	private Integer modalidade;
	private String contaCorrente;
	private String tpColeta;
	private Integer tipoFrete;
	private String cdUnidadeOri;
	private String cdUnidadeDes;
	private String cdPickupOri;
	private String cdPickupDes;
	private Integer nrContrato;
	private Integer servico;
	private String shipmentId;
	private Double vlColeta;
	private Integer tipoInternacional;
	/**
	 * Element type is ItemInvoice. enviarPostagem never sets it, so it is left out when serialized
	 * with NON_NULL.
	 */
	private ArrayList<ItemInvoice> itensInvoice;

	private Rem rem;
	private Des des;
	/**
	 * enviarPostagem sets a one-element list holding the invoice with CFOP "0000" and document
	 * type 2.
	 */
	private ArrayList<Dfe> dfe;
	private ArrayList<Volume> volume;

	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	public ArrayList<String> getPedido() {
		return pedido;
	}

	public void setPedido(ArrayList<String> pedido) {
		this.pedido = pedido;
	}

	public Double getTotPeso() {
		return totPeso;
	}

	public void setTotPeso(Double totPeso) {
		this.totPeso = totPeso;
	}

	public Double getTotValor() {
		return totValor;
	}

	public void setTotValor(Double totValor) {
		this.totValor = totValor;
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	public Integer getModalidade() {
		return modalidade;
	}

	public void setModalidade(Integer modalidade) {
		this.modalidade = modalidade;
	}

	public String getContaCorrente() {
		return contaCorrente;
	}

	public void setContaCorrente(String contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	public String getTpColeta() {
		return tpColeta;
	}

	public void setTpColeta(String tpColeta) {
		this.tpColeta = tpColeta;
	}

	public Integer getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(Integer tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	public String getCdUnidadeOri() {
		return cdUnidadeOri;
	}

	public void setCdUnidadeOri(String cdUnidadeOri) {
		this.cdUnidadeOri = cdUnidadeOri;
	}

	public String getCdUnidadeDes() {
		return cdUnidadeDes;
	}

	public void setCdUnidadeDes(String cdUnidadeDes) {
		this.cdUnidadeDes = cdUnidadeDes;
	}

	public String getCdPickupOri() {
		return cdPickupOri;
	}

	public void setCdPickupOri(String cdPickupOri) {
		this.cdPickupOri = cdPickupOri;
	}

	public String getCdPickupDes() {
		return cdPickupDes;
	}

	public void setCdPickupDes(String cdPickupDes) {
		this.cdPickupDes = cdPickupDes;
	}

	public Integer getNrContrato() {
		return nrContrato;
	}

	public void setNrContrato(Integer nrContrato) {
		this.nrContrato = nrContrato;
	}

	public Integer getServico() {
		return servico;
	}

	public void setServico(Integer servico) {
		this.servico = servico;
	}

	public String getShipmentId() {
		return shipmentId;
	}

	public void setShipmentId(String shipmentId) {
		this.shipmentId = shipmentId;
	}

	public Double getVlColeta() {
		return vlColeta;
	}

	public void setVlColeta(Double vlColeta) {
		this.vlColeta = vlColeta;
	}

	public Integer getTipoInternacional() {
		return tipoInternacional;
	}

	public void setTipoInternacional(Integer tipoInternacional) {
		this.tipoInternacional = tipoInternacional;
	}

	public ArrayList<ItemInvoice> getItensInvoice() {
		return itensInvoice;
	}

	public void setItensInvoice(ArrayList<ItemInvoice> itensInvoice) {
		this.itensInvoice = itensInvoice;
	}

	public Rem getRem() {
		return rem;
	}

	public void setRem(Rem rem) {
		this.rem = rem;
	}

	public Des getDes() {
		return des;
	}

	public void setDes(Des des) {
		this.des = des;
	}

	public ArrayList<Dfe> getDfe() {
		return dfe;
	}

	public void setDfe(ArrayList<Dfe> dfe) {
		this.dfe = dfe;
	}

	public ArrayList<Volume> getVolume() {
		return volume;
	}

	public void setVolume(ArrayList<Volume> volume) {
		this.volume = volume;
	}
}
