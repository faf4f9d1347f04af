/*
 * Settles customer invoices and instalment purchases against a set of received credits, writing
 * receipt, bank, cheque and credit-note records through the Cadastra* helpers, all built on one
 * connection. baixar first checks the request's protocol for a repeat, loads balances from RC_DEB
 * and validates the request. It then spreads each credit over the invoices in due-date order and
 * afterwards over the purchases, changing the request's own amounts as it goes. The resulting
 * credits are gathered in a FaturaBaixa, persisted per document type, summed into FaturaPagaItem
 * rows and tied to a new payment-control record whose code is returned. excluirBaixa reverses a
 * settlement by that code.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.BcLanc;
import br.zenrotec.api.entidade.BcLancChqLanc;
import br.zenrotec.api.entidade.ChqEmi;
import br.zenrotec.api.entidade.ChqLanc;
import br.zenrotec.api.entidade.ChqLancCpl;
import br.zenrotec.api.entidade.DebitoCompras;
import br.zenrotec.api.entidade.DebitoFatura;
import br.zenrotec.api.entidade.Fatura;
import br.zenrotec.api.entidade.FaturaBaixa;
import br.zenrotec.api.entidade.FaturaErro;
import br.zenrotec.api.entidade.FaturaPaga;
import br.zenrotec.api.entidade.FaturaPagaItem;
import br.zenrotec.api.entidade.PdvRecbtoTef;
import br.zenrotec.api.entidade.PdvVdDevNcc;
import br.zenrotec.api.entidade.RcCred;
import br.zenrotec.api.entidade.RcCredBcLanc;
import br.zenrotec.api.entidade.RcCrediarioParcCred;
import br.zenrotec.api.entidade.RcCrediarioParcCredBcLanc;
import br.zenrotec.api.entidade.RcDeb;
import br.zenrotec.api.entidade.RcPgtoPdv;
import br.zenrotec.api.entidade.dto.ETipoDocumento;
import br.zenrotec.api.util.UtilCrypt;
import br.zenrotec.api.util.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * baixar overwrites the instance's state on each call (the four document codes and faturaPaga), so
 * concurrent baixar calls on one instance share those values.
 */
public class BaixaFatura extends AbstractDao {

	private final CadastraRcCred cadastraRcCred;
	private final CadastraRcCredBcLanc cadastraRcCredBcLanc;
	private final CadastraBcLanc cadastraBcLanc;
	private final CadastraChqLanc cadastraChqLanc;
	private final CadastraChqLancCpl cadastraChqLancCpl;
	private final CadastraChqLancChqLancCpl cadastraChqLancChqLancCpl;
	private final CadastraBcLancChqLanc cadastraBcLancChqLanc;
	private final CadastraRcCrediarioParcCred cadastraRcCrediarioParcCred;
	private final CadastraRcCrediarioParcCredBcLanc cadastraRcCrediarioParcCredBcLanc;
	private final CadastraRcPgtoPdv cadastraRcPgtoPdv;
	private final CadastraRcPgtoPdvCrCred cadastraRcPgtoPdvCrCred;
	private final CadastraRcPgtoPdvRcCrediarioParcCred cadastraRcPgtoPdvRcCrediarioParcCred;
	private final CadastraRcPgtoPdvItensPagos pdvItensPagos;
	private final CadastraPdvVdDevNcc cadastraPdvVdDevNcc;
	private final CadastraPdvRecbtoTef cadastraPdvRecbtoTef;
	/**
	 * This single FaturaPaga is filled and returned by every baixar call on this object, so a
	 * later call overwrites what an earlier caller received.
	 */
	private final FaturaPaga faturaPaga = new FaturaPaga();

	/**
	 * baixar loads these document codes from cadastraRcCred.getCdDoc for each ETipoDocumento. They
	 * stay 0 until that step runs, so getCdDoc and the persist methods only give meaningful codes
	 * after it.
	 */
	private int cdDocCartao;
	private int cdDocCheque;
	private int cdDocDinheiro;
	private int cdDocValeComrpa;
	
	/**
	 * Every helper is given the same conexao, so all records written during one settlement go
	 * through one connection.
	 */
	public BaixaFatura(Connection connection) {
		super(connection);
		cadastraRcCred = new CadastraRcCred(conexao);
		cadastraRcCredBcLanc = new CadastraRcCredBcLanc(conexao);
		cadastraBcLanc = new CadastraBcLanc(conexao);
		cadastraChqLanc = new CadastraChqLanc(conexao);
		cadastraChqLancCpl = new CadastraChqLancCpl(conexao);
		cadastraChqLancChqLancCpl = new CadastraChqLancChqLancCpl(conexao);
		cadastraBcLancChqLanc = new CadastraBcLancChqLanc(conexao);
		cadastraRcCrediarioParcCred = new CadastraRcCrediarioParcCred(conexao);
		cadastraRcCrediarioParcCredBcLanc = new CadastraRcCrediarioParcCredBcLanc(conexao);
		cadastraRcPgtoPdv = new CadastraRcPgtoPdv(conexao);
		cadastraRcPgtoPdvCrCred = new CadastraRcPgtoPdvCrCred(conexao);
		cadastraPdvVdDevNcc = new CadastraPdvVdDevNcc(conexao);
		cadastraRcPgtoPdvRcCrediarioParcCred = new CadastraRcPgtoPdvRcCrediarioParcCred(conexao);
		pdvItensPagos = new CadastraRcPgtoPdvItensPagos(conexao);
		cadastraPdvRecbtoTef = new CadastraPdvRecbtoTef(conexao);
	}

	/**
	 * Maps a document type to the code baixar loaded for it. Any constant other than the four
	 * handled raises BaixaFaturaException with the type's name in the message.
	 */
	private int getCdDoc(ETipoDocumento tipoDocumento) throws BaixaFaturaException {
		switch (tipoDocumento) {
		case CARTAO:
			return cdDocCartao;
		case CHEQUE:
			return cdDocCheque;
		case DINHEIRO:
			return cdDocDinheiro;
		case VALE_COMPRA:
			return cdDocValeComrpa;
		default:
			throw new BaixaFaturaException("Tipo de documento não implementando + " + tipoDocumento.name());
		}		
	}
	
	/**
	 * Efetiva baixa de fatura, retornando codigo de pagto a baixa efetivada
	 */
	public FaturaPaga baixar(Fatura fatura) throws BaixaFaturaException {
		// Collects everything generated during this call (credits, bank entries, cheques, closed
		// debits, paid items) until it is persisted.
		FaturaBaixa baixa = new FaturaBaixa();
		FaturaErro erro = new FaturaErro();
		// Starts as the current JVM time but is replaced below by the database date and,
		// optionally, by the request's date.
		Calendar dataBaixa = Calendar.getInstance();

		try {
			// Repeat detection uses the upper-cased result of UtilCrypt.cryptMD5 over the
			// request's protocol. The same form is put into faturaPaga at the end.
			String hashProtocolo = UtilCrypt.cryptMD5(fatura.getHashProtocolo()).toUpperCase();
			int codPagamento = cadastraRcPgtoPdv.isProtocolo(hashProtocolo);
			boolean protocoloValido = cadastraRcPgtoPdv.isProtocoloValido(hashProtocolo);
			// A known, valid protocol returns the earlier payment's stored items with cdInfo 1 and
			// writes nothing. A known but invalid protocol is refused. A code of 0 or less means
			// this is a new request.
			if (codPagamento > 0 && protocoloValido) {
				faturaPaga.setCdCtrPgto(codPagamento);
				faturaPaga.setInfo("Baixa já enviada em outra solicitação");
				faturaPaga.setCdInfo(1);
				faturaPaga.setFaturaPagaItems(pdvItensPagos.consultar(codPagamento));
				faturaPaga.setHashCriptografado(hashProtocolo);
				return faturaPaga;
			} else if (codPagamento > 0 && !protocoloValido) {
				throw new BaixaFaturaException("Solicitaçao de baixa cancelada anteriormente.");
			}

			// Balances are loaded before validation, so an invoice number missing from RC_DEB
			// aborts here with its own message.
			doCarregarSaldo(fatura);

			// All validation messages are collected first and thrown together, one per line.
			if (!isValidosDadosRecebidos(fatura, erro)) {
				StringBuilder msg = new StringBuilder();
				for (String m : erro.getErro()) {
					msg.append(m).append("\n");
				}
				throw new BaixaFaturaException(msg.toString());
			}

			// These codes must be set before any getCdDoc call; such calls happen in
			// doGerarLancamentoBancario and in the rateio methods below.
			cdDocCartao = cadastraRcCred.getCdDoc(ETipoDocumento.CARTAO.getTipoDoc());
			cdDocCheque = cadastraRcCred.getCdDoc(ETipoDocumento.CHEQUE.getTipoDoc());
			cdDocDinheiro = cadastraRcCred.getCdDoc(ETipoDocumento.DINHEIRO.getTipoDoc());
			cdDocValeComrpa = cadastraRcCred.getCdDoc(ETipoDocumento.VALE_COMPRA.getTipoDoc());
			
			// If the request's date is blank, the database date is used. If the date does not
			// parse with Utils.F_SQL, the exception is swallowed and the database date stays.
			dataBaixa.setTime(super.getDateDB());
			if (fatura.getDataBaixa() != null && !fatura.getDataBaixa().trim().isEmpty()) {
				try {
					dataBaixa.setTime(Utils.F_SQL.parse(fatura.getDataBaixa()));
				} catch (ParseException e) {
				}
			}
			
			// Sorting by due date makes the rateio pay the oldest invoice first. doSetTpDoc copies
			// cdDoc into tpDoc, which the rateio and bank-entry code compare against; it runs only
			// when invoices are present.
			if (fatura.getFaturas() != null) {
				ordenaFaturas(fatura.getFaturas());
				doSetTpDoc(fatura);
			}

			baixa.setData(dataBaixa);
			baixa.setCdEmp(fatura.getCdEmp());
			baixa.setCdFilial(fatura.getCdFilial());
			baixa.setContaPadrao(getContaPadrao(fatura.getCdEmp(), fatura.getCdFilial()));
			baixa.setCdUsuario(fatura.getCdUsuario());
			// getCliente runs before zero-balance invoices are set aside, so the client comes from
			// the earliest-due invoice even if that invoice is then removed.
			baixa.setCdCliente(getCliente(fatura));
			doRemoverFaturasSemSaldo(fatura, baixa);
			// Bank entries are built before the rateio because the rateio consumes each credit's
			// vlPgto, leaving only what remains.
			doGerarLancamentoBancario(fatura, baixa);
			doPreparaCheque(fatura, baixa);

			// Each credit type is spread over invoices first; whatever is left on the same credit
			// objects then goes to purchases. Vale compra credits are applied to invoices only.
			rateioCreditoFatura(ETipoDocumento.CARTAO, fatura, baixa);
			rateioCreditoFatura(ETipoDocumento.CHEQUE, fatura, baixa);
			rateioCreditoFatura(ETipoDocumento.DINHEIRO, fatura, baixa);
			rateioCreditoFatura(ETipoDocumento.VALE_COMPRA, fatura, baixa);

			rateioCreditoCompras(ETipoDocumento.CARTAO, fatura, baixa);
			rateioCreditoCompras(ETipoDocumento.CHEQUE, fatura, baixa);
			rateioCreditoCompras(ETipoDocumento.DINHEIRO, fatura, baixa);

			// Persistence and the paid-item totals must follow the rateio, because they read the
			// credits the rateio added to baixa.
			doPersisteRecebimento(baixa);
			doSetFaturaPaga(baixa);
			doSetParcelaPaga(baixa);

			faturaPaga.setHashCriptografado(hashProtocolo);

			RcPgtoPdv pdv = new RcPgtoPdv();
			pdv.setCdUsu(baixa.getCdUsuario());
			pdv.setCdEmp(baixa.getCdEmp());
			pdv.setCdFilial(baixa.getCdFilial());
			// The raw protocol, not its hashed form, is handed to cadastrar here.
			pdv.setHashProtrocolo(fatura.getHashProtocolo());
			faturaPaga.setFaturaPagaItems(baixa.getFaturaPagaItens());

			// cadastrar fills pdv's cdCtrPgto. That code is copied into baixa before
			// doSetNccCreditoExtra, because the credit-note links are keyed by it.
			cadastraRcPgtoPdv.cadastrar(pdv);

			baixa.setCdCtrPgto(pdv.getCdCtrPgto());

			// Any credit still left after the rateio is turned into credit notes against debits
			// that were already closed.
			doSetNccCreditoExtra(fatura, baixa);
			cadastraRcPgtoPdvCrCred.cadastrar(baixa.getRcCreds(), pdv.getCdCtrPgto());
			cadastraRcPgtoPdvRcCrediarioParcCred.cadastrar(baixa.getParcCreds(), pdv.getCdCtrPgto());
			faturaPaga.setCdCtrPgto(pdv.getCdCtrPgto());
			pdvItensPagos.cadastrar(faturaPaga);

			// The client's balance is refreshed only after every record of this settlement has
			// been written.
			cadastraRcPgtoPdv.atualizaSaldo(baixa.getCdEmp(), baixa.getCdCliente());
		} catch (Exception t) {
			// Any exception from the steps above, runtime ones included, is rethrown with only its
			// message, so the original type and stack trace are not passed on.
			throw new BaixaFaturaException(t.getMessage());
		}
		return faturaPaga;
	}

	/**
	 * Defaults excluirFaturaPaga to true.
	 */
	public boolean excluirBaixa(int cdPagamento, int cdUsuario, String motivo) throws BaixaFaturaException {
		return excluirBaixa(cdPagamento, cdUsuario, motivo, true);
	}

	/**
	 * Defaults desfazerVinculoNcc to false.
	 */
	public boolean excluirBaixa(int cdPagamento, int cdUsuario, String motivo, boolean excluirFaturaPaga)
			throws BaixaFaturaException {
		return excluirBaixa(cdPagamento, cdUsuario, motivo, excluirFaturaPaga, false);
	}

	/**
	 * Refuses when a credit note created by this payment has already been used. Otherwise it
	 * consults the payment, reverses it, refreshes the client's balance and returns true. A code
	 * of 0 or less touches nothing and returns false.
	 */
	public boolean excluirBaixa(int cdPagamento, int cdUsuario, String motivo, boolean excluirFaturaPaga,
			boolean desfazerVinculoNcc) throws BaixaFaturaException {
		if (cdPagamento > 0) {
			if (cadastraPdvVdDevNcc.isNccUtilizadaForControlePagamento(cdPagamento)) {
				throw new BaixaFaturaException(
						"Estorno não permitido pois baixa gerou NCC a qual foi utilizada para ");
			}
			cadastraRcPgtoPdv.consultar(cdPagamento, excluirFaturaPaga);
			// The client is read before the reversal, so the balance refresh after it still knows
			// whom to update.
			int cdCliente = cadastraRcPgtoPdv.getCdCliFromPagamento(cdPagamento);
			cadastraRcPgtoPdv.extornaPagamento(cdPagamento, cdUsuario, motivo, desfazerVinculoNcc);
			cadastraRcPgtoPdv.atualizaSaldo(1, cdCliente);
			return true;
		}
		return false;
	}

	/**
	 * Sums the credits' vlPgto and rounds to 2 places half-even. For example, 10.005 + 5 = 15.005
	 * becomes 15.00; validaCreditos compares against this rounded sum.
	 */
	private BigDecimal getVlrCredito(List<RcCred> creds) {
		BigDecimal credito = BigDecimal.ZERO;
		Double pow = Math.pow(10, 2);
		for (RcCred c : creds) {
			credito = credito.add(c.getVlPgto());
		}
		return credito.setScale(2, RoundingMode.HALF_EVEN);
	}

	/**
	 * Returns the client of the first RC_CREDIARIO_PARC row for the contract, or 0 when no row
	 * exists.
	 */
	private int getCliCompra(int cdCtr) throws BaixaFaturaException {
		PreparedStatement st = null;		 
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();		
		try {
			sql.append("SELECT CD_CLI FROM RC_CREDIARIO_PARC WHERE CD_CTR = ?");
			st = conexao.prepareStatement(sql.toString());
			st.setInt(1, cdCtr);
			rs = st.executeQuery();
			
			if (rs.next()) {
				return rs.getInt("CD_CLI");
			}
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao capturar código de cliente", e);
		} finally {
			super.fecharCursores(rs, st);
		}
		return 0;
	}

	/**
	 * Sorts the request's list in place, ascending by due date, so the caller's list order changes
	 * too.
	 */
	private void ordenaFaturas(List<DebitoFatura> faturas) {
		Collections.sort(faturas, new Comparator<DebitoFatura>() {
			@Override
			public int compare(DebitoFatura o1, DebitoFatura o2) {
				return o1.getDtVencto().compareTo(o2.getDtVencto());
			}

		});
	}

	/**
	 * Picks one open cash account linked to the company's economic group for the branch. With
	 * several matches, TOP 1 without ORDER BY leaves the choice to the database. With no match, it
	 * raises an error asking finance to register the default cash account.
	 */
	private int getContaPadrao(int cdEmp, int cdFilial) throws BaixaFaturaException {
		PreparedStatement st = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();

		try {
			sql.append("SELECT TOP 1 A.CD_CNT ");
			sql.append("FROM   BC_CONTAS A ");
			sql.append("       INNER JOIN BC_CONTAS_PRC_GRP_ECON B ");
			sql.append("               ON A.CD_EMP = B.CD_EMP ");
			sql.append("                  AND A.CD_CNT = B.CD_CNT ");
			sql.append("       INNER JOIN PRC_GRP_ECON_PRC_FILIAL C ");
			sql.append("               ON B.CD_EMP = C.CD_EMP ");
			sql.append("                  AND B.CD_GRP_ECON = C.CD_GRP_ECON ");
			sql.append("WHERE  A.TP_CNT = 0 ");
			sql.append("       AND A.STS_CNT = 0 ");
			sql.append("       AND A.CNT_CX_PD = 1 ");
			sql.append("       AND B.CD_EMP = ? ");
			sql.append("       AND C.CD_FILIAL = ? ");

			st = conexao.prepareStatement(sql.toString());
			st.setInt(1, cdEmp);
			st.setInt(2, cdFilial);

			rs = st.executeQuery();

			// This BaixaFaturaException is not an SQLException, so it passes through the catch
			// unchanged.
			if (!rs.next())
				throw new BaixaFaturaException(
						"Solicite ao Depto financeiro o cadastramento da conta C A I X A padrão");

			return rs.getInt("CD_CNT");
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao capturar código da conta caixa padrão", e);
		} finally {
			super.fecharCursores(rs, st);
		}
	}

	/**
	 * Builds the receipt history from the debit's document number and instalment, padded with
	 * Utils.padLeft to 4 and 2, plus the branch padded to 3 and a leading part of the client's
	 * name. An empty string is returned when the debit is not found.
	 */
	private String getHistorioco(RcCred cred) throws BaixaFaturaException {
		PreparedStatement st = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		String hist = "";
		try {
			sql.append("SELECT RD.NR_DP, RD.PARC, SUBSTRING(RC.RZ_CLI,0,25) RZ_CLI");
			sql.append("  FROM RC_DEB RD INNER JOIN");
			sql.append("       RC_CLI RC ON RC.CD_CLI = RD.CD_CLI");
			sql.append(" WHERE RD.CD_EMP = ? AND RD.CD_FILIAL = ? AND RD.CD_RC_DEB = ?");
			st = conexao.prepareStatement(sql.toString());
			st.setInt(1, cred.getCdEmp());
			st.setInt(2, cred.getCdFilial());
			st.setInt(3, cred.getCdRcDeb());
			rs = st.executeQuery();
			if (rs.next()) {
				hist = "RECEBTO DUP.  Nr " + Utils.padLeft(4, rs.getInt("NR_DP")) + "-"
						+ Utils.padLeft(2, rs.getInt("PARC"));
				hist += " FIL.: " + Utils.padLeft(3, cred.getCdFilial()) + "-" + rs.getString("RZ_CLI");
			}
		} catch (SQLException e) {
			throw new BaixaFaturaException(
					"Erro ao cadastrar lançamento de crédito, erro ao montar histórico de recebimetno", e);
		} finally {
			super.fecharCursores(rs, st);
		}

		return hist;
	}

	/**
	 * Looks up the debit by invoice number alone and keeps the first row. If no row exists, it
	 * raises BaixaFaturaException naming the invoice.
	 */
	private RcDeb getRcDeb(String nrFatura) throws BaixaFaturaException {
		PreparedStatement st = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		RcDeb r = null;

		try {
			sql.append("SELECT CD_RC_DEB, CD_FILIAL, CD_CLI, SLD_DP FROM RC_DEB ");
			sql.append(" WHERE NR_FATURA = ?");
			st = conexao.prepareStatement(sql.toString());
			st.setString(1, nrFatura);
			rs = st.executeQuery();

			if (rs.next()) {
				r = new RcDeb();
				r.setCdRcDeb(rs.getInt("CD_RC_DEB"));
				r.setCdFilial(rs.getInt("CD_FILIAL"));
				r.setCdCli(rs.getInt("CD_CLI"));
				r.setSldDp(rs.getDouble("SLD_DP"));
			}

			if (r == null) {
				throw new BaixaFaturaException(String.format("Debito para fatura %s - não encontada", nrFatura));
			}

		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao capturar debito de fatura, debito referente a fatura", e);
		} finally {
			super.fecharCursores(rs, st);
		}

		return r;
	}

	/**
	 * Adds a message for each non-positive total, purchase value, invoice total, credit or cheque
	 * value. Interest and discount may be zero but not negative. Null lists are skipped.
	 */
	private void validaValoresNagativos(Fatura fatura, FaturaErro erro) {
		if (fatura.getVlrTotalDebitos().compareTo(BigDecimal.ZERO) <= 0) {
			erro.add(
					String.format("Valor total de debitos informado esta com valor negativo [%s] ou igual a ZERO, favor verificar",
							fatura.getVlrTotalDebitos()));
		}

		if (fatura.getVlrTotalPagto().compareTo(BigDecimal.ZERO) <= 0) {
			erro.add(
					String.format("Valor total de créditos informado esta com valor negativo [%s] ou igual a ZERO, favor verificar",
							fatura.getVlrTotalPagto()));
		}

		if (fatura.getCompras() != null) {
			for (DebitoCompras c : fatura.getCompras()) {
				if (c.getVlrCompra().compareTo(BigDecimal.ZERO) <= 0) {
					erro.add(String.format(
							"Debito de compra [%s] informado esta com valor negativo [%s] ou igual a ZERO, favor verificar",
							c.getCdCtr(), c.getVlrCompra()));
				}
			}
		}

		if (fatura.getFaturas() != null) {
			for (DebitoFatura f : fatura.getFaturas()) {
				if (f.getVlrTotal().compareTo(BigDecimal.ZERO) <= 0) {
					erro.add(String.format(
							"Fatura [%s] informado esta com valor total negativo [%s] ou igual a ZERO, favor verificar",
							f.getNrFatura(), f.getVlrTotal()));
				}
				if (f.getVlrJuros().compareTo(BigDecimal.ZERO) < 0) {
					erro.add(String.format("Fatura [%s] informado esta com valor juro negativo [%s], favor verificar",
							f.getNrFatura(), f.getVlrJuros()));
				}
				if (f.getVlrDesconto().compareTo(BigDecimal.ZERO) < 0) {
					erro.add(String.format(
							"Fatura [%s] informado esta com valor desconto negativo [%s], favor verificar",
							f.getNrFatura(), f.getVlrDesconto()));
				}
			}
		}

		if (fatura.getRcCreds() != null) {
			for (RcCred c : fatura.getRcCreds()) {
				if (c.getVlPgto().compareTo(BigDecimal.ZERO) <= 0) {
					erro.add(String.format(
							"Pagamento em [%s] informado esta com valor negativo [%s] ou igual a ZERO, favor verificar",
							ETipoDocumento.fromCode(c.getCdDoc()).name(), c.getVlPgto()));
				}
			}
		}

		if (fatura.getChqLancCpls() != null) {
			for (ChqLancCpl c : fatura.getChqLancCpls()) {
				if (c.getVlrChq().compareTo(BigDecimal.ZERO) <= 0) {
					erro.add(String.format("Cheque [%s] informado esta com valor negativo [%s] ou igual a ZERO, favor verificar", c.getCdChq(), c.getVlrChq()));
				}
			}
		}

	}

	/**
	 * Only a request with both lists null is rejected here; empty lists pass.
	 */
	private void debitosInformados(Fatura fatura, FaturaErro erro) {
		if (fatura.getFaturas() == null && fatura.getCompras() == null) {
			erro.add("Baixa não executada, por não conter nenhuma fatura ou compra a serem baixadas.");
		}
	}

	/**
	 * Runs every check so the caller sees all problems at once, and returns true only when no
	 * message was added.
	 */
	private boolean isValidosDadosRecebidos(Fatura fatura, FaturaErro erro) {
		debitosInformados(fatura, erro);
		validaValoresNagativos(fatura, erro);
		validaCreditos(fatura, erro);
		validaPagCheque(fatura, erro);
		return erro.isEmpty();
	}

	/**
	 * The declared payment total must equal the rounded credit sum by compareTo, so 50.0 and 50.00
	 * match. On a mismatch, each credit is listed under the summary message.
	 */
	private void validaCreditos(Fatura fatura, FaturaErro erro) {
		BigDecimal v = getVlrCredito(fatura.getRcCreds());
		if (fatura.getVlrTotalPagto().compareTo(v) != 0) {
			erro.add(String.format(
					"Baixa não executada!\nValor informado de créditos [%s] diferente do valor informado a ser pago [%s].",
					v, fatura.getVlrTotalPagto()));
			for (RcCred c : fatura.getRcCreds()) {
				erro.add(String.format("Tipo documento [%s] valor [%s]", ETipoDocumento.fromCode(c.getCdDoc()),
						c.getVlPgto()));
			}
		}

	}

	/**
	 * Spreads each credit of the given type over the sorted invoices, creating one RcCred per
	 * invoice with balance. Each step lowers the credit's vlPgto and the invoice's saldo, interest
	 * and discount. The loop stops when the credit reaches zero or the invoices run out.
	 */
	private void rateioCreditoFatura(ETipoDocumento tpdCod, Fatura fatura, FaturaBaixa baixa)
			throws BaixaFaturaException {
		for (RcCred r : fatura.getRcCreds()) {
			if (r.getTpDoc() == tpdCod.getTipoDoc()) {
				if (fatura.getFaturas() != null) {
					Iterator<DebitoFatura> it = fatura.getFaturas().iterator();
					while (r.getVlPgto().compareTo(BigDecimal.ZERO) > 0 && it.hasNext()) {
						DebitoFatura f = it.next();
						// An invoice is recorded even when its saldo is already zero from an
						// earlier credit type, so it is still matched later. Only the first visit
						// sets the item's saldo.
						doAddFaturaPagaLista(f, baixa);
						
						if (f.getVlrSaldo().compareTo(BigDecimal.ZERO) > 0) {// NAO
																				// PAGANDO
																				// FATURA
																				// ZERADA
							RcCred credito = new RcCred();
							credito.setCdCnt(baixa.getContaPadrao());
							credito.setCdDoc(getCdDoc(tpdCod));
							credito.setTpDoc(tpdCod.getTipoDoc());
							credito.setCdRcDeb(f.getRcDeb().getCdRcDeb());
							credito.setCdUsu(baixa.getCdUsuario());
							credito.setDtPag(baixa.getData().getTime());
							credito.setCdEmp(baixa.getCdEmp());
							credito.setCdFilial(f.getRcDeb().getCdFilial());
							credito.setVlDesc(f.getVlrDesconto());
							
							// Example: saldo 100 (90 balance + 10 interest), credit 60, discount
							// 0. Saldo is larger and interest 10 ≤ 60, so vlJur is 10 and vlPgto
							// is 60 + 0 − 10 = 50. The credit drops to 0 and the invoice keeps
							// saldo and total 40 with interest 0.
							if (f.getVlrSaldo().compareTo(r.getVlPgto()) > 0) {// SALDO
																				// MAIOR
																				// QUE
																				// CREDITO
																				// AINDA
																				// EH
																				// POSSIVEL
																				// FATURAS
																				// FUTURAS
																				// SEREM
																				// PAGAS
																				// COM
																				// MESMO
																				// CREDITO
								if (f.getVlrJuros().compareTo(r.getVlPgto()) > 0) {
									credito.setVlJur(r.getVlPgto());
									credito.setVlPgto(f.getVlrDesconto());
								} else {
									credito.setVlJur(f.getVlrJuros());
									credito.setVlPgto(r.getVlPgto().add(f.getVlrDesconto()).subtract(f.getVlrJuros()));									
								}
								r.setVlPgto(BigDecimal.ZERO);								
							} else {// CREDITO MAIOR OU IGUAL A SALDO
								// Here the credit covers the saldo. Saldo 100, interest 10,
								// discount 0 and credit 150 give vlJur 10 and vlPgto 90, leave the
								// invoice at saldo 0, and carry 50 of credit to the next invoice.
								credito.setVlJur(f.getVlrJuros());
								credito.setVlPgto(f.getVlrSaldo().add(f.getVlrDesconto()).subtract(f.getVlrJuros()));
								r.setVlPgto(r.getVlPgto().subtract(f.getVlrSaldo()));
							}
							// The discount is zeroed after the first credit applied to an invoice,
							// so later credits of any type do not apply it again.
							f.setVlrJuros(f.getVlrJuros().subtract(credito.getVlJur()));
							f.setVlrDesconto(BigDecimal.ZERO);
							f.setVlrTotal(
									f.getVlrSaldo().subtract(credito.getVlPgto()).subtract(credito.getVlJur()).add(credito.getVlDesc()));
							f.setVlrSaldo(f.getVlrSaldo().subtract(credito.getVlPgto()).subtract(credito.getVlJur()));
							baixa.addRcCred(credito);
						}
					}
				}
			}
		}

	}

	/**
	 * Adds one paid item per invoice, with sameness decided by FaturaPagaItem.equals. The saldo
	 * saved is the one before any credit of this settlement; doSetFaturaPaga later reduces it.
	 */
	private void doAddFaturaPagaLista(DebitoFatura f, FaturaBaixa baixa) {
		RcDeb deb = f.getRcDeb();
		FaturaPagaItem item = new FaturaPagaItem(deb.getCdRcDeb(), deb.getCdFilial(), f.getNrFatura());
		if (!baixa.getFaturaPagaItens().contains(item)) {
			item.setVlrSaldo(f.getVlrSaldo());
			baixa.getFaturaPagaItens().add(item);
		}
	}

	/**
	 * Moves two kinds of debit into baixa's closed lists: invoices whose loaded saldo (balance
	 * plus interest) is zero or less, and purchases whose instalment balance in the database is
	 * zero or less. The rateio then never sees them, but doSetNccCreditoExtra does.
	 */
	private void doRemoverFaturasSemSaldo(Fatura fatura, FaturaBaixa baixa) throws BaixaFaturaException {
		if (fatura.getFaturas() != null) {
			Iterator<DebitoFatura> it = fatura.getFaturas().iterator();
			while (it.hasNext()) {
				DebitoFatura d = it.next();
				if (d.getVlrSaldo().compareTo(BigDecimal.ZERO) <= 0) {
					baixa.addDebitoFaturaFechada(d);
					it.remove();
				}
			}
		}
		if (fatura.getCompras() != null) {
			Iterator<DebitoCompras> it = fatura.getCompras().iterator();
			while (it.hasNext()) {
				DebitoCompras d = it.next();
				if (cadastraRcCrediarioParcCred.consultarParcela(d.getCdCtr()).getSldParcCred() <= 0) {
					baixa.addDebitoComprasFechada(d);
					it.remove();
				}
			}
		}
	}

	/**
	 * Totals the cheque-type credits by tpDoc as received, since doSetTpDoc runs later. When that
	 * total is positive, the cheques' values rounded to 2 places must add up to it, and each
	 * cheque needs a number, CPF/CNPJ and issuer name. With no cheques, both the missing-cheque
	 * and the value-mismatch messages are added, because 0 differs from the positive total.
	 */
	private void validaPagCheque(Fatura fatura, FaturaErro erro) {
		List<RcCred> rcs = fatura.getRcCreds();
		BigDecimal vlrCheque = BigDecimal.ZERO;
		BigDecimal vlrInformadoChq = BigDecimal.ZERO;
		for (RcCred r : rcs) {
			if (r.getTpDoc() == ETipoDocumento.CHEQUE.getTipoDoc()) {
				vlrCheque = vlrCheque.add(r.getVlPgto());
			}
		}
		if (vlrCheque.compareTo(BigDecimal.ZERO) > 0) {
			if (fatura.getChqLancCpls().isEmpty()) {
				erro.add("Não foram informado(s) o(s) cheque(s) para o pagamento em cheque");
			}
			for (ChqLancCpl c : fatura.getChqLancCpls()) {
				vlrInformadoChq = vlrInformadoChq.add(c.getVlrChq().setScale(2, RoundingMode.HALF_EVEN));
				if (c.getNrChq() == null || c.getNrChq().isEmpty())
					erro.add("Número do cheque não foi informado");
				if (c.getCgccpf() == null || c.getCgccpf().isEmpty())
					erro.add(String.format("CPF/CNPJ não foi informado no cheque [%s]", c.getNrChq()));
				if (c.getNmEmit() == null || c.getNmEmit().isEmpty())
					erro.add(String.format("Nome do emitente não foi informado no cheque [%s]", c.getNrChq()));					
			}
			if (vlrCheque.compareTo(vlrInformadoChq) != 0)
				erro.add("Valor de cheque(s) informado(s) é diferente do informado para recebimento");
		}
	}

	/**
	 * Purchases are handled the same way: each purchase reached gets one RcCrediarioParcCred of
	 * min(remaining credit, purchase value). A purchase of 80 with credit 50 gives 50 and leaves
	 * 30; credit 100 gives 80 and carries 20 on. Credits arrive here holding only what the
	 * invoices did not take.
	 */
	private void rateioCreditoCompras(ETipoDocumento tpdCod, Fatura fatura, FaturaBaixa baixa)
			throws BaixaFaturaException {
		for (RcCred r : fatura.getRcCreds()) { // percorrendo criterios de
												// recebimento
			if (r.getTpDoc() == tpdCod.getTipoDoc()) {
				if (fatura.getCompras() != null) {
					Iterator<DebitoCompras> it = fatura.getCompras().iterator();
					while (r.getVlPgto().compareTo(BigDecimal.ZERO) > 0 && it.hasNext()) { // percorrendo
																							// compra
																							// a
																							// compra
						DebitoCompras d = it.next();
						doAddCompraPagaLista(d, baixa);
						RcCrediarioParcCred parc = new RcCrediarioParcCred();
						parc.setCdCtr(d.getCdCtr());
						parc.setCdEmp(baixa.getCdEmp());
						parc.setCdFilial(baixa.getCdFilial());
						parc.setCdDoc(getCdDoc(tpdCod));

						if (d.getVlrCompra().compareTo(r.getVlPgto()) > 0) {
							parc.setVlrCred(r.getVlPgto());
							r.setVlPgto(BigDecimal.ZERO);
						} else {
							parc.setVlrCred(d.getVlrCompra());
							r.setVlPgto(r.getVlPgto().subtract(d.getVlrCompra()));
						}
						d.setVlrCompra(d.getVlrCompra().subtract(parc.getVlrCred()));
						d.setVlrSaldo(d.getVlrSaldo().subtract(parc.getVlrCred()));
						baixa.addRcCrediarioParcCred(parc);
					}
				}
			}
		}
	}

	/**
	 * Keyed by the contract code as a string, matching the lookup in doSetParcelaPaga.
	 */
	private void doAddCompraPagaLista(DebitoCompras c, FaturaBaixa baixa) {
		FaturaPagaItem item = new FaturaPagaItem(String.valueOf(c.getCdCtr()));
		if (!baixa.getFaturaPagaItens().contains(item)) {
			item.setVlrSaldo(c.getVlrSaldo());
			baixa.getFaturaPagaItens().add(item);
		}
	}

	/**
	 * When fatura.isPagementoCartao or isPagementoCheque is true, creates a bank entry for each
	 * credit that is not cash, vale compra included. Each entry uses the full requested vlPgto
	 * plus interest, before the rateio consumes it. Whether an entry is already listed is decided
	 * by BcLanc.equals.
	 */
	private void doGerarLancamentoBancario(Fatura fatura, FaturaBaixa baixa) throws BaixaFaturaException {
		if (fatura.isPagementoCartao() || fatura.isPagementoCheque()) {
			for (RcCred r : fatura.getRcCreds()) {
				if (r.getTpDoc() != ETipoDocumento.DINHEIRO.getTipoDoc()) {
					BcLanc lanc = new BcLanc();
					lanc.setCdDoc(getCdDoc(ETipoDocumento.fromCode(r.getTpDoc())));
					if (baixa.getBcLancs().contains(lanc)) {
						lanc.setVlrLanc(lanc.getVlrLanc().add(r.getVlPgto().add(r.getVlJur())));
					} else {
						lanc.setCdCnt(baixa.getContaPadrao());
						lanc.setCdEmp(baixa.getCdEmp());
						lanc.setCdTpLanc(0);
						lanc.setCdUsu(baixa.getCdUsuario());
						lanc.setDtCad(baixa.getData().getTime());
						lanc.setDtLancto(baixa.getData().getTime());
						lanc.setSldIni(0);
						lanc.setVlrLanc(r.getVlPgto().add(r.getVlJur()));
						lanc.setTpLanc(r.getTpLanc());
						baixa.getBcLancs().add(lanc);
					}
				}
			}
		}
	}

	/**
	 * Writes each document type's records only when baixa's isPagemento* checks find a credit or
	 * instalment credit with that code. The vale compra check reuses the cash helpers with the
	 * vale compra code.
	 */
	private void doPersisteRecebimento(FaturaBaixa baixa) throws BaixaFaturaException {
		if (baixa.isPagementoCartao(cdDocCartao) || baixa.isPagementoCartaoParc(cdDocCartao)) {
			doPersisteRecebimentoCartao(baixa);
		}
		if (baixa.isPagementoCheque(cdDocCheque) || baixa.isPagementoChequeParc(cdDocCheque)) {
			doPersisteRecebimentoCheque(baixa);
		}
		if (baixa.isPagementoDinheiro(cdDocDinheiro) || baixa.isPagementoDinheiroParc(cdDocDinheiro)) {
			doPersisteRecebimentoDinheiro(baixa);
		}
		if (baixa.isPagementoDinheiro(cdDocValeComrpa) || baixa.isPagementoDinheiroParc(cdDocValeComrpa)) {
			doPersisteRecebimentoValeCompra(baixa);
		}
	}

	/**
	 * Stamps each received cheque with the company and cash account, stores the issuer code
	 * CadastraChqEmi.consultar returns for its CPF/CNPJ and name, then adds the cheque to baixa.
	 * This runs whether or not a cheque payment exists.
	 */
	private void doPreparaCheque(Fatura fatura, FaturaBaixa baixa) throws BaixaFaturaException {
		List<ChqLancCpl> list = fatura.getChqLancCpls();
		CadastraChqEmi cadastraChqEmi = new CadastraChqEmi(conexao);
		for (ChqLancCpl l : list) {
			l.setCdEmp(fatura.getCdEmp());
			l.setCdCnt(baixa.getContaPadrao());
			ChqEmi emi = new ChqEmi();
			emi.setCdEmp(fatura.getCdEmp());
			emi.setCdFilial(fatura.getCdFilial());
			emi.setCgcCpf(l.getCgccpf());
			emi.setNmEmi(l.getNmEmit());
			l.setCdEmi(cadastraChqEmi.consultar(emi));
			baixa.getChqLancCpls().add(l);
		}
	}

	/**
	 * One bank entry from doGerarLancamentoBancario covers all card credits. It is written first
	 * so its generated code can link every RcCred and instalment credit written after it.
	 */
	private void doPersisteRecebimentoCartao(FaturaBaixa baixa) throws BaixaFaturaException {
		BcLanc bcLanc = baixa.getBcLancBy(cdDocCartao);
		List<RcCred> recebimentos = baixa.getRcCredBy(cdDocCartao);
		List<RcCrediarioParcCred> parcelas = baixa.getRcCrediarioParcCreddBy(cdDocCartao);
		List<PdvRecbtoTef> tefs = baixa.getPdvRecbtoTefs();
		bcLanc.setHistLanc("RECEBIMENTO DE FATURA E OU PARCELA DE COMPRA EM CARTAO CREDITO E OU DEBITO");
		cadastraBcLanc.cadastrar(bcLanc);
		for (RcCred r : recebimentos) {
			r.setCdCnt(baixa.getContaPadrao());
			r.setHist(getHistorioco(r));
			cadastraRcCred.cadastrar(r);
			doVincularCreditoBancario(bcLanc.getCdBcLanc(), r);
		}
		for (RcCrediarioParcCred r : parcelas) {
			cadastraRcCrediarioParcCred.cadastrar(r);
			doVincularCreditoParcelaBancario(bcLanc.getCdBcLanc(), r);
		}
		for (PdvRecbtoTef r : tefs) { // NAO IMPLEMENTADO AINDA
		}

	}

	/**
	 * Links a credit to a bank entry using the credit's cdDpLanc as it stands after
	 * cadastraRcCred.cadastrar, so it is called right after that registration.
	 */
	private void doVincularCreditoBancario(int cdBcLanc, RcCred r) throws BaixaFaturaException {
		RcCredBcLanc lanc = new RcCredBcLanc();
		lanc.setCdBcLanc(cdBcLanc);
		lanc.setCdDpLanc(r.getCdDpLanc());
		lanc.setCdEmp(r.getCdEmp());
		lanc.setCdRcDeb(r.getCdRcDeb());
		lanc.setCdFilial(r.getCdFilial());
		cadastraRcCredBcLanc.cadastrar(lanc);
	}

	/**
	 * Makes the same link for an instalment credit, keyed by contract and cdCtrCred.
	 */
	private void doVincularCreditoParcelaBancario(int cdBcLanc, RcCrediarioParcCred r) throws BaixaFaturaException {
		RcCrediarioParcCredBcLanc parc = new RcCrediarioParcCredBcLanc();
		parc.setCdCtr(r.getCdCtr());
		parc.setCdCtrCred(r.getCdCtrCred());
		parc.setCdEmp(r.getCdEmp());
		parc.setCdBcLanc(cdBcLanc);
		cadastraRcCrediarioParcCredBcLanc.cadastrar(parc);
	}

	/**
	 * Order matters here. The cheques are written first, then the lot whose code goes into the
	 * bank entry's history, then the bank entry, then the lot-to-cheque and entry-to-lot links.
	 * The credits come last because their history cites the lot number.
	 */
	private void doPersisteRecebimentoCheque(FaturaBaixa baixa) throws BaixaFaturaException {
		BcLanc bcLanc = baixa.getBcLancBy(cdDocCheque);
		List<RcCred> recebimentos = baixa.getRcCredBy(cdDocCheque);
		List<RcCrediarioParcCred> parcelas = baixa.getRcCrediarioParcCreddBy(cdDocCheque);
		cadastraChqLancCpl.cadastrar(baixa.getChqLancCpls(), baixa.getCdFilial(), baixa.getCdCliente(),
				baixa.getCdUsuario());

		/* GERA LOTE DE CHEQUES E VINCULA AO LANCAMENTO BANCARIO */
		ChqLanc chqLancNull = new ChqLanc();
		chqLancNull.setAno(baixa.getData().get(Calendar.YEAR));
		chqLancNull.setCdEmp(baixa.getCdEmp());
		chqLancNull.setCdFilial(baixa.getCdFilial());
		chqLancNull.setCdUsu(baixa.getCdUsuario());
		chqLancNull.setDtCad(baixa.getData().getTime());
		chqLancNull.setDtReceb(baixa.getData().getTime());
		chqLancNull.setCdCnt(baixa.getContaPadrao());
		chqLancNull.setHistLanc(
				"RECEBTO CHEQUES TERC. FILIAL: " + Utils.padLeft(3, baixa.getCdFilial()) + " PARA PAGAMENTO DE TITULOS");
		// The lot's value is baixa's total of cheques.
		chqLancNull.setVlrLanc(baixa.getVlrCheques());
		cadastraChqLanc.cadastrar(chqLancNull);
		bcLanc.setHistLanc(
				"RECEBTO CHEQUES TERC. FILIAL: " + Utils.padLeft(3, baixa.getCdFilial()) + " LOTE: " + Utils.padLeft(6, chqLancNull.getCdChqLanc()));
		cadastraBcLanc.cadastrar(bcLanc);
		cadastraChqLancChqLancCpl.cadastrar(chqLancNull, baixa.getChqLancCpls());
		BcLancChqLanc bcChq = new BcLancChqLanc();
		bcChq.setAno(chqLancNull.getAno());
		bcChq.setCdEmp(baixa.getCdEmp());
		bcChq.setCdBcLanc(bcLanc.getCdBcLanc());
		bcChq.setCdChqLanc(chqLancNull.getCdChqLanc());
		cadastraBcLancChqLanc.cadastrar(bcChq);
		for (RcCred r : recebimentos) {
			r.setCdCnt(baixa.getContaPadrao());
			r.setHist("RECEBTO DUPLICATA ATRAVES LOTE DE CHEQUES, NR " + Utils.padLeft(6, chqLancNull.getCdChqLanc()));
			cadastraRcCred.cadastrar(r);
			doVincularCreditoBancario(bcLanc.getCdBcLanc(), r);
		}
		for (RcCrediarioParcCred r : parcelas) {
			cadastraRcCrediarioParcCred.cadastrar(r);
			doVincularCreditoParcelaBancario(bcLanc.getCdBcLanc(), r);
		}
	}

	/**
	 * Unlike card and cheque, cash gets one bank entry per credit and per instalment credit. Each
	 * entry takes that credit's own value (payment plus interest, or vlrCred) and dates.
	 */
	private void doPersisteRecebimentoDinheiro(FaturaBaixa baixa) throws BaixaFaturaException {
		List<RcCred> recebimentos = baixa.getRcCredBy(cdDocDinheiro);
		List<RcCrediarioParcCred> parcelas = baixa.getRcCrediarioParcCreddBy(cdDocDinheiro);
		for (RcCred r : recebimentos) {
			r.setCdCnt(baixa.getContaPadrao());
			r.setHist(getHistorioco(r));
			cadastraRcCred.cadastrar(r);
			BcLanc bcl = new BcLanc();
			bcl.setCdDoc(cdDocDinheiro);
			bcl.setCdCnt(r.getCdCnt());
			bcl.setCdEmp(baixa.getCdEmp());
			bcl.setCdTpLanc(0);
			bcl.setHistLanc(r.getHist());
			bcl.setCdCnt(baixa.getContaPadrao());
			bcl.setCdUsu(r.getCdUsu());
			bcl.setDtCad(r.getDtPag());
			bcl.setDtLancto(r.getDtPag());
			bcl.setSldIni(0);
			bcl.setVlrLanc(r.getVlPgto().add(r.getVlJur()));
			bcl.setTpLanc(r.getTpLanc());
			cadastraBcLanc.cadastrar(bcl);
			doVincularCreditoBancario(bcl.getCdBcLanc(), r);
		}
		for (RcCrediarioParcCred r : parcelas) {
			cadastraRcCrediarioParcCred.cadastrar(r);
			BcLanc bcl = new BcLanc();
			bcl.setCdDoc(cdDocDinheiro);
			bcl.setCdCnt(baixa.getContaPadrao());
			bcl.setCdEmp(baixa.getCdEmp());
			bcl.setCdTpLanc(0);
			// The instalment history carries the contract code padded to 8.
			bcl.setHistLanc("RECEBTO PARC.  NR " + Utils.padLeft(8, r.getCdCtr()));
			bcl.setCdCnt(baixa.getContaPadrao());
			bcl.setCdUsu(baixa.getCdUsuario());
			bcl.setDtCad(r.getDtCred());
			bcl.setDtLancto(r.getDtCred());
			bcl.setSldIni(0);
			bcl.setVlrLanc(r.getVlrCred());
			bcl.setTpLanc(0);
			cadastraBcLanc.cadastrar(bcl);
			doVincularCreditoParcelaBancario(bcl.getCdBcLanc(), r);
		}
	}

	/**
	 * Uses the first invoice's debit client when any invoice is present, otherwise the client of
	 * the first purchase's contract. With no invoices and a null or empty purchase list this
	 * throws, and baixar turns that into BaixaFaturaException.
	 */
	private int getCliente(Fatura fatura) throws BaixaFaturaException {
		if (fatura.getFaturas() != null && !fatura.getFaturas().isEmpty()) {
			return fatura.getFaturas().iterator().next().getRcDeb().getCdCli();
		} else {
			return getCliCompra(fatura.getCompras().get(0).getCdCtr());
		}
	}

	/**
	 * Adds each invoice credit into its paid item. The item always exists, because
	 * rateioCreditoFatura adds it before creating the credit. The lookup item has a null invoice
	 * number, so the match rests on FaturaPagaItem.equals. Example: vlPgto 50 and vlJur 10 add 40
	 * to total, 10 to interest and 50 to both paid and total-with-interest, and take 40 off saldo.
	 */
	private void doSetFaturaPaga(FaturaBaixa baixa) {
		for (RcCred c : baixa.getRcCreds()) {
			List<FaturaPagaItem> list = baixa.getFaturaPagaItens();
			FaturaPagaItem item = list.get(list.indexOf(new FaturaPagaItem(c.getCdRcDeb(), c.getCdFilial(), null)));
			item.setVlrTotal(item.getVlrTotal().add(c.getVlPgto().subtract(c.getVlJur())));
			item.setVlrJuro(item.getVlrJuro().add(c.getVlJur()));
			item.setVlrPago(item.getVlrPago().add(c.getVlPgto()));
			item.setVlrTotalComJuro(item.getVlrTotalComJuro().add(c.getVlPgto()));
			item.setVlrDesconto(item.getVlrDesconto().add(c.getVlDesc()));
			item.setCdCtrCred(c.getCdDpLanc());
			item.setVlrSaldo(item.getVlrSaldo().subtract(c.getVlPgto().subtract(c.getVlJur())));
		}
	}

	/**
	 * Purchase credits are totalled the same way: paid grows and saldo shrinks by vlrCred, with
	 * the item found by contract code.
	 */
	private void doSetParcelaPaga(FaturaBaixa baixa) {
		for (RcCrediarioParcCred c : baixa.getParcCreds()) {
			List<FaturaPagaItem> list = baixa.getFaturaPagaItens();
			FaturaPagaItem item = list.get(list.indexOf(new FaturaPagaItem(String.valueOf(c.getCdCtr()))));
			item.setVlrPago(item.getVlrPago().add(c.getVlrCred()));
			item.setCdCtrCred(c.getCdCtrCred());
			item.setVlrSaldo(item.getVlrSaldo().subtract(c.getVlrCred()));
		}
	}

	/**
	 * Credit still left on the request's credits becomes credit notes against closed invoices,
	 * then closed purchases. Each note is worth min(remaining credit, debit total). For example,
	 * 30 left against a closed invoice of 20 gives a note of 20 and carries 10 on. Credit left
	 * after both passes is not recorded by this method.
	 */
	private void doSetNccCreditoExtra(Fatura fatura, FaturaBaixa baixa) throws BaixaFaturaException {
		List<RcCred> recebimentos = fatura.getRcCreds();
		for (RcCred rc : recebimentos) {
			if (rc.getVlPgto().compareTo(BigDecimal.ZERO) > 0) {
				Iterator<DebitoFatura> it = baixa.getDebitoFaturasFechada().iterator();
				while (it.hasNext() && rc.getVlPgto().compareTo(BigDecimal.ZERO) > 0) {
					DebitoFatura d = it.next();
					RcDeb deb = d.getRcDeb();
					PdvVdDevNcc ncc = new PdvVdDevNcc();
					ncc.setCdEmp(baixa.getCdEmp());
					ncc.setCdFilial(baixa.getCdFilial());
					ncc.setCdCli(baixa.getCdCliente());
					ncc.setCdUsu(baixa.getCdUsuario());
					ncc.setTipoNcc(8);
					ncc.setStsNcc(0);
					if (rc.getVlPgto().compareTo(d.getVlrTotal()) > 0) {
						ncc.setVlrNcc(d.getVlrTotal());
					} else {
						ncc.setVlrNcc(rc.getVlPgto());
					}

					rc.setVlPgto(rc.getVlPgto().subtract(ncc.getVlrNcc()));
					d.setVlrTotal(d.getVlrTotal().subtract(d.getVlrTotal()));
					d.setVlrDesconto(BigDecimal.ZERO);
					// Each note is registered before it is linked, since the link needs its
					// generated code and the payment code set in baixar.
					cadastraPdvVdDevNcc.cadastrar(ncc);
					cadastraPdvVdDevNcc.vinculoDebito(ncc.getCdCtrNcc(), baixa.getCdEmp(), deb.getCdFilial(),
							deb.getCdRcDeb(), baixa.getCdCtrPgto());
				}
			}
		}
		for (RcCred rc : recebimentos) {
			if (rc.getVlPgto().compareTo(BigDecimal.ZERO) > 0) {
				Iterator<DebitoCompras> it = baixa.getDebitoComprasFechada().iterator();
				while (it.hasNext() && rc.getVlPgto().compareTo(BigDecimal.ZERO) > 0) {
					DebitoCompras d = it.next();
					PdvVdDevNcc ncc = new PdvVdDevNcc();
					ncc.setCdEmp(baixa.getCdEmp());
					ncc.setCdFilial(baixa.getCdFilial());
					ncc.setCdCli(baixa.getCdCliente());
					ncc.setCdUsu(baixa.getCdUsuario());
					ncc.setTipoNcc(8);
					ncc.setStsNcc(0);
					if (rc.getVlPgto().compareTo(d.getVlrCompra()) > 0) {
						ncc.setVlrNcc(d.getVlrCompra());
					} else {
						ncc.setVlrNcc(rc.getVlPgto());
					}

					rc.setVlPgto(rc.getVlPgto().subtract(ncc.getVlrNcc()));
					d.setVlrCompra(d.getVlrCompra().subtract(ncc.getVlrNcc()));
					cadastraPdvVdDevNcc.cadastrar(ncc);
					cadastraPdvVdDevNcc.vinculoParcela(ncc.getCdCtrNcc(), d.getCdCtr(), baixa.getCdCtrPgto());
				}
			}
		}
	}

	/**
	 * Copies cdDoc into tpDoc for every credit, so the type comparisons work with the code the
	 * client sent.
	 */
	private void doSetTpDoc(Fatura fatura) {
		List<RcCred> recebimentos = fatura.getRcCreds();
		for (RcCred rc : recebimentos) {
			rc.setTpDoc(rc.getCdDoc());
		}
	}

	/**
	 * Each vale compra credit gets its own bank entry, as cash does. No instalment credits exist
	 * for this type, because rateioCreditoCompras is never called with it.
	 */
	private void doPersisteRecebimentoValeCompra(FaturaBaixa baixa) throws BaixaFaturaException {
		List<RcCred> res = baixa.getRcCredBy(cdDocValeComrpa);
		for (RcCred c : res) {
			c.setCdCnt(baixa.getContaPadrao());
			c.setHist(getHistorioco(c));
			cadastraRcCred.cadastrar(c);
			BcLanc bcl = new BcLanc();
			bcl.setCdDoc(cdDocValeComrpa);
			bcl.setCdCnt(c.getCdCnt());
			bcl.setCdEmp(baixa.getCdEmp());
			bcl.setCdTpLanc(0);
			bcl.setHistLanc(c.getHist());
			bcl.setCdCnt(baixa.getContaPadrao());
			bcl.setCdUsu(c.getCdUsu());
			bcl.setDtCad(c.getDtPag());
			bcl.setDtLancto(c.getDtPag());
			bcl.setSldIni(0);
			bcl.setVlrLanc(c.getVlPgto().add(c.getVlJur()));
			bcl.setTpLanc(c.getTpLanc());
			cadastraBcLanc.cadastrar(bcl);
			doVincularCreditoBancario(bcl.getCdBcLanc(), c);
		}
	}

	private void doPreparaCartao(Fatura fatura, FaturaBaixa baixa) throws BaixaFaturaException {
		for (PdvRecbtoTef r : fatura.getPdvRecbtoTef()) {
			baixa.getPdvRecbtoTefs().add(r);
		}
	}

	/**
	 * Replaces each invoice's saldo with the RC_DEB balance, rounded to 2 places half-even, plus
	 * the request's interest; 90.00 + 10.00 gives 100.00. It also attaches the debit, which later
	 * steps use for codes, branch and client.
	 */
	private void doCarregarSaldo(Fatura fatura) throws BaixaFaturaException{
		for (DebitoFatura f : fatura.getFaturas()) {
			RcDeb d = getRcDeb(f.getNrFatura());
			f.setVlrSaldo(new BigDecimal(d.getSldDp()).setScale(2, RoundingMode.HALF_EVEN));
			f.setVlrSaldo(f.getVlrSaldo().add(f.getVlrJuros()));
			f.setRcDeb(d);
		}
	}

}
