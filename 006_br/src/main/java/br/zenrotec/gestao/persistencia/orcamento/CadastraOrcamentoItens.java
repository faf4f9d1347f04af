/*
 * Writes a budget's item rows to EST_ORC_CPL and, from the same items, their batch lots to
 * est_orc_cpl_lote and their prescription details to EST_ORC_GLB_MEDICO. inserirOrcItens drives
 * the flow: it inserts one row per item and collects the items that carry TeleOrcItemGblMedico
 * entries. It then calls inserirLoteProduto and, if any items were collected,
 * inserirReceitaControladaEstOrcGblMedico. The pdv flag changes the column list, one bound value
 * and the error text. alterarItensOrcamento deletes the budget's EST_ORC_CPL rows before
 * reinserting them, and setObjetoOrcItens maps a query row back to an OrcamentoItem.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Lote;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.TeleOrcItemGblMedico;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CadastraOrcamentoItens extends ObjetoDAO{

	/**
	 * Message template; each catch replaces {acao} with the failed action, with " no pdv" appended
	 * where the pdv flag applies.
	 */
	String msg = "Não foi possível {acao}";
	
	public CadastraOrcamentoItens(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	@SuppressWarnings("unused")
	public OrcamentoItem getOrcItensById(){ //TODO
		return null;
	}

	/**
	 * Maps the ResultSet row at its current position into a new OrcamentoItem and attaches a new
	 * OrcamentoProduto to it. The query feeding it must expose every column named here, or the
	 * getters throw SQLException. LIBERA_VD_CONV is copied into both the item and the product.
	 */
	public OrcamentoItem setObjetoOrcItens (ResultSet rs) throws SQLException{ 
		OrcamentoItem item = new OrcamentoItem();
		OrcamentoProduto produto = new OrcamentoProduto();
				
		item.setCdEmp(rs.getInt("CD_EMP"));
		item.setCdFilial(rs.getInt("CD_FILIAL"));
		item.setCdOrc(rs.getInt("CD_ORC"));
		item.setQtdeItem(rs.getInt("QT"));
		item.setVlrIt(rs.getFloat("VLR_IT")); 
		item.setVlrTotIt(rs.getFloat("VLR_TOT_IT"));
		item.setVlrDesc(rs.getFloat("VLR_DESC_ITEM"));
		item.setPercDesc(rs.getFloat("PERC_DESC"));
		item.setCdVend(rs.getInt("CD_VEND_ITEM"));
		item.setCdVendLib(rs.getInt("CD_VEND_LIB"));
		item.setLiberaVdConv(rs.getInt("LIBERA_VD_CONV"));
				
		produto.setCdProd(rs.getInt("CD_PROD")); 
		produto.setDsProd(rs.getString("DS_PROD"));	
		produto.setVlrTabela(rs.getFloat("PR_TAB"));
		produto.setLiberaVdConv(rs.getInt("LIBERA_VD_CONV"));
		produto.setVlrCusto(rs.getFloat("VLR_CUSTO_SEMAFORO"));
		produto.setCampanha(rs.getInt("CD_CAMPANHA"));
		produto.setTpDesconto(rs.getInt("TIPO_DESCONTO"));
		produto.setCdTblDesc(rs.getInt("CD_TBL_DESC"));
		produto.setTpTblDesc(rs.getInt("TP_TBL_DESC"));
		produto.setVlrOferta(rs.getInt("OFERTA"));

		item.setOrcamentoProduto(produto); //set produto
		return item;
	}
		
	/**
	 * Item rows use one prepared statement that is executed once per item, while lots and
	 * prescriptions are batched in their own methods after the loop. All steps share the
	 * connection from getConexaoPrincipal, and any SQLException becomes a RetornoException whose
	 * text gains " no pdv" when pdv is true.
	 */
	public Boolean inserirOrcItens(Orcamento orcamento, boolean pdv) throws RetornoException { 
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try { //cd emp, filial, orc, prod, quant, vlr, vlrtotal, vlr desc, perc, vend, vend lib, preco liq, oferta, perc desc cad, desc fixo perc, desc fixo valor, qtde ponto, medico receita
			List<OrcamentoItem> listItemMedico = new ArrayList<OrcamentoItem>();
			
			Connection conn = conexao.getConexaoPrincipal();

			// Company and branch for every item row come from the televendas branch, not from the
			// budget's own fields.
			FilialTelevendas filial = orcamento.getOrcamentoTelevendas().getFilialTelevenda();
			
			StringBuffer sql = new StringBuffer();

			sql.append(" INSERT INTO EST_ORC_CPL ");

			sql.append(" (CD_EMP,CD_FILIAL,CD_ORC,CD_PROD,QT,VLR_IT,VLR_TOT_IT,VLR_DESC,");
			sql.append(" PERC_DESC,CD_VEND,CD_VEND_LIB,PR_TAB,OFERTA,PERC_DESC_CAD,CD_MEDICO_REC,");
			sql.append(" PERC_DESC_FIX,VLR_DESC_FIX,QTDE_PONTO_FIDEL,TIPO_DESCONTO,VLR_ECONOMIA,");			
			sql.append(" VLR_PBM,VLR_CLIENTE,QT_AUT_PBM,VLR_DESC_VERBA,PERC_DESC_VERBA,CD_VEND_VERBA,");
			sql.append(" CD_BARRA, LIBERA_VD_CONV, VLR_CUSTO_SEMAFORO, CD_GRP, NR_RECEITA, DT_RECEITA,");
			sql.append(" NR_AUTR_PBM_ITEM, NR_PROTOCOLO_MANIPULADO, PERC_DESCONTO_POS_PBM, CD_IT, VLR_FRETE_RAT, TP_TBL_DESC, CD_TBL_DESC, ID_CAMPANHA_PBM "); 

			// pdv decides how the column list is closed: with pdv it ends here, otherwise
			// CD_CAMPANHA is appended and a separate VALUES list is used.
			if (pdv) {
				sql.append(")");
				sql.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
			}else{
				sql.append(", CD_CAMPANHA)");
				sql.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
			}

			pstm = conn.prepareStatement(sql.toString());
		
			for (OrcamentoItem item: orcamento.getOrcamentoItems()) {
				
				OrcamentoProduto prod = item.getOrcamentoProduto();
				
				// Per-item defaults: CD_MEDICO_REC and PERC_DESC_CAD keep 0 and DT_RECEITA gets
				// the current date, since nothing below changes these values.
				int cdMedicoRec = 0;
				double percDescCad = 0;
				int recControlada = 0;
				Date dtValid = new Date();

				//Receita
				if(prod.getCdReceitaControlado() >= 0){
					recControlada = prod.getCdReceitaControlado(); //NR_RECEITA
				}
				
				pstm.setInt(1,filial.getCdEmp()); //CD_EMP
				pstm.setInt(2,filial.getCdFilial()); //CD_FILIAL
				pstm.setInt(3,orcamento.getCdOrc()); //CD_ORC 
				pstm.setInt(4,prod.getCdProd()); //CD_PROD
				pstm.setInt(5,item.getQtdeItem()); //QUANT
				// Column 6 (VLR_IT) and column 12 (PR_TAB) both take the product's table price,
				// not the item's unit value.
				pstm.setDouble(6,((OrcamentoProduto) prod).getVlrTabela()); //VALOR UNIT
				pstm.setDouble(7,item.getVlrTotIt()); //VALOR PRODUTO
				// The item's discount is per unit, so it is multiplied by quantity: 3 units at
				// 1.50 off each store 4.50.
				pstm.setDouble(8,item.getQtdeItem()*item.getVlrDesc()); //VLR_DESC
				pstm.setDouble(9,item.getPercDesc()); //perc desc publico
				pstm.setInt(10,item.getCdVend());		
				pstm.setInt(11,item.getCdVendLib());		
				pstm.setDouble(12,prod.getVlrTabela()); //PR_TAB
				// Discount type 6 on the product marks the row as an offer (1); every other type
				// stores 0.
				pstm.setInt(13,prod.getTpDesconto() == 6? 1 : 0);	// OFERTA 
				pstm.setDouble(14,percDescCad); //PERC_DESC_CAD		
				pstm.setInt(15,cdMedicoRec); //CD_MEDICO
				
				pstm.setDouble(16,0); //PERC_DESC_FIXO		
				pstm.setDouble(17,0); //VLR_DESC_FIXO
				pstm.setDouble(18,prod.getQtdePontoFidel()); //QTDE_PONTO

			
				pstm.setInt(19,item.getTpDesconto()); //TIPO DESCONTO
				// The saving is quantity times the gap between table price and charged unit price:
				// 2 units with a table price of 10.00 sold at 8.00 give 4.00.
				pstm.setDouble(20,item.getQtdeItem()*(prod.getVlrTabela()-item.getVlrIt())); //VLR ECONOMIA
				
				// Without PBM data the three PBM amounts are 0, the authorization number is an
				// empty string, the post-PBM percentage is 0 and ID_CAMPANHA_PBM is NULL.
				if(item.getItemPBM() == null){
					pstm.setDouble(21,0); //CP_VLRPMB
					pstm.setDouble(22,0); //CP_VLRCLIENTE
					pstm.setDouble(23,0); //QTAUTORIZA
				}else{
					pstm.setDouble(21,item.getItemPBM().getVlrPbm()); //CP_VLRPMB
					pstm.setDouble(22,item.getItemPBM().getVlrCliente()); //CP_VLRCLIENTE
					pstm.setDouble(23,item.getItemPBM().getQtAutPbm()); //QTAUTORIZA
				}
				// getItemVerba() is used without a null check, so every item must carry a verba
				// object.
				pstm.setDouble(24,item.getItemVerba().getVlrDescVerba()); 
				pstm.setDouble(25,item.getItemVerba().getPercDescVerba()); 
				pstm.setInt(26,item.getItemVerba().getCdVendVerba()); 
				pstm.setString(27,prod.getEanProduto()); //EAN
				pstm.setInt(28,item.getLiberaVdConv()); //LIBERA_VD_CONV
				pstm.setDouble(29,0); //VLR_CUSTO_SEMAFORO
				pstm.setInt(30,0); //CD_GRP
				pstm.setInt(31,recControlada); //CD RECEITA CONTROLADA 
				pstm.setDate(32,toSqlDate(dtValid)); //DT_RECEITA
				if(item.getItemPBM() == null){
					pstm.setString(33,""); //CP_NR_AUTR_PBM
				}else{
					pstm.setString(33,item.getItemPBM().getNrAutrPbm()); //CP_NR_AUTR_PBM
				}
				pstm.setString(34,item.getNumeroProtocoloManipulado()); // CP_NR_MANIPULADO
				if(item.getItemPBM() == null){
					pstm.setDouble(35,0); //percentual desconto vlr cliente pos pbm
				}else{
					pstm.setDouble(35,item.getItemPBM().getPercDescVlrClientePosPbm()); //percentual desconto vlr cliente pos pbm
				}
				pstm.setInt(36,item.getCdItem()); // Campo CD_IT
				pstm.setFloat(37,item.getVlrFreteRat()); // VLR_FRETE_RAT
				pstm.setInt(38,prod.getTpTblDesc()); //TP_TBL_DESC
				pstm.setInt(39,prod.getCdTblDesc()); //CD_TBL_DESC 
				// Outside pdv, the TP_TBL_DESC value set just above is overwritten with 0, while
				// CD_TBL_DESC keeps the product's value.
				if (!pdv){
					pstm.setInt(38,0); //TP_TBL_DESC
				}
				
				if(item.getItemPBM() == null){
					pstm.setNull(40,  Types.INTEGER);
				}else{
					pstm.setInt(40, item.getItemPBM().getIdCampanhaPbm());
				}
								
				// Each item row is sent immediately rather than batched.
				pstm.execute();
				
				//Item que tem receita (Medico)
				if(!(item.getReceitasOrcItemGblMedico() == null) && !(item.getReceitasOrcItemGblMedico().isEmpty())){
					listItemMedico.add(item);
				}
			}
			
			// Lots for all items are inserted only after every item row is written, and before the
			// prescription rows.
			inserirLoteProduto(orcamento);
			//Item que tem receita (Medico)
			if(!listItemMedico.isEmpty()){
				inserirReceitaControladaEstOrcGblMedico(orcamento.getCdOrc(),listItemMedico);
			}		
			
			return true;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}","inserir produtos do orçamento".concat(pdv? " no pdv" : "")), e);
		} finally {
			fecharCursores(rs, pstm);
		}
	}
	
	/**
	 * Rewrites the items, deleting first so the reinsert does not add rows beside the old ones.
	 * Only EST_ORC_CPL rows are deleted here; existing lot and prescription rows are left in
	 * place.
	 */
	public void alterarItensOrcamento(Orcamento orc, boolean pdv) throws RetornoException {
		deletarOrcItens(orc, pdv);
		inserirOrcItens(orc, pdv);
	}
	
	/**
	 * Removes all EST_ORC_CPL rows matching the budget's company, branch and number; pdv only
	 * changes the error text.
	 */
	private boolean deletarOrcItens(Orcamento orc, boolean pdv) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append("DELETE FROM est_orc_cpl WHERE cd_emp = ? and cd_filial = ? and cd_orc = ?");

			pstm = conn.prepareStatement(sql.toString());
			pstm.setInt(1, orc.getCdEmp());
			pstm.setInt(2, orc.getCdFilial());
			pstm.setInt(3, orc.getCdOrc());

			pstm.execute(); 
			return true;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}","excluir produtos do orçamento ".concat(pdv? "no pdv" : "")), e);
		} finally {
			fecharCursores(rs, pstm);
		}
		
	}
	
	/**
	 * Queues one row per Lote of each item that has a non-empty lot list and sends them all with a
	 * single executeBatch; items with a null or empty list add nothing. Company and branch again
	 * come from the televendas branch.
	 */
	private void inserirLoteProduto(Orcamento orcamento)throws RetornoException{
		PreparedStatement pstm = null;
		ResultSet rs = null;
	
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO est_orc_cpl_lote ( ");
			sql.append(" cd_emp, cd_filial, cd_orc, cd_prod, cd_lote, qtde_lote, dt_fabr, dt_valid, nr_lote, cd_it, registro_ms, cd_agregador ) ");
			sql.append(" values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); ");
			
			pstm = conn.prepareStatement(sql.toString());
			
			for(OrcamentoItem item: orcamento.getOrcamentoItems()){
				
				if(!(item.getLotes() == null) && !(item.getLotes().isEmpty())){
					
					for (Lote lote: item.getLotes()) {
						pstm.setInt(1, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdEmp());
						pstm.setInt(2, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial());
						pstm.setInt(3, orcamento.getCdOrc());
						pstm.setInt(4, item.getOrcamentoProduto().getCdProd());
						pstm.setInt(5, lote.getCodigoLote());
						pstm.setInt(6, lote.getQuantidade());
						pstm.setDate(7,toSqlDate(lote.getFabricacaoLote()));
						pstm.setDate(8,toSqlDate(lote.getValidadeLote()));
						pstm.setString(9, lote.getNumeroLote()); //nr_lote 
						pstm.setInt(10, item.getCdItem()); //CD_IT
						pstm.setString(11, lote.getRegistroMs());// registro_ms
						pstm.setString(12, lote.getCdAgregador());// cd_agregador
						pstm.addBatch();
					}
					
				}
			}
			
			pstm.executeBatch();
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "inserir lote de produtos do orçamento no pdv "), e);
		} finally {
			fecharCursores(rs, pstm);
		}
	}
	
	/**
	 * Writes one EST_ORC_GLB_MEDICO row per TeleOrcItemGblMedico of each collected item, all in
	 * one batch. Most values come from the prescription entry, but NR_ORC is the cdOrc argument
	 * and CD_IT is the owning item's code.
	 */
	private void inserirReceitaControladaEstOrcGblMedico(int cdOrc, List<OrcamentoItem> listItemMedico) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
	
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO EST_ORC_GLB_MEDICO ( ");
			sql.append(" cd_emp, cd_filial, nr_orc, cd_prod, id_receita, ");
			sql.append(" dt_cad, cd_medico_rec, cd_vend, qt_prod, flag_consolidado, ");
			sql.append(" nr_receita, dt_receita, cd_receita, tp_capt_receita, nm_comprador, ");
			sql.append(" idade, nm_paciente, receita_tipo, cid, uf, ");
			sql.append(" nr_doc_cli, tipo_documento, sexo, tp_doc_exp, cd_it, ");
			sql.append(" tp_idade ");
			sql.append(" ) VALUES ( ");
			sql.append(" ?, ?, ?, ?, ?, " );
			sql.append(" ?, ?, ?, ?, ?, " );
			sql.append(" ?, ?, ?, ?, ?, " );
			sql.append(" ?, ?, ?, ?, ?, " );
			sql.append(" ?, ?, ?, ?, ?, " );
			sql.append(" ? ");
			sql.append(" )");
			
			pstm = conn.prepareStatement(sql.toString());
			
			for(OrcamentoItem item: listItemMedico){
								
				for (TeleOrcItemGblMedico medico : item.getReceitasOrcItemGblMedico()) {
					
					pstm.setInt(1, medico.getCdEmp()); //CD_EMP
					pstm.setInt(2, medico.getCdFilial()); //CD_FILIAL
					pstm.setInt(3, cdOrc); //NR_ORC
					pstm.setInt(4, medico.getCdProd()); //CD_PROD
					pstm.setInt(5, medico.getIdReceita()); //ID_RECEITA
					pstm.setDate(6,toSqlDate(medico.getDtCad())); // DT_CAD
					pstm.setInt(7, medico.getCdMedicoRec()); // CD_MEDICO
					pstm.setInt(8, medico.getCdVend()); //CD_VEND
					pstm.setInt(9, medico.getQtProduto()); //QT_PROD
					// FLAG_CONSOLIDADO is always written as 0, and so is CD_RECEITA below.
					pstm.setInt(10, 0); //FLAG_CONSOLIDADO
					pstm.setLong(11, medico.getNrReceita());//NR_RECEITA
					pstm.setDate(12, toSqlDate(medico.getDtReceita()));// DT_RECEITA
					pstm.setInt(13, 0); //CD_RECEITA
					pstm.setString(14, medico.getTipoCaptReceita());//TP_CAPT_RECEITA
					pstm.setString(15, medico.getNomeComprador()); // NM_COMPRADOR
					pstm.setInt(16, medico.getIdade()); // IDADE
					pstm.setString(17, medico.getNomePaciente()); // NM_PACIENTE
					pstm.setInt(18, medico.getReceitaTipo()); // RECEITA_TIPO
					pstm.setString(19, medico.getCdCid());// CD_CID
					pstm.setString(20, medico.getUf()); //UF_RECEITA
					// The client document number is trimmed before binding, so it must not be null
					// for any entry.
					pstm.setString(21, medico.getNumeroDocumentoCliente().trim()); // NR_DOC_CLI
					pstm.setInt(22, medico.getTipoDocumento()); // TIPO_DOCUMENTO
					pstm.setInt(23, medico.getSexo()); // SEXO
					pstm.setInt(24, medico.getTipoDocExpedicao()); //TP_DOC_EXP
					pstm.setInt(25, item.getCdItem()); // CD_IT
					pstm.setInt(26, medico.getTipoIdade()); // TP_IDADE
					pstm.addBatch();
				}
			}
			
			pstm.executeBatch();
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "inserir lote de produtos do orçamento no pdv "), e);
		} finally {
			fecharCursores(rs, pstm);
		}
	}
}
