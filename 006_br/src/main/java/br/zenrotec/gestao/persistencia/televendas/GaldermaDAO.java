/*
 * Data access for Galderma orders. It reads order lists, items, rejection reasons and rejected
 * notes, and it writes each step of an order's workflow. Every method takes the main connection
 * from the inherited conexao, binds parameters into a PreparedStatement and closes the statement
 * and cursor through fecharCursores in a finally block. Read methods turn each row into an entity
 * with small private mappers. Each write method commits its own statement and then calls
 * alterarStatus, which updates STATUS_PEDIDO_GALDERMA in PEDIDO_GALDERMA and commits again. Every
 * SQLException is wrapped in a RetornoException built from the msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.PedidoGalderma;
import br.zenrotec.entidades.PedidoGalderma.Status;
import br.zenrotec.entidades.PedidoGaldermaDocumento;
import br.zenrotec.entidades.PedidoGaldermaProduto;
import br.zenrotec.entidades.PedidoGaldermaRejeicao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GaldermaDAO extends ObjetoDAO {
	
	/**
	 * Message template for every RetornoException thrown here. Each method replaces {acao} with
	 * its own action text, so "obter dados G" becomes "Não foi possível obter dados G".
	 */
	String msg = "Não foi possível {acao}";

	public GaldermaDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	
	/**
	 * Lists the PEDIDO_PENDENCIA_GALDERMA rows for one branch code. Rows are mapped through
	 * setObjetoPedidoGalderma, so the result set must expose every column that setObjetoGalderma
	 * reads by name.
	 */
	public List<PedidoGalderma> getGaldermaEntrega(int codFilial)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		
		try {
			Connection conexao = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM PEDIDO_PENDENCIA_GALDERMA");
			sql.append(" WHERE A.CD_FILIAL = ? ");
			
			ps = conexao.prepareStatement(sql.toString());
			ps.setInt(1, codFilial);
			
			rs = ps.executeQuery();
			
			
			return setObjetoPedidoGalderma(rs);
			
		}catch(SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter dados do orçamento"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
		
	}
	
	/**
	 * Loads every rejection reason (ID and DESCRICAO) with no filter. The ID values are the ones
	 * recusarPedidoGalderma later stores as ID_MOTIVO.
	 */
	public List<PedidoGaldermaRejeicao> buscarLista()throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ID, DESCRICAO FROM MOTIVOS_REJEICAO_GALDERMA ");
			
			ps = con.prepareStatement(sql.toString());
			rs = ps.executeQuery();
			
			return setRejeicaoPedidoGalderma(rs);
			
		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter lista motivos de rejeição"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Maps the rows in cursor order. It returns an empty list, not null, when the table has no
	 * rows.
	 */
	private List<PedidoGaldermaRejeicao> setRejeicaoPedidoGalderma(ResultSet rs)throws SQLException, RetornoException{
		List<PedidoGaldermaRejeicao> listRetorno = new ArrayList<>();
		while(rs.next()) {
			listRetorno.add(setRejeicaoGalderma(rs));
		}
		return listRetorno;
	}
	
	private PedidoGaldermaRejeicao setRejeicaoGalderma(ResultSet rs)throws SQLException{
		PedidoGaldermaRejeicao retorno = new PedidoGaldermaRejeicao();
		retorno.setIdDescricao(rs.getInt("ID"));
		retorno.setDescricao(rs.getString("DESCRICAO"));
		return retorno;
	}
	
	
	/**
	 * Reads the current status of the order whose code is pedidoGalderma.getCodPedido(). Only that
	 * code is read from the argument, and a new object is returned.
	 */
	public PedidoGalderma consultaStatusAtualPedidoGalder(PedidoGalderma pedidoGalderma)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT STATUS_PEDIDO_GALDERMA, CODIGO_PEDIDO FROM PEDIDO_GALDERMA WHERE CODIGO_PEDIDO = ? ");
			
			
			ps = con.prepareStatement(sql.toString());
			ps.setLong(1, pedidoGalderma.getCodPedido());
			rs = ps.executeQuery();
			
			return setStatusPedidoGalderma(rs);
		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter Status do Galderma"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Uses only the first row. When no order matches, it returns a PedidoGalderma with no fields
	 * set rather than null. For a match it also sets the status text through
	 * PedidoGalderma.getStatus and asks existePedidoAceitoGalderma whether an accepted record
	 * exists. That query runs on the same connection while this cursor is still open.
	 */
	private PedidoGalderma setStatusPedidoGalderma(ResultSet rs)throws SQLException, RetornoException {
		PedidoGalderma retorno = new PedidoGalderma();
		if(rs.next()) {
			retorno.setCodigoStatus(rs.getInt("STATUS_PEDIDO_GALDERMA"));
			retorno.setCodPedido(rs.getLong("CODIGO_PEDIDO"));
			retorno.setDsStatusPedidoGalderma(PedidoGalderma.getStatus(rs.getInt("STATUS_PEDIDO_GALDERMA")));
			retorno.setPedidoAceitoGalderma(existePedidoAceitoGalderma(rs.getLong("CODIGO_PEDIDO")));
		}
		return retorno;
	}
	
	/**
	 * Lists the orders in V_PEDIDOS_GALDERMA that have exactly the given status code. The select
	 * list must keep every column name that setObjetoGalderma reads, or the mapping throws
	 * SQLException.
	 */
	public List<PedidoGalderma> getGaldermaPedidos(int status)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		
		try {
			Connection conexao = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT  STATUS_PEDIDO_GALDERMA, CODIGO_PEDIDO, NOME, CPF_CNPJ, DESCRICAO_CONDICAO_PAGAMENTO, CIDADE, BAIRRO, COMPLEMENTO, UF, NUMERO, DATA_HORA_CRIACAO, VALOR_TOTAL, DS_STATUS_PEDIDO_GALDERMA, ");
			sql.append(" NOME_MEDICO, CRM_MEDICO, UF_MEDICO, CPF_MEDICO, CATEGORIA_MEDICO, ESPECIALIDADE_MEDICO,  RUA, CEP, EMAIL, CONSULTOR, DATA_HORA_CRIACAO_SISTEMA, DATA_FATURAMENTO, ");
			sql.append(" RAZAO_SOCIAL_CLINICA, CNPJ_CLINICA, OBSERVACOES ");
			sql.append("  FROM V_PEDIDOS_GALDERMA WHERE STATUS_PEDIDO_GALDERMA = ? ");
			
			
			ps = conexao.prepareStatement(sql.toString());
			
			ps.setInt(1, status);
			
			rs = ps.executeQuery();
			
			
			return setObjetoPedidoGalderma(rs);
			
		}catch(SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter dados do Galderma"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
		
	}
	
	
	
	
	
	/**
	 * Shared row loop for the order queries. It advances the cursor and delegates each row to
	 * setObjetoGalderma, returning an empty list when there are no rows.
	 */
	private List<PedidoGalderma> setObjetoPedidoGalderma(ResultSet inProd) throws SQLException, RetornoException{
		List<PedidoGalderma> listRetorno = new ArrayList<>();
		
		while(inProd.next()) {
			
			listRetorno.add(setObjetoGalderma(inProd));
		}
		
		return listRetorno;
	}
	
	
	/**
	 * Copies the current row into a new PedidoGalderma. The caller must already have moved the
	 * cursor onto a row with next(). Under JDBC rules, an SQL NULL in an int column becomes 0,
	 * while timestamps, decimals and strings become null.
	 */
	private PedidoGalderma setObjetoGalderma(ResultSet inProd)throws SQLException{
		PedidoGalderma retorno = new PedidoGalderma();
		
		retorno.setCodigoStatus(inProd.getInt("STATUS_PEDIDO_GALDERMA"));
		retorno.setCodPedido(inProd.getLong("CODIGO_PEDIDO"));
		retorno.setNmCliente(inProd.getString("NOME"));
		retorno.setDescPagamento(inProd.getString("DESCRICAO_CONDICAO_PAGAMENTO"));
		retorno.setVlrPedido(inProd.getBigDecimal("VALOR_TOTAL"));
		retorno.setDataHoraGalderma(inProd.getTimestamp("DATA_HORA_CRIACAO"));
		retorno.setDataHoraCriacaoSistema(inProd.getTimestamp("DATA_HORA_CRIACAO_SISTEMA"));
		retorno.setDsStatusPedidoGalderma(inProd.getString("DS_STATUS_PEDIDO_GALDERMA"));
		retorno.setDataFaturamento(inProd.getTimestamp("DATA_FATURAMENTO"));
		retorno.setComplemento(inProd.getString("COMPLEMENTO"));
		retorno.setBairro(inProd.getString("BAIRRO"));
		retorno.setUf(inProd.getString("UF"));
		retorno.setMunicipio(inProd.getString("CIDADE"));
		retorno.setCpfCnpj(inProd.getString("CPF_CNPJ"));
		retorno.setNumero(inProd.getString("NUMERO"));
		retorno.setCep(inProd.getString("CEP"));
		retorno.setEmail(inProd.getString("EMAIL"));
		retorno.setRua(inProd.getString("RUA"));
		retorno.setNmMedico(inProd.getString("NOME_MEDICO"));
		retorno.setCrmMedico(inProd.getString("CRM_MEDICO"));
		retorno.setUfMedico(inProd.getString("UF_MEDICO"));
		retorno.setCpfMedico(inProd.getString("CPF_MEDICO"));
		retorno.setCategMedico(inProd.getString("CATEGORIA_MEDICO"));
		retorno.setEspMedico(inProd.getString("ESPECIALIDADE_MEDICO"));
		retorno.setConsultorMedico(inProd.getString("CONSULTOR"));
		retorno.setRazaoSocialClinica(inProd.getString("RAZAO_SOCIAL_CLINICA"));
		retorno.setCnpjClinica(inProd.getString("CNPJ_CLINICA"));
		retorno.setObservacoes(inProd.getString("OBSERVACOES"));
		
		return retorno;
	}


	/**
	 * Same query as getGaldermaPedidos, narrowed to orders whose DATA_CRIACAO_SISTEMA lies between
	 * dataIni and dataFim. BETWEEN includes both ends. Both dates are bound as strings, so how
	 * they compare depends on the database converting the text.
	 */
	public List<PedidoGalderma> getGaldermaPedidosFiltros(int status, String dataIni, String dataFim)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		
		try {
			Connection conexao = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT STATUS_PEDIDO_GALDERMA, CODIGO_PEDIDO, NOME, CPF_CNPJ, DESCRICAO_CONDICAO_PAGAMENTO, CIDADE, BAIRRO, COMPLEMENTO, UF, NUMERO, DATA_HORA_CRIACAO, VALOR_TOTAL, DS_STATUS_PEDIDO_GALDERMA, ");
			sql.append("    NOME_MEDICO, CRM_MEDICO, UF_MEDICO, CPF_MEDICO, CATEGORIA_MEDICO, ESPECIALIDADE_MEDICO, RUA, CEP, EMAIL, CONSULTOR, DATA_HORA_CRIACAO_SISTEMA, DATA_FATURAMENTO, ");
			sql.append("    RAZAO_SOCIAL_CLINICA, CNPJ_CLINICA, OBSERVACOES ");
			sql.append("        FROM V_PEDIDOS_GALDERMA ");
			sql.append("  WHERE DATA_CRIACAO_SISTEMA between ? and ? and STATUS_PEDIDO_GALDERMA = ? ");
			
			
			ps = conexao.prepareStatement(sql.toString());
			
			// Bind order follows the placeholders: start date, end date, then status.
			ps.setString(1, dataIni);
			ps.setString(2, dataFim);
			ps.setInt(3, status);
			
			rs = ps.executeQuery();
			
			
			return setObjetoPedidoGalderma(rs);
			
		}catch(SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter dados do Galderma"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
		
	}
	
	/**
	 * Lists the line items (product id, EAN, description, quantity, unit and total value) of one
	 * order from PEDIDO_GALDERMA_ITENS.
	 */
	public List<PedidoGaldermaProduto> getGaldermaDetalheItens(int codPedido)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
	
		try {
			Connection conexao = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT ID_PRODUTO, EAN, DESCRICAO, QUANTIDADE, VALOR_UNITARIO, VALOR_TOTAL FROM PEDIDO_GALDERMA_ITENS WHERE CODIGO_PEDIDO = ? ");
			
			ps = conexao.prepareStatement(sql.toString());
			
			ps.setInt(1, codPedido);
			
			rs = ps.executeQuery();
			
			return setObjetoPedidoGaldermaItens(rs);
		}catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter dados G"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
		
	}

	
	/**
	 * Row loop for the items. It returns an empty list when the order has no items.
	 */
	private List<PedidoGaldermaProduto> setObjetoPedidoGaldermaItens(ResultSet inProd) throws SQLException, RetornoException{
		List<PedidoGaldermaProduto> listRetorno = new ArrayList<>();
		
		while(inProd.next()) {
			
			listRetorno.add(setObjetoGaldermaItens(inProd));
		}
		
		return listRetorno;
	}
	
	
	/**
	 * Maps the current item row. A NULL quantity or product id becomes 0, and NULL values become
	 * null BigDecimals.
	 */
	private PedidoGaldermaProduto setObjetoGaldermaItens(ResultSet inProd)throws SQLException{
		PedidoGaldermaProduto retorno = new PedidoGaldermaProduto();
		
		retorno.setCodProduto(inProd.getInt("ID_PRODUTO"));
		retorno.setDescProduto(inProd.getString("DESCRICAO"));
		retorno.setQtdeProduto(inProd.getInt("QUANTIDADE"));
		retorno.setVlrProduto(inProd.getBigDecimal("VALOR_UNITARIO"));
		retorno.setVlrTotal(inProd.getBigDecimal("VALOR_TOTAL"));
		retorno.setEanProduto(inProd.getString("EAN"));
		
		
		return retorno;
	}
	
	
	/**
	 * Records that the store rejected the order and then marks it with status REJEITADO_LOJA. The
	 * status is set on the passed object before any SQL runs, so the object keeps the new code
	 * even if the insert fails. The insert is committed before alterarStatus runs, so a failure
	 * there leaves the rejection row in place. The method returns true whenever no exception is
	 * thrown.
	 */
	public Boolean recusarPedidoGalderma(PedidoGalderma pedido)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			pedido.setCodigoStatus(Status.REJEITADO_LOJA.getCdStatus());
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO PEDIDO_REJEITADO_CLIENTE_GALDERMA ( CODIGO_PEDIDO, DATA_CADASTRO, ID_MOTIVO ) VALUES ( ?, GETDATE(), ?) ");
			ps = con.prepareStatement(sql.toString());
			ps.setLong(1, pedido.getCodPedido());
			// The reason id should be one of the IDs returned by buscarLista.
			ps.setInt(2, pedido.getIdMotivoRecusa());
			ps.executeUpdate();
			con.commit();
			
			this.alterarStatus(pedido);
			
		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "erro ao recusar pedido Galderma"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
		return true;
	}
	
	/**
	 * Records delivery of the order, linking the Galderma code to the televendas code. It stores
	 * the order's Galderma creation time as DATA_CADASTRO and the database's GETDATE() as
	 * DATA_RECEBIMENTO.
	 */
	public Boolean confirEntregaPedidoGalderma(PedidoGalderma pedido)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection today = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO PEDIDO_ENTREGUE_GALDERMA ( CODIGO_PEDIDO_GALDERMA, CODIGO_PEDIDO_TELE_VENDAS, DATA_CADASTRO, DATA_RECEBIMENTO ) VALUES ( ?, ?, ?, GETDATE()) ");
			ps = today.prepareStatement(sql.toString());
			ps.setLong(1, pedido.getCodPedido());
			ps.setInt(2, pedido.getCodigoTelevendas());
			ps.setTimestamp(3, this.toTimestamp(pedido.getDataHoraGalderma()));
			
			// One inserted row is the normal case. Only then is the insert committed and the
			// status moved to PROCESSANDO_ENTREGA_GALDERMA. If no row is inserted, a
			// RetornoException without a cause is thrown; it is not an SQLException, so it passes
			// the catch unchanged.
			if(ps.executeUpdate()> 0) {
				today.commit();
				pedido.setCodigoStatus(Status.PROCESSANDO_ENTREGA_GALDERMA.getCdStatus());
				this.alterarStatus(pedido);
			}else {
				throw new RetornoException(this.msg.replace("{acao}", "erro ao confirma entrega do pedido Galderma"));
			}
		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "erro ao confirma entrega do pedido Galderma"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
		return true;
	}
	
	/**
	 * Stores the televendas order code on an existing PEDIDO_ACEITO_GALDERMA row and moves the
	 * order to AGUARDANDO_FATURAMENTO. Because this is an UPDATE, the accepted row must already
	 * exist. If no row matches the Galderma code, nothing is committed and a RetornoException is
	 * thrown.
	 */
	public Boolean confirmarPedidoGalder(PedidoGalderma pedido)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection conexao = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE PEDIDO_ACEITO_GALDERMA SET CODIGO_PEDIDO_TELE_VENDAS = ? WHERE CODIGO_PEDIDO_GALDERMA = ? ");
			ps = conexao.prepareStatement(sql.toString());
			ps.setInt(1, pedido.getCodigoTelevendas());
			ps.setLong(2, pedido.getCodPedido());
			if(ps.executeUpdate() > 0) {
				conexao.commit();
				pedido.setCodigoStatus(Status.AGUARDANDO_FATURAMENTO.getCdStatus());
				this.alterarStatus(pedido);
			}else {
				throw new RetornoException(this.msg.replace("{acao}", "erro ao salvar codigo do pedido televendas!"));
			}
		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "erro ao salvar pedido Galderma"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
		return true;
	}
	
	/**
	 * Queues every invoice of the order (key and raw XML bytes) in
	 * AGUARDANDO_VALIDACAO_NOTA_GALDERMA as one batch, then sets status AGUARDANDO_VALIDACAO_NOTA.
	 */
	public Boolean salvarEtapaXMLPedidoGalderma(PedidoGalderma pedido)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO AGUARDANDO_VALIDACAO_NOTA_GALDERMA ( CODIGO_PEDIDO, DATA_CADASTRO, CHAVE_NOTA, XML_NOTA ) VALUES ( ?, GETDATE(), ?, ? ) ");
			
			ps = con.prepareStatement(sql.toString());
			// Each document adds one batch entry with the same order code. For example, three
			// documents give three INSERTs that share CODIGO_PEDIDO.
			for (PedidoGaldermaDocumento doc : pedido.getDocumento()) {
				ps.setLong(1, pedido.getCodPedido());
				ps.setString(2, doc.getChaveNota());
				ps.setBytes(3, doc.getXmlNota());
				ps.addBatch();
			}
			
			// The length of the returned array is the number of batched commands, not the number
			// of affected rows. A document list of three gives length 3 and continues; an empty
			// document list gives 0 and throws.
			if(ps.executeBatch().length > 0) {
				con.commit();
				pedido.setCodigoStatus(Status.AGUARDANDO_VALIDACAO_NOTA.getCdStatus());
				this.alterarStatus(pedido);
			}else {
				throw new RetornoException(this.msg.replace("{acao}", "erro ao enviar as notas!"));
			}
			
		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "erro ao salvar pedido Galderma"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
		
		return true;
	}
	
	/**
	 * Registers the client's acceptance, with the Galderma creation time and the expected delivery
	 * date passed as text, then sets status AGUARDANDO_ACEITE_DO_GALDERMA. It returns the row
	 * count from alterarStatus: 1 when a matching PEDIDO_GALDERMA row exists and 0 when none does,
	 * even though the insert is already committed.
	 */
	public int salvarPedidoGalder(PedidoGalderma pedido)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection conexao = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			pedido.setCodigoStatus(Status.AGUARDANDO_ACEITE_DO_GALDERMA.getCdStatus());
			
			sql.append(" INSERT INTO PEDIDO_ACEITO_CLIENTE_GALDERMA ( CODIGO_PEDIDO, DATA_CADASTRO, DATA_PREVISAO_ENTREGA ) VALUES ( ?, ?, ? ) ");
			
			ps = conexao.prepareStatement(sql.toString());
			ps.setLong(1, pedido.getCodPedido());
			ps.setTimestamp(2, this.toTimestamp(pedido.getDataHoraGalderma()));
			ps.setString(3, pedido.getDataPrevisaoEntrega());
			
			ps.execute();
			conexao.commit();
			
			return this.alterarStatus(pedido);
			
		}catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "erro ao salvar pedido Galderma"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
		
	}
	
	/**
	 * Central status writer called by every workflow method. It writes pedido.getCodigoStatus()
	 * for pedido.getCodPedido(), commits, and returns how many rows the UPDATE changed. Callers
	 * must set the status code on the object before calling.
	 */
	public int alterarStatus(PedidoGalderma pedido)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection conexao = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE PEDIDO_GALDERMA SET STATUS_PEDIDO_GALDERMA = ? WHERE CODIGO_PEDIDO = ? ");
			
			ps = conexao.prepareStatement(sql.toString());
			ps.setInt(1, pedido.getCodigoStatus());
			ps.setLong(2, pedido.getCodPedido());
			
			int retornou = ps.executeUpdate();
			
			conexao.commit();
			
			return retornou;
		}catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "erro ao alterar status do pedido Galderma"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
		
	}
	
	/**
	 * Looks up a single order in V_PEDIDOS_GALDERMA by its code and maps it with
	 * setObjetoGalderma.
	 */
	public PedidoGalderma getConsultarPedidoGalderma(int codPedido)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append("  SELECT CODIGO_PEDIDO, DATA_HORA_CRIACAO, STATUS_PEDIDO_GALDERMA, CPF_CNPJ, COMPLEMENTO, BAIRRO, CIDADE, NOME, DESCRICAO_CONDICAO_PAGAMENTO, NUMERO, ");
			sql.append("  UF, ID_FORMA_PGTO, VALOR_PRODUTOS, VALOR_TOTAL FROM V_PEDIDOS_GALDERMA WHERE CODIGO_PEDIDO = ? ");
			
			ps = con.prepareStatement(sql.toString());
			ps.setInt(1, codPedido);
			rs = ps.executeQuery();
			
			return setObjetoGalderma(rs);
		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "pesquisar pedido galderma para o aceite"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Lists the rejected invoices of an order with reason, protocol and XML. XML_NOTA is converted
	 * to varbinary(max) and then to xml inside the query, so it can be read back here as a string.
	 */
	public List<PedidoGaldermaDocumento> getConsultaNotaRejeitada(long codPedido)throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
	
		try {
			Connection conexao = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT  CONVERT(xml,(CONVERT(varbinary(max),XML_NOTA))) AS XML_NOTA, MOTIVO_REJEICAO, PROTOCOLO, CODIGO_PEDIDO FROM NOTA_REJEITADA_GALDERMA WHERE CODIGO_PEDIDO = ? ");
			
			ps = conexao.prepareStatement(sql.toString());
			
			ps.setLong(1, codPedido);
			
			rs = ps.executeQuery();
			
			return setNotaRejeicaoGalderma(rs);
		}catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter dados G"), e);
		}finally {
			this.fecharCursores(rs, ps);
		}
		
	}

	
	/**
	 * Row loop for rejected invoices. It returns an empty list when the order has none.
	 */
	private List<PedidoGaldermaDocumento> setNotaRejeicaoGalderma(ResultSet inProd) throws SQLException, RetornoException{
		List<PedidoGaldermaDocumento> listRetorno = new ArrayList<>();
		
		while(inProd.next()) {
			
			listRetorno.add(setNotaRejeitada(inProd));
		}
		
		return listRetorno;
	}
	
	
	/**
	 * Maps one rejected invoice. PROTOCOLO and CODIGO_PEDIDO are read with getInt, so NULL becomes
	 * 0.
	 */
	private PedidoGaldermaDocumento setNotaRejeitada(ResultSet inProd)throws SQLException{
		PedidoGaldermaDocumento retorno = new PedidoGaldermaDocumento();
		
		retorno.setNotaXmlStr(inProd.getString("XML_NOTA"));
		retorno.setMotivoRejeicao(inProd.getString("MOTIVO_REJEICAO"));
		retorno.setProtocoloGalderma(inProd.getInt("PROTOCOLO"));
		retorno.setCodPedido(inProd.getInt("CODIGO_PEDIDO"));
		
		return retorno;
	}

	
	/**
	 * Lists the delivery rejections recorded for an order, with protocol and reason.
	 */
	public List<PedidoGaldermaDocumento> getConsultaEntregaRejeitada(long codPedido)throws RetornoException{
			PreparedStatement ps = null;
			ResultSet rs = null;
		
			try {
				Connection conexao = this.conexao.getConexaoPrincipal();
				StringBuffer sql = new StringBuffer();
				
				sql.append(" SELECT PROTOCOLO, MOTIVO_REJEICAO, CODIGO_PEDIDO FROM ENTREGA_REJEITADA_GALDERMA WHERE CODIGO_PEDIDO = ? ");
				
				ps = conexao.prepareStatement(sql.toString());
				
				ps.setLong(1, codPedido);
				
				rs = ps.executeQuery();
				
				return setEntregaRejeicaoGalderma(rs);
			}catch (SQLException e) {
				throw new RetornoException(this.msg.replace("{acao}", "obter dados Entrega Rejeitada Galderma"), e);
			}finally {
				this.fecharCursores(rs, ps);
			}
			
		}

		
		/**
		 * Row loop for delivery rejections. It returns an empty list when the order has none.
		 */
		private List<PedidoGaldermaDocumento> setEntregaRejeicaoGalderma(ResultSet inProd) throws SQLException, RetornoException{
			List<PedidoGaldermaDocumento> listRetorno = new ArrayList<>();
			
			while(inProd.next()) {
				
				listRetorno.add(setEntregaRejeitada(inProd));
			}
			
			return listRetorno;
		}
	
	
		/**
		 * Maps one delivery rejection into a PedidoGaldermaDocumento. No XML is involved, so only
		 * reason, protocol and order code are set.
		 */
		private PedidoGaldermaDocumento setEntregaRejeitada(ResultSet inProd)throws SQLException{
			PedidoGaldermaDocumento retorno = new PedidoGaldermaDocumento();
			
			retorno.setMotivoRejeicao(inProd.getString("MOTIVO_REJEICAO"));
			retorno.setProtocoloGalderma(inProd.getInt("PROTOCOLO"));
			retorno.setCodPedido(inProd.getInt("CODIGO_PEDIDO"));
			
			return retorno;
		}

		/**
		 * Clears the pending invoices that have no protocol for each document's order, then
		 * removes that order's rejected-invoice rows through deleteNotaRejeitada. This lets new
		 * invoices be queued again. Repeated order codes just repeat a DELETE that finds nothing
		 * the second time.
		 */
		public Boolean deleteGaldermaNotaRejeitada(List<PedidoGaldermaDocumento> documento)throws RetornoException{
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try {
				Connection conexao = this.conexao.getConexaoPrincipal();
				
				StringBuffer sql = new StringBuffer();
				
				sql.append(" DELETE  FROM AGUARDANDO_VALIDACAO_NOTA_GALDERMA WHERE CODIGO_PEDIDO = ? AND PROTOCOLO IS NULL ");
				ps = conexao.prepareStatement(sql.toString());
				
				for (PedidoGaldermaDocumento ent : documento) {
					
					ps.setLong(1, ent.getCodPedido());
					
					ps.addBatch();
					
				}
				
				// As in salvarEtapaXMLPedidoGalderma, the check counts batched commands, not
				// deleted rows. A non-empty list always passes, even if nothing was deleted, while
				// an empty list throws before deleteNotaRejeitada runs.
				if(ps.executeBatch().length > 0) {
					conexao.commit();
					this.deleteNotaRejeitada(documento);
				}else {
					throw new RetornoException(this.msg.replace("{acao}", "erro ao deletar notas rejeitada Galderma"));
				}
				
				
			} catch (SQLException e) {
				throw new RetornoException(this.msg.replace("{acao}", "erro ao deletar notas rejeitada Galderma"), e);
			}finally {
				this.fecharCursores(rs, ps);
			}
			
			
			return true;
		}
		
		/**
		 * Deletes every NOTA_REJEITADA_GALDERMA row for each document's order code as one batch,
		 * then commits. With an empty list it executes an empty batch and still commits.
		 */
		public void deleteNotaRejeitada(List<PedidoGaldermaDocumento> documento)throws RetornoException{
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try {
				Connection conexao = this.conexao.getConexaoPrincipal();
				StringBuffer sql = new StringBuffer();
				
				sql.append(" DELETE  FROM NOTA_REJEITADA_GALDERMA WHERE CODIGO_PEDIDO = ? ");
				
				ps = conexao.prepareStatement(sql.toString());
				
				for (PedidoGaldermaDocumento doc : documento) {
					
					ps.setLong(1, doc.getCodPedido());
					
					ps.addBatch();
					
				}
				
				ps.executeBatch();
				
				conexao.commit();
					
				
			} catch (SQLException e) {
				throw new RetornoException(this.msg.replace("{acao}", "erro ao deletar notas rejeitada Galderma"), e);
			}finally {
				this.fecharCursores(rs, ps);
			}
			
			
		}
		
		/**
		 * Marks the order as excluded only by changing its status code through alterarStatus; no
		 * row is deleted.
		 */
		public void excluiPedidoGalderma(PedidoGalderma pedido)throws RetornoException{
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try {
				pedido.setCodigoStatus(14);
				
				this.alterarStatus(pedido);
				
			}catch (Exception e) {
				throw new RetornoException(this.msg.replace("{acao}", "erro ao exclui pedido Galderma"), e);
			}finally {
				this.fecharCursores(rs, ps);
			}
		}
		
		
		/**
		 * Finds the pending invoice with this exact access key. Only the first matching row is
		 * used. With no match it returns an empty PedidoGaldermaDocumento rather than null, so
		 * callers must check its fields.
		 */
		public PedidoGaldermaDocumento getConsultaChaveNotaGalderma(String chaveNota)throws RetornoException{
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			PedidoGaldermaDocumento docRetorno = new PedidoGaldermaDocumento();
			try {
				Connection conexao = this.conexao.getConexaoPrincipal();
				
				StringBuffer sql = new StringBuffer();
				
				sql.append(" SELECT CODIGO_PEDIDO, CHAVE_NOTA FROM AGUARDANDO_VALIDACAO_NOTA_GALDERMA WHERE CHAVE_NOTA = ? ");
				
				ps = conexao.prepareStatement(sql.toString());
				
				ps.setString(1, chaveNota);
				
				rs = ps.executeQuery();
				
				if(rs.next()) {
					docRetorno.setCodPedido(rs.getLong("CODIGO_PEDIDO"));
					docRetorno.setChaveNota(rs.getString("CHAVE_NOTA"));
				}
				
			} catch (SQLException e) {
				throw new RetornoException(this.msg.replace("{acao}", "pesquisar chave da nota galderma"), e);
			}finally {
				this.fecharCursores(rs, ps);
			}
			
			return docRetorno;
		}
		
		
		/**
		 * True when at least one PEDIDO_ACEITO_GALDERMA row has this Galderma order code.
		 * rs.next() on the fresh cursor answers that without reading any column.
		 */
		private boolean existePedidoAceitoGalderma(Long codPedido)throws RetornoException{
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				Connection conexao = this.conexao.getConexaoPrincipal();
				StringBuffer sql = new StringBuffer();
				sql.append(" SELECT CODIGO_PEDIDO_GALDERMA FROM PEDIDO_ACEITO_GALDERMA WHERE CODIGO_PEDIDO_GALDERMA = ? ");
				ps = conexao.prepareStatement(sql.toString());
				
				ps.setLong(1, codPedido);
				
				rs = ps.executeQuery();
				
				return rs.next();
				
			} catch (SQLException e) {
				throw new RetornoException(this.msg.replace("{acao}", "obter código pedido aceito galderma"), e);
			}finally {
				this.fecharCursores(rs, ps);
			}
		}

}
