/*
 * Empty serializable type with no fields or JAXB annotations, so instances carry no data.
 */
package br.zenrotec.orcamento.entidade.televendas.motoxml;

public class XmlElement implements java.io.Serializable {

}
