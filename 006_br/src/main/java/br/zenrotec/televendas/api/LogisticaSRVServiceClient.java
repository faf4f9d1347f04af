/*
 * Adds no operations of its own and re-exposes the interface it extends as a web service in the
 * same namespace.
 */
package br.zenrotec.televendas.api;

/**
 * XmlSeeAlso makes JAXB bind the five listed event classes along with this interface, even where
 * no method signature names them.
 */
@javax.jws.WebService(targetNamespace = "http://api.televendas.zenrotec.br/")
@javax.xml.bind.annotation.XmlSeeAlso({br.zenrotec.entidades.ecommerce.EventoPedido.class, br.zenrotec.entidades.ecommerce.EventoErro.class,
        br.zenrotec.entidades.ecommerce.EventoEstoque.class, br.zenrotec.entidades.ecommerce.EventoPreco.class,
        br.zenrotec.entidades.ecommerce.EventoProduto.class})
public interface LogisticaSRVServiceClient extends br.zenrotec.televendas.api.LogisticaSRVService {

}
