package br.calmevo.retorno.inicializacao;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the br.calmevo.retorno.inicializacao package.
 * <p>An RetornoInicializacaoObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class RetornoInicializacaoObjectFactory {

    /**
     * Create a new RetornoInicializacaoObjectFactory that can be used to create new instances of schema derived classes
     * for package: br.calmevo.retorno.inicializacao
     */
    public RetornoInicializacaoObjectFactory() {
    }

    /**
     * Create an instance of {@link RetornoInicializacao }
     */
    public RetornoInicializacao createCalmevo() {
        // The method name createCalmevo matches the root element Calmevo, even though the class it
        // builds is RetornoInicializacao.
        return new RetornoInicializacao();
    }

    /**
     * Create an instance of {@link RetornoInicializacao.TipoPrescritores }
     */
    public RetornoInicializacao.TipoPrescritores createCalmevoTipoPrescritores() {
        // The nested factories are listed so that JAXBContext can find every nested type through
        // this @XmlRegistry; each call returns an empty instance.
        return new RetornoInicializacao.TipoPrescritores();
    }

    /**
     * Create an instance of {@link RetornoInicializacao.TabelaMotivos }
     */
    public RetornoInicializacao.TabelaMotivos createCalmevoTabelaMotivos() {
        return new RetornoInicializacao.TabelaMotivos();
    }

    /**
     * Create an instance of {@link RetornoInicializacao.Convenios }
     */
    public RetornoInicializacao.Convenios createCalmevoConvenios() {
        return new RetornoInicializacao.Convenios();
    }

    /**
     * Create an instance of {@link RetornoInicializacao.UFS }
     */
    public RetornoInicializacao.UFS createCalmevoUFS() {
        return new RetornoInicializacao.UFS();
    }

    /**
     * Create an instance of {@link RetornoInicializacao.TipoPrescritores.TipoPrescritor }
     */
    public RetornoInicializacao.TipoPrescritores.TipoPrescritor createCalmevoTipoPrescritoresTipoPrescritor() {
        // The result has both string fields null until they are set.
        return new RetornoInicializacao.TipoPrescritores.TipoPrescritor();
    }

    /**
     * Create an instance of {@link RetornoInicializacao.TabelaMotivos.TabelaMotivo }
     */
    public RetornoInicializacao.TabelaMotivos.TabelaMotivo createCalmevoTabelaMotivosTabelaMotivo() {
        return new RetornoInicializacao.TabelaMotivos.TabelaMotivo();
    }

    /**
     * Create an instance of {@link RetornoInicializacao.Convenios.Convenio }
     */
    public RetornoInicializacao.Convenios.Convenio createCalmevoConveniosConvenio() {
        // This creates a standalone Convenio; to be marshalled it must be added through
        // Convenios.getConvenio().
        return new RetornoInicializacao.Convenios.Convenio();
    }


}
