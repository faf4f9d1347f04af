/*
 * Lists the active payment types offered through televendas, minus any that are blocked for a
 * given company and branch. The single query joins TELE_TIPO_PAG to its block table, and a private
 * mapper turns each row into a TipoPgtoTelevendas. Errors are wrapped with the class's message
 * template, and cursors are closed in finally.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.TipoPgtoTelevendas;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoPgtoTelevendasDAO extends ObjetoDAO {
    
    /**
     * Message template whose {acao} part is replaced with the failed action.
     */
    String msg = "Não foi possível {acao}";
    
    public TipoPgtoTelevendasDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }
    
    public List<TipoPgtoTelevendas> getTipoPgtoTelevendas() throws RetornoException {
        
        PreparedStatement pst = null;
        ResultSet rs = null;
        
        try {
            Connection c = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            
            sql.append("SELECT A.CD_TIPO_PAG, ");
            sql.append("       A.DS_TIPO_PAG, ");
            sql.append("       A.ATIVO, ");
            sql.append("       A.TIPO, ");
            sql.append("       A.AVISTA, ");
            sql.append("       A.MAQUINETA, ");
            sql.append("       A.CD_TIPO_MOEDA, ");
            sql.append("       A.QTDE_PARCELA ");
            sql.append("FROM   TELE_TIPO_PAG AS A ");
            // The company and branch conditions sit in the ON clause, so payment types with no
            // block row for that branch still appear with empty B columns.
            sql.append("       LEFT JOIN TELE_TIPO_PAG_BLOQ_FILIAL AS B ");
            sql.append("              ON A.CD_TIPO_PAG = B.CD_TIPO_PAG ");
            sql.append("                 AND B.CD_EMP = ? ");
            sql.append("                 AND B.CD_FILIAL = ? ");
            // Keeping only rows where B has no match removes every type that has a block entry for
            // the branch.
            sql.append("WHERE  B.CD_TIPO_PAG IS NULL ");
            sql.append("       AND A.ATIVO = ? ");
            
            pst = c.prepareStatement(sql.toString());
            
            rs = pst.executeQuery();
            
            return setObjeto(rs);
            
        } catch (SQLException e) {
            
            // SQL failures become a RetornoException with the original exception as cause.
            throw new RetornoException(msg.replace("{acao}", "obter lista de tipo de pagamento"), e);
        } finally {
            
            super.fecharCursores(rs, pst);
        }
    }
    
    /**
     * Creates one object per row, in the order the database returns them, since the query has no
     * ORDER BY.
     */
    private List<TipoPgtoTelevendas> setObjeto(ResultSet rs)
            throws SQLException {
        
        List<TipoPgtoTelevendas> lista = new ArrayList<TipoPgtoTelevendas>();
        
        while (rs.next()) {
            
            TipoPgtoTelevendas televendas = new TipoPgtoTelevendas();
            televendas.setCdTipoPag(rs.getInt("CD_TIPO_PAG"));
            televendas.setDsTipoPag(rs.getString("DS_TIPO_PAG"));
            // ATIVO, AVISTA and MAQUINETA are read with getBoolean, which yields false for a SQL
            // NULL.
            televendas.setAtivo(rs.getBoolean("ATIVO"));
            televendas.setTipo(rs.getString("TIPO"));
            televendas.setAvista(rs.getBoolean("AVISTA"));
            televendas.setMaquineta(rs.getBoolean("MAQUINETA"));
            
            lista.add(televendas);
        }
        
        return lista;
    }
}
