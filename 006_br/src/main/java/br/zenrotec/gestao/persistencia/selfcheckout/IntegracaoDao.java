/*
 * Reads pending SelfCheckout integration events from INTEGRA_SELFCHECKOUT_EVENTOS and marks them
 * afterwards. Each query joins the events to one source table (customers, products, stock or
 * users) and maps each row to an export bean. The join on PRC_FILIAL keeps only branches whose
 * FILIAL_MTZ is null or 0. getImpostoExportacaoSelfCheckout fills tax fields into an existing
 * stock bean in place. registraMigracao writes a new status for an event id, so a caller that
 * stores any status other than 0 removes that event from every pending query.
 */
package br.zenrotec.gestao.persistencia.selfcheckout;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.selfcheckout.itec.ClienteExportacao;
import br.zenrotec.entidades.selfcheckout.itec.ColaboradorExportacao;
import br.zenrotec.entidades.selfcheckout.itec.EstoqueExportacao;
import br.zenrotec.entidades.selfcheckout.itec.ProdutoExportacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access objects para integração SelfCheckout.
 */
public class IntegracaoDao extends ObjetoDAO {

	/**
	 * Message template shared by all catch blocks, each of which substitutes its own action text
	 * for {acao}; replace returns a new string, so the field itself keeps the placeholder for
	 * later calls.
	 */
	String msg = "Não foi possível {acao}";

	/**
	 * Construtor.
	 * @param conexao Conexão com banco de dados.
	 * @throws RetornoException Exceção operacional.
	 */
	public IntegracaoDao(IConexao conexao) throws RetornoException {

		// The parent keeps the connection wrapper; every method gets its JDBC connection from
		// conexao.getConexaoPrincipal().
		super(conexao);
	}

	/**
	 * Consulta clientes pendentes de exportação para o SelfCheckout.
	 * @return Relação de clientes.
	 * @throws RetornoException Exceção operacional.
	 */
	public List<ClienteExportacao> getClientePendenteExportacaoSelfCheckout() throws RetornoException {

		// These start as null so the finally block can hand them to fecharCursores even when
		// prepareStatement or executeQuery fails before they are assigned.
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			Connection c = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			// The event id is selected next to all customer columns and read back as "ID"; JDBC
			// column labels are case-insensitive, so the lowercase alias matches.
			sql.append(" select ise.id,\tc.* ");
			sql.append(" from INTEGRA_SELFCHECKOUT_EVENTOS ise ");
			sql.append(" inner join rc_cli c ");
			sql.append(" on ise.cd_emp = c.cd_emp ");
			sql.append(" and ise.cd_filial = c.cd_filial ");
			sql.append(" and ise.CD_REGISTRO = c.cd_cli ");
			sql.append(" inner join PRC_FILIAL fl ");
			// ISNULL treats a missing FILIAL_MTZ as 0, so events for branches with any non-zero
			// FILIAL_MTZ are never returned.
			sql.append(" on ise.cd_filial = fl.cd_filial and ISNULL(fl.FILIAL_MTZ,0)=0 ");
			// st_evento = 0 marks an event as pending, and tabela decides which source table
			// CD_REGISTRO refers to.
			sql.append(" where ise.st_evento= 0 and ise.tabela='RC_CLI' ");
			stmt = c.prepareStatement(sql.toString());
			rs = stmt.executeQuery();
			List<ClienteExportacao> listRet = new ArrayList<>();
			// Builds one bean per joined row; when no events are pending, the method returns an
			// empty list, not null.
			while (rs.next()) {
				ClienteExportacao e = new ClienteExportacao();
				e.setId(rs.getString("ID"));
				e.setCdCli(rs.getInt("cd_cli"));
				e.setRzCli(rs.getString("rz_Cli"));
				e.setNmFant(rs.getString("Nm_Fant"));
				e.setCgcCpf(rs.getString("cgc_cpf"));
				e.setInscMuni(rs.getString("insc_muni"));
				e.setInscEst(rs.getString("insc_est"));
				e.setCdEmp(rs.getInt("cd_emp"));
				e.setCdFilial(rs.getInt("Cd_Filial"));
				e.setPessoa(rs.getInt("pessoa"));
				e.setStatus(rs.getInt("sts_cli"));
				e.setSexo(rs.getInt("sexo_cli"));
				listRet.add(e);
			}
			return listRet;
		} catch (SQLException e) {
			// Only SQLException is wrapped here; runtime exceptions from the mapping pass through
			// unwrapped.
			throw new RetornoException(msg.replace("{acao}", "Consultar integracoes pendentes do SelfCheckout"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Consulta produtos pendentes de exportação para o SelfCheckout.
	 * @return Relação de produtos.
	 * @throws RetornoException Exceção operacional.
	 */
	public List<ProdutoExportacao> getProdutosPendentesExportacaoSelfCheckout() throws RetornoException {

		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			Connection c = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" select ise.id,b.cd_barra, p.* ,cat.CD_ARV_MERC_CATEG,cat.DS_ARV_MERC_CATEG ");
			sql.append(" from INTEGRA_SELFCHECKOUT_EVENTOS ise ");
			sql.append(" inner join EST_PROD p ");
			sql.append(" on ise.cd_emp = p.cd_emp ");
			sql.append(" and ise.cd_filial = p.cd_filial ");
			sql.append(" and ise.CD_REGISTRO = p.CD_PROD ");
			// This join and the two category joins are inner joins. A product with several
			// barcodes yields one row per barcode, all carrying the same event id. A product with
			// no barcode or no category link is left out.
			sql.append(" inner join EST_PROD_cd_barra b ");
			sql.append(" on b.cd_emp = p.cd_emp ");
			sql.append(" and  b.CD_PROD = p.CD_PROD ");
			sql.append(" inner join PRC_FILIAL fl ");
			sql.append(" on ise.cd_filial = fl.cd_filial and ISNULL(fl.FILIAL_MTZ,0)=0 ");
			sql.append(" INNER JOIN EST_PROD_EST_ARV_MERCADOLOGICA AS ARV ON  ");
			sql.append(" P.CD_EMP = ARV.CD_EMP AND ");
			sql.append(" P.CD_PROD = ARV.CD_PROD ");
			sql.append(" INNER JOIN DBO.EST_ARV_MERC_CATEGORIA AS CAT ON  ");
			sql.append(" ARV.CD_EMP = CAT.CD_EMP AND  ");
			sql.append(" ARV.CD_ARV_MERC_CATEG = CAT.CD_ARV_MERC_CATEG ");
			sql.append(" where ise.st_evento= 0 and ise.tabela='EST_PROD' ");
			stmt = c.prepareStatement(sql.toString());
			rs = stmt.executeQuery();
			List<ProdutoExportacao> listRet = new ArrayList<>();
			while (rs.next()) {
				ProdutoExportacao p = new ProdutoExportacao();
				p.setId(rs.getString("ID"));
				p.setCdProd(rs.getInt("CD_PROD"));
				p.setDsProd(rs.getString("DS_PROD"));
				p.setDsUsual(rs.getString("DS_USUAL"));
				p.setNrNcm(rs.getString("NR_NCM"));
				p.setCdBarra(rs.getString("cd_barra"));
				p.setDescCategMerc(rs.getString("DS_ARV_MERC_CATEG"));
				p.setIdCategMerc(rs.getInt("CD_ARV_MERC_CATEG"));
				listRet.add(p);
			}
			return listRet;
		} catch (Exception e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar integracoes pendentes de produto do SelfCheckout"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Consulta estoques pendentes de exportação para o SelfCheckout.
	 * @return Relação de estoques.
	 * @throws RetornoException Exceção operacional.
	 */
	public List<EstoqueExportacao> getEstoquePendentesExportacaoSelfCheckout() throws RetornoException {

		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			Connection c = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			// Stock rows come from EST_PROD_CPL keyed by company, branch and product code,
			// matching the event's CD_REGISTRO.
			sql.append(" select ise.id, p.* ");
			sql.append(" from INTEGRA_SELFCHECKOUT_EVENTOS ise ");
			sql.append(" inner join EST_PROD_CPL p  ");
			sql.append(" on ise.cd_emp = p.cd_emp ");
			sql.append(" and ise.cd_filial = p.cd_filial ");
			sql.append(" and ise.CD_REGISTRO = p.CD_PROD ");
			sql.append(" inner join PRC_FILIAL fl ");
			sql.append(" on ise.cd_filial = fl.cd_filial and ISNULL(fl.FILIAL_MTZ,0)=0 ");
			sql.append(" where ise.st_evento= 0 and ise.tabela='EST_PROD_CPL' ");
			stmt = c.prepareStatement(sql.toString());
			rs = stmt.executeQuery();
			List<EstoqueExportacao> listRet = new ArrayList<>();
			while (rs.next()) {
				EstoqueExportacao p = new EstoqueExportacao();
				p.setId(rs.getString("ID"));
				p.setCdProd(rs.getInt("CD_PROD"));
				p.setCdFilial(rs.getInt("CD_FILIAL"));
				p.setCdEmp(rs.getInt("CD_EMP"));
				p.setQtEst(rs.getInt("QT_EST"));
				p.setVlrCusto(rs.getDouble("VLR_CUSTO"));
				// VLR_COMPRA is later passed as the third bound value when
				// getImpostoExportacaoSelfCheckout looks up taxes for this bean.
				p.setVlrCompra(rs.getDouble("VLR_COMPRA"));
				listRet.add(p);
			}
			return listRet;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar integracoes pendentes do SelfCheckout"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Consulta colaboradores pendentes de exportação para o SelfCheckout.
	 * @return Relação de colaboradores.
	 * @throws RetornoException Exceção operacional.
	 */
	public List<ColaboradorExportacao> getColaboradoresPendentesExportacaoSelfCheckout() throws RetornoException {

		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			Connection c = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" select ise.id, u.*  ");
			sql.append(" from INTEGRA_SELFCHECKOUT_EVENTOS ise ");
			sql.append(" inner join GLB_USU u ");
			// The event side is compared with the literal 1 rather than with a user column, so
			// only events stored with cd_emp 1 match. Users are then matched by branch and CD_USU.
			sql.append("  on ise.cd_emp = 1 ");
			sql.append(" and ise.cd_filial = u.cd_filial ");
			sql.append(" and ise.CD_REGISTRO = u.CD_USU ");
			sql.append(" inner join PRC_FILIAL fl ");
			sql.append(" on ise.cd_filial = fl.cd_filial and ISNULL(fl.FILIAL_MTZ,0)=0 ");
			sql.append(" where ise.st_evento= 0 and ise.tabela='GLB_USU' ");
			stmt = c.prepareStatement(sql.toString());
			rs = stmt.executeQuery();
			List<ColaboradorExportacao> listRet = new ArrayList<>();
			while (rs.next()) {

				ColaboradorExportacao p = new ColaboradorExportacao();
				p.setId(rs.getString("ID"));
				p.setCdUsu(rs.getInt("CD_USU"));
				p.setCdFilial(rs.getInt("CD_FILIAL"));
				p.setNmUsu(rs.getString("NM_USU"));
				p.setSenha(rs.getString("SENHA"));
				p.setAtivo(rs.getInt("ATIVO"));
				listRet.add(p);
			}
			return listRet;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "Consultar colaboradores pendentes do SelfCheckout"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Consulta impostos pendentes de exportação para o SelfCheckout.
	 * @param em Estoque pendente de exportação para o SelfCheckout contendo dados para consulta.
	 * @throws RetornoException Exceção operacional.
	 */
	public void getImpostoExportacaoSelfCheckout(EstoqueExportacao em) throws RetornoException{

		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			Connection c = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			// Selects from a table-valued function: three arguments are bound and the rest are
			// fixed literals passed unchanged.
			sql.append(" select * from UFD_EST_PROD_TRIB (1,?,1,1,?,0,0,0,1,?,0,0,0,0,0,0) ");
			stmt = c.prepareStatement(sql.toString());
			// The bind order follows the placeholders: branch, then product code, then purchase
			// value.
			stmt.setInt(1, em.getCdFilial());
			stmt.setInt(2, em.getCdProd());
			stmt.setDouble(3, em.getVlrCompra());
			rs = stmt.executeQuery();

			// Only the first returned row is used. If the function returns none, the bean's tax
			// fields keep whatever values they already had and no error is raised.
			if(rs.next()) {
				// A found row always sets the tax name to the literal "1", together with the
				// percentage and CST code read from that row.
				em.setNomeImposto("1");
				em.setPercImposto(rs.getInt("PERC_ICMS"));
				em.setTipoTributacao(rs.getString("CD_TRIB_CST"));
			}

		} catch (Exception e) {
			// The wrapper is built first, the cause message is printed to standard output, and
			// then the wrapper is thrown, so the caller still gets the original exception as the
			// cause.
			RetornoException ex = new RetornoException(msg.replace("{acao}", "Consultar tributos pendentes do SelfCheckout"), e);
			System.out.println(e.getMessage());
			throw  ex;
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Registra integração de entidade pelo SelfCheckout.
	 * @throws RetornoException Exceção operacional.
	 */
	public void registraMigracao(String pId, int status) throws RetornoException{

		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			Connection c = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" update INTEGRA_SELFCHECKOUT_EVENTOS ");
			// Updates by event id only. The caller's status replaces the current one, and any
			// value other than 0 removes the event from the pending queries above.
			sql.append(" set st_evento = ? where id = ? ");
			stmt = c.prepareStatement(sql.toString());
			stmt.setInt(1,status);
			stmt.setString(2,pId);
			// execute does not check the update count, so an id that matches no event updates
			// nothing and raises no error.
			stmt.execute();
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "Registrar integracao do SelfCheckout"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}

	}
}
