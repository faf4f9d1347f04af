/*
 * Reads and writes POS Connect terminals, configuration, orders and their payments over JDBC,
 * using the main connection obtained from the IConexao held by ObjetoDAO. Each public method
 * builds its SQL in a buffer, binds parameters on a PreparedStatement, passes the ResultSet to a
 * private preencher mapper that turns rows into entities, and closes the cursor and statement
 * through fecharCursores in a finally block. Any SQLException is rethrown as RetornoException with
 * a message built from the shared msg template. The order mappers call
 * selectListaPagamentoPOSConnect for each order row, so loading orders also runs one payment query
 * per order, and the order list sums the paid payments into a received amount.
 */
package br.zenrotec.gestao.persistencia.posconnect;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.posconnect.configuracao.ConfiguracaoPOSConnect;
import br.zenrotec.entidades.posconnect.configuracao.TipoIntegracaoPOSConnect;
import br.zenrotec.entidades.posconnect.enums.EStatusPagamentoPOSConnect;
import br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.entidades.posconnect.terminal.TerminalPOS;
import br.zenrotec.orcamento.entidade.televendas.AdministradoraCartao;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Every method fetches the connection from super.conexao on each call and closes only its own
 * statements and result sets. The connection itself is never closed here, so its lifetime is
 * managed by whoever supplied the IConexao.
 */
public class POSConnectDAO extends ObjetoDAO {

	/**
	 * Error message template shared by all methods. Each catch block calls replace on it with its
	 * own action text, which returns a new string and leaves the template intact, so one failure
	 * does not alter the messages of later ones.
	 */
	String msg = "Não foi possível {acao}";
	
	/**
	 * Hands the connection wrapper to ObjetoDAO, which exposes it as super.conexao along with the
	 * toTimestamp, getDateDBTIME and fecharCursores helpers used throughout.
	 */
	public POSConnectDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Lists the terminals of one branch ordered by description. A null status returns terminals of
	 * every status; otherwise only those with that status. Returns an empty list, never null, when
	 * nothing matches. codigoFilial is bound with setInt, so it must not be null.
	 */
	public List<TerminalPOS> selectListaTerminalPOS(Integer codigoFilial, Integer status) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<TerminalPOS> listaTerminalPOS = new ArrayList<TerminalPOS>();
		
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT ");
			sql.append("    TERM.CD_FILIAL, ");  
			sql.append("    TERM.NUMERO_SERIE, ");
			sql.append("    TERM.DESCRICAO, ");
			sql.append("    TERM.STATUS ");
			sql.append("FROM ");
			sql.append("    POS_CONNECT_TERMINAL TERM ");
			sql.append("WHERE ");
			sql.append("    TERM.CD_FILIAL = ? ");

			// The status goes into the SQL text as a literal instead of a placeholder, so the only
			// bound parameter is the branch at index 1. Because status is an Integer,
			// String.format yields digits only, e.g. 2 becomes "AND TERM.STATUS = 2".
			if( status!= null ) {
				sql.append(String.format("    AND TERM.STATUS = %s ", status));
			}
			sql.append("ORDER BY TERM.DESCRICAO ASC; ");
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, codigoFilial);

			rs = pstmt.executeQuery();
			// The mapper replaces the empty list created above; if the query throws, the exception
			// is rethrown and this value is never returned.
			listaTerminalPOS = preencherListaTerminalPOS(rs);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "buscar lista Terminal POS Connect"), e);
			
		} finally {
			super.fecharCursores(rs, pstmt);
		}

		return listaTerminalPOS;
	}

	/**
	 * Maps every row to a TerminalPOS with branch, serial number, description and status. getInt
	 * returns 0 for SQL NULL, so a terminal without a status reads as 0.
	 */
	private List<TerminalPOS> preencherListaTerminalPOS(ResultSet rs) throws SQLException {
		List<TerminalPOS> listaTerminalPOS = new ArrayList<TerminalPOS>();
		
		while (rs.next()) {
			TerminalPOS terminalPOS = new TerminalPOS();
			terminalPOS.setCodigoFilial( rs.getInt("CD_FILIAL") );
			terminalPOS.setNumeroSerie( rs.getString("NUMERO_SERIE") );
			terminalPOS.setDescricao( rs.getString("DESCRICAO") );
			terminalPOS.setStatus( rs.getInt("STATUS") );
			
			listaTerminalPOS.add(terminalPOS);
		}
		
		return listaTerminalPOS;
	}
	
	/**
	 * Loads the configuration of one branch together with its integration type. Never returns
	 * null: when the branch has no configuration row, the result is an empty
	 * ConfiguracaoPOSConnect built by the mapper.
	 */
	public ConfiguracaoPOSConnect selectConfiguracaoPOSConnect(Integer codigoFilial) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ConfiguracaoPOSConnect configuracao = null;
		
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT ");
			sql.append("    CONFIG.CD_FILIAL, ");  
			sql.append("    CONFIG.CHAVE_PRIVADA, ");
			sql.append("    CONFIG.URL_COMUNICACAO, ");
			sql.append("    CONFIG.FLAG_ENVIAR_LISTA_PARA_POS_CONNECT, ");
			sql.append("    CONFIG.ID_CONTA, ");

			sql.append("    INTE.CD_TIPO_INTEGRACAO AS CD_TIPO_INTEGRACAO, ");
			sql.append("    INTE.NOME AS NM_TIPO_INTEGRACAO, ");
			sql.append("    INTE.DESCRICAO AS DS_TIPO_INTEGRACAO ");
			
			sql.append("FROM ");
			sql.append("    POS_CONNECT_CONFIGURACAO CONFIG ");
			// LEFT JOIN keeps the configuration row even when its integration type is unset or has
			// no matching row in the type table; the integration columns then come back as NULL.
			sql.append("    LEFT JOIN POS_CONNECT_TIPO_INTEGRACAO INTE ");
			sql.append("        ON CONFIG.TIPO_INTEGRACAO = INTE.CD_TIPO_INTEGRACAO ");
			sql.append("WHERE ");
			sql.append("    CONFIG.CD_FILIAL = ? ");
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, codigoFilial);

			rs = pstmt.executeQuery();
			configuracao = preencherConfiguracaoPOSConnect(rs);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "buscar Configuracao POS Connect"), e);
			
		} finally {
			super.fecharCursores(rs, pstmt);
		}

		return configuracao;
	}

	/**
	 * Reads at most the first row. With no row the object keeps its default field values, so
	 * callers cannot tell "no configuration" from null-returning code by checking for null.
	 */
	private ConfiguracaoPOSConnect preencherConfiguracaoPOSConnect(ResultSet rs) throws SQLException {
	    ConfiguracaoPOSConnect configuracao = new ConfiguracaoPOSConnect();
	    if (rs.next()) {
	        configuracao.setCodigoFilial(rs.getInt("CD_FILIAL"));
	        configuracao.setChavePrivada(rs.getString("CHAVE_PRIVADA"));
	        configuracao.setUrlComunicacao(rs.getString("URL_COMUNICACAO"));
	        configuracao.setFlagEnviarListaParaPOSConnect(rs.getInt("FLAG_ENVIAR_LISTA_PARA_POS_CONNECT"));
	        configuracao.setIdConta(rs.getString("ID_CONTA"));
	        // A TipoIntegracaoPOSConnect is always attached when a row exists. If the LEFT JOIN
	        // found no type, its code is 0 (getInt on NULL) and its name and description are null.
	        TipoIntegracaoPOSConnect tipoIntegracao = new TipoIntegracaoPOSConnect();
	        tipoIntegracao.setCodigo(rs.getInt("CD_TIPO_INTEGRACAO"));
	        tipoIntegracao.setNome(rs.getString("NM_TIPO_INTEGRACAO"));
	        tipoIntegracao.setDescricao(rs.getString("DS_TIPO_INTEGRACAO"));
	        configuracao.setTipoIntegracao(tipoIntegracao);
	    }
	    return configuracao;
	}
	
	/**
	 * Finds an order by its POS Connect identifier, skipping orders whose status code is 5 or 6.
	 * Shares its column list, join and mapper with the overload by budget code; the two differ
	 * only in the WHERE key and its bind type.
	 */
	public PedidoPOSConnect selectPedidoPOSConnectNotInCanceladoBaixado(String idPedidoPOSConnect) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		PedidoPOSConnect retorno = null;
		
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT ");
			sql.append("    PEDIDO.TELE_ORC_CD_ORC, ");  
			sql.append("    PEDIDO.CD_FILIAL, ");  
			sql.append("    PEDIDO.ID_PEDIDO_POS_CONNECT, ");
			sql.append("    PEDIDO.STATUS_PEDIDO_POS_CONNECT, ");
			sql.append("    PEDIDO.DT_ENVIO_PEDIDO, ");
			sql.append("    PEDIDO.DT_ATUALIZACAO, ");
			sql.append("    PEDIDO.NUMERO_SERIE_TERMINAL_POS, ");
			sql.append("    TERMINAL.DESCRICAO AS DESCRICAO_TERMINAL_POS, ");
			sql.append("    PEDIDO.OBSERVACAO ");

			sql.append("FROM ");
			sql.append("    POS_CONNECT_PEDIDO PEDIDO ");
			// LEFT JOIN keeps orders whose terminal serial number has no terminal row; the
			// terminal description is then null.
			sql.append("    LEFT JOIN POS_CONNECT_TERMINAL AS TERMINAL ");
			sql.append("        ON PEDIDO.NUMERO_SERIE_TERMINAL_POS = TERMINAL.NUMERO_SERIE ");

			sql.append("WHERE ");
			sql.append("    PEDIDO.ID_PEDIDO_POS_CONNECT = ? ");
			sql.append("    AND PEDIDO.STATUS_PEDIDO_POS_CONNECT NOT IN (5, 6) ");             
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, idPedidoPOSConnect);

			rs = pstmt.executeQuery();
			// Returns an empty PedidoPOSConnect rather than null when no order matches, because
			// the mapper always creates the object.
			retorno = preencherPedidoPOSConnect(rs);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "buscar Pedido POS Connect por id do pedido POS da pagar.me"), e);
			
		} finally {
			super.fecharCursores(rs, pstmt);
		}

		return retorno;
	}
	
	/**
	 * Same lookup keyed by the TELE_ORC_CD_ORC budget code instead of the POS Connect identifier,
	 * with statuses 5 and 6 again excluded. codigoOrcamento is bound with setInt, so it must be
	 * non-null.
	 */
	public PedidoPOSConnect selectPedidoPOSConnectNotInCanceladoBaixado(Integer codigoOrcamento) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		PedidoPOSConnect retorno = null;
		
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT ");
			sql.append("    PEDIDO.TELE_ORC_CD_ORC, ");  
			sql.append("    PEDIDO.CD_FILIAL, ");  
			sql.append("    PEDIDO.ID_PEDIDO_POS_CONNECT, ");
			sql.append("    PEDIDO.STATUS_PEDIDO_POS_CONNECT, ");
			sql.append("    PEDIDO.DT_ENVIO_PEDIDO, ");
			sql.append("    PEDIDO.DT_ATUALIZACAO, ");
			sql.append("    PEDIDO.NUMERO_SERIE_TERMINAL_POS, ");
			sql.append("    TERMINAL.DESCRICAO AS DESCRICAO_TERMINAL_POS, ");
			sql.append("    PEDIDO.OBSERVACAO ");

			sql.append("FROM ");
			sql.append("    POS_CONNECT_PEDIDO PEDIDO ");
			sql.append("    LEFT JOIN POS_CONNECT_TERMINAL AS TERMINAL ");
			sql.append("        ON PEDIDO.NUMERO_SERIE_TERMINAL_POS = TERMINAL.NUMERO_SERIE ");

			sql.append("WHERE ");
			sql.append("    PEDIDO.TELE_ORC_CD_ORC = ? ");
			sql.append("    AND PEDIDO.STATUS_PEDIDO_POS_CONNECT NOT IN (5, 6) ");             
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, codigoOrcamento);

			rs = pstmt.executeQuery();
			retorno = preencherPedidoPOSConnect(rs);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "buscar Pedido POS Connect por codigo do orcamento"), e);
			
		} finally {
			super.fecharCursores(rs, pstmt);
		}

		return retorno;
	}
	
	/**
	 * Builds a single order from the first row only; any further matching rows are ignored. It
	 * also loads the order's payments, so it throws RetornoException as well as SQLException.
	 */
	private PedidoPOSConnect preencherPedidoPOSConnect(ResultSet rs) throws SQLException, RetornoException {
		PedidoPOSConnect retorno = new PedidoPOSConnect();
		
		if ( rs.next() ) {
			retorno.setTeleOrcCdOrc( rs.getInt("TELE_ORC_CD_ORC") );
			retorno.setCodigoFilial( rs.getInt("CD_FILIAL") );
			retorno.setIdPedidoPOSConnect(rs.getString("ID_PEDIDO_POS_CONNECT"));
			
			EStatusPedidoPOSConnect statusPedido = null;
			// getInt gives 0 for a NULL status column, and 0 is treated as "no status" so
			// fromCodigo is only called for stored codes; the order then carries a null status.
			Integer codigoStatus = rs.getInt("STATUS_PEDIDO_POS_CONNECT");
			if( codigoStatus != 0 ) {
				statusPedido = EStatusPedidoPOSConnect.fromCodigo(codigoStatus);
			}
			retorno.setStatusPedidoPOSConnect(statusPedido);
			
	        // One GregorianCalendar in the default time zone is reused for both timestamps, so
	        // both are read in the same zone.
	        Calendar calendar = new GregorianCalendar();
			retorno.setDtEnvioPedido( rs.getTimestamp("DT_ENVIO_PEDIDO", calendar) );
			retorno.setDtAtualizacao( rs.getTimestamp("DT_ATUALIZACAO", calendar) );
			
			// Only serial number and description are filled on the terminal; branch and status
			// stay unset in this path.
			TerminalPOS terminalPOS = new TerminalPOS();
			terminalPOS.setNumeroSerie( rs.getString("NUMERO_SERIE_TERMINAL_POS") );
			terminalPOS.setDescricao( rs.getString("DESCRICAO_TERMINAL_POS") );
			retorno.setTerminalPOS(terminalPOS);
			// Runs a second query on the same connection, keyed by the identifier just read, while
			// this ResultSet is still open; the payment list is therefore empty rather than null
			// when the order has no payments.
			retorno.setListaPagamento( selectListaPagamentoPOSConnect(retorno.getIdPedidoPOSConnect()) );
			
			retorno.setObservacao( rs.getString("OBSERVACAO") );
		}
		
		return retorno;
	}

	/**
	 * Counts orders of a branch on one terminal that are linked to a budget code and whose status
	 * is not 5 or 6. Returns the count as an Integer, 0 when none match.
	 */
	public Integer selectQtdPedidoPOSNoTerminal(Integer codigoFilial, String numeroSerie) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Integer quantidadePedido = null;
		
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT ");
			sql.append("    COUNT(*) AS QTD ");
			sql.append("FROM ");
			sql.append("    POS_CONNECT_PEDIDO ");
			sql.append("WHERE ");
			sql.append("    CD_FILIAL = ? ");
			sql.append("    AND NUMERO_SERIE_TERMINAL_POS = ? ");
			sql.append("    AND TELE_ORC_CD_ORC IS NOT NULL ");
			sql.append("    AND STATUS_PEDIDO_POS_CONNECT NOT IN (5, 6) ");
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, codigoFilial);
			pstmt.setString(2, numeroSerie);

			rs = pstmt.executeQuery();
			// COUNT(*) without GROUP BY always yields exactly one row, which is why next is called
			// once without checking its result.
			rs.next();
			quantidadePedido = rs.getInt("QTD");
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "buscar quantidade de Pedidos POS Connect no Terminal"), e);
			
		} finally {
			super.fecharCursores(rs, pstmt);
		}

		return quantidadePedido;
	}

	/**
	 * Returns all payments recorded for one POS Connect order identifier, in whatever order the
	 * database returns them. Used both directly and by the order mappers; an identifier with no
	 * payments gives an empty list.
	 */
	public List<PagamentoPOSConnect> selectListaPagamentoPOSConnect(String idPedidoPOSConnect) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<PagamentoPOSConnect> listaPagamentos = new ArrayList<PagamentoPOSConnect>();
		
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT ");
			sql.append("    PAGAMENTO.ID_PEDIDO_POS_CONNECT, ");  
			sql.append("    PAGAMENTO.ID_PAGAMENTO_POS_CONNECT, ");
			sql.append("    PAGAMENTO.NSU, ");
			sql.append("    PAGAMENTO.NM_BANDEIRA, ");
			sql.append("    PAGAMENTO.NM_PORTADOR_CARTAO, ");
			sql.append("    PAGAMENTO.TIPO_TRANSACAO, ");
			sql.append("    PAGAMENTO.CD_AUTORIZACAO_BANDEIRA, ");
			sql.append("    PAGAMENTO.QTD_PARCELAS, ");
			sql.append("    PAGAMENTO.DT_TRANSACAO, ");
			sql.append("    PAGAMENTO.NUM_SERIE_TERMINAL_POS, ");
			sql.append("    PAGAMENTO.CD_IDENTIFICADOR_TRANSACAO_POS, ");
			sql.append("    PAGAMENTO.VALOR_PAGO, ");
			sql.append("    PAGAMENTO.STATUS_PAGAMENTO ");

			sql.append("FROM ");
			sql.append("    POS_CONNECT_PEDIDO_PAGAMENTO PAGAMENTO ");

			sql.append("WHERE ");
			sql.append("    PAGAMENTO.ID_PEDIDO_POS_CONNECT = ? ");
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, idPedidoPOSConnect);

			rs = pstmt.executeQuery();
			listaPagamentos = preencherListaPagamentoPOSConnect(rs);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "buscar lista de Pagamento POS Connect"), e);
			
		} finally {
			super.fecharCursores(rs, pstmt);
		}

		return listaPagamentos;
	}
	
	/**
	 * Maps each payment row field by field. The installment count is kept as a string, and
	 * VALOR_PAGO is read as an int, so a NULL amount becomes 0. DT_TRANSACAO is read with a fresh
	 * default-zone calendar.
	 */
	private List<PagamentoPOSConnect> preencherListaPagamentoPOSConnect(ResultSet rs) throws SQLException {
		List<PagamentoPOSConnect> listaPagamentos = new ArrayList<PagamentoPOSConnect>();
		
		while ( rs.next() ) {
			PagamentoPOSConnect pagamento = new PagamentoPOSConnect();
			pagamento.setIdPedidoPOSConnect(rs.getString("ID_PEDIDO_POS_CONNECT"));
			pagamento.setIdPagamentoPOSConnect( rs.getString("ID_PAGAMENTO_POS_CONNECT") );
			pagamento.setNsu( rs.getString("NSU") );
			pagamento.setNomeBandeira( rs.getString("NM_BANDEIRA") );
			pagamento.setNomePortadorCartao( rs.getString("NM_PORTADOR_CARTAO") );
			pagamento.setTipoTransacao( rs.getString("TIPO_TRANSACAO") );
			pagamento.setCodigoAutorizacaoBandeira( rs.getString("CD_AUTORIZACAO_BANDEIRA") );
			pagamento.setQtdParcelas( rs.getString("QTD_PARCELAS") );
			pagamento.setDtTransacao( rs.getTimestamp("DT_TRANSACAO", new GregorianCalendar()) );
			pagamento.setNumeroSerieTerminalPOS( rs.getString("NUM_SERIE_TERMINAL_POS") );
			pagamento.setCodigoIdentificadorTransacaoPOS( rs.getString("CD_IDENTIFICADOR_TRANSACAO_POS") );
			pagamento.setValorPago( rs.getInt("VALOR_PAGO") );
			pagamento.setStatusPagamento( rs.getString("STATUS_PAGAMENTO") );
			
			listaPagamentos.add(pagamento);
		}
		
		return listaPagamentos;
	}

	/**
	 * Inserts a new order row. DT_ENVIO_PEDIDO is set from the inherited getDateDBTIME value
	 * rather than from the entity, DT_ATUALIZACAO starts as NULL, and OBSERVACAO is not written
	 * here; it is only set later by updatePedidoPOSConnect.
	 */
	public void insertPedidoPOSConnect(PedidoPOSConnect pedidoPOSConnect) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO POS_CONNECT_PEDIDO");
			sql.append("    (TELE_ORC_CD_ORC, ");  
			sql.append("     CD_FILIAL, ");
			sql.append("     ID_PEDIDO_POS_CONNECT, ");
			sql.append("     STATUS_PEDIDO_POS_CONNECT, ");
			sql.append("     DT_ENVIO_PEDIDO, ");
			sql.append("     DT_ATUALIZACAO, ");
			sql.append("     NUMERO_SERIE_TERMINAL_POS)");
			sql.append(" VALUES(?, ?, ?, ?, ?, ");
			sql.append("        ?, ?)");
			
			pstmt = conn.prepareStatement(sql.toString());
			// setInt unboxes these getters, and getStatusPedidoPOSConnect() and getTerminalPOS()
			// are dereferenced, so the budget code, branch, status and terminal must all be set
			// before calling, or a NullPointerException escapes outside the SQLException handler.
			pstmt.setInt(1, pedidoPOSConnect.getTeleOrcCdOrc());
			pstmt.setInt(2, pedidoPOSConnect.getCodigoFilial());
			pstmt.setString(3, pedidoPOSConnect.getIdPedidoPOSConnect());
			pstmt.setInt(4, pedidoPOSConnect.getStatusPedidoPOSConnect().getCodigo());
			pstmt.setTimestamp(5, super.toTimestamp( super.getDateDBTIME()) );
			pstmt.setTimestamp(6, null);
			pstmt.setString(7, pedidoPOSConnect.getTerminalPOS().getNumeroSerie());
			pstmt.executeUpdate();
			
		} catch (SQLException e) {
			// Unlike the other handlers, this message also appends the driver's own error text
			// after the template, so the caller sees the database reason inline.
			throw new RetornoException(msg.replace("{acao}", "inserir Pedido POS Connect")
										.concat(String.format("Exception: \n%s", e.getMessage())), e	
					);
			
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
	
	/**
	 * Updates every row carrying the given POS Connect identifier, setting the budget code,
	 * status, observation and a fresh DT_ATUALIZACAO. Branch, send date and terminal are left
	 * untouched. No row is changed when the identifier is unknown, and no error is raised in that
	 * case.
	 */
	public void updatePedidoPOSConnect(PedidoPOSConnect pedidoPOSConnect) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append(" UPDATE POS_CONNECT_PEDIDO ");
			sql.append(" SET ");
			sql.append("    TELE_ORC_CD_ORC = ?, ");
			sql.append("    STATUS_PEDIDO_POS_CONNECT = ?, ");
			sql.append("    DT_ATUALIZACAO = ?, ");
			sql.append("    OBSERVACAO = ? ");
			sql.append(" WHERE ");
			sql.append("    ID_PEDIDO_POS_CONNECT = ? ");
			
			pstmt = conn.prepareStatement(sql.toString());
			// setObject takes the boxed budget code without unboxing, in contrast with the setInt
			// used at insert, so a null code does not throw a NullPointerException at this point.
			pstmt.setObject(1, pedidoPOSConnect.getTeleOrcCdOrc());
			pstmt.setInt(2, pedidoPOSConnect.getStatusPedidoPOSConnect().getCodigo());
			// The update time comes from the same inherited getDateDBTIME helper as the insert's
			// send date, not from the entity.
			pstmt.setTimestamp(3, super.toTimestamp( super.getDateDBTIME()) );
			pstmt.setString(4, pedidoPOSConnect.getObservacao());
			pstmt.setString(5, pedidoPOSConnect.getIdPedidoPOSConnect());
			pstmt.executeUpdate();
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "atualizar Pedido POS Connect")	, e	
					);
			
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
	
	/**
	 * Upserts each payment in list order: a count query on the payment identifier decides between
	 * UPDATE and INSERT. The three statements are prepared once and rebound for every item. An
	 * empty list prepares and closes them without touching any row. Rows written before a failing
	 * item are not undone by this method.
	 */
	public void insertOrUpdatePagamentoPOSConnect(List<PagamentoPOSConnect> listaPagamentoPOSConnect) throws RetornoException {
	    PreparedStatement pstmtCheck = null;
	    PreparedStatement pstmtInsert = null;
	    PreparedStatement pstmtUpdate = null;
	    ResultSet rs = null;

	    try {
	        Connection conn = super.conexao.getConexaoPrincipal();
	        
	        // Preparando a consulta para verificar a existência
	        StringBuilder sqlCheck = new StringBuilder();
	        sqlCheck.append("SELECT ");
	        sqlCheck.append("  COUNT(*) AS count ");
	        sqlCheck.append("FROM ");
	        sqlCheck.append("  POS_CONNECT_PEDIDO_PAGAMENTO ");
	        sqlCheck.append("WHERE ");
	        sqlCheck.append("  ID_PAGAMENTO_POS_CONNECT = ? ");
	        pstmtCheck = conn.prepareStatement(sqlCheck.toString());

	        // Preparando a consulta para insert
	        StringBuilder sqlInsert = new StringBuilder();
	        sqlInsert.append("INSERT INTO POS_CONNECT_PEDIDO_PAGAMENTO ");
	        sqlInsert.append(" (ID_PEDIDO_POS_CONNECT, ");
	        sqlInsert.append("  ID_PAGAMENTO_POS_CONNECT, ");
	        sqlInsert.append("  NSU, ");
	        sqlInsert.append("  NM_BANDEIRA, ");
	        sqlInsert.append("  NM_PORTADOR_CARTAO, ");
	        sqlInsert.append("  TIPO_TRANSACAO, ");
	        sqlInsert.append("  CD_AUTORIZACAO_BANDEIRA, ");
	        sqlInsert.append("  QTD_PARCELAS, DT_TRANSACAO, ");
	        sqlInsert.append("  NUM_SERIE_TERMINAL_POS, ");
	        sqlInsert.append("  CD_IDENTIFICADOR_TRANSACAO_POS, ");
	        sqlInsert.append("  VALOR_PAGO, ");
	        sqlInsert.append("  STATUS_PAGAMENTO) ");
	        sqlInsert.append("VALUES ");
	        sqlInsert.append(" (?, ?, ?, ?, ?, ");
	        sqlInsert.append("  ?, ?, ?, ?, ?, ");
	        sqlInsert.append("  ?, ?, ?)");
	        pstmtInsert = conn.prepareStatement(sqlInsert.toString());

	        // Preparando a consulta para update
	        StringBuilder sqlUpdate = new StringBuilder();
	        sqlUpdate.append("UPDATE POS_CONNECT_PEDIDO_PAGAMENTO ");
	        sqlUpdate.append("SET ");
	        sqlUpdate.append("  NSU = ?, ");
	        sqlUpdate.append("  NM_BANDEIRA = ?, ");
	        sqlUpdate.append("  NM_PORTADOR_CARTAO = ?, ");
	        sqlUpdate.append("  TIPO_TRANSACAO = ?, ");
	        sqlUpdate.append("  CD_AUTORIZACAO_BANDEIRA = ?, ");
	        sqlUpdate.append("  QTD_PARCELAS = ?, ");
	        sqlUpdate.append("  DT_TRANSACAO = ?, ");
	        sqlUpdate.append("  NUM_SERIE_TERMINAL_POS = ?, ");
	        sqlUpdate.append("  CD_IDENTIFICADOR_TRANSACAO_POS = ?, ");
	        sqlUpdate.append("  VALOR_PAGO = ?, ");
	        sqlUpdate.append("  STATUS_PAGAMENTO = ? ");
	        sqlUpdate.append("WHERE ");
	        // The update matches on both the order identifier and the payment identifier, while
	        // the existence check above uses the payment identifier alone.
	        sqlUpdate.append("  ID_PEDIDO_POS_CONNECT = ? ");
	        sqlUpdate.append("  AND ID_PAGAMENTO_POS_CONNECT = ? ");
	        pstmtUpdate = conn.prepareStatement(sqlUpdate.toString());

	        for(PagamentoPOSConnect pagamentoPOSConnect : listaPagamentoPOSConnect) {
	            // Verificar se o registro existe
	            pstmtCheck.setString(1, pagamentoPOSConnect.getIdPagamentoPOSConnect());
	            // Each iteration replaces rs; the close at the end of the loop releases the
	            // previous cursor before the next check runs, and the finally block handles the
	            // last one.
	            rs = pstmtCheck.executeQuery();
	            rs.next();

	            // The count is read by its column alias; any value above zero, including
	            // duplicates of the same payment identifier, selects the UPDATE branch.
	            if (rs.getInt("count") > 0) {
	                // Registro existe, realizar UPDATE
	                pstmtUpdate.setString(1, pagamentoPOSConnect.getNsu());
	                pstmtUpdate.setString(2, pagamentoPOSConnect.getNomeBandeira());
	                pstmtUpdate.setString(3, pagamentoPOSConnect.getNomePortadorCartao());
	                pstmtUpdate.setString(4, pagamentoPOSConnect.getTipoTransacao());
	                pstmtUpdate.setString(5, pagamentoPOSConnect.getCodigoAutorizacaoBandeira());
	                pstmtUpdate.setString(6, pagamentoPOSConnect.getQtdParcelas());
	                // toTimestamp converts the entity's Date for the transaction time; the same
	                // conversion is used in the insert branch so both paths store the value
	                // identically.
	                pstmtUpdate.setTimestamp(7, super.toTimestamp(pagamentoPOSConnect.getDtTransacao()));
	                pstmtUpdate.setString(8, pagamentoPOSConnect.getNumeroSerieTerminalPOS());
	                pstmtUpdate.setString(9, pagamentoPOSConnect.getCodigoIdentificadorTransacaoPOS());
	                pstmtUpdate.setInt(10, pagamentoPOSConnect.getValorPago());
	                pstmtUpdate.setString(11, pagamentoPOSConnect.getStatusPagamento());
	                pstmtUpdate.setString(12, pagamentoPOSConnect.getIdPedidoPOSConnect());
	                pstmtUpdate.setString(13, pagamentoPOSConnect.getIdPagamentoPOSConnect());
	                pstmtUpdate.executeUpdate();
	            } else {
	                // Registro não existe, realizar INSERT
	                pstmtInsert.setString(1, pagamentoPOSConnect.getIdPedidoPOSConnect());
	                pstmtInsert.setString(2, pagamentoPOSConnect.getIdPagamentoPOSConnect());
	                pstmtInsert.setString(3, pagamentoPOSConnect.getNsu());
	                pstmtInsert.setString(4, pagamentoPOSConnect.getNomeBandeira());
	                pstmtInsert.setString(5, pagamentoPOSConnect.getNomePortadorCartao());
	                pstmtInsert.setString(6, pagamentoPOSConnect.getTipoTransacao());
	                pstmtInsert.setString(7, pagamentoPOSConnect.getCodigoAutorizacaoBandeira());
	                pstmtInsert.setString(8, pagamentoPOSConnect.getQtdParcelas());
	                pstmtInsert.setTimestamp(9, super.toTimestamp(pagamentoPOSConnect.getDtTransacao()));
	                pstmtInsert.setString(10, pagamentoPOSConnect.getNumeroSerieTerminalPOS());
	                pstmtInsert.setString(11, pagamentoPOSConnect.getCodigoIdentificadorTransacaoPOS());
	                pstmtInsert.setInt(12, pagamentoPOSConnect.getValorPago());
	                pstmtInsert.setString(13, pagamentoPOSConnect.getStatusPagamento());
	                pstmtInsert.executeUpdate();
	            }
	            rs.close();  // Fechar o ResultSet de cada verificação
	        }
	    } catch (SQLException e) {
	        throw new RetornoException(msg.replace("{acao}", "inserir/atualizar Pagamento POS Connect"), e);
	    } finally {
	        // Each statement is closed separately; only the check statement is paired with the
	        // last ResultSet, because the insert and update statements never produce one.
	        super.fecharCursores(rs, pstmtCheck);
	        super.fecharCursores(null, pstmtInsert);
	        super.fecharCursores(null, pstmtUpdate);
	    }
	}

	
	/**
	 * Finds the card administrators linked to a POS Connect card brand name, operation type and
	 * installment count. The brand is upper-cased before matching, so it must be non-null, and the
	 * match ignores the caller's letter case.
	 */
	public List<AdministradoraCartao> selectAdministradoraCartaoPOSConnect(String bandeira, Integer codigoOperacao, Integer parcelas) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<AdministradoraCartao> retorno = new ArrayList<AdministradoraCartao>();
		
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT ");
			sql.append("    BANDITEC.CD_ADM_CARTAO, ");  
			sql.append("    BANDITEC.NM_USUAL, ");
			sql.append("    BANDITEC.TP_ADM, ");
			sql.append("    BANDITEC.PARC ");

			sql.append("FROM ");
			sql.append("    POS_CONNECT_VINCULO_BANDEIRA_ITEC VINC ");
			// Although both joins are LEFT JOINs, the WHERE clause tests columns of both joined
			// tables, so rows where either join found nothing are filtered out and only fully
			// linked administrators are returned.
			sql.append("    LEFT JOIN POS_CONNECT_BANDEIRA BANDPOS ");
			sql.append("        ON VINC.CD_BANDEIRA_POS_CONNECT = BANDPOS.CD_BANDEIRA ");
			sql.append("    LEFT JOIN RC_ADM_CARTAO BANDITEC ");
			sql.append("        ON VINC.CD_BANDEIRA_ITEC = BANDITEC.CD_ADM_CARTAO ");

			sql.append("WHERE ");
			sql.append("    BANDPOS.NOME = ? ");
			sql.append("    AND VINC.CD_TIPO_OPERACAO_POS_CONNECT = ? ");
			sql.append("    AND BANDITEC.PARC = ? ");

			pstmt = conn.prepareStatement(sql.toString());
			// Example: "visa", 1, 3 looks for brand name "VISA", operation type 1 and an
			// administrator whose PARC equals 3.
			pstmt.setString(1, bandeira.toUpperCase());
			pstmt.setInt(2, codigoOperacao);
			pstmt.setInt(3, parcelas);			
			
			rs = pstmt.executeQuery();
			retorno = preencherListaAdministradoraCartao(rs);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "buscar lista de Administradoras de Cartão"), e);
			
		} finally {
			super.fecharCursores(rs, pstmt);
		}

		return retorno;
	}
	
	/**
	 * Builds each AdministradoraCartao from its code and the NM_USUAL column, stored as the
	 * description. Returns an empty list when no link matches.
	 */
	private List<AdministradoraCartao> preencherListaAdministradoraCartao(ResultSet rs) throws SQLException {
		List<AdministradoraCartao> listaAdministradoraCartao = new ArrayList<AdministradoraCartao>();
		
		while (rs.next()) {
			AdministradoraCartao bandeiraITEC = new AdministradoraCartao();
			bandeiraITEC.setCdAdmCartao(rs.getInt("CD_ADM_CARTAO"));
			bandeiraITEC.setDsAdmCartao(rs.getString("NM_USUAL"));
			
			listaAdministradoraCartao.add(bandeiraITEC);
		}
		
		return listaAdministradoraCartao;
	}

	/**
	 * Lists orders with their terminal, client, invoice and amounts, filtered by any combination
	 * of statuses, terminal serial number and send-date range. Null or blank filters are ignored;
	 * with no filters at all, every order is returned. The end date must be in dd/MM/yyyy form,
	 * since it is parsed in Java.
	 */
	public List<PedidoPOSConnect> selectListaPedidoPOSConnect(List<EStatusPedidoPOSConnect> listaStatusPedidoPOSConnect, String numeroSerieTerminal, String dtEnvioInicio, String dtEnvioFim) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<PedidoPOSConnect> retorno = null;
		List<String> parametros = new ArrayList<String>();
		
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT ");
			sql.append("    PEDIDO_POS.TELE_ORC_CD_ORC, ");
			sql.append("    PEDIDO_POS.ID_PEDIDO_POS_CONNECT, ");
			sql.append("    PEDIDO_POS.STATUS_PEDIDO_POS_CONNECT    AS STATUS_PEDIDO_POS, ");
			sql.append("    TERMINAL.DESCRICAO                      AS DESCRICAO_TERMINAL_POS, ");
			sql.append("    PEDIDO_POS.NUMERO_SERIE_TERMINAL_POS, ");
			sql.append("    PEDIDO_POS.DT_ENVIO_PEDIDO, ");
			sql.append("    CLIENTE.NM_FANT                         AS NOME_CLIENTE, ");
			sql.append("    PDV_VD.NR_ECF                           AS NUM_NOTA, ");
			sql.append("    PDV_VD.HR_VD                            AS DT_EMISSAO_NOTA, ");
			sql.append("    PDV_VD.VLR_LIQ_VD                       AS VLR_NOTA, ");
			sql.append("    PEDIDO_ITEC.VLR_ORCAMENTO               AS VLR_RECEBER, ");
			sql.append("    PEDIDO_POS.OBSERVACAO ");

			sql.append("FROM  ");
			sql.append("    POS_CONNECT_PEDIDO AS PEDIDO_POS ");
			sql.append("    LEFT JOIN POS_CONNECT_TERMINAL AS TERMINAL ");
			sql.append("        ON PEDIDO_POS.NUMERO_SERIE_TERMINAL_POS = TERMINAL.NUMERO_SERIE ");
			// All joins are LEFT JOINs, so orders without a linked budget, client or sale still
			// appear, with those columns null. The sale is matched on company, branch and the
			// budget code stored as the sale's order number.
			sql.append("    LEFT JOIN TELE_ORC AS PEDIDO_ITEC ");
			sql.append("        ON PEDIDO_POS.TELE_ORC_CD_ORC = PEDIDO_ITEC.CD_ORC ");
			sql.append("    LEFT JOIN RC_CLI AS CLIENTE ");
			sql.append("        ON CLIENTE.CD_CLI = PEDIDO_ITEC.CD_CLI ");
			sql.append("    LEFT JOIN PDV_VD ");
			sql.append("        ON PEDIDO_ITEC.CD_EMP = PDV_VD.CD_EMP ");
			sql.append("        AND PEDIDO_ITEC.CD_FILIAL = PDV_VD.CD_FILIAL ");
			sql.append("        AND PEDIDO_ITEC.CD_ORC = PDV_VD.NR_PED_TELEVD ");
			
			// WHERE 1 = 1 is emitted only when at least one filter applies, so every following
			// condition can begin with AND regardless of which filters are present.
			if( isFiltroListaStatusPreenchido(listaStatusPedidoPOSConnect) ||
					isFiltroStringPreenchido(numeroSerieTerminal) ||
					isFiltroStringPreenchido(dtEnvioInicio) ||
					isFiltroStringPreenchido(dtEnvioFim) ) {
				sql.append("WHERE ");
				sql.append("    1 = 1 ");
			}
			
			// Status codes are inlined as literals from each enum's getCodigo and are not bound
			// parameters. Example: a list with codes 2 and 3 produces "IN (2, 3) ". The separator
			// is skipped after the last element.
			if( isFiltroListaStatusPreenchido(listaStatusPedidoPOSConnect) ) {
				sql.append("    AND PEDIDO_POS.STATUS_PEDIDO_POS_CONNECT IN (");
				for (int i=0; i<listaStatusPedidoPOSConnect.size(); i++) {
					EStatusPedidoPOSConnect status = listaStatusPedidoPOSConnect.get(i);
					sql.append(status.getCodigo());
					
					if(i<listaStatusPedidoPOSConnect.size()-1) {
						sql.append(", ");
					}
				}
				sql.append(") ");
			}
			
			// Bound filters are collected in the parametros list in the same order as their
			// placeholders, terminal first and then start date, so the loop below binds them at
			// the right indexes.
			if( isFiltroStringPreenchido(numeroSerieTerminal) ) {
				sql.append("    AND PEDIDO_POS.NUMERO_SERIE_TERMINAL_POS = ?");
				parametros.add(numeroSerieTerminal);
			}

			if( isFiltroStringPreenchido(dtEnvioInicio) ) {
				// The start bound is strict, and the start string goes to the database's CONVERT
				// untouched; it is not parsed or validated in Java.
				sql.append("    AND PEDIDO_POS.DT_ENVIO_PEDIDO > CONVERT(DATETIME, ?, 103) ");
				parametros.add(dtEnvioInicio);
			}

			if( isFiltroStringPreenchido(dtEnvioFim) ) {
				// A malformed end date throws ParseException, which the catch below wraps in
				// RetornoException like a SQL error.
				Date data = new SimpleDateFormat("dd/MM/yyyy").parse(dtEnvioFim);
				
	            Calendar calendario = Calendar.getInstance();
	            calendario.setTime(data);
	            
				// Moving the end date to 23:59:59 makes the inclusive bound cover the whole final
				// day down to the second; a dd/MM/yyyy input for day D becomes "D 23:59:59" in
				// yyyy-MM-dd HH:mm:ss.
				calendario.set(Calendar.HOUR_OF_DAY, 23);
				calendario.set(Calendar.MINUTE, 59); 
				calendario.set(Calendar.SECOND, 59);
				
				String dtEnvioFinal_ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendario.getTime());
				// The end date is written into the SQL text as a literal rather than bound, so it
				// takes no slot in parametros; its string comes only from the SimpleDateFormat
				// output.
				sql.append( String.format("    AND PEDIDO_POS.DT_ENVIO_PEDIDO <= CONVERT(DATETIME, '%s', 120) ", dtEnvioFinal_) );	// 120-Ano-mes-dia Hora:min:seg
			}
			
			pstmt = conn.prepareStatement(sql.toString());
			for (int i = 0; i < parametros.size(); i++) {
				pstmt.setString(i + 1, parametros.get(i));
			}
			rs = pstmt.executeQuery();
			// On success retorno is always the mapper's list, possibly empty; the initial null is
			// only replaced, never returned.
			retorno = preencherListaPedidoPOSConnect(rs);
			
		} catch (SQLException | ParseException e) {
			throw new RetornoException(msg.replace("{acao}", "buscar Pedido POS Connect"), e);
			
		} finally {
			super.fecharCursores(rs, pstmt);
		}

		return retorno;
	}
	

	/**
	 * Maps each row to an order and, per row, loads its payments and derives the received amount.
	 * The row loop and the nested payment queries share the connection, so the list costs one
	 * extra query per order.
	 */
	private List<PedidoPOSConnect> preencherListaPedidoPOSConnect(ResultSet rs) throws SQLException, RetornoException {
		List<PedidoPOSConnect> retorno = new ArrayList<>();
		
		while ( rs.next() ) {
			PedidoPOSConnect pedidoPOSConnect = new PedidoPOSConnect();
			// getObject with Integer.class keeps a NULL budget code as null instead of turning it
			// into 0, for orders not linked to a budget.
			pedidoPOSConnect.setTeleOrcCdOrc( rs.getObject("TELE_ORC_CD_ORC", Integer.class) );
			pedidoPOSConnect.setIdPedidoPOSConnect( rs.getString("ID_PEDIDO_POS_CONNECT") );
			// Unlike the single-order mapper, fromCodigo is called directly on the read code,
			// including 0 when the column is NULL.
			pedidoPOSConnect.setStatusPedidoPOSConnect( EStatusPedidoPOSConnect.fromCodigo(rs.getInt("STATUS_PEDIDO_POS")) );
			
			TerminalPOS terminalPOS = new TerminalPOS();
			terminalPOS.setDescricao( rs.getString("DESCRICAO_TERMINAL_POS") );
			terminalPOS.setNumeroSerie( rs.getString("NUMERO_SERIE_TERMINAL_POS") );
			pedidoPOSConnect.setTerminalPOS(terminalPOS);
			
			Calendar calendario = new GregorianCalendar();
			pedidoPOSConnect.setDtEnvioPedido( rs.getTimestamp("DT_ENVIO_PEDIDO", calendario) );
			pedidoPOSConnect.setNomeCliente( rs.getString("NOME_CLIENTE") );
			// getInt returns 0 when no sale was joined, so an order without an invoice shows
			// invoice number 0, while the BigDecimal values below stay null.
			pedidoPOSConnect.setNumeroNota( rs.getInt("NUM_NOTA") );
			pedidoPOSConnect.setDtEmissaoNota( rs.getTimestamp("DT_EMISSAO_NOTA", calendario) );
			pedidoPOSConnect.setValorNota( rs.getBigDecimal("VLR_NOTA") );
			pedidoPOSConnect.setValorReceber( rs.getBigDecimal("VLR_RECEBER") );
			pedidoPOSConnect.setListaPagamento( selectListaPagamentoPOSConnect(pedidoPOSConnect.getIdPedidoPOSConnect()) );
			
			Integer somatorio = calcularSomatorioValorPago(pedidoPOSConnect.getListaPagamento() );
			// The summed payment integer is divided by 100 to obtain the received amount. Example:
			// paid payments of 1000 and 50 sum to 1050, giving 10.5. Dividing by 100 always
			// terminates, so BigDecimal.divide never throws here.
			pedidoPOSConnect.setValorRecebido( (new BigDecimal(somatorio).divide( new BigDecimal(100) )) );
			pedidoPOSConnect.setObservacao( rs.getString("OBSERVACAO") );
			
			retorno.add(pedidoPOSConnect);
		}
		
		return retorno;
	}

	/**
	 * Sums the integer amounts of payments whose status is paid, skipping every other status. A
	 * null or empty list gives 0.
	 */
	private static int calcularSomatorioValorPago(List<PagamentoPOSConnect> listaPagamentoPOSConnect) {
	    int somatorio = 0;

	    if (listaPagamentoPOSConnect != null) {
		    for (PagamentoPOSConnect pagamento : listaPagamentoPOSConnect) {
		    	if( isPagamentoStatusPago(pagamento) ) {
		    		 somatorio += pagamento.getValorPago();
		    	}
		    }
	    }

	    return somatorio;
	}
	
	private static boolean isPagamentoStatusPago(PagamentoPOSConnect pagamento) {
		// The enum's value is the receiver of equals, so a payment with a null status simply
		// counts as not paid instead of throwing.
		return EStatusPagamentoPOSConnect.PAGO.getStatusPagamento().equals(pagamento.getStatusPagamento());
	}
	
	/**
	 * A value made only of spaces counts as not filled. The trim is used only for this test; a
	 * filled value is passed to the query with its spaces.
	 */
	private static boolean isFiltroStringPreenchido(String filtroString) {
		return filtroString != null && !filtroString.trim().isEmpty();
	}
	
	/**
	 * Null and empty lists both mean "no status filter", so neither the WHERE nor the IN clause is
	 * built for them.
	 */
	private static boolean isFiltroListaStatusPreenchido(List<EStatusPedidoPOSConnect> listaStatusPedidoPOSConnect) {
		return listaStatusPedidoPOSConnect != null && !listaStatusPedidoPOSConnect.isEmpty();
	}
	
}
