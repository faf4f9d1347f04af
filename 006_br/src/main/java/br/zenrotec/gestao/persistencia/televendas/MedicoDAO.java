/*
 * Loads one physician record from Glb_Medicos by its CD_CTR key. MedicoById runs the select on the
 * main connection and passes the cursor to setObjetoMedico, which fills a Medico from the first
 * row. SQL errors become RetornoException built from the msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Medico;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Classe de Acesso a dados para medico
 */
public class MedicoDAO extends ObjetoDAO {

	/**
	 * Template whose {acao} placeholder is replaced with the action name in error messages.
	 */
	String msg = "Não foi possível {acao}";

	public MedicoDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * Returns null when no physician has that code.
	 */
	public Medico MedicoById(int cdCtr) throws RetornoException {
		
		PreparedStatement stm = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			
			sql.append(" select CD_EMP,CD_CTR,CD_TP_DOC,NR_DOC,UF_DOC,NM_MEDICO,CD_ESPECIALIDADE ");
			sql.append(" from Glb_Medicos ");
			sql.append(" where CD_CTR = ? ");
			
			stm = conn.prepareStatement(sql.toString());
			stm.setInt(1, cdCtr);
			
			rs = stm.executeQuery();
			
			return setObjetoMedico(rs);
			
		}catch (SQLException erro) {
			throw new RetornoException(
					msg.replace("{acao}", "obter dados do médico"), erro);
		}finally{
			super.fecharCursores(rs, stm);
		}
	}

	/**
	 * Reads only the first row and returns null when the cursor is empty. CD_TP_DOC is read as a
	 * short, and CD_EMP is selected but not copied into the Medico.
	 */
	public Medico setObjetoMedico(ResultSet rs) throws SQLException {
		
		Medico medico = null;
		
		if (rs.next()) {
			medico = new Medico();
			medico.setCdCtr(rs.getInt("CD_CTR"));
			medico.setCdTpDoc(rs.getShort("CD_TP_DOC"));
			medico.setNrDoc(rs.getString("NR_DOC"));
			medico.setUfDoc(rs.getString("UF_DOC"));
			medico.setNmMedico(rs.getString("NM_MEDICO"));
			medico.setCdEspecialidade(rs.getInt("CD_ESPECIALIDADE"));
		}
		return medico;
	}
}
