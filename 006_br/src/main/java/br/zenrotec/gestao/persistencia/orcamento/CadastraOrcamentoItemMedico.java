/*
 * Records which budget items carry a medical prescription in EST_ORC_GLB_MEDICO. valOrcItemMedico
 * walks the budget's items and turns each one whose product has a Receita into an
 * OrcamentoItemMedico. It then hands that list to a single batched insert. deletarOrcItemMedico
 * removes a budget's rows by company, branch and budget number, and alterarOrcamentoItensMedico
 * runs the delete before rebuilding the rows. Every statement runs on the connection from
 * conexao.getConexaoPrincipal(), and SQL errors come back as RetornoException built from the
 * shared msg template.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.Receita;
import br.zenrotec.orcamento.entidade.OrcamentoItemMedico;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CadastraOrcamentoItemMedico extends ObjetoDAO{

	/**
	 * Message template; each catch replaces {acao} with the action that failed, giving for example
	 * "Não foi possível excluir produtos acompanhamento médico".
	 */
	String msg = "Não foi possível {acao}";
	
	public CadastraOrcamentoItemMedico(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns true whenever it finishes, and failures surface only as RetornoException from the
	 * insert. Items without a product, or whose product has no Receita, are skipped; when none
	 * qualify, no SQL is run at all.
	 */
	public Boolean valOrcItemMedico(Orcamento orcamento) throws RetornoException {
		List<OrcamentoItemMedico> listMedico = new ArrayList<OrcamentoItemMedico>();
		// One timestamp is taken before the loop, so every row built in this call shares the same
		// DT_CAD.
		Date datacad = new Date();
		
		for (OrcamentoItem item: orcamento.getOrcamentoItems()){
			if(!(item.getOrcamentoProduto() == null)){
				if(!(item.getOrcamentoProduto().getReceita() == null)){
					Receita receita = item.getOrcamentoProduto().getReceita();
																	
					OrcamentoItemMedico orcItemMedico = new OrcamentoItemMedico();
					Medico medico = receita.getMedicoReceita();
					// Company is fixed at 1 instead of being read from the budget, while the
					// branch comes from the budget's televendas branch.
					orcItemMedico.setCdEmp(1);
					orcItemMedico.setCdFilial(orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial());
					// The doctor code is the prescribing doctor's getCdCtr(), so a Receita
					// reaching this point must have a Medico.
					orcItemMedico.setCdMedicoRec(medico.getCdCtr());
					orcItemMedico.setCdProd(item.getOrcamentoProduto().getCdProd());
					orcItemMedico.setCdVend(item.getCdVend());			
					orcItemMedico.setNrOrc(orcamento.getCdOrc());
					orcItemMedico.setDtCad(datacad);
					orcItemMedico.setQtProd(item.getQtdeItem());
					orcItemMedico.setDtReceita(receita.getDataReceita());
					orcItemMedico.setNrReceita(receita.getNumeroReceita());
					orcItemMedico.setCdIt(item.getCdItem());
					
					// A null or empty capture type falls back to "M"; any other value is copied as
					// is.
					if (receita.getTipoCaptacaoReceita() == null || receita.getTipoCaptacaoReceita().equals("")){
						orcItemMedico.setTipoCaptacaoReceita("M");
					}else{
						orcItemMedico.setTipoCaptacaoReceita(receita.getTipoCaptacaoReceita());
					}
					
					listMedico.add(orcItemMedico);
				}
			}
		}
				
		if(!listMedico.isEmpty()){
			inserirOrcItemMedico(listMedico);
		}
		
		return true;
	}
	
	/**
	 * Binds the 12 columns of each entry, queues it with addBatch and sends all rows in one
	 * executeBatch; the caller only calls this with a non-empty list. The ResultSet stays null and
	 * exists only to be passed to fecharCursores.
	 */
	private Boolean inserirOrcItemMedico(List<OrcamentoItemMedico> listItemMedico) throws RetornoException { 
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try { 
			Connection conn = conexao.getConexaoPrincipal(); 
			StringBuffer sql = new StringBuffer(); 

			sql.append(" INSERT INTO EST_ORC_GLB_MEDICO ");
			sql.append(" (CD_EMP, CD_FILIAL, CD_PROD, NR_ORC, DT_CAD, CD_MEDICO_REC, CD_VEND, QT_PROD, DT_RECEITA, NR_RECEITA, TP_CAPT_RECEITA, CD_IT) ");
			sql.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?) ");

			pstm = conn.prepareStatement(sql.toString()); 
			
			for (OrcamentoItemMedico item: listItemMedico) {
				
				pstm.setInt(1,item.getCdEmp()); //CD_EMP
				pstm.setInt(2,item.getCdFilial()); //CD_FILIAL
				pstm.setInt(3,item.getCdProd()); //CD_PROD
				pstm.setInt(4,item.getNrOrc()); //NR_ORC
				
				// A missing registration date is written as the current date instead of NULL, and
				// the prescription date below gets the same treatment.
				if (item.getDtCad() == null) {
					pstm.setDate(5,toSqlDate(new Date()));
				} else{
					pstm.setDate(5,toSqlDate(item.getDtCad())); //DT_CAD
				}
				pstm.setInt(6,item.getCdMedicoRec()); //CD_MEDICO_REC
				pstm.setInt(7,item.getCdVend()); //CD_VEND
				pstm.setInt(8,item.getQtProd()); //QT_PROD
				
				if (item.getDtReceita() == null) {
					pstm.setDate(9,toSqlDate(new Date()));
				} else {
					pstm.setDate(9,toSqlDate(item.getDtReceita())); //DT_RECEITA
				}
				
				// NR_RECEITA is bound as a long, unlike the other numeric columns, which use
				// setInt.
				pstm.setLong(10,item.getNrReceita()); //NR_RECEITA
				pstm.setString(11,item.getTipoCaptacaoReceita()); //TP_CAPT_RECEITA
				pstm.setInt(12,item.getCdIt());
				pstm.addBatch();
			} 
			pstm.executeBatch();
			
			return true; 
		} catch (SQLException e) { 
			throw new RetornoException(msg.replace("{acao}","adicionar produtos para acompanhamento médico"),e); 
		} finally { 
			// Hands the statement to fecharCursores on both the success and the error path; the
			// connection from getConexaoPrincipal is not closed here.
			fecharCursores(rs, pstm); 
		} 
	}
	
	@SuppressWarnings("unused")
	private Boolean inserirItemMedico(Receita receita, OrcamentoItem item) throws RetornoException { 
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try { 
			Connection conn = conexao.getConexaoPrincipal(); 
			StringBuffer sql = new StringBuffer(); 

			sql.append(" INSERT INTO EST_ORC_GLB_MEDICO ");
			sql.append(" (CD_EMP, CD_FILIAL, CD_PROD, NR_ORC, DT_CAD, CD_MEDICO_REC, CD_VEND, QT_PROD, DT_RECEITA, NR_RECEITA, TP_CAPT_RECEITA) ");
			sql.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?) ");

			pstm = conn.prepareStatement(sql.toString()); 
			
			pstm.setInt(1,receita.getMedicoReceita().getCdEmp()); //CD_EMP
			pstm.setInt(2,item.getCdFilial()); //CD_FILIAL
			pstm.setInt(3,item.getOrcamentoProduto().getCdProd()); //CD_PROD
			pstm.setDate(4,toSqlDate(receita.getMedicoReceita().getDtCad())); //DT_CAD
			pstm.setInt(5,receita.getMedicoReceita().getCdCtr()); //CD_MEDICO_REC
			pstm.setInt(6,item.getCdVend()); //CD_VEND
			pstm.setInt(7,item.getQtdeItem()); //QT_PROD
			pstm.setDate(7,toSqlDate(receita.getDataReceita())); //DT_RECEITA
			pstm.setLong(8,receita.getNumeroReceita()); //NR_RECEITA
			pstm.setString(9,receita.getTipoCaptacaoReceita()); //TP_CAPT_RECEITA
			
			return true; 
		} catch (SQLException e) { 
			throw new RetornoException(msg.replace("{acao}","adicionar produtos para acompanhamento médico"),e); 
		} finally { 
			fecharCursores(rs, pstm); 
		} 
	}
		
	/**
	 * Replaces the budget's prescription rows by deleting the existing ones first and then letting
	 * valOrcItemMedico rebuild them from the current items.
	 */
	public void alterarOrcamentoItensMedico(Orcamento orcamento) throws RetornoException {
		deletarOrcItemMedico(orcamento);
		valOrcItemMedico(orcamento);
	}
	
	/**
	 * Removes every EST_ORC_GLB_MEDICO row matching the budget's company, branch and number,
	 * whether there are none or many, and returns true unless the statement throws.
	 */
	public boolean deletarOrcItemMedico(Orcamento orcamento) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append("DELETE FROM EST_ORC_GLB_MEDICO WHERE cd_emp=? and cd_filial=? and nr_orc=? ");

			pstm = conn.prepareStatement(sql.toString());
			pstm.setInt(1, orcamento.getCdEmp());
			pstm.setInt(2, orcamento.getCdFilial());
			pstm.setInt(3, orcamento.getCdOrc());
			pstm.execute(); 
			return true;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}","excluir produtos acompanhamento médico"), e);
		} finally {
			fecharCursores(rs, pstm);
		}
	}
	
}
