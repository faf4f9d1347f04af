/*
 * Reads and updates per-branch PBM access settings in PBM_CREDENCIAL: service user, password, URL,
 * store code and FTP details. getCredencial queries by branch and PBM type and passes the open
 * cursor to setObjeto, which consumes at most one row. uptDadosFtp rewrites only the FTP columns
 * of the matching row. Both public methods turn SQLException into RetornoException and close the
 * statement in finally.
 */
package br.zenrotec.gestao.persistencia.pbm;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.pbm.PbmCredencial;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PbmCredencialDAO extends ObjetoDAO {

  public PbmCredencialDAO(IConexao conexao) throws RetornoException {
    super(conexao);
  }

  /**
   * Advances the cursor itself and builds an object only from the first row, so callers must not
   * call next() first; returns null when the query found nothing.
   */
  private static PbmCredencial setObjeto(ResultSet rs) throws SQLException {
    PbmCredencial pbmCredencial = null;

    if (rs.next()) {
      pbmCredencial = new PbmCredencial();

      pbmCredencial.setUsuario(rs.getString("USUARIO"));
      pbmCredencial.setSenha(rs.getString("SENHA"));
      pbmCredencial.setUrl(rs.getString("URL"));
      pbmCredencial.setAtivarAutenticacao(rs.getInt("ATIVAR_AUTENTICACAO"));
      pbmCredencial.setCodigoLoja(rs.getString("CODIGO_LOJA"));
      pbmCredencial.setEnderecoFtp(rs.getString("ENDERECO_FTP"));
      pbmCredencial.setUsuarioFtp(rs.getString("USUARIO_FTP"));
      pbmCredencial.setSenhaFtp(rs.getString("SENHA_FTP"));
      pbmCredencial.setPortaFtp(rs.getInt("PORTA_FTP"));
      pbmCredencial.setPastaFtp(rs.getString("PASTA_FTP"));
    }
    return pbmCredencial;
  }

  /**
   * Returns null when the branch has no credential for that PBM type; if several rows match, only
   * the first is used.
   */
  public PbmCredencial getCredencial(int cdFilial, int cdTpPbm) throws RetornoException {

    PreparedStatement statement = null;
    ResultSet resultSet = null;
    try {
      Connection conexaoPrincipal = conexao.getConexaoPrincipal();

      StringBuilder sbSQL = new StringBuilder();

      sbSQL.append("SELECT USUARIO, ");
      sbSQL.append("       SENHA, ");
      sbSQL.append("       URL, ");
      sbSQL.append("       ATIVAR_AUTENTICACAO, ");
      sbSQL.append("       CODIGO_LOJA, ");
      sbSQL.append("       USUARIO_FTP, ");
      sbSQL.append("       SENHA_FTP, ");
      sbSQL.append("       PASTA_FTP, ");
      sbSQL.append("       PORTA_FTP, ");
      sbSQL.append("       ENDERECO_FTP ");
      sbSQL.append("FROM   PBM_CREDENCIAL ");
      sbSQL.append("WHERE  CD_FILIAL = ? ");
      sbSQL.append("   AND CD_TP_PBM = ? ");

      statement = conexaoPrincipal.prepareStatement(sbSQL.toString());
      statement.setInt(1, cdFilial);
      statement.setInt(2, cdTpPbm);

      resultSet = statement.executeQuery();
      return setObjeto(resultSet);
    } catch (SQLException e) {
      String mensagem = "obter informações da pbm credencial";
      throw new RetornoException("Não foi possível {acao}".replace("{acao}", mensagem), e);
    } finally {
      super.fecharCursores(resultSet, statement);
    }
  }

  /**
   * The url argument is stored in ENDERECO_FTP, and porta is bound as text although getCredencial
   * reads PORTA_FTP with getInt. The update count is not checked, so a call that matches no row
   * still returns a Resultado with sucesso true.
   */
  public ResultadoEM uptDadosFtp(int cdFilial, int cdTpPbm, String usuario, String senha, String pasta, String porta, String url) throws RetornoException {

    PreparedStatement statement = null;
    ResultSet resultSet = null;
    try {
      Connection conexaoPrincipal = conexao.getConexaoPrincipal();

      StringBuilder sbSQL = new StringBuilder();

      sbSQL.append("UPDATE PBM_CREDENCIAL ");
      sbSQL.append("SET    USUARIO_FTP = ?, ");
      sbSQL.append("       SENHA_FTP = ?, ");
      sbSQL.append("       PASTA_FTP = ?, ");
      sbSQL.append("       PORTA_FTP = ?, ");
      sbSQL.append("       ENDERECO_FTP = ? ");
      sbSQL.append("WHERE  CD_EMP = ? ");
      sbSQL.append("       AND CD_FILIAL = ? ");
      sbSQL.append("       AND CD_TP_PBM = ?;");

      statement = conexaoPrincipal.prepareStatement(sbSQL.toString());
      statement.setString(1, usuario);
      statement.setString(2, senha);
      statement.setString(3, pasta);
      statement.setString(4, porta);
      statement.setString(5, url);
      // CD_EMP is fixed at 1, so only rows of that company are updated, while getCredencial
      // filters by branch and type alone.
      statement.setInt(6, 1);
      statement.setInt(7, cdFilial);
      statement.setInt(8, cdTpPbm);

      statement.execute();

      Resultado resultado = new Resultado();
      resultado.setSucesso(true);
      return resultado;

    } catch (SQLException e) {
      String mensagem = "atualizar dados ftp";
      throw new RetornoException("Não foi possível {acao}".replace("{acao}", mensagem), e);
    } finally {
      super.fecharCursores(resultSet, statement);
    }
  }
}
