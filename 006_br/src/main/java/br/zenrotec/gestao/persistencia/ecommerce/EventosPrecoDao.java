/*
 * Lists up to 150 price integration events, pairing the price last sent to the site with the table
 * and offer prices stored for the product. getEventos joins the last-sent price state,
 * EST_PROD_PRECO, EST_PROD and the price log inside a derived table. It limits the result to the
 * branch configured as the ecommerce price mirror and orders the outer result. mapear then builds
 * one EventoPreco per row.
 */
package br.zenrotec.gestao.persistencia.ecommerce;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ecommerce.EventoPreco;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dao para recuperar lista de eventos de preços de integração ecommerce
 */
public class EventosPrecoDao extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

    public EventosPrecoDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     *Retorna uma lista de eventos de preços de integração filtrado por qualquer parâmetro informado
     *
     * @return Lista de eventos de preço encontrados
     * @throws RetornoException
     */
    public List<EventoPreco> getEventos(String filtro) throws RetornoException {
        PreparedStatement statement = null;
        ResultSet resultado = null;
        try {
            Connection conexaoPrincipal = conexao.getConexaoPrincipal();

            StringBuilder builder = new StringBuilder();
            // The inner SELECT carries TOP and the filter, while the outer SELECT over derived
            // table X only applies the ordering; outside X, columns are referenced by their plain
            // names.
            builder.append("SELECT * FROM (SELECT TOP 150 ilep.ID_MESSAGE, ilep.CODIGO_PRODUTO, ep.DS_PROD, ILEPR.PRECO AS PRECO_SITE,EST_PROD_PRECO.VLR_TABELA, EST_PROD_PRECO.VLR_OFERTA, STATUS, ilep.MENSAGEM_FALHA, ilep.DATA_CADASTRO, ilep.CODIGO_FILIAL ");
            builder.append("FROM INTEGRADOR_LINX_ECOMMERCE_ULTIMO_ESTADO_PRECO ILEPR INNER JOIN EST_PROD_PRECO ON ");
            builder.append("ILEPR.CODIGO_FILIAL=EST_PROD_PRECO.CD_FILIAL AND ");
            builder.append("ILEPR.CODIGO_PRODUTO=EST_PROD_PRECO.CD_PROD INNER JOIN EST_PROD ep ON ");
            builder.append("ep.CD_PROD = ILEPR.CODIGO_PRODUTO INNER JOIN INTEGRADOR_LINX_ECOMMERCE_PRECO ilep ON ");
            builder.append("ILEPR.CODIGO_FILIAL=ILEP.CODIGO_FILIAL AND ");
            builder.append("ILEPR.CODIGO_PRODUTO=ILEP.CODIGO_PRODUTO ");
            // Style 112 yields yyyymmdd, so log rows join on the same calendar day as the last
            // send, regardless of time.
            builder.append("AND CONVERT(VARCHAR(10), ILEPR.ULTIMA_DATA_ENVIO, 112) = convert(varchar(10),ilep.DATA_CADASTRO,112) ");
            // Only prices of the branch stored under key FILIAL_ESPELHO_PRECO_ECOMMERCE are
            // returned, and a NULL value becomes 0. With no config row the comparison matches
            // nothing and the list is empty. With more than one row the database raises an error,
            // which surfaces as RetornoException.
            builder.append("WHERE EST_PROD_PRECO.cd_filial = ( ");
            builder.append("select isnull(valor,0) from prc_emp_config ");
            builder.append("where cd_chave like 'FILIAL_ESPELHO_PRECO_ECOMMERCE') ");

            // The filter is appended with AND because the WHERE above is always present. It goes
            // before ") X" so it filters inside the derived table and must use the inner aliases
            // such as ilep, ep, ILEPR or EST_PROD_PRECO.
            if(filtro != null && !filtro.isEmpty()){
                builder.append("AND ").append(filtro);
            }
            builder.append(") X ");
            builder.append("ORDER BY DATA_CADASTRO DESC");

            statement = conexaoPrincipal.prepareStatement(builder.toString());

            resultado = statement.executeQuery();
            return mapear(resultado);
        } catch (SQLException ex) {
            throw new RetornoException("Erro ao selecionar últimos eventos de Preço na integração!", ex);
        } finally {
            super.fecharCursores(resultado, statement);
        }
    }

    /**
     * Prices are read with getFloat, so NULL gives 0 and values carry float precision; an empty
     * result gives an empty list.
     */
    private List<EventoPreco> mapear(ResultSet resultado) throws SQLException {
        List<EventoPreco> lista = new ArrayList<>();

        while (resultado.next()) {
            EventoPreco eventoPreco = new EventoPreco();
            eventoPreco.setCdProd(resultado.getInt("CODIGO_PRODUTO"));
            eventoPreco.setDsProd(resultado.getString("DS_PROD"));
            eventoPreco.setMsgFalha(resultado.getString("MENSAGEM_FALHA"));
            eventoPreco.setStatus(resultado.getString("STATUS"));
            eventoPreco.setIdMensagem(resultado.getString("ID_MESSAGE"));
            eventoPreco.setDataCadastro(resultado.getTimestamp("DATA_CADASTRO"));
            eventoPreco.setCdFilial(resultado.getInt("CODIGO_FILIAL"));
            eventoPreco.setPrecoSite(resultado.getFloat("PRECO_SITE"));
            eventoPreco.setVlrTabela(resultado.getFloat("VLR_TABELA"));
            eventoPreco.setVlrOferta(resultado.getFloat("VLR_OFERTA"));


            lista.add(eventoPreco);
        }
        return lista;
    }

}
