package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.gestao.persistencia.pbm.TeleOrcItemPbmDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.OrcUpt;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class OrcDAO extends ObjetoDAO {

	String msg = "Não foi possível {acao}";

	 
	public Resultado uptOrc(Orcamento orc) throws RetornoException {
		String acao = "atualizar dados do orçamento";
		OrcamentoTelevendas orcTv = orc.getOrcamentoTelevendas();
		PreparedStatement ps = null;
		ResultSet rs = null;
		Logradouro log = orcTv.getLogradouro();
		// Validation runs before the origin and stage checks, so its messages take precedence over
		// the ones below.
		this.validarDados(orc, acao);
		if (orcTv.getEtapaPedido().compareTo(EtapaValidacao.AGUARD_CONF) == 0) {
			throw new RetornoException("Pedido não pode ser alterado!" +
					"\nMotivo: Pedido está aguardando documento fiscal" +
					"\n\nPara editar, utilize a opção Pendência no Logística\n");
		} else if (orcTv.getOrgPedido() == 1) {
			throw new RetornoException("Pedido não pode ser alterado!\nMotivo:Pedido com origem encomenda");
		}else if (orcTv.getOrgPedido() == 2) {
			// For origin 2 the new total may not exceed the stored quotation value; the comparison
			// uses BigDecimal built from the float values, so 100.0f against 100.01f is rejected.
			if(new BigDecimal(orc.getVlrOrcamento()).compareTo(new BigDecimal(orc.getVlrTot())) == -1){
				throw new RetornoException(String.format("Pedido de origem E-Commerce!"
						+ "\nO valor total do pedido não pode ser superior ao valor %s!", Utils.formatoNR.format(orc.getVlrOrcamento())));
			}
		}
		
		try {
			// Orders with an invoice already issued are refused before any write is made.
			if(isValidaNotaFiscalPedido(orc.getCdOrc())){
					throw new RetornoException("Pedido não pode ser alterado!\nMotivo:Pedido com nota fiscal já gerada");
			}
			
			Connection conexaoExc = conexao.getConexaoPrincipal();
			
			// Condição para liberar a alteração do orçamento com controle de usuário.
			boolean uptUsuCtr = UsuarioDAO.isOperacaoNoCryptNoSenha(conexao, orc.getUsuario(), 28);
			
			// Na etapa 12 o pedido precisa ser regravado com o usuário da alteração.
			boolean pvc = OrcVerificaEtapa(orc.getCdOrc()) == 12;
			
			// The route is derived from the delivery city, so it changes together with
			// CD_CID_LOGRA on every update.
			int cdRota  = getRota(log.getCdCidLogra());
			
			StringBuffer sql = new StringBuffer();

 			sql.append(" UPDATE Tele_Orc ");
 			sql.append(" set ");
 			sql.append(" CD_EMP = ? , ");
 			sql.append(" CD_FILIAL = ? , ");
 			sql.append(" CD_CLI = ? , ");
 			sql.append(" ENT_CEP = ? , ");
 			sql.append(" ENT_COMPLEMENTO = ? , ");
 			sql.append(" ENT_REFENTREGA = ? , ");
 			sql.append(" ENT_DTHR = ? , ");
	 		sql.append(" OBSERVACOES = ? , ");
	 		sql.append(" MENSAGEM = ? , ");
 			sql.append(" VLR_ORCAMENTO = ? , ");
 			sql.append(" VLR_DESCONTO = ? , ");
 			sql.append(" VLR_PRODUTO = ?  ,");
 			sql.append(" CD_TIPO_ENTREGA = ? ,");
 			sql.append(" ID_PROMO = ? ,");
 			sql.append(" CD_USU_LIB_TAXA_ENTR = ? , ");
 			sql.append(" ORG_PEDIDO = ?, ");
 			sql.append(" CD_ROTA = ?, ");
 			sql.append(" CD_CID_LOGRA = ?, ");
 			sql.append(" ENTREGA_BALCAO = ?, ");
 			sql.append(" PED_PESQUISA = ?, ");
 			sql.append(" CD_CTR_RC_CLI_GLB_CID_LOGRA = ?, ");
			sql.append(" UTILIZA_DESC_PROPZ = ?, ");
			sql.append(" CPF_DESCONTO_PARCEIRO = ? ");
 			
			// The extra column shifts the WHERE placeholder from position 24 to 25, so the same
			// condition has to guard the parameter binding below.
			if ((!(orc.isPesquisa()) && pvc) || ( uptUsuCtr )){
 				sql.append(", CD_USU = ? ");
 			}
 			
 			sql.append(" where CD_ORC = ? ");

			ps = conexaoExc.prepareStatement(sql.toString());
			ps.setInt(1, orcTv.getFilialTelevenda().getCdEmp());
			ps.setInt(2, orcTv.getFilialTelevenda().getCdFilial());
			ps.setInt(3, orc.getCliente().getCdCli());
			ps.setString(4, log.getCep());
			ps.setString(5, log.getComplemento());
			ps.setString(6, log.getPontoReferencia());
			ps.setTimestamp(7, super.toTimestamp(orcTv.getEntDthr()));
			ps.setString(8, orc.getObs());
			ps.setString(9, orc.getMensagem());
			ps.setFloat(10, orc.getVlrTot());
			ps.setFloat(11, orc.getVlrDescGeral());
			ps.setFloat(12, orc.getVlrProd());
			ps.setInt(13, orcTv.getTipoEntrega().getCdTipoEnterga());
			ps.setString(14, orcTv.getIdPromo());
			ps.setInt(15, orcTv.getCdUsuLibTaxaEntr());
			ps.setInt(16, orcTv.getOrgPedido());
			ps.setInt(17, cdRota);
			ps.setInt(18, log.getCdCidLogra());
			ps.setBoolean(19, orcTv.isEntregaBalcao());
			ps.setBoolean(20, orc.isPesquisa());
			ps.setInt(21, log.getCdCtr());
			ps.setInt(22, orc.getUtilizaDescPropz());
			ps.setString(23, orc.getCpfDescontoParceiro());

			// This condition must stay identical to the one that appended CD_USU, because it
			// decides whether the order code goes to parameter 24 or 25; if they differ, the
			// statement has an unbound or misplaced parameter.
			if ((!(orc.isPesquisa()) && pvc) || ( uptUsuCtr )){
				if(orcTv.getOrcUpts().isEmpty()){
					throw new RetornoException("Usuário responsável pela alteração não foi informado.");
				}else{
					// Only the first element of the update collection supplies the user written to
					// CD_USU; any further entries are ignored here.
					ps.setInt(24, orcTv.getOrcUpts().iterator().next().getCdUsu().getCdUsu());
					ps.setInt(25, orc.getCdOrc());					
				} 	
			}else{
				ps.setInt(24, orc.getCdOrc());
			}

			ps.execute();
			
			// Items, survey answers, payments and the remaining tables are written after the
			// header update on the same connection; a failure after this point leaves the header
			// already updated unless the connection is transactional.
			new OrcItemDAO(conexao).alterarItem(orc);

			if (orcTv.getEnqueteOrcRespostaCollection() != null && orcTv.getEnqueteOrcRespostaCollection().size() > 0) {
				addEnquete(orc);
			}
			
			setPedidoControlado(orc);
			
			// The returned object is discarded; only the side effects of the reload take effect
			// here.
			OrcById(orc.getCdOrc(), 3, true, true).getOrcamentoTelevendas();
			new OrcUptDAO(conexao).addOrcUpt(orc);
			
			new OrcPagDAO(conexao).perOrcPag(orc);

			if (orcTv.getDoacao() != null) {
				new DoacaoDAO(conexao).uptDoacao(orcTv.getDoacao());
			}
			
			// Inclui envio de cartão e inclui ou remove envio de nota
			if (orcTv.isEnviaCartao()) {
				new OrcEnviaDAO(conexao).addOrcEnviaCartao(orc.getCdOrc());
			}
			// The note flag is applied in both directions, adding the sending record when set and
			// removing it when cleared, while the card flag only ever adds.
			if (orcTv.isEnviaNota()) {
				new OrcEnviaDAO(conexao).addOrcEnviaNota(orc.getCdOrc());
			} else {
				new OrcEnviaDAO(conexao).delOrcEnviaNota(orc.getCdOrc());
			}
			
			// Pedido que não é pesquisa segue para aguardando separação
			if (!orc.isPesquisa()) {
				new OrcMovEtapasDAO(conexao).OrcEnviaAguardeSeparacao(orcTv.getFilialTelevenda().getCdFilial(), orc);
			}

			//Deleta pbm associado ao pedido e reinsere novamente, conforme novos valores.
			new TeleOrcItemPbmDAO(conexao).deletaOrcItensPbm(orc);
			// The PBM items are deleted first and then inserted from the current order, so they
			// always reflect the new values rather than accumulating.
			new TeleOrcItemPbmDAO(conexao).incluirOrcamentoItensPbm(orc);
			
			return new Resultado(true);
		} catch (SQLException e) {
			// Only SQLException is wrapped with the generic message; RetornoException from
			// validation passes through unchanged.
			throw new RetornoException(msg.replace("{acao}", acao), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	/**
	 * Updates only the delivery date and time, with no user or stage validation; an unknown order
	 * code updates no rows and still reports success.
	 */
	public Resultado uptOrcDtHrEntrega(int cdOrc, Date dataEntrega) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection conexaoExc = conexao.getConexaoPrincipal();
			
			
			StringBuffer sql = new StringBuffer();

			sql.append(" UPDATE Tele_Orc ");
			sql.append(" set ");
			sql.append(" ENT_DTHR = ? ");
			sql.append(" where CD_ORC = ? ");

			ps = conexaoExc.prepareStatement(sql.toString());
			ps.setTimestamp(1, super.toTimestamp(dataEntrega));		
			ps.setInt(2, cdOrc);
			ps.execute();
			
			
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar hora de entrega"), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	/*
	 * Altera a data e hora de entrega do orçamento após validar a função
	 * do usuário.
	 */
	public ResultadoEM uptOrcDtHrEntrega(int cdOrc, Date dataEntrega, Usuario usu) throws RetornoException {
		// Unlike the overload above, the user must be permitted for function 15 before the date is
		// changed.
		OrcMovEtapasDAO dao = new OrcMovEtapasDAO(conexao);
		dao.validaUsuarioLoginFuncao(usu, 15);
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection conexaoExc = conexao.getConexaoPrincipal();
			
			
			StringBuffer sql = new StringBuffer();

			sql.append(" UPDATE Tele_Orc ");
			sql.append(" set ");
			sql.append(" ENT_DTHR = ? ");
			sql.append(" where CD_ORC = ? ");

			ps = conexaoExc.prepareStatement(sql.toString());
			ps.setTimestamp(1, super.toTimestamp(dataEntrega));		
			ps.setInt(2, cdOrc);
			ps.execute();
			
			
			return (new Resultado(true));
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar horário de entrega"), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Grava o terminal de impressão do orçamento.
	 * 
	 * @param cdOrc
	 * @param terminal
	 * @return
	 * @throws RetornoException
	 */
	public Resultado uptOrctTerminalImpressao(int cdOrc,String terminal) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection conexaoExc = conexao.getConexaoPrincipal();

			
			StringBuffer sql = new StringBuffer();

			sql.append(" UPDATE Tele_Orc ");
			sql.append(" set ");
			sql.append(" TERMINAL_IMPRESSAO = ? ");
			sql.append(" where CD_ORC = ? ");

			ps = conexaoExc.prepareStatement(sql.toString());
			ps.setString(1, terminal);		
			ps.setInt(2, cdOrc);
			ps.executeUpdate();
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar terminal de impressao"), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Next code is the highest existing one plus one, or 1 on an empty table; two concurrent
	 * callers can receive the same value.
	 */
	private int cdOrc() throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {

			Connection conexaoExc = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();

			sql.append(" select coalesce(max(CD_ORC),0) + 1 ");
			sql.append(" from Tele_Orc ");

			ps = conexaoExc.prepareStatement(sql.toString());
			rs = ps.executeQuery();
			
			
			// An aggregate query always returns one row, so the fallback branch is not reached in
			// practice.
			if (rs.next())
				return (rs.getInt(1));
			else
				return (1);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	
	

	/**
	 * Checks run in a fixed order and the first failure throws, so the user sees one message at a
	 * time; the delivery date is mandatory before the minimum-time comparison.
	 */
	public void validarDados(Orcamento orc, String acao) throws RetornoException {		
		int etapa = OrcVerificaEtapa(orc.getCdOrc());

		// The check is a substring test on the decimal text of the stage, so stages 0, 1, 2, 7, 8
		// pass, but also 12, 27, 78 or 127, since every digit string found in "01278" is accepted;
		// a negative stage always fails because of the minus sign.
		if ( ! "01278".contains(String.valueOf(etapa))) {
			throw new RetornoException(acao + "\nEtapa de orçamento não permite edição.");
		} else if (  ! orc.isRecebimentoFinanceiro() && orc.getOrcPagamentos() == null) {
			throw new RetornoException(acao + "\nForma de pagamento não informada!" +
					"\nPor favor informe uma forma de pagamento.");
		} else if (  ! orc.isRecebimentoFinanceiro() && !validarTotalPagamento(orc)) {
			throw new RetornoException(acao + "\nValor de pagamento diferente do valor da compra!" +
					"\nPor favor verifique o valor informado.");
		} else if (orc.getCliente() == null) {
			throw new RetornoException(acao + "\nCliente não informado!\nPor favor informe o cliente.");
		// Verifica se cliente contém logradouro para entrega
		} else if ( !(orc.getCliente().isLogradouro())) {
			throw new RetornoException(acao + "\nCliente não contém endereço de entrega!" +
			"\nPor favor insira um endereço alterando no cadastro do cliente ou para entrega.");
		} else if ( !orc.getCliente().isTelefone()) {
			throw new RetornoException(acao + "\nCliente não contém telefone!" +
			"\nPor favor insira um telefone alterando no cadastro do cliente.");
		} else if (orc.getUsuario() == null || orc.getUsuario().getCdUsu() == 0) {
			throw new RetornoException(acao + "\nUsuário não informado!\nPor favor informe o usuário responsável pela venda.");
		} else if (!validaPagtoConvenio(orc)) {
			throw new RetornoException(acao + "\nValor de pagamento em convênio excede o valor da soma dos itens permitidos para recebimento em convênio!" +
					"\nPor favor altere os valores de pagamento.");
		}else if(orc.getOrcamentoTelevendas().getEntDthr() == null){
			throw new RetornoException(acao + "\nInforme a data e a hora de entrega do pedido.");
		}
		if(orc.getOrcamentoTelevendas().getEntDthr() != null && orc.getOrcamentoTelevendas().getEntDthrPrev() != null){
        	// Delivery may be at most one minute before the predicted time: with a prediction of
        	// 10:00, 09:59 is accepted and 09:58:59 is rejected.
        	if(orc.getOrcamentoTelevendas().getEntDthr().getTime() - (orc.getOrcamentoTelevendas().getEntDthrPrev().getTime() - 60000) < 0){
        		throw new RetornoException(acao + "\nData de entrega inválida.\nMínimo para entrega : " + Utils.formatoDataHora.format(orc.getOrcamentoTelevendas().getEntDthrPrev()));
        	}      		
		}
		
		// Valida se foi informado um motivo para a alteração do pedido de venda.
		if(orc.isOrcamentoTelevenda()){						
			OrcamentoTelevendas orcTv = orc.getOrcamentoTelevendas();
			
			// The reason check runs only when the order code is 0, and the loop breaks after the
			// first entry, so only the first update record must carry a nonzero reason.
			if(orc.getCdOrc() == 0 && orcTv.getOrcUpts() != null){
				
				for(OrcUpt upt : orcTv.getOrcUpts()){
					// A null reason object here throws a NullPointerException rather than a
					// RetornoException.
					if(upt.getMotUpt().getCdMotivoUpt() == 0){
						throw new RetornoException(acao + "\nNão foi informado o motivo da alteração do pedido!\nPor favor informe um motivo.");
					}
					break;
				}
			}
		} 
	}

	
	/**
	 * Inclui dados da receita anexada ao item do pedido para captação.
	 * @param OrcamentoItem item
	 * @return Resultado
	 * @throws RetornoException
	 */
	public ResultadoEM addReceitaCapitacaoOrc(OrcamentoItem item) throws RetornoException {
		
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection conexaoExc = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" INSERT INTO EST_ORC_GLB_MEDICO (CD_ORC_ITEM, CD_EMP, DT_CAD, CD_MEDICO_REC,"); 
			sql.append(" CD_VEND, QT_PROD, DT_RECEITA) "); 
			sql.append(" VALUES "); 
			sql.append(" (?,?,?,?,?,?,?) ");

			ps = conexaoExc.prepareStatement(sql.toString());

			ps.setInt(1, item.getCdOrcItem());
			ps.setInt(2, item.getOrcamentoProduto().getCdEmp());
			ps.setDate(3, super.toSqlDate(new Date()));
			ps.setInt(4, item.getOrcamentoProduto().getReceita().getMedicoReceita().getCdCtr());
			ps.setInt(5, item.getCdVend());
			ps.setInt(6, item.getQtdeItem());
			// Sem data de receita, usa a data atual.
			if(item.getOrcamentoProduto().getReceita().getDataReceita() == null){
				ps.setDate(7, super.toSqlDate(new Date()));
			}else{
				ps.setDate(7, super.toSqlDate(item.getOrcamentoProduto().getReceita().getDataReceita()));
			}

			ps.execute();
			
			return new Resultado(true);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar receita para captação"), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Retorna a última etapa do pedido de venda, ou 0 se não houver.
	 * 
	 * @param cdOrc
	 * @return
	 * @throws RetornoException
	 */
	public int OrcVerificaEtapa(int cdOrc ) throws RetornoException {
		int etapa = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection conexaoExc = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CD_ETAPAS ");
			sql.append(" FROM TELE_ORC_ETAPA ");
			// The latest stage is the row with the highest stage record id for the order, not the
			// latest date; with no rows the method returns 0.
			sql.append(" WHERE CD_ORC_ETAPA in (SELECT MAX(CD_ORC_ETAPA) FROM TELE_ORC_ETAPA WHERE CD_ORC = ? ) ");

			ps = conexaoExc.prepareStatement(sql.toString());
			ps.setInt(1, cdOrc);

			rs = ps.executeQuery();

			if (rs.next())
				etapa = rs.getInt(1);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "verificar etapa"), e);
		} finally {
			fecharCursores(rs, ps);
		}

		return etapa;
	}

}
