/*
 * Holds one address entry as a plain data object, filled positionally by its constructor and
 * readable or writable through getters and setters. All fields are also public, so other code can
 * change them directly without going through the setters. Nothing validates or derives any value.
 * DadosClienteBD keeps a list of these entries.
 */
package br.com.altelix.concentradorpbms.cliente;

public class LogradouroBD {
	
	/**
	 * Because the fields are public, direct assignment and the setters have the same effect, since
	 * each setter only stores its argument.
	 */
	public int cdCtr;
	public int cdCidLogra;
	public String dsCid;
	public String uf;
	public String dsCidLogra;
	public String dsTpLogra;
	public String cep;
	public String bairro;
	public int cdCid;
	public int tipoEnd;
	public int cdEmp;
	public int cdCli;
	public String pontoRef;
	public String complemento;
	public String numero;
	public String destCpfCnpjEntrega;
	
	/**
	 * As in DadosClienteBD, arguments are matched only by position and many adjacent ones share a
	 * type. The order from cdCtr through destCpfCnpjEntrega must therefore be followed exactly.
	 * Every field is assigned here.
	 */
	public LogradouroBD(int cdCtr, int cdCidLogra, String dsCid, String uf,
			String dsCidLogra, String dsTpLogra, String cep, String bairro,
			int cdCid, int tipoEnd, int cdEmp, int cdCli, String pontoRef,
			String complemento, String numero, String destCpfCnpjEntrega) {
		super();
		this.cdCtr = cdCtr;
		this.cdCidLogra = cdCidLogra;
		this.dsCid = dsCid;
		this.uf = uf;
		this.dsCidLogra = dsCidLogra;
		this.dsTpLogra = dsTpLogra;
		this.cep = cep;
		this.bairro = bairro;
		this.cdCid = cdCid;
		this.tipoEnd = tipoEnd;
		this.cdEmp = cdEmp;
		this.cdCli = cdCli;
		this.pontoRef = pontoRef;
		this.complemento = complemento;
		this.numero = numero;
		this.destCpfCnpjEntrega = destCpfCnpjEntrega;
	}

	public int getCdCtr() {
		return cdCtr;
	}

	public void setCdCtr(int cdCtr) {
		this.cdCtr = cdCtr;
	}

	public int getCdCidLogra() {
		return cdCidLogra;
	}

	public void setCdCidLogra(int cdCidLogra) {
		this.cdCidLogra = cdCidLogra;
	}

	public String getDsCid() {
		return dsCid;
	}

	public void setDsCid(String dsCid) {
		this.dsCid = dsCid;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getDsCidLogra() {
		return dsCidLogra;
	}

	public void setDsCidLogra(String dsCidLogra) {
		this.dsCidLogra = dsCidLogra;
	}

	public String getDsTpLogra() {
		return dsTpLogra;
	}

	public void setDsTpLogra(String dsTpLogra) {
		this.dsTpLogra = dsTpLogra;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public int getCdCid() {
		return cdCid;
	}

	public void setCdCid(int cdCid) {
		this.cdCid = cdCid;
	}

	public int getTipoEnd() {
		return tipoEnd;
	}

	public void setTipoEnd(int tipoEnd) {
		this.tipoEnd = tipoEnd;
	}

	public int getCdEmp() {
		return cdEmp;
	}

	/**
	 * Nothing ties cdEmp and cdCli here to the matching fields of the DadosClienteBD whose list
	 * holds this entry, so a change on one side is not reflected on the other.
	 */
	public void setCdEmp(int cdEmp) {
		this.cdEmp = cdEmp;
	}

	public int getCdCli() {
		return cdCli;
	}

	public void setCdCli(int cdCli) {
		this.cdCli = cdCli;
	}

	public String getPontoRef() {
		return pontoRef;
	}

	public void setPontoRef(String pontoRef) {
		this.pontoRef = pontoRef;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getDestCpfCnpjEntrega() {
		return destCpfCnpjEntrega;
	}

	/**
	 * Stores the given string as it is; null and empty values are accepted like any other.
	 */
	public void setDestCpfCnpjEntrega(String destCpfCnpjEntrega) {
		this.destCpfCnpjEntrega = destCpfCnpjEntrega;
	}	
	
}
