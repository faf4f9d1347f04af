/*
 * Reads the Linx IO settings of one branch from LINX_IO_FILIAL and turns each row into a
 * LinxIOFilial object. The public query method runs a parameterised select on the main connection
 * from the inherited conexao, then hands the cursor to a private mapper. The inherited
 * fecharCursores closes the result set and statement whether the query succeeds or fails.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.LinxIOFilial;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LinxIOFilialDAO extends ObjetoDAO{

	
	public LinxIOFilialDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns an empty list, not null, when the branch has no rows. Any SQLException is wrapped in
	 * a RetornoException with a Portuguese message naming the action.
	 */
	public List<LinxIOFilial> getLinxOIFilial(int cdFilial) throws RetornoException {
		
		PreparedStatement stm = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM LINX_IO_FILIAL WHERE CD_FILIAL = ?");

			stm = conn.prepareStatement(sql.toString());
			stm.setInt(1, cdFilial);			
			
			rs = stm.executeQuery();
			
			return setObjetoLinxIOFilial(rs);
			
		}catch (SQLException erro) {
			throw new RetornoException(
					"Não foi possível {acao}".replace("{acao}", "Verificar Configuração Linx IO Filial"),
					erro);
		}finally{
			super.fecharCursores(rs, stm);
		}
	}

	/**
	 * Reads the cursor to its end and makes one new object per row. Columns are read by name, so
	 * the select must return CD_EMP, CD_FILIAL, TEMPO_SEPARACAO, TIPO_ENTREGA and LIMITE_RETIRADA.
	 */
	private List<LinxIOFilial> setObjetoLinxIOFilial(ResultSet rs) throws SQLException, RetornoException {
		
		List<LinxIOFilial> linxIOFiliais = new ArrayList<LinxIOFilial>();
		
		while(rs.next()) {
			LinxIOFilial linxIOFilial = new LinxIOFilial();
			linxIOFilial.setCdEmp(rs.getInt("CD_EMP"));
			linxIOFilial.setCdFlial(rs.getInt("CD_FILIAL"));
			linxIOFilial.setTempoSeparacao(rs.getInt("TEMPO_SEPARACAO"));
			linxIOFilial.setTipoEntrega(rs.getInt("TIPO_ENTREGA"));
			linxIOFilial.setLimiteRetirada(rs.getInt("LIMITE_RETIRADA"));
			
			linxIOFiliais.add(linxIOFilial);
		}
		
		return linxIOFiliais;
	}

}
