/*
 * Data access for service orders (TELE_OS) and their stage history (TELE_OS_ETAPA) in the
 * televendas module. The read methods run SQL and pass the result set to setObjetoOs, which folds
 * the rows into Os objects and attaches each row's stage. The write methods create an order, add
 * cancel or return stages, move the latest-stage pointer and change the delivery time. Every
 * method takes its connection from the inherited conexao, wraps SQLException in RetornoException
 * built from the msg template, and releases statements through fecharCursores in a finally block.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.RemoveAcento;
import br.zenrotec.core.util.Utils;
import br.zenrotec.core.util.ValidacaoEquals;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParAplicacao;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.OsEtapa;
import br.zenrotec.orcamento.entidade.televendas.TipoOS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Inherits the connection holder, filial validation, database time, timestamp conversion and
 * cursor closing from ObjetoDAO; it keeps no state of its own besides the message template.
 */
public class OsDAO extends ObjetoDAO 
{
	/**
	 * Error text template: each catch block swaps the {acao} placeholder for the failed action,
	 * e.g. "Não foi possível cancelar OS".
	 */
	String msg = "Não foi possível {acao}" ;
		
	public OsDAO(IConexao conexao) throws RetornoException 
	{
		super(conexao);
	}
	
	/**
	 * Loads one order with its full stage history and throws RetornoException when the code
	 * matches no row, so callers never receive null.
	 */
	public Os OsById( int CdOs) throws RetornoException 
	{	
		PreparedStatement Selecao = null;
		ResultSet Retorno = null;
		List<Os> lstOs = null;
			
		try {
			
			Connection conn = conexao.getConexaoPrincipal();
								
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT "); 
			sql.append(" 	A.CD_EMP, ");
			sql.append(" 	A.CD_FILIAL, ");
			sql.append(" 	FL.RZ_FILIAL, ");
			sql.append(" 	FL.CGC, ");
			sql.append(" 	A.CD_OS, ");
			sql.append(" 	A.CD_TIPO_OS, ");
			sql.append(" 	A.DTHR_OS, ");
			sql.append(" 	A.CEP, ");
			sql.append(" 	A.COMPLEMENTO, ");
			sql.append(" 	A.REFERENCIA, ");
			sql.append(" 	A.DS_OS, ");
			sql.append(" 	A.DTHR, ");
			sql.append(" 	B.DS_TIPO_OS, ");
			sql.append(" 	A.CD_FILIAL_DEST, "); 
			sql.append(" 	A.CD_CID_LOGRA, ");
			sql.append(" 	LTRIM(RTRIM(G.DS_TP_LOGRA))+ ' ' + LTRIM(RTRIM(G.DS_CID_LOGRA))+ ', ' + LTRIM(RTRIM(G.BAIRRO))+ ' - ' + G.CEP AS ENDERECO, ");
			sql.append(" 	A.CD_ORC, ");  
			sql.append(" 	A.CD_OS_ETAPA ,");  
			sql.append(" 	C.CD_OS_TIPO_STATUS, ");  
			sql.append(" 	C.CD_USU, ");  
			sql.append(" 	U.NM_USU, "); 
			sql.append(" 	RC.CD_ROTA, "); 
			sql.append(" 	RO.DS_ROTA, ");  
			sql.append(" 	C.CD_OS_ETAPA, ");  			
			sql.append(" 	C.CD_OS_TIPO_STATUS, ");  
			sql.append(" 	C.CD_USU, ");  
			sql.append(" 	C.DTHR_ETAPA, ");  
			sql.append(" 	C.OBS,");  
			sql.append(" 	S.DS_OS_TIPO_STATUS,");  
			sql.append(" 	U.NM_USU "); 
			sql.append(" FROM TELE_OS A "); 
			sql.append(" INNER JOIN TELE_TIPO_OS B "); 
			sql.append(" 	ON A.CD_TIPO_OS = B.CD_TIPO_OS ");
			sql.append(" INNER JOIN TELE_OS_ETAPA C "); 
			// Joining stages on CD_OS, not on the current stage, gives one row per stage of the
			// order; setObjetoOs merges them back into a single Os.
			sql.append(" 	ON A.CD_OS = C.CD_OS ");			
			sql.append(" INNER JOIN TELE_OS_TIPO_STATUS S ");
			sql.append(" 	ON C.CD_OS_TIPO_STATUS = S.CD_OS_TIPO_STATUS ");
			sql.append(" INNER JOIN GLB_USU U ");
			sql.append(" 	ON C.CD_USU = U.CD_USU ");
			sql.append(" INNER JOIN PRC_FILIAL FL ");
			sql.append(" 	ON FL.CD_EMP = A.CD_EMP "); 
			sql.append(" 	AND FL.CD_FILIAL = A.CD_FILIAL ");
			// The street lookup is a LEFT JOIN, so an order without CD_CID_LOGRA still returns,
			// with ENDERECO and the route columns null.
			sql.append(" LEFT JOIN GLB_CID_LOGRA G "); 
			sql.append(" 	ON A.CD_CID_LOGRA = G.CD_CID_LOGRA ");
			sql.append(" INNER JOIN PRC_FILIAL_RC_CLI_ROTA FR ");
			sql.append(" 	ON FL.CD_FILIAL = FR.CD_FILIAL ");
			sql.append(" LEFT JOIN RC_CLI_ROTA_CEP RC ");
			sql.append(" 	ON G.CD_CID_LOGRA = RC.CD_CID_LOGRA "); 
			sql.append(" 	AND RC.CD_ROTA = FR.CD_ROTA ");
			sql.append(" LEFT JOIN RC_CLI_ROTA RO ");
			sql.append(" 	ON RC.CD_ROTA = RO.CD_ROTA ");  
			sql.append(" WHERE ");
			sql.append(" 	A.CD_OS = ? ");
			sql.append(" ORDER BY ");
			// Sorting keeps all rows of one order adjacent, which is what the grouping in
			// setObjetoOs needs.
			sql.append(" 	A.CD_OS");
			
			
			Selecao = conn.prepareStatement(sql.toString());		
			Selecao.setInt(1, CdOs);
			Retorno = Selecao.executeQuery();
									
			lstOs = setObjetoOs(Retorno);
			
			// An empty list means no order matched, because the stage, status, user and filial
			// joins are INNER joins.
			if (lstOs.isEmpty())
				throw new RetornoException("Ordem de serviço " + CdOs +" não encontrado");
				
			// Only the first element is returned; with the WHERE on a single CD_OS, the grouping
			// yields at most one order.
			return (Os) lstOs.get(0);

		} catch ( SQLException e ) {
			throw new RetornoException (msg.replace("{acao}","obter ordem de serviço"),e);
		}finally{
			// Runs on success, failure and the not-found throw alike, so the statement and result
			// set are closed on every path.
			super.fecharCursores(Retorno, Selecao);
		}			
		
	}
		
	/**
	 * Lists orders of one filial whose current stage has the given status, dated within the last
	 * three months and with no delivery-return record.
	 */
	public List<Os> OsByEtapa(EtapaValidacao etapa,int cdFilterFilial) throws RetornoException 
	{	
		PreparedStatement Selecao = null;
		ResultSet Retorno = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
								
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT A.CD_EMP,A.CD_FILIAL,FL.RZ_FILIAL, FL.CGC, A.CD_OS,A.CD_TIPO_OS,DTHR_OS,A.CEP,A.COMPLEMENTO,A.REFERENCIA, "); 
			sql.append(" DS_OS,DTHR,DS_TIPO_OS,CD_FILIAL_DEST, A.CD_CID_LOGRA, LTRIM(RTRIM(G.DS_TP_LOGRA))+' '+LTRIM(RTRIM(G.DS_CID_LOGRA))+', '+LTRIM(RTRIM(G.BAIRRO))+' - '+G.CEP AS ENDERECO, ");
			sql.append(" A.CD_ORC,A.CD_OS_ETAPA, C.CD_OS_TIPO_STATUS, C.CD_USU, D.NM_USU, RC.CD_ROTA, RO.DS_ROTA, ");  
			sql.append(" C.CD_OS_ETAPA, C.CD_OS_TIPO_STATUS, C.CD_USU, C.DTHR_ETAPA, C.OBS, S.DS_OS_TIPO_STATUS, U.NM_USU ");  
			sql.append(" FROM TELE_OS A "); 
			sql.append(" INNER JOIN TELE_TIPO_OS B ON A.CD_TIPO_OS = B.CD_TIPO_OS "); 
			// Here the stage join uses the order's CD_OS_ETAPA, so each order brings only its
			// current stage row and not its history.
			sql.append(" INNER JOIN TELE_OS_ETAPA C ON A.CD_OS_ETAPA = C.CD_OS_ETAPA ");			
			sql.append(" INNER JOIN TELE_OS_TIPO_STATUS S ON C.CD_OS_TIPO_STATUS = S.CD_OS_TIPO_STATUS ");
			sql.append(" INNER JOIN GLB_USU U ON C.CD_USU = U.CD_USU  ");
			sql.append(" INNER JOIN GLB_USU D ON C.CD_USU = D.CD_USU "); 
			sql.append(" INNER JOIN PRC_FILIAL FL ON FL.CD_EMP = A.CD_EMP AND FL.CD_FILIAL = A.CD_FILIAL ");
			sql.append(" LEFT JOIN GLB_CID_LOGRA G ON A.CD_CID_LOGRA = G.CD_CID_LOGRA ");
			sql.append(" LEFT JOIN TELE_ORC ON A.CD_ORC = TELE_ORC.CD_ORC ");
			// The route comes from the budget's CD_ROTA together with the street; an order without
			// a budget or without a matching route gets CD_ROTA read as 0 and DS_ROTA null.
			sql.append(" LEFT JOIN RC_CLI_ROTA_CEP RC ON RC.CD_CID_LOGRA = G.CD_CID_LOGRA AND TELE_ORC.CD_ROTA = RC.CD_ROTA");
			sql.append(" LEFT JOIN RC_CLI_ROTA RO ON RO.CD_ROTA = RC.CD_ROTA ");
			sql.append(" LEFT JOIN TELE_SAIDA_OS TL_OS ON A.CD_OS = TL_OS.CD_OS "); 		
			sql.append(" LEFT JOIN TELE_SAIDA_RETORNO_ENT TL_OS_RET ON TL_OS.CD_SAIDA = TL_OS_RET.CD_SAIDA ");
			// TL_OS_RET.CD_SAIDA IS NULL keeps orders whose dispatch has no return entry, and also
			// orders that were never dispatched, since both outer joins then yield null.
			sql.append(" WHERE A.CD_FILIAL = ? AND C.CD_OS_TIPO_STATUS= ? AND A.DTHR >= DATEADD(MONTH, -3, GETDATE()) AND TL_OS_RET.CD_SAIDA IS NULL ");
			
			Selecao = conn.prepareStatement(sql.toString());
			Selecao.setInt(1,cdFilterFilial);
			Selecao.setInt(2, etapa.getEtapa());
			Retorno = Selecao.executeQuery();
									
			return setObjetoOs(Retorno);
						

		} catch ( SQLException e ) {
			throw new RetornoException (msg.replace("{acao}","obter ordem de serviço por etapa"),e);
		}finally{
			super.fecharCursores(Retorno, Selecao);
		}			
		
	}
	
	
	/**
	 * Same filter as OsByEtapa, narrowed to dispatches made by one deliverer.
	 */
	public List<Os> OsByEtapaPorEntregador(EtapaValidacao etapa,int cdFilterFilial, int cdEntregador) throws RetornoException 
	{	
		PreparedStatement Selecao = null;
		ResultSet Retorno = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
								
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT A.CD_EMP,A.CD_FILIAL,FL.RZ_FILIAL, FL.CGC, A.CD_OS,A.CD_TIPO_OS,DTHR_OS,A.CEP,A.COMPLEMENTO,A.REFERENCIA, "); 
			sql.append(" DS_OS,DTHR,DS_TIPO_OS,CD_FILIAL_DEST, A.CD_CID_LOGRA, LTRIM(RTRIM(G.DS_TP_LOGRA))+' '+LTRIM(RTRIM(G.DS_CID_LOGRA))+', '+LTRIM(RTRIM(G.BAIRRO))+' - '+G.CEP AS ENDERECO, ");
			sql.append(" A.CD_ORC,A.CD_OS_ETAPA, C.CD_OS_TIPO_STATUS, C.CD_USU, D.NM_USU, RC.CD_ROTA, RO.DS_ROTA, ");  
			sql.append(" C.CD_OS_ETAPA, C.CD_OS_TIPO_STATUS, C.CD_USU, C.DTHR_ETAPA, C.OBS, S.DS_OS_TIPO_STATUS, U.NM_USU ");  
			sql.append(" FROM TELE_OS A "); 
			sql.append(" INNER JOIN TELE_TIPO_OS B ON A.CD_TIPO_OS = B.CD_TIPO_OS "); 
			sql.append(" INNER JOIN TELE_OS_ETAPA C ON A.CD_OS_ETAPA = C.CD_OS_ETAPA ");			
			sql.append(" INNER JOIN TELE_OS_TIPO_STATUS S ON C.CD_OS_TIPO_STATUS = S.CD_OS_TIPO_STATUS ");
			sql.append(" INNER JOIN GLB_USU U ON C.CD_USU = U.CD_USU  ");
			sql.append(" INNER JOIN GLB_USU D ON C.CD_USU = D.CD_USU "); 
			sql.append(" INNER JOIN PRC_FILIAL FL ON FL.CD_EMP = A.CD_EMP AND FL.CD_FILIAL = A.CD_FILIAL ");
			sql.append(" LEFT JOIN GLB_CID_LOGRA G ON A.CD_CID_LOGRA = G.CD_CID_LOGRA ");
			sql.append(" LEFT JOIN TELE_ORC ON A.CD_ORC = TELE_ORC.CD_ORC ");
			sql.append(" LEFT JOIN RC_CLI_ROTA_CEP RC ON RC.CD_CID_LOGRA = G.CD_CID_LOGRA AND TELE_ORC.CD_ROTA = RC.CD_ROTA");
			sql.append(" LEFT JOIN RC_CLI_ROTA RO ON RO.CD_ROTA = RC.CD_ROTA ");
			sql.append(" LEFT JOIN TELE_SAIDA_OS TL_OS ON A.CD_OS = TL_OS.CD_OS "); 		
			sql.append(" LEFT JOIN TELE_SAIDA AS T_SAIDA ON T_SAIDA.CD_SAIDA = TL_OS.CD_SAIDA ");
			sql.append(" LEFT JOIN TELE_SAIDA_RETORNO_ENT TL_OS_RET ON TL_OS.CD_SAIDA = TL_OS_RET.CD_SAIDA ");
			sql.append(" WHERE A.CD_FILIAL = ? AND C.CD_OS_TIPO_STATUS= ? AND A.DTHR >= DATEADD(MONTH, -3, GETDATE()) AND TL_OS_RET.CD_SAIDA IS NULL ");
			// The test on T_SAIDA in the WHERE drops orders with no dispatch, because their null
			// CD_ENTREGADOR never equals the parameter; the outer join acts as an inner one here.
			sql.append(" AND T_SAIDA.CD_ENTREGADOR = ? ");
			
			Selecao = conn.prepareStatement(sql.toString());
			Selecao.setInt(1,cdFilterFilial);
			Selecao.setInt(2, etapa.getEtapa());
			// Parameters are bound in the order the placeholders appear: filial, status code, then
			// deliverer.
			Selecao.setInt(3, cdEntregador);
			Retorno = Selecao.executeQuery();
									
			return setObjetoOs(Retorno);
						

		} catch ( SQLException e ) {
			throw new RetornoException (msg.replace("{acao}","obter ordem de serviço por etapa"),e);
		}finally{
			super.fecharCursores(Retorno, Selecao);
		}			
		
	}
	
	/**
	 * Returns the deliverer of a dispatch that contains the order, or 0 when the order is not in
	 * any dispatch.
	 */
	public int getCodigoEntregador(int cdOs) throws RetornoException
	{
		PreparedStatement ps = null;
		try
		{
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT                          ");
			// TOP 1 without ORDER BY takes any one matching dispatch when the order appears in
			// more than one.
			sql.append(" 	TOP 1 D.CD_ENTREGADOR       ");
			sql.append(" FROM TELE_OS A                  ");
			sql.append(" INNER JOIN TELE_SAIDA_OS B      ");
			sql.append(" 	ON A.CD_OS = B.CD_OS        ");
			sql.append(" INNER JOIN TELE_SAIDA D         ");
			sql.append(" 	ON B.CD_SAIDA = D.CD_SAIDA  ");
			sql.append(" WHERE                           ");
			sql.append(" 	A.CD_OS = ?                 ");
			
			
			ps = conn.prepareStatement(sql.toString());
			ps.setInt(1, cdOs);	
			ResultSet rs = ps.executeQuery();
			
			if (rs.next()) 
				return rs.getInt("CD_ENTREGADOR");
			
			return 0;
		}
		catch ( SQLException e ) 
		{
			throw new RetornoException (msg.replace("{acao}","consultar entregador responsável pela entrega"), e);
		}finally{
			super.fecharCursores(null, ps);
		}	
		
		
	}

	/**
	 * Builds Os objects from a result set that has the column set of the queries above, one Os per
	 * run of consecutive rows sharing CD_OS. For example, rows with CD_OS 7, 7, 8 yield two
	 * orders: order 7 with two stages and order 8 with one. Rows of one order that are not
	 * adjacent would produce duplicate Os objects.
	 */
	public List<Os> setObjetoOs( ResultSet Retorno ) throws SQLException, RetornoException 
	{
		List<Os> lstOs = new ArrayList<Os>();
		// Starts at -1 so the first row always opens a new order.
		int pu_CdOs = -1;				
		Os vlOs = new Os();
		// Timestamps are read through this calendar, in the JVM's default time zone.
		GregorianCalendar GC = new GregorianCalendar();
		
		while (Retorno.next()) {
			// Header fields are read only on the first row of each order; later rows of the same
			// order only add stages.
			if (pu_CdOs != Retorno.getInt("CD_OS")){
				
				vlOs = new Os();
				TipoOS vlTipoOs = new TipoOS();				
				
				pu_CdOs = Retorno.getInt("CD_OS");
				
				vlOs.setCdOs( Retorno.getInt("CD_OS")  );
				vlOs.setCdEmp( Retorno.getInt("CD_EMP")  );
				vlOs.setCdFilial( Retorno.getInt("CD_FILIAL")  );				
				vlOs.setCnpjFilial(Retorno.getString("CGC"));
				vlOs.setRazaoFilial(Retorno.getString("RZ_FILIAL"));
				vlTipoOs.setCdTipoOs( Retorno.getInt("CD_TIPO_OS")  );
				vlTipoOs.setDsTipoOs( Retorno.getString("DS_TIPO_OS") );
				vlOs.setTipoOs(vlTipoOs);				 				
				vlOs.setDthr( Retorno.getTimestamp( "DTHR", GC ));
				vlOs.setDthrOs( Retorno.getTimestamp( "DTHR_OS", GC ));				
				vlOs.setCep(Retorno.getString( "CEP" ));
				vlOs.setEndereco(Retorno.getString( "ENDERECO" ));
				// getInt returns 0 for SQL NULL, so an order without a street or route gets 0 in
				// CD_CID_LOGRA and CD_ROTA.
				vlOs.setCdCidLogra(Retorno.getInt( "CD_CID_LOGRA" ));
				vlOs.setComplemento(Retorno.getString( "COMPLEMENTO" ));
				vlOs.setReferencia(Retorno.getString( "REFERENCIA" )); 
				vlOs.setDsOs(Retorno.getString( "DS_OS" )); 
				vlOs.setCodigoUsuario(Retorno.getInt( "CD_USU" )); 
				vlOs.setNomeUsuario(Retorno.getString( "NM_USU" )); 				
				vlOs.setCdRota(Retorno.getInt( "CD_ROTA" )); 
				vlOs.setDsRota(Retorno.getString( "DS_ROTA" )); 				

				
				FilialTelevendas vlFilial = new FilialTelevendas();
				vlFilial.setCdEmp(Retorno.getInt("CD_EMP"));
				// The destination filial shares the order's company and takes the filial from
				// CD_FILIAL_DEST.
				vlFilial.setCdFilial(Retorno.getInt("CD_FILIAL_DEST"));
				vlOs.setFilialDest(vlFilial);
				vlOs.setCdOrc(Retorno.getInt("CD_ORC"));
				
				// DEFINIR A ETAPA
				vlOs.setEtapaOrdemServico(EtapaValidacao.getEtapaOrdemServico(Retorno.getInt("CD_OS_TIPO_STATUS")));
				
				lstOs.add(vlOs);
			}
			
					
			// Runs for every row, including the first row of an order, so each row becomes one
			// stage of the current vlOs.
			OsEtapa vlOsEtapas = new OsEtapa();
			Usuario vlUsuario = new Usuario();
			
			// SETAR OS DADOS DE USUARIO
			vlUsuario.setCdUsu(Retorno.getInt("CD_USU"));
			// With duplicate column labels in the SELECT, getString uses the first column carrying
			// that name.
			vlUsuario.setNmUsu(Retorno.getString("NM_USU"));
			
			vlOsEtapas.setCdOsEtapa(Retorno.getInt("CD_OS_ETAPA"));
			vlOsEtapas.setCdOs(Retorno.getInt("CD_OS"));
			vlOsEtapas.setEtapaValidacao(EtapaValidacao.getEtapaOrdemServico(Retorno.getInt("CD_OS_TIPO_STATUS")));
			vlOsEtapas.setUsuario(vlUsuario);
			vlOsEtapas.setDthrEtapa( Retorno.getTimestamp( "DTHR_ETAPA", GC ));			
			vlOsEtapas.setObs(Retorno.getString("OBS"));
		
			// Appends to the order opened by the latest header row, since vlOs is replaced only
			// when CD_OS changes.
			vlOs.getOsEtapas().add(vlOsEtapas);
			
			int ultimodelista= lstOs.get(0).getOsEtapas().size();			
			OsEtapa vlUltimaOsEtapa= vlOs.getOsEtapas().get(ultimodelista-1);
			lstOs.get(0).setEtapaOrdemServico(vlUltimaOsEtapa.getEtapaValidacao());

		}
		return lstOs;				
	}
	
	/**
	 * Shortcut that always checks the user's permission for function 21 before inserting.
	 */
	public ResultadoEM addOs(Os vlOs, Usuario vlUsu) throws RetornoException
	{
		return addOs(vlOs, vlUsu, true);
	}

	/**
	 * <b>summary: </b> Inclui uma nova Ordem de Serviço 
	 * 
	 * @param vlOs
	 * @param vlUsu
	 * @throws RetornoException
	 */
	public ResultadoEM addOs(Os vlOs, Usuario vlUsu, boolean validaUsuario) throws RetornoException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultadoEM vlResultadoEM = new ResultadoEM();
			
		try
		{
			// With no destination filial, or a code of zero or less, the order is sent to its own
			// filial.
			if ((vlOs.getFilialDest() ==null) || (vlOs.getFilialDest().getCdFilial() <= 0))
			{
				FilialTelevendas vlFilial = new FilialTelevendas();
				vlFilial.setCdEmp(vlOs.getCdEmp());
				vlFilial.setCdFilial(vlOs.getCdFilial());
				vlOs.setFilialDest(vlFilial);
			}
			
			// CONFIRMA SE CODIGO DE FILIAL DE DESTINO E VALIDA			
			if (! super.isValidaFilial(vlOs.getFilialDest().getCdFilial()))
				throw new RetornoException("FILIAL DESTINO NAO E UM FILIAL VALIDA");							
			
			// Callers that have already authorised the user pass false to skip this check.
			if (validaUsuario) {
			OrcMovEtapasDAO orcMovEtapasDAO = new OrcMovEtapasDAO(conexao);
			orcMovEtapasDAO.validaUsuarioLoginFuncao(vlUsu,21);
			}
			
			// A delivery time earlier than the database clock is refused with an unsuccessful
			// result rather than an exception, and nothing is inserted.
			if (Utils.isDateEquals(vlOs.getDthrOs(), super.getDateDBTIME()).equals(ValidacaoEquals.MENOR))
			{				
				vlResultadoEM.setSucesso(false);
				vlResultadoEM.setMensagem(String.format("DATA DE ENTREGA INVALIDA DATA ENTREGA [%s] MENOR QUE DATA ATUAL [%s].", Utils.formatoDataHora.format(vlOs.getDthrOs()), Utils.formatoDataHora.format(super.getDateDBTIME())));
				return vlResultadoEM;
			}
						
			Connection connPrincipal = conexao.getConexaoPrincipal();
			CadastraParAplicacao vlParAplicacao = new CadastraParAplicacao(conexao);
			
			// ** Add OS
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO TELE_OS(CD_EMP,CD_FILIAL,CD_OS,CD_TIPO_OS,DTHR_OS,CEP,COMPLEMENTO,REFERENCIA,DS_OS,DTHR,CD_FILIAL_DEST, CD_CID_LOGRA, CD_ORC) ");				
			sql.append(" VALUES ");
			sql.append(" (?,?,?,?,?,?,?,?,?,?,?,?,?) ");				
				
			ps = connPrincipal.prepareStatement(sql.toString());				 
			// The new code is MAX(CD_OS)+1 from nextOs; it is stored back on vlOs, so the caller
			// and the later stage insert see it.
			vlOs.setCdOs(this.nextOs());
			ps.setInt(1, vlOs.getCdEmp());					
			ps.setInt(2, vlOs.getCdFilial());
			ps.setInt(3, vlOs.getCdOs());
			ps.setInt(4, vlOs.getTipoOs().getCdTipoOs());
			ps.setTimestamp(5, super.toTimestamp(vlOs.getDthrOs()));
			ps.setString(6, vlOs.getCep());
			ps.setString(7, RemoveAcento.trata(vlOs.getComplemento()));
			ps.setString(8, RemoveAcento.trata(vlOs.getReferencia()));			
			ps.setString(9, RemoveAcento.trata(vlOs.getDsOs()));
			ps.setTimestamp(10, super.toTimestamp(super.getDateDBTIME()));
			ps.setInt(11, vlOs.getFilialDest().getCdFilial());
			ps.setInt(12, vlOs.getCdCidLogra());
			// A linked budget is first loaded through OrcDAO.OrcById, then its code is stored.
			if (vlOs.getCdOrc() > 0)
			{				
				OrcDAO vlOrcDao = new OrcDAO(conexao);
				vlOrcDao.OrcById(vlOs.getCdOrc(), 0, false, false);
				ps.setInt(13, vlOs.getCdOrc());
			}
			else
			{
				// Without a budget, company 1's parameter decides: the value "1" rejects the order
				// before any insert, any other value stores a null budget.
				String strOrcPedidoRequerido = vlParAplicacao.getParamEmpresa(1,"TV_CD_ORC_PARA_OS_OBRIGATORIO");
				if (strOrcPedidoRequerido.equals("1"))
				{
					vlResultadoEM.setSucesso(false);
					vlResultadoEM.setMensagem("CODIGO DO PEDIDO REQUERIDO PARA GERACAO DE ORDEM DE SERVIÇO.");
					return vlResultadoEM;
				}
					
				ps.setNull(13, java.sql.Types.NULL);
			}
			
			//** Executa a inclusao da OS
			ps.execute();	
			
			// ** ADD OS TIPO AGUARDE IMPRESSAO
			OsMovEtapaDAO OsMovEtapa = new OsMovEtapaDAO(conexao);
			// After the order row exists, OsEnviaAguardeImpressao records its first stage,
			// awaiting printing, for the same user.
			OsMovEtapa.OsEnviaAguardeImpressao(vlOs, vlUsu);
			
			vlResultadoEM.setSucesso(true);
			// The result code is the new order number as text, e.g. "42".
			vlResultadoEM.setCode(String.valueOf(vlOs.getCdOs()));
			
			return vlResultadoEM;
			
		}catch( SQLException e )
		{
			throw new RetornoException (msg.replace("{acao}","adicionar OS"),e);
		}finally{
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Shortcut that always checks the user's permission for function 21 before cancelling.
	 */
	public ResultadoEM cancelaOs(Os vlOs, Usuario vlUsu) throws RetornoException
	{
		return cancelaOs(vlOs, vlUsu, true);
	}

	/**
	 * <b>summary: </b> Cancela uma Ordem de Serviço 
	 * 
	 * @param vlOs
	 * @param vlUsu
	 * @throws RetornoException
	 */
	public ResultadoEM cancelaOs(Os vlOs, Usuario vlUsu, boolean validaUsuario) throws RetornoException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultadoEM vlResultadoEM = new ResultadoEM();
			
		try
		{
			// False skips the permission check, as in addOs.
			if (validaUsuario) {
			OrcMovEtapasDAO orcMovEtapasDAO = new OrcMovEtapasDAO(conexao);
			orcMovEtapasDAO.validaUsuarioLoginFuncao(vlUsu,21);
			}

						
			Connection connPrincipal = conexao.getConexaoPrincipal();
						
			// ** Add etapa de cancelamento da OS
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO TELE_OS_ETAPA ");				
			sql.append(" (CD_OS_ETAPA, CD_OS, CD_OS_TIPO_STATUS, CD_USU, DTHR_ETAPA, OBS) ");				
			sql.append(" VALUES ");
			// The stage key is MAX+1 over the whole table, computed inside the INSERT; DTHR_ETAPA
			// is the database server time.
			sql.append(" ((SELECT MAX(CD_OS_ETAPA) + 1 FROM TELE_OS_ETAPA),?,?,?,GETDATE(),?) ");				
				
			ps = connPrincipal.prepareStatement(sql.toString());				 			
			ps.setInt(1, vlOs.getCdOs());
			// Status 5 marks cancellation; OBS gets the description of OS_CANCELADO.
			ps.setInt(2, 5); // ORD.SERV.CANCELADA
			ps.setInt(3, vlUsu.getCdUsu());
			ps.setString(4, EtapaValidacao.OS_CANCELADO.getDescricao());		
			
			//** Mudar status ord.serv para cancelado
			ps.execute();	
					
			vlResultadoEM.setSucesso(true);
			vlResultadoEM.setCode(String.valueOf(vlOs.getCdOs()));
			
			return vlResultadoEM;
			
		}catch( SQLException e )
		{
			throw new RetornoException (msg.replace("{acao}","cancelar OS"),e);
		}finally{
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Returns MAX(CD_OS)+1 from TELE_OS, e.g. 41 gives 42; COALESCE makes an empty table give 1.
	 */
	private int nextOs() throws RetornoException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			Connection connPrincipal = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COALESCE( MAX(CD_OS), 0) + 1 ");
			sql.append(" FROM TELE_OS ");
			
			ps = connPrincipal.prepareStatement(sql.toString());				 			
			rs = ps.executeQuery();	
			
			while (rs.next()) {
				return rs.getInt(1);
			}
			
			// Fallback in case the aggregate returns no row; one row is expected.
			return 1;
			
		}catch( SQLException e )
		{
			throw new RetornoException (msg.replace("{acao}","obter próximo registro"),e);
		}finally{
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Adds a return stage (status 4) to the order and returns the new stage key, or 0 if the batch
	 * returns no row.
	 */
	public int retornoOsEtapa (Os os, Usuario usuario) throws RetornoException
	{		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try{
			Connection connPrincipal = conexao.getConexaoPrincipal();
		
			StringBuffer sql = new StringBuffer();
			// The key is held in a T-SQL variable so that the same value is inserted and then
			// selected back for the caller.
			sql.append("DECLARE @cd_os_etapa INT = (SELECT MAX(CD_OS_ETAPA) + 1 FROM TELE_OS_ETAPA) ");
			// The VALUES list has no column names, so it relies on the table's column order: key,
			// order, status, user, time, note.
			sql.append("INSERT INTO TELE_OS_ETAPA VALUES (@cd_os_etapa, ?, ?, ?, GETDATE(), ?); ");
			sql.append("SELECT @cd_os_etapa AS CD_OS_ETAPA; ");			
				
			ps = connPrincipal.prepareStatement(sql.toString());				 			
			ps.setInt(1, os.getCdOs());
			ps.setInt(2, 4); // tipo ordem de servico de retorno
			ps.setInt(3, usuario.getCdUsu()); // usuario que esta retornando
			// The note is the description of OS_RETORNO.
			ps.setString(4,EtapaValidacao.OS_RETORNO.getDescricao());			
			
			rs = ps.executeQuery();	
			
			if (!rs.next()) 
				return 0;
			else
				return rs.getInt("CD_OS_ETAPA");			
				
			
		}catch( SQLException e ){
			throw new RetornoException (msg.replace("{acao}","obter próximo registro"),e);
		}finally{
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Points the order's latest-stage record at the given stage; if TELE_OS_ETAPA_ULTIMA has no
	 * row for the order, nothing changes and no error is raised.
	 */
	public void retornoOsEtapaUltima (int CdOsUlt, int CdOsEtapaUlt) throws RetornoException
	{		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try{
			Connection connPrincipal = conexao.getConexaoPrincipal();										
		
			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE TELE_OS_ETAPA_ULTIMA ");
			sql.append(" SET CD_OS_ETAPA = ? ");
			sql.append(" ,DT_CAD = GETDATE() ");
			sql.append("WHERE CD_OS = ? ");
				
			ps = connPrincipal.prepareStatement(sql.toString());				 			
			// Bound in SQL placeholder order, which is the reverse of the parameter order: stage
			// key first, then order code.
			ps.setInt(1, CdOsEtapaUlt);
			ps.setInt(2, CdOsUlt); 		
			
			ps.execute();				
				
			
		}catch( SQLException e ){
			throw new RetornoException (msg.replace("{acao}","obter próximo registro"),e);
		}finally{
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Changes an order's delivery time without any permission check; an unknown code updates no
	 * rows and still returns a result.
	 */
	public Resultado uptOsDtHrEntrega(int cdOs,Date dthrOs) throws RetornoException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		Resultado result;
				
		try{
			Connection connPrincipal = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();	
			
			sql.append(" UPDATE Tele_Os ");
			sql.append(" set ");
			sql.append(" DTHR_OS = ? ");
			sql.append(" where CD_OS = ? ");
						
			ps = connPrincipal.prepareStatement(sql.toString());				 			
			// The date goes through the inherited toTimestamp before binding.
			ps.setTimestamp(1, super.toTimestamp(dthrOs));			
			ps.setInt(2, cdOs);
				
			//*** EXECUTAR O UPDATE
			ps.execute();
			
			return result = new Resultado();
										
		}catch( SQLException e ){
			throw new RetornoException (msg.replace("{acao}","alterar horário da entrega"),e);
		}finally{
			super.fecharCursores(rs, ps);
		}			
		
	}
	
	/**
	 * Same update as the overload above, but first requires the user's permission for function 15.
	 */
	public ResultadoEM uptOsDtHrEntrega(int cdOs,Date dthrOs, Usuario usuario) throws RetornoException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
				
		try{
			
			OrcMovEtapasDAO orcMovEtapasDAO = new OrcMovEtapasDAO(conexao);
			// Runs before the connection and statement are prepared, so when it throws, nothing
			// has touched Tele_Os.
			orcMovEtapasDAO.validaUsuarioLoginFuncao(usuario,15);
			Connection connPrincipal = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();	
			
			sql.append(" UPDATE Tele_Os ");
			sql.append(" set ");
			sql.append(" DTHR_OS = ? ");
			sql.append(" where CD_OS = ? ");
						
			ps = connPrincipal.prepareStatement(sql.toString());				 			
			ps.setTimestamp(1, super.toTimestamp(dthrOs));			
			ps.setInt(2, cdOs);
				
			//*** EXECUTAR O UPDATE
			ps.execute();
			
			return new Resultado(true);
										
		}catch( SQLException e )
		{
			throw new RetornoException (msg.replace("{acao}","alterar horário da entrega"),e);
		}finally{
			super.fecharCursores(rs, ps);
		}			
		
	}				
	
	

}
