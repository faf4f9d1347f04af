/*
 * Lists the 150 most recent ecommerce orders received by the integration, showing whether each
 * became a televendas quote and for which customer. getEventos joins the order log with TELE_ORC
 * and RC_CLI through left joins and appends an optional caller condition. It passes the rows to
 * mapear, which fills one EventoPedido per row.
 */
package br.zenrotec.gestao.persistencia.ecommerce;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ecommerce.EventoPedido;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dao para recuperar lista de eventos de integração dos pedidos ecommerce
 */
public class EventosPedidoDao extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

    public EventosPedidoDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     *Retorna uma lista de eventos de pedidos de integração filtrado por qualquer parâmetro informado
     * @return Lista de eventos de pedidos encontrados
     * @throws RetornoException
     */
    public List<EventoPedido> getEventos(String filtro) throws RetornoException {
        PreparedStatement statement = null;
        ResultSet resultado = null;
        try {
            Connection conexaoPrincipal = conexao.getConexaoPrincipal();

            StringBuilder builder = new StringBuilder();
            // STATUS_INTEGRACAO is "INTEGRADO" only when a TELE_ORC row matched with a non-zero
            // CD_ORC; CLIENTE falls back to "NÃO INTEGRADO" when the customer name is NULL or
            // empty. The aliases PEDIDO_GESTAO, PEDIDO_SITE and STATUS_PEDIDO are the names mapear
            // reads, so renaming one means changing both places.
            builder.append("SELECT TOP 150 DATA_CADASTRO,CODIGO_TELEVENDAS PEDIDO_GESTAO,ORDER_ID PEDIDO_SITE,STATUS AS STATUS_PEDIDO,(CASE WHEN ISNULL(TELE_ORC.CD_ORC,0)= 0 THEN 'NÃO INTEGRADO' ELSE 'INTEGRADO' END) STATUS_INTEGRACAO, (CASE WHEN ISNULL(RC_CLI.RZ_CLI,'')= '' THEN 'NÃO INTEGRADO' ELSE RC_CLI.RZ_CLI END) CLIENTE, MENSAGEM_FALHA, ");
            builder.append("CODIGO_FILIAL, ID_MESSAGE ,JSON_RECEBIDO_LINX_IO, JSON_ENVIADO_TELE_VENDAS, STATUS_TELEVENDAS ");
            // Left joins keep orders that have no quote or no customer yet; their joined columns
            // come back NULL and the CASE expressions above turn that into the fallback text.
            builder.append("FROM INTEGRADOR_LINX_ECOMMERCE_PEDIDO LEFT JOIN TELE_ORC ON ");
            builder.append("INTEGRADOR_LINX_ECOMMERCE_PEDIDO.CODIGO_TELEVENDAS=TELE_ORC.CD_ORC LEFT JOIN RC_CLI ON ");
            // The customer lookup matches on both the company code and the customer code of the
            // quote.
            builder.append("TELE_ORC.CD_EMP=RC_CLI.CD_EMP AND ");
            builder.append("TELE_ORC.CD_CLI=RC_CLI.CD_CLI ");


            // The caller condition is raw SQL appended after WHERE; null or empty returns all
            // orders, still capped at 150.
            if(filtro != null && !filtro.isEmpty()){
                builder.append("WHERE ").append(filtro);
            }
           
            builder.append(" ORDER BY DATA_CADASTRO DESC");

            statement = conexaoPrincipal.prepareStatement(builder.toString());

            resultado = statement.executeQuery();
            return mapear(resultado);
        } catch (SQLException ex) {
            throw new RetornoException("Erro ao selecionar últimos eventos de pedidos na integração!", ex);
        } finally {
            super.fecharCursores(resultado, statement);
        }
    }

    /**
     * One EventoPedido per row in query order; PEDIDO_GESTAO and CODIGO_FILIAL read as 0 when
     * NULL, so an order with no televendas code shows pedido gestão 0.
     */
    private List<EventoPedido> mapear(ResultSet resultado) throws SQLException {
        List<EventoPedido> lista = new ArrayList<>();

        while (resultado.next()) {
            EventoPedido eventoPedido = new EventoPedido();
            eventoPedido.setDataCadastro(resultado.getTimestamp("DATA_CADASTRO"));
            eventoPedido.setPedidoGestao(resultado.getInt("PEDIDO_GESTAO"));
            eventoPedido.setPedidoSite(resultado.getString("PEDIDO_SITE"));
            eventoPedido.setStatus(resultado.getString("STATUS_PEDIDO"));
            eventoPedido.setStatusIntegracao(resultado.getString("STATUS_INTEGRACAO"));
            eventoPedido.setCliente(resultado.getString("CLIENTE"));
            eventoPedido.setMsgFalha(resultado.getString("MENSAGEM_FALHA"));
            eventoPedido.setCdFilial(resultado.getInt("CODIGO_FILIAL"));
            eventoPedido.setIdMensagem(resultado.getString("ID_MESSAGE"));
            eventoPedido.setJsonRecLinxIO(resultado.getString("JSON_RECEBIDO_LINX_IO"));
            eventoPedido.setJsonEnvTeleVendas(resultado.getString("JSON_ENVIADO_TELE_VENDAS"));
            eventoPedido.setStatusTelevendas(resultado.getString("STATUS_TELEVENDAS"));
            
            lista.add(eventoPedido);
        }
        return lista;
    }

}
