/*
 * Mapped by XStream to an "identifica" element whose child elements cnpj, terminal and autentica
 * bind by field name to three plain string properties; no value is checked or formatted, and
 * renaming a field changes the XML.
 */
package br.zenrotec.core.util.pharmalink.xml.element;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("identifica")
public class IdentificacaoCredenciadaPharmalink extends XmlElement {
    
    private String cnpj;
    private String terminal;
    private String autentica;

    public String getAutentica() {
        return autentica;
    }

    public void setAutentica(String autentica) {
        this.autentica = autentica;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

}
