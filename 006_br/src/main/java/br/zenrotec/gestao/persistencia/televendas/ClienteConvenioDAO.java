/*
 * Data access for client agreements (convênios). Two lookups hand the agreement search to
 * CadastraClienteOrcamento. One check decides whether the delivery fee is dropped for an agreement
 * and an address code, using a company parameter and then a query. One listing returns clients
 * together with the agreement joined through CD_CONV1. The SQL methods take the main connection
 * from the inherited conexao, pass their result set and statement to fecharCursores in finally,
 * and wrap SQLException in RetornoException built from msg.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.ClienteConvenioPbm;
import br.zenrotec.gestao.persistencia.orcamento.CadastraClienteOrcamento;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParAplicacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ClienteConvenioDAO extends ObjetoDAO {

    /**
     * Template for error texts: each catch replaces {acao} with its action, giving for example
     * "Não foi possível obter clientes de Convênio PBM".
     */
    String msg = "Não foi possível {acao}";

    public ClienteConvenioDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns the first element of whatever getConvenios yields, or null when that list is null or
     * empty, so callers must handle null.
     */
    public ClienteConvenio clienteConvenioById(int codCliente, boolean naoClienteCovid) throws RetornoException{
        CadastraClienteOrcamento cadastraClienteOrcamento = new CadastraClienteOrcamento(conexao);
        List<ClienteConvenio> clienteConvenios = cadastraClienteOrcamento.getConvenios(codCliente, naoClienteCovid);

        return clienteConvenios != null && !clienteConvenios.isEmpty() ? clienteConvenios.get(0) : null;
    }

    /**
     * Same lookup without reduction; the list is returned as received, including null.
     */
    public List<ClienteConvenio> clienteConvenioAllById(int codCliente, boolean naoClienteCovid) throws RetornoException{
        CadastraClienteOrcamento cadastraClienteOrcamento = new CadastraClienteOrcamento(conexao);
        return cadastraClienteOrcamento.getConvenios(codCliente, naoClienteCovid);
    }

    /**
     * True only when the company 1 parameter CONVENIO_NAO_COBRA_ENTREGA equals 1 and the first
     * address row found for the agreement's clients equals cdCidLogra. Example: parameter "1",
     * first row 42, cdCidLogra 42 gives true, and cdCidLogra 7 gives false.
     */
    public boolean removerTaxaEntregaConvenio(int codigoConvenio, int cdCidLogra) throws RetornoException {
        Connection connection = null;
        PreparedStatement stmt = null;
        ResultSet resultset = null;
        CadastraParAplicacao cadastraParAplicacao = null;
        try {
            connection = conexao.getConexaoPrincipal();
            cadastraParAplicacao = new CadastraParAplicacao(conexao);
            String parEmpresa = cadastraParAplicacao.getParamEmpresa(1, "CONVENIO_NAO_COBRA_ENTREGA");
            // A non-numeric or null parameter makes parseInt throw NumberFormatException, so valor
            // stays 0 and the method answers false.
            int valor=0;
            try {
                valor = Integer.parseInt(parEmpresa);
            } catch (java.lang.NumberFormatException e) {/*Ignorando*/ }

            // Returns before any query runs when the waiver is off.
            if (valor != 1) return false;

            StringBuffer sql = new StringBuffer();
            sql.append("SELECT A.CD_CID_LOGRA ");
            sql.append("FROM   RC_CLI_GLB_CID_LOGRA AS A ");
            sql.append("       INNER JOIN RC_CLI AS B ");
            sql.append("         ON A.CD_EMP = B.CD_EMP ");
            sql.append("            AND A.CD_CLI = B.CD_CLI ");
            sql.append("       INNER JOIN RC_CLI_CONV AS C ");
            sql.append("         ON B.CD_EMP = C.CD_EMP ");
            sql.append("            AND B.CD_CLI = C.CD_CLI ");
            // Joins address, client and client-agreement rows on company and client, filtered by
            // the agreement code.
            sql.append("WHERE C.CD_CONV = ? ");

            stmt = connection.prepareStatement(sql.toString());
            stmt.setInt(1, codigoConvenio);
            resultset = stmt.executeQuery();

            // Only the first row is compared, and the query has no ORDER BY. No row at all means
            // false.
            if (resultset.next()) {
                return resultset.getInt("CD_CID_LOGRA") == cdCidLogra;
            } else {
                return false;
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter código do logradouro do convênio"), e);
        } finally {
            super.fecharCursores(resultset, stmt);
        }
    }

    /**
     * Retorna os convênios PBM que estão cadastrados com seus respectivos clientes.
     *
     * @param rotConvExt Identificador para que volte apenas clientes com flag int 1 = Apenas os convênios externos de rotina.
     * @return Lista de ClienteConvenioPbm
     * @throws RetornoException
     */
    public List<ClienteConvenioPbm> getClienteConvenioPBM(int rotConvExt) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet resultado = null;

        try {
            Connection conexaoPrincipal = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            // The LEFT JOIN keeps clients whose CD_CONV1 has no matching agreement row. For those,
            // getInt reads CD_CONV as 0 and DS_CONV comes back null.
            sql.append( " SELECT " );
            sql.append( "\t  rc.CD_CLI, " );
            sql.append( "\t  rc.RZ_CLI, " );
            sql.append( "\t  RC_CLI_CONV.CD_CONV, " );
            sql.append( "\t  RC_CLI_CONV.DS_CONV " );
            sql.append( " FROM " );
            sql.append( "\t  RC_CLI rc " );
            sql.append( " LEFT JOIN RC_CLI_CONV ON " );
            sql.append( "\t  rc.CD_CONV1 = RC_CLI_CONV.CD_CONV " );
            sql.append( "\t  AND rc.CD_EMP = RC_CLI_CONV.CD_EMP " );
            sql.append( " WHERE " );
            // Only clients with sts_cli 0 and the requested rot_conv_ext value are listed; the
            // Javadoc gives 1 as the external-routine flag.
            sql.append( "\t  rc.sts_cli = 0 " );
            sql.append( "\t  AND rc.rot_conv_ext = ?" );

            stmt = conexaoPrincipal.prepareStatement( sql.toString() );
            stmt.setInt( 1, rotConvExt );

            resultado = stmt.executeQuery();

            return setObjeto( resultado );

        } catch( SQLException e ) {
            throw new RetornoException( msg.replace( "{acao}", "obter clientes de Convênio PBM" ), e );
        } finally {
            super.fecharCursores( resultado, stmt );
        }
    }

    /**
     * Reads the result set to its end, one ClienteConvenioPbm per row in query order. It returns
     * an empty list, never null, when there are no rows.
     */
    private List<ClienteConvenioPbm> setObjeto(ResultSet resultado) throws SQLException {

        List<ClienteConvenioPbm> clienteConvenioPbms = new ArrayList<ClienteConvenioPbm>();
        while( resultado.next() ) {
            ClienteConvenioPbm clienteConvenioPbm = new ClienteConvenioPbm();
            clienteConvenioPbm.setCdCli( resultado.getInt( "CD_CLI" ) );
            clienteConvenioPbm.setRzCli( resultado.getString( "RZ_CLI" ) );
            clienteConvenioPbm.setCdConv( resultado.getInt( "CD_CONV" ) );
            clienteConvenioPbm.setDsConv( resultado.getString( "DS_CONV" ) );
            clienteConvenioPbms.add( clienteConvenioPbm );
        }
        return clienteConvenioPbms;
    }
}
