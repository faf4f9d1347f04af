/*
 * Holds one client record as a plain data object: a long positional constructor fills every scalar
 * field at once, and paired getters and setters read or replace each value afterwards. Besides the
 * single-valued address, contact and billing fields, it carries a list of TelefoneBD entries and a
 * list of LogradouroBD entries. The constructor does not touch either list, so both start empty.
 * No method checks or converts any value, so whatever the caller passes, including null strings,
 * is stored and returned unchanged.
 */
package br.com.altelix.concentradorpbms.cliente;

import br.zenrotec.orcamento.entidade.novoconcentrador.cliente.TelefoneBD;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DadosClienteBD {
	private int cdEmp;
	private int cdFilial;
	private int cdCli;
	private String cgcCpf;
	
	private String rzCli;
	private String nmFant;
	/**
	 * Kept as a bare int like the other coded fields; nothing here restricts its range, so any int
	 * value the caller passes, including 0, is accepted and returned as it is.
	 */
	private int sexoCli;
	private String endCli;
	private String bairro;
	private String pontoRef;
	private String email;
	private int cdCid;
	private String cep;
	private String tel;
	private String dddTel;
	/**
	 * Held as a mutable Date reference. The constructor, getter and setter all pass the same
	 * object through without copying it, so a caller that later changes the Date it passed in or
	 * received changes this record too.
	 */
	private Date dtCad;
	private String dd1;
	private String telefone1;
	private int pessoa;
	private int cdUsu;
	private int cdFun;
	
	private String complementoResidencial;
	private String numero;	
	
	private int cdTpCli;
	private String obs;
	private String inscEst;
	private int cdCidLogra;
		
	private String inscMuni;
	private String rg;
	private String rgOrgExp;
	
	/**
	 * These flag and status values are plain ints with no validation; this class gives no meaning
	 * to any particular value and never derives one field from another.
	 */
	private int flagClienteCrediario;
	private int aceitaServicoAtivo;
	private int notCall;
	private String melhorHora;
	private int melhorDia;
	private int stsCred;
	
	// Endereco cobranca
	private String endCob;
	private String bairroCob;
	private int cdCidCob;
	private String cepCob;	
	private String numerCobranca;	
	private String dddTelCob;
	private String telCob;
		
	/**
	 * Initialised at the declaration rather than in the constructor, so a newly built object holds
	 * an empty, modifiable list instead of null. The setter can later replace the list, including
	 * with null.
	 */
	private List<TelefoneBD> listaTelefonesCliente = new ArrayList<TelefoneBD>();
	private List<LogradouroBD> listaLogradourosCliente = new ArrayList<LogradouroBD>();
	
	/**
	 * Arguments are matched purely by position, and many neighbouring parameters share the type
	 * String or int. Swapping two of them still compiles and silently stores values in the wrong
	 * fields, so callers must follow the declared order exactly. Every scalar field is assigned
	 * here, while both lists keep their empty initial values.
	 */
	public DadosClienteBD (int cdEmp, int cdFilial, int cdCli, String cgcCpf, String rzCli, String nmFant, int sexoCli, String endCli, String bairro, String pontoRef, String email, int cdCid, String cep, String tel, String dddTel, Date dtCad, String dd1,
			String telefone1, int pessoa, int cdUsu, int cdFun, String complementoResidencial, String numero, int cdTpCli, String obs, String inscEst, int cdCidLogra, String inscMuni, String rg, String rgOrgExp, int flagClienteCrediario, int aceitaServicoAtivo, int notCall,
			String melhorHora, int melhorDia, int stsCred, String endCob, String bairroCob, int cdCidCob, String cepCob, String numerCobranca, String dddTelCob, String telCob) {
		// Calls only Object's constructor, so it adds nothing beyond what Java would do
		// implicitly.
		super();
		this.cdEmp = cdEmp;
		this.cdFilial = cdFilial;
		this.cdCli = cdCli;
		this.cgcCpf = cgcCpf;
		this.rzCli = rzCli;
		this.nmFant = nmFant;
		this.sexoCli = sexoCli;
		this.endCli = endCli;
		this.bairro = bairro;
		this.pontoRef = pontoRef;
		this.email = email;
		this.cdCid = cdCid;
		this.cep = cep;
		this.tel = tel;
		this.dddTel = dddTel;
		this.dtCad = dtCad;
		this.dd1 = dd1;
		this.telefone1 = telefone1;
		this.pessoa = pessoa;
		this.cdUsu = cdUsu;
		this.cdFun = cdFun;
		this.complementoResidencial = complementoResidencial;
		this.numero = numero;
		this.cdTpCli = cdTpCli;
		this.obs = obs;
		this.inscEst = inscEst;
		this.cdCidLogra = cdCidLogra;
		this.inscMuni = inscMuni;
		this.rg = rg;
		this.rgOrgExp = rgOrgExp;
		this.flagClienteCrediario = flagClienteCrediario;
		this.aceitaServicoAtivo = aceitaServicoAtivo;
		this.notCall = notCall;
		this.melhorHora = melhorHora;
		this.melhorDia = melhorDia;
		this.stsCred = stsCred;
		// The billing fields are assigned independently of the main address fields. If a billing
		// value is null or empty, nothing here fills it in from endCli, bairro, cdCid or cep.
		this.endCob = endCob;
		this.bairroCob = bairroCob;
		this.cdCidCob = cdCidCob;
		this.cepCob = cepCob;
		this.numerCobranca = numerCobranca;
		this.dddTelCob = dddTelCob;
		this.telCob = telCob;
	}
	
	public int getCdEmp() {
		return cdEmp;
	}

	/**
	 * Each setter changes only its own field. For example, changing cdEmp here leaves the cdEmp
	 * and cdCli values inside the entries of listaLogradourosCliente as they were.
	 */
	public void setCdEmp(int cdEmp) {
		this.cdEmp = cdEmp;
	}

	public int getCdFilial() {
		return cdFilial;
	}
	
	public void setCdFilial(int cdFilial) {
		this.cdFilial = cdFilial;
	}
	
	public int getCdCli() {
		return cdCli;
	}
	
	public void setCdCli(int cdCli) {
		this.cdCli = cdCli;
	}
	
	public String getCgcCpf() {
		return cgcCpf;
	}
	
	public void setCgcCpf(String cgcCpf) {
		this.cgcCpf = cgcCpf;
	}
	
	public String getRzCli() {
		return rzCli;
	}
	
	public void setRzCli(String rzCli) {
		this.rzCli = rzCli;
	}
	
	public String getNmFant() {
		return nmFant;
	}
	public void setNmFant(String nmFant) {
		this.nmFant = nmFant;
	}
	public int getSexoCli() {
		return sexoCli;
	}
	
	public void setSexoCli(int sexoCli) {
		this.sexoCli = sexoCli;
	}
	
	public String getEndCli() {
		return endCli;
	}
	
	public void setEndCli(String endCli) {
		this.endCli = endCli;
	}
	
	public String getBairro() {
		return bairro;
	}
	
	public void setBairro(String bairro) {
		this.bairro = bairro;
	}
	
	public String getPontoRef() {
		return pontoRef;
	}
	
	public void setPontoRef(String pontoRef) {
		this.pontoRef = pontoRef;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public int getCdCid() {
		return cdCid;
	}
	
	public void setCdCid(int cdCid) {
		this.cdCid = cdCid;
	}
	
	public String getCep() {
		return cep;
	}
	
	public void setCep(String cep) {
		this.cep = cep;
	}
	
	public String getTel() {
		return tel;
	}
	
	public void setTel(String tel) {
		this.tel = tel;
	}
	
	public String getDddTel() {
		return dddTel;
	}
	
	public void setDddTel(String dddTel) {
		this.dddTel = dddTel;
	}
	
	public Date getDtCad() {
		return dtCad;
	}
	
	public void setDtCad(Date dtCad) {
		this.dtCad = dtCad;
	}
	
	public String getDd1() {
		return dd1;
	}
	
	public void setDd1(String dd1) {
		this.dd1 = dd1;
	}
	
	public String getTelefone1() {
		return telefone1;
	}
	
	public void setTelefone1(String telefone1) {
		this.telefone1 = telefone1;
	}
	
	public int getPessoa() {
		return pessoa;
	}
	
	public void setPessoa(int pessoa) {
		this.pessoa = pessoa;
	}
	
	public int getCdUsu() {
		return cdUsu;
	}
	
	public void setCdUsu(int cdUsu) {
		this.cdUsu = cdUsu;
	}
	
	public int getCdFun() {
		return cdFun;
	}
	
	public void setCdFun(int cdFun) {
		this.cdFun = cdFun;
	}
		
	public String getComplementoResidencial() {
		return complementoResidencial;
	}

	public void setComplementoResidencial(String complementoResidencial) {
		this.complementoResidencial = complementoResidencial;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}
	
	public int getCdTpCli() {
		return cdTpCli;
	}

	public void setCdTpCli(int cdTpCli) {
		this.cdTpCli = cdTpCli;
	}

	public String getObs() {
		return obs;
	}
	
	public void setObs(String obs) {
		this.obs = obs;
	}

	public String getInscEst() {
		return inscEst;
	}
	
	public void setInscEst(String inscEst) {
		this.inscEst = inscEst;
	}
	
	/**
	 * This single value is separate from the cdCidLogra carried by each LogradouroBD in
	 * listaLogradourosCliente; neither is updated when the other changes.
	 */
	public int getCdCidLogra() {
		return cdCidLogra;
	}
	public void setCdCidLogra(int cdCidLogra) {
		this.cdCidLogra = cdCidLogra;
	}
	public String getInscMuni() {
		return inscMuni;
	}
	public void setInscMuni(String inscMuni) {
		this.inscMuni = inscMuni;
	}
	public String getRg() {
		return rg;
	}
	public void setRg(String rg) {
		this.rg = rg;
	}	
	public String getRgOrgExp() {
		return rgOrgExp;
	}
	public void setRgOrgExp(String rgOrgExp) {
		this.rgOrgExp = rgOrgExp;
	}
	
	
	/**
	 * Returns the stored int directly; the caller must interpret the value, since this class
	 * defines no constants or checks for it.
	 */
	public int getFlagClienteCrediario() {
		return flagClienteCrediario;
	}

	public void setFlagClienteCrediario(int flagClienteCrediario) {
		this.flagClienteCrediario = flagClienteCrediario;
	}

	public int getAceitaServicoAtivo() {
		return aceitaServicoAtivo;
	}

	public void setAceitaServicoAtivo(int aceitaServicoAtivo) {
		this.aceitaServicoAtivo = aceitaServicoAtivo;
	}

	public int getNotCall() {
		return notCall;
	}

	public void setNotCall(int notCall) {
		this.notCall = notCall;
	}

	public String getMelhorHora() {
		return melhorHora;
	}

	public void setMelhorHora(String melhorHora) {
		this.melhorHora = melhorHora;
	}

	public int getMelhorDia() {
		return melhorDia;
	}

	public void setMelhorDia(int melhorDia) {
		this.melhorDia = melhorDia;
	}

	public int getStsCred() {
		return stsCred;
	}

	public void setStsCred(int stsCred) {
		this.stsCred = stsCred;
	}

	public String getEndCob() {
		return endCob;
	}
	
	public void setEndCob(String endCob) {
		this.endCob = endCob;
	}
	
	public String getBairroCob() {
		return bairroCob;
	}
	
	public void setBairroCob(String bairroCob) {
		this.bairroCob = bairroCob;
	}
	
	public int getCdCidCob() {
		return cdCidCob;
	}
	
	public void setCdCidCob(int cdCidCob) {
		this.cdCidCob = cdCidCob;
	}
	
	public String getCepCob() {
		return cepCob;
	}
	
	public void setCepCob(String cepCob) {
		this.cepCob = cepCob;
	}
		
	public String getNumerCobranca() {
		return numerCobranca;
	}

	public void setNumerCobranca(String numerCobranca) {
		this.numerCobranca = numerCobranca;
	}

	public String getDddTelCob() {
		return dddTelCob;
	}
	
	public void setDddTelCob(String dddTelCob) {
		this.dddTelCob = dddTelCob;
	}
	
	public String getTelCob() {
		return telCob;
	}
	
	public void setTelCob(String telCob) {
		this.telCob = telCob;
	}

	/**
	 * Returns the live list, not a copy, so adding or removing entries through the result changes
	 * this object directly. The result is null if setListaTelefonesCliente was last given null.
	 */
	public List<TelefoneBD> getListaTelefonesCliente() {
		return listaTelefonesCliente;
	}

	/**
	 * Stores the given list by reference without copying or checking it, so the caller and this
	 * object share one list from then on.
	 */
	public void setListaTelefonesCliente(
			List<TelefoneBD> listaTelefonesCliente) {
		this.listaTelefonesCliente = listaTelefonesCliente;
	}

	/**
	 * Returns the live address list. Callers that add to it are changing this record, and the
	 * result can be null after setListaLogradourosCliente(null).
	 */
	public List<LogradouroBD> getListaLogradourosCliente() {
		return listaLogradourosCliente;
	}

	/**
	 * Keeps the caller's list object itself, so later changes the caller makes to that list show
	 * up here as well.
	 */
	public void setListaLogradourosCliente(
			List<LogradouroBD> listaLogradourosCliente) {
		this.listaLogradourosCliente = listaLogradourosCliente;
	}
	
	
}
