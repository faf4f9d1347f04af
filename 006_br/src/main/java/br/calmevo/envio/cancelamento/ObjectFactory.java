package br.calmevo.envio.cancelamento;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the br.calmevo.envio.cancelamento package. <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: br.calmevo.envio.cancelamento
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Calmevo }
     * 
     */
    public Calmevo createCalmevo() {
        // JAXB uses this registry to create instances during unmarshalling; new nested types need
        // a matching create method here.
        return new Calmevo();
    }

    /**
     * Create an instance of {@link Calmevo.InformacaoFiscal }
     * 
     */
    public Calmevo.InformacaoFiscal createCalmevoInformacaoFiscal() {
        return new Calmevo.InformacaoFiscal();
    }

    /**
     * Create an instance of {@link Calmevo.InformacoesMedicamentos }
     * 
     */
    public Calmevo.InformacoesMedicamentos createCalmevoInformacoesMedicamentos() {
        return new Calmevo.InformacoesMedicamentos();
    }

    /**
     * Create an instance of {@link Calmevo.InformacaoFiscal.DocumentoFiscal }
     * 
     */
    public Calmevo.InformacaoFiscal.DocumentoFiscal createCalmevoInformacaoFiscalDocumentoFiscal() {
        return new Calmevo.InformacaoFiscal.DocumentoFiscal();
    }

    /**
     * Create an instance of {@link Calmevo.InformacaoFiscal.DocumentoFiscalNFe }
     * 
     */
    public Calmevo.InformacaoFiscal.DocumentoFiscalNFe createCalmevoInformacaoFiscalDocumentoFiscalNFe() {
        return new Calmevo.InformacaoFiscal.DocumentoFiscalNFe();
    }

    /**
     * Create an instance of {@link Calmevo.InformacaoFiscal.DocumentoFiscalCFe }
     * 
     */
    public Calmevo.InformacaoFiscal.DocumentoFiscalCFe createCalmevoInformacaoFiscalDocumentoFiscalCFe() {
        return new Calmevo.InformacaoFiscal.DocumentoFiscalCFe();
    }

    /**
     * Create an instance of {@link Calmevo.InformacoesMedicamentos.Medicamento }
     * 
     */
    public Calmevo.InformacoesMedicamentos.Medicamento createCalmevoInformacoesMedicamentosMedicamento() {
        return new Calmevo.InformacoesMedicamentos.Medicamento();
    }

}
