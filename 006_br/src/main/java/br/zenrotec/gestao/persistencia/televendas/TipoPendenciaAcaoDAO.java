/*
 * Loads the active pending-item action types from TELE_TIPO_PENDENCIA_ACAO as TipoPendenciaAcao
 * objects. getTipopendenciaacao runs a query filtered on ATIVO = 1 and passes its result set to
 * setObjetoTipopendenciaacao, which builds one object per row. The statement and result set are
 * then closed through fecharCursores.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.TipoPendenciaAcao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoPendenciaAcaoDAO extends ObjetoDAO {
    /**
     * Template for error messages; the query method substitutes its action text for {acao}.
     */
    String msg = "Não foi possível {acao}";

    public TipoPendenciaAcaoDAO(IConexao conn) throws RetornoException {
        super(conn);
    }


    /**
     * Because of the ATIVO = 1 filter, every returned object has its active flag set to true, and
     * inactive actions are never listed.
     */
    public List<TipoPendenciaAcao> getTipopendenciaacao() throws RetornoException {

        Connection con = null;
        StringBuffer sql = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            con = conexao.getConexaoPrincipal();
            sql = new StringBuffer();
            sql.append(" select CD_TIPO_ACAO,DS_TIPO_ACAO,ATIVO ");
            sql.append(" from TELE_TIPO_PENDENCIA_ACAO where ATIVO = 1 ");
            st = con.prepareStatement(sql.toString());

            rs = st.executeQuery();

            return setObjetoTipopendenciaacao(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter tipo de pendências ação"), e);
        } finally{
            super.fecharCursores(rs, st);
        }



    }

    /**
     * Being public, this can map any result set that selects CD_TIPO_ACAO, DS_TIPO_ACAO and ATIVO
     * under those names. It reads the result set to its end and returns an empty list when there
     * are no rows.
     */
    public List<TipoPendenciaAcao>  setObjetoTipopendenciaacao(ResultSet rs) throws SQLException {

        List<TipoPendenciaAcao> lista = new ArrayList<>();

        while(rs.next()){
            TipoPendenciaAcao tipopendenciaacao = new TipoPendenciaAcao();
            tipopendenciaacao.setCdTipoAcao(rs.getInt("CD_TIPO_ACAO"));
            tipopendenciaacao.setDsTipoAcao(rs.getString("DS_TIPO_ACAO"));
            tipopendenciaacao.setAtivo(rs.getBoolean("ATIVO"));

            lista.add(tipopendenciaacao);
        }

        return lista;
    }
}
