/*
 * Records a deliverer's shift entry in TELE_ENTREGADOR_HORARIO and keeps the deliverer's status
 * and routes in step with it. addEntregadorHorario first runs an availability check. With an exit
 * type, getEntregadorDisponivel requires status 1 at the branch. Otherwise, unless a branch
 * parameter allows multiple links, getEntregadorExpediente requires no non-zero status anywhere.
 * Both checks signal failure by throwing RetornoException. The method then saves the deliverer's
 * status through EntregadorDAO, inserts the row with a key from getEntregadorHorario, and finally
 * stores the routes through RotaDAO.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParametro;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.EntregadorHorario;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class EntregadorHorarioDAO extends ObjetoDAO {
	/**
	 * Template whose {acao} placeholder names the failed action in wrapped SQLException messages.
	 */
	String msg = "Não foi possível {acao}";
	
	public EntregadorHorarioDAO(IConexao conexao) throws RetornoException {
		
		super(conexao);
	}

	/**
	 * entregadorHorario.getEntregador() must be non-null, because its code is read on every path
	 * before any SQL runs. A failed availability check throws before anything is written.
	 */
	public ResultadoEM addEntregadorHorario(EntregadorHorario entregadorHorario) throws RetornoException{
		
		// A non-null exit type with a code other than 0 selects the branch-specific check; the
		// same test later decides what goes into CD_TIPO_SAIDA.
		if(entregadorHorario.getTipoSaida() != null && entregadorHorario.getTipoSaida().getCdTipoSaida() != 0){
			
			getEntregadorDisponivel(entregadorHorario.getEntregador().getCdEntregador(), entregadorHorario.getCdFilial());			
		}
		else{
			
			CadastraParametro cadPar = new CadastraParametro(conexao);
			
			// A null or "0" value means multiple links are not allowed, so the expediente check
			// runs. Any other value skips the check.
			String permiteMultiplosMotoqueiros = cadPar.getParametroFilial(1, entregadorHorario.getCdFilial(), "TELEENTREGA_VINCULAR_MOTOQUEIRO_MULT");
		
			if(permiteMultiplosMotoqueiros == null || permiteMultiplosMotoqueiros.equals("0"))
				getEntregadorExpediente(entregadorHorario.getEntregador().getCdEntregador());
		}		
		
		PreparedStatement stmt = null;
		ResultSet rs = null;

		EntregadorDAO entregadorDAO = new EntregadorDAO(this.conexao);
		Entregador entregador = new Entregador();
		
		try {
			
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
		
			sql.append(" insert into TELE_ENTREGADOR_HORARIO(CD_ENTREGADOR_HORARIO,CD_ENTREGADOR,CD_FILIAL,CD_TIPO_SAIDA,DESCRICAO,TIPO,DTHR) ");
			sql.append(" values ");
			sql.append(" (?,?,?,?,?,?,?) ");
			
			// The stored deliverer is reloaded, and only the branch, route and route-list fields
			// are overwritten from the request before its status is saved.
			entregador = entregadorDAO.EntregadorById(entregadorHorario.getEntregador().getCdEntregador());
			entregador.setExpFilial(entregadorHorario.getCdFilial());
			entregador.setExpRota(entregadorHorario.getEntregador().getExpRota());
			entregador.setExpEntregadorRotas(entregadorHorario.getEntregador().getExpEntregadorRotas());
			
			// tipo 1 sets EXP_STATUS to 1 and tipo 2 sets it to 0. Any other tipo keeps the status
			// loaded from the database.
			if(entregadorHorario.getTipo() == 1)
				entregador.setExpStatus(1);
			else if(entregadorHorario.getTipo() == 2)
				entregador.setExpStatus(0);
					
			// The status is written before the insert executes, so a failing insert comes after
			// this write.
			entregadorDAO.setStatusEntregador(entregador);
			
			stmt = conn.prepareStatement(sql.toString());
			stmt.setInt(1, getEntregadorHorario());
			stmt.setInt(2, entregadorHorario.getEntregador().getCdEntregador());
			stmt.setInt(3, entregadorHorario.getCdFilial());
			// Without a non-zero exit type, CD_TIPO_SAIDA is stored as SQL NULL rather than 0.
			if(entregadorHorario.getTipoSaida() != null && entregadorHorario.getTipoSaida().getCdTipoSaida() != 0)
				stmt.setInt(4, entregadorHorario.getTipoSaida().getCdTipoSaida());
			else 
				stmt.setNull(4, Types.INTEGER);
			stmt.setString(5, entregadorHorario.getDescricao());
			stmt.setInt(6, entregadorHorario.getTipo());
			// The time comes from the inherited getDateDBTIME for the entry's branch, converted
			// with toTimestamp.
			stmt.setTimestamp(7, toTimestamp(super.getDateDBTIME(entregadorHorario.getCdFilial())));
			
			stmt.execute();
			
			// Routes are written last, using the list copied from the request onto the reloaded
			// deliverer.
			new RotaDAO(conexao).setRotasEntregador(entregador.getCdEntregador(), entregador.getExpEntregadorRotas());
			
			Resultado  resultado = new Resultado();
			resultado.setSucesso(true);
			
			return resultado;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar horório entregador"),e);
		} finally {
			super.fecharCursores(rs,stmt);
		}
	}
	
	/**
	 * Next key as MAX+1 over the table. The default 1 is kept only when the query returns no row.
	 */
	public int getEntregadorHorario() throws RetornoException {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			
			Connection conn = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			
			sql.append(" select max(CD_ENTREGADOR_HORARIO) + 1 ");
			sql.append(" from TELE_ENTREGADOR_HORARIO ");
			
			stmt = conn.prepareStatement(sql.toString());
			rs = stmt.executeQuery();
			
			int retorno = 1;
			if(rs.next())
				retorno = rs.getInt(1);
			
			return retorno;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter próximo registro"),e);
		} finally {
			super.fecharCursores(rs,stmt);
		}
	}
	
	/**
	 * Succeeds only when the deliverer has EXP_STATUS 1 at cdFilial. Otherwise it throws a
	 * RetornoException, which is not a SQLException and so passes the catch unchanged. Example: a
	 * deliverer with status 1 at branch 3, checked for branch 5, throws.
	 */
	public ResultadoEM getEntregadorDisponivel(int cdEntregador, int cdFilial) throws RetornoException{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
		
			sql.append(" SELECT CD_ENTREGADOR ");
			sql.append(" FROM ");
			sql.append(" TELE_ENTREGADOR ");
			sql.append(" WHERE EXP_FILIAL = ? AND CD_ENTREGADOR = ? AND EXP_STATUS = 1 ");
			
			stmt = conn.prepareStatement(sql.toString());
			stmt.setInt(1,  cdFilial);
			stmt.setInt(2,  cdEntregador);
			
			rs = stmt.executeQuery();
			
			if(!rs.next())
				throw new RetornoException("verificar disponibilidade do motoqueiro\nMotoqueiro indisponível em trânsito ou fora de expediente");
			
			Resultado retorno = new Resultado();
			retorno.setSucesso(true);
			
			return retorno;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "verificar disponibilidade do motiqueiro"),e);
		} finally{
			super.fecharCursores(rs,stmt);
		}
	}
	
	/**
	 * Fails when the deliverer has any non-zero EXP_STATUS and names the branch from EXP_FILIAL in
	 * the message. Status 0 or an unknown code passes.
	 */
	public ResultadoEM getEntregadorExpediente(int cdEntregador) throws RetornoException{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
		
			sql.append(" SELECT CD_ENTREGADOR, EXP_FILIAL ");
			sql.append(" FROM ");
			sql.append(" TELE_ENTREGADOR ");
			sql.append(" WHERE CD_ENTREGADOR = ? AND EXP_STATUS <> 0 ");
			
			stmt = conn.prepareStatement(sql.toString());
			stmt.setInt(1,  cdEntregador);
			
			rs = stmt.executeQuery();
			
			// EXP_FILIAL is read while the message is built, before finally closes the cursor.
			if(rs.next())
				throw new RetornoException("verificar disponibilidade do motoqueiro\nMotoqueiro em expediente na filial " + rs.getInt("EXP_FILIAL"));
			
			Resultado retorno = new Resultado();
			retorno.setSucesso(true);
			
			return retorno;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "verificar expediente do motoqueiro"),e);
		} finally{
			super.fecharCursores(rs,stmt);
		}
	}
	
	/**
	 * Looser than getEntregadorDisponivel: any branch is accepted, and status 1 or 2 passes.
	 * Status 0, any other value or an unknown code throws RetornoException.
	 */
	public ResultadoEM getEntregadorDisponivelEstrela(int cdEntregador) throws RetornoException{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
		
			sql.append(" SELECT CD_ENTREGADOR ");
			sql.append(" FROM ");
			sql.append(" TELE_ENTREGADOR ");
			sql.append(" WHERE  CD_ENTREGADOR = ? AND EXP_STATUS IN (1,2) ");
			
			
			stmt = conn.prepareStatement(sql.toString());
			stmt.setInt(1,  cdEntregador);
			
			
			rs = stmt.executeQuery();
			
			if(!rs.next())
				throw new RetornoException("verificar disponibilidade do motoqueiro" +
						"\nMotoqueiro fora de expediente dddd ");
						
			
			Resultado retorno = new Resultado();
			retorno.setSucesso(true);
			
			return retorno;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "verificar disponibilidade do motiqueiro aaaaa"),e);
		} finally{
			super.fecharCursores(rs,stmt);
		}
		
	}
}
