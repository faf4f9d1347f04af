/*
 * Reads and inserts the links between a telesales call and the reasons recorded for it, in the
 * TELE_ATENDIMENTO_MOTIVO table. The lookup runs a parameterized select on the principal
 * connection taken from the inherited conexao. It then passes the open ResultSet to the mapper,
 * which turns each row into an AtendimentoMotivo. The insert writes one row and reports success
 * through a Resultado. Any SQLException is rethrown as a RetornoException whose message is built
 * from the shared msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.AtendimentoMotivo;
import br.zenrotec.orcamento.entidade.televendas.MotivoLigacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class AtendimentoMotivoDAO extends ObjetoDAO {
	/**
	 * Message template whose {acao} placeholder each method replaces with a short Portuguese
	 * description of the failed action.
	 */
	String msg = "Não foi possível {acao}";

	public AtendimentoMotivoDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns every reason row whose CD_ATENDIMENTO equals the given code. The list is empty, not
	 * null, when the call has no reasons recorded.
	 */
	public Collection<AtendimentoMotivo> AtendimentoMotivoById(int cdAtendimento) throws RetornoException {
		ResultSet rsAtendimentoMotivo = null;
		PreparedStatement psAtendimentoMotivo = null;
		try {
			Connection cm = conexao.getConexaoPrincipal();
			StringBuffer sqlAtendimentoMotivo = new StringBuffer();
			sqlAtendimentoMotivo.append(" select CD_MOTIVO,DESCRICAO,CD_ATENDIMENTO ");
			sqlAtendimentoMotivo.append(" from TELE_ATENDIMENTO_motivo ");
			sqlAtendimentoMotivo.append(" where CD_ATENDIMENTO = ? ");
			psAtendimentoMotivo = cm.prepareStatement(sqlAtendimentoMotivo.toString());
			psAtendimentoMotivo.setInt(1, cdAtendimento);
			rsAtendimentoMotivo = psAtendimentoMotivo.executeQuery();
			return setObjetoAtendimentoMotivo(rsAtendimentoMotivo);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter motivo de atendimento"), e);
		} finally {
			super.fecharCursores(rsAtendimentoMotivo, psAtendimentoMotivo);
		}
	}

	/**
	 * Walks the cursor from its current position to the end, so a caller passing a ResultSet must
	 * not have advanced it already. Closing the ResultSet stays with the caller.
	 */
	public Collection<AtendimentoMotivo> setObjetoAtendimentoMotivo(ResultSet rs) throws SQLException {
		Collection<AtendimentoMotivo> atendiMotivo = new ArrayList<AtendimentoMotivo>();
		while (rs.next()) {
			AtendimentoMotivo atendiMotivoObj = new AtendimentoMotivo();
			// The reason code is held as a MotivoLigacao object with only its code filled in. Its
			// other fields stay at their defaults.
			MotivoLigacao motivoLigacao = new MotivoLigacao();
			motivoLigacao.setCdMotivo(rs.getInt("CD_MOTIVO"));
			atendiMotivoObj.setCdMotivo(motivoLigacao);
			atendiMotivoObj.setDescricao(rs.getString("DESCRICAO"));
			atendiMotivoObj.setCdAtendimento(rs.getInt("CD_ATENDIMENTO"));
			atendiMotivo.add(atendiMotivoObj);
		}
		return atendiMotivo;
	}

	/**
	 * Inserts one reason row for a call. Success is set only after execute returns; any
	 * SQLException leaves through the catch instead.
	 */
	public Resultado addAtendimentoMotivo(AtendimentoMotivo atendimentoMotivo) throws RetornoException {
		ResultSet rsAtendimentoMotivo = null;
		PreparedStatement psAtendimentoMotivo = null;
		try {
			Connection cm = conexao.getConexaoPrincipal();
			StringBuffer sqlAtendimentoMotivo = new StringBuffer();
			sqlAtendimentoMotivo.append(" INSERT INTO TELE_ATENDIMENTO_MOTIVO(CD_MOTIVO,DESCRICAO,CD_ATENDIMENTO) ");
			sqlAtendimentoMotivo.append(" VALUES (?,?,?) ");
			psAtendimentoMotivo = cm.prepareStatement(sqlAtendimentoMotivo.toString());
			// The reason code is read through the nested MotivoLigacao, so getCdMotivo() must not
			// return null when this is called.
			psAtendimentoMotivo.setInt(1, atendimentoMotivo.getCdMotivo().getCdMotivo());
			psAtendimentoMotivo.setString(2, atendimentoMotivo.getDescricao());
			psAtendimentoMotivo.setInt(3, atendimentoMotivo.getCdAtendimento());
			psAtendimentoMotivo.execute();
			Resultado r = new Resultado();
			r.setSucesso(true);
			return r;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar motivo de atendimento"), e);
		} finally {
			super.fecharCursores(rsAtendimentoMotivo, psAtendimentoMotivo);
		}
	}
}
