/*
 * Records a card transaction for settled invoices in PDV_RECBTO_TEF through a single server-side
 * batch. The batch takes the next CD_RECTO_TEF for the company and branch as MAX + 1, or 1 when
 * there is none, and inserts the row with it. The code is therefore read and used in one round
 * trip.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.PdvRecbtoTef;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraPdvRecbtoTef extends AbstractDao {
	
	
	public CadastraPdvRecbtoTef(Connection conexao) {
		super(conexao);
	}

	public void cadastrar(PdvRecbtoTef pdvRecbtoTef) throws BaixaFaturaException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sql = null;
		try {
			sql = new StringBuffer();
			sql.append("DECLARE @CD_EMP INT, @CD_FILIAL INT, @CD_CTR INT ; ");
			sql.append("SET @CD_EMP = ?; SET @CD_FILIAL = ? ; ");
			sql.append("SET @CD_CTR = (SELECT COALESCE(MAX(CD_RECTO_TEF), 0) + 1 ");
			sql.append("                 FROM PDV_RECBTO_TEF WHERE CD_EMP = @CD_EMP AND CD_FILIAL = @CD_FILIAL); ");
			sql.append(" INSERT INTO PDV_RECBTO_TEF ");
			sql.append(" (CD_EMP, CD_FILIAL, CD_RECTO_TEF, CD_ADM_CARTAO, NR_AUTORIZACAO, COD_REDE, ");
			sql.append("  COD_MODALIDADE, COD_BANDEIRA, VL_CARTAO, NSU_SITEF, VL_SAQUE_CARTAO, ");
			sql.append("  TRN_POS, ST_TRN, NM_OPERADORA_PDV, QTDE_PARCELAS, NR_COMPROVANTE) ");
			// Seven placeholders remain, in this order: company, branch, authorization, card
			// amount, NSU, operator name and instalment count. The other columns are fixed
			// literals.
			sql.append(" VALUES(@CD_EMP, @CD_FILIAL, @CD_CTR, 0, ?, 0, 0, 0, ?, ?, 0, 1, 0, ?, ?, ''); ");
			
			stmt = super.conexao.prepareStatement(sql.toString());
			
			stmt.setInt(1, pdvRecbtoTef.getCdEmp());
			stmt.setInt(2, pdvRecbtoTef.getCdFilial());
			stmt.setString(3, pdvRecbtoTef.getNrAutorizacao());
			stmt.setBigDecimal(4, pdvRecbtoTef.getVlrCartao());
			stmt.setLong(5, pdvRecbtoTef.getNsuSitef());
			// The operator name column is filled from the card administrator description.
			stmt.setString(6, pdvRecbtoTef.getDsAdmCartao());
			stmt.setInt(7, pdvRecbtoTef.getQtdeParcelas());
			
			stmt.executeUpdate();
			
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao cadastrar lançamento de informações de TEF para titulos baixados." + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	
	}

}
