/*
 * Loads and saves entregadores (delivery people) for the televendas module against SQL Server
 * tables, and reads the orçamentos and OS tied to their saídas. Read queries join TELE_ENTREGADOR
 * with its TELE_EMPRESA_ENTREGA row, that row's PG_FORN and city, the entregador's street record
 * and the company's delivery types, so one entregador can span several rows. setObjetoEntregadores
 * folds consecutive rows that share a CD_ENTREGADOR into one Entregador, using setEntregador and
 * setObjetoEmpresaEntregaTipoEntrega. Writes insert a row whose code comes from nextEntregador,
 * overwrite a row, or stamp its expediente fields. Each SQL method takes the main connection from
 * the inherited conexao, wraps SQLException in a RetornoException built from msg, and closes its
 * cursors in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.enums.ETipoIntegracaoTransporte;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParAplicacao;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParametro;
import br.zenrotec.orcamento.entidade.Empresa;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.EmpresaEntrega;
import br.zenrotec.orcamento.entidade.televendas.EmpresaEntregaTipoEntrega;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.EntregadorEntregas;
import br.zenrotec.orcamento.entidade.televendas.EntregadorSaidas;
import br.zenrotec.orcamento.entidade.televendas.FilialPK;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.OsEtapa;
import br.zenrotec.orcamento.entidade.televendas.Rota;
import br.zenrotec.orcamento.entidade.televendas.SaidaOrc;
import br.zenrotec.orcamento.entidade.televendas.SaidaRetorno;
import br.zenrotec.orcamento.entidade.televendas.TipoOS;
import br.zenrotec.orcamento.entidade.televendas.Turno;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * ObjetoDAO supplies the conexao field, fecharCursores and toSqlDate that every method here
 * reaches through super or this.
 */
public class EntregadorDAO extends ObjetoDAO {

    /**
     * Message template shared by every catch block: "{acao}" is swapped for the failed action, so
     * "obter dados do entregador" yields "Não foi possível obter dados do entregador".
     * String.replace returns a new string, so the field itself is never changed between calls.
     */
    String msg = "Não foi possível {acao}";

    /**
     * Hands the connection wrapper to ObjetoDAO, which exposes it as conexao for all queries below
     * and for the helper DAOs built inside some methods.
     */
    public EntregadorDAO(IConexao conn) throws RetornoException {
        super(conn);
    }

    /**
     * Reads one entregador by code and returns the object built by setObjetoEntregador. If no row
     * matches, for example an unknown code or an entregador whose CD_EMP_ENTREGA has no
     * TELE_EMPRESA_ENTREGA row because of the INNER JOIN, the result is a freshly constructed
     * Entregador rather than null.
     */
    public Entregador EntregadorById(int cdEntregador) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.cd_entregador, A.ds_entregador, A.placa, ");
            sql.append(" A.moto, A.tlv_entregador, A.dt_inicio, A.nr_radio, A.nr_celular, A.ddd, A.tel, A.nr_matricula, A.ds_referencia, ");
            sql.append(" A.ds_compl_end, A.cd_cid_logra, C.cep, C.ds_cid_logra, C.bairro, C.ds_tp_logra, A.exp_status, ");
            // The DT_CAD and DT_ULT_ALT aliases exist because setEntregador reads
            // DT_CAD_ENTREGADOR and DT_ULT_ALT_ENTREGADOR by label, and the company table has
            // columns with the same base names.
            sql.append(" A.exp_filial, A.exp_data, A.status, A.dt_cad AS DT_CAD_ENTREGADOR, A.exp_rota, A.dt_ult_alt AS DT_ULT_ALT_ENTREGADOR, ");
            // Builds the "dd hh:mi" wait since exp_data. Style 120 renders "yyyy-mm-dd hh:mi:ss",
            // and SUBSTRING from position 9 for 8 characters keeps day, hour and minute. The
            // elapsed minutes are reduced by 1440 before being added to day zero (1900-01-01):
            // 1530 minutes becomes 90, giving 1900-01-01 01:30:00 and the text "01 01:30".
            sql.append(" Substring(CONVERT(VARCHAR, Dateadd(minute, Datediff(minute, A.exp_data, Getdate()) - 1440, 0), 120), 9, 8) AS ");
            sql.append(" TEMPO_ESPERA_SAIDA ");
            sql.append("	, EMP_ENT.CD_EMP_ENTREGA AS CD_EMP_ENTREGA_ENTREGADOR ");
            sql.append("	, EMP_ENT.DS_EMP_ENTREGA ");
            sql.append("	, EMP_ENT.ATIVO AS ATIVO_EMP_ENTREGA ");
            sql.append("	, EMP_ENT.CEP AS CEP_EMP ");
            sql.append("	, EMP_ENT.END_EMP ");
            sql.append("	, EMP_ENT.COMPLEMENTO ");
            sql.append("	, EMP_ENT.PONTO_REF ");
            sql.append("	, EMP_ENT.DT_CAD AS DT_CAD_EMP_ENTREGA");
            sql.append("	, EMP_ENT.DT_ULT_ALT  AS DT_ULT_ALT_EMP_ENTREGA ");
            sql.append("	, EMP_ENT.USU_ULT_ALT ");
            sql.append("	, EMP_ENT.USUARIO ");
            sql.append("	, EMP_ENT.URL ");
            sql.append("	, EMP_ENT.SENHA ");
            sql.append("	, EMP_ENT.LAYOUT_ETIQUETA ");
            sql.append("	, EMP_ENT.MAIS_ENTREGAS ");
            sql.append("	, EMP_ENT.INTG_COD_ADMIN ");
            sql.append("	, EMP_ENT.CD_FORN ");
            sql.append("	, EMP_ENT.COLETA_UNICA ");
            sql.append("	, EMP_ENT.INTG_COD_IDET ");
            sql.append("	, EMP_ENT.INTG_USUARIO ");
            sql.append("	, EMP_ENT.INTG_SENHA ");
            sql.append("	, EMP_ENT.INTG_CONTRATO ");
            sql.append("	, EMP_ENT.INTG_CARTAO_POSTAGEM ");
            sql.append("	, EMP_ENT.INTG_COD_DIRETORIA ");
            sql.append("	, EMP_ENT.INTG_COD_AUTH_POSTAGEM ");
            sql.append("	, EMP_ENT.INTG_COD_INTEGRACAO ");
            sql.append("	, EMP_ENT.INTEGRA ");
            sql.append("	, EMP_ENT.INTG_TIPO ");
            sql.append("	, EMP_ENT.CD_CID AS CD_CID_ENTREGADOR");
            sql.append("	, FORN.RZ_FORN ");
            sql.append("	, FORN.CGC_CPF  ");
            sql.append("	, FORN.END_FORN ");
            sql.append("	, FORN.BAIRRO_FORN ");
            sql.append("	, FORN.CEP AS CEP_FORN ");
            sql.append("	, FORN.CD_CID AS CD_CID_FORN ");
            sql.append("	, CID_FORN.DS_CID  ");
            sql.append("	, EMP_ENT_T.CD_CTR ");
            sql.append("	, EMP_ENT_T.CD_EMP_ENTREGA ");
            sql.append("	, EMP_ENT_T.DS_TIPO_ENTREGA_EMPRESA ");
            sql.append("	, EMP_ENT_T.CODIGO_ENTREGA_EMPRESA ");
            sql.append("	, EMP_ENT_T.ATIVO AS ATIVO_EMP_ENTREGA_TIPO ");
            sql.append(" FROM   tele_entregador A ");
            sql.append(" 	INNER JOIN TELE_EMPRESA_ENTREGA EMP_ENT ON ");
            sql.append(" 		A.CD_EMP_ENTREGA = EMP_ENT.CD_EMP_ENTREGA ");
            sql.append("       LEFT JOIN glb_cid_logra C ");
            sql.append("              ON A.cd_cid_logra = C.cd_cid_logra ");
            sql.append(" 	LEFT JOIN PG_FORN FORN ON  ");
            sql.append(" 		EMP_ENT.CD_FORN = FORN.CD_FORN  ");
            sql.append(" 	LEFT JOIN GLB_CID CID_FORN ON  ");
            sql.append(" 		FORN.CD_CID = CID_FORN.CD_CID  ");
            // LEFT JOIN on the delivery types produces one row per type for the same entregador;
            // with no types there is still one row, and its EMP_ENT_T columns are NULL.
            sql.append(" 	LEFT JOIN TELE_EMPRESA_TIPO_ENTREGA EMP_ENT_T ON ");
            sql.append(" 		EMP_ENT.CD_EMP_ENTREGA = EMP_ENT_T.CD_EMP_ENTREGA ");
            sql.append(" WHERE  A.CD_ENTREGADOR = ? ");
            sql.append(" ORDER BY  A.DS_ENTREGADOR");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdEntregador);
            rs = stmt.executeQuery();

            // setObjetoEntregador consumes only the first row, so even when several delivery types
            // joined, the returned object carries one type entry.
            return setObjetoEntregador(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do entregador"), ex);
        } finally {
            // Runs on both success and failure, after the return value was already built, so the
            // mapper must finish reading the ResultSet inside the try.
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Lists entregadores with work in a filial: those whose saídas link to OS of that filial at
     * status 3, plus those whose saídas link to orçamentos of that filial at CD_ETAPAS 4. The two
     * branches are combined with UNION ALL and the outer DISTINCT drops repeats, so an entregador
     * found by both branches yields the same rows once. Mapping goes through
     * setObjetoEntregadores.
     */
    public List<Entregador> getEntreagoresPorPedidos(int filial) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            // The outer column list must expose the same labels setEntregador and
            // setObjetoEmpresaEntregaTipoEntrega read (CD_ENTREGADOR, DT_CAD_ENTREGADOR,
            // ATIVO_EMP_ENTREGA_TIPO and so on); a rename in the inner selects must be matched
            // here.
            sql.append("	select distinct                                 ");
            sql.append("		CD_ENTREGADOR   			");
            sql.append("		,DS_ENTREGADOR				");
            sql.append("		,placa  				");
            sql.append("		,moto   				");
            sql.append("		,tlv_entregador 			");
            sql.append("		,dt_inicio  				");
            sql.append("		,nr_radio   				");
            sql.append("		,nr_celular 				");
            sql.append("		,ddd    				");
            sql.append("		,tel    				");
            sql.append("		,nr_matricula   			");
            sql.append("		,ds_referencia  			");
            sql.append("		,ds_compl_end   			");
            sql.append("		,cd_cid_logra   			");
            sql.append("		,cep    				");
            sql.append("		,ds_cid_logra   			");
            sql.append("		,bairro 				");
            sql.append("		,ds_tp_logra    			");
            sql.append("		,exp_status 				");
            sql.append("		,exp_filial 				");
            sql.append("		,exp_data				");
            sql.append("		,tempo_espera_saida                     ");
            sql.append("		,STATUS 				");
            sql.append("		,DT_CAD_ENTREGADOR                      ");
            sql.append("		,exp_rota   				");
            sql.append("		,DT_ULT_ALT_ENTREGADOR                  ");
            sql.append("		,exp_data   				");
            sql.append("		,CD_EMP_ENTREGA_ENTREGADOR              ");
            sql.append("		,DS_EMP_ENTREGA 			");
            sql.append("		,ATIVO_EMP_ENTREGA                      ");
            sql.append("		,CEP AS CEP_EMP 			");
            sql.append("		,END_EMP    				");
            sql.append("		,COMPLEMENTO    			");
            sql.append("		,PONTO_REF  				");
            sql.append("		,DT_CAD_EMP_ENTREGA                     ");
            sql.append("		,DT_ULT_ALT_EMP_ENTREGA                 ");
            sql.append("		,USU_ULT_ALT    			");
            sql.append("		,USUARIO    				");
            sql.append("		,URL    				");
            sql.append("		,SENHA  				");
            sql.append("		,LAYOUT_ETIQUETA                        ");
            sql.append("		,MAIS_ENTREGAS  			");
            sql.append("		,INTG_COD_ADMIN 			");
            sql.append("		,CD_FORN    				");
            sql.append("		,COLETA_UNICA   			");
            sql.append("		,INTG_COD_IDET				");
            sql.append("		,INTG_USUARIO   			");
            sql.append("		,INTG_SENHA 				");
            sql.append("		,INTG_CONTRATO  			");
            sql.append("		,INTG_CARTAO_POSTAGEM                   ");
            sql.append("		,INTG_COD_DIRETORIA                     ");
            sql.append("		,INTG_COD_AUTH_POSTAGEM                 ");
            sql.append("		,INTG_COD_INTEGRACAO                    ");
            sql.append("		,INTEGRA    				");
            sql.append("		,INTG_TIPO  				");
            sql.append("		,CD_CID_ENTREGADOR                      ");
            sql.append("		,RZ_FORN    				");
            sql.append("		,CGC_CPF    				");
            sql.append("		,END_FORN   				");
            sql.append("		,BAIRRO_FORN    			");
            sql.append("		,CEP AS CEP_FORN                        ");
            sql.append("		,CD_CID_FORN    			");
            sql.append("		,DS_CID 				");
            sql.append("		,CD_CTR 				");
            sql.append("		,CD_EMP_ENTREGA 			");
            sql.append("		,DS_TIPO_ENTREGA_EMPRESA                ");
            sql.append("		,CODIGO_ENTREGA_EMPRESA                 ");
            sql.append("		,ATIVO_EMP_ENTREGA_TIPO                 ");
            sql.append("							");
            sql.append("	from ( 					");
            sql.append("	SELECT DISTINCT 			");
            sql.append("		SAIDA.CD_ENTREGADOR                     ");
            sql.append("		,ENTRE.DS_ENTREGADOR                    ");
            sql.append("		,ENTRE.placa 				");
            sql.append("		,ENTRE.moto 				");
            sql.append("		,ENTRE.tlv_entregador                   ");
            sql.append("		,ENTRE.dt_inicio                        ");
            sql.append("		,ENTRE.nr_radio 			");
            sql.append("		,ENTRE.nr_celular                       ");
            sql.append("		,ENTRE.ddd  				");
            sql.append("		,ENTRE.tel  				");
            sql.append("		,ENTRE.nr_matricula                     ");
            sql.append("		,ENTRE.ds_referencia                    ");
            sql.append("		,ENTRE.ds_compl_end                     ");
            sql.append("		,ENTRE.cd_cid_logra                     ");
            sql.append("		,CID_LOGRA.cep                          ");
            sql.append("		,CID_LOGRA.ds_cid_logra                 ");
            sql.append("		,CID_LOGRA.bairro                       ");
            sql.append("		,CID_LOGRA.ds_tp_logra                  ");
            sql.append("		,ENTRE.exp_status                       ");
            sql.append("		,ENTRE.exp_filial                       ");
            sql.append("		,ENTRE.exp_data 			");
            sql.append("		,ENTRE.STATUS   			");
            sql.append("		,ENTRE.DT_CAD AS DT_CAD_ENTREGADOR      ");
            sql.append("		,ENTRE.exp_rota				");
            sql.append("		,ENTRE.dt_ult_alt AS DT_ULT_ALT_ENTREGADOR  ");
            // Same "dd hh:mi" wait text as in EntregadorById: elapsed minutes since exp_data minus
            // 1440, added to day zero, formatted with style 120 and cut to characters 9 through
            // 16.
            sql.append("		,Substring(CONVERT(VARCHAR, Dateadd(minute, Datediff(minute, ENTRE.exp_data, Getdate()) - 1440, 0), 120), 9, 8) AS TEMPO_ESPERA_SAIDA ");
            sql.append("		,EMP_ENT.CD_EMP_ENTREGA AS CD_EMP_ENTREGA_ENTREGADOR    ");
            sql.append("		,EMP_ENT.DS_EMP_ENTREGA					");
            sql.append("		,EMP_ENT.ATIVO AS ATIVO_EMP_ENTREGA			");
            sql.append("		,EMP_ENT.CEP AS CEP_EMP					");
            sql.append("		,EMP_ENT.END_EMP					");
            sql.append("		,EMP_ENT.COMPLEMENTO					");
            sql.append("		,EMP_ENT.PONTO_REF					");
            sql.append("		,EMP_ENT.DT_CAD AS DT_CAD_EMP_ENTREGA			");
            sql.append("		,EMP_ENT.DT_ULT_ALT AS DT_ULT_ALT_EMP_ENTREGA           ");
            sql.append("		,EMP_ENT.USU_ULT_ALT					");
            sql.append("		,EMP_ENT.USUARIO					");
            sql.append("		,EMP_ENT.URL						");
            sql.append("		,EMP_ENT.SENHA						");
            sql.append("		,EMP_ENT.LAYOUT_ETIQUETA				");
            sql.append("		,EMP_ENT.MAIS_ENTREGAS					");
            sql.append("		,EMP_ENT.INTG_COD_ADMIN					");
            sql.append("		,EMP_ENT.CD_FORN					");
            sql.append("		,EMP_ENT.COLETA_UNICA					");
            sql.append("		,EMP_ENT.INTG_COD_IDET					");
            sql.append("		,EMP_ENT.INTG_USUARIO					");
            sql.append("		,EMP_ENT.INTG_SENHA					");
            sql.append("		,EMP_ENT.INTG_CONTRATO					");
            sql.append("		,EMP_ENT.INTG_CARTAO_POSTAGEM				");
            sql.append("		,EMP_ENT.INTG_COD_DIRETORIA				");
            sql.append("		,EMP_ENT.INTG_COD_AUTH_POSTAGEM				");
            sql.append("		,EMP_ENT.INTG_COD_INTEGRACAO				");
            sql.append("		,EMP_ENT.INTEGRA					");
            sql.append("		,EMP_ENT.INTG_TIPO					");
            sql.append("		,EMP_ENT.CD_CID AS CD_CID_ENTREGADOR			");
            sql.append("		,FORN.RZ_FORN						");
            sql.append("		,FORN.CGC_CPF						");
            sql.append("		,FORN.END_FORN						");
            sql.append("		,FORN.BAIRRO_FORN					");
            sql.append("		,FORN.CEP AS CEP_FORN					");
            sql.append("		,FORN.CD_CID AS CD_CID_FORN				");
            sql.append("		,CID.DS_CID						");
            sql.append("		,EMP_ENT_T.CD_CTR					");
            sql.append("		,EMP_ENT_T.CD_EMP_ENTREGA				");
            sql.append("		,EMP_ENT_T.DS_TIPO_ENTREGA_EMPRESA			");
            sql.append("		,EMP_ENT_T.CODIGO_ENTREGA_EMPRESA			");
            sql.append("		,EMP_ENT_T.ATIVO AS ATIVO_EMP_ENTREGA_TIPO		");
            // First branch starts from each saída and walks to its OS and the OS's current stage
            // (OS_ETAPA matched on both CD_OS and the OS's CD_OS_ETAPA).
            sql.append("	FROM TELE_SAIDA AS SAIDA					");
            sql.append("	LEFT JOIN TELE_SAIDA_OS AS OS_SAIDA				");
            sql.append("		ON SAIDA.CD_SAIDA = OS_SAIDA.CD_SAIDA			");
            sql.append("	LEFT JOIN TELE_OS AS T_OS					");
            sql.append("		ON OS_SAIDA.CD_OS = T_OS.CD_OS				");
            sql.append("	LEFT JOIN TELE_OS_ETAPA AS OS_ETAPA				");
            sql.append("		ON T_OS.CD_OS = OS_ETAPA.CD_OS				");
            sql.append("		AND T_OS.CD_OS_ETAPA = OS_ETAPA.CD_OS_ETAPA		");
            sql.append("	INNER JOIN TELE_ENTREGADOR AS ENTRE				");
            sql.append("		ON SAIDA.CD_ENTREGADOR = ENTRE.CD_ENTREGADOR		");
            sql.append("	INNER JOIN GLB_CID_LOGRA AS CID_LOGRA				");
            sql.append("		ON ENTRE.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA		");
            sql.append("	INNER JOIN TELE_EMPRESA_ENTREGA AS EMP_ENT 			");
            sql.append("		ON ENTRE.CD_EMP_ENTREGA = EMP_ENT.CD_EMP_ENTREGA	");
            sql.append("	LEFT JOIN PG_FORN AS FORN					");
            sql.append("		ON EMP_ENT.CD_FORN = FORN.CD_FORN			");
            sql.append("	LEFT JOIN GLB_CID AS CID					");
            sql.append("		ON FORN.CD_CID = CID.CD_CID				");
            sql.append("	LEFT JOIN TELE_EMPRESA_TIPO_ENTREGA EMP_ENT_T 			");
            sql.append("		ON EMP_ENT.CD_EMP_ENTREGA = EMP_ENT_T.CD_EMP_ENTREGA	");
            sql.append("	WHERE								");
            // Although T_OS and OS_ETAPA are LEFT JOINed, these WHERE conditions reject rows where
            // they are NULL, so saídas without a matching OS in this filial contribute nothing.
            sql.append("		T_OS.CD_FILIAL = ?					");
            // Only the OS's current stage counts, because OS_ETAPA was joined on T_OS.CD_OS_ETAPA;
            // an older stage with status 3 does not qualify.
            sql.append("		AND OS_ETAPA.CD_OS_TIPO_STATUS = 3			");
            sql.append("										");
            sql.append("	union all							");
            sql.append("										");
            sql.append("	SELECT DISTINCT							");
            sql.append("		SAIDA.CD_ENTREGADOR					");
            sql.append("		,ENTRE.DS_ENTREGADOR					");
            sql.append("		,ENTRE.placa						");
            sql.append("		,ENTRE.moto						");
            sql.append("		,ENTRE.tlv_entregador					");
            sql.append("		,ENTRE.dt_inicio					");
            sql.append("		,ENTRE.nr_radio						");
            sql.append("		,ENTRE.nr_celular					");
            sql.append("		,ENTRE.ddd						");
            sql.append("		,ENTRE.tel						");
            sql.append("		,ENTRE.nr_matricula					");
            sql.append("		,ENTRE.ds_referencia					");
            sql.append("		,ENTRE.ds_compl_end					");
            sql.append("		,ENTRE.cd_cid_logra					");
            sql.append("		,CID_LOGRA.cep						");
            sql.append("		,CID_LOGRA.ds_cid_logra					");
            sql.append("		,CID_LOGRA.bairro					");
            sql.append("		,CID_LOGRA.ds_tp_logra					");
            sql.append("		,ENTRE.exp_status					");
            sql.append("		,ENTRE.exp_filial					");
            sql.append("		,ENTRE.exp_data						");
            sql.append("		,ENTRE.STATUS						");
            sql.append("		,ENTRE.dt_cad AS DT_CAD_ENTREGADOR			");
            sql.append("		,ENTRE.exp_rota						");
            sql.append("		,ENTRE.dt_ult_alt AS DT_ULT_ALT_ENTREGADOR		");
            sql.append("		,Substring(CONVERT(VARCHAR, Dateadd(minute, Datediff(minute, ENTRE.exp_data, Getdate()) - 1440, 0), 120), 9, 8) AS TEMPO_ESPERA_SAIDA  ");
            sql.append("		,EMP_ENT.CD_EMP_ENTREGA AS CD_EMP_ENTREGA_ENTREGADOR	");
            sql.append("		,EMP_ENT.DS_EMP_ENTREGA					");
            sql.append("		,EMP_ENT.ATIVO AS ATIVO_EMP_ENTREGA			");
            sql.append("		,EMP_ENT.CEP AS CEP_EMP					");
            sql.append("		,EMP_ENT.END_EMP					");
            sql.append("		,EMP_ENT.COMPLEMENTO					");
            sql.append("		,EMP_ENT.PONTO_REF					");
            sql.append("		,EMP_ENT.DT_CAD AS DT_CAD_EMP_ENTREGA			");
            sql.append("		,EMP_ENT.DT_ULT_ALT AS DT_ULT_ALT_EMP_ENTREGA		");
            sql.append("		,EMP_ENT.USU_ULT_ALT					");
            sql.append("		,EMP_ENT.USUARIO					");
            sql.append("		,EMP_ENT.URL						");
            sql.append("		,EMP_ENT.SENHA						");
            sql.append("		,EMP_ENT.LAYOUT_ETIQUETA				");
            sql.append("		,EMP_ENT.MAIS_ENTREGAS					");
            sql.append("		,EMP_ENT.INTG_COD_ADMIN					");
            sql.append("		,EMP_ENT.CD_FORN					");
            sql.append("		,EMP_ENT.COLETA_UNICA					");
            sql.append("		,EMP_ENT.INTG_COD_IDET					");
            sql.append("		,EMP_ENT.INTG_USUARIO					");
            sql.append("		,EMP_ENT.INTG_SENHA					");
            sql.append("		,EMP_ENT.INTG_CONTRATO					");
            sql.append("		,EMP_ENT.INTG_CARTAO_POSTAGEM				");
            sql.append("		,EMP_ENT.INTG_COD_DIRETORIA				");
            sql.append("		,EMP_ENT.INTG_COD_AUTH_POSTAGEM				");
            sql.append("		,EMP_ENT.INTG_COD_INTEGRACAO				");
            sql.append("		,EMP_ENT.INTEGRA					");
            sql.append("		,EMP_ENT.INTG_TIPO					");
            sql.append("		,EMP_ENT.CD_CID AS CD_CID_ENTREGADOR			");
            sql.append("		,FORN.RZ_FORN						");
            sql.append("		,FORN.CGC_CPF						");
            sql.append("		,FORN.END_FORN						");
            sql.append("		,FORN.BAIRRO_FORN					");
            sql.append("		,FORN.CEP AS CEP_FORN					");
            sql.append("		,FORN.CD_CID AS CD_CID_FORN				");
            sql.append("		,CID.DS_CID						");
            sql.append("		,EMP_ENT_T.CD_CTR					");
            sql.append("		,EMP_ENT_T.CD_EMP_ENTREGA				");
            sql.append("		,EMP_ENT_T.DS_TIPO_ENTREGA_EMPRESA			");
            sql.append("		,EMP_ENT_T.CODIGO_ENTREGA_EMPRESA			");
            sql.append("		,EMP_ENT_T.ATIVO AS ATIVO_EMP_ENTREGA_TIPO		");
            sql.append("	FROM TELE_SAIDA AS SAIDA					");
            // Second branch reaches orçamentos through TELE_ORC_ETAPA_SAIDA and TELE_ORC_ETAPA,
            // all with INNER JOINs, so a saída needs at least one linked stage to appear.
            sql.append("	INNER JOIN TELE_ORC_ETAPA_SAIDA AS T_SAIDA			");
            sql.append("		ON SAIDA.CD_SAIDA = T_SAIDA.CD_SAIDA			");
            sql.append("	INNER JOIN TELE_ORC_ETAPA AS T_ETAPA				");
            sql.append("		ON T_SAIDA.CD_ORC_ETAPA = T_ETAPA.CD_ORC_ETAPA		");
            sql.append("	INNER JOIN TELE_ORC AS T_ORC					");
            sql.append("		ON T_ETAPA.CD_ORC = T_ORC.CD_ORC			");
            // Matching T_ORC.CD_ORC_ETAPA keeps an orçamento only while the stage linked to the
            // saída is still its current stage.
            sql.append("		AND T_ETAPA.CD_ORC_ETAPA =T_ORC.CD_ORC_ETAPA		");
            sql.append("	INNER JOIN TELE_ENTREGADOR AS ENTRE				");
            sql.append("		ON SAIDA.CD_ENTREGADOR = ENTRE.CD_ENTREGADOR		");
            sql.append("	INNER JOIN GLB_CID_LOGRA AS CID_LOGRA				");
            sql.append("		ON ENTRE.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA		");
            sql.append("	INNER JOIN TELE_EMPRESA_ENTREGA AS EMP_ENT 			");
            sql.append("		ON ENTRE.CD_EMP_ENTREGA = EMP_ENT.CD_EMP_ENTREGA	");
            sql.append("	LEFT JOIN PG_FORN AS FORN                                       ");
            sql.append("		ON EMP_ENT.CD_FORN = FORN.CD_FORN			");
            sql.append("	LEFT JOIN GLB_CID AS CID					");
            sql.append("		ON FORN.CD_CID = CID.CD_CID				");
            sql.append("	LEFT JOIN TELE_EMPRESA_TIPO_ENTREGA EMP_ENT_T 			");
            sql.append("		ON EMP_ENT.CD_EMP_ENTREGA = EMP_ENT_T.CD_EMP_ENTREGA	");
            sql.append("	WHERE								");
            // Second placeholder; both receive the same filial value, bound in text order below.
            sql.append("		T_ORC.CD_FILIAL = ?					");
            sql.append("		AND T_ORC.CD_ETAPAS = 4					");
            sql.append("	) as consulta							");
            // Rows are sorted by name; setObjetoEntregadores starts a new Entregador whenever
            // CD_ENTREGADOR differs from the previous row, so one entregador's rows must stay
            // adjacent.
            sql.append("    ORDER BY DS_ENTREGADOR                                           ");
            System.out.println(sql.toString());
            stmt = conn.prepareStatement(sql.toString());
            // Index 1 feeds the OS branch and index 2 the orçamento branch; both take the same
            // filial.
            stmt.setInt(1, filial);
            stmt.setInt(2, filial);
            rs = stmt.executeQuery();

            return setObjetoEntregadores(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do entregador"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
    
    
    /**
     * Returns every entregador with its company data and delivery types, with no filter, sorted by
     * name and grouped by setObjetoEntregadores. The INNER JOIN on TELE_EMPRESA_ENTREGA leaves out
     * entregadores whose company code has no row there.
     */
    public List<Entregador> getEntregadorsAll() throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.cd_entregador, A.ds_entregador, A.placa, ");
            sql.append(" A.moto, A.tlv_entregador, A.dt_inicio, A.nr_radio, A.nr_celular, A.ddd, A.tel, A.nr_matricula, A.ds_referencia, ");
            sql.append(" A.ds_compl_end, A.cd_cid_logra, C.cep, C.ds_cid_logra, C.bairro, C.ds_tp_logra, A.exp_status, ");
            sql.append(" A.exp_filial, A.exp_data, A.status, A.dt_cad, A.exp_rota, A.dt_ult_alt, ");
            sql.append(" Substring(CONVERT(VARCHAR, Dateadd(minute, Datediff(minute, A.exp_data, Getdate()) - 1440, 0), 120), 9, 8) AS TEMPO_ESPERA_SAIDA");
            sql.append("	, EMP_ENT.CD_EMP_ENTREGA ");
            sql.append("	, EMP_ENT.DS_EMP_ENTREGA ");
            sql.append("	, EMP_ENT.ATIVO ");
            sql.append("	, EMP_ENT.CEP AS CEP_EMP ");
            sql.append("	, EMP_ENT.END_EMP ");
            sql.append("	, EMP_ENT.COMPLEMENTO ");
            sql.append("	, EMP_ENT.PONTO_REF ");
            sql.append("	, EMP_ENT.DT_CAD ");
            sql.append("	, EMP_ENT.DT_ULT_ALT ");
            sql.append("	, EMP_ENT.USU_ULT_ALT ");
            sql.append("	, EMP_ENT.USUARIO ");
            sql.append("	, EMP_ENT.URL ");
            sql.append("	, EMP_ENT.SENHA ");
            sql.append("	, EMP_ENT.LAYOUT_ETIQUETA ");
            sql.append("	, EMP_ENT.MAIS_ENTREGAS ");
            sql.append("	, EMP_ENT.INTG_COD_ADMIN ");
            sql.append("	, EMP_ENT.CD_FORN ");
            sql.append("	, EMP_ENT.COLETA_UNICA ");
            sql.append("	, EMP_ENT.INTG_COD_IDET ");
            sql.append("	, EMP_ENT.INTG_USUARIO ");
            sql.append("	, EMP_ENT.INTG_SENHA ");
            sql.append("	, EMP_ENT.INTG_CONTRATO ");
            sql.append("	, EMP_ENT.INTG_CARTAO_POSTAGEM ");
            sql.append("	, EMP_ENT.INTG_COD_DIRETORIA ");
            sql.append("	, EMP_ENT.INTG_COD_AUTH_POSTAGEM ");
            sql.append("	, EMP_ENT.INTG_COD_INTEGRACAO ");
            sql.append("	, EMP_ENT.INTEGRA ");
            sql.append("	, EMP_ENT.INTG_TIPO ");
            sql.append("	, EMP_ENT.CD_CID ");
            sql.append("	, FORN.RZ_FORN ");
            sql.append("	, FORN.CGC_CPF  ");
            sql.append("	, FORN.END_FORN ");
            sql.append("	, FORN.BAIRRO_FORN ");
            sql.append("	, FORN.CEP AS CEP_FORN ");
            sql.append("	, FORN.CD_CID ");
            sql.append("	, CID_FORN.DS_CID  ");
            sql.append("	, EMP_ENT_T.CD_CTR ");
            sql.append("	, EMP_ENT_T.CD_EMP_ENTREGA ");
            sql.append("	, EMP_ENT_T.DS_TIPO_ENTREGA_EMPRESA ");
            sql.append("	, EMP_ENT_T.CODIGO_ENTREGA_EMPRESA ");
            sql.append("	, EMP_ENT_T.ATIVO ");
            sql.append(" FROM   tele_entregador A ");            
            sql.append("       LEFT JOIN glb_cid_logra C ");
            sql.append("              ON A.cd_cid_logra = C.cd_cid_logra ");
            sql.append(" 	INNER JOIN TELE_EMPRESA_ENTREGA EMP_ENT ON ");
            sql.append(" 		A.CD_EMP_ENTREGA = EMP_ENT.CD_EMP_ENTREGA ");
            sql.append(" 	LEFT JOIN PG_FORN FORN ON  ");
            sql.append(" 		EMP_ENT.CD_FORN = FORN.CD_FORN  ");
            sql.append(" 	LEFT JOIN GLB_CID CID_FORN ON  ");
            sql.append(" 		FORN.CD_CID = CID_FORN.CD_CID  ");
            sql.append(" 	LEFT JOIN TELE_EMPRESA_TIPO_ENTREGA EMP_ENT_T ON ");
            sql.append(" 		EMP_ENT.CD_EMP_ENTREGA = EMP_ENT_T.CD_EMP_ENTREGA ");
            // Sorting by name is what keeps each entregador's joined rows adjacent for the
            // grouping mapper.
            sql.append(" ORDER BY A.DS_ENTREGADOR ");

            stmt = conn.prepareStatement(sql.toString());
            
            rs = stmt.executeQuery();

            return setObjetoEntregadores(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do entregador"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Maps at most one row. cdEntregador starts at -1, so for any real code the comparison is true
     * and setEntregador builds the object; the delivery type from that same row is then appended.
     * With an empty ResultSet nothing is read and a default Entregador is returned.
     */
    private Entregador setObjetoEntregador(ResultSet rs) throws SQLException, RetornoException {
        Entregador entregador = new Entregador();
        
        int cdEntregador = -1;

        if (rs.next()) {
            if (cdEntregador != rs.getInt("CD_ENTREGADOR")) {
                entregador = this.setEntregador(rs);
            }

            // Appends even when the LEFT JOIN found no type; in that case the entry holds 0, null
            // and false values taken from the NULL columns.
            entregador.getEmpresaEntrega().getTipoEntregas().add(this.setObjetoEmpresaEntregaTipoEntrega(rs));
        }

        return entregador;
    }

    /**
     * Builds one Entregador, its EmpresaEntrega and two Logradouro objects from the current row
     * without moving the cursor. It reads columns by label, so the calling query must provide the
     * aliases used here, such as ATIVO_EMP_ENTREGA, DT_CAD_EMP_ENTREGA, CEP_FORN, CD_CID_FORN,
     * DT_CAD_ENTREGADOR and TEMPO_ESPERA_SAIDA.
     */
    private Entregador setEntregador(ResultSet result) throws SQLException, RetornoException {
        Entregador entregador = new Entregador();
        EmpresaEntrega empresaEntrega = new EmpresaEntrega();
        
        empresaEntrega.setCdEmpEntrega(result.getInt("CD_EMP_ENTREGA"));
        // The description is taken from the PG_FORN row's RZ_FORN, not from DS_EMP_ENTREGA; with
        // no PG_FORN match the LEFT JOIN leaves it null.
        empresaEntrega.setDsEmpEntrega(result.getString("RZ_FORN"));
        empresaEntrega.setAtivo(result.getBoolean("ATIVO_EMP_ENTREGA"));
        empresaEntrega.setCdForn(result.getInt("CD_FORN"));
        // Keeps digits only: "12.345/6-7" becomes "1234567"; a NULL column becomes an empty string
        // instead of null.
        empresaEntrega.setCnpj(result.getString("CGC_CPF") != null ? result.getString("CGC_CPF").replaceAll("\\D", "") : "");
        empresaEntrega.setDtCad(result.getDate("DT_CAD_EMP_ENTREGA"));
        empresaEntrega.setDtUltAlt(result.getDate("DT_ULT_ALT_EMP_ENTREGA"));
        empresaEntrega.setIntgUsuario(result.getString("INTG_USUARIO"));
        empresaEntrega.setIntgSenha(result.getString("INTG_SENHA"));
        empresaEntrega.setIntgContrato(result.getString("INTG_CONTRATO"));
        empresaEntrega.setIntgCartaoPostagem(result.getString("INTG_CARTAO_POSTAGEM"));
        empresaEntrega.setIntgCodAdmin(result.getString("INTG_COD_ADMIN"));
        empresaEntrega.setIntgCodDiretoria(result.getString("INTG_COD_DIRETORIA"));
        empresaEntrega.setIntgCodAuthPostagem(result.getString("INTG_COD_AUTH_POSTAGEM"));
        empresaEntrega.setIntgCodIdet(result.getString("INTG_COD_IDET"));
        // getInt returns 0 for SQL NULL, so fromCode receives 0 when INTG_COD_INTEGRACAO is empty.
        empresaEntrega.setIntgCodIntegracao(ETipoIntegracaoTransporte.fromCode(result.getInt("INTG_COD_INTEGRACAO")));
        empresaEntrega.setColetaUnica(result.getBoolean("COLETA_UNICA"));
        // Only the code of the last editing user is known here; the Usuario carries no other data.
        empresaEntrega.setUsuario(new Usuario(result.getInt("USU_ULT_ALT")));
        
        // The company's address comes from the PG_FORN columns (CEP_FORN, END_FORN, BAIRRO_FORN,
        // CD_CID_FORN) and the GLB_CID description, not from the CEP_EMP and END_EMP columns that
        // the queries also select.
        Logradouro logradouroEmpresa = new Logradouro();
        logradouroEmpresa.setCep(result.getString("CEP_FORN"));
        logradouroEmpresa.setDsCidLogra(result.getString("END_FORN"));
        logradouroEmpresa.setBairro(result.getString("BAIRRO_FORN"));
        logradouroEmpresa.setCdCid(result.getInt("CD_CID_FORN"));
        logradouroEmpresa.setDsCid(result.getString("DS_CID"));

        empresaEntrega.setLogradouro(logradouroEmpresa);

        entregador.setEmpresaEntrega(empresaEntrega);

        // From here on the fields belong to the entregador itself; dates use getDate, so any time
        // of day is dropped.
        entregador.setCdEntregador(result.getInt("CD_ENTREGADOR"));
        entregador.setCdEmpEntrega(result.getInt("CD_EMP_ENTREGA"));
        entregador.setDsEntregador(result.getString("DS_ENTREGADOR"));
        entregador.setPlaca(result.getString("PLACA"));
        entregador.setMoto(result.getString("MOTO"));
        entregador.setDtInicio(result.getDate("DT_INICIO"));
        entregador.setTlvEntregador(result.getInt("TLV_ENTREGADOR"));
        entregador.setNrRadio(result.getString("NR_RADIO"));
        entregador.setNrCelular(result.getString("NR_CELULAR"));
        entregador.setDdd(result.getString("DDD"));
        entregador.setTel(result.getString("TEL"));
        entregador.setNrMatricula(result.getString("NR_MATRICULA"));
        entregador.setDsReferencia(result.getString("DS_REFERENCIA"));
        entregador.setDsComplEnd(result.getString("DS_COMPL_END"));
        entregador.setExpStatus(result.getInt("EXP_STATUS"));
        entregador.setExpFilial(result.getInt("EXP_FILIAL"));
        entregador.setExpData(result.getDate("EXP_DATA"));
        entregador.setStatus(result.getInt("STATUS"));
        entregador.setDtCad(result.getDate("DT_CAD_ENTREGADOR"));
        entregador.setDtUltAlter(result.getDate("DT_ULT_ALT_ENTREGADOR"));
        entregador.setExpRota(result.getInt("EXP_ROTA"));
        // Holds the "dd hh:mi" text computed in SQL; it is stored as a string and not parsed.
        entregador.setTempoEsperaSaida(result.getString("TEMPO_ESPERA_SAIDA"));

        // The entregador's own street record comes from GLB_CID_LOGRA; CEP is copied as read and
        // may be null, while the three text fields below are turned into "" when NULL.
        Logradouro logradouroEntregador = new Logradouro();

        logradouroEntregador.setCep(result.getString("CEP"));
        logradouroEntregador.setCdCidLogra(result.getInt("CD_CID_LOGRA"));
        logradouroEntregador.setDsCidLogra(result.getString("DS_CID_LOGRA") == null ? "" : result.getString("DS_CID_LOGRA"));
        // BAIRRO and DS_TP_LOGRA are trimmed, DS_CID_LOGRA is not; callers comparing these values
        // should expect possible trailing spaces only in the street name.
        logradouroEntregador.setBairro(result.getString("BAIRRO") == null ? "" : result.getString("BAIRRO").trim());
        logradouroEntregador.setDsTpLogra(result.getString("DS_TP_LOGRA") == null ? "" : result.getString("DS_TP_LOGRA").trim());
                
        entregador.setLogradouro(logradouroEntregador);

        return entregador;
    }

    /**
     * Inserts a new entregador. The code is reserved with nextEntregador right before the INSERT,
     * written back into the passed object and returned as the Resultado id. Success is reported
     * only when no SQLException occurred; a failure throws RetornoException instead of returning
     * sucesso false.
     */
    public Resultado addEntregador(Entregador entregador) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = super.conexao.getConexaoPrincipal();
            // Mutates the caller's object before the INSERT runs, so if the INSERT then fails the
            // object still holds the new code.
            entregador.setCdEntregador(this.nextEntregador());

            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_ENTREGADOR ");
            sql.append(" (CD_ENTREGADOR, CD_EMP_ENTREGA, DS_ENTREGADOR, PLACA, MOTO, DT_INICIO, NR_RADIO, DDD, TEL ");
            sql.append(" , NR_MATRICULA, DS_REFERENCIA, DS_COMPL_END, CD_CID_LOGRA, STATUS, DT_CAD, DT_ULT_ALT, CD_USU, NR_CELULAR) ");
            sql.append(" VALUES (?, ?, ? ,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");

            stmt = conn.prepareStatement(sql.toString());

            stmt.setInt(1, entregador.getCdEntregador());
            // The insert takes the company code from the flat getCdEmpEntrega, while uptEntregador
            // reads getEmpresaEntrega().getCdEmpEntrega(); callers must fill whichever field the
            // method they call uses.
            stmt.setInt(2, entregador.getCdEmpEntrega());
            stmt.setString(3, entregador.getDsEntregador());
            stmt.setString(4, entregador.getPlaca());
            stmt.setString(5, entregador.getMoto());
            stmt.setDate(6, super.toSqlDate(entregador.getDtInicio()));
            stmt.setString(7, entregador.getNrRadio());
            stmt.setString(8, entregador.getDdd());
            stmt.setString(9, entregador.getTel());
            stmt.setString(10, entregador.getNrMatricula());
            stmt.setString(11, entregador.getDsReferencia());
            stmt.setString(12, entregador.getDsComplEnd());
            // getLogradouro() must be non-null here, otherwise a NullPointerException escapes
            // instead of a RetornoException.
            stmt.setInt(13, entregador.getLogradouro().getCdCidLogra());
            stmt.setInt(14, entregador.getStatus());
            stmt.setDate(15, super.toSqlDate(entregador.getDtCad()));
            stmt.setDate(16, super.toSqlDate(entregador.getDtUltAlter()));
            // CD_USU is written as the constant 0 on insert, regardless of who creates the record.
            stmt.setInt(17, 0);
            stmt.setString(18, entregador.getNrCelular());
            stmt.execute();

            Resultado ret = new Resultado();

            ret.setSucesso(true);
            ret.setId(entregador.getCdEntregador());

            return ret;

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "adicionar entregador"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Overwrites every editable column of the row with the given CD_ENTREGADOR. The affected-row
     * count is not read, so sucesso true means only that no SQLException was raised.
     */
    public ResultadoEM uptEntregador(Entregador entregador) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE TELE_ENTREGADOR ");
            sql.append(" SET CD_EMP_ENTREGA = ?, DS_ENTREGADOR = ?, PLACA = ?, MOTO = ?, DT_INICIO = ?, NR_RADIO = ?, DDD = ?, ");
            sql.append(" TEL = ?, NR_MATRICULA = ?, DS_REFERENCIA = ?, DS_COMPL_END = ?, CD_CID_LOGRA = ?, STATUS = ?, ");
            sql.append(" DT_CAD = ?, CD_USU = ?, DT_ULT_ALT = ?, NR_CELULAR = ? WHERE CD_ENTREGADOR = ? ");

            stmt = conn.prepareStatement(sql.toString());
            // Requires getEmpresaEntrega() to be non-null; the company code is read from the
            // nested object, not from the flat field used by addEntregador.
            stmt.setInt(1, entregador.getEmpresaEntrega().getCdEmpEntrega());
            stmt.setString(2, entregador.getDsEntregador());
            stmt.setString(3, entregador.getPlaca());
            stmt.setString(4, entregador.getMoto());
            stmt.setDate(5, super.toSqlDate(entregador.getDtInicio()));
            stmt.setString(6, entregador.getNrRadio());
            stmt.setString(7, entregador.getDdd());
            stmt.setString(8, entregador.getTel());
            stmt.setString(9, entregador.getNrMatricula());
            stmt.setString(10, entregador.getDsReferencia());
            stmt.setString(11, entregador.getDsComplEnd());
            stmt.setInt(12, entregador.getLogradouro().getCdCidLogra());
            stmt.setInt(13, entregador.getStatus());
            // DT_CAD is rewritten from the object, so the caller must carry the original creation
            // date forward or the stored one changes.
            stmt.setDate(14, super.toSqlDate(entregador.getDtCad()));
            // CD_USU is set to 0 on every update, as in addEntregador.
            stmt.setInt(15, 0);
            stmt.setDate(16, super.toSqlDate(entregador.getDtUltAlter()));
            stmt.setString(17, entregador.getNrCelular());
            // The key is the last placeholder; keep this index in step with the WHERE clause if
            // columns are added to SET.
            stmt.setInt(18, entregador.getCdEntregador());
            stmt.execute();

            ResultadoEM ret = new ResultadoEM();

            ret.setSucesso(true);

            return ret;

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "alterar dados do entregador"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Updates only the expediente fields for one entregador; EXP_DATA comes from the database
     * clock, and this timestamp is the start point for TEMPO_ESPERA_SAIDA in the read queries.
     */
    public void setStatusEntregador(Entregador entregador) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE TELE_ENTREGADOR ");
            sql.append(" SET ");
            sql.append(" EXP_DATA = GETDATE(), ");
            sql.append(" EXP_STATUS = ?, ");
            sql.append(" EXP_FILIAL = ?, ");
            sql.append(" EXP_ROTA = ? ");
            sql.append(" WHERE CD_ENTREGADOR = ? ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, entregador.getExpStatus());
            stmt.setInt(2, entregador.getExpFilial());
            stmt.setInt(3, entregador.getExpRota());
            stmt.setInt(4, entregador.getCdEntregador());

            stmt.executeUpdate();

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "alterar expediente do entregador"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Sums saídas per TIPO for one entregador between two dates taken from
     * V_TELE_SAIDA_MOTOQUEIRO; one EntregadorSaidas is returned per TIPO found.
     */
    public List<EntregadorSaidas> getEntregadorSaida(int cdEntregador, String dtIni, String dtFim) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT CD_ENTREGADOR, DS_ENTREGADOR, TIPO, SUM(QTD_SAIDA) QTD_SAIDA  ");
            sql.append("   FROM V_TELE_SAIDA_MOTOQUEIRO  ");
            sql.append("  WHERE CD_ENTREGADOR = ? AND DTHR_ETAPA BETWEEN ? AND ? ");
            sql.append("  GROUP BY CD_ENTREGADOR, DS_ENTREGADOR, TIPO");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdEntregador);
            // Widens the range to whole days, so a start text D becomes "D 00:00:00" and an end
            // text E becomes "E 23:59:59", and BETWEEN includes both ends. A null dtIni or dtFim
            // throws NullPointerException at concat. The date format must be one the database
            // parses from a string.
            stmt.setString(2, dtIni.concat(" 00:00:00"));
            stmt.setString(3, dtFim.concat(" 23:59:59"));
            rs = stmt.executeQuery();

            return setObjetoEntregadorSaida(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados de saida do entregador"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * One item per grouped row; an empty range gives an empty list.
     */
    private List<EntregadorSaidas> setObjetoEntregadorSaida(ResultSet rs) throws SQLException {
        List<EntregadorSaidas> itens = new ArrayList<>();

        while (rs.next()) {
            EntregadorSaidas entregador = new EntregadorSaidas();

            entregador.setCdEntregador(rs.getInt("CD_ENTREGADOR"));
            entregador.setDsEntregador(rs.getString("DS_ENTREGADOR"));
            entregador.setTipo(rs.getString("TIPO"));
            entregador.setQtdSaida(rs.getInt("QTD_SAIDA"));

            itens.add(entregador);
        }

        return itens;
    }

    /**
     * Lists available entregadores with a given EXP_STATUS who have a TELE_ENTREGADOR_HORARIO row
     * for the filial and STATUS other than 1. When the filial parameter
     * TELEENTREGA_VINCULAR_MOTOQUEIRO_MULT is "0" or empty, it also requires EXP_FILIAL to equal
     * the filial; any other value lets entregadores whose expediente was opened elsewhere appear.
     */
    public List<Entregador> EntregadoresByExpStatus(int cdFilial, int expStatus) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        // The parameter lookup runs before the try block, so its RetornoException reaches the
        // caller unchanged rather than being re-wrapped with msg.
        CadastraParametro cadastraParametro = new CadastraParametro(this.conexao);
        String param = cadastraParametro.getParametroFilial(1, cdFilial, "TELEENTREGA_VINCULAR_MOTOQUEIRO_MULT");

        try {
            Connection conn = super.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CD_ENTREGADOR, A.DS_ENTREGADOR, ");
            sql.append(" A.PLACA, A.MOTO, A.TLV_ENTREGADOR, A.DT_INICIO, A.NR_RADIO, A.DDD, A.TEL, A.NR_MATRICULA, ");
            sql.append(" A.DS_REFERENCIA, A.DS_COMPL_END, A.CD_CID_LOGRA, A.EXP_STATUS, A.EXP_FILIAL, A.EXP_DATA, A.NR_CELULAR, ");
            sql.append(" A.STATUS, A.DT_CAD AS DT_CAD_ENTREGADOR, A.EXP_ROTA, A.DT_ULT_ALT AS DT_ULT_ALT_ENTREGADOR, C.CEP, C.BAIRRO, C.DS_CID_LOGRA, C.DS_TP_LOGRA, ");
            sql.append(" SUBSTRING(CONVERT(VARCHAR,DATEADD(MINUTE, DATEDIFF(MINUTE, A.EXP_DATA, GETDATE()) - 1440, 0),120), 9, 8) AS TEMPO_ESPERA_SAIDA ");
            sql.append("	, EMP_ENT.CD_EMP_ENTREGA AS CD_EMP_ENTREGA_ENTREGADOR");
            sql.append("	, EMP_ENT.DS_EMP_ENTREGA ");
            sql.append("	, EMP_ENT.ATIVO AS ATIVO_EMP_ENTREGA");
            sql.append("	, EMP_ENT.CEP AS CEP_EMP ");
            sql.append("	, EMP_ENT.END_EMP ");
            sql.append("	, EMP_ENT.COMPLEMENTO ");
            sql.append("	, EMP_ENT.PONTO_REF ");
            sql.append("	, EMP_ENT.DT_CAD AS DT_CAD_EMP_ENTREGA");
            sql.append("	, EMP_ENT.DT_ULT_ALT AS DT_ULT_ALT_EMP_ENTREGA");
            sql.append("	, EMP_ENT.USU_ULT_ALT ");
            sql.append("	, EMP_ENT.USUARIO ");
            sql.append("	, EMP_ENT.URL ");
            sql.append("	, EMP_ENT.SENHA ");
            sql.append("	, EMP_ENT.LAYOUT_ETIQUETA ");
            sql.append("	, EMP_ENT.MAIS_ENTREGAS ");
            sql.append("	, EMP_ENT.INTG_COD_ADMIN ");
            sql.append("	, EMP_ENT.CD_FORN ");
            sql.append("	, EMP_ENT.COLETA_UNICA ");
            sql.append("	, EMP_ENT.INTG_COD_IDET ");
            sql.append("	, EMP_ENT.INTG_USUARIO ");
            sql.append("	, EMP_ENT.INTG_SENHA ");
            sql.append("	, EMP_ENT.INTG_CONTRATO ");
            sql.append("	, EMP_ENT.INTG_CARTAO_POSTAGEM ");
            sql.append("	, EMP_ENT.INTG_COD_DIRETORIA ");
            sql.append("	, EMP_ENT.INTG_COD_AUTH_POSTAGEM ");
            sql.append("	, EMP_ENT.INTG_COD_INTEGRACAO ");
            sql.append("	, EMP_ENT.INTEGRA ");
            sql.append("	, EMP_ENT.INTG_TIPO ");
            sql.append("	, EMP_ENT.CD_CID AS CD_CID_ENTREGADOR ");
            sql.append("	, FORN.RZ_FORN ");
            sql.append("	, FORN.CGC_CPF  ");
            sql.append("	, FORN.END_FORN ");
            sql.append("	, FORN.BAIRRO_FORN ");
            sql.append("	, FORN.CEP AS CEP_FORN ");
            sql.append("	, FORN.CD_CID AS CD_CID_FORN");
            sql.append("	, CID_FORN.DS_CID  ");
            sql.append("	, EMP_ENT_T.CD_CTR ");
            sql.append("	, EMP_ENT_T.CD_EMP_ENTREGA ");
            sql.append("	, EMP_ENT_T.DS_TIPO_ENTREGA_EMPRESA ");
            sql.append("	, EMP_ENT_T.CODIGO_ENTREGA_EMPRESA ");
            sql.append("	, EMP_ENT_T.ATIVO AS ATIVO_EMP_ENTREGA_TIPO");
            sql.append(" FROM TELE_ENTREGADOR A ");
            sql.append(" 	INNER JOIN TELE_EMPRESA_ENTREGA EMP_ENT ON ");
            sql.append(" 		A.CD_EMP_ENTREGA = EMP_ENT.CD_EMP_ENTREGA ");
            sql.append(" 	LEFT JOIN PG_FORN FORN ON  ");
            sql.append(" 		EMP_ENT.CD_FORN = FORN.CD_FORN  ");
            sql.append(" 	LEFT JOIN GLB_CID CID_FORN ON  ");
            sql.append(" 		FORN.CD_CID = CID_FORN.CD_CID  ");
            sql.append(" 	LEFT JOIN TELE_EMPRESA_TIPO_ENTREGA EMP_ENT_T ON ");
            sql.append(" 		EMP_ENT.CD_EMP_ENTREGA = EMP_ENT_T.CD_EMP_ENTREGA ");
            sql.append(" LEFT JOIN GLB_CID_LOGRA C ON A.CD_CID_LOGRA = C.CD_CID_LOGRA ");
            sql.append(" WHERE A.EXP_STATUS = ? ");
            // param.equals is called directly, so a null parameter value would throw
            // NullPointerException; the same test is repeated at binding time and both tests must
            // agree on the number of placeholders.
            if (param.equals("0") || param.equals("")) {
                sql.append(" AND A.EXP_FILIAL = ? ");
            }
            // EXISTS keeps one result per entregador with any schedule row at the filial, so the
            // schedule table adds no extra rows to the join.
            sql.append(" AND EXISTS(SELECT 1 FROM TELE_ENTREGADOR_HORARIO X WHERE X.CD_ENTREGADOR = A.CD_ENTREGADOR AND X.CD_FILIAL = ?) ");
            sql.append(" AND A.STATUS <> 1");
            sql.append(" ORDER BY A.DS_ENTREGADOR");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, expStatus);
            // Index 2 is bound to cdFilial whether it lands on the EXP_FILIAL placeholder or the
            // EXISTS placeholder; both want cdFilial, so the text order does not matter. With
            // param "0": 3 placeholders (status, filial, filial); otherwise 2 (status, filial).
            stmt.setInt(2, cdFilial);
            
            if (param.equals("0") || param.equals("")) {
                stmt.setInt(3, cdFilial);
            }
            rs = stmt.executeQuery();

            return setObjetoEntregadores(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados dos entregadores"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Same result shape as EntregadoresByExpStatus, but EXP_STATUS is fixed to 1 or 2, no filial
     * parameter is read and EXP_FILIAL is never filtered; only the schedule check ties the list to
     * cdFilial.
     */
    public List<Entregador> EntregadoresByExpStatusEstrela(int cdFilial) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CD_ENTREGADOR, A.DS_ENTREGADOR, ");
            sql.append(" A.PLACA, A.MOTO, A.TLV_ENTREGADOR, A.DT_INICIO, A.NR_RADIO, A.DDD, A.TEL, A.NR_MATRICULA, ");
            sql.append(" A.DS_REFERENCIA, A.DS_COMPL_END, A.CD_CID_LOGRA, A.EXP_STATUS, A.EXP_FILIAL, A.EXP_DATA, A.NR_CELULAR, ");
            sql.append(" A.STATUS, A.DT_CAD AS DT_CAD_ENTREGADOR, A.EXP_ROTA, A.DT_ULT_ALT AS DT_ULT_ALT_ENTREGADOR, C.CEP, C.BAIRRO, C.DS_CID_LOGRA, C.DS_TP_LOGRA, ");
            sql.append(" SUBSTRING(CONVERT(VARCHAR,DATEADD(MINUTE, DATEDIFF(MINUTE, A.EXP_DATA, GETDATE()) - 1440, 0),120), 9, 8) AS TEMPO_ESPERA_SAIDA ");
            sql.append("	, EMP_ENT.CD_EMP_ENTREGA AS CD_EMP_ENTREGA_ENTREGADOR");
            sql.append("	, EMP_ENT.DS_EMP_ENTREGA ");
            sql.append("	, EMP_ENT.ATIVO AS ATIVO_EMP_ENTREGA");
            sql.append("	, EMP_ENT.CEP AS CEP_EMP ");
            sql.append("	, EMP_ENT.END_EMP ");
            sql.append("	, EMP_ENT.COMPLEMENTO ");
            sql.append("	, EMP_ENT.PONTO_REF ");
            sql.append("	, EMP_ENT.DT_CAD AS DT_CAD_EMP_ENTREGA");
            sql.append("	, EMP_ENT.DT_ULT_ALT AS DT_ULT_ALT_EMP_ENTREGA");
            sql.append("	, EMP_ENT.USU_ULT_ALT ");
            sql.append("	, EMP_ENT.USUARIO ");
            sql.append("	, EMP_ENT.URL ");
            sql.append("	, EMP_ENT.SENHA ");
            sql.append("	, EMP_ENT.LAYOUT_ETIQUETA ");
            sql.append("	, EMP_ENT.MAIS_ENTREGAS ");
            sql.append("	, EMP_ENT.INTG_COD_ADMIN ");
            sql.append("	, EMP_ENT.CD_FORN ");
            sql.append("	, EMP_ENT.COLETA_UNICA ");
            sql.append("	, EMP_ENT.INTG_COD_IDET ");
            sql.append("	, EMP_ENT.INTG_USUARIO ");
            sql.append("	, EMP_ENT.INTG_SENHA ");
            sql.append("	, EMP_ENT.INTG_CONTRATO ");
            sql.append("	, EMP_ENT.INTG_CARTAO_POSTAGEM ");
            sql.append("	, EMP_ENT.INTG_COD_DIRETORIA ");
            sql.append("	, EMP_ENT.INTG_COD_AUTH_POSTAGEM ");
            sql.append("	, EMP_ENT.INTG_COD_INTEGRACAO ");
            sql.append("	, EMP_ENT.INTEGRA ");
            sql.append("	, EMP_ENT.INTG_TIPO ");
            sql.append("	, EMP_ENT.CD_CID AS CD_CID_ENTREGADOR ");
            sql.append("	, FORN.RZ_FORN ");
            sql.append("	, FORN.CGC_CPF  ");
            sql.append("	, FORN.END_FORN ");
            sql.append("	, FORN.BAIRRO_FORN ");
            sql.append("	, FORN.CEP AS CEP_FORN ");
            sql.append("	, FORN.CD_CID AS CD_CID_FORN");
            sql.append("	, CID_FORN.DS_CID  ");
            sql.append("	, EMP_ENT_T.CD_CTR ");
            sql.append("	, EMP_ENT_T.CD_EMP_ENTREGA ");
            sql.append("	, EMP_ENT_T.DS_TIPO_ENTREGA_EMPRESA ");
            sql.append("	, EMP_ENT_T.CODIGO_ENTREGA_EMPRESA ");
            sql.append("	, EMP_ENT_T.ATIVO AS ATIVO_EMP_ENTREGA_TIPO");
            sql.append(" FROM TELE_ENTREGADOR A ");
            sql.append(" 	INNER JOIN TELE_EMPRESA_ENTREGA EMP_ENT ON ");
            sql.append(" 		A.CD_EMP_ENTREGA = EMP_ENT.CD_EMP_ENTREGA ");
            sql.append(" 	LEFT JOIN PG_FORN FORN ON  ");
            sql.append(" 		EMP_ENT.CD_FORN = FORN.CD_FORN  ");
            sql.append(" 	LEFT JOIN GLB_CID CID_FORN ON  ");
            sql.append(" 		FORN.CD_CID = CID_FORN.CD_CID  ");
            sql.append(" 	LEFT JOIN TELE_EMPRESA_TIPO_ENTREGA EMP_ENT_T ON ");
            sql.append(" 		EMP_ENT.CD_EMP_ENTREGA = EMP_ENT_T.CD_EMP_ENTREGA ");
            sql.append(" LEFT JOIN GLB_CID_LOGRA C ON A.CD_CID_LOGRA = C.CD_CID_LOGRA ");
            sql.append(" WHERE A.EXP_STATUS IN (1,2) ");
            sql.append(" AND EXISTS(SELECT 1 FROM TELE_ENTREGADOR_HORARIO X WHERE X.CD_ENTREGADOR = A.CD_ENTREGADOR AND X.CD_FILIAL = ?) ");
            sql.append(" AND A.STATUS <> 1");
            sql.append(" ORDER BY A.DS_ENTREGADOR");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdFilial);
           
            rs = stmt.executeQuery();           

            return setObjetoEntregadores(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados dos entregadores"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Groups consecutive rows into entregadores. When CD_ENTREGADOR differs from the previous row,
     * a new Entregador is mapped and appended; every row then adds its delivery type to the
     * current one. Rows (7,A),(7,B),(9,C) give two entregadores, 7 with types A and B and 9 with
     * C. An empty ResultSet gives an empty list.
     */
    private List<Entregador> setObjetoEntregadores(ResultSet rs) throws SQLException, RetornoException {
        List<Entregador> itens = new ArrayList<>();

        // Placeholder only; the first row's code never equals -1, so this object is replaced
        // before any type is added to it.
        Entregador entregador = new Entregador();

        int cdEntregador = -1;

        while (rs.next()) {
            // The comparison is only with the previous row, so a code that reappears after another
            // code creates a second, separate Entregador.
            if (cdEntregador != rs.getInt("CD_ENTREGADOR")) {
                cdEntregador = rs.getInt("CD_ENTREGADOR");
                entregador = setEntregador(rs);
                itens.add(entregador);
            }

            entregador.getEmpresaEntrega().getTipoEntregas().add(this.setObjetoEmpresaEntregaTipoEntrega(rs));
        }

        return itens;
    }

    /**
     * Maps the EMP_ENT_T columns of the current row. A row without a type, because of the LEFT
     * JOIN, yields an entry with CD_CTR 0, null texts and ativo false, since getInt and getBoolean
     * return 0 and false for SQL NULL.
     */
    private EmpresaEntregaTipoEntrega setObjetoEmpresaEntregaTipoEntrega(ResultSet rs) throws SQLException {
        EmpresaEntregaTipoEntrega entregaTipoEntrega = new EmpresaEntregaTipoEntrega();
        entregaTipoEntrega.setCdCtr(rs.getInt("CD_CTR"));
        // Reads the unaliased CD_EMP_ENTREGA label; the label resolves to the first matching
        // column in the select list.
        entregaTipoEntrega.setCdEmpEntrega(rs.getInt("CD_EMP_ENTREGA"));
        entregaTipoEntrega.setDstipoEntregaEmpresa(rs.getString("DS_TIPO_ENTREGA_EMPRESA"));
        entregaTipoEntrega.setCodigoEntregaEmpresa(rs.getString("CODIGO_ENTREGA_EMPRESA"));
        entregaTipoEntrega.setAtivo(rs.getBoolean("ATIVO_EMP_ENTREGA_TIPO"));
        
        return entregaTipoEntrega;
    }

    /**
     * Counts orçamentos attached to the entregador's most recent saída, meaning the highest
     * CD_SAIDA, and still at the stage linked to that saída. An entregador with no saídas gives 0.
     */
    public int getQtdeOrcamentoParaEntrega(int cdEntregador) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT ");
            sql.append(" COUNT(1) QTD_PED_TRANSITO ");
            sql.append("   FROM TELE_SAIDA A INNER JOIN ");
            sql.append("        TELE_ORC_ETAPA_SAIDA B ON ");
            sql.append("          A.CD_SAIDA = B.CD_SAIDA AND ");
            // Correlated TOP 1 ... ORDER BY CD_SAIDA DESC picks the newest saída per entregador;
            // it relies on saída codes growing with time.
            sql.append("          A.CD_SAIDA = (SELECT TOP 1 CD_SAIDA ");
            sql.append("                          FROM TELE_SAIDA ");
            sql.append("                         WHERE CD_ENTREGADOR = A.CD_ENTREGADOR ");
            sql.append("                         ORDER BY CD_SAIDA DESC) INNER JOIN ");
            // Joining TELE_ORC on CD_ORC_ETAPA counts an orçamento only while the linked stage is
            // still its current stage.
            sql.append("        TELE_ORC C ON ");
            sql.append("          B.CD_ORC_ETAPA = C.CD_ORC_ETAPA ");
            sql.append("  WHERE A.CD_ENTREGADOR = ? ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdEntregador);

            rs = stmt.executeQuery();

            // COUNT returns a row even when nothing matches, so the result is normally that count;
            // 0 is the fallback if no row is returned.
            return rs.next() ? rs.getInt("QTD_PED_TRANSITO") : 0;

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter quantidade des pedidos em entrega"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Same count as getQtdeOrcamentoParaEntrega but across all saídas of the entregador, not just
     * the newest one.
     */
    public int getQtdeOrcamentoParaEntregaEstrela(int cdEntregador) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT ");
            sql.append(" COUNT(1) QTD_PED_TRANSITO ");
            sql.append("   FROM TELE_SAIDA A INNER JOIN ");
            sql.append("        TELE_ORC_ETAPA_SAIDA B ON ");
            sql.append("          A.CD_SAIDA = B.CD_SAIDA  ");
            sql.append("  INNER JOIN ");
            sql.append("        TELE_ORC C ON ");
            sql.append("          B.CD_ORC_ETAPA = C.CD_ORC_ETAPA ");
            sql.append("  WHERE A.CD_ENTREGADOR = ? ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdEntregador);

            rs = stmt.executeQuery();

            return rs.next() ? rs.getInt("QTD_PED_TRANSITO") : 0;

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter quantidade des pedidos em entrega"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Builds one SaidaRetorno per orçamento whose current stage is linked to any saída of the
     * entregador, including the order's client, address, deadline and POS status, plus its
     * payments loaded by getRetornos. When the application parameter
     * getTeleentregaListarPedidosFilialPolo is 1, results are limited to cdFilial; otherwise
     * orçamentos of every filial are returned.
     */
    public List<SaidaRetorno> getPedidosUltimaSaidaNaoEntregue(int cdEntregador, int cdFilial) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            OrcDAO orcDAO = new OrcDAO(this.conexao);
            CadastraParAplicacao cadParApp = new CadastraParAplicacao(this.conexao);
            // The filial's application parameters decide below whether a filial filter and its
            // placeholder are added; pa must be non-null for that check.
            ParAplicacao pa = cadParApp.consultar(cdFilial, null, 1);

            // tabela temporaria com os tempos por etapa, usada no calculo do prazo
            StringBuffer sql = new StringBuffer();
            // The statement text contains four commands run in one call: create a temporary table,
            // fill it from V_TELE_TEMPO_ETAPA, index it on the three join keys, then run the main
            // SELECT whose rows are read.
            sql.append(" CREATE TABLE #TELE_TEMPO_ETAPA ");
            sql.append(" 	(CD_EMP			INT, ");
            sql.append(" 	CD_TIPO_ENTREGA INT, ");
            sql.append(" 	CD_FILIAL		INT, ");
            sql.append(" 	SEPARACAO		INT, ");
            sql.append(" 	CONFERENCIA		INT, ");
            sql.append(" 	SAIDA			INT, ");
            sql.append(" 	ENTREGA			INT) ");            
            sql.append(" INSERT INTO  ");
            sql.append(" 	#TELE_TEMPO_ETAPA  ");
            sql.append(" SELECT  ");
            sql.append(" 	CD_EMP, ");
            sql.append(" 	CD_TIPO_ENTREGA, ");
            sql.append(" 	CD_FILIAL, ");
            sql.append(" 	SEPARACAO, ");
            sql.append(" 	CONFERENCIA, ");
            sql.append(" 	SAIDA, ");
            sql.append(" 	ENTREGA ");
            sql.append(" FROM ");
            sql.append(" 	V_TELE_TEMPO_ETAPA ");            
            sql.append(" CREATE INDEX IX_TEMP_TELE_TEMPO_ETAPA ON #TELE_TEMPO_ETAPA (CD_EMP, CD_TIPO_ENTREGA, CD_FILIAL) ");
            sql.append(" SELECT A.CD_ORC, ");
            sql.append("        A.CD_EMP, ");
            sql.append("        A.CD_FILIAL, ");
            sql.append("        CD_TURNO, ");
            sql.append("        A.CD_CLI, ");
            sql.append("        D.RZ_CLI, ");
            sql.append("        DTHR_PEDIDO, ");
            sql.append("        ENT_CEP, ");
            sql.append("        Ltrim(Rtrim(ENT_COMPLEMENTO))          AS ENT_COMPLEMENTO, ");
            sql.append("        Ltrim(Rtrim(ENT_REFENTREGA))           AS ENT_REFENTREGA, ");
            sql.append("        ENT_DTHR, ");
            sql.append("        Ltrim(Rtrim(ENDERECO))                 AS ENDERECO, ");
            sql.append("        Ltrim(Rtrim(CID_LOGRA.BAIRRO))         AS BAIRRO, ");
            sql.append("        Ltrim(Rtrim(CID.DS_CID))               AS CIDADE, ");
            sql.append("        Ltrim(Rtrim(CID.UF))                   AS UF, ");
            sql.append("        D.NM_FANT, ");
            sql.append("        ISNULL(ORG_PEDIDO, 0)                  ORG_PEDIDO, ");
            sql.append("        ISNULL(PROD_CONTROLADO, 0)             PROD_CONTROLADO, ");
            sql.append("        ISNULL(A.CD_ROTA, 0)                   CD_ROTA, ");
            sql.append("        ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA') DS_ROTA, ");
            // PRAZO is the minutes from the filial's local time to ENT_DTHR minus the time of the
            // current stage. Example: CD_ETAPAS 3 with CONFERENCIA 20 and ENT_DTHR 18:00 gives a
            // limit of 17:40; at 17:10 PRAZO is 30, and at 17:50 it is -10. Stage codes outside 2
            // to 5, or a NULL time, subtract 0.
            sql.append("        Datediff(minute, dbo.GETDATE_FUSO_HORARIO(A.CD_FILIAL), ");
            sql.append("        Dateadd(minute, - ");
            sql.append("        COALESCE(CASE A.CD_ETAPAS ");
            sql.append("                   WHEN 2 THEN( ");
            sql.append("                   SEPARACAO ) ");
            sql.append("                   WHEN 3 THEN( ");
            sql.append("                   CONFERENCIA ) ");
            sql.append("                   WHEN 4 THEN( ");
            sql.append("                   SAIDA ) ");
            sql.append("                   WHEN 5 THEN( ");
            sql.append("                   ENTREGA ) ");
            sql.append("                   ELSE( 0 ) ");
            sql.append("                 END, 0), A.ENT_DTHR))         AS PRAZO, ");
            sql.append("        ISNULL(ENTREGA_BALCAO, 0)              AS ENTREGA_BALCAO, ");
            sql.append("        A.CD_ORC_ETAPA, ");
            sql.append("        A.CD_ETAPAS, ");
            sql.append("        A.CD_TIPO, ");
            sql.append("        USU.CD_USU, ");
            sql.append("        USU.NM_USU, ");
            sql.append("        CID_RC_CLI.UF                          AS UF_NFE, ");
            sql.append("        CID_RC_CLI.CD_CID                      AS CD_CID_NFE, ");
            sql.append("        A.VLR_ORCAMENTO, ");
            sql.append("        A.VLR_TROCO, ");
            sql.append("        A.CD_FRM_PGTO, ");
            sql.append("        A.FRETE, ");
            sql.append("        ETSD.CD_SAIDA, ");
            sql.append("        ETSD.CD_SAIDA_ORC, ");
            sql.append("        PEDIDOPOS.STATUS_PEDIDO_POS_CONNECT ");
            sql.append(" FROM   TELE_ORC A ");
            // INNER JOIN means an orçamento without a time row for its empresa, tipo de entrega
            // and filial is left out of the list entirely.
            sql.append("        INNER JOIN #TELE_TEMPO_ETAPA TTE ");
            sql.append("                ON A.CD_EMP = TTE.CD_EMP ");
            sql.append("                   AND A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA ");
            sql.append("                   AND A.CD_FILIAL = TTE.CD_FILIAL ");
            sql.append("        INNER JOIN RC_CLI D ");
            sql.append("                ON A.CD_CLI = D.CD_CLI ");
            sql.append("                AND A.CD_EMP = D.CD_EMP ");
            sql.append("        INNER JOIN VW_CEP C ");
            sql.append("                ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
            sql.append("        INNER JOIN GLB_CID_LOGRA CID_LOGRA ");
            sql.append("                ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
            sql.append("        INNER JOIN GLB_CID CID ");
            sql.append("                ON CID_LOGRA.CD_CID = CID.CD_CID ");
            sql.append("        INNER JOIN GLB_CID AS CID_RC_CLI ");
            sql.append("                ON D.CD_CID = CID_RC_CLI.CD_CID ");
            sql.append("        INNER JOIN RC_CLI_ROTA R ");
            sql.append("                ON A.CD_EMP = R.CD_EMP ");
            sql.append("                   AND A.CD_ROTA = R.CD_ROTA ");
            sql.append("        INNER JOIN TELE_ORC_ETAPA ET ");
            sql.append("                ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
            sql.append("        INNER JOIN GLB_USU USU ");
            sql.append("                ON ET.CD_USU = USU.CD_USU ");
            // ETSD and SD are reached through the orçamento's current stage, so only orçamentos
            // whose current stage belongs to one of the entregador's saídas are listed.
            sql.append("        INNER JOIN TELE_ORC_ETAPA_SAIDA ETSD ");
            sql.append("                ON A.CD_ORC_ETAPA = ETSD.CD_ORC_ETAPA ");
            sql.append("        INNER JOIN TELE_SAIDA SD ");
            sql.append("                ON ETSD.CD_SAIDA = SD.CD_SAIDA ");
            // Rows with POS status 5 or 6 are excluded from the join, which leaves the column
            // NULL; getObjetoOrc then treats the order as having no POS status.
            sql.append("         LEFT JOIN POS_CONNECT_PEDIDO AS PEDIDOPOS ");
            sql.append("                ON A.CD_ORC = PEDIDOPOS.TELE_ORC_CD_ORC ");
            sql.append("                AND PEDIDOPOS.STATUS_PEDIDO_POS_CONNECT NOT IN (5, 6) ");
            sql.append(" WHERE  SD.CD_ENTREGADOR = ? ");
            if (pa.getTeleentregaListarPedidosFilialPolo() == 1) {
                sql.append(" AND A.CD_FILIAL = ? ");
            }
            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdEntregador);
            // Binding mirrors the condition above; both read the same flag, so the placeholder
            // count and the bound parameters match.
            if (pa.getTeleentregaListarPedidosFilialPolo() == 1) {
                stmt.setInt(2, cdFilial);
            }
            
            rs = stmt.executeQuery();

            return getRetornos(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter pedidos para proceder o retorno"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Maps each row to a SaidaRetorno and, for every row, runs an extra OrcPagDAO query on the
     * same conexao while this ResultSet is still open, so a list of N orders costs N additional
     * queries.
     */
    private List<SaidaRetorno> getRetornos(ResultSet rs) throws SQLException, RetornoException {
        List<SaidaRetorno> lista = new ArrayList<>();

        while (rs.next()) {
            SaidaRetorno item = new SaidaRetorno();
            item.setCdOrc(rs.getInt("CD_ORC"));
            // Only the CD_SAIDA_ORC code is set on the SaidaOrc; no other saída data is loaded
            // here.
            SaidaOrc saidaOrc = new SaidaOrc(rs.getInt("CD_SAIDA_ORC"));
            item.setSaidaOrc(saidaOrc);
            item.setOrcamento(this.getObjetoOrc(rs));
            item.getOrcamento().setOrcPagamentos(new OrcPagDAO(super.conexao).OrcPagById(item.getCdOrc()));
            lista.add(item);
        }

        return lista;
    }

    /**
     * Maps one row to an Orcamento with its OrcamentoTelevendas, address, rota, turno, client,
     * stage user, values and POS status. Text fields of the address pass through
     * StringUtil.removeAccent; neighbourhood, city and UF are set only when non-empty.
     */
    private Orcamento getObjetoOrc(ResultSet rs) throws SQLException {
        Orcamento orc = new Orcamento();
        OrcamentoTelevendas oto = new OrcamentoTelevendas();
        Logradouro log = new Logradouro();
        Rota rota = new Rota();
        Turno turno = new Turno();
        Empresa emp = new Empresa();
        FilialTelevendas fil = new FilialTelevendas();
        FilialPK filPk = new FilialPK();

        turno.setCdTurno(rs.getInt("CD_TURNO"));
        emp.setCdEmp(rs.getInt("CD_EMP"));
        filPk.setCdEmp(rs.getInt("CD_EMP"));
        filPk.setCdFilial(rs.getInt("CD_FILIAL"));

        fil.setCdEmp(rs.getInt("CD_EMP"));
        fil.setCdFilial(rs.getInt("CD_FILIAL"));

        orc.setCdOrc(rs.getInt("CD_ORC"));

        oto.setFilialTelevenda(fil);
        oto.setTurno(turno);

        rota.setCdRota(rs.getInt("CD_ROTA"));
        rota.setDsRota(rs.getString("DS_ROTA"));

        oto.setPrazo(rs.getInt("PRAZO"));

        Cliente cliente = new Cliente();
        cliente.setCdCli(rs.getInt("CD_CLI"));
        cliente.setNmFant(rs.getString("NM_FANT"));
        cliente.setUfNfe(rs.getString("UF_NFE"));
        cliente.setCdCidNfe(rs.getInt("CD_CID_NFE"));

        orc.setCliente(cliente);

        // The same default-time-zone calendar is used for both timestamps so ENT_DTHR and
        // DTHR_PEDIDO are read consistently.
        GregorianCalendar gregCalendar = new GregorianCalendar();

        oto.setEntDthr(rs.getTimestamp("ENT_DTHR", gregCalendar));
        oto.setDthrPedido(rs.getTimestamp("DTHR_PEDIDO", gregCalendar));
        log.setComplemento(StringUtil.removeAccent(rs.getString("ENT_COMPLEMENTO")));
        log.setPontoReferencia(StringUtil.removeAccent(rs.getString("ENT_REFENTREGA")));
        log.setDsCidLogra(StringUtil.removeAccent(rs.getString("ENDERECO")));

        // Checks whether the address text has anything besides ASCII letters: "RUA" becomes "" and
        // counts as empty, while "RUA 10" keeps "10". In the empty case, and when the client
        // reports a logradouro, the client's first logradouro is given to the OrcamentoTelevendas.
        if (log.toEndereco() == null || log.toEndereco().replaceAll("[a-zA-Z]", "").trim().isEmpty()) {
            if (orc.getCliente().isLogradouro()) {
                oto.setLogradouro(orc.getCliente().getLogradouros().get(0));
            }
        }

        // Empty complement and reference are filled from the client's first logradouro under the
        // same isLogradouro condition.
        if (log.getComplemento() == null || log.getComplemento().isEmpty()) {
            if (orc.getCliente().isLogradouro()) {
                log.setComplemento(orc.getCliente().getLogradouros().get(0).getComplemento());
            }
        }

        if (log.getPontoReferencia() == null || log.getPontoReferencia().isEmpty()) {
            if (orc.getCliente().isLogradouro()) {
                log.setPontoReferencia(orc.getCliente().getLogradouros().get(0).getPontoReferencia());
            }
        }

        String bairro = rs.getString("BAIRRO");
        String cidade = rs.getString("CIDADE");
        String uf = rs.getString("UF");

        if (bairro != null && !bairro.isEmpty()) {
            log.setBairro(StringUtil.removeAccent(bairro));
        }

        // UF is stored only together with a non-empty city; a UF without a city is ignored.
        if (cidade != null && !cidade.isEmpty()) {
            log.setDsCid(StringUtil.removeAccent(cidade));

            if (uf != null && !uf.isEmpty()) {
                log.setUf(StringUtil.removeAccent(uf));
            }
        }

        oto.setOrgPedido(rs.getInt("ORG_PEDIDO"));
        oto.setEntregaBalcao(rs.getBoolean("ENTREGA_BALCAO"));
        // The pedido stage is derived from both CD_ETAPAS and CD_TIPO, so the same stage code can
        // map differently for different order types.
        oto.setEtapaPedido(EtapaValidacao.getEtapaPedido(rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO")));

        Usuario us = new Usuario();
        us.setCdUsu(rs.getInt("CD_USU"));
        us.setNmUsu(rs.getString("NM_USU"));

        OrcEtapa oe = new OrcEtapa();
        oe.setUsuario(us);

        oto.setOrcEtapa(oe);

        // A stored CEP of "0" is turned into an empty string. The column must not be NULL, since
        // equals is called on the value returned by getString.
        if (rs.getString("ENT_CEP").equals("0")) {
            log.setCep("");
        } else {
            log.setCep(rs.getString("ENT_CEP"));
        }

        oto.setRota(rota);

        oto.setLogradouro(log);

        orc.setOrcamentoTelevendas(oto);

        orc.setVlrOrcamento(rs.getDouble("VLR_ORCAMENTO"));
        orc.setVlrTroco(rs.getFloat("VLR_TROCO"));
        orc.setCdFrmPgto(rs.getInt("CD_FRM_PGTO"));
        orc.setFrete(rs.getInt("FRETE"));

        PedidoPOSConnect posConnect = new PedidoPOSConnect();
        // getInt returns 0 when no POS row joined, so 0 means no status and leaves it null; any
        // other code is converted with fromCodigo.
        int posStatus = rs.getInt("STATUS_PEDIDO_POS_CONNECT");
        
        if (posStatus != 0) {
            posConnect.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.fromCodigo(posStatus));            
        } else {
            posConnect.setStatusPedidoPOSConnect(null);
        }
        
        orc.setPedidoPOSConnect(posConnect);

        return orc;
    }

    /**
     * Lists the OS of the entregador's most recent saída (highest CD_SAIDA), each with its current
     * stage, user, filial data, tipo and rota. The rota comes from the filial's rotas whose CEP
     * list contains the OS's CD_CID_LOGRA, so an OS matching several such rotas yields one row,
     * and one Os object, per rota.
     */
    public List<Os> getOsUltimaSaidaNaoEntregue(int cdEntregador) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT                                                     ");
            sql.append(" 	OS.CD_OS                                               ");
            sql.append(" 	,OS.DTHR_OS                                            ");
            // DTHR is the database server's current time at query execution, copied into each Os.
            sql.append(" 	,GETDATE() AS DTHR                                     ");
            sql.append(" 	,OS.CEP                                                ");
            sql.append(" 	,OS.COMPLEMENTO                                        ");
            sql.append(" 	,OS.REFERENCIA                                         ");
            sql.append(" 	,LOGRA.DS_TP_LOGRA + ' ' + DS_CID_LOGRA AS ENDERECO    ");
            sql.append(" 	,OS.DS_OS                                              ");
            sql.append(" 	,OS.CD_TIPO_OS                                         ");
            sql.append("     ,TP_OS.DS_TIPO_OS                                      ");
            sql.append("     ,TP_OS.ATIVO                                           ");
            sql.append(" 	,OS.CD_EMP                                             ");
            sql.append(" 	,OS.CD_FILIAL                                          ");
            sql.append(" 	,OS.CD_FILIAL_DEST                                     ");
            sql.append(" 	,PRC_F.RZ_FILIAL                                       ");
            sql.append(" 	,PRC_F.CGC                                             ");
            sql.append(" 	,OS.CD_CID_LOGRA                                       ");
            sql.append(" 	,OS.CD_ORC                                             ");
            sql.append(" 	,OS_ETAPA.CD_OS_TIPO_STATUS                            ");
            sql.append(" 	,OS_ETAPA.CD_OS_ETAPA                                  ");
            sql.append(" 	,OS_ETAPA.CD_USU                                       ");
            sql.append(" 	,OS_ETAPA.DTHR_ETAPA                                   ");
            sql.append(" 	,OS_ETAPA.OBS                                          ");
            sql.append(" 	,USU.NM_USU                                            ");
            sql.append(" 	,ROTA.CD_ROTA                                          ");
            sql.append(" 	,ROTA.DS_ROTA                                          ");
            sql.append(" FROM TELE_OS OS                                            ");
            sql.append(" INNER JOIN TELE_SAIDA_OS AS SAIDA_OS                       ");
            sql.append(" 	ON OS.CD_OS = SAIDA_OS.CD_OS                           ");
            sql.append(" INNER JOIN TELE_SAIDA AS T_SAIDA                           ");
            sql.append(" 	ON SAIDA_OS.CD_SAIDA = T_SAIDA.CD_SAIDA                ");
            // Same newest-saída rule as getQtdeOrcamentoParaEntrega: TOP 1 by descending CD_SAIDA
            // for the entregador.
            sql.append(" 	AND T_SAIDA.CD_SAIDA = (                               ");
            sql.append(" 		SELECT                                         ");
            sql.append(" 			TOP 1 SD.CD_SAIDA                      ");
            sql.append(" 		FROM TELE_SAIDA SD                             ");
            sql.append(" 		WHERE                                          ");
            sql.append(" 			CD_ENTREGADOR = T_SAIDA.CD_ENTREGADOR  ");
            sql.append(" 		ORDER BY SD.CD_SAIDA DESC                      ");
            sql.append(" 		)                                              ");
            sql.append(" JOIN GLB_CID_LOGRA AS LOGRA                                ");
            sql.append(" 	ON OS.CD_CID_LOGRA = LOGRA.CD_CID_LOGRA                ");
            sql.append(" JOIN PRC_FILIAL AS PRC_F                                   ");
            sql.append(" 	ON OS.CD_FILIAL = PRC_F.CD_FILIAL                      ");
            sql.append(" JOIN TELE_OS_ETAPA AS OS_ETAPA                             ");
            sql.append(" 	ON OS.CD_OS = OS_ETAPA.CD_OS                           ");
            sql.append(" 	AND OS.CD_OS_ETAPA = OS_ETAPA.CD_OS_ETAPA              ");
            sql.append(" JOIN GLB_USU AS USU                                        ");
            sql.append(" 	ON OS_ETAPA.CD_USU = USU.CD_USU                        ");
            // These plain JOINs are inner joins: an OS whose filial has no rota covering its
            // CD_CID_LOGRA is not returned.
            sql.append(" JOIN PRC_FILIAL_RC_CLI_ROTA AS ROTA_F                      ");
            sql.append(" 	ON OS.CD_FILIAL = ROTA_F.CD_FILIAL                     ");
            sql.append(" JOIN RC_CLI_ROTA_CEP AS ROTA_CEP                           ");
            sql.append(" 	ON ROTA_F.CD_ROTA = ROTA_CEP.CD_ROTA                   ");
            sql.append(" 	AND OS.CD_CID_LOGRA = ROTA_CEP.CD_CID_LOGRA            ");
            sql.append(" JOIN RC_CLI_ROTA AS ROTA                                   ");
            sql.append(" 	ON ROTA_CEP.CD_ROTA = ROTA.CD_ROTA                     ");
            sql.append(" JOIN TELE_TIPO_OS AS TP_OS                                 ");
            sql.append(" 	ON OS.CD_TIPO_OS = TP_OS.CD_TIPO_OS                    ");
            sql.append(" WHERE                                                      ");
            sql.append(" 	T_SAIDA.CD_ENTREGADOR = ?                              ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdEntregador);

            rs = stmt.executeQuery();

            return getOs(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter OS para proceder o retorno"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Builds one Os per row and attaches a single OsEtapa for its current stage; earlier stages
     * are not loaded.
     */
    private List<Os> getOs(ResultSet rs) throws SQLException, RetornoException {

        GregorianCalendar gregCalendar = new GregorianCalendar();
        List<Os> lista = new ArrayList<>();

        while (rs.next()) {

            Os item = new Os();
            item.setCdOs(rs.getInt("CD_OS"));
            item.setCdEmp(rs.getInt("CD_EMP"));
            item.setCdFilial(rs.getInt("CD_FILIAL"));
            item.setCnpjFilial(rs.getString("CGC"));
            item.setRazaoFilial(rs.getString("RZ_FILIAL"));
            item.setDthr(rs.getTimestamp("DTHR", gregCalendar));
            item.setDthrOs(rs.getTimestamp("DTHR_OS", gregCalendar));
            item.setCep(rs.getString("CEP"));
            item.setEndereco(rs.getString("ENDERECO"));
            item.setCdCidLogra(rs.getInt("CD_CID_LOGRA"));
            item.setComplemento(rs.getString("COMPLEMENTO"));
            item.setReferencia(rs.getString("REFERENCIA"));
            item.setDsOs(rs.getString("DS_OS"));
            item.setCodigoUsuario(rs.getInt("CD_USU"));
            item.setNomeUsuario(rs.getString("NM_USU"));
            item.setCdRota(rs.getInt("CD_ROTA"));
            item.setDsRota(rs.getString("DS_ROTA"));
            item.setCdOrc(rs.getInt("CD_ORC"));
            // The same status code feeds both the Os stage and its OsEtapa, so the two always
            // agree for objects built here.
            item.setEtapaOrdemServico(EtapaValidacao.getEtapaOrdemServico(rs.getInt("CD_OS_TIPO_STATUS")));
            TipoOS tipoOS = new TipoOS();
            tipoOS.setCdTipoOs(rs.getInt("CD_TIPO_OS"));
            tipoOS.setDsTipoOs(rs.getString("DS_TIPO_OS"));
            item.setTipoOs(tipoOS);
            FilialTelevendas filTeleDest = new FilialTelevendas();
            filTeleDest.setCdEmp(rs.getInt("CD_EMP"));
            filTeleDest.setCdFilial(rs.getInt("CD_FILIAL_DEST"));
            item.setFilialDest(filTeleDest);

            Usuario us = new Usuario();
            us.setCdUsu(rs.getInt("CD_USU"));
            us.setNmUsu(rs.getString("NM_USU"));
            OsEtapa osEtapa = new OsEtapa();
            osEtapa.setCdOsEtapa(rs.getInt("CD_OS_ETAPA"));
            osEtapa.setCdOs(rs.getInt("CD_OS"));
            osEtapa.setEtapaValidacao(EtapaValidacao.getEtapaOrdemServico(rs.getInt("CD_OS_TIPO_STATUS")));
            osEtapa.setUsuario(us);
            osEtapa.setDthrEtapa(rs.getTimestamp("DTHR_ETAPA", gregCalendar));
            osEtapa.setObs(rs.getString("OBS"));
            item.getOsEtapas().add(osEtapa);

            lista.add(item);
        }

        return lista;
    }

    /**
     * Counts delivered orçamentos per DATA for one entregador over the last five months from
     * V_TELE_ORC_ENTREGUES. The filial is fixed as 4 in the SQL text rather than passed in.
     */
    public List<EntregadorEntregas> getEntregadoresEntregas(int cdEntregador) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT COUNT(*) AS ORCS_ENTREGUE, DATA, CD_ENTREGADOR, DS_ENTREGADOR FROM V_TELE_ORC_ENTREGUES WHERE CD_ENTREGADOR = ? AND DTHR_ETAPA >= DATEADD(MONTH, -5, GETDATE()) AND CD_FILIAL = 4 GROUP BY CD_ENTREGADOR,DS_ENTREGADOR, DATA ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdEntregador);
            rs = stmt.executeQuery();

            return setObjetoEntregadoresEntregas(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados de saida do entregador"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * One item per DATA group; DATA is used for grouping but not copied into EntregadorEntregas,
     * so items for different days differ only in their count.
     */
    private List<EntregadorEntregas> setObjetoEntregadoresEntregas(ResultSet rs) throws SQLException {
        List<EntregadorEntregas> itens = new ArrayList<>();

        while (rs.next()) {
            EntregadorEntregas entregas = new EntregadorEntregas();

            entregas.setCdEntregador(rs.getInt("CD_ENTREGADOR"));
            entregas.setNomeEntregador(rs.getString("DS_ENTREGADOR"));            
            entregas.setQtdEntrega(rs.getInt("ORCS_ENTREGUE"));

            itens.add(entregas);
        }

        return itens;
    }

    /**
     * Computes the next free entregador code as the highest existing code plus one; addEntregador
     * calls it just before inserting.
     */
    public int nextEntregador() throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int ret = -1;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            // COALESCE makes an empty table yield 1; codes 3 and 8 in use yield 9. Gaps below the
            // maximum are never reused.
            sql.append(" SELECT coalesce( Max(CD_ENTREGADOR), 0) + 1 as ultcod FROM TELE_ENTREGADOR ");

            stmt = conn.prepareStatement(sql.toString());

            rs = stmt.executeQuery();

            // An aggregate query returns one row, so the else branch only repeats the empty-table
            // answer of 1.
            if (rs.next()) {
                ret = rs.getInt("ultcod");
            } else {
                ret = 1;
            }

            return ret;

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter o proximo código"), ex);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
}
