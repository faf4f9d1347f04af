package br.calmevo.envio.venda;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the br.calmevo.envio.venda package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: br.calmevo.envio.venda
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link EnvioVenda }
     */
    public EnvioVenda createCalmevo() {
        // Creates the root object bound to the Calmevo element. Every nested field starts out
        // null.
        return new EnvioVenda();
    }

    /**
     * Create an instance of {@link EnvioVenda.InformacaoFiscal }
     */
    public EnvioVenda.InformacaoFiscal createCalmevoInformacaoFiscal() {
        // Returns an InformacaoFiscal with all three choices null. The caller must attach it with
        // setInformacaoFiscal for it to be marshalled.
        return new EnvioVenda.InformacaoFiscal();
    }

    /**
     * Create an instance of {@link EnvioVenda.InformacoesMedicamentos }
     */
    public EnvioVenda.InformacoesMedicamentos createCalmevoInformacoesMedicamentos() {
        // The medicamento list inside starts out null and is created on the first call to
        // getMedicamento.
        return new EnvioVenda.InformacoesMedicamentos();
    }

    /**
     * Create an instance of {@link EnvioVenda.NSUHosts }
     */
    public EnvioVenda.NSUHosts createCalmevoNSUHosts() {
        // Same lazy list behaviour as the medication wrapper. It stays null until getNSU is
        // called.
        return new EnvioVenda.NSUHosts();
    }

    /**
     * Create an instance of {@link EnvioVenda.DadosPaciente }
     */
    public EnvioVenda.DadosPaciente createCalmevoDadosPaciente() {
        return new EnvioVenda.DadosPaciente();
    }

    /**
     * Create an instance of {@link EnvioVenda.InformacaoFiscal.DocumentoFiscal }
     */
    public EnvioVenda.InformacaoFiscal.DocumentoFiscal createCalmevoInformacaoFiscalDocumentoFiscal() {
        // A new DocumentoFiscal must still be placed into an InformacaoFiscal, or it is never
        // written.
        return new EnvioVenda.InformacaoFiscal.DocumentoFiscal();
    }

    /**
     * Create an instance of {@link EnvioVenda.InformacaoFiscal.ChaveNFe }
     */
    public EnvioVenda.InformacaoFiscal.ChaveNFe createCalmevoInformacaoFiscalChaveNFe() {
        return new EnvioVenda.InformacaoFiscal.ChaveNFe();
    }

    /**
     * Create an instance of {@link EnvioVenda.InformacaoFiscal.ChaveCFe }
     */
    public EnvioVenda.InformacaoFiscal.ChaveCFe createCalmevoInformacaoFiscalChaveCFe() {
        return new EnvioVenda.InformacaoFiscal.ChaveCFe();
    }

    /**
     * Create an instance of {@link EnvioVenda.InformacoesMedicamentos.Medicamento }
     */
    public EnvioVenda.InformacoesMedicamentos.Medicamento createCalmevoInformacoesMedicamentosMedicamento() {
        // Each Medicamento created here has to be added to getMedicamento() of its wrapper to be
        // included in the output.
        return new EnvioVenda.InformacoesMedicamentos.Medicamento();
    }
}
