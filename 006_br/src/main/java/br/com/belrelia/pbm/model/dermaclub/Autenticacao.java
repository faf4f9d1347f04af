package br.com.belrelia.pbm.model.dermaclub;

import java.util.List;

/**
 * Has no Jackson annotations, so JSON names follow the bean properties. nsuReq is a long here but
 * a double in the request classes.
 */
public class Autenticacao {
    // CNPJ da rede de farmácias que realiza a transação
    private long cnpj;
    // Identificador do terminal onde o usuário está autenticando
    private String idTerminal;
    // É o identificador NSU de requisição feito pela rede de farmácia
    private long nsuReq;
    // Número que identifica a sessão
    private String numeroSessao;
    // Canal de venda que origina a requisição
    private String canalVenda;
    /**
     * Null until set. The getter returns this same list, so changes made through it show up here.
     */
    private List<Credenciais> credenciais;
    private List<ItensCupom> itensCupom;
    /**
     * Primitive, so it reads 0 when never set. DescontoRequest keeps the same value as a nullable
     * Integer.
     */
    private int cargaTabela;

    public long getCnpj() {
        return this.cnpj;
    }

    public void setCnpj(long value) {
        this.cnpj = value;
    }

    public String getIdTerminal() {
        return this.idTerminal;
    }

    public void setIdTerminal(String value) {
        this.idTerminal = value;
    }

    public long getNsuReq() {
        return this.nsuReq;
    }

    public void setNsuReq(long value) {
        this.nsuReq = value;
    }

    public String getNumeroSessao() {
        return this.numeroSessao;
    }

    public void setNumeroSessao(String value) {
        this.numeroSessao = value;
    }

    public String getCanalVenda() {
        return this.canalVenda;
    }

    public void setCanalVenda(String value) {
        this.canalVenda = value;
    }

    public List<Credenciais> getCredenciais() {
        return credenciais;
    }

	public void setCredenciais(List<Credenciais> credenciais) {
		this.credenciais = credenciais;
	}

	public List<ItensCupom> getItensCupom() {
		return itensCupom;
	}

	public void setItensCupom(List<ItensCupom> itensCupom) {
		this.itensCupom = itensCupom;
	}

	public int getCargaTabela() {
		return cargaTabela;
	}

	public void setCargaTabela(int cargaTabela) {
		this.cargaTabela = cargaTabela;
	}

}
