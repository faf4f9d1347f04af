/*
 * Keeps at most one pending-record per budget lookup in TELE_ORC_PENDENCIA, holding budget,
 * company, branch and a registration date, and always addressed by CD_ORC. OrcpendenciaById reads
 * a row and maps it with setObjetoOrcpendencia. addOrcpendencia inserts a row, uptOrcpendencia
 * rewrites it in place and delOrcpendencia removes it, each by that same key. The three writers
 * are declared to return ResultadoEM but build a Resultado, and each wraps an SQLException in a
 * RetornoException built from the msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcPendencia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class OrcPendenciaDAO extends ObjetoDAO {
	
	/**
	 * Template for error text; {acao} is replaced by the action that failed.
	 */
	String msg = "Não foi possível {acao}";
	
	public OrcPendenciaDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * The id is a budget key (CD_ORC), not a key of its own; the result is null when the budget
	 * has no pending-record.
	 */
	public OrcPendencia OrcpendenciaById(int id) throws RetornoException {
	
		Connection con = null;		
		PreparedStatement ps = null;
		ResultSet result = null;
	
		try {
	
		con = this.conexao.getConexaoPrincipal();
	
		StringBuffer sql = new StringBuffer();
		sql.append(" select CD_ORC,CD_EMP,CD_FILIAL,DT_REGISTRO ");
		sql.append(" from TELE_ORC_PENDENCIA ");
		sql.append(" where  ");
		sql.append(" CD_ORC = ? ");
	
		ps = con.prepareStatement(sql.toString());
		ps.setInt(1, id);
	
		result = ps.executeQuery();
	
		return setObjetoOrcpendencia(result);
	
		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter dados da pendência"), e);
		} finally {
			super.fecharCursores(result, ps);
		}

	}
	
	/**
	 * Advances the cursor itself, so callers must pass it before the first row. Only that first
	 * row is mapped, and a NULL DT_REGISTRO becomes a null date.
	 */
	public OrcPendencia setObjetoOrcpendencia(ResultSet result) throws SQLException {
		OrcPendencia objOrcpendencia = null;
		if (result.next()) {
			objOrcpendencia  = new OrcPendencia();
			objOrcpendencia.setCdOrc(result.getInt("CD_ORC"));
			objOrcpendencia.setCdEmp(result.getInt("CD_EMP"));
			objOrcpendencia.setCdFilial(result.getInt("CD_FILIAL"));
			objOrcpendencia.setDtRegistro(result.getDate("DT_REGISTRO"));
			
		}
		return objOrcpendencia;
	}

// ADD é utilizado para adicionar OrcaPendencia
	
public ResultadoEM addOrcpendencia(OrcPendencia obj) throws RetornoException {
	
	// Inserts a new row; the CD_ORC, company and branch values are written as given, with no check
	// for an existing row of the same budget.
	PreparedStatement ps = null;
	ResultSet result = null;
	
    try {
        	
        Connection con = this.conexao.getConexaoPrincipal();
        
        StringBuffer sql = new StringBuffer();
		sql.append(" insert into TELE_ORC_PENDENCIA(CD_ORC,CD_EMP,CD_FILIAL,DT_REGISTRO) ");
		sql.append(" values ");
		sql.append(" (?,?,?,?) ");

        ps = con.prepareStatement(sql.toString());
		
		ps.setInt(1, obj.getCdOrc());
        ps.setInt(2, obj.getCdEmp());
        ps.setInt(3, obj.getCdFilial());
        // A missing date is stored as a typed SQL NULL; otherwise it is converted by the inherited
        // toSqlDate before binding.
        if (obj.getDtRegistro() == null) {
        	ps.setNull(4, Types.DATE);}
        else { ps.setDate(4, super.toSqlDate(obj.getDtRegistro()));}
       
        
        
		ps.execute();
		
        // Success is reported as soon as execute returns without an exception.
        return new Resultado(true);
        
    } catch (SQLException e) {
        throw new RetornoException(this.msg.replace("{acao}", "adicionar pendência"), e);		
    } finally {
        super.fecharCursores(result, ps);
    }
}
	
// UPDATE é utilizado para atualizar OrcaPendencia
	
public ResultadoEM uptOrcpendencia(OrcPendencia obj) throws RetornoException {

Connection con = null;
StringBuffer sql = null;
PreparedStatement ps = null;
ResultSet result = null;

try {

// Updates the row of the budget given by obj.getCdOrc().
con = this.conexao.getConexaoPrincipal();

sql = new StringBuffer();

sql.append(" UPDATE TELE_ORC_PENDENCIA ");
sql.append(" set ");
sql.append(" CD_ORC = ? , ");
sql.append(" CD_EMP = ? , ");
sql.append(" CD_FILIAL = ? , ");
sql.append(" DT_REGISTRO = ?  ");
sql.append(" where  ");
sql.append(" CD_ORC = ? ");

ps = con.prepareStatement(sql.toString());

// Parameters 1 and 5 both take getCdOrc(), so the key cannot change. For a budget 42 this runs SET
// CD_ORC=42 ... WHERE CD_ORC=42; moving a record to another budget needs a delete and an add.
ps.setInt(1, obj.getCdOrc());
ps.setInt(2,obj.getCdEmp());
ps.setInt(3,obj.getCdFilial());
if (obj.getDtRegistro()==null) {
ps.setNull(4, Types.DATE);}
else { ps.setDate(4, super.toSqlDate(obj.getDtRegistro()));}
ps.setInt(5, obj.getCdOrc());


// If no row has this CD_ORC, nothing is updated and no error is raised.
ps.execute();

return new Resultado();

} catch (SQLException e) {
throw new RetornoException(msg.replace("{acao}", "alterar informações da pendência"), e);
} finally {
super.fecharCursores(result, ps);
}

}
	
// DELETE é utilizado para apagar um OrcaPendencia

public ResultadoEM delOrcpendencia(int id) throws RetornoException {

PreparedStatement ps = null;
ResultSet result = null;

try {

    // Removes the pending-record of the budget whose CD_ORC equals id; a budget without one
    // produces no error.
    Connection con = this.conexao.getConexaoPrincipal();
    
    StringBuffer sql = new StringBuffer();
	sql.append(" DELETE TELE_ORC_PENDENCIA ");
	sql.append(" WHERE ");
	sql.append(" CD_ORC = ? ");
	
    ps = con.prepareStatement(sql.toString());
    
	ps.setInt(1, id);
	ps.execute();
    return new Resultado(true);

} catch (SQLException e) {
    throw new RetornoException(msg.replace("{acao}", "apagar pendência"), e);		
} finally {
    super.fecharCursores(result, ps);
}

}

}
