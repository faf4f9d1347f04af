/*
 * Reads, validates and writes customer records for the televendas module through the shared
 * IConexao. Lookups by CPF/CNPJ, order id or marketplace id each find a CD_CLI and hand it to
 * CadastraClienteOrcamento, which builds the full Cliente. addCliente and uptCliente strip the
 * document to digits, validate it and check for duplicates before delegating the write to
 * CadastroCliente. uptCliente also compares the incoming customer with the stored one and checks
 * UsuarioDAO.isOperacao before each guarded change. Every JDBC method closes its result set and
 * statement in finally and wraps SQLException in RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.enums.ETipoEndereco;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.CNP;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteCartao;
import br.zenrotec.entidades.ClienteTelevendas;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.gestao.persistencia.orcamento.CadastraClienteOrcamento;
import br.zenrotec.gestao.persistencia.orcamento.CadastroCliente;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class ClienteDAO extends ObjetoDAO {

	/**
	 * Shared error text; each method swaps {acao} for its own action, giving, for example, "Não
	 * foi possível obter cliente".
	 */
	String msg = "Não foi possível {acao}";
	
	public ClienteDAO(IConexao con) throws RetornoException {
		super(con);
	}
	
	/**
	 * Looks up CD_CLI by the stored CGC_CPF and loads it with the flagVenda overload. It returns
	 * null when no row matches and uses only the first row when several do. The value is compared
	 * as given, so it must already be in the form stored in RC_CLI.
	 */
	public Cliente ClienteByCpfCnpj(int cdEmp, String cgcCpfCliente, boolean flagVenda) throws RetornoException{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Cliente cliente = null;
		try {
			// The connection comes from the shared IConexao and is not closed here; only the
			// cursors are released in finally.
			Connection conn = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CD_CLI FROM RC_CLI WHERE CGC_CPF = ? ");
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, cgcCpfCliente);
		
			rs = pstmt.executeQuery();		
			if(rs.next()){
				cliente = ClienteById(cdEmp, rs.getInt("CD_CLI"), flagVenda);
			}
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter cliente"), e);
		} finally{
			super.fecharCursores(rs, pstmt);
		}
		
		return cliente;
	}
	
	/**
	 * Finds the customer linked to an external order through the V_TELE_ORC_INTEGRACAO_EXTERNO
	 * view and loads it with the two-argument ClienteById. It returns null when the order id is
	 * not found.
	 */
	public Cliente ClienteByOrderId(int pCdEmpresa, String orderId) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Cliente cliente = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append("select CD_CLI from V_TELE_ORC_INTEGRACAO_EXTERNO e where ORDER_ID = ? ");
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, orderId);
		
			rs = pstmt.executeQuery();		
			if(rs.next()){
				cliente = ClienteById(pCdEmpresa, rs.getInt("CD_CLI"));
			}
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter cliente"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
		
		return cliente;
	}

	/**
	 * Builds a fresh CadastraClienteOrcamento on the same connection on every call; the id is
	 * passed as a string and the third argument as null.
	 */
	public Cliente ClienteById(int cdEmp, int cdCli) throws RetornoException{
		return new CadastraClienteOrcamento(conexao).getClienteById(cdEmp, String.valueOf(cdCli), null);
	}
	
	/**
	 * Same as the two-argument form but forwards flagVenda to the loader.
	 */
	public Cliente ClienteById(int cdEmp, int cdCli, boolean flagVenda) throws RetornoException{
		return new CadastraClienteOrcamento(conexao).getClienteById(cdEmp, String.valueOf(cdCli), null, flagVenda);
	}
	
	/**
	 * Inserts a new customer and returns the code produced by CadastroCliente.cadastraCliente. The
	 * incoming Cliente is changed in place: its document is normalized and its tipoPessoa is set.
	 */
	public int addCliente(Cliente cliente, int pCdEmpresa) throws RetornoException {
		String acao = "inserir cliente";

		String cpfNulo = "00000000000";
		int cliCodigo = 0;
		
		CadastroCliente 	cadCli = new CadastroCliente(conexao);
		
		
		// Keeps only digits, so "123.456.789-09" becomes "12345678909" and the length checks below
		// see the raw digit count.
		cliente.setCgcCpf(cliente.getCgcCpf().replaceAll("\\D", ""));
		
		
		// A document shorter than 11 digits is accepted only if it is empty or all zeros, and it
		// is then replaced by eleven zeros. "0000" parses to 0 and becomes "00000000000", while
		// "123" parses to 123 and is rejected. At most ten digits reach parseLong here, so it
		// cannot overflow.
		if (cliente.getCgcCpf().length() < 11) {
			if (!cliente.getCgcCpf().equals("") && Long.parseLong(cliente.getCgcCpf()) != 0) {
				throw new RetornoException(acao + "\nCPF " + cliente.getCgcCpf() + " INVALIDO!");
			}
			cliente.setCgcCpf(cpfNulo);
		}
		
		// Starts as 0 and becomes 1 only when a valid document longer than 11 digits, checked as a
		// CNPJ, is found. An 11-digit document is checked as a CPF and keeps 0.
		cliente.setTipoPessoa(0);
		if (!cliente.getCgcCpf().equals(cpfNulo)) {
			if (cliente.getCgcCpf().length() > 11) {
				if (!CNP.isValidCNPJ(cliente.getCgcCpf())) {
					throw new RetornoException(acao + "\nCNPJ " + cliente.getCgcCpf() + " INVALIDO!");
				}
				cliente.setTipoPessoa(1);
				
			} else if (!CNP.isValidCPF(cliente.getCgcCpf())) {
				throw new RetornoException(acao + "\nCPF " + cliente.getCgcCpf() + " INVALIDO!");
			}
		}
		
		// The eleven-zero value skips the duplicate check, so any number of customers can be saved
		// with it.
		if(!cliente.getCgcCpf().equals(cpfNulo) && existeCpf(cliente.getCgcCpf())){
			throw new RetornoException(acao+ "\nCPF/CNPJ já cadastrado!");
		}
		
		
		cliCodigo = cadCli.cadastraCliente(cliente);
		
		return cliCodigo;
	}
	
	/**
	 * Validates and saves changes to an existing customer. It returns the result of
	 * CadastroCliente.alteraCliente, or false when the change only removes the loyalty card. It
	 * loads the stored record by cdEmp/cdCli and compares field by field, and every difference
	 * that needs a permission calls UsuarioDAO.isOperacao with the user.
	 */
	public boolean uptCliente(Cliente cliente, Usuario usuario) throws RetornoException {
		
		String acao = "alterar dados do cliente";
		String cpfNulo = "00000000000";
		
		CadastroCliente cadCli = new CadastroCliente(conexao);
		
		// Same digit normalization and CPF/CNPJ validation as addCliente, except that tipoPessoa
		// is left as the caller sent it.
		cliente.setCgcCpf(cliente.getCgcCpf().replaceAll("\\D", ""));
		
		if (cliente.getCgcCpf().length() < 11) {
			if (!cliente.getCgcCpf().equals("") && Long.parseLong(cliente.getCgcCpf()) != 0) {
				throw new RetornoException(acao + "\nCPF " + cliente.getCgcCpf() + " INVALIDO!");
			}	
				cliente.setCgcCpf(cpfNulo);
			
		}
		if (!cliente.getCgcCpf().equals(cpfNulo)) {
			if (cliente.getCgcCpf().length() > 11) {
				if (!CNP.isValidCNPJ(cliente.getCgcCpf())) {
					throw new RetornoException(acao + "\nCNPJ " + cliente.getCgcCpf() + " INVALIDO!");
				}
			} else if (!CNP.isValidCPF(cliente.getCgcCpf())) {
				throw new RetornoException(acao + "\nCPF " + cliente.getCgcCpf() + " INVALIDO!");
			}
		}
		Cliente clienteAlteracao = ClienteById(cliente.getCdEmp(), cliente.getCdCli()); 
		 
		
		// tipoPessoa is read from the incoming customer, so the check on changing the company name
		// applies only when the caller marks the customer as 1.
		if (cliente.getTipoPessoa() == 1
				&& !cliente.getRzCli().equalsIgnoreCase(
						clienteAlteracao.getRzCli())
				&& !UsuarioDAO.isOperacao(conexao, usuario, 29)) {
			throw new RetornoException(
					acao
							+ "\nUSUARIO NAO TEM PERMISSAO PARA ALTERAR NOME FANTASIA E RAZAO SOCIAL DO CLIENTE PESSOA JURIDICA.");
		}
		
		// For customers flagged as conveniado, changing the name or document needs operation 23,
		// and address changes need operation 24.
		if(cliente.isConveniado()){
			if ((!cliente.getRzCli().trim().equalsIgnoreCase(clienteAlteracao.getRzCli().trim())
					|| !cliente.getCgcCpf().trim().equalsIgnoreCase(clienteAlteracao.getCgcCpf().trim()))
					&& !UsuarioDAO.isOperacao(conexao, usuario, 23)) {
				throw new RetornoException(acao
								+ "\nUSUARIO NAO TEM PERMISSAO PARA ALTERAR RAZAO SOCIAL E CPF/CNPJ DE CLIENTE CONVENIADO.");
			
			}
			List<Logradouro> enderecosNovo = cliente.getLogradouros();
			// Only the first address with a defined type is checked
			for(Logradouro logradouroAntigo :clienteAlteracao.getLogradouros()){
				if (logradouroAntigo.getTipoEndereco().equals(ETipoEndereco.NAO_DEFINIDO)){
                    continue;
				}
				// Old and new addresses are matched through Logradouro.equals. A matched address
				// is blocked only if its old complement was non-blank and the new one differs,
				// ignoring case and surrounding spaces. An unmatched address counts as changed or
				// removed.
				if(enderecosNovo.contains(logradouroAntigo)){
					Logradouro logradouroNovo = enderecosNovo.get(enderecosNovo.indexOf(logradouroAntigo));
					if ((logradouroAntigo.getComplemento()!=null && !logradouroAntigo.getComplemento().trim().equals("")) && (!logradouroNovo.getComplemento().trim().equalsIgnoreCase(logradouroAntigo.getComplemento().trim())) && !UsuarioDAO.isOperacao(conexao, usuario, 24)) {
						throw new RetornoException(acao+ "\nUSUARIO NAO TEM PERMISSAO PARA ALTERAR COMPLEMENTO DE CLIENTE CONVENIADO.");
					}	
				
					
				}
				else{
					if(!UsuarioDAO.isOperacao(conexao, usuario, 24)){
						throw new RetornoException(acao+ "\nUSUARIO NAO TEM PERMISSAO PARA ALTERAR OU REMOVER ENDERECO DE CLIENTE CONVENIADO.");
					}
				}
				break;
			}
			
						
		}
		
		// When a real document is already stored, changing it needs operation 23. The duplicate
		// lookup runs only if the new value differs, so keeping the same CPF does not collide with
		// the customer's own row. With no stored document, any non-zero new value is checked for
		// duplicates.
		if(clienteAlteracao.getCgcCpf()!=null && !clienteAlteracao.getCgcCpf().equals(cpfNulo)){
			if(!cliente.getCgcCpf().trim().equalsIgnoreCase(clienteAlteracao.getCgcCpf().trim()) && !clienteAlteracao.getCgcCpf().trim().equalsIgnoreCase("") && !UsuarioDAO.isOperacao(conexao, usuario, 23)){
				throw new RetornoException(acao+ "\nUSUARIO NAO TEM PERMISSAO PARA ALTERAR CPF/CNPJ.");
			}
			if (!cliente.getCgcCpf().equals(cpfNulo)&&!cliente.getCgcCpf().equalsIgnoreCase(clienteAlteracao.getCgcCpf()) &&  
				existeCpf(cliente.getCgcCpf())) {
				throw new RetornoException(acao+ "\nEXISTE UM CLIENTE COM ESSE CPF/CNPJ.");
				
			}
			
		}
		else{
			if(!cliente.getCgcCpf().equals(cpfNulo)&&existeCpf(cliente.getCgcCpf())){
				throw new RetornoException(acao+ "\nEXISTE UM CLIENTE COM ESSE CPF/CNPJ.");
			}
		}
		ClienteTelevendas clienteTeleVendas = cliente.getTelevendas(),clienteTeleVendasAtual = clienteAlteracao.getTelevendas();
		
		// The two televendas flags are compared with the stored values; only an actual change
		// triggers the permission lookup.
		if(clienteTeleVendas.isNaoCobrarEntrega()!=clienteTeleVendasAtual.isNaoCobrarEntrega()&& !UsuarioDAO.isOperacao(conexao, usuario, 22)){
			throw new RetornoException(acao+ "\nUSUARIO NAO TEM PERMISSAO PARA ALTERAR COBRANCA DA TAXA DE ENTREGA.");
		} 
		if (clienteTeleVendas.isNotCall()!= clienteTeleVendasAtual.isNotCall()&&
		    !UsuarioDAO.isOperacao(conexao, usuario, 20)) {
			throw new RetornoException(acao + "\nUSUARIO NAO TEM PERMISSAO PARA ALTERAR OPCAO NOT CALL");
	    }
		 
		// The card is removed when the stored customer has one and the incoming one does not.
		// Users whose function code is not 9 log the cancellation, delete the card and return
		// false at once, so alteraCliente is not called and the rest of the edit is not saved.
		// Function code 9 gets an exception instead.
		if(!cliente.isCartaoFidelidade() && clienteAlteracao.isCartaoFidelidade()){
			if(usuario.getUsuarioFuncao().getCdFuncao()!=9){
				ClienteCartaoDAO cartaoDAO = new ClienteCartaoDAO(conexao);
				cartaoDAO.addCancelaCartao(usuario.getCdUsu(), cliente.getCdCli());
				cartaoDAO.removeCartao(cliente.getCdCli());
				 return false;
			}
			throw new RetornoException(acao+ "\nUSUARIO NAO TEM PERMISSAO PARA EXCLUIR CARTAO!");
			
		}
		// With no stored card, a card number on the incoming customer is linked to it, stamped
		// with the customer, company and current user.
		if(!clienteAlteracao.isCartaoFidelidade()){
			ClienteCartaoDAO cartaoDAO = new ClienteCartaoDAO(conexao);
			ClienteCartao cartao = cliente.getCartao(),cartaoAtual = clienteAlteracao.getCartao();
			
			if(cliente.getCartao()!=null && !cliente.getCartao().getNrCartao().equals("")){
				cartao.setCdCli(cliente.getCdCli());
				cartao.setCdEmp(cliente.getCdEmp());
				cartao.setNrCartao(cliente.getCartao().getNrCartao());
				cartao.setCdUsu(usuario.getCdUsu());
				cartaoDAO.addClientecartao(cartao);	
			}
			
		}
		// With a card on both sides, the card record is updated only when the number differs, and
		// operation 25 is then required.
		if(cliente.isCartaoFidelidade() && clienteAlteracao.isCartaoFidelidade()){
				ClienteCartaoDAO cartaoDAO = new ClienteCartaoDAO(conexao);
				ClienteCartao cartao = cliente.getCartao(),cartaoAtual = clienteAlteracao.getCartao();
				
				if(!cartao.getNrCartao().equals(cartaoAtual.getNrCartao())){
					
					if(cliente.getCartao()!=null){
						cartao.setCdCli(cliente.getCdCli());
						cartao.setCdEmp(cliente.getCdEmp());
						cartao.setNrCartao(cliente.getCartao().getNrCartao());
						cartao.setCdUsu(usuario.getCdUsu());
						cartaoDAO.uptClientecartao(cartao);
					}
					else{
						cartaoDAO.addCartaoFidelidade(cartao);
					}
					if(!UsuarioDAO.isOperacao(conexao,usuario,25)){
						throw new RetornoException(acao
								+ "\nUSUARIO NAO TEM PERMISSAO PARA ALTERAR CARTAO!");
			
					}
				}
		}

		// The stored addresses are passed along so CadastroCliente can compare them with the new
		// ones.
		return cadCli.alteraCliente(cliente, clienteAlteracao.getLogradouros());
	}
	
	

	
	/**
	 * Returns true when RC_CLI has a row whose CGC_CPF equals the given value, ignoring case. Only
	 * the first row is inspected.
	 */
	public boolean existeCpf(String cgcCpf) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
		
			Connection conn = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
			sql.append(" CGC_CPF ");
			sql.append(" FROM ");
			sql.append(" RC_CLI ");
			sql.append(" WHERE");
			sql.append(" CGC_CPF = ?");
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, cgcCpf);
			

			rs = pstmt.executeQuery();
			if(rs.next())
				if(rs.getString("CGC_CPF").equalsIgnoreCase(cgcCpf))
					return true;
			return false;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "verificar a existência do client"), e);
		} finally {
			fecharCursores(rs, pstmt);
		}
		
	}
	
	/**
	 * Checks only the first row for the promotion id and company. It throws when the promotion is
	 * not released (FLAG_VIGENCIA 0), expired (any value other than 0 or 1), exclusive to another
	 * customer, or already used up. It returns true when all checks pass and also when no row
	 * exists.
	 */
	public boolean validaPromocao(int cdCli, String resultId, int cdEmp) throws RetornoException{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		String acao = "validar promoção";
		
		try {
		
			Connection conn = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT EST_PROD_PROMO_RC_CLI.CD_CLI");
			sql.append(", EST_PROD_PROMO.FLAG_EXCLUSIVA ");
			sql.append(", EST_PROD_PROMO.FLAG_VIGENCIA ");
			sql.append(", EST_PROD_PROMO.QT_LIMITE");
		 	sql.append(", EST_PROD_PROMO_RC_CLI.QT_UTL_CLI");
			sql.append(" FROM EST_PROD_PROMO INNER JOIN EST_PROD_PROMO_RC_CLI ON ");
			sql.append(" EST_PROD_PROMO.CD_EMP = EST_PROD_PROMO_RC_CLI.CD_EMP ");
			sql.append(" AND EST_PROD_PROMO.CD_PROMO = EST_PROD_PROMO_RC_CLI.CD_PROMO ");
			sql.append(" WHERE EST_PROD_PROMO_RC_CLI.CD_EMP = ?");
			sql.append(" AND EST_PROD_PROMO_RC_CLI.ID_PROMO = ?");
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, cdEmp);
			pstmt.setString(2, resultId);
			
			rs = pstmt.executeQuery();
			if(rs.next()){
				
				if(rs.getInt("FLAG_VIGENCIA")==0){
					throw new RetornoException(acao+"\nPromoção não liberada.");
				}
				else if(rs.getInt("FLAG_VIGENCIA")!=1){
					throw new RetornoException(acao+"\nPromoção vencida.");
				}
				
				// A non-exclusive promotion may be used by any customer even when linked to a
				// different CD_CLI.
				if(rs.getInt("CD_CLI")!=cdCli && rs.getInt("FLAG_EXCLUSIVA")==1){
					throw new RetornoException(acao+"\nPromoção exclusiva de outro cliente. Código do cliente da promoção "+rs.getInt("CD_CLI")+".");			
				}
				
				// A limit of 0 or less means no limit. With QT_LIMITE 3, QT_UTL_CLI 2 passes and 3
				// is rejected.
				if(rs.getInt("QT_LIMITE")>0 && rs.getInt("QT_UTL_CLI")>=rs.getInt("QT_LIMITE")){
						throw new RetornoException(acao+"\nPromoção já utilizada até o limite estabelecido.");
				}
				
			}
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "validar promoção"), e);
		} finally {
			fecharCursores(rs, pstmt);
		}
		
		return true;
	}
	
	/**
	 * Obtem a string do endereço completo através do CEP fornecido
	 * @param pCep
	 * @return String - Endereco: rua, bairro, cidade.
	 * @throws RetornoException 
	 */
	public String getCEP(String pCep) throws RetornoException {

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			
			// Builds the text "street, district, city" with SQL Server string concatenation, and
			// the collate clause fixes the collation of the result.
			sql.append(" SELECT GLB_CID_LOGRA.DS_CID_LOGRA+ ', ' + GLB_CID_LOGRA.BAIRRO + ', ' + GLB_CID.DS_CID collate SQL_Latin1_General_CP1_CI_AS 'ENDERECO' ");
			sql.append(" FROM  GLB_CID ");
			sql.append(" INNER JOIN GLB_CID_LOGRA ON GLB_CID.CD_CID = GLB_CID_LOGRA.CD_CID ");
			sql.append(" WHERE GLB_CID_LOGRA.CEP = ? ");

			pstmt = conn.prepareStatement(sql.toString());

			pstmt.setString(1, pCep);

			rs = pstmt.executeQuery();
			
			if(rs.next()){
				return rs.getString("ENDERECO");
			}
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "consultar endereço por CEP"), e);
		} finally {
			fecharCursores(rs, pstmt);
		}
		
		// An unknown CEP yields an empty string rather than null.
		return "";
	}

	/**
	 * Writes one audit row per e-commerce customer registration, with the time set by the
	 * database's getdate(). The parameters map by position: cdPedido goes to OBS_PEDIDO_INTEGRACAO
	 * and docPedido to CGC_CPF_CLI_CADASTRADO.
	 */
	public void addLogClienteEcommerce(String docCliente, String cdPedido, String docPedido, int cliCod) throws RetornoException {	
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try {
			conn = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO LOG_CAD_RC_CLI_INTEGRACAO_ECOMMERCE (DOC_CLI_INTEGRACAO, OBS_PEDIDO_INTEGRACAO, CGC_CPF_CLI_CADASTRADO, COD_CLI_CADASTRADO, DATA_LOG) ");
			sql.append(" VALUES (?, ?, ?, ?, getdate())");
			
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, docCliente);
			pstmt.setString(2, cdPedido);
			pstmt.setString(3, docPedido);
			pstmt.setInt(4, cliCod);
			
			pstmt.execute();
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "gravar log cliente integracao"), e);
		} finally{
			super.fecharCursores(rs, pstmt);
		}
	}
	
	/**
	 * Same lookup pattern as ClienteByOrderId, keyed on RC_CLI.MARKETPLACE_ID; returns null when
	 * no customer matches.
	 */
	public Cliente clienteByMarketplaceID(int pCdEmpresa, String cdClienteMarketplace) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Cliente cliente = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CD_CLI FROM RC_CLI WHERE MARKETPLACE_ID = ? ");
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, cdClienteMarketplace);
		
			rs = pstmt.executeQuery();		
			if(rs.next()){
				cliente = ClienteById(pCdEmpresa, rs.getInt("CD_CLI"));
			}
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter cliente"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
		
		return cliente;
	}

	/**
	 * Overwrites the Opencashback flag, document and phone of the customer with the given CD_CLI,
	 * using the values exactly as they are in the Cliente.
	 */
	public void updateClienteCadastradoOpencashback(Cliente cliente) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
			// The first two characters of the phone become the DDD and the rest the number, so
			// "1133334444" stores DDD "11" and TEL "33334444". A null phone writes null to both
			// columns.
			String ddd = cliente.getTelefone() != null ? cliente.getTelefone().substring(0, 2) : null;
			String telefone = cliente.getTelefone() != null ? cliente.getTelefone().substring(2) : null;
			
			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE ");
			sql.append("    RC_CLI ");
			sql.append("SET");
			sql.append("    FLAG_CLI_FIDEL_OPENCASHBACK = ?, ");
			sql.append("    CGC_CPF = ?, ");
			sql.append("    DDD_TEL = ?, ");
			sql.append("    TEL = ? ");
			sql.append("WHERE ");
			sql.append("    CD_CLI = ?");
			
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setBoolean(1, cliente.isCadastradoOpencashback());
			pstmt.setString(2, cliente.getCgcCpf());
			pstmt.setString(3, ddd);
			pstmt.setString(4, telefone);
			pstmt.setInt(5, cliente.getCdCli());
			
			pstmt.execute();
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "atualizar cliente cadastrado no Opencashback"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
	
	
}
