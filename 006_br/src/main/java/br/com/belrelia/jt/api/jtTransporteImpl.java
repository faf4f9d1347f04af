/*
 * Sends each parcel of a shipment to the J&T carrier API as a signed JSON order, then stores the
 * returned tracking code and a Base64 PDF label on that parcel. The flow in enviarPostagem is to
 * build a sender block once, build receiver, translate and item blocks per parcel, compute
 * MD5-based digest and signature, call jtService.CreateOrder and, on success, render the label
 * through etiquetaDespacho. The configuracao held by the instance supplies credentials, URL and
 * the authorization code used in both hashes. The helpers strLeft, calculaMd5, calculaMd5Base64
 * and formataData normalise text, hash and format values for the request.
 */
package br.com.belrelia.jt.api;

import br.com.belrelia.jt.api.model.ImprimeRalatorioEtiqueta;
import br.com.belrelia.jt.model.request.pedido.Item;
import br.com.belrelia.jt.model.request.pedido.Order;
import br.com.belrelia.jt.model.request.pedido.Receiver;
import br.com.belrelia.jt.model.request.pedido.Sender;
import br.com.belrelia.jt.model.request.pedido.Translate;
import br.com.belrelia.jt.model.response.pedido.OrderResp;
import br.com.belrelia.jt.model.response.pedido.OrderResponse;
import br.com.belrelia.jt.service.Mapper;
import br.com.belrelia.jt.service.jtService;
import br.com.belrelia.transporte.api.interfaces.ITransporte;
import br.com.belrelia.transporte.api.interfaces.TransporteException;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ConsultaEtiqueta;
import br.com.belrelia.transporte.api.model.DetalheRastreio;
import br.com.belrelia.transporte.api.model.ItemPostal;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;
import br.com.belrelia.transporte.api.model.TransacaoApi;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class jtTransporteImpl implements ITransporte {

	/**
	 * Per-class log4j logger.
	 */
	private Logger logger = LogManager.getLogger(getClass());
	/**
	 * Holds configuracao.getCodigoAutorizadorPostagem(), the same value that enviarPostagem reads
	 * directly from configuracao when hashing.
	 */
	protected String token;
	protected String contrato;
	protected Configuracao configuracao;

	/**
	 * A null configuracao fails here with a NullPointerException, since its getters are called
	 * before anything is stored.
	 */
	public jtTransporteImpl(Configuracao configuracao) {
		this.token = configuracao.getCodigoAutorizadorPostagem();
		this.contrato = configuracao.getContrato();
		this.configuracao = configuracao;
	}

	@Override
	public Collection<String> getCodigoRastreio(ConsultaEtiqueta consultaEtiqueta) throws TransporteException {
		return new ArrayList<>();
	}

	/**
	 * Returning false tells callers that this carrier does not hand out tracking codes up front;
	 * enviarPostagem instead takes them from the billCode of each order response.
	 */
	@Override
	public boolean isGeraCodigoRastreio() {
		return false;
	}

	@Override
	public Postagem enviarPostagem(Postagem postagem, String diretorioEtiqueta) throws TransporteException {
		try {

			Order order = new Order();
			Sender sender = new Sender();
			// The full sender address joins seven parts with single spaces; a null part becomes
			// the text "null" through string concatenation, and the result is cut to 300
			// characters for setAddress.
			String endereco = postagem.getRemetente().getEndereco().getLogradouro() + " "
					+ postagem.getRemetente().getEndereco().getNumero() + " "
					+ postagem.getRemetente().getEndereco().getComplemento() + " "
					+ postagem.getRemetente().getEndereco().getBairro() + " "
					+ postagem.getRemetente().getEndereco().getCidade() + " "
					+ postagem.getRemetente().getEndereco().getUf() + " "
					+ postagem.getRemetente().getEndereco().getCep();

			String telefoneRemetente = "";
			// Only parentheses and hyphens are removed, so "(11) 9999-0000" becomes "11 99990000"
			// (the space stays), and its first two characters, "11", become the area code; a
			// missing phone gives "NO NUMBER" and area code "NO".
			if (postagem.getRemetente().getTelefone() != null) {
				telefoneRemetente = postagem.getRemetente().getTelefone().replace("(", "").replace(")", "").replace("-",
						"");
			} else {
				telefoneRemetente = "NO NUMBER";
			}

			// The same name goes to two fields with different limits, 32 and 100 characters, and
			// CEP and CNPJ keep digits only via "\\D" removal; a null CEP or CNPJ throws before
			// strLeft could guard it.
			sender.setName(strLeft(postagem.getRemetente().getNome(), 32));
			sender.setCompany(strLeft(postagem.getRemetente().getNome(), 100));
			sender.setPostCode(postagem.getRemetente().getEndereco().getCep().replaceAll("\\D", ""));
			sender.setMailBox(strLeft(postagem.getRemetente().getEmail(), 150));
			sender.setTaxNumber(postagem.getRemetente().getCnpj().replaceAll("\\D", ""));
			sender.setPhone(telefoneRemetente);
			sender.setProv(strLeft(postagem.getRemetente().getEndereco().getUf(), 30));
			sender.setCity(strLeft(postagem.getRemetente().getEndereco().getCidade(), 100));
			sender.setArea(strLeft(postagem.getRemetente().getEndereco().getBairro(), 100));
			sender.setStreet(strLeft(postagem.getRemetente().getEndereco().getLogradouro(), 100));
			sender.setStreetNumber(strLeft(postagem.getRemetente().getEndereco().getNumero(), 32));
			sender.setAddress(strLeft(endereco, 300));
			sender.setAreaCode(strLeft(telefoneRemetente, 2));
			sender.setIeNumber(postagem.getRemetente().getIe());

			order.setSender(sender);

			// Each parcel becomes its own request sharing the sender block; if any parcel fails,
			// the exception ends the loop, and parcels handled before it keep the codes and labels
			// already set on them.
			for (ObjetoPostal postal : postagem.getObjetoPostals()) {

				String endereco_destino = postal.getDestinatario().getEndereco().getLogradouro() + " "
						+ postal.getDestinatario().getEndereco().getNumero() + " "
						+ postal.getDestinatario().getEndereco().getComplemento() + " "
						+ postal.getDestinatario().getEndereco().getBairro() + " "
						+ postal.getDestinatario().getEndereco().getCidade() + " "
						+ postal.getDestinatario().getEndereco().getUf() + " "
						+ postal.getDestinatario().getEndereco().getCep();

				String telefoneDestinatario = "";
				if (postal.getDestinatario().getTelefone() != null) {
					telefoneDestinatario = postal.getDestinatario().getTelefone().replace("(", "").replace(")", "")
							.replace("-", "");
				} else {
					telefoneDestinatario = "NO NUMBER";
				}

				Receiver receiver = new Receiver();

				receiver.setName(strLeft(postal.getDestinatario().getNome(), 32));
				receiver.setCompany(strLeft(postal.getDestinatario().getNome(), 100));
				receiver.setPostCode(postal.getDestinatario().getEndereco().getCep().replaceAll("\\D", ""));
				receiver.setMailBox(strLeft(postal.getDestinatario().getEmail(), 150));
				receiver.setTaxNumber(postal.getDestinatario().getCpfCnpj().replaceAll("\\D", ""));
				receiver.setMobile(postal.getDestinatario().getTelefone());
				receiver.setPhone(telefoneDestinatario);
				receiver.setProv(strLeft(postal.getDestinatario().getEndereco().getUf(), 32));
				receiver.setCity(strLeft(postal.getDestinatario().getEndereco().getCidade(), 32));
				receiver.setArea(strLeft(postal.getDestinatario().getEndereco().getBairro(), 32));
				receiver.setStreet(strLeft(postal.getDestinatario().getEndereco().getLogradouro(), 100));
				receiver.setStreetNumber(strLeft(postal.getDestinatario().getEndereco().getNumero(), 32));
				receiver.setAddress(strLeft(endereco_destino, 300));
				receiver.setAreaCode(strLeft(postagem.getRemetente().getTelefone(), 2));

				// The translate block repeats the sender data from the shipment, cut to the same
				// limits as the sender block.
				Translate translate = new Translate();

				translate.setName(strLeft(postagem.getRemetente().getNome(), 32));
				translate.setCompany(strLeft(postagem.getRemetente().getNome(), 100));
				translate.setPostCode(postagem.getRemetente().getEndereco().getCep().replaceAll("\\D", ""));
				translate.setMailBox(strLeft(postagem.getRemetente().getEmail(), 150));
				translate.setTaxNumber(postagem.getRemetente().getCnpj().replaceAll("\\D", ""));
				translate.setPhone(telefoneDestinatario);
				translate.setProv(strLeft(postagem.getRemetente().getEndereco().getUf(), 30));
				translate.setCity(strLeft(postagem.getRemetente().getEndereco().getCidade(), 100));
				translate.setArea(strLeft(postagem.getRemetente().getEndereco().getBairro(), 100));
				translate.setStreet(strLeft(postagem.getRemetente().getEndereco().getLogradouro(), 100));
				translate.setStreetNumber(strLeft(postagem.getRemetente().getEndereco().getNumero(), 32));
				translate.setAddress(strLeft(endereco, 300));
				translate.setAreaCode(strLeft(telefoneDestinatario, 2));
				translate.setIeNumber(postagem.getRemetente().getIe());

				// Items are copied only when the parcel lists some; description is cut to 100
				// characters for desc and 30 for itemName, and a null getNumber() throws here.
				if (!postal.getItens().isEmpty()) {

					List<Item> items = new ArrayList<>();

					for (ItemPostal itemPostal : postal.getItens()) {
						Item item = new Item();

						item.setDesc(strLeft(itemPostal.getDescricao(), 100));
						item.setItemName(strLeft(itemPostal.getDescricao(), 30));
						item.setItemNcm(itemPostal.getNcm());
						item.setItemType(itemPostal.getTipo());
						item.setNumber(itemPostal.getNumber().toString());

						items.add(item);
					}
					order.setItems(items);
				}

				order.setReceiver(receiver);
				order.setTranslate(translate);

				// The digest depends only on configuracao, so it comes out the same for every
				// parcel: the password plus a fixed suffix is hashed to hex and upper-cased, then
				// identifier, that hash and the authorization code are hashed again into Base64.
				String senhaMd5 = calculaMd5(configuracao.getSenha() + "jadada236t2").toUpperCase();
				String digest = calculaMd5Base64(
						configuracao.getIdentificador() + senhaMd5 + configuracao.getCodigoAutorizadorPostagem());
				order.setCustomerCode(configuracao.getIdentificador());
				order.setDigest(digest);
				order.setTxlogisticId(postal.getCodigoPedido().toString());
				// Fixed service codes sent with every order; weight is truncated to an int, so a
				// weight of 1.9 is sent as 1.
				order.setExpressType("EZ");
				order.setOrderType(2);
				order.setServiceType("02");
				order.setDeliveryType("03");
				order.setPayType("PP_PM");
				order.setGoodsType("bm000006");
				order.setWeight(postal.getPeso().intValue());
				order.setTotalQuantity(1);
				order.setInvoiceNumber(postal.getNumeroNotaFiscal().toString());
				order.setInvoiceSerialNumber(postal.getSerieNotaFiscal());
				order.setInvoiceMoney(postal.getValorNotaFiscal().toString());
				order.setTaxCode(postal.getCodigoPedido().toString());
				order.setInvoiceAccessKey(postal.getChaveNotaFiscal());
				order.setInvoiceIssueDate(formataData(postal.getDataEmissaonota()));

				// NON_NULL leaves unset fields out of the JSON, and the signature is computed over
				// this exact string plus the authorization code, so the same json must be the body
				// sent to CreateOrder.
				ObjectMapper mapper = new ObjectMapper();
				mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

				String json = mapper.writeValueAsString(order);
				String signature = calculaMd5Base64(json + configuracao.getCodigoAutorizadorPostagem());

				OrderResponse response = jtService.CreateOrder(configuracao.getUsuario(), json, signature,
						configuracao.getUrl());

				// The success test ignores case; only the first entry of the returned order list
				// is read, and its txlogisticId must parse as a Long.
				if (response.getMsg().equalsIgnoreCase("success")) {
					postal.setIdPostagemItem(
							Long.valueOf(response.getData().getOrderList().get(0).getTxlogisticId()));
					postal.setCodigoRastreio(response.getData().getOrderList().get(0).getBillCode());
					postal.setEtiquetaBase64(etiquetaDespacho(postal, postagem));

				} else {

					// This exception, carrying the carrier message and the request JSON, is caught
					// below and wrapped again, so callers see the generic message with it as the
					// cause.
					throw new TransporteException(response.getMsg() + ";" + json);
				}

			}

			return postagem;

		} catch (Exception e) {
			throw new TransporteException("Erro ao incluir pedido para a transportadora jt. ", e);
		}
	}

	/**
	 * Null-safe truncation: null yields "", and strLeft("Rua das Flores", 3) yields "Rua"; shorter
	 * strings are returned unchanged.
	 */
	private String strLeft(String valor, int tamanho) {
		if (valor == null) {
			valor = "";
		}
		if (valor.length() > tamanho)
			return valor.substring(0, tamanho);
		else
			return valor;
	}

	/**
	 * MD5 of the UTF-8 bytes, Base64-encoded: the 16-byte digest always becomes a 24-character
	 * string ending in "==". Returns null if the MD5 algorithm is unavailable.
	 */
	public String calculaMd5Base64(String texto) throws UnsupportedEncodingException {

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] hash = md.digest(texto.getBytes("UTF-8"));

			// converting byte array to Base64
			String base64Hash = Base64.getEncoder().encodeToString(hash);
			return base64Hash;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Encodes with the platform default charset, unlike the hashing helpers, which use UTF-8.
	 */
	public String calculaBase64(String text) {

		String base64Hash = Base64.getEncoder().encodeToString(text.getBytes());
		return base64Hash;
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes, two digits per byte, 32 characters in all; "%02x"
	 * keeps the leading zero for bytes below 0x10. Returns null if MD5 is unavailable.
	 */
	public String calculaMd5(String texto) throws UnsupportedEncodingException {

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] hash = md.digest(texto.getBytes("UTF-8"));

			// converting byte array to Hexadecimal
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Formats as "yyyy-MM-dd HH:mm:ss" in the Brazil/East zone whatever the server zone is; a null
	 * date is replaced by the current time.
	 */
	private String formataData(Date data) {

		if (data == null) {
			data = new Date();
		}
		TimeZone tz = TimeZone.getTimeZone("Brazil/East");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(tz);

		return sdf.format(data);
	}

	/**
	 * Adds numeroDias calendar days, so negative values move back; a null base date means now, and
	 * a null numeroDias throws on unboxing.
	 */
	private Date adicionarData(Date data, Integer numeroDias) {
		if (data == null) {
			data = new Date();
		}

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(data);
		calendar.add(Calendar.DATE, numeroDias);

		return calendar.getTime();
	}

	/**
	 * Builds a one-bean data source, so the report fills a single label, and compiles
	 * relatorio/jt.jrxml from the classpath on every call before filling and exporting it to PDF.
	 */
	private String etiquetaDespacho(ObjetoPostal postal, Postagem postagem) throws JRException, IOException {

		ImprimeRalatorioEtiqueta etq = new ImprimeRalatorioEtiqueta();
		Map<String, Object> parametros = new HashMap<>();

		etq.setPostal(Mapper.fromObjetoPostalToObjetoJt(postal, postagem));
		etq.setRemetente(Mapper.fromPostagemToRemetente(postagem, configuracao));

		etq.setIdentificadorAgrupamento("2");

		// The logo parameter is set only when the sender has logo bytes; ImageIO.read returns null
		// for bytes it cannot decode.
		if (postagem.getRemetente().getLogo() != null) {
			parametros.put("pathLogaCliente", ImageIO.read(new ByteArrayInputStream(postagem.getRemetente().getLogo())));
		}

		List<ImprimeRalatorioEtiqueta> beanCollection = new ArrayList<>();
		beanCollection.add(etq);
		JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(beanCollection);
		JasperReport report = JasperCompileManager
				.compileReport(JRXmlLoader.load(getClass().getClassLoader().getResourceAsStream("relatorio/jt.jrxml")));
		JasperPrint pdf = JasperFillManager.fillReport(report, parametros, jrds);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		JasperExportManager.exportReportToPdfStream(pdf, baos);
		// The success transaction is recorded only after the PDF has been exported, so a rendering
		// failure leaves it unset and the exception goes up to enviarPostagem.
		postal.setTransacaoApi(new TransacaoApi());
		postal.getTransacaoApi().setSuccess(true);
		postal.getTransacaoApi().setMessage("Enviado com sucesso");
		return Base64.getEncoder().encodeToString(baos.toByteArray());
	}

	/**
	 * Reports success for every call without contacting the carrier.
	 */
	@Override
	public boolean cancelarEntrega(String identificadorPostagem, Long idItemPostagem, String parametro, String parametro2)
			throws TransporteException {
		return true;
	}

	/**
	 * Tracking details are not queried; callers always get an empty list.
	 */
	@Override
	public Collection<DetalheRastreio> rastreio(String objetoPostal) throws TransporteException {
		return new ArrayList<DetalheRastreio>();
	}

	/**
	 * Every call throws, so callers must handle TransporteException here.
	 */
	@Override
	public Postagem consultarPostagem(Long idPostagem) throws TransporteException {
		throw new TransporteException("Método não implementado!");
	}
}
