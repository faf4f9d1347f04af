/*
 * Lists every row of TELE_SISTEMA_OPERACAO as OperacaoFucao objects holding code and description,
 * through the main connection of the inherited conexao. Result set and statement go to the
 * inherited fecharCursores in finally, and SQLException becomes RetornoException built from the
 * msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.OperacaoFucao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OperacaoFucaoDao extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

    public OperacaoFucaoDao(IConexao cnx) throws RetornoException {
        super(cnx);
    }

    public List<OperacaoFucao> getOperacoesAll() throws RetornoException {
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            Connection cn = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            // SELECT * fetches all columns, but the mapper reads only CD_OPERACAO and DS_OPERACAO,
            // so any other column is ignored.
            sql.append(" SELECT * FROM TELE_SISTEMA_OPERACAO ");

            st = cn.prepareStatement(sql.toString());
            rs = st.executeQuery();

            return setObjetoOperacoesAll(rs);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter operações"), e);
        } finally {

            super.fecharCursores(rs, st);

        }
    }

    /**
     * Creates one object per row in the order the database returns them; an empty table gives an
     * empty list.
     */
    private List<OperacaoFucao> setObjetoOperacoesAll(ResultSet rs) throws SQLException{
        List<OperacaoFucao> lista = new ArrayList<>();
        
        while(rs.next()){
            OperacaoFucao op = new OperacaoFucao();
            
            op.setCdOperacao(rs.getInt("CD_OPERACAO"));
            op.setDsOperacao(rs.getString("DS_OPERACAO"));
            
            lista.add(op);
        }
        
        return lista;
    }

}
