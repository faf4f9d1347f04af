/*
 * Sends requests to a SOAP concentrator service and prints what comes back. main obtains the SOAP
 * 1.2 port, adds LogHandler to its handler chain and fills one Autenticacao. It then runs the
 * "0820" request, followed by a consultation with TipoTransacao "4". Each "0100" builder follows
 * the same pattern with different card and product data. Each request method builds a JAXB request
 * object, marshals it to an XML string, and passes that string plus the shared Autenticacao to
 * port.execute. It then unmarshals the first content node of the result into the matching response
 * type. No state is kept in fields; port and autenticacao are passed from call to call.
 */
package br.linx.pbm.calmevo;

import br.calmevo.envio.consulta.EnvioConsulta;
import br.calmevo.envio.consulta.EnvioConsulta.InformacaoConsultaReceita;
import br.calmevo.envio.consulta.EnvioConsulta.InformacaoConsultaReceita.InformacaoConsulta;
import br.calmevo.envio.consulta.EnvioConsulta.InformacaoConsultaReceita.InformacaoConsulta.InformacaoReceitaNaoCadastrada;
import br.calmevo.envio.consulta.EnvioConsulta.InformacoesMedicamentos;
import br.calmevo.envio.consulta.EnvioConsulta.InformacoesMedicamentos.Medicamento;
import br.calmevo.envio.inicializacao.EnvioInicializacao;
import br.calmevo.envio.inicializacao.EnvioInicializacaoObjectFactory;
import br.calmevo.retorno.consulta.RetornoConsulta;
import br.calmevo.retorno.inicializacao.RetornoInicializacao;
import br.calmevo.service.Autenticacao;
import br.calmevo.service.ExecuteResponse.ExecuteResult;
import br.calmevo.service.ObjectFactory;
import br.calmevo.service.WsConcentrador;
import br.calmevo.service.WsConcentradorSoap;
import br.linx.pbm.calmevo.handlers.LogHandler;

import java.io.StringWriter;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.Handler;

import org.w3c.dom.Node;

public class NewMain {

	public static void main(String[] args) throws JAXBException {
		// getWsConcentradorSoap12 selects the SOAP 1.2 port, and every request below goes through
		// this one port object.
		WsConcentradorSoap port = new WsConcentrador().getWsConcentradorSoap12();
		
		// Instale ou desinstale o handler de log
		BindingProvider bp = (BindingProvider) port;
		// In JAX-WS, getHandlerChain returns a copy of the chain, so the edited list has to be
		// handed back through setHandlerChain; without that step LogHandler would never be called.
		// This must happen before any execute call for those messages to pass through the handler.
		Binding binding = bp.getBinding();
		List<Handler> handlerList = binding.getHandlerChain();
		handlerList.add(new LogHandler());
		binding.setHandlerChain(handlerList);
		
		Autenticacao autenticacao = new ObjectFactory().createAutenticacao();
		// The login value is reused as the store CNPJ field of the "0820" request, so changing it
		// here changes both.
		autenticacao.setNmLogin("00000000000000"); // CNPJ + SUFIXO
		autenticacao.setSenha("<SENHA>"); // SOLICITAR AO CALMEVO
		autenticacao.setNmServico("WsAutorizador");
		autenticacao.setVersao("3.0");
		
		// Inicializacao
		doProcessaInicializacao(port, autenticacao);
		
		// Validacao de preautorizacao
		doProcessaConsultaPreAutorizacao(port, autenticacao);
	}
	
	/**
	 * 0820
	 * 
	 * @param port
	 * @param autenticacao
	 * @throws javax.xml.bind.JAXBException
	 */
	private static void doProcessaInicializacao(final WsConcentradorSoap port, final Autenticacao autenticacao) throws JAXBException {
		final EnvioInicializacao objectFactory = new EnvioInicializacaoObjectFactory().createCalmevo();
		// Read from the login rather than from a separate constant, so this request always carries
		// the same identifier that is used to authenticate.
		objectFactory.setCNPJLojaTerminal(autenticacao.getNmLogin());
		objectFactory.setCodigoFarmacia("8019526");
		// The pattern MMddHHmmss yields ten digits with no year; for example, 15 March at 14:05:09
		// gives "0315140509".
		objectFactory.setData(Util._MesDiaHoraMinSeg.format(new Date()));
		// Every request in this class sends the same "252521", so nothing here makes the value
		// differ from call to call.
		objectFactory.setNSUPos("252521"); // NSU Gerado pelo PDV
		objectFactory.setTransacao("0820");
		
		final StringWriter out = new StringWriter();
		// The context is bound to EnvioInicializacao only and is rebuilt on each call; the reply
		// is read through a separate context built for RetornoInicializacao.
		final JAXBContext jObjectFactory = JAXBContext.newInstance(EnvioInicializacao.class);
		final Marshaller marshaller = jObjectFactory.createMarshaller();

		marshaller.marshal(objectFactory, out);
		// The request travels as a plain string argument rather than as an XML element, and the
		// same Autenticacao object goes with it.
		ExecuteResult executeResult = port.execute(out.toString(), autenticacao);
		// Deserializa
		final JAXBContext jRetornoInicializacao = JAXBContext.newInstance(RetornoInicializacao.class);
		final Unmarshaller unmarshaller = jRetornoInicializacao.createUnmarshaller();
		// The reply's content list is read at index 0 and cast to a DOM Node. An empty list throws
		// IndexOutOfBoundsException, and a non-Node first item throws ClassCastException, before
		// anything is printed.
		RetornoInicializacao response = (RetornoInicializacao) unmarshaller.unmarshal((Node) executeResult.getContent().get(0));
		
		// Only the transacao field of the reply is printed; no other field is read.
		System.out.println("response: " + response.getTransacao());
	}
	
	/**
	 * 0100
	 * 
	 * @param port
	 * @param autenticacao
	 * @return NSU do host retornado pela consulta
	 * @throws JAXBException
	 */
	private static String doProcessaPreAutorizacao(WsConcentradorSoap port, Autenticacao autenticacao) throws JAXBException {
		final EnvioConsulta objectFactory = new EnvioConsulta();
		objectFactory.setTransacao("0100");
		objectFactory.setNumeroCartao("002870000060001014");
		objectFactory.setTipoTransacao("1");
		objectFactory.setCodigoConvenioSaude("000000000088");
		objectFactory.setNSUPos("252521"); // NSU Gerado pelo PDV
		objectFactory.setTipoConvenio("0001");
		// The pharmacy code is left-padded with eight spaces to fifteen characters, whereas the
		// consultation request pads the same code with zeros to the same width.
		objectFactory.setCodigoFarmacia("        8019526");
		
		InformacaoReceitaNaoCadastrada informacaoReceitaNaoCadastrada = new InformacaoReceitaNaoCadastrada();
		informacaoReceitaNaoCadastrada.setDataReceitaMedica("201005");
		informacaoReceitaNaoCadastrada.setIdentificadorProfissional("000030828");
		informacaoReceitaNaoCadastrada.setTipoIdentificadorProfissional("1");
		informacaoReceitaNaoCadastrada.setUFMedico("SP");
		
		// The holder objects are created top-down before the chained getters run; if either setter
		// were skipped, the next getter would return null and the chain would throw
		// NullPointerException.
		objectFactory.setInformacaoConsultaReceita(new InformacaoConsultaReceita());
		objectFactory.getInformacaoConsultaReceita().setInformacaoConsulta(new InformacaoConsulta());
		objectFactory.getInformacaoConsultaReceita().getInformacaoConsulta().setInformacaoReceitaNaoCadastrada(informacaoReceitaNaoCadastrada);
		
		// This must come before the medication is added, because that step reaches the medication
		// list through this object.
		objectFactory.setInformacoesMedicamentos(new InformacoesMedicamentos());
		
		Medicamento medicamento = new Medicamento();
		medicamento.setCodigoMedicamento("7896016804939");
		medicamento.setQuantidade("01");
		medicamento.setTipoMedicamento("61");
		medicamento.setValorMenorPreco("0002500");
		medicamento.setCodigoTabelaPreco("0000009");
		medicamento.setCodigoCategoriaProduto("00000000");
		medicamento.setValorPrecoBase("0003500");
		
		// The JAXB list getter returns the live list, so adding to it puts the item into the
		// request; exactly one medication is sent.
		objectFactory.getInformacoesMedicamentos().getMedicamento().add(medicamento);
		
		final StringWriter out = new StringWriter();
		final JAXBContext jObjectFactory = JAXBContext.newInstance(EnvioConsulta.class);
		final Marshaller marshaller = jObjectFactory.createMarshaller();

		marshaller.marshal(objectFactory, out);
		ExecuteResult executeResult = port.execute(out.toString(), autenticacao);
		// Deserializa
		final JAXBContext jRetornoInicializacao = JAXBContext.newInstance(RetornoConsulta.class);
		final Unmarshaller unmarshaller = jRetornoInicializacao.createUnmarshaller();
		RetornoConsulta response = (RetornoConsulta) unmarshaller.unmarshal((Node) executeResult.getContent().get(0));
		
		System.out.println("Cartao: 002870000060001014");
		// The response code is tested as a substring of "00|77". So "00" or "77" skip the message,
		// as does any shorter piece of that text such as "0". A null code or any other value
		// prints the text of the message node.
		if ( null == response.getCodigoResposta() || !"00|77".contains(response.getCodigoResposta()))
			System.out.println(((Node) response.getMensagem()).getTextContent());
		
		// The returned host NSU is the kind of value that the consultation request places in
		// InformacaoConsulta through setNSUHost.
		return response.getNSUHost();
	}
	
	/**
	 * Builds the same request as doProcessaPreAutorizacao, differing only in the card number and
	 * the two price values of the medication.
	 */
	private static String doProcessaPreAutorizacao2(WsConcentradorSoap port, Autenticacao autenticacao) throws JAXBException {
		final EnvioConsulta objectFactory = new EnvioConsulta();
		objectFactory.setTransacao("0100");
		objectFactory.setNumeroCartao("002870000060101019");
		objectFactory.setTipoTransacao("1");
		objectFactory.setCodigoConvenioSaude("000000000088");
		objectFactory.setNSUPos("252521"); // NSU Gerado pelo PDV
		objectFactory.setTipoConvenio("0001");
		objectFactory.setCodigoFarmacia("        8019526");
		
		InformacaoReceitaNaoCadastrada informacaoReceitaNaoCadastrada = new InformacaoReceitaNaoCadastrada();
		informacaoReceitaNaoCadastrada.setDataReceitaMedica("201005");
		informacaoReceitaNaoCadastrada.setIdentificadorProfissional("000030828");
		informacaoReceitaNaoCadastrada.setTipoIdentificadorProfissional("1");
		informacaoReceitaNaoCadastrada.setUFMedico("SP");
		
		objectFactory.setInformacaoConsultaReceita(new InformacaoConsultaReceita());
		objectFactory.getInformacaoConsultaReceita().setInformacaoConsulta(new InformacaoConsulta());
		objectFactory.getInformacaoConsultaReceita().getInformacaoConsulta().setInformacaoReceitaNaoCadastrada(informacaoReceitaNaoCadastrada);
		
		objectFactory.setInformacoesMedicamentos(new InformacoesMedicamentos());
		
		Medicamento medicamento = new Medicamento();
		medicamento.setCodigoMedicamento("7896016804939");
		medicamento.setQuantidade("01");
		medicamento.setTipoMedicamento("61");
		medicamento.setValorMenorPreco("0003899");
		medicamento.setCodigoTabelaPreco("0000009");
		medicamento.setCodigoCategoriaProduto("00000000");
		medicamento.setValorPrecoBase("0004500");
		
		objectFactory.getInformacoesMedicamentos().getMedicamento().add(medicamento);
		
		final StringWriter out = new StringWriter();
		final JAXBContext jObjectFactory = JAXBContext.newInstance(EnvioConsulta.class);
		final Marshaller marshaller = jObjectFactory.createMarshaller();

		marshaller.marshal(objectFactory, out);
		ExecuteResult executeResult = port.execute(out.toString(), autenticacao);
		// Deserializa
		final JAXBContext jRetornoInicializacao = JAXBContext.newInstance(RetornoConsulta.class);
		final Unmarshaller unmarshaller = jRetornoInicializacao.createUnmarshaller();
		RetornoConsulta response = (RetornoConsulta) unmarshaller.unmarshal((Node) executeResult.getContent().get(0));
		
		System.out.println("Cartao: 002870000060101019");
		if ( null == response.getCodigoResposta() || !"00|77".contains(response.getCodigoResposta()))
			System.out.println(((Node) response.getMensagem()).getTextContent());
		
		return response.getNSUHost();
	}
	
	/**
	 * Has the same shape as doProcessaPreAutorizacao but uses a different card, product code and
	 * lower-price value. It also sends the XML inside a CDATA wrapper.
	 */
	private static String doProcessaPreAutorizacao3(WsConcentradorSoap port, Autenticacao autenticacao) throws JAXBException {
		final EnvioConsulta objectFactory = new EnvioConsulta();
		objectFactory.setTransacao("0100");
		objectFactory.setNumeroCartao("002870000060201013");
		objectFactory.setTipoTransacao("1");
		objectFactory.setCodigoConvenioSaude("000000000088");
		objectFactory.setNSUPos("252521"); // NSU Gerado pelo PDV
		objectFactory.setTipoConvenio("0001");
		objectFactory.setCodigoFarmacia("        8019526");
		
		InformacaoReceitaNaoCadastrada informacaoReceitaNaoCadastrada = new InformacaoReceitaNaoCadastrada();
		informacaoReceitaNaoCadastrada.setDataReceitaMedica("201005");
		informacaoReceitaNaoCadastrada.setIdentificadorProfissional("000030828");
		informacaoReceitaNaoCadastrada.setTipoIdentificadorProfissional("1");
		informacaoReceitaNaoCadastrada.setUFMedico("SP");
		
		objectFactory.setInformacaoConsultaReceita(new InformacaoConsultaReceita());
		objectFactory.getInformacaoConsultaReceita().setInformacaoConsulta(new InformacaoConsulta());
		objectFactory.getInformacaoConsultaReceita().getInformacaoConsulta().setInformacaoReceitaNaoCadastrada(informacaoReceitaNaoCadastrada);
		
		objectFactory.setInformacoesMedicamentos(new InformacoesMedicamentos());
		
		Medicamento medicamento = new Medicamento();
		medicamento.setCodigoMedicamento("7895800457863");
		medicamento.setQuantidade("01");
		medicamento.setTipoMedicamento("61");
		medicamento.setValorMenorPreco("0002350");
		medicamento.setCodigoTabelaPreco("0000009");
		medicamento.setCodigoCategoriaProduto("00000000");
		medicamento.setValorPrecoBase("0003500");
		
		objectFactory.getInformacoesMedicamentos().getMedicamento().add(medicamento);
		
		final StringWriter out = new StringWriter();
		final JAXBContext jObjectFactory = JAXBContext.newInstance(EnvioConsulta.class);
		final Marshaller marshaller = jObjectFactory.createMarshaller();

		marshaller.marshal(objectFactory, out);
		// The marshalled text, including any XML declaration the marshaller writes, is enclosed in
		// CDATA markers before sending, unlike the two request methods above.
		ExecuteResult executeResult = port.execute("<![CDATA["+out.toString()+"]]>", autenticacao);
		// Deserializa
		final JAXBContext jRetornoInicializacao = JAXBContext.newInstance(RetornoConsulta.class);
		final Unmarshaller unmarshaller = jRetornoInicializacao.createUnmarshaller();
		RetornoConsulta response = (RetornoConsulta) unmarshaller.unmarshal((Node) executeResult.getContent().get(0));
		
		System.out.println("Cartao: 002870000060201013");
		if ( null == response.getCodigoResposta() || !"00|77".contains(response.getCodigoResposta()))
			System.out.println(((Node) response.getMensagem()).getTextContent());
		
		return response.getNSUHost();
	}
	
	/**
	 * 0100
	 * 
	 * @param port
	 * @param autenticacao
	 * @throws JAXBException
	 */
	private static void doProcessaConsultaPreAutorizacao(WsConcentradorSoap port, Autenticacao autenticacao) throws JAXBException {
		// Unlike the other "0100" builders, this one uses TipoTransacao "4" and sends no
		// prescription or medication data. It identifies the earlier transaction only through the
		// NSUHost set below.
		final EnvioConsulta objectFactory = new EnvioConsulta();
		objectFactory.setTransacao("0100");
		objectFactory.setTipoTransacao("4");
		// Zero-padded to fifteen characters, rather than space-padded as in the other "0100"
		// builders.
		objectFactory.setCodigoFarmacia("000000008019526");
		objectFactory.setCodigoConvenioSaude("000000000088");
		objectFactory.setNSUPos("252521");
		objectFactory.setTipoConvenio("0001");
		objectFactory.setNumeroCartao("002870000060001014");
		
		objectFactory.setInformacaoConsultaReceita(new InformacaoConsultaReceita());
		objectFactory.getInformacaoConsultaReceita().setInformacaoConsulta(new InformacaoConsulta());
		// Uses a fixed host NSU rather than one returned by a preceding pre-authorization call, so
		// this consultation runs without any earlier request in main.
		objectFactory.getInformacaoConsultaReceita().getInformacaoConsulta().setNSUHost("000012899605");
		
		final StringWriter out = new StringWriter();
		final JAXBContext jObjectFactory = JAXBContext.newInstance(EnvioConsulta.class);
		final Marshaller marshaller = jObjectFactory.createMarshaller();

		marshaller.marshal(objectFactory, out);
		// Applies the same CDATA wrapping as doProcessaPreAutorizacao3.
		ExecuteResult executeResult = port.execute("<![CDATA["+out.toString()+"]]>", autenticacao);
		// Deserializa
		final JAXBContext jRetornoInicializacao = JAXBContext.newInstance(RetornoConsulta.class);
		final Unmarshaller unmarshaller = jRetornoInicializacao.createUnmarshaller();
		RetornoConsulta response = (RetornoConsulta) unmarshaller.unmarshal((Node) executeResult.getContent().get(0));
		
		// Prints whatever RetornoConsulta.toString produces, then applies the same response-code
		// check as the other "0100" methods.
		System.out.println("response: " + response);
		if ( null == response.getCodigoResposta() || !"00|77".contains(response.getCodigoResposta()))
			System.out.println(((Node) response.getMensagem()).getTextContent());
	}
}
