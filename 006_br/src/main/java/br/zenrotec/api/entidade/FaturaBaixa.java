/*
 * Holds everything one settlement run produces: per-document payment records, the invoice and
 * purchase debits it closes, and the paid items. Every list is final and created with the object,
 * so getters never return null and hand out the live list; bank entries, cheques, card receipts
 * and paid items are added through those getters, while credits and installment credits also have
 * add methods. Lookups by cdDoc scan the lists in order: the credit and installment lookups return
 * new lists of all matches, and the bank entry lookup returns the first match. Scalar fields are
 * plain setters with no checks and are zero or null until set.
 */
package br.zenrotec.api.entidade;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Working state of one invoice settlement (BaixaFatura.baixar): the credits, installment credits,
 * bank entries and cheques it creates, grouped by document code.
 */
public class FaturaBaixa {

	private Calendar data;
	private int cdEmp;
	private int cdFilial;
	private int contaPadrao;
	private int cdUsuario;
	private int cdCliente;
	private int cdCtrPgto;
	private final List<RcCred> rcCreds = new ArrayList<RcCred>();
	private final List<RcCrediarioParcCred> parcCreds = new ArrayList<RcCrediarioParcCred>();
	private final List<BcLanc> bcLancs = new ArrayList<BcLanc>();
	private final List<ChqLancCpl> chqLancCpls = new ArrayList<ChqLancCpl>();
	private final List<PdvRecbtoTef> pdvRecbtoTefs = new ArrayList<PdvRecbtoTef>();
	private final List<FaturaPagaItem> faturaPagaItens = new ArrayList<FaturaPagaItem>();
	private final List<DebitoFatura> debitoFaturasFechada = new ArrayList<DebitoFatura>();
	private final List<DebitoCompras> debitoComprasFechada = new ArrayList<DebitoCompras>();

	public Calendar getData() {
		return data;
	}

	public void setData(Calendar data) {
		this.data = data;
	}

	public int getCdEmp() {
		return cdEmp;
	}

	public void setCdEmp(int cdEmp) {
		this.cdEmp = cdEmp;
	}

	public int getCdFilial() {
		return cdFilial;
	}

	public void setCdFilial(int cdFilial) {
		this.cdFilial = cdFilial;
	}

	public int getContaPadrao() {
		return contaPadrao;
	}

	public void setContaPadrao(int contaPadrao) {
		this.contaPadrao = contaPadrao;
	}

	public int getCdUsuario() {
		return cdUsuario;
	}

	public void setCdUsuario(int cdUsuario) {
		this.cdUsuario = cdUsuario;
	}

	public int getCdCliente() {
		return cdCliente;
	}

	public void setCdCliente(int cdCliente) {
		this.cdCliente = cdCliente;
	}

	public int getCdCtrPgto() {
		return cdCtrPgto;
	}

	public void setCdCtrPgto(int cdCtrPgto) {
		this.cdCtrPgto = cdCtrPgto;
	}

	public List<RcCred> getRcCreds() {
		return rcCreds;
	}

	public void addRcCred(RcCred rcCred) {
		rcCreds.add(rcCred);
	}

	/**
	 * Builds a fresh list on each call, so changing the result does not touch rcCreds; with no
	 * credit for cdDoc it is empty, never null. Example: credits with cdDoc 3, 5, 3 and a query
	 * for 3 give the first and third, in insertion order.
	 */
	public List<RcCred> getRcCredBy(int cdDoc) {
		List<RcCred> list = new ArrayList<RcCred>();
		for (RcCred r : rcCreds) {
			if (r.getCdDoc() == cdDoc) {
				list.add(r);
			}
		}
		return list;
	}

	public List<RcCrediarioParcCred> getParcCreds() {
		return parcCreds;
	}

	public void addRcCrediarioParcCred(RcCrediarioParcCred parc) {
		parcCreds.add(parc);
	}

	public List<RcCrediarioParcCred> getRcCrediarioParcCreddBy(int cdDoc) {
		List<RcCrediarioParcCred> list = new ArrayList<RcCrediarioParcCred>();
		for (RcCrediarioParcCred r : parcCreds) {
			if (r.getCdDoc() == cdDoc) {
				list.add(r);
			}
		}
		return list;
	}

	public List<BcLanc> getBcLancs() {
		return bcLancs;
	}

	/**
	 * Returns the first bank entry whose cdDoc matches, or null when none does; later entries with
	 * the same cdDoc are never reached.
	 */
	public BcLanc getBcLancBy(int cdDoc) {
		for (BcLanc l : bcLancs) {
			if (l.getCdDoc() == cdDoc) {
				return l;
			}
		}
		return null;
	}

	public List<ChqLancCpl> getChqLancCpls() {
		return chqLancCpls;
	}

	/**
	 * Sums getVlrChq over all cheques starting from zero, so an empty list yields BigDecimal.ZERO;
	 * a cheque with a null value makes add throw NullPointerException.
	 */
	public BigDecimal getVlrCheques() {
		BigDecimal total = BigDecimal.ZERO;
		for (ChqLancCpl c : chqLancCpls) {
			total = total.add(c.getVlrChq());
		}
		return total;
	}

	public List<PdvRecbtoTef> getPdvRecbtoTefs() {
		return pdvRecbtoTefs;
	}

	public List<FaturaPagaItem> getFaturaPagaItens() {
		return faturaPagaItens;
	}

	public List<DebitoFatura> getDebitoFaturasFechada() {
		return debitoFaturasFechada;
	}

	public void addDebitoFaturaFechada(DebitoFatura debito) {
		debitoFaturasFechada.add(debito);
	}

	public List<DebitoCompras> getDebitoComprasFechada() {
		return debitoComprasFechada;
	}

	public void addDebitoComprasFechada(DebitoCompras debito) {
		debitoComprasFechada.add(debito);
	}

	/**
	 * True when at least one credit in rcCreds carries this cdDoc; the full match list is built to
	 * answer.
	 */
	public boolean isPagementoCartao(int cdDoc) {
		return !getRcCredBy(cdDoc).isEmpty();
	}

	/**
	 * True when at least one installment credit in parcCreds carries this cdDoc.
	 */
	public boolean isPagementoCartaoParc(int cdDoc) {
		return !getRcCrediarioParcCreddBy(cdDoc).isEmpty();
	}

	public boolean isPagementoCheque(int cdDoc) {
		return !getRcCredBy(cdDoc).isEmpty();
	}

	public boolean isPagementoChequeParc(int cdDoc) {
		return !getRcCrediarioParcCreddBy(cdDoc).isEmpty();
	}

	public boolean isPagementoDinheiro(int cdDoc) {
		return !getRcCredBy(cdDoc).isEmpty();
	}

	public boolean isPagementoDinheiroParc(int cdDoc) {
		return !getRcCrediarioParcCreddBy(cdDoc).isEmpty();
	}
}
