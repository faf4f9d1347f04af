/*
 * Reads the link between a saída and an orçamento from Tele_Saida_Orc, and sends a list of orders
 * to a saída through OrcMovEtapasDAO. SaidaOrcById runs the lookup and passes its ResultSet to
 * setObjetoSaidaorc, which reads only the first row. Failures surface as RetornoException built
 * from msg.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.CodigoRastreio;
import br.zenrotec.orcamento.entidade.televendas.Saida;
import br.zenrotec.orcamento.entidade.televendas.SaidaOrc;
import br.zenrotec.orcamento.entidade.televendas.SaidaOrcamentoRastreio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class SaidaOrcDAO extends ObjetoDAO{
	String msg = "Não foi possível {acao}";

	public SaidaOrcDAO(IConexao conexao) throws RetornoException {
		super(conexao);
		
	}

	/**
	 * Returns null when no Tele_Saida_Orc row has the given code.
	 */
	public SaidaOrc SaidaOrcById(int cdSaidaOrc) throws RetornoException {
	
		Connection connect = null;
		SaidaOrc Saida = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			connect = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			
			sql.append(" select CD_SAIDA_ORC,CD_SAIDA,CD_ORC ");
			sql.append(" from Tele_Saida_Orc ");
			sql.append(" where CD_SAIDA_ORC = ? ");
	
			stmt = connect.prepareStatement(sql.toString());
			stmt.setInt(1, cdSaidaOrc);
			rs = stmt.executeQuery();
			
			Saida = setObjetoSaidaorc(rs);

		}catch (SQLException e) {
			
			throw new RetornoException(msg.replace("{acao}", "obter informações da saída"), e);
	
		}finally{
			
			super.fecharCursores(rs, stmt);
		}
		
		return Saida;
		

	}
	
	/**
	 * Reads at most one row. The result carries CD_SAIDA_ORC and a Saida holding CD_SAIDA, or is
	 * null when rs is empty.
	 */
	public SaidaOrc setObjetoSaidaorc(ResultSet rs) throws SQLException {
		SaidaOrc saida = null;
		
		if (rs.next()) {
			saida = new SaidaOrc();
			Saida cdSaida = new Saida();
			Orcamento cdOrc = new Orcamento();
				
			cdSaida.setCdSaida(rs.getInt("CD_SAIDA"));
			cdOrc.setCdOrc(rs.getInt("CD_ORC"));
			
			saida.setCdSaidaOrc(rs.getInt("CD_SAIDA_ORC"));
			saida.setCdSaida(cdSaida);
		}
		
		return saida;
	}
	
	/**
	 * For each entry, calls OrcEnviaSaida once per tracking code with that code and its service,
	 * or once with both null when the entry has none; three codes on one order mean three calls.
	 * getCdRastreio must not be null. A RetornoException ends the loop with earlier calls already
	 * made; otherwise success is returned.
	 */
	public ResultadoEM addSaidaOrc(List<SaidaOrcamentoRastreio> listaSoro, Usuario usuario, int cdSaida) throws RetornoException {
		
		OrcMovEtapasDAO orcMovEtapasDAO = new OrcMovEtapasDAO(conexao);
		
		for(SaidaOrcamentoRastreio sor : listaSoro) {
			
			if(sor.getCdRastreio().size() > 0) {
				for(CodigoRastreio rastreio : sor.getCdRastreio()) {
					orcMovEtapasDAO.OrcEnviaSaida(sor.getOrcamento().getOrcamentoTelevendas().getFilialTelevenda().getCdFilial(), sor.getOrcamento().getCdOrc(), usuario, cdSaida, rastreio.getCodigoRastreio(), rastreio.getCdServico());
				}
			}else {
				orcMovEtapasDAO.OrcEnviaSaida(sor.getOrcamento().getOrcamentoTelevendas().getFilialTelevenda().getCdFilial(), sor.getOrcamento().getCdOrc(), usuario, cdSaida, null, null);
			}
			
		}
		
		return new Resultado(true);
	}
	
}
