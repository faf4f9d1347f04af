/*
 * Reads and writes the service-order type table TELE_TIPO_OS, whose rows hold a numeric code, a
 * description and an active flag. The three read methods differ only in their filter (active rows,
 * one code, or all rows), and each passes its result set to setObjetoTipoos to build TipoOS
 * objects. addTipoOs takes a new key from the inherited getNextKeyTable before inserting, and
 * uptTipoOs rewrites the description and flag for a given code. Every method closes its statement
 * and result set through fecharCursores.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.TipoOS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoOsDAO  extends ObjetoDAO {

	/**
	 * Template for error messages; each method substitutes its own action text for {acao}.
	 */
	String msg = "Não foi possível {acao}";

	public TipoOsDAO(IConexao conexao) throws RetornoException {
	    super(conexao);
    }

	   /**
	    * Returns only rows with ATIVO = 1; getTipoOSAll returns inactive ones as well.
	    */
	   public List<TipoOS> getTipoOS() throws RetornoException {
        Connection con = null;
        StringBuffer sql = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            con = conexao.getConexaoPrincipal();
            sql = new StringBuffer();
            sql.append(" select CD_TIPO_OS,DS_TIPO_OS,ATIVO ");
            sql.append(" from Tele_Tipo_OS where ATIVO = 1 ");
            st = con.prepareStatement(sql.toString());

            rs = st.executeQuery();

            return setObjetoTipoos(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter tipos de OS"), e);
        } finally{
            super.fecharCursores(rs, st);
        }
    }

    /**
     * Reads each column by name, so any query passed here must select CD_TIPO_OS, DS_TIPO_OS and
     * ATIVO. An empty result gives an empty list, not null.
     */
    public List<TipoOS>  setObjetoTipoos(ResultSet rs) throws SQLException {

		List<TipoOS> lista = new ArrayList<>();

		while(rs.next()){
			TipoOS tipoos = new TipoOS();
			tipoos.setCdTipoOs(rs.getInt("CD_TIPO_OS"));
			tipoos.setDsTipoOs(rs.getString("DS_TIPO_OS"));
			tipoos.setAtivo(rs.getBoolean("ATIVO"));

            lista.add(tipoos);
        }

        return lista;
    }

    /**
     * Looks up one type by code, whatever its active flag. When no row matches, get(0) on the
     * empty list throws IndexOutOfBoundsException. That is not a SQLException, so it leaves the
     * method without being wrapped in RetornoException.
     */
    public TipoOS getTipoOSById(int id) throws RetornoException {
        Connection con = null;
        StringBuffer sql = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            con = conexao.getConexaoPrincipal();
            sql = new StringBuffer();
            sql.append(" select CD_TIPO_OS,DS_TIPO_OS,ATIVO ");
            sql.append(" from Tele_Tipo_OS where CD_TIPO_OS = ? ");
            st = con.prepareStatement(sql.toString());
            st.setInt(1, id);
            rs = st.executeQuery();

            return  setObjetoTipoos(rs).get(0);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter tipos de OS"), e);
        } finally{
            super.fecharCursores(rs, st);
        }
    }

    /**
     * Same query as getTipoOS but without the ATIVO filter, so inactive types are included.
     */
    public List<TipoOS> getTipoOSAll() throws RetornoException {
        Connection con = null;
        StringBuffer sql = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            con = conexao.getConexaoPrincipal();
            sql = new StringBuffer();
            sql.append(" select CD_TIPO_OS,DS_TIPO_OS,ATIVO ");
            sql.append(" from TELE_TIPO_OS");

            st = con.prepareStatement(sql.toString());

            rs = st.executeQuery();

            return setObjetoTipoos(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter tipos de OS"), e);
        } finally{
            super.fecharCursores(rs, st);
        }
    }

	/**
	 * The new code is stored in tOs before the insert, so the passed object carries the key
	 * afterwards as well as returning it. Unlike the other methods, this one prepares on the
	 * inherited conPrincipal field instead of asking conexao for the connection.
	 */
	public int addTipoOs(TipoOS tOs) throws RetornoException {

		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			StringBuilder sql = new StringBuilder();
			tOs.setCdTipoOs(getNextKeyTable("TELE_TIPO_OS"));
			sql.append("INSERT INTO TELE_TIPO_OS (CD_TIPO_OS, DS_TIPO_OS, ATIVO) VALUES (?, ?, ?) ");
			st = conPrincipal.prepareStatement(sql.toString());
			st.setInt(1, tOs.getCdTipoOs());
			st.setString(2, tOs.getDsTipoOs());
			st.setBoolean(3, tOs.isAtivo());
			st.execute();

			int li_cd_os = tOs.getCdTipoOs();
			return li_cd_os;
		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execuÃ§Ã£o do comando sql, verifique next() para ver excessÃ£o", "TELE_TIPO_OS"), e);
		} finally{
			super.fecharCursores(rs, st);
		}
	}

    /**
     * Overwrites the description and active flag of the row with the given code. The affected row
     * count is not read, so a code with no matching row also returns success.
     */
    public ResultadoEM uptTipoOs(TipoOS os) throws RetornoException {
        Connection con = null;
        StringBuffer sql = null;
        PreparedStatement st = null;
        ResultSet rs = null;

            try {
                con = conexao.getConexaoPrincipal();
                sql = new StringBuffer();
                sql.append(" UPDATE TELE_TIPO_OS SET DS_TIPO_OS = ?, ATIVO = ? WHERE CD_TIPO_OS = ?");

                st = con.prepareStatement(sql.toString());

                st.setString(1, os.getDsTipoOs());
                st.setBoolean(2, os.isAtivo());
                st.setInt(3, os.getCdTipoOs());

                st.execute();

                ResultadoEM resultado = new Resultado();
                resultado.setSucesso(true);
                return resultado;
            } catch (SQLException e) {
                throw new RetornoException(msg.replace("{acao}", "alterar serviço"), e);
            } finally{
                super.fecharCursores(rs, st);
            }
    }

}
