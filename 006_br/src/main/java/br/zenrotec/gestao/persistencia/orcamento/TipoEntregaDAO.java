/*
 * Reads the delivery types that are active for a company and branch from the view
 * V_TELE_TIPO_ENTREGA_FILIAL. One method returns every such type ordered by code, and the other
 * adds a filter on the type code and returns a single entry. Both send the result set to one
 * private mapper, share the same message template for errors, and close the statement and result
 * set in finally.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.enums.ETipoTaxaEntrega;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.TipoEntrega;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoEntregaDAO extends ObjetoDAO {
    
    /**
     * Message template; each catch replaces {acao} with the action that failed.
     */
    String msg = "Não foi possível {acao}";
    
    public TipoEntregaDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }
    
    /**
     * Returns an empty list, not an exception, when the branch has no active delivery types.
     */
    public List<TipoEntrega> getTipoEntregaByFilial(int cdEmp, int cdFilial)
            throws RetornoException {
        
        PreparedStatement pst = null;
        ResultSet rs = null;
        
        try {
            Connection c = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            
            sql.append("SELECT A.CD_TIPO_ENTREGA, ");
            sql.append("       A.DS_TIPO_ENTREGA, ");
            sql.append("       A.TX_ENTREGA, ");
            sql.append("       A.TEMPO_MINIMO, ");
            sql.append("       A.TIPO_PADRAO, ");
            sql.append("       A.CONVENIO_TAXA ");
            sql.append("FROM   V_TELE_TIPO_ENTREGA_FILIAL AS A ");
            sql.append("WHERE  A.CD_EMP = ? ");
            // Only rows marked ATIVO = 1 are returned by either query.
            sql.append("       AND A.ATIVO = 1 ");
            sql.append("       AND A.CD_FILIAL = ? ");
            sql.append("ORDER BY A.CD_TIPO_ENTREGA ASC");
            
            pst = c.prepareStatement(sql.toString());
            pst.setInt(1, cdEmp);
            pst.setInt(2, cdFilial);
            
            rs = pst.executeQuery();
            
            // The mapper reads the whole result set before finally closes it, so the returned list
            // does not depend on the open cursor.
            return setObjetoTipoEntrega(rs);
            
        } catch (SQLException e) {
            
            throw new RetornoException(msg.replace("{acao}", "obter lista de tipo de entrega"), e);
        } finally {
            
            super.fecharCursores(rs, pst);
        }
    }
    
    /**
     * Unlike the list version, a missing match is treated as an error: when the branch has no
     * active row with that code, a RetornoException is thrown whose text names the branch and
     * suggests it may not be a hub.
     */
    public TipoEntrega getTipoEntregaByFilial(int cdEmp, int cdFilial, int cdTipoEntrega)
            throws RetornoException {
        
        PreparedStatement pst = null;
        ResultSet rs = null;
        
        try {
            Connection c = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            
            sql.append("SELECT A.CD_TIPO_ENTREGA, ");
            sql.append("       A.DS_TIPO_ENTREGA, ");
            sql.append("       A.TX_ENTREGA, ");
            sql.append("       A.TEMPO_MINIMO, ");
            sql.append("       A.TIPO_PADRAO, ");
            sql.append("       A.CONVENIO_TAXA ");
            sql.append("FROM   V_TELE_TIPO_ENTREGA_FILIAL AS A ");
            sql.append("WHERE  A.CD_EMP = ? ");
            sql.append("       AND A.ATIVO = 1 ");
            sql.append("       AND A.CD_FILIAL = ? ");
            sql.append("       AND A.CD_TIPO_ENTREGA = ? ");
            sql.append("ORDER BY A.CD_TIPO_ENTREGA ASC");
            
            pst = c.prepareStatement(sql.toString());
            pst.setInt(1, cdEmp);
            pst.setInt(2, cdFilial);
            // The third parameter restricts the result to the requested type code, so at most the
            // rows for that code come back.
            pst.setInt(3, cdTipoEntrega);
            
            rs = pst.executeQuery();
            
            List<TipoEntrega> lista = setObjetoTipoEntrega(rs);
            
            if (lista.isEmpty()) {
                
                throw new RetornoException(msg.replace("{acao}",
                        "obter lista de tipo de entrega para filial\n"
                        + cdFilial + "provavel a filial não ser polo"));
                
            } else {
                
                // Only the first mapped row is returned when more than one matches.
                return lista.size() > 0 ? lista.get(0) : null;
            }
            
        } catch (SQLException e) {
            
            // A database failure gets the same message as in the list method, with the
            // SQLException as cause.
            throw new RetornoException(msg.replace("{acao}", "obter lista de tipo de entrega"), e);
        } finally {
            
            super.fecharCursores(rs, pst);
        }
    }
    
    /**
     * Builds one TipoEntrega per row in result-set order, so the list keeps the query's ascending
     * code order.
     */
    private List<TipoEntrega> setObjetoTipoEntrega(ResultSet rs)
            throws SQLException {
        
        List<TipoEntrega> lista = new ArrayList<TipoEntrega>();
        
        while (rs.next()) {
            
            TipoEntrega entrega = new TipoEntrega();
            entrega.setCdTipoEnterga(rs.getInt("CD_TIPO_ENTREGA"));
            entrega.setDsTipoEntrega(rs.getString("DS_TIPO_ENTREGA"));
            // The delivery fee is read as a float; by JDBC rules a SQL NULL comes back as 0.
            entrega.setTaxaEntrega(rs.getFloat("TX_ENTREGA"));
            entrega.setTempoMinimo(rs.getInt("TEMPO_MINIMO"));
            // The numeric TIPO_PADRAO code is turned into the enum by ETipoTaxaEntrega.fromCode,
            // so the stored codes must be ones that method accepts.
            entrega.setTipoTaxaEntrega(ETipoTaxaEntrega.fromCode(rs.getInt("TIPO_PADRAO")));
            // CONVENIO_TAXA is read as a boolean; a SQL NULL gives false.
            entrega.setTxConvenio(rs.getBoolean("CONVENIO_TAXA"));
            
            lista.add(entrega);
        }
        
        return lista;
    }
}
