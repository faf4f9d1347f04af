/*
 * Connects the TransporteAbstract contract to the SIGEP postal web services. It reserves ranges of
 * tracking codes, adds check digits, renders a PDF label for each shipped object, blocks objects,
 * reads back posting lists and fetches tracking events. The constructor chooses the production or
 * homologation endpoint and builds two SOAP clients. Every operation reuses those clients together
 * with the inherited configuracao, whose user, password and contract data go with each remote
 * call. Service codes are resolved through getServico, which fetches the remote service list on
 * every call. XML read back from the service is unescaped and then deserialized by an XStream
 * instance restricted by configurarPermissoes.
 */
package br.com.belrelia.integracao.sigep;

import br.com.correios.bsb.sigep.master.bean.cliente.Acao;
import br.com.correios.bsb.sigep.master.bean.cliente.AtendeCliente;
import br.com.correios.bsb.sigep.master.bean.cliente.AtendeClienteServiceSoapBindingStub;
import br.com.correios.bsb.sigep.master.bean.cliente.ServicoERP;
import br.com.correios.bsb.sigep.master.bean.cliente.TipoBloqueio;
import br.com.correios.webservice.resource.RastroLocator;
import br.com.correios.webservice.resource.Service;
import br.com.correios.webservice.resource.Sroxml;
import br.com.belrelia.integracao.sigep.model.CorreiosLogXml;
import br.com.belrelia.integracao.sigep.model.ImprimeRalatorioEtiqueta;
import br.com.belrelia.integracao.sigep.service.Mapper;
import br.com.belrelia.integracao.sigep.util.Util;
import br.com.belrelia.transporte.api.TransporteAbstract;
import br.com.belrelia.transporte.api.interfaces.TransporteException;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ConsultaEtiqueta;
import br.com.belrelia.transporte.api.model.DetalheRastreio;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;
import br.com.belrelia.transporte.api.model.TransacaoApi;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.axis.AxisFault;
import org.apache.commons.codec.binary.Base64;

/**
 * TransporteAbstract implementarion with SIGEP webservice
 */
public class SigepTransporteImpl extends TransporteAbstract {

    /**
     * Tracking client, used only by rastreio.
     */
    private final Service serviceRastreio;
    /**
     * Client for the service, label, blocking and posting-list operations; it points at whichever
     * endpoint the constructor chose.
     */
    private final AtendeCliente atendeCliente;

    public SigepTransporteImpl(Configuracao configuracao) throws Exception {
        super(configuracao);

        try {
            // The tracking client is built the same way in both modes; only the service client's
            // endpoint depends on isProducao.
            serviceRastreio = new RastroLocator().getServicePort();

            // The system property correios.sigep.url overrides the endpoint in either mode; the
            // literal URL is only its default.
            if (configuracao.isProducao()) {
                atendeCliente = new AtendeClienteServiceSoapBindingStub(new URL(System.getProperty("correios.sigep.url", "https://apps.correios.com.br/SigepMasterJPA/AtendeClienteService/AtendeCliente?wsdl")), null);
            } else {
                // Outside production, these setters overwrite fields of the Configuracao object
                // the caller passed in, so the caller sees the changed values afterwards.
                configuracao
                        .setIdentificador("SIGEP_IDENTIFICADOR")
                        .setCartaoPostagem("SIGEP_CARTAO_POSTAGEM")
                        .setContrato("SIGEP_CONTRATO")
                        .setCodigoAdministrativo("SIGEP_CODIGO_ADMINISTRATIVO")
                        .setUsuario("SIGEP_USUARIO")
                        .setSenha("SIGEP_SENHA");
                atendeCliente = new AtendeClienteServiceSoapBindingStub(new URL(System.getProperty("correios.sigep.url", "https://apphom.correios.com.br/SigepMasterJPA/AtendeClienteService/AtendeCliente?wsdl")), null);
            }

        } catch (AxisFault e) {
            // Only an AxisFault is converted here; its fault string becomes the message of a plain
            // Exception.
            throw new Exception(e.getFaultString());
        }
    }

    @Override
    public Collection<String> getCodigoRastreio(ConsultaEtiqueta consultaEtiqueta) throws TransporteException {
        try {
            Collection<String> codigosRastreio = new ArrayList<>();
            // A null result means no service from the contract's list has this code, and the
            // method then returns an empty list without asking for labels.
            ServicoERP servicoErp = getServico(this.configuracao, consultaEtiqueta.getIdServico());
            if(servicoErp != null) {
                String etiquetas = atendeCliente.solicitaEtiquetas(
                    "C", this.configuracao.getIdentificador(), servicoErp.getId(), consultaEtiqueta.getQtdeEtiqueta(),
                    this.configuracao.getUsuario(), this.configuracao.getSenha());
                // The response is expected to hold at least two comma-separated entries, the first
                // and last code of the reserved range; their digits alone are parsed as the
                // numeric bounds.
                String[] split = etiquetas.split(",");
                Long start = Long.parseLong(split[0].replaceAll("\\D",""));
                Long end = Long.parseLong(split[1].replaceAll("\\D",""));
                // The bounds are inclusive: compareTo below 1 also accepts start equal to end. For
                // example, bounds 10000000 and 10000002 give three codes.
                while (start.compareTo(end) < 1) {
                    // Each code reuses the first entry as a template, with its run of eight digits
                    // replaced by the current number.
                    String codigoRastreio = split[0].replaceAll("\\d{8}", start.toString());
                    codigosRastreio.add(codigoRastreio);
                    start++;
                }
                return codigosRastreio;
            }
            return Collections.EMPTY_LIST;
        } catch (NumberFormatException | RemoteException e) {
            // Only parse failures and remote errors are wrapped here; the message carries both
            // getMessage and toString of the cause.
            throw new TransporteException("ERRO AO CONSULTAR ETIQUETAS: " + e.getMessage() + " " + e.toString());
        }
    }

    @Override
    public boolean isGeraCodigoRastreio() {
        // Reports true, in line with getCodigoRastreio obtaining codes from the service.
        return true;
    }

    @Override
    public Postagem enviarPostagem(Postagem postagem, String nomeEtiqueta) throws TransporteException {
        try {
            // The service is resolved once, from the first object's service code, so the
            // collection needs at least one object. All labels later take the chancela image from
            // this single service.
            ServicoERP servicoErp = getServico(this.configuracao, ((ObjetoPostal) postagem.getObjetoPostals().iterator().next()).getCodigoServico());
            List<String> codigosRastreio = new ArrayList<>();
            for(ObjetoPostal objetoPostal : postagem.getObjetoPostals()) {
                codigosRastreio.add(objetoPostal.getCodigoRastreio().replace(" ", ""));
                // The object's code is overwritten with its check-digit form before any mapping,
                // so the XML and the labels below carry the full code.
                objetoPostal.setCodigoRastreio(geraEtiquetaComDigitoVerificador(objetoPostal.getCodigoRastreio()));
            }

            CorreiosLogXml correiosLogXml = new CorreiosLogXml();
            correiosLogXml.setTipoArquivo("Postagem");
            correiosLogXml.setVersaoArquivo("2.3");
            correiosLogXml.setPlp(Mapper.fromPostagemToPlp(postagem, this.configuracao));
            correiosLogXml.setRemetente(Mapper.fromPostagemToRemetente(postagem, this.configuracao));
            for(ObjetoPostal objetoPostal : postagem.getObjetoPostals()) {
                correiosLogXml.getObjetoPostal().add(Mapper.fromObjetoPostalToObjetoSigep(objetoPostal, postagem));
            }

            // XStream writes an underscore in a field name as a double underscore; the replacement
            // turns those back into single ones.
            XStream xStream = new XStream();
            xStream.autodetectAnnotations(true);
            String data = xStream.toXML(correiosLogXml);
            String newData = data.replace("__", "_");
            Long idPostagem = 0L;
            postagem.setIdPostagem(idPostagem);

            // Groups objects by order code so that orders with several objects can be marked on
            // their labels.
            Map<Long, List<ObjetoPostal>> mapPedidos = new HashMap<>();
            for(ObjetoPostal objetoPostal : postagem.getObjetoPostals()) {
                if(!mapPedidos.containsKey(objetoPostal.getCodigoPedido())) {
                    List<ObjetoPostal> objetosPostal = new ArrayList<>();
                    objetosPostal.add(objetoPostal);
                    mapPedidos.put(objetoPostal.getCodigoPedido(), objetosPostal);
                } else {
                    mapPedidos.get(objetoPostal.getCodigoPedido()).add(objetoPostal);
                }
            }

            // The counter advances only for orders with more than one object, so they are numbered
            // 01, 02 and so on in HashMap iteration order. Orders with one object get no grouping
            // identifier.
            int id = 0;
            for(Map.Entry mapEntry : mapPedidos.entrySet()) {
                Long idPedido = (Long)mapEntry.getKey();
                List<ObjetoPostal> objetoPostals = (List<ObjetoPostal>)mapEntry.getValue();
                if(objetoPostals.size() > 1) {
                    id++;
                }
                for(ObjetoPostal objetoPostal : objetoPostals) {
                    Map<String, Object> parameters = new HashMap<>();
                    ImprimeRalatorioEtiqueta etiqueta = new ImprimeRalatorioEtiqueta();
                    etiqueta.setPostal(Mapper.fromObjetoPostalToObjetoSigep(objetoPostal, postagem));
                    etiqueta.setRemetente(Mapper.fromPostagemToRemetente(postagem, this.configuracao));
                    etiqueta.setPlp(Mapper.fromPostagemToPlp(postagem, this.configuracao));

                    if(objetoPostals.size() > 1) {
                        etiqueta.setIdentificadorAgrupamento(String.format("%02d", id));
                    }

                    // The sender logo parameter is set only when logo bytes are present.
                    if(postagem.getRemetente().getLogo() != null) {
                        parameters.put("pathLogaCliente", ImageIO.read(new ByteArrayInputStream(postagem.getRemetente().getLogo())));
                    }

                    if(objetoPostal.getCodigoServico() != null) {
                        // The chancela image is read from the service found at the start of the
                        // method, not from this object's own service code.
                        parameters.put("pathLogaCorreio", ImageIO.read(new ByteArrayInputStream(servicoErp.getServicoSigep().getChancela().getChancela())));
                    }

                    List<ImprimeRalatorioEtiqueta> etiquetas = new ArrayList<>();
                    etiquetas.add(etiqueta);
                    JRBeanCollectionDataSource listaCompleta = new JRBeanCollectionDataSource(etiquetas);
                    // The report template is loaded from the classpath and compiled again for
                    // every object.
                    JasperReport report = JasperCompileManager.compileReport(JRXmlLoader.load(this.getClass().getClassLoader().getResourceAsStream("relatorio/Correios.jrxml")));
                    JasperPrint print = JasperFillManager.fillReport(report, parameters, listaCompleta);
                    // Each label is written to its own temporary PDF, then read back in full and
                    // stored on the object as Base64.
                    File arquivo = File.createTempFile("output.", ".pdf");
                    FileOutputStream outputStream = new FileOutputStream(arquivo);
                    JasperExportManager.exportReportToPdfStream(print, outputStream);
                    byte[] arquivoByte = Files.readAllBytes(Paths.get(arquivo.getPath()));
                    String resultado = new Base64().encodeAsString(arquivoByte);
                    objetoPostal.setEtiquetaBase64(resultado);
                    // Success is recorded for each object only after its label is rendered. An
                    // IOException or JRException stops the whole method, and later objects keep
                    // their previous state.
                    objetoPostal.setTransacaoApi(new TransacaoApi());
                    objetoPostal.getTransacaoApi().setSuccess(true);
                    objetoPostal.getTransacaoApi().setMessage("Enviado com sucesso");
                }
            }

            return postagem;
        } catch (IOException | JRException e) {
            throw new TransporteException("ERRO AO ENVIAR POSTAGEM: " + e.getMessage());
        }
    }

    private ServicoERP getServico(Configuracao configuracao, String codigoServico) throws RemoteException {
        // Every call makes a remote buscaServicos request. The service code is trimmed before an
        // exact comparison with the requested code.
        for(ServicoERP servico: atendeCliente.buscaServicos(
            configuracao.getContrato(), configuracao.getCartaoPostagem(),
            configuracao.getUsuario(), configuracao.getSenha())) {
            if(servico.getCodigo().trim().equals(codigoServico))
            {
                return servico;
            }
        }

        return null;
    }

    @Override
    public boolean cancelarEntrega(String codigoRastreio, Long idPostagem, String motivo, String detalhes) throws TransporteException {
        try {
            Util sigepUtils = new Util();
            // Blocking always uses the same block type and the return-to-sender action, whatever
            // motivo and detalhes are passed.
            String xml = atendeCliente.bloquearObjeto(codigoRastreio, idPostagem, TipoBloqueio.FRAUDE_BLOQUEIO, Acao.DEVOLVIDO_AO_REMETENTE,
                    this.configuracao.getUsuario(), this.configuracao.getSenha());

            // Entity escapes, CDATA markers and the ISO-8859-1 declaration are removed so that
            // XStream receives plain nested markup.
            String xmlLimpo = sigepUtils.processarXml(xml).replace("&lt;", "<").replace("&gt;", ">").replace("<![CDATA[", "")
                    .replace("]]>", "").replace("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>", "");

            XStream xStream = new XStream(new DomDriver());
            xStream.autodetectAnnotations(true);
            xStream.setClassLoader(Thread.currentThread().getContextClassLoader());
            // The alias maps the return element to String, so the deserialized result is the text
            // of the response.
            xStream.alias("<return>", String.class);
            configurarPermissoes(xStream);

            String retorno = (String)xStream.fromXML(xmlLimpo);

            // The result is true when the deserialized text equals the raw response string. Any
            // failure, including a remote or XStream error, becomes a TransporteException.
            return xml.equals(retorno);
        } catch (Exception e) {
            throw new TransporteException("ERRO AO CANCELAR ENTREGA: " + e.getMessage());
        }
    }

    @Override
    public Collection<DetalheRastreio> rastreio(String codigoRastreio) throws TransporteException {
        try {
            // Exactly one tracking code is sent per request. The result is copied into an
            // ArrayList, so callers can modify the returned collection.
            Sroxml result = this.serviceRastreio.buscaEventosLista(this.configuracao.getUsuario(), this.configuracao.getSenha(), "F",
                    "T", "101", new String [] {codigoRastreio});

            return new ArrayList<>(Arrays.asList(Mapper.fromSroxmlToDetalheRastreio(result)));
        } catch (RemoteException | ParseException e) {
            throw new TransporteException("ERRO AO REALIZAR O RASTREIO DO PEDIDO " + codigoRastreio + ": " + e.getMessage());
        }
    }

    @Override
    public Postagem consultarPostagem(Long idPostagem) throws TransporteException {
        try {
            Util sigepUtils = new Util();
            String xml = atendeCliente.solicitaXmlPlp(idPostagem, this.configuracao.getUsuario(), this.configuracao.getSenha());

            // Cleaned the same way as in cancelarEntrega before it is deserialized as
            // CorreiosLogXml.
            String xmlLimpo = sigepUtils.processarXml(xml).replace("&lt;", "<").replace("&gt;", ">").replace("<![CDATA[", "")
                    .replace("]]>", "").replace("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>", "");

            XStream xStream = new XStream(new DomDriver());
            xStream.autodetectAnnotations(true);
            xStream.setClassLoader(Thread.currentThread().getContextClassLoader());
            xStream.alias("<correioslog>", CorreiosLogXml.class);
            configurarPermissoes(xStream);

            CorreiosLogXml correiosLogXml = (CorreiosLogXml)xStream.fromXML(xmlLimpo);

            return Mapper.fromCorreiosXmlToPostagem(correiosLogXml);

        } catch (Exception e) {
            throw new TransporteException("ERRO AO CONSULTAR POSTAGEM: " + e.getMessage());
        }
    }

    private static void configurarPermissoes(XStream xStream) {
        // All types are denied first, then only null, primitives, String, Collection subtypes and
        // classes under the integration model package are allowed. Any other type named in the XML
        // makes deserialization fail.
        xStream.addPermission(NoTypePermission.NONE);
        xStream.addPermission(NullPermission.NULL);
        xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xStream.allowTypes(new Class[] {String.class});
        xStream.allowTypeHierarchy(Collection.class);
        xStream.allowTypesByWildcard(new String[] {"br.com.belrelia.integracao.sigep.model.**"});
    }

    /**
     * Expects a two-character prefix, eight number positions and a suffix, for example "AB12345678
     * BR". The check digit is inserted between the number and the suffix.
     */
    public static String geraEtiquetaComDigitoVerificador(String codigoRastreio) {
        String strPrefixoEtiqueta = codigoRastreio.substring(0, 2);
        String strNumeroEtiqueta = codigoRastreio.substring(2, 10).trim();
        String strSufixoEtiqueta = codigoRastreio.substring(10).trim();
        String strNumeroEtiquetaOriginal = strNumeroEtiqueta;
        Integer totalPeso = 0;
        Integer[] pesosPostais = { 8, 6, 4, 2, 3, 5, 9, 7 };
        String strDV;
        String strNumeroEtiquetaSemDV = "";

        // When the input is shorter than 12 characters, the later digit parsing fails with a
        // NumberFormatException.
        if (codigoRastreio.length() < 12) strNumeroEtiquetaSemDV = "Error…";
        else if (strNumeroEtiqueta.length() < 8 && codigoRastreio.length() == 12) {
            String strZerosEsquerda = "";
            int qdtZeros = 8 - strNumeroEtiqueta.length();
            for (int i = 0; i < qdtZeros; i++)
                strZerosEsquerda = strZerosEsquerda + "0";
            strNumeroEtiquetaSemDV = strZerosEsquerda + strNumeroEtiqueta;
        } else strNumeroEtiquetaSemDV = strNumeroEtiqueta.substring(0, 8);

        // Weighted sum of the eight digits. For 12345678 this is 8+12+12+8+15+30+63+56 = 204.
        for (int i = 0; i < 8; i++) totalPeso = totalPeso + (new Integer(strNumeroEtiquetaSemDV.substring(i, i + 1))).intValue() * pesosPostais[i].intValue();

        // 204 % 11 = 6, so the default branch gives 11 - 6 = 5, and "AB12345678 BR" becomes
        // "AB123456785BR". A remainder of 0 gives 5, and a remainder of 1 gives 0.
        Integer restoDivisao = Integer.valueOf(totalPeso.intValue() % 11);
        switch (restoDivisao.intValue()) {
            case 0:
                strDV = "5";
                break;
            case 1:
                strDV = "0";
                break;
            default:
                strDV = Integer.toString(11 - restoDivisao.intValue());
                break;
        }

        String strEtiquetaComDV = strNumeroEtiquetaSemDV + strDV;
        strEtiquetaComDV = strPrefixoEtiqueta + strEtiquetaComDV + strSufixoEtiqueta;
        return strEtiquetaComDV;
    }
}
