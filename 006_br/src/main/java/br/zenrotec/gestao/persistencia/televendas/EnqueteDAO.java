/*
 * Reads and writes telesales surveys in TELE_ENQUETE and maps them into Enquete objects. The
 * lookups run a parameterized query on the main connection and pass the result set to
 * setObjetoEnquete. That method fills the survey fields and loads the answer options through
 * EnqueteRespostaDAO on the same connection. addEnquete first takes a new code from nextEnquete
 * (current maximum plus one) and then inserts; uptEnquete and delEnquete address an existing row
 * by CD_ENQUETE. SQLExceptions are rethrown as RetornoException built from the msg template, and
 * statements are closed in finally blocks.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.Enquete;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class EnqueteDAO extends ObjetoDAO
{
	/**
	 * Message template; each catch block replaces {acao} with the action that failed.
	 */
	String msg = "Não foi possóvel {acao}";

	public EnqueteDAO(IConexao conn) throws RetornoException
	{
		super(conn);
	}

	/**
	 * Returns the survey with the given code, or an empty Enquete rather than null when no row
	 * exists. The join to TELE_ENQUETE_FILIAL can yield one row per branch, so only the first
	 * mapped element is returned.
	 */
	public Enquete EnqueteById(int cdEnquete) throws RetornoException
	{
		PreparedStatement stmt = null;
		ResultSet         rs   = null;

		try
		{
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT A.CD_ENQUETE, A.CD_USU, A.DT_CAD, A.DT_ULT_ALT, A.DS_ENQUETE, A.DT_INI_ENQUETE , A.DT_FIM_ENQUETE, ");
			sql.append(" A.FLAG_VALIDADE , A.FLAG_FINALIZADA , A.PERGUNTA , A.MULT_ESCOLHA, B.CD_FILIAL, C.NM_USU ");
			sql.append(" FROM TELE_ENQUETE A ");
			// The left joins keep the survey even when it has no branch link or no matching user;
			// in that case CD_FILIAL and NM_USU come back null.
			sql.append(" LEFT JOIN TELE_ENQUETE_FILIAL B ON A.CD_ENQUETE = B.CD_ENQUETE ");
			sql.append(" LEFT JOIN GLB_USU C ON A.CD_USU = C.CD_USU ");
			sql.append(" WHERE A.CD_ENQUETE = ? ");

			stmt = conn.prepareStatement(sql.toString());
			stmt.setInt(1, cdEnquete);

			rs = stmt.executeQuery();
			List<Enquete> entity = setObjetoEnquete(rs);
                        
                    return entity.size() > 0 ? entity.get(0) : new Enquete();
		} catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "obter dados da enquete"), e);
		}finally{
                    super.fecharCursores(rs, stmt);
                }
	}

	/**
	 * Método para obter a lista de enquetes em vigencia
	 * @param cdEmp
	 * @param cdFilial
	 * @param cdCli
	 * @return
	 * @throws RetornoException
	 */
	
	public List<Enquete> getEnqueteValidas(int cdEmp, int cdFilial, int cdCli) throws RetornoException
	{
		Object indice = null;
		Enquete entity = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT A.CD_ENQUETE, ");
			sql.append("       CD_USU, ");
			sql.append("       DT_CAD, ");
			sql.append("       DT_ULT_ALT, ");
			sql.append("       DS_ENQUETE, ");
			sql.append("       DT_INI_ENQUETE, ");
			sql.append("       DT_FIM_ENQUETE, ");
			sql.append("       FLAG_VALIDADE, ");
			sql.append("       FLAG_FINALIZADA, ");
			sql.append("       PERGUNTA, ");
			sql.append("       MULT_ESCOLHA ");
			sql.append("FROM   TELE_ENQUETE AS A ");
			sql.append("       INNER JOIN TELE_ENQUETE_FILIAL AS B ");
			sql.append("         ON A.CD_ENQUETE = B.CD_ENQUETE ");
			// The left join on this client's answers, combined with the final C.CD_CLI IS NULL,
			// keeps only surveys the client has not answered yet.
			sql.append("       LEFT JOIN TELE_ORC_ENQUETE_RESPOSTA AS C ");
			sql.append("         ON A.CD_ENQUETE = C.CD_ENQUETE ");
			sql.append("            AND C.CD_CLI = ? ");
			// Style 112 renders dates as yyyymmdd, so this string comparison checks the start day
			// against today while ignoring the time of day.
			sql.append("WHERE  CONVERT(VARCHAR, DT_INI_ENQUETE, 112) <= CONVERT(VARCHAR, Getdate(), 112) ");
			// When FLAG_VALIDADE is 1, the end date must be at or after now. Otherwise the
			// expression yields tomorrow, which is always after now, so such surveys have no end
			// limit.
			sql.append("       AND CASE ");
			sql.append("             WHEN FLAG_VALIDADE = 1 THEN DT_FIM_ENQUETE ");
			sql.append("             ELSE Dateadd (DAY, 1, Getdate()) ");
			sql.append("           END >= Getdate() ");
			sql.append("       AND FLAG_FINALIZADA = 0 ");
			sql.append("       AND B.CD_EMP = ? ");
			sql.append("       AND B.CD_FILIAL = ? ");
			sql.append("       AND C.CD_CLI IS NULL ");
		  

			stmt = conn.prepareStatement(sql.toString());
                                
			// Parameters follow placeholder order in the text: the client code sits in the join
			// clause, which comes before the company and branch filters in WHERE.
			stmt.setInt(1, cdCli);
			stmt.setInt(2, cdEmp);
			stmt.setInt(3, cdFilial);

			rs = stmt.executeQuery();
			return setObjetoEnquete(rs);
		} catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "obter enquetes validas"), e);
		}finally{
                    super.fecharCursores(rs, stmt);
                }
	}

	/**
	 * Walks every row of rs, copying columns into the Enquete and turning the 1/0 flag columns
	 * into booleans. For each row it also fetches the answer list using that row's CD_ENQUETE. It
	 * returns an empty list when rs has no rows.
	 */
	private List<Enquete> setObjetoEnquete(ResultSet rs) throws SQLException, RetornoException
	{
		Enquete entity = new Enquete();
		List<Enquete> collection = new ArrayList<>();
		EnqueteRespostaDAO enqueteRespDao = new EnqueteRespostaDAO(conexao);

		while(rs.next()){
                    // The calendar is handed to getTimestamp so the driver builds each timestamp
                    // in this calendar's time zone.
                    GregorianCalendar gc = new GregorianCalendar();
                    Usuario usuario = new Usuario();
                    usuario.setCdUsu(rs.getInt("CD_USU"));
                    usuario.setUsuUltAlt(rs.getString("NM_USU"));
                    entity.setUsuario(usuario);

                    entity.setDtCad( rs.getTimestamp("DT_CAD", gc));
                    entity.setDtUtlAlt( rs.getTimestamp("DT_ULT_ALT", gc));
                    entity.setCdEnquete( rs.getInt("CD_ENQUETE"));
                    entity.setDsEnquete( rs.getString("DS_ENQUETE"));
                    entity.setDtIniEnquete( rs.getTimestamp("DT_INI_ENQUETE", gc));
                    entity.setDtFimEnquete( rs.getTimestamp("DT_FIM_ENQUETE", gc));
                    entity.setPergunta( rs.getString("PERGUNTA"));

                    entity.setMultEscolha( rs.getInt("MULT_ESCOLHA") == 1);
                    entity.setFlagValidade( rs.getInt("FLAG_VALIDADE") == 1);
                    entity.setFlagFinalizada( rs.getInt("FLAG_FINALIZADA") == 1);
                    entity.setFiliaisSelecao(rs.getInt("CD_FILIAL"));			
                    // Runs one extra query per row, keyed by the code set a few lines above, so
                    // CD_ENQUETE must be assigned before this call.
                    entity.setEnqueteRespostaCollection(enqueteRespDao.EnqueteRespostaById(entity.getCdEnquete()));

                    collection.add(entity);
		}                
		return collection;
	}

	/**
	 * Inserts a new survey and returns a ResultadoEM whose code is the generated CD_ENQUETE as
	 * text. For example, it returns "8" when the table's current maximum is 7.
	 */
	public ResultadoEM addEnquete(Enquete enq) throws RetornoException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			// The code is taken before the insert and written back into enq, so the caller's
			// object carries the new key after the call.
			enq.setCdEnquete(nextEnquete());
                        
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO TELE_ENQUETE( CD_ENQUETE, CD_USU, DT_CAD, DT_ULT_ALT, DS_ENQUETE, DT_INI_ENQUETE ,");
			sql.append("DT_FIM_ENQUETE , PERGUNTA , MULT_ESCOLHA, FLAG_VALIDADE, FLAG_FINALIZADA ) ");
			sql.append(" VALUES ");
			sql.append("(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

                    stmt = conn.prepareStatement(sql.toString());

                    stmt.setInt(1, enq.getCdEnquete());
                    stmt.setInt(2, enq.getUsuario().getCdUsu());

                    // Each optional date is bound as an SQL NULL of type DATE when absent;
                    // otherwise it is converted through toSqlDate.
                    if (enq.getDtCad() == null)
                        stmt.setNull(3, Types.DATE);
                    else
                    stmt.setDate(3, super.toSqlDate(enq.getDtCad()));

                    if (enq.getDtUtlAlt() == null)
                        stmt.setNull(4, Types.DATE);
                    else
                    stmt.setDate(4, super.toSqlDate(enq.getDtUtlAlt()));

                    stmt.setString(5, enq.getDsEnquete());

                    if (enq.getDtIniEnquete() == null)
                        stmt.setNull(6, Types.DATE);
                    else
                    stmt.setDate(6, super.toSqlDate(enq.getDtIniEnquete()));

                    if (enq.getDtFimEnquete() == null)
                        stmt.setNull(7, Types.DATE);
                    else
                    stmt.setDate(7, super.toSqlDate(enq.getDtFimEnquete()));
                        stmt.setString(8, enq.getPergunta());
			// Booleans are stored as 1 or 0, matching the == 1 tests used when they are read back
			// in setObjetoEnquete.
			stmt.setInt(9, enq.isMultEscolha() ? 1 : 0 );
                        stmt.setInt(10, enq.isFlagValidade() ? 1 : 0);
                        stmt.setInt(11, enq.isFlagFinalizada()? 1 : 0);

			stmt.execute();
			ResultadoEM result = new ResultadoEM();
			result.setSucesso(true);
                        result.setCode(String.valueOf(enq.getCdEnquete()));
			
			
			return result;
		} catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "adicionar enquete"), e);
		}finally{
                    super.fecharCursores(rs, stmt);
                }
                
	}

	/**
	 * Overwrites the editable columns of the survey whose code matches enq's code. DT_CAD is not
	 * in the SET list, so the creation date stays as inserted.
	 */
	public ResultadoEM uptEnquete(Enquete enq) throws RetornoException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE TELE_ENQUETE ");
			sql.append(" SET ");
			sql.append(" CD_USU           = ? ,");
			sql.append(" DT_ULT_ALT       = ? ,");
			sql.append(" DS_ENQUETE       = ? ,");
			sql.append(" DT_INI_ENQUETE   = ? ,");
			sql.append(" DT_FIM_ENQUETE   = ? ,");
			sql.append(" PERGUNTA         = ? ,");
			sql.append(" MULT_ESCOLHA     = ? ,");
                        sql.append(" FLAG_VALIDADE    = ? ,");
                        sql.append(" FLAG_FINALIZADA  = ? ");			
			sql.append(" WHERE CD_ENQUETE = ? ");

                    stmt = conn.prepareStatement(sql.toString());
                    stmt.setInt(1, enq.getUsuario().getCdUsu());
                    stmt.setDate(2, super.toSqlDate(enq.getDtUtlAlt()));
                    stmt.setString(3, enq.getDsEnquete());
                    stmt.setDate(4, super.toSqlDate(enq.getDtIniEnquete()));
                    stmt.setDate(5, super.toSqlDate(enq.getDtFimEnquete()));
                    stmt.setString(6, enq.getPergunta());
                    stmt.setInt(7, enq.isMultEscolha() ? 1 : 0);		
                    stmt.setInt(8, enq.isFlagValidade() ? 1 : 0);
                    stmt.setInt(9, enq.isFlagFinalizada() ? 1 : 0);                    
                    // The key is bound last because its placeholder sits in the WHERE clause,
                    // after the nine SET placeholders.
                    stmt.setInt(10, enq.getCdEnquete()); 

                    stmt.execute();
			// The returned result sets only the success flag; unlike addEnquete, no code is filled
			// in.
			ResultadoEM retorno = new ResultadoEM();
			retorno.setSucesso(true);
			
			
			return retorno;
		} catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "alterar dados da enquete"), e);
                        
		}finally{
                    super.fecharCursores(rs, stmt);
                }
	}

    /**
     * Computes the next survey code as the current maximum plus one; ISNULL makes an empty table
     * yield 1. The local default of 1 covers the case where no row comes back at all.
     */
    public int nextEnquete() throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT");
            sql.append(" ISNULL(MAX(CD_ENQUETE),0) + 1 ");
            sql.append(" FROM");
            sql.append(" TELE_ENQUETE ");

			stmt = conn.prepareStatement(sql.toString());

			rs = stmt.executeQuery();
                        
                        int next = 1;
                        
                        if(rs.next()) {
                            
                            next = rs.getInt(1);
                        }
        
			return next;
		} catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}",
                    "obter próximo registro"), e);
		} finally{
                    super.fecharCursores(rs, stmt);
                }
	}

	/**
	 * Issues a single DELETE on TELE_ENQUETE for the given code; this statement does not touch
	 * rows in other survey tables.
	 */
	public ResultadoEM delEnquete(int cdEnquete) throws RetornoException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" DELETE FROM TELE_ENQUETE ");
			sql.append(" WHERE ");
			sql.append(" CD_ENQUETE = ? ");

			stmt = conn.prepareStatement(sql.toString());
			stmt.setInt(1, cdEnquete);

			stmt.execute();
			// A Resultado is returned through the ResultadoEM return type, with only the success
			// flag set.
			Resultado result = new Resultado();
			result.setSucesso(true);
			
			
			return result;
		} catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "apagar dados da enquete"), e);
                
		}finally{
                    super.fecharCursores(rs, stmt);
                }
	}
}
