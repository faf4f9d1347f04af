/*
 * Reads the newest ecommerce integration error events, up to 150, from
 * INTEGRADOR_LINX_ECOMMERCE_EVENTO_ERRO. getEventos builds the query, optionally adding the
 * caller's condition, and runs it on the principal connection. It then hands the result set to
 * mapear, which turns each row into an EventoErro, and closes the cursors in finally after mapping
 * completes.
 */
package br.zenrotec.gestao.persistencia.ecommerce;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ecommerce.EventoErro;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dao para recuperar lista de eventos com erro de integração ecommerce
 */
public class EventosErrosDao extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

    public EventosErrosDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     *
     * Retorna uma lista de eventos de erros de integração filtrado por qualquer parâmetro informado
     *
     * @return Lista de eventos de erro encontrados
     * @throws RetornoException
     */
    public List<EventoErro> getEventos(String filtro) throws RetornoException {
        PreparedStatement statement = null;
        ResultSet resultado = null;
        try {
            Connection conexaoPrincipal = conexao.getConexaoPrincipal();

            StringBuilder builder = new StringBuilder();
            // TOP together with the descending ORDER BY on DATA_CADASTRO yields the 150 most
            // recent rows; the column list must keep the names mapear reads.
            builder.append("SELECT TOP 150 TIPO_JOB, MENSAGEM, DETALHES_EXCECAO, MESSAGE_ID, JSON_RECEBIDO, DATA_CADASTRO, CODIGO_ENTIDADE, JSON_ENVIADO ");
            builder.append("FROM INTEGRADOR_LINX_ECOMMERCE_EVENTO_ERRO ");

            // The filter is inserted verbatim as SQL after WHERE, so it must be a complete
            // condition over this table's columns; null or empty returns the newest rows
            // unfiltered.
            if(filtro != null && !filtro.isEmpty()){
                builder.append("WHERE ").append(filtro);
            }
           
            // The leading space keeps ORDER BY separate when the filter text does not end in
            // whitespace.
            builder.append(" ORDER BY DATA_CADASTRO DESC");

            statement = conexaoPrincipal.prepareStatement(builder.toString());

            resultado = statement.executeQuery();
            // Mapping happens before the finally block closes the result set, so the list is fully
            // built while the cursor is still open.
            return mapear(resultado);
        } catch (SQLException ex) {
            throw new RetornoException("Erro ao selecionar últimos eventos de erro", ex);
        } finally {
            super.fecharCursores(resultado, statement);
        }
    }

    /**
     * Copies each row, in query order, into a new EventoErro; an empty result gives an empty list,
     * never null.
     */
    private List<EventoErro> mapear(ResultSet resultado) throws SQLException {
        List<EventoErro> lista = new ArrayList<>();

        while (resultado.next()) {
            EventoErro eventoErro = new EventoErro();
            eventoErro.setTipoJob(resultado.getString("TIPO_JOB"));
            eventoErro.setMensagem(resultado.getString("MENSAGEM"));
            eventoErro.setDetalhesExcecao(resultado.getString("DETALHES_EXCECAO"));
            eventoErro.setMessageId(resultado.getString("MESSAGE_ID"));
            eventoErro.setJsonRecebido(resultado.getString("JSON_RECEBIDO"));
            eventoErro.setDataCadastro(resultado.getTimestamp("DATA_CADASTRO"));
            eventoErro.setCodigoEntidade(resultado.getString("CODIGO_ENTIDADE"));
            eventoErro.setJsonEnviado(resultado.getString("JSON_ENVIADO"));
            lista.add(eventoErro);
        }
        return lista;
    }

}
