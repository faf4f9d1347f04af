/*
 * Holds a return record tied to a client and an orcamento: client and orcamento codes, client
 * name, age, sex and phones, the deliverer, exit, return and entry timestamps, description and
 * note texts, and the orcamento value. Fields are bound to XML by JAXB field access, and the
 * accessors only copy references and values without checks.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcRetorno implements java.io.Serializable {

    protected int cdCli;
    protected int cdOrc;
    protected int cdSaidaRetorno;
    /**
     * The setter stores the caller's collection reference and the getter hands it back, so adding
     * or removing phones through either side changes what this object holds. It is null until set.
     */
    protected java.util.Collection<br.zenrotec.entidades.ClienteTelefone> clienteTelefoneCollection;
    protected java.lang.String dsRetorno;
    /**
     * The three timestamps are set independently; no ordering between dthrSaida, dthrRetorno and
     * entDtHr is checked.
     */
    protected java.sql.Timestamp dthrRetorno;
    protected java.sql.Timestamp dthrSaida;
    protected java.sql.Timestamp entDtHr;
    protected java.lang.String entregador;
    /**
     * idade is an int, so an age never set reads as 0.
     */
    protected int idade;
    protected java.lang.String obsRetorno;
    protected java.lang.String rzCli;
    protected java.lang.String sexo;
    /**
     * vlrOrcamento is a double assigned only through setVlrOrcamento here; reading it back relies
     * on XML field binding or package access.
     */
    protected double vlrOrcamento;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public int getCdSaidaRetorno() {
        return cdSaidaRetorno;
    }

    public java.util.Collection<br.zenrotec.entidades.ClienteTelefone> getClienteTelefoneCollection() {
        return clienteTelefoneCollection;
    }

    public java.lang.String getDsRetorno() {
        return dsRetorno;
    }

    public java.sql.Timestamp getDthrRetorno() {
        return dthrRetorno;
    }

    public java.sql.Timestamp getDthrSaida() {
        return dthrSaida;
    }

    public java.sql.Timestamp getEntDtHr() {
        return entDtHr;
    }

    public java.lang.String getEntregador() {
        return entregador;
    }

    public int getIdade() {
        return idade;
    }

    public java.lang.String getObsRetorno() {
        return obsRetorno;
    }

    public java.lang.String getRzCli() {
        return rzCli;
    }

    public java.lang.String getSexo() {
        return sexo;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdOrc(int p0) {
        this.cdOrc = p0;
    }

    public void setCdSaidaRetorno(int p0) {
        this.cdSaidaRetorno = p0;
    }

    public void setClienteTelefoneCollection(java.util.Collection<br.zenrotec.entidades.ClienteTelefone> p0) {
        this.clienteTelefoneCollection = p0;
    }

    public void setDsRetorno(java.lang.String p0) {
        this.dsRetorno = p0;
    }

    public void setDthrRetorno(java.sql.Timestamp p0) {
        this.dthrRetorno = p0;
    }

    public void setDthrSaida(java.sql.Timestamp p0) {
        this.dthrSaida = p0;
    }

    public void setEntDtHr(java.sql.Timestamp p0) {
        this.entDtHr = p0;
    }

    public void setEntregador(java.lang.String p0) {
        this.entregador = p0;
    }

    public void setIdade(int p0) {
        this.idade = p0;
    }

    public void setObsRetorno(java.lang.String p0) {
        this.obsRetorno = p0;
    }

    public void setRzCli(java.lang.String p0) {
        this.rzCli = p0;
    }

    public void setSexo(java.lang.String p0) {
        this.sexo = p0;
    }

    public void setVlrOrcamento(double p0) {
        this.vlrOrcamento = p0;
    }

}
