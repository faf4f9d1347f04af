/*
 * Mutable JAXB-bound holder of two hour strings and a Logradouro, each with a plain getter and
 * setter.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class AreaRisco implements java.io.Serializable {

    /**
     * Hours stay raw Strings; nothing parses them or checks that hrInicio precedes hrFim, so any
     * text, including null, is accepted.
     */
    protected java.lang.String hrFim;
    protected java.lang.String hrInicio;
    protected br.zenrotec.entidades.Logradouro logradouro;

    public java.lang.String getHrFim() {
        return hrFim;
    }

    public java.lang.String getHrInicio() {
        return hrInicio;
    }

    public br.zenrotec.entidades.Logradouro getLogradouro() {
        return logradouro;
    }

    public void setHrFim(java.lang.String p0) {
        this.hrFim = p0;
    }

    public void setHrInicio(java.lang.String p0) {
        this.hrInicio = p0;
    }

    public void setLogradouro(br.zenrotec.entidades.Logradouro p0) {
        this.logradouro = p0;
    }

}
