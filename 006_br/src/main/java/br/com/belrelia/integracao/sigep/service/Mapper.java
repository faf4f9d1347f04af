/*
 * Converts between the transport API's model (Postagem, ObjetoPostal, Configuracao) and the SIGEP
 * integration model, in both directions. Going out, fromObjetoPostalToObjetoSigep builds one SIGEP
 * object by calling the destinatário, nacional, serviço adicional and dimensão mappers.
 * fromPostagemToPlp and fromPostagemToRemetente build the list header and the sender from the
 * posting plus the configuration. Coming back, fromSroxmlToDetalheRastreio reads a tracking reply
 * and fromCorreiosXmlToPostagem reads tracking codes, receipts and charged values. Most string
 * fields pass through Util.coalesce, so null becomes an empty string, but the nested objects being
 * read must themselves be non-null.
 */
package br.com.belrelia.integracao.sigep.service;

import br.com.correios.webservice.resource.Sroxml;
import br.com.belrelia.integracao.sigep.model.CorreiosLogXml;
import br.com.belrelia.integracao.sigep.model.Destinatario;
import br.com.belrelia.integracao.sigep.model.DimensaoObjeto;
import br.com.belrelia.integracao.sigep.model.Nacional;
import br.com.belrelia.integracao.sigep.model.Plp;
import br.com.belrelia.integracao.sigep.model.Remetente;
import br.com.belrelia.integracao.sigep.model.ServicoAdicional;
import br.com.belrelia.integracao.sigep.util.Util;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.DetalheRastreio;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class Mapper {

    public static Plp fromPostagemToPlp(Postagem postagem, Configuracao conf){

        Plp plp = new Plp();

        // The PLP id is the posting id as text, so getIdPostagem must be non-null because toString
        // is called on it.
        plp.setIdPlp(postagem.getIdPostagem().toString());

        // These three fields are sent as empty strings rather than left null.
        plp.setValorGlobal("");
        plp.setMcuUnidadePostagem("");
        plp.setNomeUnidadePostagem("");

        plp.setCartaoPostagem(conf.getCartaoPostagem());

        return plp;
    }

    /**
     * Contract, diretoria and administrative code come from the configuration, and the rest from
     * the posting's remetente and its endereço; getRemetente() and getEndereco() must return
     * non-null objects.
     */
    public static Remetente fromPostagemToRemetente(Postagem postagem, Configuracao conf){

        Remetente remetente = new Remetente();

        remetente.setNumeroContrato(Util.coalesce(conf.getContrato(), ""));
        remetente.setNumeroDiretoria(Util.coalesce(conf.getNumeroDiretoria(), ""));
        remetente.setCodigoAdministrativo(Util.coalesce(conf.getCodigoAdministrativo(), ""));
        remetente.setNomeRemetente(Util.coalesce(postagem.getRemetente().getNome(), ""));
        remetente.setLogradouroRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getLogradouro(), ""));
        remetente.setNumeroRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getNumero(), ""));
        remetente.setComplementoRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getComplemento(), ""));
        remetente.setBairroRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getBairro(), ""));
        // Strips every non-digit, so a CEP written as "01310-100" becomes "01310100".
        remetente.setCepRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getCep(), "").replaceAll("\\D", ""));
        remetente.setCidadeRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getCidade(), ""));
        remetente.setUfRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getUf(), ""));
        remetente.setTelefoneRemetente(Util.coalesce(postagem.getRemetente().getTelefone(), ""));
        remetente.setEmailRemetente(Util.coalesce(postagem.getRemetente().getEmail(), ""));
        // The CNPJ getter fills the combined CPF/CNPJ field.
        remetente.setCpfCnpjRemetente(Util.coalesce(postagem.getRemetente().getCnpj(), ""));
        remetente.setCelularRemetente(Util.coalesce(postagem.getRemetente().getTelefone(), ""));
        remetente.setCienciaConteudoProibido("S"); //  esta informacao sempre será "S" (ao inves de "N")
        remetente.setFaxRemetente(""); //  não existe no objeto
        remetente.setEmailRemetente("");
        remetente.setCelularRemetente(""); // não existe no objeto

        return remetente;

    }

    /**
     * Recipient city, UF and CEP are not set here; they go into the Nacional block built by
     * fromObjetoPostalToNacional.
     */
    public static Destinatario fromObjetoPostalToDestinatario(ObjetoPostal objetoPostal){

        Destinatario d = new Destinatario();

        d.setNomeDestinatario(Util.coalesce(objetoPostal.getDestinatario().getNome(), ""));
        d.setTelefoneDestinatario(Util.coalesce(objetoPostal.getDestinatario().getTelefone(), ""));
        // The mobile field takes the same phone value as telefone.
        d.setCelularDestinatario(Util.coalesce(objetoPostal.getDestinatario().getTelefone(), ""));
        d.setLogradouroDestinatario(Util.coalesce(objetoPostal.getDestinatario().getEndereco().getLogradouro(), ""));
        d.setBairroDestinatario(Util.coalesce(objetoPostal.getDestinatario().getEndereco().getBairro(), ""));
        d.setComplementoDestinatario(Util.coalesce(objetoPostal.getDestinatario().getEndereco().getComplemento(), ""));
        d.setNumeroEndDestinatario(Util.coalesce(objetoPostal.getDestinatario().getEndereco().getNumero(), ""));
        d.setCpfCnpjDestinatario(Util.coalesce(objetoPostal.getDestinatario().getCpfCnpj(), ""));

        return d;

    }

    public static Nacional fromObjetoPostalToNacional(ObjetoPostal objetoPostal){

        Nacional n = new Nacional();

        n.setBairroDestinatario(Util.coalesce(objetoPostal.getDestinatario().getEndereco().getBairro(), ""));
        n.setCidadeDestinatario(Util.coalesce(objetoPostal.getDestinatario().getEndereco().getCidade(), ""));
        n.setUfDestinatario(Util.coalesce(objetoPostal.getDestinatario().getEndereco().getUf(), ""));
        // Removing non-digits here also keeps the Integer.parseInt loop below from failing on a
        // hyphen or a space.
        n.setCepDestinatario(Util.coalesce(objetoPostal.getDestinatario().getEndereco().getCep(), "").replaceAll("[^0-9]", ""));
        n.setCodigoUsuarioPostal("");
        n.setCentroCustoCliente("");
        // toString runs before coalesce, so the invoice number must be non-null here.
        n.setNumeroNotaFiscal(Util.coalesce(objetoPostal.getNumeroNotaFiscal().toString(), ""));
        n.setSerieNotaFiscal(Util.coalesce(objetoPostal.getSerieNotaFiscal(), ""));
        // %.2f uses the JVM default locale, so 13.87 is written "13,87" under pt-BR and "13.87"
        // under an English locale.
        n.setValorNotaFiscal(String.format("%.2f",objetoPostal.getValorNotaFiscal().doubleValue()));
        n.setNaturezaNotaFiscal("Venda consumidor");
        n.setDescricaoObjeto("");
        n.setValorAcobrar(String.format("%.2f",objetoPostal.getValorCobrado().doubleValue()));

        // digito de validacao do CEP: 20 menos a soma dos digitos
        char[] cepArray = n.getCepDestinatario().toCharArray();
        int[] cepArrayInt = new int[cepArray.length];
        int soma = 0;
        // After the cleaning above each character is one digit; for CEP 01310100 the digits add up
        // to 6.
        for(int i = 0; i < cepArray.length; i++){
            cepArrayInt[i] = Integer.parseInt(String.valueOf(cepArray[i]));
            soma += cepArrayInt[i];
            System.out.println(cepArrayInt[i]);
        }


        // Continuing the example, 20 - 6 gives "14"; an empty CEP leaves the sum at 0 and gives
        // "20".
        n.setValidaCepDestino(String.valueOf(20-(soma)));


        return n;

    }

    /**
     * The service codes and the AR, MP and DD strings are the same for every object; only the
     * declared value comes from the input.
     */
    public static ServicoAdicional fromObjetoPostalToServiceAdicional(ObjetoPostal objetoPostal){

        ServicoAdicional sa = new ServicoAdicional();

        List<String> codigoArray = new ArrayList<String>();

        codigoArray.add("025"); // aviso de recebimento
        codigoArray.add("001"); // mão propria
        codigoArray.add("019"); // ar digital no in nota fiscal

        sa.setCodigoServicoAdicional(codigoArray);
        // The BigDecimal is passed straight to %.2f, which Formatter accepts, with the same
        // locale-dependent decimal separator.
        sa.setValorDeclarado(String.format("%.2f", objetoPostal.getValorNotaFiscal()));
        sa.setIdentificadorDadosVariaveis("51"); // valor fixo
        sa.setAvisoRecebimento("AR000000");
        sa.setMaoPropria("MP000000");
        sa.setDevolucaoDocumentos("DD000000");

        // novos valores
        // 025 = AR
        // 001 = MP
        // 019 = AR digital no inNF

        return sa;

    }

    /**
     * Object type "002" and the zero diameter are constants; the other three measures are
     * formatted in the default locale, while the diameter literal always uses a comma.
     */
    public static DimensaoObjeto fromObjetoPostalToDimensao(ObjetoPostal objetoPostal) {

        DimensaoObjeto d = new DimensaoObjeto();

        d.setTipoObjeto("002");
        d.setDimensaoAltura(String.format("%.2f", objetoPostal.getAltura().doubleValue()));
        d.setDimensaoLargura(String.format("%.2f", objetoPostal.getLargura().doubleValue()));
        d.setDimensaoComprimento(String.format("%.2f", objetoPostal.getComprimento().doubleValue()));
        d.setDimensaoDiametro("0,00");

        return d;

    }

    public static br.com.belrelia.integracao.sigep.model.ObjetoPostal fromObjetoPostalToObjetoSigep(ObjetoPostal objetoPostal, Postagem postagem){

        br.com.belrelia.integracao.sigep.model.ObjetoPostal op = new br.com.belrelia.integracao.sigep.model.ObjetoPostal();

        op.setNumeroEtiqueta(Util.coalesce(objetoPostal.getCodigoRastreio(), ""));
        op.setCodigoServicoPostagem(Util.coalesce(objetoPostal.getCodigoServico(), ""));
        op.setCubagem("0,00");
        // Weight is written with its own toString and no two-decimal formatting, unlike the money
        // and dimension fields.
        op.setPeso(objetoPostal.getPeso().toString());
        // Each nested block comes from one of the mappers above, and all of them read the same
        // source object.
        op.setDestinatario(fromObjetoPostalToDestinatario(objetoPostal));
        op.setNacional(fromObjetoPostalToNacional(objetoPostal));
        op.setServicoAdicional(fromObjetoPostalToServiceAdicional(objetoPostal));
        op.setDimensaoObjeto(fromObjetoPostalToDimensao(objetoPostal));
        op.setDataPostagemSara("");
        // Processing status starts at "0" and the SARA posting date is left empty.
        op.setStatusProcessamento("0");
        op.setNumeroComprovantePostagem(Util.coalesce(objetoPostal.getComprovantePostagem(), ""));
        op.setValorCobrado(String.format("%.2f", objetoPostal.getValorCobrado().doubleValue()));


        return op;

    }

    /**
     * Only the first objeto in the reply and its first evento are read; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static DetalheRastreio fromSroxmlToDetalheRastreio(Sroxml sroxml) throws ParseException {

        Util util = new Util();
        DetalheRastreio dr = new DetalheRastreio();

        dr.setCodigoRastreio(sroxml.getObjeto()[0].getNumero());
        // Date and time are joined with one space and must match "dd/MM/yyyy HH:mm", or the
        // ParseException reaches the caller.
        dr.setDatahora(util.transformarStringEmData(sroxml.getObjeto()[0].getEvento()[0].getData() + " " + sroxml.getObjeto()[0].getEvento()[0].getHora(), "dd/MM/yyyy HH:mm"));
        dr.setDescricao(sroxml.getObjeto()[0].getEvento()[0].getDescricao());
        // The location reads as "local, cidade - uf".
        dr.setLocal(sroxml.getObjeto()[0].getEvento()[0].getLocal() + ", " + sroxml.getObjeto()[0].getEvento()[0].getCidade() + " - " + sroxml.getObjeto()[0].getEvento()[0].getUf());

        return dr;
    }

    /**
     * Each returned ObjetoPostal gets only the tracking code, the proof-of-posting number and the
     * charged value; its other fields stay unset.
     */
    public static Postagem fromCorreiosXmlToPostagem(CorreiosLogXml correiosLogXml){

        Postagem postagem = new Postagem();

        List<ObjetoPostal> list = new ArrayList<ObjetoPostal>();

        for (br.com.belrelia.integracao.sigep.model.ObjetoPostal op : correiosLogXml.getObjetoPostal()){

            ObjetoPostal o = new ObjetoPostal();

            o.setCodigoRastreio(Util.coalesce(op.getNumeroEtiqueta(),""));
            o.setComprovantePostagem(Util.coalesce(op.getNumeroComprovantePostagem(),""));

            // Double.valueOf needs a dot as decimal separator, so "12,34" throws
            // NumberFormatException, and a null value throws NullPointerException.
            BigDecimal d = BigDecimal.valueOf(Double.valueOf(op.getValorCobrado()));
            
            // Half-even rounding to two places turns "12.345" into 12.34 and "12.355" into 12.36.
            d = d.setScale(2, BigDecimal.ROUND_HALF_EVEN);

            o.setValorCobrado(d);
            
            list.add(o);

        }

        postagem.setObjetoPostals(list);

        return postagem;

    }

    public static void main (String[] args){

        System.out.println(String.format("%.2f", 13.87));

    }

}
