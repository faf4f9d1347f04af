/*
 * Reads lookup data for a sales and budget module from a T-SQL database over JDBC and turns it
 * into combo entries, tabular results, yes/no answers and discount percentages. Methods that query
 * directly take the main connection from the inherited conexao, prepare a statement, bind
 * parameters by position, read the rows and close the result set and statement through
 * fecharCursores in a finally block. The connection itself is not closed in this class. SQL
 * failures are rewrapped as RetornoException with a Portuguese message, and some lookups also
 * raise it when nothing is found. Combo builders put a SELECT of description, code and extra value
 * into a Consulta for formArray, while grid queries go through getArrayList, which turns any
 * result set into a header row plus rows of strings.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.entidades.ResultadoConsulta;
import br.zenrotec.entidades.TipoFormaPagamento;
import br.zenrotec.orcamento.entidade.ArrayCombo;
import br.zenrotec.orcamento.entidade.Consulta;
import br.zenrotec.orcamento.entidade.ParamConsulta;
import br.zenrotec.orcamento.entidade.ResultadoLinha;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Data access object whose only state is the connection source held by ObjetoDAO, so every method
 * works on whatever connection conexao hands out at call time.
 */
public class CadastraConsulta extends ObjetoDAO {
	
	/**
	 * Hands the connection source to ObjetoDAO; the methods below reach it as this.conexao and ask
	 * it for the main connection on each call.
	 */
	public CadastraConsulta(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	public List<ArrayCombo> formArray(Consulta paramConsulta) throws RetornoException {
		
		return null;
	}
	
	public Consulta getParametrosFuncionario(List<ParamConsulta> lparamConsulta) {
		
		return null;
	}

	public Consulta getParametrosFuncionarioUsuario(List<ParamConsulta> lparamConsulta) {
		
		return null;
	}

	public Consulta getParametrosCliente(List<ParamConsulta> lparamConsulta) throws RetornoException {
		
		return null;
	}

	public Consulta getParametrosClienteDependente(
			List<ParamConsulta> lparamConsulta) throws RetornoException {
		
		return null;
	}

	public Consulta getParametrosConvenio(List<ParamConsulta> lparamConsulta) {
		
		return null;
	}

	public Consulta getParametrosClienteByTelefone(List<ParamConsulta> lparamConsulta) {
		
		return null;
	}

	public Consulta getParametrosReceita(List<ParamConsulta> lparamConsulta) throws Exception {
		
		return null;
	}

	public Consulta getParametrosClienteCMV(List<ParamConsulta> lparamConsulta){
		
		return null;
	}

	public Consulta getParametrosMedico(List<ParamConsulta> lparamConsulta) {
		
		return null;
	}

	public Consulta getParametrosProduto(List<ParamConsulta> lparamConsulta) throws Exception {
		
		return null;
	}

	public Consulta getParametrosConcorrente(List<ParamConsulta> lparamConsulta) {
		
		return null;
	}

	public Consulta getParametrosPrincipioAtivo(List<ParamConsulta> lparamConsulta) {
		
		return null;
	}

	public Consulta getParametrosProdDescFideliadade(List<ParamConsulta> lparamConsulta) {
		
		return null;
	}
	
	public Consulta getParametrosCEP(List<ParamConsulta> lparamConsulta) {
		
		return null;
	}
	
	public Consulta getParametrosCidades(List<ParamConsulta> lparamConsulta) {
		
		return null;
	}
	
	public ResultadoConsulta getOrcamentoPeriodo(int codigoEmpresa, int codigoFilial, 
								Date dataInicial, Date dataFinal) throws RetornoException {
		
		return null;
	}

	public Consulta getParametrosOrcamento(List<ParamConsulta> lparamConsulta) throws Exception {
		
		return null;
	}
	public Consulta getParametrosOrcamentoPbm(List<ParamConsulta> lparamConsulta) throws Exception {

		return null;
	}

	public ResultadoConsulta getParametrosClienteDesconto(String tabela, int empresa,int cliente) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta getParametrosDevCumpon(int codigoEmpresa,int codigoFilial,int cpf,int tipoData,Date data) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta getParametrosFPopular(Date dataAtual,int codigoEmpresa,int codigoFilial,int codigoProduto,int idTabela) throws RetornoException {
		
		return null;
	}
	public ResultadoConsulta getParametrosReqEntrada(int codigoEmpresa,int codigoRequisicao) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta getParametrosReqEntradaProdutos(int codigoEmpresa,int codigoRequisicao,int tipoPedido,int modPedido) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta getParametrosReqFiliais(int codigoEmpresa,int codigoFilial) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta getParametrosReqFiliaisProdutos(int codigoEmpresa,int codigoFilial,int codigoPedido) throws RetornoException {
		
		return null;
	}
	public ResultadoConsulta getParametrosTransferencia(int codigoEmpresa) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta getProdutoBrinde(int codigoCampanha) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta getParametrosEstoqueFiliais(int codigoEmpresa,int codigoFilial) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta getParametrosEstCliente(int codigoEmpresa) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta getParametrosCompTeleVendas(int codigoEmpresa) throws RetornoException {
		
		return null;
	}
	
	
	public ResultadoConsulta getParametrosProdPrincAtivo(int codigoEmpresa,int Tipo,int CodigoPrincipio,int tabela) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta getParametrosCurvaEstoque(int codigoEmpresa) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta getParametrosPremiosPontuacao(double valorPontos,int codigoEmpresa, int codigoCliente)throws RetornoException{
		
		return null;
	}
	

	/**
	 * Lists only branches flagged as distribution hubs (POLO_DISTR = 1), sorted by the list name
	 * aliased as NM_FANT. The empty third column keeps the description, code, extra shape that the
	 * combo queries share, and the result is whatever formArray builds from it.
	 */
	public List<ArrayCombo> getComboFilial() throws RetornoException {
		
		Consulta consultaCombo = new Consulta();
		
		StringBuilder sqlCombo = new StringBuilder();
		sqlCombo.append(" SELECT PRC_FILIAL.NM_FILIAL_LISTA AS NM_FANT, PRC_FILIAL.CD_FILIAL, '' FROM PRC_FILIAL");
		sqlCombo.append(" WHERE POLO_DISTR = 1");
		sqlCombo.append(" ORDER BY NM_FANT");
		consultaCombo.setSelect(sqlCombo);
		return this.formArray(consultaCombo);
	}
	
	/**
	 * The description is assembled in SQL: a type "VAREJO" with GERA_SUBS_TRIB = 1 yields "VAREJO
	 * -  GERA SUB. TRIBUTARIA", and any other value yields "VAREJO - NAO GERA SUB. TRIBUTARIA".
	 * Rows are ordered by that combined text.
	 */
	public List<ArrayCombo> getComboTipoCliente() throws RetornoException {
		
		Consulta consultaCombo = new Consulta();
		
		StringBuilder sqlCombo = new StringBuilder();
		sqlCombo.append("SELECT DS_TP + ' - ' + CASE GERA_SUBS_TRIB WHEN 1 THEN '' ELSE 'NAO' END + ' GERA SUB. TRIBUTARIA' DS_TP, CD_TP, '' FROM RC_TP_CLI ORDER BY DS_TP");
		consultaCombo.setSelect(sqlCombo);
		return this.formArray(consultaCombo);
	}
	/**
	 * Only active payment types are listed. ISNULL makes TIPO default to 'VI' when the column is
	 * null, and this query carries a fourth column, MAQUINETA, beyond the usual description, code
	 * and extra value.
	 */
	public List<ArrayCombo> getComboFormaPagamento() throws RetornoException {
		
		Consulta consultaCombo = new Consulta();
		
		StringBuilder sqlCombo = new StringBuilder();
		sqlCombo.append("SELECT DS_TIPO_PAG, CD_TIPO_PAG, ISNULL(TIPO, 'VI') TIPO, MAQUINETA  FROM TELE_TIPO_PAG WHERE ATIVO = 1"); 
		consultaCombo.setSelect(sqlCombo);
		return this.formArray(consultaCombo);
	}
	/**
	 * Card types in alphabetical order, with an empty extra value, passed to formArray like the
	 * other combo queries.
	 */
	public List<ArrayCombo> getComboTipoCartao() throws RetornoException {
		Consulta consultaCombo = new Consulta();

		StringBuilder sqlCombo = new StringBuilder();
		sqlCombo.append("SELECT DS_TIPO_CARTAO, CD_TIPO_CARTAO, '' FROM TELE_TIPO_CARTAO ORDER BY DS_TIPO_CARTAO ASC");

		consultaCombo.setSelect(sqlCombo);

		return this.formArray(consultaCombo);
	}

	/**
	 * Builds the combo list by hand instead of through formArray. CD_TP_DOC becomes the code,
	 * DS_TP_DOC the description and the extra value is blank, mirroring the '' column of the
	 * query.
	 */
	public List<ArrayCombo> getComboTipoDoc() throws RetornoException {
		Connection 		connection = null;
		PreparedStatement 	preparedStatement 	= null;
		ResultSet 			resultSet 			= null;
		ArrayCombo 			item 				= null;
		List<ArrayCombo>	listaArrayCombo		= new ArrayList<ArrayCombo>();
		
		try {
			connection 			= this.conexao.getConexaoPrincipal();
			preparedStatement	= connection.prepareStatement(new StringBuilder()
								.append(" SELECT DS_TP_DOC, CD_TP_DOC, '' FROM EST_SNGPC_TIPO_DOC")
								.append(" ORDER BY DS_TP_DOC ASC ").toString());
			resultSet = preparedStatement.executeQuery();
			// indice counts rows from zero, so the first document type gets index 0 and the third
			// gets 2, matching its position in the returned list.
			for(int indice = 0 ; resultSet.next() ; indice++) {
				item = new ArrayCombo();
				item.setCodigo(resultSet.getInt("CD_TP_DOC"));
				item.setDescricao(resultSet.getString("DS_TP_DOC"));
				item.setVlrExtra("");
				item.setIndice(indice);
				listaArrayCombo.add(item);
			}
			// An empty table is reported as a RetornoException rather than an empty list. The
			// catch only handles SQLException, so this exception reaches the caller after finally
			// has closed the cursors.
			if(listaArrayCombo.isEmpty()) {
				throw new RetornoException(new StringBuilder()
							.append("Não foi encotrado nenhuma forma de pagamento").append("\n")
							.append("Por favor verifique o cadastro e tente novamente").toString());
			}
		}catch(SQLException erro) {
			throw new RetornoException(new StringBuilder()
					.append("Não foi possível obter lista de condições de pagamentos").toString(), erro);
		}finally {
			// Only the result set and statement are released; the connection from
			// getConexaoPrincipal stays open for later calls.
			this.fecharCursores(resultSet, preparedStatement);
		}
		return listaArrayCombo;
	}

	/**
	 * Same row-to-combo pattern as getComboTipoDoc, with CD_ORG_EXP as the code and SIGLA_ORG_EXP
	 * as the description, sorted by SIGLA_ORG_EXP. An empty table raises RetornoException, not an
	 * empty list.
	 */
	public List<ArrayCombo> getComboOrgExpedidor() throws RetornoException {
		Connection 		connection = null;
		PreparedStatement 	preparedStatement 	= null;
		ResultSet 			resultSet 			= null;
		ArrayCombo 			item 				= null;
		List<ArrayCombo>	listaArrayCombo		= new ArrayList<ArrayCombo>();
		
		try {
			connection 			= this.conexao.getConexaoPrincipal();
			preparedStatement	= connection.prepareStatement(new StringBuilder()
								.append(" SELECT SIGLA_ORG_EXP, CD_ORG_EXP, '' FROM EST_SNGPC_ORG_EXP_DOC")
								.append(" ORDER BY SIGLA_ORG_EXP ASC ").toString());
			resultSet = preparedStatement.executeQuery();
			for(int indice = 0 ; resultSet.next() ; indice++) {
				item = new ArrayCombo();
				item.setCodigo(resultSet.getInt("CD_ORG_EXP"));
				item.setDescricao(resultSet.getString("SIGLA_ORG_EXP"));
				item.setVlrExtra("");
				item.setIndice(indice);
				listaArrayCombo.add(item);
			}
			if(listaArrayCombo.isEmpty()) {
				throw new RetornoException(new StringBuilder()
							.append("Não foi encotrado nenhuma forma de pagamento").append("\n")
							.append("Por favor verifique o cadastro e tente novamente").toString());
			}
		}catch(SQLException erro) {
			throw new RetornoException(new StringBuilder()
					.append("Não foi possível obter lista de condições de pagamentos").toString(), erro);
		}finally {
			this.fecharCursores(resultSet, preparedStatement);
		}
		return listaArrayCombo;
	}
	
	public ResultadoConsulta forArrayList(Consulta paramConsulta, int pagina, int resultado) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta forArrayList(Consulta paramConsulta, int totalGraf) throws RetornoException {
		
		return null;
	}
	
	/**
	 * Executa a Sql Online criado pelo usuário
	 * @param scr String
	 * @return quantidade de linhas afetadas
	 * @throws RetornoException
	 */
	public int executeSql(String scr) throws RetornoException {
		Connection 			connection 			= null;
		PreparedStatement	preparedStatement	= null;
		
		int linhasafetadas = 0;
		
		try {
			connection = this.conexao.getConexaoPrincipal();
			// The text is prepared exactly as received with no parameters bound, so it must be a
			// complete statement. executeUpdate raises SQLException for a statement that produces
			// a result set, and that error is rewrapped below.
			preparedStatement = connection.prepareStatement(scr);
			linhasafetadas = preparedStatement.executeUpdate();
		}catch(SQLException erro) {
			throw new RetornoException("Erro ao executar comando SQL online", erro);
		}finally {
			// No result set exists here, so null is passed in its place.
			this.fecharCursores(null, preparedStatement);
		}
		return linhasafetadas;
	}
	
	public ResultadoConsulta forArrayList(Consulta paramConsulta, int totalGraf, Connection conexao) throws RetornoException {
		
		return null;
	}
	
	public ResultadoConsulta forArrayList(Consulta paramConsulta) throws RetornoException {
		
		return null;
	}

	/**
	 * Converts an open result set into a ResultadoConsulta: first the column names as header, then
	 * one ResultadoLinha per row with every value read as a string and stripped of accents by
	 * StringUtil.removeAccent. It reads the cursor to its end but does not close it; callers do
	 * that in their finally blocks. Example: columns CD_PROD and DS_PROD with three rows give a
	 * two-name header and three rows of two values.
	 */
	public ResultadoConsulta getArrayList(ResultSet resultSet) throws SQLException {
		ResultadoConsulta resultadoConsulta = new ResultadoConsulta();
		ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
		int numeroColunas = resultSetMetaData.getColumnCount();
	
		ResultadoLinha resultadoLinha = new ResultadoLinha();
		List<ResultadoLinha> linha = new ArrayList<ResultadoLinha>();
	
		// JDBC columns are numbered from 1, hence column + 1 while the loop runs from 0 to
		// numeroColunas - 1.
		for (int column = 0; column != numeroColunas; column++) {
			resultadoLinha.add(resultSetMetaData.getColumnName(column + 1));
		}
		resultadoConsulta.setCabecalho(resultadoLinha);
	
		while (resultSet.next()) {
			// A new ResultadoLinha per row is needed because the header instance was already given
			// to setCabecalho; adding to it again would mix data into the header.
			resultadoLinha = new ResultadoLinha();
			for (int column = 0; column != numeroColunas; column++) {
				resultadoLinha.add(StringUtil.removeAccent(resultSet
						.getString(column + 1)));
			}
			linha.add(resultadoLinha);
		}
		resultadoConsulta.setDados(linha);
		return resultadoConsulta;
	}
	
	public ResultadoConsulta getResultadoConsulta(Consulta consulta, int totalRegistros) throws RetornoException{
		return null;
	}

	/**
	 * Wraps the raw SQL text in a Consulta and returns the single-argument forArrayList result for
	 * it unchanged.
	 */
	public ResultadoConsulta getConsultaSql(String scr) throws RetornoException {
		
		Consulta consultaCombo = new Consulta();
		
		StringBuilder sqlCombo = new StringBuilder();
		sqlCombo.append(scr);
		
		consultaCombo.setSelect(sqlCombo);
		
		return this.forArrayList(consultaCombo);
	}
	
	public ResultadoConsulta getAutValeCompra(int codigoEmpresa, String onlineKey, Date dataInicial, Date dataFinal) throws RetornoException {
		return null;
	}
	
	/**
	 * Looks up the discount an employee may give on a product through the employee's position and
	 * the merchandise line the product is filed under. Returns 0 when no row matches.
	 */
	public double getPercDescByLinhaByVend(int codigoFuncionario, int codigoProduto) throws RetornoException {
		Connection			connection		= null;
		PreparedStatement 	instrucao 		= null;
		ResultSet 			resultado 		= null;
		double 				percetualDesc	= 0;
		
		try {
			connection = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			
			// The joins walk from the employee, matched by CD_FUNC_USU, to the position, the
			// position's discount per merchandise line, that line, the products filed under it and
			// the product itself. Every join after the position also matches CD_EMP.
			sql.append(" SELECT C.PERC_DESC ");
			sql.append("   FROM            FP_FUNC A ");
			sql.append("        INNER JOIN FP_CARGO B ON A.CD_CARGO = B.CD_CARGO ");
			sql.append("        INNER JOIN FP_CARGO_EST_ARV_MERC_LINHA_DESCONTO C ON B.CD_EMP = C.CD_EMP AND B.CD_CARGO = C.CD_CARGO ");
			sql.append("        INNER JOIN EST_ARV_MERC_LINHA D ON C.CD_EMP = D.CD_EMP AND C.CD_ARV_MERC_LINHA = D.CD_ARV_MERC_LINHA ");
			sql.append("        INNER JOIN EST_PROD_EST_ARV_MERCADOLOGICA E ON D.CD_EMP = E.CD_EMP AND D.CD_ARV_MERC_LINHA = E.CD_ARV_MERC_LINHA ");
			sql.append("        INNER JOIN EST_PROD F ON E.CD_EMP = F.CD_EMP AND E.CD_PROD = F.CD_PROD ");
			sql.append("  WHERE A.CD_FUNC_USU = ? AND E.CD_PROD = ? ");
			
			instrucao = connection.prepareStatement(sql.toString());
			
			instrucao.setInt(1, codigoFuncionario);
			instrucao.setInt(2, codigoProduto);
			
			resultado = instrucao.executeQuery();
			// Only the first row is read. There is no ORDER BY, so when a product falls under
			// several discounted lines, which percentage is returned is not fixed.
			if(resultado.next()) {
				percetualDesc = resultado.getDouble("PERC_DESC");
			}
		}catch(SQLException erro) {
			throw new RetornoException("Não foi possível obter percentual de desconto para funcionário " 
							+ codigoFuncionario, erro);
		}finally {
			this.fecharCursores(resultado, instrucao);
		}
		return percetualDesc;
	}
	
	/**
	 * Returns the agreement description for the code, or the empty string when no row has that
	 * code.
	 */
	public String getConvenioById(int codigoConvenio) throws RetornoException {
		Connection connection = null;
		PreparedStatement instrucao = null;
		ResultSet resultado = null;
		String nomeConvenio = "";

		try {
			connection = this.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT DS_CONV FROM RC_CLI_CONV WHERE CD_CONV = ?");

			instrucao = connection.prepareStatement(sql.toString());
			instrucao.setInt(1, codigoConvenio);

			resultado = instrucao.executeQuery();
			if (resultado.next()) {
				nomeConvenio = resultado.getString("DS_CONV");
			}
		} catch (SQLException erro) {
			throw new RetornoException(
					"Não foi possível obter nome do convênio " + codigoConvenio,
					erro);
		} finally {
			this.fecharCursores(resultado, instrucao);
		}
		 return nomeConvenio;
	}
	
	/**
	 * Lists the payment conditions of one company whose STS_FRM_PGTO is 0, in database order, and
	 * raises RetornoException when none exist.
	 */
	public List<TipoFormaPagamento> getCondicaoPagamento(int codigoEmpresa) throws RetornoException {
		Connection 			connection 			= null;
		PreparedStatement 	preparedStatement 	= null;
		ResultSet 			resultSet 			= null;
		TipoFormaPagamento 	item 				= null;
		List<TipoFormaPagamento> listaFormaPagamento	= new ArrayList<TipoFormaPagamento>();
		
		try {
			connection 			= this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CD_FRM_PGTO ,DS_FRM_PGTO ,TP_COND, FLAG_DESC_BALCAO ");
			sql.append("   FROM EST_FORMA_PGTO ");
			sql.append("  WHERE STS_FRM_PGTO = 0 AND CD_EMP = ? ");
			preparedStatement = connection.prepareStatement(sql.toString());
			preparedStatement.setInt(1, codigoEmpresa);
			resultSet 		  = preparedStatement.executeQuery();
			
			while(resultSet.next()) {
				item = new TipoFormaPagamento();
				// TP_COND 0 marks a cash condition; any other value, such as 1, gives avista
				// false.
				item.setAvista(resultSet.getInt("TP_COND") == 0);
				item.setCdFrmPgto(resultSet.getInt("CD_FRM_PGTO"));
				item.setDsFrmPgto(resultSet.getString("DS_FRM_PGTO"));
				// By JDBC rules getBoolean returns false for 0 or SQL NULL and true for any other
				// number.
				item.setDescBalcao(resultSet.getBoolean("FLAG_DESC_BALCAO"));
				listaFormaPagamento.add(item);
			}
			if(listaFormaPagamento.isEmpty()) {
				throw new RetornoException(new StringBuilder()
							.append("Não foi encotrado nenhuma forma de pagamento").append("\n")
							.append("Por favor verifique o cadastro e tente novamente").toString());
			}
		}catch(SQLException erro) {
			throw new RetornoException(new StringBuilder()
					.append("Não foi possível obter lista de condições de pagamentos").toString(), erro);
		}finally {
			this.fecharCursores(resultSet, preparedStatement);
		}
		return listaFormaPagamento;
	}
	
	/**
	 * Builds a customer grid for one agreement: at most 100 customers ordered by name, with
	 * Portuguese column aliases that getArrayList turns into the header row. Credito and Saldo are
	 * converted to Decimal(12,2), and Saldo is credit minus debit, so a credit of 500.00 with
	 * 120.50 spent shows 379.50.
	 */
	public ResultadoConsulta getConsultaClienteByConvenio(int codigoEmpresa, String nomeCliente) throws RetornoException {
		ResultSet 			resultSet 			= null;
		Connection		 	con 				= null;
		PreparedStatement	preparedStatement	= null;
		
		try {
			con = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT TOP 100 RC_CLI.CD_CLI 'Código', ");
			sql.append("        RC_CLI_CONV_RC_CLI.MATRICULA as 'Matricula', NR_CARTAO as 'Nr.Cartão', ");
			sql.append("        RC_CLI.RZ_CLI 'Cliente', DS_CONV 'Convenio', TELEFONE1 'Telefone', ");
			sql.append("        RC_CLI.CGC_CPF 'CNPJ/CPF', ");
			sql.append("        Convert(Decimal(12,2),RC_CLI_CONV_RC_CLI.VLR_CRED) 'Credito', ");
			sql.append("        Convert(Decimal(12,2),RC_CLI_CONV_RC_CLI.VLR_CRED-RC_CLI_CONV_RC_CLI.VLR_DEB) 'Saldo' ");
			sql.append("   FROM RC_CLI LEFT JOIN ");
			sql.append("        GLB_CID ON GLB_CID.CD_CID = RC_CLI.CD_CID LEFT JOIN ");
			sql.append("        RC_CLI_CONV_RC_CLI ON RC_CLI.CD_EMP = RC_CLI_CONV_RC_CLI.CD_EMP ");
			sql.append("           AND RC_CLI.CD_CLI = RC_CLI_CONV_RC_CLI.CD_CLI LEFT ");
			sql.append("        JOIN RC_CLI_CONV ON RC_CLI_CONV_RC_CLI.CD_EMP = RC_CLI_CONV.CD_EMP ");
			sql.append("           AND RC_CLI_CONV_RC_CLI.CD_CONV = RC_CLI_CONV.CD_CONV LEFT JOIN ");
			sql.append("        RC_CLI_FIDELI_CARTAO ON RC_CLI_FIDELI_CARTAO.CD_EMP = RC_CLI.CD_EMP ");
			sql.append("           AND RC_CLI_FIDELI_CARTAO.CD_CLI = RC_CLI.CD_CLI ");
			// Although RC_CLI_CONV is reached by LEFT JOIN, the filter on RC_CLI_CONV.CD_CONV
			// drops every customer without a matching agreement row.
			sql.append("  WHERE RC_CLI.STS_CLI <> 1 AND RC_CLI.ESP_CLI IN (0,2) AND RC_CLI.CD_EMP=? ");
			sql.append("        AND RC_CLI_CONV.CD_CONV = ? AND RC_CLI.RZ_CLI LIKE ?");
			sql.append("  ORDER BY RZ_CLI ");
			
			preparedStatement = con.prepareStatement(sql.toString());
			preparedStatement.setInt(1, codigoEmpresa);
			preparedStatement.setString(2, new StringBuilder(nomeCliente).append("%").toString());

			resultSet = preparedStatement.executeQuery();
			
			// The grid is built before finally runs, so the cursors are closed only after
			// getArrayList has read every row.
			return this.getArrayList(resultSet);
		}catch(SQLException erro) {
			throw new RetornoException("Não foi possível obter lista de cliente por convênio", erro);
		}finally {
			this.fecharCursores(resultSet, preparedStatement);
		}
	}// getConsultaClienteByConvenio
	
	/**
	 * Answers whether the destination branch belongs to the same economic group as the origin
	 * branch in the given company. When the origin has no group row, the subquery yields NULL, the
	 * comparison never holds and the answer is false.
	 */
	public boolean isProdutoValidoTransferencia(int codigoEmpresa, int codigoFilialOrigem, int codigoFilial) throws RetornoException {
		ResultSet 			resultSet 			= null;
		Connection		 	connection 			= null;
		PreparedStatement	preparedStatement	= null;
		
		try {
			connection = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ISNULL(CD_GRP_ECON, 0) AS CD_GRP_ECON ");
			sql.append("   FROM PRC_GRP_ECON_PRC_FILIAL ");
			sql.append("  WHERE CD_EMP = ? AND ");															// 1 - codigoEmpresa
			sql.append("        CD_FILIAL = ? AND ");														// 2 - codigoFilial
			sql.append("        CD_GRP_ECON = (SELECT CD_GRP_ECON ");
			sql.append("                         FROM PRC_GRP_ECON_PRC_FILIAL  ");
			sql.append("                        WHERE CD_EMP = ? AND CD_FILIAL = ?) ");											// 3 - codigoEmpresa, 4 - codigoFilialOrigem
			
			preparedStatement = connection.prepareStatement(sql.toString());
			preparedStatement.setInt(1, codigoEmpresa);
			preparedStatement.setInt(2, codigoFilial);
			preparedStatement.setInt(3, codigoEmpresa);
			preparedStatement.setInt(4, codigoFilialOrigem);
			
			resultSet = preparedStatement.executeQuery();
			
			// The answer is whether any row exists; the selected group code is never read.
			return resultSet.next();
		}catch(SQLException erro) {
			throw new RetornoException("Não foi possível validar produto para transferência", erro);
		}finally {
			this.fecharCursores(resultSet, preparedStatement);
		}
	}// isProdutoValidoTransferencia
	
	/**
	 * Returns the products attached to one campaign as a grid of code, description and sale value
	 * aliased VLR_BRINDE.
	 */
	public ResultadoConsulta getProdutoCampanha(int codigoCampanha) throws RetornoException {
		ResultSet 			resultSet 			= null;
		Connection		 	connection 			= null;
		PreparedStatement	preparedStatement	= null;
		
		try {
			connection = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT A.CD_PROD, C.DS_PROD, A.VLR_VENDA VLR_BRINDE ");
			sql.append("   FROM            PDV_CAMPANHA_ADICIONAIS_EST_PROD A ");
			sql.append("        INNER JOIN EST_PROD C ON C.CD_EMP = A.CD_EMP AND C.CD_PROD = A.CD_PROD ");
			sql.append("  WHERE A.CD_CAMPANHA_ADIC = ? ");
			
			preparedStatement = connection.prepareStatement(sql.toString());
			preparedStatement.setInt(1, codigoCampanha);
			
			resultSet = preparedStatement.executeQuery();
			
			return this.getArrayList(resultSet);
		}catch(SQLException erro) {
			throw new RetornoException("Não foi possível obter produtos para campanha " + codigoCampanha, erro);
		}finally {
			this.fecharCursores(resultSet, preparedStatement);
		}
	}// getProdutoCampanha
	
	/**
	 * Returns all points-campaign products still valid today, with code, description, sale value
	 * as VLR_BRINDE and the points they cost. No parameters are bound.
	 */
	public ResultadoConsulta getProdutoCampanhaPontuacao() throws RetornoException {
		ResultSet 			resultSet 			= null;
		Connection		 	connection 			= null;
		PreparedStatement	preparedStatement	= null;
		
		try {
			connection = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT A.CD_PROD, C.DS_PROD, A.VLR_VENDA VLR_BRINDE, A.QT_PONTOS ");
			sql.append("    FROM            PDV_CAMPANHA_ADICIONAIS_PONTUACAO_EST_PROD A ");
			sql.append("         INNER JOIN EST_PROD C ON C.CD_EMP = A.CD_EMP AND C.CD_PROD = A.CD_PROD ");
			// Style 20 gives date and time, and VARCHAR(10) keeps only the year-month-day part, so
			// a product whose validity ends today is still listed.
			sql.append("   WHERE A.DT_VALID >= CONVERT(VARCHAR(10), GETDATE(), 20) ");
			
			preparedStatement = connection.prepareStatement(sql.toString());
			
			resultSet = preparedStatement.executeQuery();
			
			return this.getArrayList(resultSet);
		}catch(SQLException erro) {
			throw new RetornoException("Não foi possível obter produtos da campanha pontuacao na venda", erro);
		}finally {
			this.fecharCursores(resultSet, preparedStatement);
		}
	}// getProdutoCampanhaPontuacao
	
	/**
	 * True when the payment form accepts the currency type. The join matches company and form
	 * code, but no company is bound, so a pairing in any company counts.
	 */
	public boolean isMoeda(int codigoFormaPagamento, int codigoMoeda) throws RetornoException {
		ResultSet 			resultSet 			= null;
		Connection		 	connection 			= null;
		PreparedStatement	preparedStatement	= null;
		
		try {
			connection = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT B.CD_TP_MOEDA  ");
			sql.append("   FROM EST_FORMA_PGTO A INNER JOIN ");
			sql.append("        EST_FORMA_PGTO_MOEDA B ON  ");
			sql.append("           A.CD_EMP = B.CD_EMP AND ");
			sql.append("           A.CD_FRM_PGTO = B.CD_FRM_PGTO ");
			sql.append(" WHERE A.CD_FRM_PGTO = ? AND B.CD_TP_MOEDA = ? ");
			
			preparedStatement = connection.prepareStatement(sql.toString());
			preparedStatement.setInt(1, codigoFormaPagamento);
			preparedStatement.setInt(2, codigoMoeda);
			
			resultSet = preparedStatement.executeQuery();
			
			return resultSet.next();
		}catch(SQLException erro) {
			throw new RetornoException("Não foi possível validar forma de pagameto e moeda", erro);
		}finally {
			this.fecharCursores(resultSet, preparedStatement);
		}
	}// isMoeda
	
	private String getValue(List<ParamConsulta> lparamConsulta, String chave) throws RetornoException{
		
		for (ParamConsulta j : lparamConsulta) {
			if(j.getChave().equals(chave)){
				return j.getValue().toString();
			}
		}
		throw new RetornoException(new Exception("Parametro nao informado"));
	}
	
	/**
	 * Calls P_DESCONTO_FUNCIONARIO_LINHA using JDBC call-escape syntax with company, employee and
	 * product in that order. The procedure must return a result set with a PERC_DESC column; the
	 * first row's value is returned, or 0 when it returns no rows. If it returns no result set at
	 * all, executeQuery fails and the error surfaces as RetornoException.
	 */
	public double getPercDescProdVend(int codigoEmpresa, int codigoFuncionario, int codigoProduto) throws RetornoException {
		ResultSet 			resultSet	= null;
		Connection		 	connection 	= null;
		CallableStatement	call		= null;
		
		try {
			connection = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			
			sql.append(" {call P_DESCONTO_FUNCIONARIO_LINHA(?,?,?)} ");
			
			call = connection.prepareCall(sql.toString());
			call.setInt(1, codigoEmpresa);
			call.setInt(2, codigoFuncionario);
			call.setInt(3, codigoProduto);
			
			resultSet = call.executeQuery();
			if(resultSet.next()){
				return resultSet.getDouble("PERC_DESC");
			}
			return 0;
		} catch (SQLException erro) {
			throw new RetornoException("Não foi possível obter desconto por vendedor do produto", erro);
		}finally {
			this.fecharCursores(resultSet, call);
		}
	}
}
