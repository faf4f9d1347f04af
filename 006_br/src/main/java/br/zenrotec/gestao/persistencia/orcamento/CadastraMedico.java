/*
 * Reads, inserts and updates doctor rows in GLB_MEDICOS through the shared principal connection
 * from the inherited conexao. The two lookups run the same SELECT, which left-joins city and
 * street tables so the city name and CEP come along, and both hand the result set to
 * setObjetoMedico to build a single Medico or null. cadastrar and alterar each send one
 * multi-statement SQL Server batch that first resolves the street code from the CEP in
 * GLB_CID_LOGRA. Every SQLException is rewrapped as a RetornoException built from the msg
 * template, and the statement is closed in finally.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Medico;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class CadastraMedico extends ObjetoDAO {

	/**
	 * Message template whose {acao} placeholder each method replaces with the action that failed,
	 * e.g. "Não foi possível cadastrar médico".
	 */
	String msg = "Não foi possível {acao}";
	/**
	 * Maps a document-type acronym to the numeric CD_TP_DOC stored in the table, filled by an
	 * anonymous HashMap subclass's initializer block; getMedicoByCRM uses it to turn the caller's
	 * text type into the query parameter.
	 */
	private final Map<String,Integer> tiposDocumento = new HashMap<String,Integer>
	(){{
        put("CRM",  1);
        put("CRO",  2);
        put("CRMV", 3);
        put("CRN",  4);
        put("CRP",  5);
        put("COREN",6);
        put("RMS",  7);
        put("CRF",  8);
        put("CRBM", 9);
    }};

	public CadastraMedico(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Finds an active (ST_DOC = 0) doctor by company, document number, state and document type,
	 * returning the first matching row mapped by setObjetoMedico or null when none matches.
	 */
	public Medico getMedicoByCRM(int cdEmp, int nrDoc, String ufDoc, String tipoDoc)throws Exception {
		PreparedStatement pStmt = null;
		ResultSet resultSet = null;

		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CD_CTR, CD_TP_DOC AS TIPO_DOC, NR_DOC, UF_DOC, NM_MEDICO, LOGRADOURO.CEP AS CEP, CIDADE.DS_CID AS DS_CID, MEDICO.CD_CID, MEDICO.BAIRRO, ENDERECO, NR_END, TELEFONE, COMPLEMENTO, PONTO_REF, RG, CPF, CD_INSTITUICAO, CD_ESPECIALIDADE, MEDICO.CD_CID_LOGRA ");
			sql.append(" FROM GLB_MEDICOS MEDICO ");
			sql.append(" LEFT JOIN GLB_CID CIDADE ");
			sql.append(" ON  MEDICO.CD_CID = CIDADE.CD_CID ");
			sql.append(" LEFT JOIN GLB_CID_LOGRA LOGRADOURO ");
			sql.append(" ON MEDICO.CD_CID_LOGRA = LOGRADOURO.CD_CID_LOGRA ");
			sql.append(" WHERE CD_EMP = ? AND NR_DOC = ? AND UF_DOC = ? AND CD_TP_DOC = ? AND ST_DOC = 0");
			pStmt = conn.prepareStatement(sql.toString());
			pStmt.setInt(1, cdEmp);
			// NR_DOC is bound as text, so the int is converted first, e.g. 12345 becomes "12345";
			// an int cannot carry leading zeros, so a stored number that has them will not match.
			pStmt.setString(2, String.valueOf(nrDoc));
			pStmt.setString(3, ufDoc);
			// The acronym is trimmed but matched case-sensitively, so " CRM " gives 1 while "crm"
			// gives null; unboxing that null throws NullPointerException, which is not an
			// SQLException and so leaves the method unwrapped.
			pStmt.setInt(4, tiposDocumento.get(tipoDoc.trim()));

			resultSet = pStmt.executeQuery();

			return setObjetoMedico(resultSet);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter dados do médico"), e);
		} finally {
			super.fecharCursores(resultSet, pStmt);
		}
	}

	/**
	 * Looks a doctor up by company and control code with no ST_DOC filter, so inactive documents
	 * are returned too; the parameters argument is never read.
	 */
	public Medico getMedicoByID(int cdEmp, int cdCtr,String parameters)throws Exception {
		PreparedStatement pStmt = null;
		ResultSet resultSet = null;

		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CD_CTR, CD_TP_DOC AS TIPO_DOC, NR_DOC, UF_DOC, NM_MEDICO, LOGRADOURO.CEP AS CEP, CIDADE.DS_CID AS DS_CID, MEDICO.CD_CID, MEDICO.BAIRRO, ENDERECO, NR_END, TELEFONE, COMPLEMENTO, PONTO_REF, RG, CPF, CD_INSTITUICAO, CD_ESPECIALIDADE, MEDICO.CD_CID_LOGRA ");
			sql.append(" FROM GLB_MEDICOS MEDICO ");
			sql.append(" LEFT JOIN GLB_CID CIDADE ");
			sql.append(" ON  MEDICO.CD_CID = CIDADE.CD_CID ");
			sql.append(" LEFT JOIN GLB_CID_LOGRA LOGRADOURO ");
			sql.append(" ON MEDICO.CD_CID_LOGRA = LOGRADOURO.CD_CID_LOGRA ");
			sql.append(" WHERE CD_EMP = ? AND CD_CTR = ?  ");

			pStmt = conn.prepareStatement(sql.toString());
			pStmt.setInt(1, cdEmp);
			pStmt.setInt(2, cdCtr);

			resultSet = pStmt.executeQuery();

			return setObjetoMedico(resultSet);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter dados do médico"), e);
		} finally {
			super.fecharCursores(resultSet, pStmt);
		}
	}
	
	/**
	 * Maps only the row the cursor lands on after one next() call into a new Medico, so extra rows
	 * are ignored and an empty result gives null; it leaves closing the result set to the caller.
	 */
	public Medico setObjetoMedico(ResultSet resultSet)throws SQLException{
		Medico med = null;
		if(resultSet.next()) {
			med = new Medico();
			med.setCdCtr(resultSet.getInt("CD_CTR"));
			med.setCdTpDoc(resultSet.getShort("TIPO_DOC"));
			med.setNrDoc(resultSet.getString("NR_DOC"));
			med.setUfDoc(resultSet.getString("UF_DOC"));
			med.setNmMedico(resultSet.getString("NM_MEDICO"));
			med.setCep(resultSet.getString("CEP"));
			med.setDscCidade(resultSet.getString("DS_CID"));
			med.setBairro(resultSet.getString("BAIRRO"));
			med.setEndMed(resultSet.getString("ENDERECO"));
			med.setNumero(resultSet.getString("NR_END"));
			med.setTel(resultSet.getString("TELEFONE"));
			med.setComplemento(resultSet.getString("COMPLEMENTO"));
			med.setPontoRef(resultSet.getString("PONTO_REF"));
			med.setRg(resultSet.getString("RG"));
			med.setCpf(resultSet.getString("CPF"));
			med.setInstituicao(resultSet.getInt("CD_INSTITUICAO"));
			med.setCdEspecialidade(resultSet.getInt("CD_ESPECIALIDADE"));
			med.setCdCidLog(resultSet.getInt("CD_CID_LOGRA"));
			med.setCdCid(resultSet.getString("CD_CID"));
		}

		return med;
	}

	/**
	 * Inserts a new doctor, setting ST_DOC to 0 and DT_CAD to the server's GETDATE(); the returned
	 * object is the argument as passed, since the generated CD_CTR is not read back into it.
	 */
	public Medico cadastrar (Medico medico) throws RetornoException{
		PreparedStatement pStmt = null;
		ResultSet resultSet = null;
		
		try{
			Connection conn = conexao.getConexaoPrincipal();
			
			// Gera o próximo CD_CTR da empresa e busca o logradouro pelo CEP antes do insert
			StringBuffer query = new StringBuffer();
			query.append(" DECLARE @numero VARCHAR(255); ");
			// Next control code per company: with a highest CD_CTR of 41 the new row gets 42, and
			// with no rows for the company MAX is NULL so COALESCE gives 1.
			query.append(" SET @numero = (SELECT COALESCE(MAX(CD_CTR)+1, 1) FROM GLB_MEDICOS WHERE CD_EMP = ?); ");
			query.append(" DECLARE @cod_logradouro VARCHAR(255); ");
			// TOP 1 takes one street code even when several rows share the CEP; with no match the
			// variable stays NULL and CD_CID_LOGRA is inserted as NULL.
			query.append(" SET @cod_logradouro = (SELECT TOP 1 CD_CID_LOGRA FROM GLB_CID_LOGRA WHERE CEP = ?); ");
			query.append(" INSERT INTO GLB_MEDICOS ");
			query.append(" ( CD_EMP, ");
			query.append(" CD_CTR, ");
			query.append(" CD_TP_DOC, ");
			query.append(" NR_DOC, ");
			query.append(" UF_DOC, ");
			query.append(" NM_MEDICO, ");
			query.append(" CD_ESPECIALIDADE, ");
			query.append(" ST_DOC, ");
			query.append(" DT_CAD, ");
			query.append(" ENDERECO, ");
			query.append(" BAIRRO, ");
			query.append(" CD_CID, ");
			query.append(" TELEFONE, ");
			query.append(" CD_USU, ");
			query.append(" CPF, ");
			query.append(" RG, ");
			query.append(" CD_INSTITUICAO, ");
			query.append(" PONTO_REF, ");
			query.append(" COMPLEMENTO, ");
			query.append(" NR_END, ");
			query.append(" CD_CID_LOGRA ");
			query.append(" ) VALUES ( ?, @numero, ?, ?, ?, ?, ?, 0, GETDATE(), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, @cod_logradouro ); ");


			pStmt = conn.prepareStatement(query.toString());
			// Parameters 1 and 2 feed the two SET statements before the INSERT, so CD_EMP is bound
			// twice, here for the MAX lookup and at 3 for the inserted column; parameters 3 to 19
			// follow the VALUES placeholders in order.
			pStmt.setInt(1, medico.getCdEmp());
			pStmt.setString(2, medico.getCep());
			pStmt.setInt(3, medico.getCdEmp());
			pStmt.setInt(4, medico.getCdTpDoc());
			pStmt.setString(5, medico.getNrDoc());
			pStmt.setString(6, medico.getUfDoc());
			pStmt.setString(7, medico.getNmMedico());
			pStmt.setInt(8, medico.getCdEspecialidade());
			pStmt.setString(9, medico.getEndMed());
			pStmt.setString(10, medico.getBairro());
			pStmt.setString(11, medico.getCdCid());
			pStmt.setString(12, medico.getTel());
			pStmt.setInt(13, medico.getCdUsu());
			pStmt.setString(14, medico.getCpf());
			pStmt.setString(15, medico.getRg());
			pStmt.setInt(16, medico.getInstituicao());
			pStmt.setString(17, medico.getPontoRef());
			pStmt.setString(18, medico.getComplemento());
			pStmt.setString(19, medico.getNumero());

			pStmt.execute();
			return medico;
		}catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "cadastrar médico"), e);
		}finally{
			super.fecharCursores(resultSet, pStmt);
		}
		
	}

	/**
	 * Updates every editable column of the doctor identified by CD_EMP and CD_CTR, re-resolving
	 * the street code from the CEP; it returns null when no row matched and the given object
	 * otherwise.
	 */
	public Medico alterar (Medico medico) throws RetornoException{
		PreparedStatement pStmt = null;
		ResultSet resultSet = null;

		try{

			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer query = new StringBuffer();
			query.append(" DECLARE @cod_logradouro VARCHAR(255); ");
			// With no matching CEP the subquery yields NULL and the update clears CD_CID_LOGRA.
			query.append(" SET @cod_logradouro = (SELECT CD_CID_LOGRA FROM GLB_CID_LOGRA WHERE CEP = ?); ");
			query.append(" UPDATE dbo.GLB_MEDICOS SET ");
			query.append(" CD_TP_DOC = ?, ");
			query.append(" NR_DOC = ?, ");
			query.append(" UF_DOC = ?, ");
			query.append(" NM_MEDICO = ?, ");
			query.append(" CD_ESPECIALIDADE = ?, ");
			query.append(" ENDERECO = ?, ");
			query.append(" BAIRRO = ?, ");
			query.append(" CD_CID = ?, ");
			query.append(" TELEFONE = ?, ");
			query.append(" CD_USU = ?, ");
			query.append(" CPF = ?, ");
			query.append(" RG = ?, ");
			query.append(" CD_INSTITUICAO = ?, ");
			query.append(" PONTO_REF = ?, ");
			query.append(" COMPLEMENTO = ?, ");
			query.append(" NR_END = ?, ");
			query.append(" CD_CID_LOGRA = @cod_logradouro ");
			query.append(" WHERE ");
			query.append(" CD_EMP = ?  ");
			query.append(" AND CD_CTR = ? ;");

			pStmt = conn.prepareStatement(query.toString());
			// Parameter 1 is the CEP for the SET statement; the key columns come last, at 18 and
			// 19, matching the WHERE clause.
			pStmt.setString(1, medico.getCep());
			pStmt.setShort(2, medico.getCdTpDoc());
			pStmt.setString(3, medico.getNrDoc());
			pStmt.setString(4, medico.getUfDoc());
			pStmt.setString(5, medico.getNmMedico());
			pStmt.setInt(6, medico.getCdEspecialidade());
			pStmt.setString(7, medico.getEndMed());
			pStmt.setString(8, medico.getBairro());
			pStmt.setString(9, medico.getCdCid());
			pStmt.setString(10, medico.getTel());
			pStmt.setInt(11, medico.getCdUsu());
			pStmt.setString(12, medico.getCpf());
			pStmt.setString(13, medico.getRg());
			pStmt.setInt(14, medico.getInstituicao());
			pStmt.setString(15, medico.getPontoRef());
			pStmt.setString(16, medico.getComplemento());
			pStmt.setString(17, medico.getNumero());
			pStmt.setInt(18, medico.getCdEmp());
			pStmt.setInt(19, medico.getCdCtr());


			int resultado = pStmt.executeUpdate();
			if(resultado < 1){
				medico = null;
			}
			return medico;
		}catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "atualizar dados médico"), e);
		}finally{
			super.fecharCursores(resultSet, pStmt);
		}
	}

}
