/*
 * Loads the sound alerts configured for one branch and returns them as AlertaSonoro objects,
 * including the raw audio bytes. Each alert is joined with its origin description and its audio
 * record. The query runs on the inherited main connection, a SQLException becomes a
 * RetornoException, and the cursors close in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.AlertaSonoro;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AlertaSonoroDAO extends ObjetoDAO
{
    String msg = "Não foi possível {acao}";

    public AlertaSonoroDAO(IConexao conexao) throws RetornoException
    {
        super(conexao);
    }

    public List<AlertaSonoro> getAllAlertaSonoroByFilial(int cdFilial) throws RetornoException
    {

        StringBuffer query = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            query.append("SELECT tas.CD_FILIAL, tas.CD_ORIGEM, tas.CD_ALERTA, tas.EXIBIR_POPUP, ");
            query.append(" tao.DESC_ORIGEM, tasa.DESC_ALERTA, tasa.DESC_ARQUIVO, tasa.ARQUIVO ");
            query.append(" FROM TELE_ALERTA_SONORO tas ");
            // Inner joins drop any alert whose origin row or audio row is missing.
            query.append(" INNER JOIN TELE_ALERTA_ORIGEM tao ON (tao.CD_ORIGEM = tas.CD_ORIGEM) ");
            query.append(" INNER JOIN TELE_ALERTA_SONORO_AUDIO tasa ON (tasa.CD_ALERTA = tas.CD_ALERTA) ");
            // The company code is fixed at 1 in the SQL, so only the branch is a parameter.
            query.append(" WHERE tas.CD_EMP = 1 ");
            query.append(" AND tas.CD_FILIAL = ? ");
            // Rows come back with the highest origin code first, and callers receive the list in
            // that order.
            query.append(" ORDER BY CD_ORIGEM DESC");

            pst = con.prepareStatement(query.toString());

            pst.setInt(1, cdFilial);

            rs = pst.executeQuery();
            List<AlertaSonoro> alertaSonoros = new ArrayList<AlertaSonoro>();

            while (rs.next())
            {
                AlertaSonoro alertaSonoro = new AlertaSonoro();
                alertaSonoro.setCdFilial(rs.getInt("CD_FILIAL"));
                alertaSonoro.setCdOrigem(rs.getInt("CD_ORIGEM"));
                alertaSonoro.setCdAlerta(rs.getInt("CD_ALERTA"));
                alertaSonoro.setExibirPopup(rs.getInt("EXIBIR_POPUP"));
                alertaSonoro.setDescOrigem(rs.getString("DESC_ORIGEM"));
                alertaSonoro.setDescAlerta(rs.getString("DESC_ALERTA"));
                alertaSonoro.setDescArquivo(rs.getString("DESC_ARQUIVO"));
                // The whole audio file is read into memory for every row, so the list's memory use
                // grows with the stored files.
                alertaSonoro.setArquivo(rs.getBytes("ARQUIVO"));

                alertaSonoros.add(alertaSonoro);
            }
            // An unknown branch gives an empty list, never null.
            return alertaSonoros;

        }
        catch (SQLException f)
        {
            throw new RetornoException(msg.replace("{acao}", "obter dados sobre o alerta sonoro"), f);
        }
        finally
        {
            super.fecharCursores(rs, pst);
        }
    }
}
