/*
 * Copies one budget (orçamento) into backup tables as a timestamped snapshot. The single method
 * sends two INSERT ... SELECT statements in one SQL text: the first copies the TELE_ORC header row
 * into TELE_ORC_BKP, and the second copies every TELE_ORC_ITEM row of that budget into
 * TELE_ORC_ITEM_BKP. Each copied row gets the database's current time in DTHR.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrcBkpDAO extends ObjetoDAO{
	
	String msg = "Não foi possível {acao}";
	
	public OrcBkpDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Both placeholders take the same budget code. For example, a budget with three items yields
	 * one header backup row and three item backup rows, all stamped by GetDate(). A code that
	 * matches nothing copies no rows, and the result still reports success.
	 */
	public Resultado addOrc(int cdOrc) throws RetornoException{
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO TELE_ORC_BKP (DTHR,CD_ORC,CD_EMP,CD_FILIAL,CD_TURNO,CD_CLI,CD_USU,DTHR_PEDIDO, ");
			sql.append(" ENT_CEP,ENT_COMPLEMENTO,ENT_REFENTREGA,ENT_DTHR,OBSERVACOES,MENSAGEM,VLR_ORCAMENTO, ");
			sql.append(" VLR_DESCONTO,VLR_PRODUTO)  ");
			sql.append(" SELECT GetDate(),CD_ORC,CD_EMP,CD_FILIAL,CD_TURNO,CD_CLI,CD_USU,DTHR_PEDIDO, ");
			sql.append(" ENT_CEP,ENT_COMPLEMENTO,ENT_REFENTREGA,ENT_DTHR,OBSERVACOES,MENSAGEM,VLR_ORCAMENTO, ");
			sql.append(" VLR_DESCONTO,VLR_PRODUTO ");
			sql.append(" FROM TELE_ORC ");
			sql.append(" WHERE CD_ORC = ? ");
			sql.append("  ");


			sql.append(" INSERT INTO TELE_ORC_ITEM_BKP (DTHR,CD_ORC_ITEM,CD_ORC,QT_ITEM,VLR_TABELA,VLR_ITEM, ");
			sql.append(" VLR_DESCONTO,CD_TIPODESCONTO,QTDE_PONTO_FIDEL,CD_PROD) ");
			sql.append(" SELECT getDate(),CD_ORC_ITEM,CD_ORC,QT_ITEM,VLR_TABELA,VLR_ITEM, ");
			sql.append(" VLR_DESCONTO,CD_TIPODESCONTO,QTDE_PONTO_FIDEL,CD_PROD ");
			sql.append(" FROM TELE_ORC_ITEM ");
			sql.append(" WHERE CD_ORC = ? ");
			
			stm = con.prepareStatement(sql.toString());
						
			// The parameter order follows the SQL text: the first ? belongs to the header copy and
			// the second to the item copy.
			stm.setInt(1, cdOrc);
			stm.setInt(2, cdOrc);
			
			stm.execute();
			
			Resultado result = new Resultado();
			result.setSucesso(true);

			return result;
			
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "adicionar cópia do orçamento"), sqle);
		
	 	} finally {
	 		super.fecharCursores(rs, stm);			
		}
	}
	
}
