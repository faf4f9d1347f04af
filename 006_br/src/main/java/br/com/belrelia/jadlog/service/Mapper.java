/*
 * Converts the platform's Postagem, Configuracao and ObjetoPostal models into Jadlog request
 * parts: sender, recipient, national invoice data, dimensions, and an object that bundles the last
 * three. Text values go through coalesce with "" as the alternative, CEPs are cut to digits, and
 * amounts and sizes are formatted with two decimals in the default locale.
 * fromObjetoPostalToObjetoJadlog calls the recipient, national and dimension mappers in turn,
 * while the sender is built separately from the posting and the configuration. Intermediate
 * getters are dereferenced directly, so a null remetente, destinatario or endereco throws
 * NullPointerException before coalesce runs.
 */
package br.com.belrelia.jadlog.service;

import static br.com.belrelia.integracao.jadlog.util.Util.coalesce;

import br.com.belrelia.jadlog.model.response.tracking.Destinatario;
import br.com.belrelia.jadlog.model.response.tracking.DimensaoObjeto;
import br.com.belrelia.jadlog.model.response.tracking.Nacional;
import br.com.belrelia.jadlog.model.response.tracking.Remetente;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;

public class Mapper {

    public static Remetente fromPostagemToRemetente(
            Postagem postagem,
            Configuracao configuracao) {

        Remetente remetente = new Remetente();

        // Contract, directorate and administrative codes come from the configuration; every other
        // field comes from the posting's sender.
        remetente.setNumeroContrato(coalesce(configuracao.getContrato(), ""));
        remetente.setNumeroDiretoria(coalesce(configuracao.getNumeroDiretoria(), ""));
        remetente.setCodigoAdministrativo(coalesce(configuracao.getCodigoAdministrativo(), ""));
        remetente.setNomeRemetente(coalesce(postagem.getRemetente().getNome(), ""));
        remetente.setLogradouroRemetente(coalesce(postagem.getRemetente().getEndereco().getLogradouro(), ""));
        remetente.setNumeroRemetente(coalesce(postagem.getRemetente().getEndereco().getNumero(), ""));
        remetente.setComplementoRemetente(coalesce(postagem.getRemetente().getEndereco().getComplemento(), ""));
        remetente.setBairroRemetente(coalesce(postagem.getRemetente().getEndereco().getBairro(), ""));
        // Every non-digit is removed, so "01310-100" becomes "01310100".
        remetente.setCepRemetente(coalesce(postagem.getRemetente().getEndereco().getCep(), "").replaceAll("\\D", ""));
        remetente.setCidadeRemetente(coalesce(postagem.getRemetente().getEndereco().getCidade(), ""));
        remetente.setUfRemetente( coalesce(postagem.getRemetente().getEndereco().getUf(), ""));
        remetente.setTelefoneRemetente(coalesce(postagem.getRemetente().getTelefone(), ""));
        remetente.setEmailRemetente(coalesce(postagem.getRemetente().getEmail(), ""));
        remetente.setCpfCnpjRemetente(coalesce(postagem.getRemetente().getCnpj(), ""));
        // The mobile field reuses the sender's phone number.
        remetente.setCelularRemetente(coalesce(postagem.getRemetente().getTelefone(), ""));
        // These fixed values run last and overwrite earlier ones: the email and mobile set above
        // are replaced by empty strings, so moving these lines changes what is sent.
        remetente.setCienciaConteudoProibido("S");
        remetente.setFaxRemetente("");
        remetente.setEmailRemetente("");
        remetente.setCelularRemetente("");

        return remetente;
    }

    public static Destinatario fromObjetoPostalToDestinatario(ObjetoPostal postal){
        Destinatario destinatario = new Destinatario();

        destinatario.setNomeDestinatario(coalesce(postal.getDestinatario().getNome(), ""));
        destinatario.setTelefoneDestinatario(coalesce(postal.getDestinatario().getTelefone(), ""));
        // Phone and mobile are both taken from the recipient's single phone value.
        destinatario.setCelularDestinatario(coalesce(postal.getDestinatario().getTelefone(), ""));
        destinatario.setLogradouroDestinatario(coalesce(postal.getDestinatario().getEndereco().getLogradouro(), ""));
        destinatario.setComplementoDestinatario(coalesce(postal.getDestinatario().getEndereco().getComplemento(), ""));
        destinatario.setNumeroEndDestinatario(coalesce(postal.getDestinatario().getEndereco().getNumero(), ""));
        // The recipient's neighbourhood, city, UF and CEP are not set here;
        // fromObjetoPostalToNacional puts them on the Nacional part.
        destinatario.setCpfCnpjDestinatario(coalesce(postal.getDestinatario().getCpfCnpj(), ""));

        return destinatario;
    }

    public static Nacional fromObjetoPostalToNacional(ObjetoPostal postal){
        Nacional nacional = new Nacional();

        nacional.setBairroDestinatario(coalesce(postal.getDestinatario().getEndereco().getBairro(), ""));
        nacional.setCidadeDestinatario(coalesce(postal.getDestinatario().getEndereco().getCidade(), ""));
        nacional.setUfDestinatario(coalesce(postal.getDestinatario().getEndereco().getUf(), ""));
        // Any character other than 0-9 is dropped, which also ensures the check loop below only
        // parses digits.
        nacional.setCepDestinatario(coalesce(postal.getDestinatario().getEndereco().getCep(), "").replaceAll("[^0-9]", ""));
        nacional.setCodigoUsuarioPostal("");
        nacional.setCentroCustoCliente("");
        // toString is called before coalesce, so a null invoice number throws instead of falling
        // back to "".
        nacional.setNumeroNotaFiscal(coalesce(postal.getNumeroNotaFiscal().toString(), ""));
        nacional.setSerieNotaFiscal(coalesce(postal.getSerieNotaFiscal(), ""));
        // %.2f follows the JVM default locale: 1234.5 becomes "1234,50" under a Brazilian locale
        // and "1234.50" under an English one. A null value throws on doubleValue.
        nacional.setValorNotaFiscal(String.format("%.2f", postal.getValorNotaFiscal().doubleValue()));
        nacional.setNaturezaNotaFiscal("Venda consumidor");
        nacional.setDescricaoObjeto("");
        nacional.setValorAcobrar(String.format("%.2f", postal.getValorCobrado().doubleValue()));

        // digito de validacao do CEP: 20 menos a soma dos digitos
        char[] s = nacional.getCepDestinatario().toCharArray();
        // For CEP "01310100" the digits sum to 6, giving 14. The result is not reduced to one
        // digit, so "99999999" (sum 72) gives -52, and an empty CEP leaves 20.
        int[] m = new int[s.length];
        int total = 20;
        for (int i = 0; i < s.length; i++)
        {
            m[i] = Integer.parseInt(String.valueOf(s[i]));
            total = total - m[i];
            // Each digit is also printed to standard output.
            System.out.println(m[i]);
        }

        nacional.setValidaCepDestino(String.valueOf(total));

        return nacional;
    }

    public static DimensaoObjeto fromObjetoPostalToDimensao(ObjetoPostal postal){
        DimensaoObjeto dimensaoObjeto = new DimensaoObjeto();

        dimensaoObjeto.setTipoObjeto("002");
        dimensaoObjeto.setDimensaoAltura(String.format("%.2f", postal.getAltura().doubleValue()));
        dimensaoObjeto.setDimensaoLargura(String.format("%.2f", postal.getLargura().doubleValue()));
        dimensaoObjeto.setDimensaoComprimento(String.format("%.2f", postal.getComprimento().doubleValue()));
        // Diameter, like cubage below, is a fixed comma-decimal "0,00", while the measured sizes
        // follow the default locale as above.
        dimensaoObjeto.setDimensaoDiametro("0,00");

        return dimensaoObjeto;
    }

    /**
     * Combines the three helper results with the object's own label, service code, receipt and
     * charged value; status "0" and an empty posting date are fixed.
     */
    public static br.com.belrelia.jadlog.model.response.tracking.ObjetoPostal fromObjetoPostalToObjetoJadlog(
        ObjetoPostal postal,
        Postagem postagem){

        br.com.belrelia.jadlog.model.response.tracking.ObjetoPostal objetoPostal = new br.com.belrelia.jadlog.model.response.tracking.ObjetoPostal();

        objetoPostal.setNumeroEtiqueta(coalesce(postal.getCodigoRastreio(), ""));
        objetoPostal.setCodigoServicoPostagem(coalesce(postal.getCodigoServico(), ""));
        objetoPostal.setCubagem("0,00");
        // Weight uses the number's own toString, not the two-decimal format, and a null weight
        // throws.
        objetoPostal.setPeso(postal.getPeso().toString());
        objetoPostal.setDestinatario(fromObjetoPostalToDestinatario(postal));
        objetoPostal.setNacional(fromObjetoPostalToNacional(postal));
        objetoPostal.setDimensaoObjeto(fromObjetoPostalToDimensao(postal));
        objetoPostal.setDataPostagemSara("");
        objetoPostal.setStatusProcessamento("0");
        objetoPostal.setNumeroComprovantePostagem(coalesce(postal.getComprovantePostagem(), ""));
        objetoPostal.setValorCobrado(String.format("%.2f", postal.getValorCobrado().doubleValue()));

        return objetoPostal;
    }

    /**
     * Prints 13.87 through the same %.2f pattern the mappers use, showing whether the default
     * locale yields "13,87" or "13.87".
     */
    public static void main(String[] args) {

        System.out.println(String.format("%.2f", 13.87));
    }
}
