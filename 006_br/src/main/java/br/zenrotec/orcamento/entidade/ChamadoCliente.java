/*
 * Holds its own code, a card code, an opening date and a text, each with a getter and a setter.
 * JAXB serializes the class through its fields.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ChamadoCliente implements java.io.Serializable {

    protected int cdCartao;
    protected int cdChamado;
    /**
     * dtAbertura is a java.sql.Date, which carries only a calendar date over JDBC, unlike the
     * java.util.Date used by ChamadoClienteVisualizacao.
     */
    protected java.sql.Date dtAbertura;
    protected java.lang.String texto;

    public int getCdCartao() {
        return cdCartao;
    }

    public int getCdChamado() {
        return cdChamado;
    }

    public java.sql.Date getDtAbertura() {
        return dtAbertura;
    }

    public java.lang.String getTexto() {
        return texto;
    }

    public void setCdCartao(int p0) {
        this.cdCartao = p0;
    }

    public void setCdChamado(int p0) {
        this.cdChamado = p0;
    }

    public void setDtAbertura(java.sql.Date p0) {
        this.dtAbertura = p0;
    }

    public void setTexto(java.lang.String p0) {
        this.texto = p0;
    }

}
