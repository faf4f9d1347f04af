/*
 * Carries the data that identifies one sale, all as plain strings: server address, terminal,
 * cdEmp, coupon number, sale date and time, operator, authorization number and operadora. Values
 * are stored exactly as given, with no parsing or validation, so date and time formats are
 * whatever the caller supplies. The object can be filled through a constructor or field by field
 * through setters, and both paths write the same fields.
 */
package br.com.belrelia.comunicador.pbm.model;

public class AutorizacoesRequest {

    private String ipServidor;
    private String idTerminal;
    private String cdEmp;
    private String nroCupom;
    private String dataVenda;
    private String horaVenda;
    private String operador;
    private String nroAutorizacao;
    private String operadora;

    /**
     * Leaves every field null until a setter runs.
     */
    public AutorizacoesRequest(){

    }

    /**
     * Sets the first eight fields and leaves operadora null; use the nine-argument form when that
     * value is needed.
     */
    public AutorizacoesRequest(String ipServidor, String idTerminal, String cdEmp, String nroCupom, String dataVenda, String horaVenda, String operador, String nroAutorizacao) {
        this.ipServidor = ipServidor;
        this.idTerminal = idTerminal;
        this.cdEmp = cdEmp;
        this.nroCupom = nroCupom;
        this.dataVenda = dataVenda;
        this.horaVenda = horaVenda;
        this.operador = operador;
        this.nroAutorizacao = nroAutorizacao;
    }

    /**
     * Same as the eight-argument form with operadora added last. Every parameter is a String, so
     * the compiler cannot catch two swapped arguments, and callers must keep to this order.
     */
    public AutorizacoesRequest(String ipServidor, String idTerminal, String cdEmp, String nroCupom, String dataVenda, String horaVenda, String operador, String nroAutorizacao, String operadora) {
        this.ipServidor = ipServidor;
        this.idTerminal = idTerminal;
        this.cdEmp = cdEmp;
        this.nroCupom = nroCupom;
        this.dataVenda = dataVenda;
        this.horaVenda = horaVenda;
        this.operador = operador;
        this.nroAutorizacao = nroAutorizacao;
        this.operadora = operadora;
    }

    public String getIpServidor() {
        return ipServidor;
    }

    public void setIpServidor(String ipServidor) {
        this.ipServidor = ipServidor;
    }

    public String getIdTerminal() {
        return idTerminal;
    }

    public void setIdTerminal(String idTerminal) {
        this.idTerminal = idTerminal;
    }

    public String getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(String cdEmp) {
        this.cdEmp = cdEmp;
    }

    public String getNroCupom() {
        return nroCupom;
    }

    public void setNroCupom(String nroCupom) {
        this.nroCupom = nroCupom;
    }

    public String getDataVenda() {
        return dataVenda;
    }

    public void setDataVenda(String dataVenda) {
        this.dataVenda = dataVenda;
    }

    public String getHoraVenda() {
        return horaVenda;
    }

    public void setHoraVenda(String horaVenda) {
        this.horaVenda = horaVenda;
    }

    public String getOperador() {
        return operador;
    }

    public void setOperador(String operador) {
        this.operador = operador;
    }

    public String getNroAutorizacao() {
        return nroAutorizacao;
    }

    public void setNroAutorizacao(String nroAutorizacao) {
        this.nroAutorizacao = nroAutorizacao;
    }

    public String getOperadora() {
        return operadora;
    }

    public void setOperadora(String operadora) {
        this.operadora = operadora;
    }
}
