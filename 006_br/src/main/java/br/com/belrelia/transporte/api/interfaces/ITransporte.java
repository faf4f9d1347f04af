/*
 * The contract each carrier integration meets: fetch tracking codes, post and cancel shipments,
 * and track or look up postings, with failures reported as TransporteException.
 */
package br.com.belrelia.transporte.api.interfaces;

import br.com.belrelia.transporte.api.model.ConsultaEtiqueta;
import br.com.belrelia.transporte.api.model.DetalheRastreio;
import br.com.belrelia.transporte.api.model.Postagem;

import java.util.Collection;

public interface ITransporte {
	/**
	 * Asks for tracking codes using the service id and label count held in the ConsultaEtiqueta.
	 */
	public Collection<String> getCodigoRastreio(ConsultaEtiqueta consultaEtiqueta) throws TransporteException;
	public boolean isGeraCodigoRastreio();
	public Postagem enviarPostagem(Postagem postagem, String prefix) throws TransporteException;
	public boolean cancelarEntrega(String idEntrega, Long idPostagem, String motivo, String descricao) throws TransporteException;
	public Collection<DetalheRastreio> rastreio(String codRastreio) throws TransporteException;
	/**
	 * Retorna os dados da postagem de acordo com o idPostagem
	 * */
	public Postagem consultarPostagem(Long idPostagem) throws TransporteException;
}
