/*
 * Records the transitions of a service order (OS) through its workflow by appending stage rows
 * through OsEtapaDAO. Each OsEnvia method builds an OsEtapa with a fixed observation text, stamps
 * it with a time and inserts it. Most of them first load the OS through the shared OsDAO, only to
 * read its branch for the database time. OsEnviaSaida also links the OS to a dispatch in
 * TELE_SAIDA_OS through addOsEtapaSaida, whose key comes from getNextSaidaOs. All database work
 * goes through the IConexao passed to the constructor.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.OsEtapa;
import br.zenrotec.orcamento.entidade.televendas.OsTipoStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class OsMovEtapaDAO  extends ObjetoDAO{
    
    /**
     * Same template as in the other DAOs: {acao} is replaced with the failed action in each catch
     * block.
     */
    String msg = "Não foi possível {acao}";
    /**
     * Built on the same connection in the constructor and used to load an OS when only its code is
     * given.
     */
    private OsDAO osDAO;
    
    public OsMovEtapaDAO(IConexao conexao) throws RetornoException {
        super(conexao);
        this.osDAO = new OsDAO(conexao);
    }

    /**
     * Takes both the stage and the branch from the passed Os object (getEtapaOrdemServico and
     * getCdFilial), so no OsDAO lookup is made. The stage time is the database time for that
     * branch.
     */
    public ResultadoEM OsEnviaAguardeImpressao(Os os,Usuario usuario) throws RetornoException{
        
       OsTipoStatus  osTipoStatus = new OsTipoStatus();
       osTipoStatus.setCdOsTipoStatus(1);
       
       OsEtapa etapa = new OsEtapa();
       etapa.setCdOs(os.getCdOs());
       etapa.setEtapaValidacao(os.getEtapaOrdemServico());
       etapa.setUsuario(usuario);
       etapa.setDthrEtapa(super.getDateDBTIME(os.getCdFilial()));
       etapa.setObs("Aguardando Impress\u00e3o");
       
       return new OsEtapaDAO(conexao).addOsEtapa(etapa);
        
    }

    public ResultadoEM OsEnviaAguardeSaida(int cdOs,Usuario usuario) throws RetornoException{
        
       OsTipoStatus  osTipoStatus = new OsTipoStatus();
       osTipoStatus.setCdOsTipoStatus(2);
       
       // The OS is loaded only to read its branch for the database timestamp.
       Os os = osDAO.OsById(cdOs);
       
       OsEtapa etapa = new OsEtapa();
       etapa.setCdOs(cdOs);
       etapa.setEtapaValidacao(EtapaValidacao.OS_AGUARD_SAIDA);
       etapa.setUsuario(usuario);
       etapa.setDthrEtapa(super.getDateDBTIME(os.getCdFilial()));
       etapa.setObs("Aguardando Sa\u00edda - Ordem de servi\u00e7o impressa aguardando realiza\u00e7\u00e3o");
       
       return new OsEtapaDAO(conexao).addOsEtapa(etapa);
        
    }    
    /**
     * Writes the Saida stage and then links the OS to dispatch cdSaida. These are two separate
     * inserts: the link is attempted only after the stage insert returns, and the successful
     * Resultado is returned only if neither insert throws.
     */
    public ResultadoEM OsEnviaSaida(int cdOs,Usuario usuario,int cdSaida) throws RetornoException{
        
       OsTipoStatus  osTipoStatus = new OsTipoStatus();
       osTipoStatus.setCdOsTipoStatus(3);
       
       int cdFilial = osDAO.OsById(cdOs).getCdFilial();
              
       OsEtapa etapa = new OsEtapa();
       etapa.setCdOs(cdOs);
       etapa.setEtapaValidacao(EtapaValidacao.OS_SAIDA);
       etapa.setUsuario(usuario);
       etapa.setDthrEtapa(super.getDateDBTIME(cdFilial));
       etapa.setObs("Sa\u00e1da - Ordem de servi\u00e7o em fase de realiza\u00e7\u00e3o");
       
       new OsEtapaDAO(conexao).addOsEtapa(etapa);
       // If this throws, the stage row above has already been executed.
       this.addOsEtapaSaida(cdOs, cdSaida);
       
       return new Resultado(Boolean.TRUE);
    }  
    /**
     * Appends a Cancelado stage stamped with the database time of the OS's branch, which is read
     * through OsDAO.
     */
    public ResultadoEM OsEnviaCancelado(int cdOs,Usuario usuario) throws RetornoException{
        
       OsTipoStatus  osTipoStatus = new OsTipoStatus();
       osTipoStatus.setCdOsTipoStatus(5);
       
       int cdFilial = osDAO.OsById(cdOs).getCdFilial();
              
       OsEtapa etapa = new OsEtapa();
       etapa.setCdOs(cdOs);
       etapa.setEtapaValidacao(EtapaValidacao.OS_CANCELADO);
       etapa.setUsuario(usuario);
       etapa.setDthrEtapa(super.getDateDBTIME(cdFilial));
       etapa.setObs("Cancelado - Ordem de servi\u00e7o cancelada");
       
       return new OsEtapaDAO(conexao).addOsEtapa(etapa);
        
    }
    /**
     * Appends a Retorno stage, whose text marks the OS as not concluded, stamped with the branch's
     * database time.
     */
    public ResultadoEM OsEnviaRetorno(int cdOs,Usuario usuario) throws RetornoException{
        
       OsTipoStatus  osTipoStatus = new OsTipoStatus();
       osTipoStatus.setCdOsTipoStatus(4);
       
       int cdFilial = osDAO.OsById(cdOs).getCdFilial();
              
       OsEtapa etapa = new OsEtapa();
       etapa.setCdOs(cdOs);
       etapa.setEtapaValidacao(EtapaValidacao.OS_RETORNO);
       etapa.setUsuario(usuario);
       etapa.setDthrEtapa(super.getDateDBTIME(cdFilial));
       etapa.setObs("Retorno - Ordem de servi\u00e7o n\u00e3o concluida.");
       
       return new OsEtapaDAO(conexao).addOsEtapa(etapa);
        
    }
        /**
         * Unlike the other transitions, takes the stage time from the caller instead of the
         * database clock, so it needs no OsDAO lookup.
         */
        public ResultadoEM OsEnviaFinalizado(int cdOs, Date dthrEtapa,Usuario usuario) throws RetornoException{
        
       OsTipoStatus  osTipoStatus = new OsTipoStatus();
       osTipoStatus.setCdOsTipoStatus(6);
              
       OsEtapa etapa = new OsEtapa();
       etapa.setCdOs(cdOs);
       etapa.setEtapaValidacao(EtapaValidacao.OS_FINALIZADO);
       etapa.setUsuario(usuario);
       etapa.setDthrEtapa(dthrEtapa);
       etapa.setObs("Finalizado - Ordem de servi\u00e7o concluida.");
       
       return new OsEtapaDAO(conexao).addOsEtapa(etapa);
        
    }    
    /**
     * Inserts one row linking a dispatch to an OS, with a fresh key from getNextSaidaOs, and
     * returns a successful Resultado unless an exception is thrown.
     */
    public ResultadoEM addOsEtapaSaida(int cdOs,int cdSaida) throws RetornoException{
        
        
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		StringBuffer sql = new StringBuffer();

		try {

			Connection conn = conexao.getConexaoPrincipal();
			sql.append(" insert into TELE_SAIDA_OS (CD_SAIDA_OS,CD_SAIDA,CD_OS) ");
			sql.append(" values ");
			sql.append(" (?,?,?) ");

			stmt = conn.prepareStatement(sql.toString());

			stmt.setInt(1, this.getNextSaidaOs());
			stmt.setInt(2, cdSaida);
			stmt.setInt(3, cdOs);
			
			stmt.execute();

			return new Resultado(Boolean.TRUE);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar OS saída"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
    
    /**
     * The next TELE_SAIDA_OS key is the current maximum plus one, so 17 gives 18. On an empty
     * table MAX is NULL and getInt reads it as 0, so 0 is returned. The initial 1 applies only
     * when no row comes back.
     */
    public int getNextSaidaOs() throws RetornoException {
        int nextCodigo = 1;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        StringBuffer sql = new StringBuffer();
        try {
                Connection conn = conexao.getConexaoPrincipal();

                sql.append(" select max(CD_SAIDA_OS) + 1 ");
                sql.append(" from TELE_SAIDA_OS ");

                stmt = conn.prepareStatement(sql.toString()); 
                rs = stmt.executeQuery();
                if (rs.next()) {
                    nextCodigo = rs.getInt(1);
                }

            } catch (SQLException e) {
                throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
            } finally {
                super.fecharCursores(rs, stmt);
            }

            return nextCodigo;
        }
    

}
