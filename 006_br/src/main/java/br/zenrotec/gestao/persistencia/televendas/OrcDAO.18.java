package br.zenrotec.gestao.persistencia.televendas;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.OrcamentoTransporte;
import br.zenrotec.entidades.ProdutoDescLevePague;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.gestao.persistencia.nota.DanfeDao;
import br.zenrotec.logistica.robo.model.ProdutoRobo;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.TeleOrcItemGblMedico;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class OrcDAO extends ObjetoDAO {
	
	
	/**
	 * The {acao} placeholder is replaced with the action that failed when building exception
	 * messages.
	 */
	String msg = "Não foi possível {acao}";

	private List<Orcamento> setObjetoOrcEcommerce(ResultSet set) throws SQLException, RetornoException{
		
		List<Orcamento> listaRetorno = new ArrayList<Orcamento>();

		while (set.next()) {
			
			// Only quotes whose invoice passes isNFValidadaPrimeiraTentativa are turned into
			// objects; other rows are skipped.
			Boolean isNFValida = new DanfeDao(conexao).isNFValidadaPrimeiraTentativa(set.getInt("CD_ORC"), set.getInt("CD_FILIAL"));
			
			if (isNFValida) {					
				OrcamentoTransporte of = new OrcamentoTransporte();					
				of.setCdTransportadora(set.getInt("CD_TRANPORTADORA"));
				of.setCdServico(set.getInt("CD_SERVICO"));
				of.setPeso(set.getInt("PESO"));
				of.setAltura(set.getInt("ALTURA"));
				of.setComprimento(set.getInt("COMPRIMENTO"));
				of.setLargura(set.getInt("LARGURA"));
				of.setQtdeVolume(set.getInt("QTDE_VOLUME"));
				of.setNrVolume(set.getInt("NR_VOLUME"));
				of.setEspecie(set.getString("ESPECIE"));
				of.setMarca(set.getString("MARCA"));
				Orcamento o = new Orcamento();
				o.setOrcamentoTransporte(of);
				OrcamentoTelevendas ot = new OrcamentoTelevendas();	
				Logradouro l = new Logradouro();
				FilialTelevendas f = new FilialTelevendas();
				f.setCdEmp(set.getInt("CD_EMP"));
				f.setCdFilial(set.getInt("CD_FILIAL"));
				o.setCdOrc(set.getInt("CD_ORC"));
				o.setCdFilial(set.getInt("CD_FILIAL"));
				ot.setFilialTelevenda(f);			
				Cliente c = new Cliente();
				c.setCdCli(set.getInt("CD_CLI"));
				c.setUfNfe(set.getString("UF_NFE"));
				c.setCdCidNfe(set.getInt("CD_CID_NFE"));
				o.setCliente(c);	
				l.setComplemento(StringUtil.removeAccent(set.getString("ENT_COMPLEMENTO")));
				l.setPontoReferencia(StringUtil.removeAccent(set.getString("ENT_REFENTREGA")));
				l.setDsCidLogra(StringUtil.removeAccent(set.getString("ENDERECO")));
				//Usar o logradouro do cliente caso o endereco do orcamento esteja vazio
				if((l.toEndereco() == null || l.toEndereco().replaceAll("[a-zA-Z]", "").trim().isEmpty())&& o.getCliente().isLogradouro()){
					ot.setLogradouro(o.getCliente().getLogradouros().get(0));
				}
				//Utilizar o complemento caso o do orcamento esteja incompleto
				if((l.getComplemento() == null || l.getComplemento().isEmpty())&& o.getCliente().isLogradouro()){
					l.setComplemento(o.getCliente().getLogradouros().get(0).getComplemento());
				}
				//utlizar a referencia caso o do orcamento esteja incompleto
				if((l.getPontoReferencia() == null || l.getPontoReferencia().isEmpty())&& o.getCliente().isLogradouro()){
					l.setPontoReferencia(o.getCliente().getLogradouros().get(0).getPontoReferencia());
				}
				
				l.setNumero(set.getString("NUMERO"));
				// An empty number is shown as "S/N"; a null NUMERO would throw here.
				if(l.getNumero().equals("")) {
					l.setNumero("S/N");
				}
				// Objetos Logradouro

				String bairro = set.getString("BAIRRO");
				String cidade = set.getString("CIDADE");
				String uf = set.getString("UF");
				
				if (bairro != null && !bairro.isEmpty()) {
					l.setBairro(StringUtil.removeAccent(bairro));
				}
				
				// The state is only set when the city is present, since its check sits inside the
				// city block.
				if (cidade != null && !cidade.isEmpty()) {
					l.setDsCid(StringUtil.removeAccent(cidade));
					
				
				if (uf != null && !uf.isEmpty()) {
					l.setUf(StringUtil.removeAccent(uf));					
				}
				}
				
					
				//Forma de envio da nota
				ot.setEnviaNota(set.getBoolean("ENVIA_NOTA"));
				
				//Objetos OrcEtapa
				ot.setOrcEtapa(new OrcEtapa());
								
				
				// A CEP of "0" is stored as empty text; a null ENT_CEP would throw here.
				if (set.getString("ENT_CEP").equals("0")) {
					l.setCep("");
				} else {
					l.setCep(set.getString("ENT_CEP"));
				}
				ot.setLogradouro(l);
				// setando no Orcamento
				o.setOrcamentoTelevendas(ot);

				// Payments and items are loaded per quote, so each row costs two further queries.
				o.setOrcPagamentos(new OrcPagDAO(conexao).OrcPagById(o.getCdOrc()));
				o.setOrcamentoItems(
						new OrcItemDAO(conexao).OrcItemById(o.getCdOrc(), o.getCdFilial(), true));
				// inclui na lista de orcamentos
				listaRetorno.add(o);
			}
		}
		return listaRetorno;

	}

	public List<ProdutoRobo> listaProdRoboOrc(int cdOrc) throws RetornoException {
	    StringBuffer sql = new StringBuffer();
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    try {
	        Connection cnt = conexao.getConexaoPrincipal();

	        sql.append(" SELECT ");
	        sql.append(" 	P.CD_PROD, ");
	        sql.append(" 	P.DS_PROD, ");
	        // Picks the most recently registered barcode that is neither a closed-box EAN nor
	        // flagged as near expiry; a product with none gets empty text instead of NULL.
	        sql.append(" 	COALESCE((SELECT TOP 1 CD_BARRA FROM EST_PROD_CD_BARRA WHERE CD_EMP = P.CD_EMP AND CD_PROD = P.CD_PROD AND EAN_CAIXA_FECHADA = 0 AND FLAG_PRE_VENCIDOS = 0 ORDER BY DT_CAD DESC), '') AS CD_BARRA, ");
	        sql.append(" 	I.QT_ITEM, ");
	        sql.append(" 	F.CD_ROTA_WMS ");
	        sql.append(" FROM ");
	        sql.append(" 	TELE_ORC O ");
	        sql.append(" 	INNER JOIN TELE_ORC_ITEM I ON  ");
	        sql.append(" 		O.CD_ORC = I.CD_ORC ");
	        sql.append(" 	INNER JOIN PRC_FILIAL F ON  ");
	        sql.append(" 		O.CD_EMP = F.CD_EMP");
	        sql.append(" 		AND O.CD_FILIAL = F.CD_FILIAL");
	        sql.append(" 	INNER JOIN EST_PROD P ON ");
	        sql.append(" 		I.CD_PROD = P.CD_PROD ");
	        sql.append(" 	INNER JOIN EST_PROD_CPL C ON ");
	        sql.append(" 		O.CD_EMP = C.CD_EMP ");
	        sql.append(" 		AND O.CD_FILIAL = C.CD_FILIAL ");
	        sql.append(" 		AND I.CD_PROD = C.CD_PROD ");
	        sql.append(" 	INNER JOIN EST_PROD_PRT PRAT ON ");
	        sql.append(" 		C.CD_EMP = PRAT.CD_EMP ");
	        sql.append(" 		AND C.PRAT = PRAT.CD_PRT ");
	        sql.append(" WHERE ");
	        sql.append(" 	O.CD_ORC = ? ");
	        // Only items on shelves integrated with the robot are listed, and delivery fee
	        // products are left out.
	        sql.append(" 	AND PRAT.FLAG_INTEGRACAO_ROBO = 1 ");
	        sql.append(" 	AND P.FLAG_PRODUTO_TAXA_ENTREGA = 0 ");

	        ps = cnt.prepareStatement(sql.toString());
	        ps.setInt(1, cdOrc);

	        rs = ps.executeQuery();
	        return setProdRobo(rs);

	    } catch (SQLException e) {
	        throw new RetornoException(msg.replace("{acao}",
	                "obter dados dos produtos do orçamento para interface com o robô"), e);
	    } finally {
	        super.fecharCursores(rs, ps);
	    }
	}	
	
	public List<ProdutoDescLevePague> getProdLevePagueQtdAcima(int cdFilial, Long codigo) throws RetornoException {
		StringBuilder sql = new StringBuilder();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection cnt = conexao.getConexaoPrincipal();

			sql.append(
					"SELECT DISTINCT P.CD_PROD, V.CD_TBL_DESC AS CD_TBL_DESC_QTDE, V.DS_TBL_DESC AS DS_TBL_DESC_QTDE, V.DT_INI, ");
			sql.append("V.DT_FIM, V.CD_TP_DESCONTO, V.STS_TBL_DESC, 0 AS QTDE_PAGUE, 0 AS QTDE_LEVE, E.QTDE_ACIMA, ");
			sql.append("V.DS_TBL_DESC AS DS_TP_DESCONTO ").append(" FROM est_prod_tbl_desc_est_prod P ")
					.append("INNER JOIN est_prod_preco EPP ")
					.append("        ON P.CD_EMP = EPP.CD_EMP ")
					.append("                AND P.CD_PROD = EPP.CD_PROD ")
					.append("INNER JOIN EST_PROD_TBL_DESC V ")
					.append("        ON P.CD_EMP = V.CD_EMP ")
					.append("                AND P.CD_TBL_DESC = V.CD_TBL_DESC ")
					.append("INNER JOIN EST_PROD_TBL_DESC_QTDE_ACIMA AS E ")
					.append("        ON V.CD_TBL_DESC = E.CD_TBL_DESC ")
					.append("                and V.CD_TP_DESCONTO = 14 AND V.STS_TBL_DESC = 1 ")
					.append("                AND V.DT_INI <= GETDATE() AND V.DT_FIM >= GETDATE() ")
					.append("LEFT JOIN EST_PROD_CD_BARRA AS B ").append("        ON P.CD_PROD = B.CD_PROD ")
					.append("                and B.FLAG_PRE_VENCIDOS = 0 ").append("WHERE V.CD_EMP = 1 AND EPP.CD_FILIAL = ?  ");
			// Codes longer than 9 digits are treated as barcodes and bound as strings; shorter
			// ones as product codes bound with Integer.valueOf. A 10-digit product code would be
			// taken as a barcode, and a code between 2147483648 and 9 digits cannot occur, so the
			// int parse stays in range.
			if(codigo.toString().length() > 9) {
				sql.append("AND B.CD_BARRA = ? ");
			}else{
				sql.append("AND P.CD_PROD = ? ");
			}
			// The second half fills the columns the first half lacks with zeros and aliases so
			// both halves line up by position; the first half returns QTDE_PAGUE and QTDE_LEVE as
			// 0, the second QTDE_ACIMA as 0. UNION ALL keeps rows found in both halves.
			sql.append( "UNION ALL ")
			.append("SELECT DISTINCT V.CD_PROD, V.CD_TBL_DESC_QTDE, V.DS_TBL_DESC_QTDE, V.DT_INI, ")
			.append("V.DT_FIM, V.CD_TP_DESCONTO, V.STS_TBL_DESC, E.QTDE_PAGUE, E.QTDE_LEVE, 0 AS QTDE_ACIMA, ")
					.append("V.DS_TBL_DESC_QTDE AS DS_TP_DESCONTO ")
					.append("FROM V_EST_PROD_TBL_DESC_QTDE_TIPOS AS V INNER JOIN EST_PROD_TBL_DESC_QTDE AS E ")
					.append("ON V.CD_TBL_DESC_QTDE = E.CD_TBL_DESC_QTDE ")
					.append("LEFT JOIN EST_PROD_CD_BARRA AS B ")
					.append("ON B.FLAG_PRE_VENCIDOS = 0 AND V.CD_PROD = B.CD_PROD ")
					.append("WHERE V.CD_EMP = 1 AND V.CD_FILIAL = ? ");
			if(codigo.toString().length() > 9) {
				sql.append("AND B.CD_BARRA = ? ");
			}else{
				sql.append("AND V.CD_PROD = ? ");
			}
					sql.append("AND V.STS_TBL_DESC = 1 ")
					.append("AND  V.DT_INI <= GETDATE() AND V.DT_FIM >= GETDATE() ");

			ps = cnt.prepareStatement(sql.toString());
			// Parameter positions follow the order the placeholders were appended: 1 and 3 are the
			// branch of each half of the UNION ALL, 2 and 4 the code. Both halves must keep the
			// same barcode/product choice or the binding types no longer match the SQL.
			ps.setInt(1, cdFilial);
			if(codigo.toString().length() > 9) {
				ps.setString(2, codigo.toString());
			} else {
				ps.setInt(2, Integer.valueOf(codigo.toString()));
			}
			ps.setInt(3,cdFilial);
			if(codigo.toString().length() > 9) {
				ps.setString(4, codigo.toString());
			} else {
				ps.setInt(4, Integer.valueOf(codigo.toString()));
			}

			rs = ps.executeQuery();
			return setObjetoProdutoDescLevePagueQtdAcima(rs);
		} catch (SQLException e) {
			throw new RetornoException("Erro ao consultar descontos do produto", e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}
	
	private List<ProdutoRobo> setProdRobo(ResultSet set) throws SQLException, RetornoException {
		List<ProdutoRobo> list = new ArrayList<ProdutoRobo>();
		
		while(set.next()) {
			ProdutoRobo p = new ProdutoRobo();
			// Every product starts selected, with its current quantity equal to the ordered
			// quantity.
			p.setSelecionado(true);
			p.setCdProd(set.getInt("CD_PROD"));
			p.setDsProd(set.getString("DS_PROD"));
			p.setCdBarra(set.getString("CD_BARRA"));
			p.setQtde(set.getInt("QT_ITEM"));
			p.setQtdeOriginal(set.getInt("QT_ITEM"));
			p.setCdRotaWms(set.getString("CD_ROTA_WMS"));
			list.add(p);
		}
		return list;
		
	}
	
	public void addTransacaoProdutoRobo(ProdutoRobo produto) throws RetornoException {
		StringBuffer sql = new StringBuffer();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection cnt = conexao.getConexaoPrincipal();

			sql.append(" INSERT INTO EST_PROD_CPL_ROBO (CD_EMP, CD_FILIAL, CD_PROD, QTDE_PROD, DT_MOV, CD_USU, CD_TIPO, ORIG_LANC, OBS)");
			// The company is fixed at 1 and the movement date is taken from the database clock.
			sql.append(" VALUES ( 1, ?, ?, ?, GETDATE(), ?, ?, ?, ?)");
			ps = cnt.prepareStatement(sql.toString());
			ps.setInt(1, produto.getCdFilial());
			ps.setInt(2, produto.getCdProd());
			ps.setInt(3, produto.getQtde());
			ps.setInt(4, produto.getCdUsu());
			ps.setInt(5, produto.getCdTipo());
			ps.setInt(6, produto.getOrigLanc());
			ps.setString(7, produto.getObs());
			ps.executeUpdate();

		} catch (SQLException e) {
			throw new RetornoException(
					msg.replace("{acao}", "gravar movimentação de produtos do robô"), e);
		} finally {	
			super.fecharCursores(rs, ps);
		}
	}
			
	/**
	 * Reads rows of both halves of the union alike; which of QTDE_ACIMA or QTDE_PAGUE/QTDE_LEVE is
	 * non-zero tells which kind of discount the row came from.
	 */
	private List<ProdutoDescLevePague> setObjetoProdutoDescLevePagueQtdAcima(ResultSet rs) throws SQLException {
		List<ProdutoDescLevePague> list = new ArrayList<ProdutoDescLevePague>();
		while (rs.next()) {
			ProdutoDescLevePague pdlp = new ProdutoDescLevePague();
			
			pdlp.setTipoDesconto(rs.getInt("CD_TP_DESCONTO"));
			pdlp.setDescTipoDesconto(rs.getString("DS_TP_DESCONTO"));
			pdlp.setStatusTabDesc(rs.getInt("STS_TBL_DESC"));
			pdlp.setCodProd(rs.getInt("CD_PROD"));
			pdlp.setQtdePague(rs.getInt("QTDE_PAGUE"));
			pdlp.setQtdeLeve(rs.getInt("QTDE_LEVE"));
			pdlp.setDescTabelaDescQtde(rs.getString("DS_TBL_DESC_QTDE"));
			pdlp.setTabelaDescQtde(rs.getInt("CD_TBL_DESC_QTDE"));
			pdlp.setDtFim(rs.getDate("DT_FIM"));
			pdlp.setDtIni(rs.getDate("DT_INI"));
			pdlp.setQtdeAcima(rs.getInt("QTDE_ACIMA"));
			list.add(pdlp);
		}

		return list;

	}

	public ResultadoEM setOrcInfoEntrega(int cdFilial, int cdOrc, int cdCxRet, int cdUsuRet, Double vlrTransito, List<OrcPag> orcPags)
			throws RetornoException {
		
		final String acao = "atualizar dados da entrega";
		StringBuilder update = new StringBuilder();		
		PreparedStatement ps = null;
		try {
			Connection cnt = conexao.getConexaoPrincipal();
			
			update.append("UPDATE TELE_ORC SET");
			update.append("  CD_CX_RET = ?, ");
			update.append("  CD_USU_RET = ?, ");
			update.append("  VLR_TRANSITO = ? ");
			update.append("WHERE CD_FILIAL = ? ");
			update.append("AND CD_ORC = ? ");
			
			ps = cnt.prepareStatement(update.toString());
			ps.setInt(1, cdCxRet);
			ps.setInt(2, cdUsuRet);
			// The transit value is stored rounded to two places, for example 12.345 becomes 12.35
			// or 12.34 depending on Utils.round.
			ps.setDouble(3, Utils.round(vlrTransito, 2));
			ps.setInt(4, cdFilial);
			ps.setInt(5, cdOrc);
			ps.execute();
			
			
			// Payments are replaced only when a non-empty list is given; with null or empty the
			// old payments stay and only the delivery fields are updated.
			if(orcPags != null && orcPags.size() > 0) {			
				/* removendo pagamentos e cartoes atuais */
				List<Integer> ids = this.getOrcPagCartoes(cdOrc);
				update = new StringBuilder();
				update.append("DELETE FROM TELE_ORC_PAG WHERE CD_ORC_PAG = ?");
				PreparedStatement pstPag = cnt.prepareStatement(update.toString());
				update = new StringBuilder();
				update.append("DELETE FROM TELE_ORC_PAG_CARTAO WHERE CD_ORC_PAG = ?");
				PreparedStatement pstCartao = cnt.prepareStatement(update.toString());				
				
				// Card rows are deleted before their payment row because they are keyed by
				// CD_ORC_PAG of the payment.
				for(Integer id : ids) {
					pstCartao.setInt(1, id);
					pstCartao.execute();
					pstPag.setInt(1, id);
					pstPag.execute();
				}
				fecharCursores(null, pstPag);
				fecharCursores(null, pstCartao);				
				
				/* inserindo novos pagamento */
				update = new StringBuilder();
				update.append("INSERT INTO TELE_ORC_PAG(CD_ORC, VLR_PAG, VLR_TROCO, CD_TIPO_PAG) ");
				update.append("VALUES(?, ?, ?, ?)");
				pstPag = cnt.prepareStatement(update.toString(), Statement.RETURN_GENERATED_KEYS);
				
				update = new StringBuilder();
				update.append("INSERT INTO TELE_ORC_PAG_CARTAO(CD_ORC_PAG, NR_AUTORIZACAO, QTDE_PARC, NSU, CD_ADM_CARTAO, VL_CARTAO) ");
				update.append("VALUES(?, ?, ?, ?, ?, ?)");
				pstCartao = cnt.prepareStatement(update.toString());
				
				for(OrcPag pag : orcPags) {
					pstPag.setInt(1, cdOrc);
					pstPag.setDouble(2, pag.getVlrPag());
					pstPag.setDouble(3, pag.getVlrTroco());
					pstPag.setDouble(4, pag.getTipoPag().getCdTipoPag());
					pstPag.executeUpdate();
					// The generated key of the payment just inserted becomes CD_ORC_PAG of the
					// card row, so the card insert must follow the payment insert inside the same
					// iteration. Every payment gets a card row here, so getDocumentoCartao must
					// not be null.
					ResultSet rs = pstPag.getGeneratedKeys();
					rs.next();
					pag.setCdOrcPag(rs.getInt(1));
					
					pstCartao.setInt(1, pag.getCdOrcPag());
					pstCartao.setString(2, pag.getDocumentoCartao().getNrAutorizacao());
					pstCartao.setInt(3, pag.getDocumentoCartao().getQtdeParc());
					pstCartao.setString(4, pag.getDocumentoCartao().getNsu());
					pstCartao.setInt(5, pag.getDocumentoCartao().getCdAdmCartao());
					pstCartao.setDouble(6, pag.getDocumentoCartao().getVlCartao());
					pstCartao.executeUpdate();
				}
				fecharCursores(null, pstPag);
				fecharCursores(null, pstCartao);				
			}
			
			return new ResultadoEM(true);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", acao), e);
		} finally {
			fecharCursores(null, ps);
		}
	}

	public List<TeleOrcItemGblMedico> getReceitaControladaItem(int cdOrc, int cdOrcItem)throws RetornoException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			Connection cnt = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * "); 
			sql.append(" FROM TELE_ORC_ITEM_GLB_MEDICO");
			sql.append(" WHERE ");
			sql.append(" CD_ORC_ITEM = ? ");
			sql.append(" AND CD_ORC = ? ");
						
			stmt = cnt.prepareStatement(sql.toString());
			stmt.setInt(1, cdOrcItem);
			stmt.setInt(2, cdOrc);
			
			rs = stmt.executeQuery();
			List<TeleOrcItemGblMedico> receitaControlada = setObjetoReceitaControlada(rs);
			// An empty result is returned as null, not as an empty list, so callers must check for
			// null.
			return receitaControlada.isEmpty()?null:receitaControlada;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter dados da receita controlada do item"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}

	}
		
	
}
