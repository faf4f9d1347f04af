/*
 * Inserts, updates and loads prescription records in est_sngpc_receita for a client. cadastrar and
 * alterar take a ClienteReceita and write its fields. They hand the same object back, filled with
 * database-generated values on insert, or null when nothing was written. getById runs a keyed
 * query and leaves row mapping to setObjeto. All three use the main connection, close their
 * cursors in finally and rethrow SQLException as RetornoException.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.ClienteReceita;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <b>Descrição:</b> Banco de dados da receita
 */
public class CadastraClienteReceita extends ObjetoDAO{
	String msg = "Não foi possível {acao} receita do cliente";


	public CadastraClienteReceita(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	public ClienteReceita cadastrar (ClienteReceita receita) throws RetornoException{
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			c = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();

			sql.append(" declare @codigo integer; ");
			sql.append(" declare @data datetime; ");
			sql.append(" declare @numero varchar(255); ");
			// When the type code is 0, the caller's number is replaced by the next one for that
			// company and branch among type-0 prescriptions. A highest stored number of 41 gives
			// 42, and no rows gives 1 through coalesce. Any other type keeps the number supplied.
			sql.append(" set @numero = ? ");
			sql.append(" if (? = 0) ");
			sql.append(" 	set @numero = (select coalesce(max(nr_receita)+1, 1) from est_sngpc_receita where cd_emp = ? and cd_filial = ? and cd_tp_receita = 0); ");
			sql.append(" insert into est_sngpc_receita (cd_emp, cd_filial, dt_receita, cd_tp_receita, nr_receita, cd_ctr");
			sql.append("           , cd_cli, nr_doc_cli, cd_tp_doc, cd_org_exp, uf_doc, nm_paciente, dt_ult_alt, cd_usu) ");
			sql.append(" values (?, ?, ?, ?, @numero, ?, ?, ?, ?, ?, ?, ?, GETDATE(), ?); ");
			// ident_current gives the latest identity value for the table, which becomes the
			// cd_receita sent back by the final select.
			sql.append(" set @codigo = (select ident_current('est_sngpc_receita')); ");
			sql.append(" select ");
			sql.append(" 	@data as dt_ult_alt, ");
			sql.append(" 	@codigo as cd_receita, ");
			sql.append(" 	@numero as nr_receita; ");
						
			ps = c.prepareStatement(sql.toString());
			// Parameters 1 to 4 feed the number-generation block and 5 to 16 feed the insert, so
			// company, branch and type are bound twice. The setter order must follow the
			// placeholder order in the script.
			ps.setString(1, receita.getNrReceita());
			ps.setInt(2, receita.getCdTpReceita());
			ps.setInt(3, receita.getCdEmp());
			ps.setInt(4, receita.getCdFilial());
			ps.setInt(5, receita.getCdEmp());
			ps.setInt(6, receita.getCdFilial());
			ps.setDate(7, super.toSqlDate(receita.getDtReceita()));
			ps.setInt(8, receita.getCdTpReceita());
			ps.setInt(9, receita.getCdCtr());
			ps.setInt(10, receita.getCdCli());
			ps.setString(11, receita.getNrDocCli());
			ps.setInt(12, receita.getCdTpDoc());
			ps.setInt(13, receita.getCdOrgExp());
			ps.setString(14, receita.getUfDoc());
			ps.setString(15, receita.getNmPaciente());
			ps.setInt(16, receita.getCdUsu());

			rs = ps.executeQuery();
			// The batch ends with a select, so executeQuery returns its row. The generated code,
			// the number in use and dt_ult_alt are copied onto the caller's object, which is also
			// the return value.
			if(rs.next()){
				receita.setDtUltAlt(rs.getDate("dt_ult_alt"));
				receita.setCdReceita(rs.getInt("cd_receita"));
				receita.setNrReceita(rs.getString("nr_receita"));
			}else{
				receita = null;
			}

			return receita;
		}
		catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
		}
		finally {
			this.fecharCursores(rs, ps);
		}
	}
	
	public ClienteReceita alterar (ClienteReceita receita) throws RetornoException{
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			c = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();

			// Only cd_receita identifies the row. Company and branch are neither part of the
			// filter nor changed, and dt_ult_alt is set from the server clock.
			sql.append("update est_sngpc_receita set ");
			sql.append("	dt_receita    = ?, ");
			sql.append("	cd_tp_receita = ?, ");
			sql.append("	nr_receita    = ?, ");
			sql.append("	cd_ctr        = ?, ");
			sql.append("	cd_cli        = ?, ");
			sql.append("	nr_doc_cli    = ?, ");
			sql.append("	cd_tp_doc     = ?, ");
			sql.append("	cd_org_exp    = ?, ");
			sql.append("	uf_doc        = ?, ");
			sql.append("	nm_paciente   = ?, ");
			sql.append("	dt_ult_alt    = getdate(), ");
			sql.append("	cd_usu        = ? ");
			sql.append("where ");
			sql.append("	cd_receita = ?; ");
						
			ps = c.prepareStatement(sql.toString());
			ps.setDate(1, super.toSqlDate(receita.getDtReceita()));
			ps.setInt(2, receita.getCdTpReceita());
			ps.setString(3, receita.getNrReceita());
			ps.setInt(4, receita.getCdCtr());
			ps.setInt(5, receita.getCdCli());
			ps.setString(6, receita.getNrDocCli());
			ps.setInt(7, receita.getCdTpDoc());
			ps.setInt(8, receita.getCdOrgExp());
			ps.setString(9, receita.getUfDoc());
			ps.setString(10, receita.getNmPaciente());
			ps.setInt(11, receita.getCdUsu());
			ps.setInt(12, receita.getCdReceita());

			int success = ps.executeUpdate();
			// Zero affected rows, as for an unknown cd_receita, makes the method return null
			// instead of the input object.
			if(success < 1){
				receita = null;
			}

			return receita;
		}
		catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "alterar"), e);
		}
		finally {
			this.fecharCursores(rs, ps);
		}
	}
	
	public ClienteReceita getById(int cdEmp,int cdFilial, int cdReceita)throws RetornoException{
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs  = null;
		
		try{
			
			c = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" select ");
			sql.append(" 	  rec.cd_emp ");
			sql.append(" 	, rec.cd_filial ");
			sql.append(" 	, rec.cd_receita ");
			sql.append(" 	, rec.dt_receita");
			sql.append(" 	, rec.cd_tp_receita ");
			sql.append(" 	, rec.nr_receita ");
			sql.append(" 	, rec.cd_ctr ");
			sql.append(" 	, rec.cd_cli ");
			sql.append(" 	, rec.nr_doc_cli ");
			sql.append(" 	, rec.cd_tp_doc ");
			sql.append(" 	, rec.cd_org_exp ");
			sql.append(" 	, rec.uf_doc ");
			sql.append(" 	, rec.nm_paciente ");
			sql.append(" 	, rec.dt_ult_alt ");
			sql.append(" 	, rec.cd_usu ");
			sql.append(" from est_sngpc_receita as rec ");
			sql.append(" where rec.cd_emp = ? ");
			sql.append(" 	and rec.cd_filial = ? ");
			sql.append(" 	and rec.cd_receita = ? ");
			
			ps= c.prepareStatement(sql.toString());
			ps.setInt(1, cdEmp);
			ps.setInt(2, cdFilial);
			ps.setInt(3, cdReceita);
			rs = ps.executeQuery();
			
			// setObjeto yields null when no row matches the company, branch and code.
			return setObjeto(rs);

		}catch(SQLException e){
			throw new RetornoException(this.msg.replace("{acao}", "consultar"), e);
		}finally{
			this.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Advances the cursor once and maps only that row, so callers must pass a result set
	 * positioned before its first row that carries all fifteen selected columns. Returns null when
	 * the set is empty. dt_ult_alt is read as a timestamp to keep its time of day, while
	 * dt_receita is read as a date.
	 */
	public ClienteReceita setObjeto(ResultSet rs) throws SQLException{
		ClienteReceita receita = null;
		if(rs.next()){
			receita = new ClienteReceita();
			receita.setCdEmp(rs.getInt("cd_emp"));
			receita.setCdFilial(rs.getInt("cd_filial"));
			receita.setCdReceita(rs.getInt("cd_receita"));
			receita.setDtReceita(rs.getDate("dt_receita"));
			receita.setCdTpReceita(rs.getInt("cd_tp_receita"));
			receita.setNrReceita(rs.getString("nr_receita"));
			receita.setCdCtr(rs.getInt("cd_ctr"));
			receita.setCdCli(rs.getInt("cd_cli"));
			receita.setNrDocCli(rs.getString("nr_doc_cli"));
			receita.setCdTpDoc(rs.getInt("cd_tp_doc"));
			receita.setCdOrgExp(rs.getInt("cd_org_exp"));
			receita.setUfDoc(rs.getString("uf_doc"));
			receita.setNmPaciente(rs.getString("nm_paciente"));
			receita.setDtUltAlt(rs.getTimestamp("dt_ult_alt"));
			receita.setCdUsu(rs.getInt("cd_usu"));
		}
		return receita;
	}

}
