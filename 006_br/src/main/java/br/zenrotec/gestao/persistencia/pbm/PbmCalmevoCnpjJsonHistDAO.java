/*
 * Reads and writes rows of PBM_CALMEVO_CNPJ_JSON_HIST over the main connection inherited from
 * ObjetoDAO. The public lookup finds a branch's record for one calendar day and hands the first
 * row to the private mapper. The insert stores a new record with the date carried by the object.
 * Both public methods wrap any SQLException in a RetornoException and close statement and cursor
 * in finally.
 */
package br.zenrotec.gestao.persistencia.pbm;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.pbm.calmevo.PbmCalmevoCnpjJsonHist;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Data access for PBM_CALMEVO_CNPJ_JSON_HIST, which stores the JSON of calmeVo benefits per
 * branch, keyed by CNPJ, along with when each record was created.
 */
public class PbmCalmevoCnpjJsonHistDAO extends ObjetoDAO {

  public PbmCalmevoCnpjJsonHistDAO(IConexao conexao) throws RetornoException {
    super(conexao);
  }

  /**
   * Returns the first row for the branch whose DT_CAD falls on the same day as dtCadastro, or null
   * when none matches; with no ORDER BY, the database decides which of several same-day rows comes
   * first.
   */
  public PbmCalmevoCnpjJsonHist getPbmCalmevoCnpjJsonHist(int cdFilial, Date dtCadastro) throws RetornoException {
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    // Formatted before the try block so the same text is both bound to the query and shown in the
    // error message.
    String dtCadastroFormatada = Utils.formatoDataSimples.format(dtCadastro);

    try {
      Connection conexaoPrincipal = super.conexao.getConexaoPrincipal();

      StringBuilder sbSQL = new StringBuilder();
      sbSQL.append("SELECT ID, ");
      sbSQL.append("       CD_FILIAL, ");
      sbSQL.append("       CNPJ, ");
      sbSQL.append("       JSON, ");
      sbSQL.append("       DT_CAD ");
      sbSQL.append("FROM   PBM_CALMEVO_CNPJ_JSON_HIST ");
      sbSQL.append("WHERE  CD_FILIAL = ? ");
      // Style 103 renders DT_CAD as dd/mm/yyyy text and drops the time, so a match needs
      // Utils.formatoDataSimples to yield that same pattern; a row stored at 14:30 on that day
      // still matches.
      sbSQL.append("       AND CONVERT(nvarchar(10), DT_CAD, 103) = ? ");
      statement = conexaoPrincipal.prepareStatement(sbSQL.toString());
      statement.setInt(1, cdFilial);
      statement.setString(2, dtCadastroFormatada);
      resultSet = statement.executeQuery();
      PbmCalmevoCnpjJsonHist pbmCalmevoCnpjJsonHist = null;
      if (resultSet.next()) {
        pbmCalmevoCnpjJsonHist = getPbmCalmevoCnpjJsonHist(resultSet);
      }
      return pbmCalmevoCnpjJsonHist;
    } catch (SQLException e) {
      String mensagem = "encontrar o PbmCalmevoCnpjJsonHist" //
              + " para a filial " + cdFilial //
              + " atualizado com a data de " + dtCadastroFormatada;
      throw new RetornoException("Não foi possível {acao}".replace("{acao}", mensagem), e);
    } finally {
      super.fecharCursores(resultSet, statement);
    }

  }

  /**
   * Maps the current row without advancing the cursor; JSON is read as national-character text and
   * DT_CAD keeps its time of day as a Timestamp.
   */
  private PbmCalmevoCnpjJsonHist getPbmCalmevoCnpjJsonHist(ResultSet resultSet) throws SQLException {
    PbmCalmevoCnpjJsonHist pbmCalmevoCnpjJsonHist = new PbmCalmevoCnpjJsonHist();
    pbmCalmevoCnpjJsonHist.setId(resultSet.getInt("ID"));
    pbmCalmevoCnpjJsonHist.setCdFilial(resultSet.getInt("CD_FILIAL"));
    pbmCalmevoCnpjJsonHist.setCnpj(resultSet.getString("CNPJ"));
    pbmCalmevoCnpjJsonHist.setJson(resultSet.getNString("JSON"));
    pbmCalmevoCnpjJsonHist.setDtCadastro(resultSet.getTimestamp("DT_CAD"));
    return pbmCalmevoCnpjJsonHist;
  }

  /**
   * Returns true whenever the insert runs, since a failed insert throws instead of returning
   * false; ID is left out of the column list.
   */
  public boolean addPbmCalmevoCnpjJsonHist(PbmCalmevoCnpjJsonHist pbmCalmevoCnpjJsonHist) throws RetornoException {
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    try {
      Connection conexaoPrincipal = conexao.getConexaoPrincipal();

      StringBuilder sbSQL = new StringBuilder();

      sbSQL.append("INSERT PBM_CALMEVO_CNPJ_JSON_HIST ");
      sbSQL.append("     ( CD_FILIAL, ");
      sbSQL.append("       CNPJ, ");
      sbSQL.append("       JSON, ");
      sbSQL.append("       DT_CAD) ");
      sbSQL.append("VALUES (?, ?, ?, ?);");

      statement = conexaoPrincipal.prepareStatement(sbSQL.toString());
      statement.setInt(1, pbmCalmevoCnpjJsonHist.getCdFilial());
      statement.setString(2, pbmCalmevoCnpjJsonHist.getCnpj());
      statement.setString(3, pbmCalmevoCnpjJsonHist.getJson());
      // The object's date passes through ObjetoDAO.toTimestamp, so the stored time of day is
      // whatever the caller set.
      statement.setTimestamp(4, super.toTimestamp(pbmCalmevoCnpjJsonHist.getDtCadastro()));

      statement.execute();
      return true;

    } catch (SQLException e) {
      throw new RetornoException("Não foi possível {acao}"
              .replace("{acao}", "adicionar beneficios calmevo relacionados ao cnpj " + pbmCalmevoCnpjJsonHist.getCnpj()), e);
    } finally {
      super.fecharCursores(resultSet, statement);
    }

  }
}
