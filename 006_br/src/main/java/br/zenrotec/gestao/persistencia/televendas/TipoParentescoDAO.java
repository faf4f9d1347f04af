/*
 * Loads the active kinship types from TELE_TIPO_PARENTESCO as TipoParentesco objects holding a
 * code and a description. The single public query selects rows with ATIVO = 1 and hands the result
 * set to a private mapper. The statement and result set are then closed through fecharCursores.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.TipoParentesco;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoParentescoDAO extends ObjetoDAO {
    /**
     * Template for error messages, with {acao} replaced by the failed action.
     */
    String msg = "Não foi possível {acao}";

    public TipoParentescoDAO(IConexao conn) throws RetornoException {
        super(conn);
    }

    /**
     * Takes no argument and returns every active row. The ATIVO column is not selected, so the
     * objects carry only code and description.
     */
    public List<TipoParentesco> TipoParentescooById() throws RetornoException {
        Connection con = null;
        StringBuffer sql = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            con = conexao.getConexaoPrincipal();
            sql = new StringBuffer();
            sql.append(" SELECT ");
            sql.append("CD_PARENTESCO,");
            sql.append("DS_PARENTESCO ");
            sql.append(" FROM ");
            sql.append("TELE_TIPO_PARENTESCO where ATIVO = 1 ");
            st = con.prepareStatement(sql.toString());
            rs = st.executeQuery();

            return setObjetoTipoParentesco(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter tipos de parentesco"), e);
        } finally{
            super.fecharCursores(rs, st);
        }
    }


    /**
     * Reads CD_PARENTESCO and DS_PARENTESCO by name, so the select above must keep those column
     * names. A result with no rows gives an empty list.
     */
    private List<TipoParentesco> setObjetoTipoParentesco(ResultSet rs) throws SQLException {
        List<TipoParentesco> lista = new ArrayList<>();
        while(rs.next()){

            TipoParentesco tipo = new TipoParentesco();
            tipo.setCdParentesco(rs.getInt("CD_PARENTESCO"));
            tipo.setDsParentesco(rs.getString("DS_PARENTESCO"));

            lista.add(tipo);
        }
        return lista;
    }

}
