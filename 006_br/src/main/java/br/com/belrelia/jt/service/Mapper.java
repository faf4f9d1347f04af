/*
 * Converts the transporte models Postagem, Configuracao and ObjetoPostal into the jt request
 * models. fromObjetoPostalToObjetoJt is the composite entry point: it fills the object's own
 * fields and calls the destinatario, nacional and dimension mappers on the same input. String
 * fields pass through Util.coalesce, so null becomes "". Nested objects such as getRemetente,
 * getEndereco and getDestinatario, and the numeric values, are dereferenced directly and must be
 * non-null. Amounts and dimensions are formatted with "%.2f", whose decimal separator follows the
 * JVM default locale.
 */
package br.com.belrelia.jt.service;

import br.com.belrelia.jt.api.model.Destinatario;
import br.com.belrelia.jt.api.model.DimensaoObjeto;
import br.com.belrelia.jt.api.model.Nacional;
import br.com.belrelia.jt.api.model.Remetente;
import br.com.belrelia.jt.api.util.Util;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;

public class Mapper {

	public static Remetente fromPostagemToRemetente(Postagem postagem, Configuracao configuracao) {
		Remetente remetente = new Remetente();
		remetente.setNumeroContrato(Util.coalesce(configuracao.getContrato(), ""));
		remetente.setNumeroDiretoria(Util.coalesce(configuracao.getNumeroDiretoria(), ""));
		remetente.setCodigoAdministrativo(Util.coalesce(configuracao.getCodigoAdministrativo(), ""));
		remetente.setNomeRemetente(Util.coalesce(postagem.getRemetente().getNome(), ""));
		remetente.setLogradouroRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getLogradouro(), ""));
		remetente.setNumeroRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getNumero(), ""));
		remetente.setComplementoRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getComplemento(), ""));
		remetente.setBairroRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getBairro(), ""));
		// The "\\D" pattern drops non-digits, so "01310-100" becomes "01310100".
		remetente.setCepRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getCep(), "").replaceAll("\\D", ""));
		remetente.setCidadeRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getCidade(), ""));
		remetente.setUfRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getUf(), ""));
		remetente.setTelefoneRemetente(Util.coalesce(postagem.getRemetente().getTelefone(), ""));
		remetente.setEmailRemetente(Util.coalesce(postagem.getRemetente().getEmail(), ""));
		remetente.setCpfCnpjRemetente(Util.coalesce(postagem.getRemetente().getCnpj(), ""));
		remetente.setCelularRemetente(Util.coalesce(postagem.getRemetente().getTelefone(), ""));
		// The fixed values come after the copied ones. The last three assignments replace the
		// e-mail and celular copied above with empty strings.
		remetente.setCienciaConteudoProibido("S");
		remetente.setFaxRemetente("");
		remetente.setEmailRemetente("");
		remetente.setCelularRemetente("");
		
		return remetente;
	}
	
	/**
	 * Fills only name, phones, street, complement, number and CPF/CNPJ; the recipient's bairro,
	 * cidade, UF and CEP go into Nacional instead. Telefone and celular receive the same value.
	 */
	public static Destinatario fromObjetoPostalToDestinatario(ObjetoPostal postal) {
		Destinatario destinatario = new Destinatario();
		destinatario.setNomeDestinatario(Util.coalesce(postal.getDestinatario().getNome(), ""));
		destinatario.setTelefoneDestinatario(Util.coalesce(postal.getDestinatario().getTelefone(), ""));
		destinatario.setCelularDestinatario(Util.coalesce(postal.getDestinatario().getTelefone(), ""));
		destinatario.setLogradouroDestinatario(Util.coalesce(postal.getDestinatario().getEndereco().getLogradouro(), ""));
		destinatario.setComplementoDestinatario(Util.coalesce(postal.getDestinatario().getEndereco().getComplemento(), ""));
		destinatario.setNumeroEndDestinatario(Util.coalesce(postal.getDestinatario().getEndereco().getNumero(), ""));
		destinatario.setCpfCnpjDestinatario(Util.coalesce(postal.getDestinatario().getCpfCnpj(), ""));
		
		return destinatario;
	}

	public static Nacional fromObjetoPostalToNacional(ObjetoPostal postal) {
		Nacional nacional = new Nacional();
		nacional.setBairroDestinatario(Util.coalesce(postal.getDestinatario().getEndereco().getBairro(), ""));
		nacional.setCidadeDestinatario(Util.coalesce(postal.getDestinatario().getEndereco().getCidade(), ""));
		nacional.setUfDestinatario(Util.coalesce(postal.getDestinatario().getEndereco().getUf(), ""));
		// Keeps digits only, which the digit loop below requires: Integer.parseInt would fail on
		// any other character.
		nacional.setCepDestinatario(Util.coalesce(postal.getDestinatario().getEndereco().getCep(), "").replaceAll("[^0-9]", ""));
		nacional.setCodigoUsuarioPostal("");
		nacional.setCentroCustoCliente("");
		// getNumeroNotaFiscal must be non-null, because toString is called before coalesce, so
		// coalesce never sees null here.
		nacional.setNumeroNotaFiscal(Util.coalesce(postal.getNumeroNotaFiscal().toString(), ""));
		nacional.setSerieNotaFiscal(Util.coalesce(postal.getSerieNotaFiscal(), ""));
		nacional.setValorNotaFiscal(String.format("%.2f", postal.getValorNotaFiscal().doubleValue()));
		nacional.setNaturezaNotaFiscal("Venda consumidor");
		nacional.setDescricaoObjeto("");
		nacional.setValorAcobrar(String.format("%.2f", postal.getValorCobrado().doubleValue()));
		
		// Derives validaCepDestino as 20 minus the sum of the CEP digits: "01310100" sums to 6,
		// giving "14". A sum above 20 gives a negative string, and an empty CEP gives "20".
		char[] arrayCep = nacional.getCepDestinatario().toCharArray();
		int[] arrayNumerico = new int[arrayCep.length];
		int soma = 0;
		int base = 20;
		
		for (int i = 0; i < arrayCep.length; i++) {
			arrayNumerico[i] = Integer.parseInt(String.valueOf(arrayCep[i]));
			soma = soma + arrayNumerico[i];
			System.out.println(arrayNumerico[i]);
		}
		nacional.setValidaCepDestino(String.valueOf(base - soma));
		
		return nacional;
		}
	
	public static DimensaoObjeto fromObjetoPostalToDimensao(ObjetoPostal postal) {
		DimensaoObjeto dimensao = new DimensaoObjeto();
		dimensao.setTipoObjeto("002");
		// With a pt-BR default locale, 12.5 becomes "12,50"; with an English locale it becomes
		// "12.50". The diameter below is always the literal "0,00".
		dimensao.setDimensaoAltura(String.format("%.2f", postal.getAltura().doubleValue()));
		dimensao.setDimensaoLargura(String.format("%.2f", postal.getLargura().doubleValue()));
		dimensao.setDimensaoComprimento(String.format("%.2f", postal.getComprimento().doubleValue()));
		dimensao.setDimensaoDiametro("0,00");
		
		return dimensao;
	}
	
	public static br.com.belrelia.jt.api.model.ObjetoPostal fromObjetoPostalToObjetoJt(ObjetoPostal postal, Postagem postagem) {
		br.com.belrelia.jt.api.model.ObjetoPostal objetoPostal = new br.com.belrelia.jt.api.model.ObjetoPostal();
		objetoPostal.setNumeroEtiqueta(Util.coalesce(postal.getCodigoRastreio(),""));
		objetoPostal.setCodigoServicoPostagem(Util.coalesce(postal.getCodigoServico(),""));
		objetoPostal.setCubagem("0,00");
		// Peso uses the toString of whatever getPeso returns, not "%.2f", so its decimal count is
		// not fixed; the value must be non-null.
		objetoPostal.setPeso(postal.getPeso().toString());
		
		objetoPostal.setDestinatario(fromObjetoPostalToDestinatario(postal));
		objetoPostal.setNacional(fromObjetoPostalToNacional(postal));
		objetoPostal.setDimensaoObjeto(fromObjetoPostalToDimensao(postal));
		
		// The posting date and status are fixed for every mapped object: an empty string and "0".
		objetoPostal.setDataPostagemSara("");
		objetoPostal.setStatusProcessamento("0");
		objetoPostal.setNumeroComprovantePostagem(Util.coalesce(postal.getComprovantePostagem(), ""));
		objetoPostal.setValorCobrado(String.format("%.2f", postal.getValorCobrado().doubleValue()));
		
		return objetoPostal;
	}

	/** Método para testar */
	public static void main(String[] args) {
		// Formats 13.87 the same way the mapper formats amounts, so the output shows the separator
		// of the current default locale.
		System.out.println(String.format("%.2f", 13.87));
	}
}
