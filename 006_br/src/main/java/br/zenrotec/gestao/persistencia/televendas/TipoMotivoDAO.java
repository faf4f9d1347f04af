/*
 * Maintains eleven telesales lookup tables that share one shape (numeric code, description, active
 * flag) through a metadata list built in the constructor. Each entry holds a table name, its
 * column list, an UPDATE SET clause and its key column, and every SQL statement here is assembled
 * from the entry the caller picks by list index. PerTipoMotido dispatches to an insert or an
 * update. getTipoMotivo reads a whole table together with its column names, and getNextPK supplies
 * the code for inserts. All statements run on the principal connection from the inherited conexao
 * and close their statement and result set through fecharCursores.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.TipoMotivo;
import br.zenrotec.orcamento.entidade.televendas.TipoMotivoCampos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoMotivoDAO extends ObjetoDAO {
	/**
	 * Message template for every RetornoException thrown in this class; each method replaces
	 * {acao} with a short description of the failed action, e.g. "Não foi possível obter próximo
	 * registro".
	 */
	String msg = "Não foi possível {acao}";

    /**
     * Table metadata filled once in the constructor. The list position is the index callers pass,
     * and element 0 repeats that position as text. getLiTipoMotivo returns this list itself, not a
     * copy.
     */
    private List<String[]> liTipoMotivo = new ArrayList<>();

	public TipoMotivoDAO(IConexao conn) throws RetornoException {
		super(conn);

//		0-id / 1-nome /2-tabela /3-campos tabela /4-campos update /5-chave primaria
        liTipoMotivo.add(new String[] {"0","MOTIVO ALTERACAO","TELE_MOTIVO_UPT","CD_MOTIVO_UPT,DS_MOTIVO_UPT,ATIVO","DS_MOTIVO_UPT = ? , ATIVO = ?","CD_MOTIVO_UPT"});
        liTipoMotivo.add(new String[] {"1","MOTIVO CANCELAMENTO","TELE_MOTIVO_CANCEL","CD_MOTIVO,DS_MOTIVO,ATIVO","DS_MOTIVO = ? , ATIVO = ? ","CD_MOTIVO"});
        liTipoMotivo.add(new String[] {"2","MOTIVO LIGACAO","TELE_MOTIVO_LIGACAO","CD_MOTIVO,DS_MOTIVO,ATIVO","DS_MOTIVO = ? , ATIVO = ? ","CD_MOTIVO"});
        liTipoMotivo.add(new String[] {"3","TIPO PENDENCIA","TELE_TIPO_PENDENCIA","CD_PENDENCIA,DS_PENDENCIA,ATIVO","DS_PENDENCIA = ? , ATIVO = ? ","CD_PENDENCIA"});
        liTipoMotivo.add(new String[] {"4","MOTIVO RETORNO","TELE_MOTIVO_RETORNO","CD_RETORNO,DS_RETORNO,ATIVO","DS_RETORNO = ? , ATIVO = ? ","CD_RETORNO"});
        liTipoMotivo.add(new String[] {"5","MOTIVO SAIDA","TELE_TIPO_SAIDA","CD_TIPO_SAIDA,DS_TIPO_SAIDA,ATIVO","DS_TIPO_SAIDA = ? , ATIVO = ? ","CD_TIPO_SAIDA"});
        liTipoMotivo.add(new String[] {"6","MOTIVO DEVOLUCAO","TELE_MOTIVO_DEVOLUCAO","CD_MOT_DEV,DS_MOT_DEV,ATIVO","DS_MOT_DEV = ? , ATIVO = ? ","CD_MOT_DEV"});
        liTipoMotivo.add(new String[] {"7","TIPO CARTAO","TELE_TIPO_CARTAO","CD_TIPO_CARTAO,DS_TIPO_CARTAO,ATIVO","DS_TIPO_CARTAO = ? , ATIVO = ? ","CD_TIPO_CARTAO"});
        liTipoMotivo.add(new String[] {"8","TIPO PARENTESCO","TELE_TIPO_PARENTESCO","CD_PARENTESCO,DS_PARENTESCO,ATIVO","DS_PARENTESCO = ? , ATIVO = ? ","CD_PARENTESCO"});
        liTipoMotivo.add(new String[] {"9","TIPO SERVIÇO","TELE_TIPO_OS","CD_TIPO_OS,DS_TIPO_OS,ATIVO","DS_TIPO_OS = ? , ATIVO = ? ","CD_TIPO_OS"});
        // This is the last entry, so valid indexes run from 0 to 10. Any other index makes get
        // throw IndexOutOfBoundsException in the methods that use the list.
        liTipoMotivo.add(new String[] {"10","ACAO PENDENCIA","TELE_TIPO_PENDENCIA_ACAO","CD_TIPO_ACAO,DS_TIPO_ACAO,ATIVO","DS_TIPO_ACAO = ? , ATIVO = ? ","CD_TIPO_ACAO"});
	}

	/**
	 * An op of 1 inserts and an op of 2 updates, using the metadata entry at index. Any other op
	 * changes nothing, yet the method still returns a successful Resultado. The helpers' own
	 * results are discarded, so their failures reach the caller only as RetornoException.
	 */
	public ResultadoEM PerTipoMotido(int index,int op,TipoMotivo tipo) throws RetornoException{
        if(op == 1)
        	AddTipoMotivo(getLiTipoMotivo().get(index),tipo);
        if(op == 2)
        	UptTipoMotivo(getLiTipoMotivo().get(index),tipo);

            return new Resultado(true);
    }

    /**
     * The three column names in element 3 line up with the three placeholders, so the key from
     * getNextPK comes first, then the description, then the active flag. For example, index 2
     * builds INSERT INTO TELE_MOTIVO_LIGACAO (CD_MOTIVO,DS_MOTIVO,ATIVO) VALUES (?,?,?). The key
     * is read by a separate query before the insert runs.
     */
    private ResultadoEM AddTipoMotivo(String[] TipoMotivo,TipoMotivo tipo) throws RetornoException {

    	Connection con = null;
    	StringBuffer sql = null;
		PreparedStatement st = null;
		ResultSet rs = null;

			try {
			    con = conexao.getConexaoPrincipal();
			    sql = new StringBuffer();
                sql.append(" INSERT INTO "+TipoMotivo[2]+" ("+TipoMotivo[3]+") VALUES (?,?,?) ");
			    st = con.prepareStatement(sql.toString());
			    st.setInt(1, getNextPK( TipoMotivo[2], TipoMotivo[5] ));
			    st.setString(2,tipo.getDs() );
                st.setBoolean(3,tipo.isAtivo() );

                st.execute();

			    ResultadoEM result = new Resultado(true);

			    return result;
			} catch (SQLException e) {
				throw new RetornoException(msg.replace("{acao}", "adicionar tipo de motivo"), e);
			} finally{
				super.fecharCursores(rs, st);
			}
	}

    /**
     * The SET clause in element 4 carries two placeholders, description then active, so the key in
     * the WHERE clause is parameter 3. For example, index 3 builds UPDATE TELE_TIPO_PENDENCIA SET
     * DS_PENDENCIA = ? , ATIVO = ? WHERE CD_PENDENCIA = ?, matched against tipo.getId().
     */
    private ResultadoEM UptTipoMotivo(String[] TipoMotivo,TipoMotivo tipo) throws RetornoException {

        Connection con = null;
        StringBuffer sql = null;
        PreparedStatement st = null;
        ResultSet rs = null;

            try {
                con = conexao.getConexaoPrincipal();
                sql = new StringBuffer();
                sql.append(" UPDATE "+TipoMotivo[2]);
                sql.append(" SET "+TipoMotivo[4]);
                sql.append(" WHERE  "+TipoMotivo[5]+" = ? ");
                st = con.prepareStatement(sql.toString());

                st.setString(1,tipo.getDs() );
                st.setBoolean(2,tipo.isAtivo() );

                st.setInt(3, tipo.getId() );

                st.execute();

                ResultadoEM result = new Resultado(true);

                return result;
            } catch (SQLException e) {
                throw new RetornoException(msg.replace("{acao}", "alterar tipo de motivo"), e);
            } finally{
                super.fecharCursores(rs, st);
            }
    }

    /**
     * Reads every row of the chosen table, active or not. There is no ORDER BY, so rows come in
     * whatever order the database returns them.
     */
    public TipoMotivoCampos getTipoMotivo(int indexTipo) throws RetornoException{
		Connection con = null;
		StringBuffer sql = null;
		PreparedStatement st = null;
		ResultSet rs = null;

		try{
			con = conexao.getConexaoPrincipal();
			sql = new StringBuffer();
            String[] TipoMotivo = getLiTipoMotivo().get(indexTipo);
			sql.append(" SELECT "+TipoMotivo[3]+" FROM "+TipoMotivo[2]);

			st = con.prepareStatement(sql.toString());

			rs = st.executeQuery();

			return setObjetoTipoMotivoCampos(rs);
		} catch(SQLException e){
			throw new RetornoException(msg.replace("{acao}", "obter tipo de motivos"), e);
		} finally{
			super.fecharCursores(rs, st);
		}
	}

	/**
	 * Maps rows by column position rather than by name, because each table names its code,
	 * description and flag columns differently; this relies on element 3 listing them in that
	 * order. After the loop it copies the column names from the metadata into campos, so the
	 * caller gets them even when the table is empty. Every entry lists exactly three columns,
	 * which matches the size of campos.
	 */
	private TipoMotivoCampos setObjetoTipoMotivoCampos(ResultSet rs) throws SQLException {

		List<TipoMotivo> lisTipoMotivo = new ArrayList<>();
        String[] campos = new String[3];
        TipoMotivo tipo = null;
		while(rs.next()){
            tipo = new TipoMotivo();
            tipo.setId(rs.getInt(1));
            tipo.setDs(rs.getString(2));
            tipo.setAtivo(rs.getBoolean(3));

            lisTipoMotivo.add(tipo);
        }
        ResultSetMetaData rsMd = rs.getMetaData();
        for(int i = 1; i <= rsMd.getColumnCount(); i++)
            campos[i-1] = rsMd.getColumnName(i);

        TipoMotivoCampos tipoCampos = new TipoMotivoCampos();
        tipoCampos.setCampos(campos);
        tipoCampos.setTipoMotivo(lisTipoMotivo);

		return tipoCampos;
		}

	/**
	 * The next key is the current maximum plus one, and COALESCE turns an empty table's NULL
	 * maximum into 0. An empty table gives 1, and a table whose highest key is 7 gives 8. An
	 * aggregate query without GROUP BY returns one row, so the else branch is a fallback giving
	 * the same 1.
	 */
	public int getNextPK(String nameTabela,String namePK) throws RetornoException {

 		Connection con = null;
 		StringBuffer sql = null;
 		ResultSet rs = null;
 		PreparedStatement st = null;

         try {
             con = conexao.getConexaoPrincipal();
             sql = new StringBuffer();
             sql.append(" SELECT COALESCE(MAX("+namePK+"),0)+1 FROM "+nameTabela);
             st = con.prepareStatement(sql.toString());
             rs = st.executeQuery();

             if(rs.next())
                 return rs.getInt(1);
             else
            	 return 1;

         } catch (SQLException e) {
             throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
         } finally{
             super.fecharCursores(rs, st);
         }

	 	}

    public List<String[]> getLiTipoMotivo() throws RetornoException {
        return liTipoMotivo;
    }
}
