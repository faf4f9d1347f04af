/*
 * Records product movement rows in EST_PROD_IMP for two flows: entry by requisition release,
 * written as one JDBC batch plus one EntradaLiberacaoTransferencia per product, and fiscal coupon
 * return, written item by item with a stock update and a PdvImplantacao record. Both flows take
 * each item's CD_IMP from getNextLibProdMovHistorico, which reads the current maximum for the
 * item's company and branch and adds one. Both also change the ProdutoMovHistorico objects they
 * receive, filling in date, history text and fixed type fields before writing them.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.EntradaLiberacaoTransferencia;
import br.zenrotec.orcamento.entidade.PdvImplantacao;
import br.zenrotec.orcamento.entidade.ProdutoComplemento;
import br.zenrotec.orcamento.entidade.ProdutoMovHistorico;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Classe Destinada a entrada de produto por liberação de transferencia ou
 * requisicao
 * 
 * @category Persistencia
 */
public class CadastraProdutoMovHistorico extends ObjetoDAO {
	String msg = "Não foi possível {acao}";

	/**
	 * @param conexao
	 * @throws RetornoException
	 */
	public CadastraProdutoMovHistorico(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Método Responsável atualizar o historico de movimentação do produto
	 * 
	 * @param produtoMovHistorico
	 * @return Resultado
	 * @throws RetornoException
	 */
	private Resultado AddProdutoMovHistorico(ProdutoMovHistorico produtoMovHistorico) throws RetornoException {
		// Single-row insert used by AddDevCupom; values are bound in the same order as the column
		// list, and the row is written as soon as execute runs.
		ResultSet rs = null;
		StringBuffer sql = null;
		PreparedStatement stmt = null;

		try {
			Connection dbConn = this.conexao.getConexaoPrincipal();
			sql = new StringBuffer();

			sql.append(" INSERT INTO EST_PROD_IMP  ");
			sql.append(" (CD_EMP,CD_FILIAL,CD_IMP,CD_PROD,QT_ANT,QT_IMP,CD_USU,DT_CAD,HIST,TP_IMP,TP_EST)");
			sql.append(" values (?,?,?,?,?,?,?,?,?,?,?) ");

			stmt = dbConn.prepareStatement(sql.toString());

			stmt.setInt(1, produtoMovHistorico.getCdEmp());
			stmt.setInt(2, produtoMovHistorico.getCdFilial());
			stmt.setInt(3, produtoMovHistorico.getCdImp());
			stmt.setInt(4, produtoMovHistorico.getCdProd());
			stmt.setInt(5, produtoMovHistorico.getQtAnt());
			stmt.setInt(6, produtoMovHistorico.getQtImp());
			stmt.setInt(7, produtoMovHistorico.getCdUsu());
			stmt.setDate(8, super.toSqlDate(produtoMovHistorico.getDtCad()));
			stmt.setString(9, produtoMovHistorico.getHist());
			stmt.setInt(10, produtoMovHistorico.getTpImp());
			stmt.setInt(11, produtoMovHistorico.getTpEst());

			stmt.execute();
			Resultado result = new Resultado();
			result.setSucesso(true);
			return result;

		} catch (SQLException se) {
			throw new RetornoException(msg.replace("{acao}", "atualizar histórico de movimentação do produto"), se);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Método Responsável Gravar a liberação da transferencia, executando em lotes
	 * 
	 * @param produtos
	 * @param cdReq
	 * @param cdFilialReq
	 * @return Resultado
	 * @throws Exception
	 */
	public Resultado AddEntradaLiberacaoTransferencia(List<ProdutoMovHistorico> produtos, int cdReq, int cdFilialReq) throws Exception {
		ResultSet rs = null;
		StringBuffer sql = null;
		PreparedStatement stmt = null;

		try {
			Connection dbConn = this.conexao.getConexaoPrincipal();
			sql = new StringBuffer();

			sql.append(" INSERT INTO EST_PROD_IMP  ");
			sql.append(" (CD_EMP,CD_FILIAL,CD_IMP,CD_PROD,QT_ANT,QT_IMP,CD_USU,DT_CAD,HIST,TP_IMP,TP_EST)");
			sql.append(" values (?,?,?,?,?,?,?,?,?,?,?) ");

			stmt = dbConn.prepareStatement(sql.toString());

			Iterator<ProdutoMovHistorico> it = produtos.iterator();
			// One Date is created before the loop, so every row from a single call gets the same
			// DT_CAD.
			Date date = new Date();

			while (it.hasNext()) {
				ProdutoMovHistorico pkey = it.next();
				// CD_IMP is assigned before binding because both the batched movement row and the
				// EntradaLiberacaoTransferencia record below use it.
				pkey.setCdImp(getNextLibProdMovHistorico(pkey.getCdEmp(), pkey.getCdFilial()));
				pkey.setDtCad(date);
				pkey.setHist("ENTRADA POR REQUISIÇÃO");
				// QT_ANT 0, TP_EST 0 and TP_IMP 5 are the same for every item in this flow.
				pkey.setQtAnt(0);
				pkey.setTpEst(0);
				pkey.setTpImp(5);

				stmt.setInt(1, pkey.getCdEmp());
				stmt.setInt(2, pkey.getCdFilial());
				stmt.setInt(3, pkey.getCdImp());
				stmt.setInt(4, pkey.getCdProd());
				stmt.setInt(5, pkey.getQtAnt());
				stmt.setInt(6, pkey.getQtImp());
				stmt.setInt(7, pkey.getCdUsu());
				stmt.setDate(8, super.toSqlDate(pkey.getDtCad()));
				stmt.setString(9, pkey.getHist());
				stmt.setInt(10, pkey.getTpImp());
				stmt.setInt(11, pkey.getTpEst());

				stmt.addBatch();

				/** Seta Objeto EntradaLiberacaoTransferencia e persiste no BD **/
				EntradaLiberacaoTransferencia t = new EntradaLiberacaoTransferencia();
				t.setCdEmp(pkey.getCdEmp());
				t.setCdFilialDest(pkey.getCdFilial());
				t.setCdImp(pkey.getCdImp());
				t.setCdProd(pkey.getCdProd());
				t.setCdReq(cdReq);

				// A new CadastraEntradaLiberacaoTransferencia is built for each product and writes
				// its record right away, so these records are sent before the movement rows, which
				// go to the database only at executeBatch.
				CadastraEntradaLiberacaoTransferencia crt = new CadastraEntradaLiberacaoTransferencia(this.conexao);
				crt.AddEntradaLiberacaoTransferencia(t);
			}

			// The per-row counts returned by executeBatch are not checked; success depends only on
			// no exception being thrown.
			stmt.executeBatch();

			Resultado result = new Resultado();
			result.setSucesso(true);

			return result;
		} catch (SQLException se) {
			throw new RetornoException(msg.replace("{acao}", "incluir entrada liberação transferência"), se);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Métod Responsável atualizar Histórico de Movimentação do Produto
	 * 
	 * @param produtos
	 * @param nrCupom
	 * @param nrCaixa
	 * @param dtVenda
	 * @param cdVenda
	 * @return Resultado
	 * @throws RetornoException
	 */
	public Resultado AddDevCupom(List<ProdutoMovHistorico> produtos, int nrCupom, int nrCaixa, Date dtVenda, int cdVenda) throws RetornoException {
		Date date = null;
		String label = null;
		String datacerta = null;
		SimpleDateFormat sdf = null;

		sdf = new SimpleDateFormat("dd/MM/yyyy");
		// The sale date is formatted once as dd/MM/yyyy and reused in every item's history text.
		datacerta = sdf.format(dtVenda);

		Iterator<ProdutoMovHistorico> it = produtos.iterator();

		// Adiciona itens por item no historico produto
		while (it.hasNext()) {
			ProdutoMovHistorico pmh = it.next();
			pmh.setCdImp(getNextLibProdMovHistorico(pmh.getCdEmp(), pmh.getCdFilial()));
			// Unlike the transfer flow, each item gets its own Date, so DT_CAD can differ between
			// items of one return.
			date = new Date();
			pmh.setDtCad(date);
			label = ("Devolução de Cupom Fiscal nr " + nrCupom + " do Caixa " + nrCaixa + " do dia " + datacerta);
			pmh.setHist(label);
			pmh.setQtAnt(0);
			pmh.setTpEst(0);
			pmh.setTpImp(6);
			// The row is inserted immediately, so the next item's ID query already sees it. For
			// example, if the maximum CD_IMP for the branch is 10, the first item gets 11 and the
			// second gets 12.
			this.AddProdutoMovHistorico(pmh);

			// Atualiza estoque
			CadastraProdutoComplemento stock = new CadastraProdutoComplemento(this.conexao);
			ProdutoComplemento prodcomplemento = new ProdutoComplemento();
			prodcomplemento.setCdEmp(pmh.getCdEmp());
			prodcomplemento.setCdFilial(pmh.getCdFilial());
			prodcomplemento.setCdProd(pmh.getCdProd());
			// The stock quantity written for the product is the quantity being returned, taken
			// from QtImp.
			prodcomplemento.setQtEst(pmh.getQtImp());

			stock.uptProdutoComplemento(prodcomplemento);

			// implantação devoluçao no caixa
			CadastraPdvImplantacao implantacao = new CadastraPdvImplantacao(this.conexao);
			PdvImplantacao pdvimplantacao = new PdvImplantacao();
			pdvimplantacao.setCdEmp(pmh.getCdEmp());
			pdvimplantacao.setCdFilial(pmh.getCdFilial());
			pdvimplantacao.setCdVd(cdVenda);
			// The implantation record reuses the CD_IMP just assigned, which ties it to the
			// movement row inserted above.
			pdvimplantacao.setCdImp(pmh.getCdImp());
			pdvimplantacao.setCdProd(pmh.getCdProd());

			implantacao.addPdvImplantacao(pdvimplantacao);
		}

		// Success is returned only after every item is processed; a RetornoException from any step
		// stops the loop, and rows written for earlier items stay written.
		Resultado result = new Resultado();
		result.setSucesso(true);

		return result;
	}

	/**
	 * Método responsável em captuar a proxima id
	 * 
	 * @param cdEmp
	 * @param cdFilial
	 * @return int (proxima id)
	 * @throws RetornoException
	 */
	private int getNextLibProdMovHistorico(int cdEmp, int cdFilial) throws RetornoException {
		ResultSet rs = null;
		StringBuffer sql = null;
		PreparedStatement stmt = null;

		try {
			Connection dbConn = this.conexao.getConexaoPrincipal();
			sql = new StringBuffer();

			// COALESCE turns an empty result for this company and branch into 0, so the first ID
			// issued there is 1.
			sql.append("SELECT COALESCE( MAX(CD_IMP), 0 ) FROM EST_PROD_IMP WHERE CD_EMP = ? AND CD_FILIAL = ?");

			stmt = dbConn.prepareStatement(sql.toString());

			stmt.setInt(1, cdEmp);
			stmt.setInt(2, cdFilial);

			rs = stmt.executeQuery();
			int cdImp = 0;

			// Pega o maior valor atual da coluna CD_IMP
			if (rs.next()) {
				cdImp = rs.getInt(1);
			}

			// Incrementa +1
			cdImp += 1;

			return cdImp;
		} catch (SQLException se) {
			throw new RetornoException(msg.replace("{acao}", "abter próximo registro do histórico de movimentação do produto"), se);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
}
