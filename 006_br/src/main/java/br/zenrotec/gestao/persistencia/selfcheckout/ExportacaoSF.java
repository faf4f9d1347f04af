/*
 * Writes self-checkout master data (people, products, stock with store prices, and users) into
 * Oracle staging tables, each write being an upsert: an obter… lookup returns an existing key, or
 * 0 (-1 for categories) when none exists, and the gravar… method then runs an UPDATE or an INSERT.
 * Most writes mark rows STATUS_REGISTRO 'NP', and every statement is committed right after it runs
 * on the principal connection, so an earlier step stays committed if a later one fails. Person
 * writes run in order: the base record and its ID map first, then the physical- or legal-person
 * row keyed by the ID that step produced. Product and stock writes likewise first create any
 * missing category or tax row they reference. Failures are wrapped in RetornoException built from
 * the shared msg template.
 */
package br.zenrotec.gestao.persistencia.selfcheckout;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.selfcheckout.Pessoa;
import br.zenrotec.entidades.selfcheckout.PessoaFisica;
import br.zenrotec.entidades.selfcheckout.PessoaJuridica;
import br.zenrotec.entidades.selfcheckout.Produto;
import br.zenrotec.entidades.selfcheckout.itec.ColaboradorExportacao;
import br.zenrotec.entidades.selfcheckout.itec.EstoqueExportacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ExportacaoSF extends ObjetoDAO {
	
/**
 * Message template; each method replaces the {acao} placeholder with the action that failed, e.g.
 * "Não foi possível Gravar produto SelfCheckout".
 */
String msg = "Não foi possível {acao}";
	
	/**
	 * Hands the connection wrapper to ObjetoDAO; every method here reads the principal JDBC
	 * connection from the inherited conexao field.
	 */
	public ExportacaoSF(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Upserts the base TI_PESSOA record for a person identified by its external code
	 * (getCodPesExt) and returns its ID_PESSOA_TI. Only the insert path writes the new ID back
	 * into the Pessoa through setIdPessoa. On update, the object's idPessoa is left as the caller
	 * set it, and the PessoaFisica and PessoaJuridica overloads read that field next.
	 */
	private int gravarPessoa(Pessoa pessoa) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			int ind = 1;
			// A positive value is the ID_PESSOA_TI already mapped to this external code; 0 means
			// there is no map row yet, so the else branch creates one.
			int cod = obterPessoa(pessoa);
			
			if(cod > 0) {
				
				sql = new StringBuffer();
				sql.append(" update TI_PESSOA set ");
				sql.append(" 	DATA_HORA_ALTR = SYSDATE, ");
				sql.append(" 	USUARIO_ALTR = USER, ");
				sql.append(" 	NOME_PESSOA =?, ");
				sql.append(" 	NOME_FANT_APELIDO =?, ");
				sql.append(" 	ID_CARTAO =?, ");
				sql.append(" 	CNPJ_CPF =?, ");
				sql.append(" 	STATUS_REGISTRO ='NP', ");
				sql.append(" 	TIPO_PESSOA =? ");
				sql.append(" where  ");
				sql.append(" 	ID_PESSOA_TI = ? ");
				
				statement = conPrincipal.prepareStatement(sql.toString());				
				statement.setString(ind++, pessoa.getNomePessoa());		
				statement.setString(ind++, pessoa.getNomeFantApelido());
				// The CNPJ/CPF value is bound to both ID_CARTAO and CNPJ_CPF, so the card column
				// receives the document number.
				statement.setString(ind++, pessoa.getCnpjCpf());
				statement.setString(ind++, pessoa.getCnpjCpf());
				statement.setString(ind++, pessoa.getTipoPessoa()); 
				statement.setInt(ind++, cod); 
				
				statement.execute();
				conPrincipal.commit();
			
			} else {
				
				// Criar um mapeamento da pessoa Externa Sistema Terceiro 
				// e outro sistema
				ind = 1;
				// The map row is written first because its sequence-generated ID_PESSOA_TI is the
				// key the TI_PESSOA insert below uses, and ID_PESSOA_SISTEMA2 stores the external
				// code that obterPessoa searches on.
				sql = new StringBuffer();
				sql.append(" insert into TI_PESSOA_MAP (ID_PESSOA_TI,ID_PESSOA_SISTEMA1,ID_PESSOA_SISTEMA2,SISTEMA_SOLIC_REGISTRO,DATA_INCLUSAO )  ");
				// Both IDs come from Oracle sequences inside the INSERT, so their values are not
				// returned here; the code re-reads them with obterPessoa after the commit. The
				// fixed value 'CSI' goes into SISTEMA_SOLIC_REGISTRO.
				sql.append(" values (SQ_TI_PESSOA_MAP.nextval,SQ_ID_PESSOA.nextval,?,'CSI',SYSDATE )  ");
				
				statement = conPrincipal.prepareStatement(sql.toString());
				
				statement.setInt(ind++, pessoa.getCodPesExt());
				statement.execute();
				// Committed before the lookup. If the TI_PESSOA insert below then fails, this map
				// row remains, and the next call for the same external code finds it and takes the
				// update branch.
				conPrincipal.commit();
				// Re-reading by external code yields the sequence value just assigned to the new
				// map row, which becomes the TI_PESSOA key.
				cod = obterPessoa(pessoa);
				pessoa.setIdPessoa(cod);
				
				
				ind = 1;
				sql = new StringBuffer();
				sql.append(" insert into TI_PESSOA (ID_PESSOA_TI,STATUS_PESSOA,NOME_PESSOA,NOME_FANT_APELIDO,ID_CARTAO,CNPJ_CPF,DATA_CADASTRO,CODIGO_EMPRESA,  ");	
				sql.append(" NUMERO_LOJA,TIPO_PESSOA,USUARIO_INCL,DATA_HORA_INCL,USUARIO_ALTR,DATA_HORA_ALTR,EMPRESA,STATUS_PESSOA_SISTEMA_TERCEIRO,STATUS_REGISTRO)  ");
				// STATUS_PESSOA is fixed at 1 and the audit columns come from USER and SYSDATE;
				// the ten remaining placeholders are bound in order below.
				sql.append(" values (?,1,?,?,?,?,SYSDATE,?,?,?,USER,SYSDATE,USER,SYSDATE,?,?,'NP')  ");
				
				statement = conPrincipal.prepareStatement(sql.toString());		
				
				statement.setInt(ind++, pessoa.getIdPessoa());	
				statement.setString(ind++, pessoa.getNomePessoa());		
				statement.setString(ind++, pessoa.getNomeFantApelido());
				statement.setString(ind++, pessoa.getCnpjCpf());
				statement.setString(ind++, pessoa.getCnpjCpf());
				// getEmpresa fills both CODIGO_EMPRESA and, two bindings further down, EMPRESA.
				statement.setInt(ind++, pessoa.getEmpresa());				
				statement.setString(ind++, pessoa.getNumeroLoja());
				statement.setString(ind++, pessoa.getTipoPessoa());
				statement.setInt(ind++, pessoa.getEmpresa());
				statement.setInt(ind++, pessoa.getStatusPessoaSistemaTerceiro());
				
				statement.execute();
				conPrincipal.commit();	
			}

			
			// Returns the existing ID on update or the newly mapped one on insert.
			return cod;
			
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar pessoa SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
	}
	
	/**
	 * Upserts a product in P2K_CAB_PRODUTO keyed by its external code and returns CODIGO_INTERNO.
	 * Both branches first make sure the product's category exists in P2K_CAB_MERC, because the
	 * product row stores that category as a four-digit code. Each step commits separately, so a
	 * category created here stays even if the product write fails.
	 */
	public int gravarProduto(Produto produto) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			int ind = 1;
			// 0 when no product has this CODIGO_EXTERNO; otherwise this is the internal code used
			// as the UPDATE key.
			int cod = obterProduto(produto);
			
			if(cod > 0) {
				
				// -1 means the category is missing (see obterCatagMercadol). ind is still 1 here,
				// so the category insert binds from the first placeholder.
				int codMerc = obterCatagMercadol(produto.getCodMercad());
				
				if(codMerc == -1) {
					sql = new StringBuffer();
					sql.append("insert into P2K_CAB_MERC (CODIGO_MERCAD,DESCR_COMPACTA,DESCR_COMPLETA,TIPO_OPERACAO,DATA_INCLUSAO,DATA_PROC,STATUS_REGISTRO)");
					sql.append("values (?,?,?,'I',SYSDATE,SYSDATE,'NP')");
					
					statement = conPrincipal.prepareStatement(sql.toString());
					// Category codes are zero-padded to four digits, e.g. 37 becomes "0037", the
					// same format obterCatagMercadol searches with.
					statement.setString(ind++,  String.format("%04d", produto.getCodMercad()));
					// DESCR_COMPACTA keeps at most the first 20 characters: a 30-character
					// description is cut to 20, while a 12-character one is kept whole. A null
					// description throws here and ends up wrapped in RetornoException.
					statement.setString(ind++, produto.getDescMercad().substring( 0, Math.min( produto.getDescMercad().length(), 20 ) ));
					statement.setString(ind++, produto.getDescMercad());
					statement.execute();
					conPrincipal.commit();
					
					// Re-read so codMerc holds the stored category instead of -1 before it is
					// formatted into the product row.
					codMerc = obterCatagMercadol(produto.getCodMercad());
				}
				
				// Reset because the category insert above may have advanced ind to 4.
				ind = 1;				
				sql = new StringBuffer();
				sql.append(" update P2K_CAB_PRODUTO set ");
				sql.append(" 	descr_Completa = ?, ");
				sql.append(" 	descr_Compacta = ?, ");
				sql.append(" 	digito_Verif =?, ");
				sql.append(" 	codigo_Ncm =?, ");
				sql.append(" 	cod_Automacao =?, ");
				sql.append(" 	tipo_Elemento ='0', ");
				sql.append(" 	CODIGO_MERCAD =?, ");
				sql.append(" 	TIPO_COD_AUT =1, ");
				sql.append(" 	Embalagem_venda ='UN', ");
				sql.append(" 	TIPO_PRODUTO ='01', ");
				sql.append(" 	DESCR_ERRO_REG =NULL, ");
				sql.append(" 	STATUS_REGISTRO ='NP' ");
				sql.append(" where  ");
				sql.append(" 	codigo_interno = ? ");
				statement = conPrincipal.prepareStatement(sql.toString());			
				statement.setString(ind++, produto.getDescricaoCompleta());
				statement.setString(ind++, produto.getDescricaoCompacta());
				statement.setInt(ind++, produto.getDigitoVerif());
				statement.setString(ind++, produto.getCodigoNcm());
				statement.setString(ind++, produto.getCodAutomacao());				
				// The category found or created above, padded again, e.g. 7 becomes "0007".
				statement.setString(ind++, String.format("%04d", codMerc));
				statement.setInt(ind++, cod);
				
				statement.execute();
				conPrincipal.commit();
			
			} else {
				
				// Same category check as the update branch, done before the product insert so the
				// row references a stored category.
				int codMerc = obterCatagMercadol(produto.getCodMercad());
				
				if(codMerc == -1) {
					sql = new StringBuffer();
					sql.append("insert into P2K_CAB_MERC (CODIGO_MERCAD,DESCR_COMPACTA,DESCR_COMPLETA,TIPO_OPERACAO,DATA_INCLUSAO,DATA_PROC,STATUS_REGISTRO)");
					sql.append("values (?,?,?,'I',SYSDATE,SYSDATE,'NP')");
					
					statement = conPrincipal.prepareStatement(sql.toString());
					statement.setString(ind++,  String.format("%04d", produto.getCodMercad()));
					statement.setString(ind++, produto.getDescMercad().substring( 0, Math.min( produto.getDescMercad().length(), 20 ) ));
					statement.setString(ind++, produto.getDescMercad());
					statement.execute();
					conPrincipal.commit();
					
					codMerc = obterCatagMercadol(produto.getCodMercad());
				}
				
				ind = 1;
				
				sql = new StringBuffer();
				sql.append(" insert into P2K_CAB_PRODUTO(codigo_Interno,codigo_Externo,ind_Restricao_Venda,ind_Inalante,ind_Encomenda,descr_Completa,  ");
				sql.append(" descr_Compacta,codigo_Mercad,tipo_Operacao,digito_Verif,codigo_Ncm,origem,cod_Automacao,TIPO_COD_AUT,TIPO_ELEMENTO,TIPO_PRODUTO,EMBALAGEM_VENDA)  ");
				// TIPO_COD_AUT, TIPO_ELEMENTO, TIPO_PRODUTO and EMBALAGEM_VENDA are fixed to the
				// same values the update branch sets; thirteen placeholders are bound below.
				sql.append(" values( ?,?,?,?,?,?,?,?,?,?,?,?,?,1,0,'01','UN') ");
				
				statement = conPrincipal.prepareStatement(sql.toString());	
				
				// The external code is bound twice, to codigo_Interno and to codigo_Externo, so a
				// product created here has equal internal and external codes.
				statement.setString(ind++, produto.getCodigoExterno());	
				statement.setString(ind++, produto.getCodigoExterno());				
				statement.setString(ind++, produto.getIndRestricaoVenda());
				statement.setString(ind++, produto.getIndInalante());				
				statement.setString(ind++, produto.getIndEncomenda());
				statement.setString(ind++, produto.getDescricaoCompleta());
				statement.setString(ind++, produto.getDescricaoCompacta());
				statement.setString(ind++, String.format("%04d", codMerc));
				statement.setString(ind++, produto.getTipoOperacao());
				statement.setInt(ind++, produto.getDigitoVerif());				
				statement.setString(ind++, produto.getCodigoNcm());
				statement.setString(ind++, produto.getOrigem());
				statement.setString(ind++, produto.getCodAutomacao());
	
				statement.execute();
				conPrincipal.commit();
				
				// Re-reads by external code so the returned value is the CODIGO_INTERNO just
				// stored.
				cod = obterProduto(produto);
			}

			return cod;
			
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Gravar produto SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
	}
	
	
	/**
	 * Upserts the P2K_ESTOQUE row for a product. Then, when the branch (getCdFilial) maps to a
	 * store number in ESTABELECIMENTO, it upserts the product's prices in P2K_LJ_PRODUTO for that
	 * store. Returns the product code found in P2K_ESTOQUE. The stock lookup and update filter on
	 * CODIGO_PRODUTO only, not on company or branch.
	 */
	public int gravarEstoque(EstoqueExportacao estoque) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			int ind = 1;
			int produto;
			
			// Gravar o Estoque Ti do Produto
			produto = obterEstoque(estoque);
			
			if(produto > 0) {
				
				sql = new StringBuffer();
				sql.append(" update P2K_ESTOQUE set ");
				sql.append(" 	STATUS_REGISTRO ='NP', ");
				sql.append(" 	ESTOQUE_INICIAL = ? ");
				sql.append(" where  ");
				sql.append(" 	CODIGO_PRODUTO = ? ");
				
				statement = conPrincipal.prepareStatement(sql.toString());		
				
				statement.setInt(ind++, estoque.getQtEst());
				// CODIGO_PRODUTO is bound as text here, while obterEstoque binds the same value as
				// an int.
				statement.setString(ind++, String.valueOf(produto));
				
				statement.execute();				
				conPrincipal.commit();
				
			} else {
				
				ind = 1;
				sql = new StringBuffer();
				sql.append(" insert into P2K_ESTOQUE(COD_EMPRESA,CODIGO_LOJA,CODIGO_PRODUTO,ESTOQUE_INICIAL)  ");			
				sql.append(" values( ?,?,?,?) ");
				
				statement = conPrincipal.prepareStatement(sql.toString());
				
				// Company and product codes are written as text, and the branch as a number.
				statement.setString(ind++, String.valueOf(estoque.getCdEmp()));
				statement.setInt(ind++, estoque.getCdFilial());				
				statement.setString(ind++, String.valueOf(estoque.getCdProd()));	
				statement.setInt(ind++, estoque.getQtEst());
				statement.execute();
				
				conPrincipal.commit();
				// Re-read so produto holds the stored code rather than 0, for the price step and
				// for the return value.
				produto = obterEstoque(estoque);
			}
			
			//Gravar as informações de preço na loja caso tenha
			int loja = existeLoja(estoque);
			
			// A store number of 0 means the branch has no ESTABELECIMENTO row, and the whole price
			// section is skipped; stock is still written.
			if(loja > 0) {
				
				// Non-zero when P2K_LJ_PRODUTO already has this product for this store. The lookup
				// uses estoque.getCdProd(), not the produto variable.
				int cod = obterLoja(estoque, loja);
				
				if(cod > 0) {
					
					ind = 1;
					sql = new StringBuffer();
					sql.append(" update P2K_LJ_PRODUTO set ");
					sql.append(" 	PRECO_TRANSF = ? ,");
					sql.append(" 	PRECO_CUSTO = ? ,");
					sql.append(" 	PRECO_PADRAO  = ? ,");
					sql.append(" 	STATUS_REGISTRO ='NP', ");
					sql.append(" 	PRECO_PRATICADO = ?, ");
					sql.append(" 	TIPO_TRIBUTACAO =? ");
					sql.append(" where  ");
					sql.append(" 	CODIGO_PRODUTO = ? ");
					sql.append(" AND CODIGO_LOJA = ? ");

					statement = conPrincipal.prepareStatement(sql.toString());							
					statement.setDouble(ind++, estoque.getVlrTransf());
					statement.setDouble(ind++, estoque.getVlrCusto());
					// getVlrCompra fills both PRECO_PADRAO and PRECO_PRATICADO, while PRECO_TRANSF
					// and PRECO_CUSTO take their own values.
					statement.setDouble(ind++, estoque.getVlrCompra());
					statement.setDouble(ind++, estoque.getVlrCompra());
					statement.setString(ind++, estoque.getTipoTributacao());
					statement.setString(ind++, String.valueOf(produto));
					statement.setInt(ind++, loja);
					statement.execute();	
					
					conPrincipal.commit();
					
				} else {
					
					// obterImposto returns 0 when it had to create the P2K_PERC_IMP row, so the
					// second call finds that committed row and returns its code. A rate whose
					// stored code really is 0 also triggers the second call, which returns the
					// same 0.
					int impresto = obterImposto(estoque);
					
					if(impresto == 0) {
						impresto = obterImposto(estoque);
					}
					
					ind = 1;
					sql = new StringBuffer();
					// Re-read from P2K_ESTOQUE, which the stock step above has already written for
					// this product.
					produto = obterEstoque(estoque);
					sql.append(" insert into P2K_LJ_PRODUTO (CODIGO_PRODUTO,DIGITO_VERIF,CODIGO_LOJA,SIT_PRODUTO,IND_ETIQUETA_ELETRONICA,TIPO_OPERACAO,STATUS_REGISTRO,PRECO_TRANSF,PRECO_CUSTO,PRECO_PADRAO,PRECO_PRATICADO,CODIGO_TRIBUTACAO,TIPO_TRIBUTACAO) ");
					sql.append(" values(?,?,?,'N','N','I','NP',?,?,?,?,?,?) ");
					
					statement = conPrincipal.prepareStatement(sql.toString());							

					statement.setInt(ind++, produto);
					// DIGITO_VERIF is the product code modulo 11, e.g. 1234 gives 2 (1234 = 11 ×
					// 112 + 2). For non-negative codes the result runs from 0 to 10.
					statement.setInt(ind++, produto % 11);
					statement.setInt(ind++, loja);
					statement.setDouble(ind++, estoque.getVlrTransf());
					statement.setDouble(ind++, estoque.getVlrCusto());
					statement.setDouble(ind++, estoque.getVlrCompra());
					statement.setDouble(ind++, estoque.getVlrCompra());
					statement.setInt(ind++, impresto);
					statement.setString(ind++, estoque.getTipoTributacao());
					statement.execute();	
					
					conPrincipal.commit();					
				}
	
			}

			// The P2K_ESTOQUE product code, whether or not a price row was written.
			return produto;
			
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Gravar estoque SelfCheckout"), e);
		} finally  {
			super.fecharCursores(resultSet, statement);
		}
	}
	
	/**
	 * Writes a physical person: the base record through the private gravarPessoa, then
	 * TI_PESSOA_FISICA keyed by that record's ID. Returns true on success; every failure throws,
	 * so it never returns false or null.
	 */
	public Boolean gravarPessoa(PessoaFisica pessoa) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		Boolean  retorno = null;
		
		// Called outside the try, so its RetornoException propagates as is instead of being
		// rewrapped by this method's catch.
		gravarPessoa(pessoa.getPessoa());
		StringBuffer sql = null;
		// Looks up by pessoa.getIdPessoa(). After a fresh insert above, this is the new ID; on the
		// update path it is whatever the caller set.
		int cod = obterPessoaFisica(pessoa.getPessoa());
		
		try {
			
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			int ind = 1;
			
			if(cod > 0) {
				
				
				sql = new StringBuffer();
				sql.append(" update TI_PESSOA_FISICA set ");
				sql.append(" 	DATA_HORA_ALTR = SYSDATE, ");
				sql.append(" 	USUARIO_ALTR = USER, ");
				sql.append(" 	STATUS_REGISTRO ='NP', ");
				sql.append(" 	SEXO =? ");
				sql.append(" where  ");
				sql.append(" 	ID_PESSOA_TI = ? ");
				
				statement = conPrincipal.prepareStatement(sql.toString());				
				statement.setString(ind++,pessoa.getSexo());
				statement.setInt(ind++,cod);
				
				statement.execute();
				conPrincipal.commit();
				
			} else {
				
				sql = new StringBuffer();
				// On insert, the TI_PESSOA_FISICA key comes from the map by external code, not
				// from idPessoa.
				cod = obterPessoa(pessoa.getPessoa());
				sql.append(" insert into TI_PESSOA_FISICA (ID_PESSOA_TI,ID_RENDA,ID_GRAU,ID_PROFISSAO,SEXO,USUARIO_INCL,DATA_HORA_INCL,USUARIO_ALTR,  ");
				sql.append(" DATA_HORA_ALTR,IND_FIDELIZADO,STATUS_REGISTRO)  ");					
				// ID_RENDA, ID_GRAU and ID_PROFISSAO default to 0 and IND_FIDELIZADO to 'N'; only
				// the sex comes from the input.
				sql.append(" values (?,0,0,0,?,USER,SYSDATE,USER,SYSDATE,'N','NP')  ");
				
				statement = conPrincipal.prepareStatement(sql.toString());				
				statement.setInt(ind++, cod);
				statement.setString(ind++,pessoa.getSexo());
				statement.execute();
				conPrincipal.commit();				
			}
			
			retorno = true;
			
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar pessoa SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
		
		return retorno;
	}
	
 	/**
 	 * Same sequence as the physical-person overload, applied to TI_PESSOA_JURIDICA and storing the
 	 * state and municipal registrations. Returns true, or throws RetornoException.
 	 */
 	public Boolean gravarPessoa(PessoaJuridica pessoa) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		Boolean  retorno = null;
		
		gravarPessoa(pessoa.getPessoa());
		// Looks up by getIdPessoa, which obterPessoaJuridica binds as a string.
		int cod = obterPessoaJuridica(pessoa.getPessoa());
		
		try {
			
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			int ind = 1;
			
			if(cod > 0) {
								
				sql = new StringBuffer();
				sql.append(" update TI_PESSOA_JURIDICA set ");
				sql.append(" 	DATA_HORA_ALTR = SYSDATE, ");
				sql.append(" 	USUARIO_ALTR = USER, ");
				sql.append(" 	INSCR_ESTADUAL =? , ");
				sql.append(" 	STATUS_REGISTRO ='NP', ");
				sql.append(" 	INSCR_MUNICIPAL =? ");
				sql.append(" where  ");
				sql.append(" 	ID_PESSOA_TI = ? ");
				
				statement = conPrincipal.prepareStatement(sql.toString());				
				statement.setString(ind++,pessoa.getInscrEstadual());
				statement.setString(ind++,pessoa.getInscrMunicipal());
				statement.setInt(ind++,cod);
				
				statement.execute();
				conPrincipal.commit();
			
			} else {
				
				// As in the physical-person insert, the key is re-read from the map by external
				// code.
				cod = obterPessoa(pessoa.getPessoa());
				
				sql = new StringBuffer();
				sql.append(" insert into TI_PESSOA_JURIDICA (ID_PESSOA_TI,INSCR_ESTADUAL,INSCR_MUNICIPAL,ID_ATIVIDADE,USUARIO_INCL,DATA_HORA_INCL,USUARIO_ALTR,  ");	
				sql.append(" DATA_HORA_ALTR,STATUS_REGISTRO)  ");					
				// ID_ATIVIDADE defaults to 0.
				sql.append(" values (?,?,?,0,USER,SYSDATE,USER,SYSDATE,'NP')  ");
				
				statement = conPrincipal.prepareStatement(sql.toString());				
				statement.setInt(ind++, cod);
				statement.setString(ind++,pessoa.getInscrEstadual());
				statement.setString(ind++,pessoa.getInscrMunicipal());
				statement.execute();
				conPrincipal.commit();											

			}
			
			retorno = true;
			
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Gravar pessoa juridica SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
		
		return retorno;
	}
	
	/**
	 * Upserts a user in P2K_CAB_USUARIO keyed by getCdUsu; returns true, or throws
	 * RetornoException.
	 */
	public Boolean gravarColaborador(ColaboradorExportacao colaborador) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		Boolean  retorno = null;
		
		int cod = obterColaborador(colaborador);
		
		try {
			
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = null;
			int ind = 1;
			
			if(cod > 0) {
				
				sql = new StringBuffer();
				sql.append(" update P2K_CAB_USUARIO set ");
				sql.append(" 	NOME = ?, ");
				sql.append(" 	SENHA = ?, ");
				sql.append(" 	EMAIL =? , ");
				sql.append(" 	ATIVO =? , ");
				sql.append(" 	STATUS_REGISTRO ='NP', ");
				sql.append(" 	SENHA_CRIPTO =? ");
				sql.append(" where  ");
				sql.append(" 	CODIGO_USUARIO = ? ");
				
				statement = conPrincipal.prepareStatement(sql.toString());				
				statement.setString(ind++,colaborador.getNmUsu());
				statement.setString(ind++,colaborador.getSenha());
				statement.setString(ind++,colaborador.getEmail());
				// getAtivo of 1 becomes 'A'; any other value, including 0, becomes 'I'.
				statement.setString(ind++,(colaborador.getAtivo() == 1 ? "A" : "I"));				
				// The same getSenha value is written to SENHA_CRIPTO as to SENHA.
				statement.setString(ind++,colaborador.getSenha());
				statement.setInt(ind++,cod);
				
				statement.execute();
				conPrincipal.commit();
				
			} else {
				
				sql = new StringBuffer();
				sql.append(" insert into P2K_CAB_USUARIO (CODIGO_USUARIO,VALID_INICIAL,VALID_FINAL,NOME,SENHA,VAL_FINAL_SENHA,CODIGO_PERFIL, ");
				sql.append(" EMAIL,LOGIN_NUMERICO,LOGIN_ALFA,AREA_CAD,SENHA_CRIPTO,ATIVO,TIPO_OPERACAO,DATA_INCLUSAO,DATA_PROC,STATUS_REGISTRO) ");
				// Validity starts at SYSDATE and ends 1000 days later (in Oracle, adding a number
				// to a date adds days), and the password expiry is set to the same end date.
				// Profile 1, area 'LOJA' and operation 'I' are fixed.
				sql.append(" values (?,SYSDATE,SYSDATE+1000,?,?,SYSDATE+1000,1,?,?,?,'LOJA',?,?,'I',SYSDATE,SYSDATE,'NP')  ");
				
				statement = conPrincipal.prepareStatement(sql.toString());
	
				statement.setInt(ind++, colaborador.getCdUsu());
				statement.setString(ind++, colaborador.getNmUsu());
				statement.setString(ind++, colaborador.getSenha());
				statement.setString(ind++, colaborador.getEmail());
				// cdUsu serves as the primary key, the numeric login and, as text (e.g. 42 becomes
				// "42"), the alphanumeric login.
				statement.setInt(ind++, colaborador.getCdUsu());
				statement.setString(ind++, String.valueOf(colaborador.getCdUsu()));
				statement.setString(ind++, colaborador.getSenha());
				statement.setString(ind++,(colaborador.getAtivo() == 1 ? "A" : "I"));
								
				statement.execute();
				conPrincipal.commit();				
			}


			retorno = true;
			
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Gravar colaborador SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
		
		return retorno;
	}
	
	/**
	 * Maps an external person code to ID_PESSOA_TI through TI_PESSOA_MAP.ID_PESSOA_SISTEMA2,
	 * comparing as text. Returns the first matching row's ID, or 0 when no row matches or reading
	 * the ID fails, because the inner catch swallows that error and falls through.
	 */
	public int obterPessoa(Pessoa pessoa) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			
			sql.append(" select ID_PESSOA_TI ");
			sql.append(" FROM TI_PESSOA_MAP ");
			sql.append(" WHERE ");
			sql.append(" ID_PESSOA_SISTEMA2 = ? ");
			
			statement = conPrincipal.prepareStatement(sql.toString());
			statement.setString(1, String.valueOf(pessoa.getCodPesExt()));			
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				try {
					return resultSet.getInt("ID_PESSOA_TI");
				} catch (Exception e) { }
			}
			
			return 0;
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar pessoa SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
	}
	
	
	/**
	 * Existence check that returns the given idPessoa when TI_PESSOA_FISICA has that row, and 0
	 * otherwise; an ID of 0 therefore reads the same as a missing row.
	 */
	public int obterPessoaFisica(Pessoa pessoa) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			
			sql.append(" select ID_PESSOA_TI ");
			sql.append(" FROM TI_PESSOA_FISICA ");
			sql.append(" WHERE ");
			sql.append(" ID_PESSOA_TI = ? ");
			
			statement = conPrincipal.prepareStatement(sql.toString());
			statement.setInt(1, pessoa.getIdPessoa());			
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				try {
					return resultSet.getInt("ID_PESSOA_TI");
				} catch (Exception e) { }
			}
			
			return 0;
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar pessoa SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
	}
	
	
	/**
	 * Same existence check on TI_PESSOA_JURIDICA, with the ID bound as a string.
	 */
	public int obterPessoaJuridica(Pessoa pessoa) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			
			sql.append(" select ID_PESSOA_TI ");
			sql.append(" FROM TI_PESSOA_JURIDICA ");
			sql.append(" WHERE ");
			sql.append(" ID_PESSOA_TI = ? ");
			
			statement = conPrincipal.prepareStatement(sql.toString());
			statement.setString(1, String.valueOf(pessoa.getIdPessoa()));			
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				try {
					return resultSet.getInt("ID_PESSOA_TI");
				} catch (Exception e) { }
			}
			
			return 0;
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar pessoa SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
	}
	
	/**
	 * Returns the CODIGO_INTERNO of a product with this external code, or 0 when there is none.
	 * With no ORDER BY, duplicate external codes resolve to whichever row the database returns
	 * first.
	 */
	public int obterProduto(Produto produto) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			sql.append(" select  CODIGO_INTERNO ");
			sql.append(" FROM P2K_CAB_PRODUTO ");
			sql.append(" WHERE");
			sql.append(" CODIGO_EXTERNO = ?");
			
			statement = conPrincipal.prepareStatement(sql.toString());
			statement.setString(1, String.valueOf(produto.getCodigoExterno()));
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				return resultSet.getInt("CODIGO_INTERNO");
			}
			
			return 0;
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar pessoa SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
		
	}
	
	/**
	 * Existence check on P2K_ESTOQUE by product code only; returns that code or 0.
	 */
	public int obterEstoque(EstoqueExportacao estoque) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			sql.append(" select  CODIGO_PRODUTO ");
			sql.append(" FROM P2K_ESTOQUE ");
			sql.append(" WHERE");
			sql.append(" CODIGO_PRODUTO = ?");
			
			statement = conPrincipal.prepareStatement(sql.toString());
			statement.setInt(1, estoque.getCdProd());
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				return resultSet.getInt("CODIGO_PRODUTO");
			}
			
			return 0;
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar estoque SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
	}
	
	/**
	 * Returns the product code when P2K_LJ_PRODUTO has this product (cdProd) for store cod, and 0
	 * otherwise.
	 */
	public int obterLoja(EstoqueExportacao estoque, int cod) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			sql.append(" select  CODIGO_PRODUTO ");
			sql.append(" FROM P2K_LJ_PRODUTO ");
			sql.append(" WHERE");
			sql.append(" CODIGO_PRODUTO = ?");
			sql.append(" AND CODIGO_LOJA = ?");
			
			statement = conPrincipal.prepareStatement(sql.toString());
			statement.setInt(1, estoque.getCdProd());
			statement.setInt(2, cod);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				return resultSet.getInt("CODIGO_PRODUTO");
			}
			
			return 0;
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar estoque SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
	}
	
	/**
	 * Translates the branch code into its NUMERO_LOJA from ESTABELECIMENTO; returns 0 when the
	 * branch is not registered.
	 */
	public int existeLoja(EstoqueExportacao estoque) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			sql.append(" select  NUMERO_LOJA ");
			sql.append(" FROM ESTABELECIMENTO ");
			sql.append(" WHERE");
			sql.append(" CODIGO_ESTABELECIMENTO = ?");
			
			statement = conPrincipal.prepareStatement(sql.toString());
			statement.setInt(1, estoque.getCdFilial());
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				return resultSet.getInt("NUMERO_LOJA");
			}
			
			return 0;
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar Loja cadastrada SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
	}
	
	/**
	 * Finds or creates the P2K_PERC_IMP row for a tax type and rate. Returns the existing
	 * CODIGO_IMPOSTO, or 0 after inserting a new row, so callers must look up again to learn the
	 * new code.
	 */
	private int obterImposto(EstoqueExportacao estoque) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			// The tax type defaults to "6" when getNomeImposto is null.
			String reduz = "6";
			
			if(estoque.getNomeImposto() != null) {
				reduz = estoque.getNomeImposto();
			}
			
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			
			sql.append(" select CODIGO_IMPOSTO,TIPO_IMPOSTO  ");
			sql.append(" FROM P2K_PERC_IMP ");
			sql.append(" WHERE");
			sql.append(" TIPO_IMPOSTO = ? and PERC_IMPOSTO = ? ");
			
			statement = conPrincipal.prepareStatement(sql.toString());
			statement.setString(1, reduz);
			statement.setDouble(2, estoque.getPercImposto());
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				return resultSet.getInt("CODIGO_IMPOSTO");
			}
			
			sql = new StringBuffer();
			sql.append(" insert into P2K_PERC_IMP (CODIGO_IMPOSTO,TIPO_IMPOSTO,PERC_IMPOSTO,TIPO_OPERACAO,DATA_INCLUSAO,DATA_PROC,STATUS_REGISTRO)  ");
			// The new code is the current maximum plus one, computed inside the INSERT; e.g. a
			// table whose highest code is 14 gets 15.
			sql.append(" values((select max(codigo_imposto) from P2K_PERC_IMP )+1,?,?,'I',SYSDATE,SYSDATE,'NP') ");
			
			statement = conPrincipal.prepareStatement(sql.toString());
			
			statement.setString(1, reduz);
			statement.setDouble(2, estoque.getPercImposto());
			statement.execute();
			conPrincipal.commit();
			
			return 0;
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar imposto SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
	}
	
	/**
	 * Existence check that returns cdUsu when P2K_CAB_USUARIO holds it, and 0 otherwise.
	 */
	public int obterColaborador(ColaboradorExportacao colaborador) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			sql.append(" select  CODIGO_USUARIO ");
			sql.append(" FROM P2K_CAB_USUARIO ");
			sql.append(" WHERE");
			sql.append(" CODIGO_USUARIO = ?");
			
			statement = conPrincipal.prepareStatement(sql.toString());
			statement.setInt(1, colaborador.getCdUsu());
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				return resultSet.getInt("CODIGO_USUARIO");
			}
			
			return 0;
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar colaborador SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
	}
	
	/**
	 * Looks up a category by its four-digit code, e.g. 5 becomes "0005", and returns the stored
	 * code read as an int. It returns -1 rather than 0 when the category is absent, so a category
	 * coded 0 still counts as found.
	 */
	public int obterCatagMercadol(int mercad) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			Connection conPrincipal = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			sql.append(" select CODIGO_MERCAD  ");
			sql.append(" from P2K_CAB_MERC ");
			sql.append(" WHERE");
			sql.append(" CODIGO_MERCAD = ?");
			
			statement = conPrincipal.prepareStatement(sql.toString());
			statement.setString(1, String.format("%04d", mercad));
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				return resultSet.getInt("CODIGO_MERCAD");
			}
			
			return -1;
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar Categoria Mercadologica SelfCheckout"), e);
		} finally {
			super.fecharCursores(resultSet, statement);
		}
	}

	
}
