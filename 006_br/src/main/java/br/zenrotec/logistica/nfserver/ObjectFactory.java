package br.zenrotec.logistica.nfserver;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB looks up this registry to build the request and response wrappers. The QNames here must
 * agree with the RequestWrapper and ResponseWrapper local names on NotaSRVServiceClient.
 */
@XmlRegistry
public class ObjectFactory
{
    private final static QName _ImportaXML_QNAME         = new QName( "http://server.nf.zenrotec.com/", "importaXML" );
    private final static QName _ImportaXMLResponse_QNAME = new QName( "http://server.nf.zenrotec.com/", "importaXMLResponse" );

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: br.zenrotec.logistica.nfserver
     * 
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link ImportaXML }
     * 
     */
    public ImportaXML createImportaXML()
    {
        return new ImportaXML();
    }

    /**
     * Create an instance of {@link ImportaXMLResponse }
     * 
     */
    public ImportaXMLResponse createImportaXMLResponse()
    {
        return new ImportaXMLResponse();
    }

    /**
     * Create an instance of {@link ImportaXmlRetorno }
     * 
     */
    public ImportaXmlRetorno createImportaXmlRetorno()
    {
        return new ImportaXmlRetorno();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ImportaXML }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://server.nf.zenrotec.com/", name = "importaXML")
    public JAXBElement<ImportaXML> createImportaXML(ImportaXML value)
    {
        // The scope is null, so the element is global and is not tied to any enclosing type.
        return new JAXBElement<ImportaXML>( _ImportaXML_QNAME, ImportaXML.class, null, value );
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ImportaXMLResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://server.nf.zenrotec.com/", name = "importaXMLResponse")
    public JAXBElement<ImportaXMLResponse> createImportaXMLResponse(ImportaXMLResponse value)
    {
        return new JAXBElement<ImportaXMLResponse>( _ImportaXMLResponse_QNAME, ImportaXMLResponse.class, null, value );
    }
}
