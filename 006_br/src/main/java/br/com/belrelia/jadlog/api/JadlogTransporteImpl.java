/*
 * Implements the carrier contract for one shipping service: enviarPostagem turns each ObjetoPostal
 * of a Postagem into an IncluirPedidoRequest, sends it through JadlogService.incluirPedido and, on
 * success, stores the returned code and shipment id on the object and attaches a Base64 PDF label
 * built by etiquetaDespacho from a JasperReports template. cancelarEntrega and rastreio make
 * single service calls and map the responses back to the shared model. The token and contract
 * number are taken from the Configuracao at construction and used by every call. Tracking codes
 * come back from the carrier rather than being generated beforehand, so getCodigoRastreio returns
 * nothing and isGeraCodigoRastreio is false.
 */
package br.com.belrelia.jadlog.api;

import br.com.belrelia.jadlog.model.request.pedido.CancelarPedidoRequest;
import br.com.belrelia.jadlog.model.request.pedido.Des;
import br.com.belrelia.jadlog.model.request.pedido.Dfe;
import br.com.belrelia.jadlog.model.request.pedido.IncluirPedidoRequest;
import br.com.belrelia.jadlog.model.request.pedido.Rem;
import br.com.belrelia.jadlog.model.request.pedido.Volume;
import br.com.belrelia.jadlog.model.request.tracking.ConsultaReq;
import br.com.belrelia.jadlog.model.request.tracking.ConsultarTrackingRequest;
import br.com.belrelia.jadlog.model.response.pedido.CancelarPedidoResponse;
import br.com.belrelia.jadlog.model.response.pedido.IncluirPedidoResponse;
import br.com.belrelia.jadlog.model.response.tracking.ConsultaRes;
import br.com.belrelia.jadlog.model.response.tracking.ConsultarTrackingResponse;
import br.com.belrelia.jadlog.model.response.tracking.Evento;
import br.com.belrelia.jadlog.model.response.tracking.ImprimeRalatorioEtiqueta;
import br.com.belrelia.jadlog.service.JadlogService;
import br.com.belrelia.jadlog.service.Mapper;
import br.com.belrelia.transporte.api.interfaces.ITransporte;
import br.com.belrelia.transporte.api.interfaces.TransporteException;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ConsultaEtiqueta;
import br.com.belrelia.transporte.api.model.DetalheRastreio;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;
import br.com.belrelia.transporte.api.model.TransacaoApi;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class JadlogTransporteImpl implements ITransporte {
	
	private Logger logger = LogManager.getLogger(this.getClass());
	
	protected String	token;
	protected String	contrato;
	protected Configuracao configuracao;

	/**
	 * The token comes from the configuration's posting authorizer code. The contract stays a
	 * string here and is parsed with Integer.valueOf only inside enviarPostagem, so a non-numeric
	 * contract fails there, wrapped in a TransporteException.
	 */
	public JadlogTransporteImpl(Configuracao configuracao){
		this.token = configuracao.getCodigoAutorizadorPostagem();
		this.contrato = configuracao.getContrato();
		this.configuracao = configuracao;
	}
	
	@Override
	public Collection<String> getCodigoRastreio(ConsultaEtiqueta consultaEtiqueta) throws TransporteException {
		return new ArrayList<String>();
	}

	@Override
	public boolean isGeraCodigoRastreio() {
		return false;
	}

	@Override
	public Postagem enviarPostagem(Postagem postagem, String url) throws TransporteException {
		IncluirPedidoResponse response;
		
		try {
			IncluirPedidoRequest request = new IncluirPedidoRequest();

			Rem remetente = new Rem();
			remetente.setNome(postagem.getRemetente().getNome());
			// Strips every non-digit, so "12.345.678/0001-90" becomes "12345678000190"; the same
			// is done for the CEP and for the recipient's document.
			remetente.setCnpjCpf(postagem.getRemetente().getCnpj().replaceAll("\\D", ""));
			remetente.setIe(postagem.getRemetente().getIe());
			remetente.setEmail(postagem.getRemetente().getEmail());
			remetente.setFone(postagem.getRemetente().getTelefone());
			remetente.setEndereco(postagem.getRemetente().getEndereco().getLogradouro());
			remetente.setNumero(postagem.getRemetente().getEndereco().getNumero());
			remetente.setCompl(postagem.getRemetente().getEndereco().getComplemento());
			remetente.setBairro(postagem.getRemetente().getEndereco().getBairro());
			remetente.setCep(postagem.getRemetente().getEndereco().getCep().replaceAll("\\D", ""));
			remetente.setCidade(postagem.getRemetente().getEndereco().getCidade());
			remetente.setUf(postagem.getRemetente().getEndereco().getUf());
			
			request.setRem(remetente);
			request.setTipoFrete(0);
			request.setServico(0);
			request.setTpColeta("K");
			// Integer.valueOf throws NumberFormatException if the configured contract is not
			// numeric.
			request.setNrContrato(Integer.valueOf(contrato));
			
			for(ObjetoPostal objetoPostal : postagem.getObjetoPostals()) {
				Des destinatario = new Des();
				destinatario.setCnpjCpf(objetoPostal.getDestinatario().getCpfCnpj().replaceAll("\\D", ""));
				destinatario.setNome(objetoPostal.getDestinatario().getNome());
				destinatario.setFone(objetoPostal.getDestinatario().getTelefone());
				destinatario.setEmail(objetoPostal.getDestinatario().getEmail());
				destinatario.setEndereco(objetoPostal.getDestinatario().getEndereco().getLogradouro());
				destinatario.setNumero(objetoPostal.getDestinatario().getEndereco().getNumero());
				// The complement is cut to its first 40 characters; strLeft needs a non-null
				// string.
				destinatario.setCompl(strLeft(objetoPostal.getDestinatario().getEndereco().getComplemento(), 40));
				destinatario.setBairro(objetoPostal.getDestinatario().getEndereco().getBairro());
				destinatario.setCidade(objetoPostal.getDestinatario().getEndereco().getCidade());
				destinatario.setUf(objetoPostal.getDestinatario().getEndereco().getUf());
				destinatario.setCep(objetoPostal.getDestinatario().getEndereco().getCep().replaceAll("\\D", ""));

				Volume volume = new Volume();
				// intValue drops the fractional part, so a height of 10.7 is sent as 10.
				volume.setAltura(objetoPostal.getAltura().intValue());
				volume.setComprimento(objetoPostal.getComprimento().intValue());
				volume.setLargura(objetoPostal.getLargura().intValue());
				volume.setPeso(objetoPostal.getPeso().doubleValue());
				ArrayList<Volume> volumes = new ArrayList<>();
				volumes.add(volume);

				Dfe notaFiscal = new Dfe();
				notaFiscal.setDanfeCte(objetoPostal.getChaveNotaFiscal());
				notaFiscal.setNrDoc(String.valueOf(objetoPostal.getNumeroNotaFiscal()));
				notaFiscal.setSerie(objetoPostal.getSerieNotaFiscal());
				notaFiscal.setValor(objetoPostal.getValorNotaFiscal().doubleValue());
				notaFiscal.setCfop("0000");
				notaFiscal.setTpDocumento(2);				
				ArrayList<Dfe> notasFiscais = new ArrayList<>();
				notasFiscais.add(notaFiscal);

				ArrayList<String> pedidos = new ArrayList<>();
				request.setConteudo("Medicamentos e/ou perfumaria");
				pedidos.add(String.valueOf(objetoPostal.getCodigoPedido())); //Numero do pedido

				// Both totals come from this object alone, because each request carries exactly
				// one invoice and one volume.
				request.setTotValor(objetoPostal.getValorNotaFiscal().doubleValue()); // Valor total de todas as Notas Fiscais
				request.setTotPeso(objetoPostal.getPeso().doubleValue()); //Peso total do pedido
				request.setPedido(pedidos);
				
				// A numeric service code is used as is ("04" gives 4); any code Integer.valueOf
				// cannot parse, such as letters, falls back to modalidade 3.
				try{
					request.setModalidade(Integer.valueOf(objetoPostal.getCodigoServico()));
				}catch(NumberFormatException nfe){
					request.setModalidade(3);
				}
				
				request.setDfe(notasFiscais);
				request.setVolume(volumes);
				request.setDes(destinatario);

				// The JSON string is built here only so that it can be appended to the error
				// message when the carrier rejects the request.
				ObjectMapper mapper = new ObjectMapper();
				mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
				
				String requisicao = mapper.writeValueAsString(request);
				
				response = JadlogService.incluirPedido(token, request);
				// Failure is detected by this substring in the status text, not by the presence of
				// an error object; any other status is taken as success.
				if (!response.getStatus().contains("Erro ao inserir solicitacao")) {
					// Long.valueOf fails on a non-numeric code, which the outer catch turns into a
					// TransporteException.
					objetoPostal.setIdPostagemItem(Long.valueOf(response.getCodigo()));
					objetoPostal.setCodigoRastreio(response.getShipmentId());
					objetoPostal.setEtiquetaBase64(etiquetaDespacho(objetoPostal, postagem));			
				} else {
					throw new TransporteException(response.getErro().getDescricao() + ";" + requisicao);
				}
			}
		} catch (Exception e) {
			throw new TransporteException("Erro ao incluir pedido para a transportadora JadLog. ", e);
		}

		return postagem;
	}

	/**
	 * Returns at most the first l characters of s; a shorter or equal string is returned
	 * unchanged.
	 */
	private String strLeft(String s, int l){
		if(s.length() > l)
			return s.substring(0, l);
		else
			return s;
	}
	
	/**
	 * The JRXML template is loaded from the classpath and compiled on every call, filled with a
	 * one-row bean data source, exported to a temporary PDF file, and then read back as bytes for
	 * Base64 encoding. It also marks the object's TransacaoApi as successful, so it must run only
	 * after the carrier has accepted the order.
	 */
	private String etiquetaDespacho(ObjetoPostal objetoPostal, Postagem postagem) throws JRException, IOException{
		ImprimeRalatorioEtiqueta imprimeRalatorioEtiqueta = new ImprimeRalatorioEtiqueta();
		Map<String, Object> parametros = new HashMap<String, Object>();

		imprimeRalatorioEtiqueta.setPostal(Mapper.fromObjetoPostalToObjetoJadlog(objetoPostal, postagem));
		imprimeRalatorioEtiqueta.setRemetente(Mapper.fromPostagemToRemetente(postagem, configuracao));
		imprimeRalatorioEtiqueta.setIdentificadorAgrupamento("2");

		// The logo parameter is set only when logo bytes exist. It is decoded into an image, and
		// the report receives no logo parameter otherwise.
		if (postagem.getRemetente().getLogo() != null) {
			parametros.put("pathLogaCliente", ImageIO.read(new ByteArrayInputStream(postagem.getRemetente().getLogo())));
		}
		
		List<ImprimeRalatorioEtiqueta> imprimeRelatorios = new ArrayList<>();
		imprimeRelatorios.add(imprimeRalatorioEtiqueta);
        JRDataSource fonteDados = 
                new JRBeanCollectionDataSource(imprimeRelatorios);
        
		JasperReport report = JasperCompileManager.compileReport(JRXmlLoader.load(this.getClass().getClassLoader()
				.getResourceAsStream("relatorio/Jadlog.jrxml")));
                
        JasperPrint print = JasperFillManager.fillReport(report, parametros, fonteDados);
        
        File temp = File.createTempFile("output.", ".pdf");
        
		JasperExportManager.exportReportToPdfStream(print, new FileOutputStream(temp)); 
       
		byte[] bytes = Files.readAllBytes(Paths.get(temp.getPath()));
		
		objetoPostal.setTransacaoApi(new TransacaoApi());
		objetoPostal.getTransacaoApi().setSuccess(true);
		objetoPostal.getTransacaoApi().setMessage("Enviado com sucesso");
		
		return new Base64().encodeAsString(bytes);
	}

	/**
	 * The cancel request is built only from codCancelamento, converted to a string. It returns
	 * false, after logging the error description and detail, when the response has an error
	 * object. Otherwise it logs the status and returns true. Exceptions from the call are wrapped
	 * in a TransporteException.
	 */
	@Override
	public boolean cancelarEntrega(String numeroPedido, Long codCancelamento, String descricaoTipoCancelamento,
			String descricaoCancelamento) throws TransporteException {

		CancelarPedidoRequest body = new CancelarPedidoRequest();
		try {
			body.setCodigo(String.valueOf(codCancelamento));
			CancelarPedidoResponse result = JadlogService.cancelarPedido(token, body);
			
			if (result.getErro() != null) {
				logger.info(result.getErro().getDescricao() + ", " + result.getErro().getDetalhe());
				return false;
			} else {
				logger.info(result.getStatus());
				return true;
			}
		} catch (Exception e) {
			throw new TransporteException("Ocorreu um erro ao tentar cancelar um pedido!", e);
		}
	
	}

	@Override
	public Collection<DetalheRastreio> rastreio(String codigoRastreio) throws TransporteException {
		Collection<DetalheRastreio> detalhes = new ArrayList<>();
		try {
			ConsultarTrackingRequest entrada = new ConsultarTrackingRequest();
			ConsultaReq consulta = new ConsultaReq();
			consulta.setCte(codigoRastreio);
			
			ArrayList<ConsultaReq> consultas = new ArrayList<>();
			consultas.add(consulta);
			
 			entrada.setConsulta(consultas);
 			
 			ConsultarTrackingResponse result = JadlogService.consultarTracking(token, entrada);
 			
 			if (result.getConsulta().size() > 0) {
 				ConsultaRes consultaRes = result.getConsulta().get(0);
 				
 				if (consultaRes.getErro() != null) {
 					DetalheRastreio detalhe = new DetalheRastreio();
 					detalhe.setCodigoRastreio(consultaRes.getCte());
 	 				detalhe.setDescricao(consultaRes.getErro().getDescricao());
 	 				detalhes.add(detalhe);
 				} else {
 					for (Evento evento : consultaRes.getTracking().getEventos()) {
 	 	 				DetalheRastreio detalhe = new DetalheRastreio();
 	 	 				detalhe.setCodigoRastreio(consultaRes.getTracking().getCodigo());
 	 	 				detalhe.setDatahora(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(evento.getData()));
 	 	 				detalhe.setDescricao(evento.getStatus());
 	 	 				detalhe.setLocal(evento.getUnidade());
 	 	 				
 	 	 				detalhes.add(detalhe);
 	 	 			}
 				}
 			}
		} catch (Exception e) {
			throw new TransporteException("Ocorreu um erro ao tentar obter rastreio através de um código de rastreio!", e);
		}
		
		return detalhes;
	}

	@Override
	public Postagem consultarPostagem(Long idPostagem) throws TransporteException {
		throw new TransporteException("Método não implementado!");
	}
}
