/*
 * Computes a delivery date and time for a street code (CD_CID_LOGRA) from its route, the branch
 * delivery window and the delivery type. It returns that time as a ParEntrega together with the
 * branch and any street risk hours. Both public queries build SQL Server text with positional
 * parameters, run it on the main connection and pass the result to setObjetoParEntrega, which
 * throws when no row yields a delivery time. They differ in the base time: ParEntregaByCep lets
 * the database read the current time in the branch's zone, while ParEntregaByCepDate binds a
 * supplied date or the branch's database time. Cursors are closed in finally, but the connection
 * is left open.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.LogradouroRisco;
import br.zenrotec.orcamento.entidade.televendas.ParEntrega;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;

public class ParEntregaDAO extends ObjetoDAO {

    /**
     * Error text template; each catch replaces {acao} with the action that failed before wrapping
     * the SQLException in a RetornoException.
     */
    String msg = "Não foi possível {acao}";

    public ParEntregaDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns delivery parameters using the database's current time in the given branch's zone.
     * Only routes of branches with FILIAL_POLO = 1 qualify, and TOP 1 with ORDER BY B.TEMPO keeps
     * the route with the smallest TEMPO.
     */
    @SuppressWarnings("empty-statement")
    public ParEntrega ParEntregaByCep(int cdCidLogra, int cdTipoEntrega, int cdFilial) throws RetornoException {

        PreparedStatement stmt = null;
        ResultSet resultSet = null;

        try {

            Connection coon = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT TOP 1 B.CD_FILIAL,  ");
            // When the earliest delivery time falls after the route's closing hour, the overflow
            // minutes carry over to the next day from the opening hour. For example, PRZ_ENTR
            // 19:30 with HORA_FIM 18:00 and HORA_INI 08:00 gives 480 + 90 = 570 minutes into the
            // next day, so the result is 09:30.
            sql.append("   CASE WHEN CAST( D.PRZ_ENTR AS TIME) > CAST( B.HORA_FIM AS TIME) "); //TIPO DE ENTREGA
            sql.append("      THEN ");
            sql.append("         DATEADD(MINUTE, DATEDIFF(MINUTE, '00:00:00', CAST( B.HORA_INI AS TIME)) + DATEDIFF(MINUTE, CAST( B.HORA_FIM AS TIME), CAST( D.PRZ_ENTR AS TIME)), CAST(DATEADD( DAY, 1, CAST( PRZ_ENTR AS DATE)) AS DATETIME)) ");
            sql.append("      ELSE ");
            sql.append("         D.PRZ_ENTR ");
            sql.append("      END AS PRZ_ENTR, ");
            sql.append("      E.HR_INI_RISCO, E.HR_FIM_RISCO  ");

            sql.append("   FROM ");
            sql.append(" 	RC_CLI_ROTA_CEP AS A ");
            sql.append(" 	INNER JOIN PRC_FILIAL_RC_CLI_ROTA AS B ON A.CD_ROTA = B.CD_ROTA ");
            sql.append("        INNER JOIN TELE_PRC_FILIAL AS C ON B.CD_FILIAL = C.CD_FILIAL ");
            // Derived table D holds the branch's row for the requested delivery type, with
            // PRZ_ENTR set to the branch-zone time plus TEMPO_MINIMO. The ON 1 = 1 join attaches
            // that value to every route row.
            sql.append(" 	INNER JOIN ( ");
            sql.append(" 		SELECT ");
            sql.append(" 			DATEADD(MINUTE, TEMPO_MINIMO, DBO.GETDATE_FUSO_HORARIO(?)) AS PRZ_ENTR, TIPO_PADRAO "); //DATA (AQUI SE DEFINE)
            sql.append(" 		FROM ");
            sql.append(" 			V_TELE_TIPO_ENTREGA_FILIAL ");
            sql.append(" 		WHERE ");
            sql.append(" 			CD_FILIAL = ? AND CD_TIPO_ENTREGA = ?"); //POLO
            sql.append(" 	) AS D ON 1 = 1 ");
            // The LEFT JOIN keeps the row when the street has no risk entry; the risk hour columns
            // then come back null.
            sql.append(" 	LEFT JOIN GLB_CID_LOGRA_RISCO AS E ON E.CD_CID_LOGRA = A.CD_CID_LOGRA ");
            sql.append(" WHERE C.FILIAL_POLO = 1 AND A.CD_CID_LOGRA = ? "); //CEP
            sql.append(" ORDER BY B.TEMPO ");

            stmt = coon.prepareStatement(sql.toString());
            // Parameters follow the order of the ? marks: the time-zone function argument and the
            // branch filter both take cdFilial, then come the delivery type and the street code.
            int k = 1;

            stmt.setInt(k++, cdFilial); //POLO     
            stmt.setInt(k++, cdFilial); //POLO
            stmt.setInt(k++, cdTipoEntrega); //TIPO DE ENTREGA
            stmt.setInt(k++, cdCidLogra); //CEP

            resultSet = stmt.executeQuery();
            return setObjetoParEntrega(resultSet);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter parâmetros de entrega"), e);
        } finally {
            super.fecharCursores(resultSet, stmt);
        }
    }

    /**
     * Same mapping as ParEntregaByCep, but from a given base time. The branch is matched directly
     * by B.CD_FILIAL rather than through the polo flag, and rows are restricted to CD_EMP 1. There
     * is no TOP 1, so ORDER BY B.TEMPO decides which row setObjetoParEntrega reads first.
     */
    public ParEntrega ParEntregaByCepDate(int cdCidLogra, int cdTipoEntrega, Date date, int cdFilial) throws RetornoException {

        PreparedStatement stmt = null;
        ResultSet resultSet = null;

        try {

            Connection coon = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            // The base time is bound once into @DATA so the CASE can reuse it. Every use adds
            // TEMPO_MINIMO, and the same next-day carry-over as in ParEntregaByCep applies.
            sql.append(" DECLARE @DATA DATETIME; ");
            sql.append(" SET @DATA = ?; ");
            sql.append(" SELECT B.CD_FILIAL,  ");
            sql.append("   CASE WHEN CAST( DATEADD(MINUTE, TEMPO_MINIMO, @DATA) AS TIME) > CAST( B.HORA_FIM AS TIME) "); //TIPO DE ENTREGA
            sql.append("      THEN ");
            sql.append("         DATEADD(MINUTE, DATEDIFF(MINUTE, '00:00:00', CAST( B.HORA_INI AS TIME)) + DATEDIFF(MINUTE, CAST( B.HORA_FIM AS TIME), CAST( DATEADD(MINUTE, TEMPO_MINIMO, @DATA) AS TIME)), CAST(DATEADD( DAY, 1, CAST( DATEADD(MINUTE, TEMPO_MINIMO, @DATA) AS DATE)) AS DATETIME)) ");
            sql.append("      ELSE ");
            sql.append("         DATEADD(MINUTE, TEMPO_MINIMO, @DATA) ");
            sql.append("      END AS PRZ_ENTR, ");
            sql.append("      D.HR_INI_RISCO, D.HR_FIM_RISCO  ");

            sql.append("   FROM ");
            sql.append(" 	RC_CLI_ROTA_CEP AS A ");
            sql.append(" 	INNER JOIN PRC_FILIAL_RC_CLI_ROTA AS B ON A.CD_EMP = B.CD_EMP AND A.CD_ROTA = B.CD_ROTA ");
            sql.append(" 	INNER JOIN V_TELE_TIPO_ENTREGA_FILIAL AS C ON B.CD_EMP = C.CD_EMP AND B.CD_FILIAL = C.CD_FILIAL AND C.CD_TIPO_ENTREGA = ?");
            sql.append(" 	LEFT JOIN GLB_CID_LOGRA_RISCO AS D ON D.CD_CID_LOGRA = A.CD_CID_LOGRA ");
            sql.append(" WHERE A.CD_EMP = 1 AND B.CD_FILIAL = ? AND A.CD_CID_LOGRA = ? "); //CEP
            sql.append(" ORDER BY B.TEMPO ");

            stmt = coon.prepareStatement(sql.toString());
            int k = 1;

            // A null date falls back to the branch time from getDateDBTIME(cdFilial). The
            // timestamp must be bound first because @DATA takes the first placeholder.
            if (date == null) {
                stmt.setTimestamp(k++, super.toTimestamp(super.getDateDBTIME(cdFilial)));//DATA (AQUI SE DEFINE)
            } else {
                stmt.setTimestamp(k++, super.toTimestamp(date));
            }

            stmt.setInt(k++, cdTipoEntrega);
            stmt.setInt(k++, cdFilial); //POLO
            stmt.setInt(k++, cdCidLogra); //CEP

            resultSet = stmt.executeQuery();
            return setObjetoParEntrega(resultSet);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter parâmetros de entrega"), e);
        } finally {
            super.fecharCursores(resultSet, stmt);
        }
    }

    /**
     * Reads only the first row. Risk hours are attached only when both are non-null. An empty
     * result or a null PRZ_ENTR leaves the delivery time null, which is reported as a route not
     * linked to any polo.
     */
    private ParEntrega setObjetoParEntrega(ResultSet resultSet) throws SQLException, RetornoException {
        ParEntrega parEntrega = new ParEntrega();

        if (resultSet.next()) {

            GregorianCalendar gc = new GregorianCalendar();
            if (resultSet.getTimestamp("HR_INI_RISCO") == null || resultSet.getTimestamp("HR_FIM_RISCO") == null) {

            } else {
                GregorianCalendar gcInicio = new GregorianCalendar();
                GregorianCalendar gcFinal = new GregorianCalendar();

                LogradouroRisco logradouroRisco = new LogradouroRisco();

                logradouroRisco.setIniRisco(resultSet.getTimestamp("HR_INI_RISCO", gcInicio));
                logradouroRisco.setFimRisco(resultSet.getTimestamp("HR_FIM_RISCO", gcFinal));

                parEntrega.setLogradouroRisco(logradouroRisco);
            }

            parEntrega.setFilial(resultSet.getInt("CD_FILIAL"));
            // PRZ_ENTR is read with a GregorianCalendar in the JVM's default zone, which the
            // driver uses to build the timestamp.
            parEntrega.setDtHrEntrega(resultSet.getTimestamp("PRZ_ENTR", gc));
        }

        if (parEntrega.getDtHrEntrega() == null) {
            throw new RetornoException("A ROTA DESTE LOGRADOURO NAO ESTA VINCULADO HA NENHUM POLO");
        }

        return parEntrega;
    }

}
