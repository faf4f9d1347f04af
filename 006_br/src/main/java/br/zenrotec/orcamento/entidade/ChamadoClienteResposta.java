/*
 * Holds the data tied to one call code: a user code, a cpfCnpj string, a name, a note and a phone.
 * Every field has a getter and a setter, and JAXB binds the fields directly.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ChamadoClienteResposta implements java.io.Serializable {

    /**
     * cdChamado matches the field of the same name in ChamadoCliente and
     * ChamadoClienteVisualizacao. Being an int, it reads 0 until it is set.
     */
    protected int cdChamado;
    protected int cdUsu;
    /**
     * cpfCnpj is a String, so punctuation and leading zeros stay exactly as given, and no
     * validation runs on set.
     */
    protected java.lang.String cpfCnpj;
    protected java.lang.String nome;
    protected java.lang.String observacao;
    protected java.lang.String telefone;

    public int getCdChamado() {
        return cdChamado;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.lang.String getCpfCnpj() {
        return cpfCnpj;
    }

    public java.lang.String getNome() {
        return nome;
    }

    public java.lang.String getObservacao() {
        return observacao;
    }

    public java.lang.String getTelefone() {
        return telefone;
    }

    public void setCdChamado(int p0) {
        this.cdChamado = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setCpfCnpj(java.lang.String p0) {
        this.cpfCnpj = p0;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

    public void setObservacao(java.lang.String p0) {
        this.observacao = p0;
    }

    public void setTelefone(java.lang.String p0) {
        this.telefone = p0;
    }

}
