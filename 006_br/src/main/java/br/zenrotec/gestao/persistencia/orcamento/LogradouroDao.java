/*
 * Looks up Brazilian address data by joining GLB_CID with GLB_CID_LOGRA: streets by CEP, by city
 * plus neighbourhood and street text, or by id. It also lists the cities of a state. The three
 * street queries share one column list and map their rows through setObject. Each method closes
 * its cursor and statement through fecharCursores and wraps SQLException in RetornoException with
 * its own message.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.entidades.Cidade;
import br.zenrotec.entidades.Logradouro;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LogradouroDao extends ObjetoDAO {

  public LogradouroDao(IConexao conexao) throws RetornoException {
    super(conexao);

  }

  public List<Logradouro> getLogradourosByCep(String cep) throws RetornoException {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      Connection conexaoprincipal = conexao.getConexaoPrincipal();
      StringBuffer sb = new StringBuffer();
      sb.append(" SELECT DS_TP_LOGRA, DS_CID_LOGRA,BAIRRO,GLB_CID_LOGRA.CEP,DS_CID,UF,CD_CID_LOGRA, GLB_CID.CD_CID ");
      sb.append(" FROM GLB_CID INNER JOIN GLB_CID_LOGRA ON GLB_CID.CD_CID = GLB_CID_LOGRA.CD_CID ");
      sb.append(" WHERE GLB_CID_LOGRA.CEP = ? ");
      stmt = conexaoprincipal.prepareStatement(sb.toString());
      // Strips every non-digit and pads to eight digits so the CEP matches the stored text:
      // "01310-100" becomes "01310100", parses to 1310100 and is formatted back to "01310100".
      // Input with no digits makes parseInt throw NumberFormatException, which is not caught here
      // and propagates unwrapped.
      int cepConvertido = Integer.parseInt(cep.replaceAll("\\D", ""));
      stmt.setString(1, String.format("%08d", cepConvertido));
      rs = stmt.executeQuery();
      return setObject(rs);
    } catch (SQLException e) {
      // A CEP that matches nothing returns an empty list; this message is used only when the query
      // itself fails.
      throw new RetornoException("Cep não encontrado", e);
    } finally {
      super.fecharCursores(rs, stmt);
    }
  }

  public List<Logradouro> getLogradourosByEndereco(int cdCid, String bairro, String logradouro) throws RetornoException {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      Connection conexaoprincipal = conexao.getConexaoPrincipal();
      StringBuffer sb = new StringBuffer();
      sb.append(" SELECT DS_TP_LOGRA, DS_CID_LOGRA,BAIRRO,GLB_CID_LOGRA.CEP,DS_CID,UF,CD_CID_LOGRA, GLB_CID.CD_CID ");
      sb.append(" FROM GLB_CID INNER JOIN GLB_CID_LOGRA ON GLB_CID.CD_CID = GLB_CID_LOGRA.CD_CID ");
      sb.append(" WHERE GLB_CID_LOGRA.CD_CID = ? AND GLB_CID_LOGRA.BAIRRO like ? and DS_CID_LOGRA like ?");
      stmt = conexaoprincipal.prepareStatement(sb.toString());
      stmt.setInt(1, cdCid);
      // Both texts are wrapped in % for a substring match, and any % or _ already in the input
      // also acts as a LIKE wildcard.
      stmt.setString(2, "%" + bairro + "%");
      stmt.setString(3, "%" + logradouro + "%");
      rs = stmt.executeQuery();
      return setObject(rs);
    } catch (SQLException e) {
      throw new RetornoException("Logradouro para o bairro não encontrado", e);
    } finally {
      super.fecharCursores(rs, stmt);
    }
  }

  /**
   * Shared mapper for the three street queries, which select the same columns; it yields an empty
   * list when nothing matches.
   */
  private List<Logradouro> setObject(ResultSet rs) throws SQLException {
    List<Logradouro> logradouros = new ArrayList<>();
    Logradouro logradouro;
    while (rs.next()) {
      logradouro = new Logradouro();
      logradouro.setCdCidLogra(rs.getInt("CD_CID_LOGRA"));
      logradouro.setDsTpLogra(rs.getString("DS_TP_LOGRA"));
      logradouro.setDsCidLogra(rs.getString("DS_CID_LOGRA"));
      logradouro.setBairro(rs.getString("BAIRRO"));
      logradouro.setCep(rs.getString("CEP"));
      logradouro.setDsCid(rs.getString("DS_CID"));
      logradouro.setUf(rs.getString("UF"));
      logradouro.setCdCid(rs.getInt("CD_CID"));
      logradouros.add(logradouro);
    }
    return logradouros;
  }

  public Logradouro getLogradouroById(int cdCidLogra) throws RetornoException {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      Connection conexaoprincipal = conexao.getConexaoPrincipal();
      StringBuffer sb = new StringBuffer();
      sb.append(" SELECT DS_TP_LOGRA,DS_CID_LOGRA,BAIRRO,GLB_CID_LOGRA.CEP,DS_CID,UF,CD_CID_LOGRA, GLB_CID.CD_CID ");
      sb.append(" FROM GLB_CID INNER JOIN GLB_CID_LOGRA ON GLB_CID.CD_CID = GLB_CID_LOGRA.CD_CID ");
      sb.append(" WHERE GLB_CID_LOGRA.CD_CID_LOGRA = ? ");
      stmt = conexaoprincipal.prepareStatement(sb.toString());
      stmt.setInt(1, cdCidLogra);
      rs = stmt.executeQuery();
      List<Logradouro> logradouros = setObject(rs);
      // No match gives null rather than an exception, and if several rows share the id only the
      // first is returned.
      if (logradouros.isEmpty()) {
        return null;
      } else {
        return logradouros.get(0);
      }
    } catch (SQLException e) {
      throw new RetornoException("Logradouro não encontrado", e);
    } finally {
      super.fecharCursores(rs, stmt);
    }
  }

  public List<Cidade> getCidadeByUf(String uf) throws RetornoException {

    PreparedStatement stmt = null;
    ResultSet rs = null;
    // The list is created before the query, so a state with no cities returns it empty.
    List<Cidade> cidades = new ArrayList<>();
    try {

      Connection conexaoprincipal = conexao.getConexaoPrincipal();

      StringBuffer sql = new StringBuffer();
      sql.append("SELECT CD_CID, ");
      sql.append("       DS_CID ");
      sql.append("FROM   GLB_CID ");
      sql.append("WHERE  GLB_CID.UF = ? ");

      stmt = conexaoprincipal.prepareStatement(sql.toString());

      stmt.setString(1, uf);

      rs = stmt.executeQuery();

      // Tratamento retorno
      if (rs.next()) {
        // The if plus do-while reads every row, the same as a plain while loop would. City names
        // are stored without accents via StringUtil.removeAccent.
        do {
          cidades.add(new Cidade(rs.getInt("CD_CID"), StringUtil.removeAccent(rs.getString("DS_CID"))));
        } while (rs.next());
      }

      return cidades;

    } catch (SQLException e) {
      throw new RetornoException("Cidade não encontrado para a UF informada", e);
    } finally {
      super.fecharCursores(rs, stmt);
    }
  }
}
