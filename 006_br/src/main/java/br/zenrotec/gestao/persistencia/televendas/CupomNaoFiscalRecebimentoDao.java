/*
 * Records non-fiscal PDV receipts on SQL Server with T-SQL batches. It links each receipt to a
 * payment control, or stores a TEF card receipt and links it to a receipt control. Each public
 * method first calls a private insert that computes the next key as MAX+1 inside the batch and
 * writes it back into the entity. It then inserts the link row using that key. The key on the
 * entity must therefore be set by the inner call before the link insert reads it. All statements
 * use the inherited principal connection and are closed through `fecharCursores`.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.api.entidade.PdvRecbtoTef;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.CupomNaoFiscalRecebimento;
import br.zenrotec.orcamento.entidade.televendas.CupomNaoFiscalRecebimentoPagamento;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CupomNaoFiscalRecebimentoDao extends ObjetoDAO {

	public CupomNaoFiscalRecebimentoDao(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	
	/**
	 * Inserts a receipt header with cash register 0, note type 0 and status 0. CD_CTR is computed
	 * as the highest CD_CTR of the company and branch plus one. NR_COO is computed as the highest
	 * NR_COO of that company, branch and register 0 plus one. With no prior rows COALESCE gives 0,
	 * so both start at 1. If the highest existing CD_CTR is 41, the new one is 42.
	 */
	private void add(CupomNaoFiscalRecebimento cupom) throws RetornoException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try {
			String versao = "";
			final Package package1 = this.getClass().getPackage();
			// The version comes from the package manifest's Implementation-Version. It is null
			// when the manifest does not declare one, and then VS_PDV is bound as null.
			versao = package1.getImplementationVersion();
			
			final Connection con = super.conexao.getConexaoPrincipal();
			
			StringBuilder sql = new StringBuilder();
			sql.append("DECLARE @NR_COO INT; ");
			
			sql.append("DECLARE @CD_CTR INT; ");
			sql.append("DECLARE @CD_EMP INT; ");
			sql.append("DECLARE @CD_FILIAL INT; ");
			
			sql.append("SET @CD_EMP = ?; ");
			sql.append("SET @CD_FILIAL = ?; ");
			
			sql.append("SET @CD_CTR = (SELECT COALESCE(MAX(CD_CTR), 0)+ 1 FROM PDV_CUPOM_NAO_FISCAL WHERE CD_EMP = @CD_EMP AND CD_FILIAL = @CD_FILIAL); ");
			
			sql.append("SET @NR_COO = (SELECT COALESCE(MAX(NR_COO), 0)+ 1 FROM PDV_CUPOM_NAO_FISCAL WHERE CD_EMP = @CD_EMP AND CD_FILIAL = @CD_FILIAL AND CD_CX = 0); ");
			
			sql.append("INSERT INTO [PDV_CUPOM_NAO_FISCAL] ");
		    sql.append("           ([CD_EMP] ");
		    sql.append("           ,[CD_FILIAL] ");
		    sql.append("           ,[CD_CTR] ");
		    sql.append("           ,[CD_CX] ");
		    sql.append("           ,[DT_CUPOM] ");
		    sql.append("           ,[HR_CUPOM] ");
		    sql.append("           ,[NR_COO] ");
		    sql.append("           ,[TP_CUPOM_NAO_FISCAL] ");
		    sql.append("           ,[ST_CUPOM] ");
		    sql.append("           ,[VLR_TOT_CUPOM] ");
		    sql.append("           ,[VLR_DINH] ");
		    sql.append("           ,[QT_CHQS] ");
		    sql.append("           ,[VLR_CHQS] ");
		    sql.append("           ,[VLR_CARTAO] ");
		    sql.append("           ,[VLR_CHQS_A_VISTA] ");
		    sql.append("           ,[VLR_CHQS_A_PRZ] ");
		    sql.append("           ,[CD_USU] ");
		    sql.append("           ,[VS_PDV] ");
		    sql.append("           ,[OBS_CUPOM] ");
		    sql.append("           ,[VLR_TROCO]) ");
		    
		    // The placeholders are numbered across the whole batch: 1 and 2 are the company and
		    // branch in the SET lines, and 3 to 15 are the thirteen placeholders in VALUES. The
		    // trailing SELECT returns the CD_CTR just used.
		    sql.append("     VALUES (@CD_EMP, @CD_FILIAL, @CD_CTR, 0, ?, ?, @NR_COO, 0, 0, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); SELECT @CD_CTR AS CD_CTR;");

            pst = con.prepareStatement(sql.toString());
            
            pst.setInt(1, cupom.getCdEmp());
            pst.setInt(2, cupom.getCdFilial());
            
            pst.setDate(3, super.toSqlDate(cupom.getDtCupom()));
			pst.setTime(4, super.toSqlTime(cupom.getHrCupom()));
			
			pst.setBigDecimal(5, cupom.getVlrTotCupom());
			pst.setBigDecimal(6, cupom.getVlrDinh());
			pst.setInt(7, cupom.getQtChqs());
			pst.setBigDecimal(8, cupom.getVlrChqs());
			pst.setBigDecimal(9, cupom.getVlrCartao());
			pst.setBigDecimal(10, cupom.getVlrChqsvista());
			pst.setBigDecimal(11, cupom.getVlrChqsPrz());
			pst.setInt(12, cupom.getCdUsu());
			pst.setString(13, versao);
			pst.setString(14, cupom.getObsCupom());
			pst.setBigDecimal(15, cupom.getVlrTroco());
			
			rs = pst.executeQuery();
			// When the batch returns no row, the entity's CdCtr is left as it was.
			if(rs.next()) {
				cupom.setCdCtr(rs.getInt("CD_CTR"));				
			}

		} catch (SQLException e) {
			final String acao = "incluir cupom nao fiscal para vinculo de recebimento";
			throw new RetornoException("N\u00e3o foi poss\u00edvel {acao}".replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(rs, pst);
		}
	}	


	/**
	 * The header insert runs first, because it sets CdCtr on the receipt object, and the link row
	 * below reads that value. A RetornoException from the header insert passes through unchanged,
	 * since only SQLException is caught here.
	 */
	public void add(CupomNaoFiscalRecebimentoPagamento cupomNaoFiscalRecebimentoPagamento) throws RetornoException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try {
			
			this.add(cupomNaoFiscalRecebimentoPagamento.getFiscalRecebimento());
			
			final Connection con = super.conexao.getConexaoPrincipal();
			
			StringBuilder sql = new StringBuilder();
			
			sql.append("INSERT INTO PDV_CUPOM_NAO_FISCAL_RC_PGTO_PDV (CD_EMP,CD_FILIAL,CD_CTR,CD_CTR_PGTO) VALUES(?, ?, ?, ?)");
			
            pst = con.prepareStatement(sql.toString());
            
            pst.setInt(1, cupomNaoFiscalRecebimentoPagamento.getFiscalRecebimento().getCdEmp());
            pst.setInt(2, cupomNaoFiscalRecebimentoPagamento.getFiscalRecebimento().getCdFilial());
            pst.setInt(3, cupomNaoFiscalRecebimentoPagamento.getFiscalRecebimento().getCdCtr());
            // The payment control is bound as a long, while the other three keys are ints.
            pst.setLong(4, cupomNaoFiscalRecebimentoPagamento.getCdCtrPgto());
            
            pst.execute();

		} catch (SQLException e) {
			final String acao = "incluir vinculo de cupom nao fiscal com controle de recebimento";
			throw new RetornoException("N\u00e3o foi poss\u00edvel {acao}".replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(rs, pst);
		}
		
	}
	
	/**
	 * Inserts a TEF card receipt for company 1. CD_RECTO_TEF is the highest value for that company
	 * and branch plus one, or 1 when none exist. The card administrator's description is stored as
	 * the operator name, and the new CD_RECTO_TEF is written back into `recbtoTef`.
	 */
	private void addRebimentoTEF(PdvRecbtoTef recbtoTef) throws RetornoException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try {
			
			final Connection con = super.conexao.getConexaoPrincipal();
			
			StringBuilder sql = new StringBuilder();
			
			sql.append("DECLARE @CD_RECTO_TEF INT; ");
			sql.append("DECLARE @CD_FILIAL INT; ");

			sql.append("SET @CD_FILIAL = ?; ");
			
			sql.append("SET @CD_RECTO_TEF = (SELECT COALESCE(MAX(CD_RECTO_TEF), 0) + 1 FROM PDV_RECBTO_TEF WHERE CD_EMP = 1 AND CD_FILIAL = @CD_FILIAL); ");
			
			
			sql.append("INSERT INTO PDV_RECBTO_TEF (CD_EMP, CD_FILIAL, CD_RECTO_TEF, CD_ADM_CARTAO, NR_AUTORIZACAO, VL_CARTAO, NSU_SITEF, QTDE_PARCELAS, NM_OPERADORA_PDV) ");
			sql.append("VALUES(1, @CD_FILIAL, @CD_RECTO_TEF, ?, ?, ?, ?, ?, ?); SELECT @CD_RECTO_TEF as CD_RECTO_TEF ");
			
            pst = con.prepareStatement(sql.toString());
            
            pst.setInt(1, recbtoTef.getCdFilial());
            
            pst.setInt(2, recbtoTef.getCdAdmCartao());
            pst.setString(3, recbtoTef.getNrAutorizacao());
            pst.setBigDecimal(4, recbtoTef.getVlrCartao());
            pst.setLong(5, recbtoTef.getNsuSitef());
            pst.setInt(6, recbtoTef.getQtdeParcelas());
            pst.setString(7, recbtoTef.getDsAdmCartao());
            
            rs = pst.executeQuery();
            if(rs.next()) {
            	recbtoTef.setCdRectoTef(rs.getInt("CD_RECTO_TEF"));
            }

		} catch (SQLException e) {
			final String acao = "incluir recebimento TEF POS ao cupom não fiscal";
			throw new RetornoException("N\u00e3o foi poss\u00edvel {acao}".replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(rs, pst);
		}
		
	}
	
	
	/**
	 * Stores the TEF receipt first, then links its CD_RECTO_TEF to the caller's receipt control
	 * `cdCtr` for company 1. The link uses the branch of `recbtoTef`, so it and `cdCtr` must refer
	 * to the same branch.
	 */
	public void addRebimentoTEF(int cdCtr, PdvRecbtoTef recbtoTef) throws RetornoException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try {
			
			this.addRebimentoTEF(recbtoTef);
			
			final Connection con = super.conexao.getConexaoPrincipal();
			
			StringBuilder sql = new StringBuilder();
			
			sql.append("INSERT INTO PDV_CUPOM_NAO_FISCAL_TEF (CD_EMP,CD_FILIAL,CD_CTR,CD_RECTO_TEF) VALUES(1, ?, ?, ?)");
			
            pst = con.prepareStatement(sql.toString());
            
            pst.setInt(1, recbtoTef.getCdFilial());
            pst.setInt(2, cdCtr);
            // This reads the key assigned by the inner insert. Reversing the two steps would link
            // whatever value the entity held before.
            pst.setLong(3, recbtoTef.getCdRectoTef());
            
            pst.execute();

		} catch (SQLException e) {
			final String acao = "incluir vinculo recebimento TEF POS com controle de cupom nao fiscal";
			throw new RetornoException("N\u00e3o foi poss\u00edvel {acao}".replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(rs, pst);
		}
		
	}

}
