/*
 * Prescription record linking a ClienteReceita and a Medico to numbering, date and quantity data.
 * Every field has a setter, but only the client, date, doctor, number, quantity and
 * tipoCaptacaoReceita can be read back. The codes, ids, nrOrc and the four dados flags therefore
 * reach outside code only through JAXB field access or serialization.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Receita implements java.io.Serializable {

    protected int cdReceitaControlado;
    protected int cdTpReceita;
    /**
     * Both referenced objects are held as given, not copied, and stay null until set; if their
     * classes are not Serializable, serializing a Receita fails with NotSerializableException.
     */
    protected br.zenrotec.orcamento.entidade.ClienteReceita clienteReceita;
    protected boolean dadosComprador;
    /**
     * The four dados flags default to false and are independent; setting one changes no other
     * field.
     */
    protected boolean dadosEmitente;
    protected boolean dadosNumeracao;
    protected boolean dadosPaciente;
    protected java.util.Date dataReceita;
    protected int idReceita;
    protected br.zenrotec.entidades.Medico medicoReceita;
    protected int nrOrc;
    /**
     * A long, unlike the int codes around it, so values beyond 2147483647 fit.
     */
    protected long numeroReceita;
    protected int qtdeReceitada;
    protected java.lang.String tipoCaptacaoReceita;

    public br.zenrotec.orcamento.entidade.ClienteReceita getClienteReceita() {
        return clienteReceita;
    }

    public java.util.Date getDataReceita() {
        return dataReceita;
    }

    public br.zenrotec.entidades.Medico getMedicoReceita() {
        return medicoReceita;
    }

    public long getNumeroReceita() {
        return numeroReceita;
    }

    public int getQtdeReceitada() {
        return qtdeReceitada;
    }

    public java.lang.String getTipoCaptacaoReceita() {
        return tipoCaptacaoReceita;
    }

    public void setCdReceitaControlado(int p0) {
        this.cdReceitaControlado = p0;
    }

    public void setCdTpReceita(int p0) {
        this.cdTpReceita = p0;
    }

    public void setClienteReceita(br.zenrotec.orcamento.entidade.ClienteReceita p0) {
        this.clienteReceita = p0;
    }

    public void setDadosComprador(boolean p0) {
        this.dadosComprador = p0;
    }

    public void setDadosEmitente(boolean p0) {
        this.dadosEmitente = p0;
    }

    public void setDadosNumeracao(boolean p0) {
        this.dadosNumeracao = p0;
    }

    public void setDadosPaciente(boolean p0) {
        this.dadosPaciente = p0;
    }

    public void setDataReceita(java.util.Date p0) {
        this.dataReceita = p0;
    }

    public void setIdReceita(int p0) {
        this.idReceita = p0;
    }

    public void setMedicoReceita(br.zenrotec.entidades.Medico p0) {
        this.medicoReceita = p0;
    }

    public void setNrOrc(int p0) {
        this.nrOrc = p0;
    }

    public void setNumeroReceita(long p0) {
        this.numeroReceita = p0;
    }

    public void setQtdeReceitada(int p0) {
        this.qtdeReceitada = p0;
    }

    public void setTipoCaptacaoReceita(java.lang.String p0) {
        this.tipoCaptacaoReceita = p0;
    }

}
