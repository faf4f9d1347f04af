package br.zenrotec.gestao.persistencia.televendas;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.CNP;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.DocumentoFiscalPedido;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoAutorizacao;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParAplicacao;
import br.zenrotec.negocio.validacoes.ValidaLogradouroRisco;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;
import br.zenrotec.orcamento.entidade.televendas.ParEntrega;
import br.zenrotec.orcamento.entidade.televendas.ProdutoSemEstoqueNaFilial;
import br.zenrotec.orcamento.entidade.televendas.TipoEtapa;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class OrcDAO extends ObjetoDAO {
    
    String msg = "Não foi possível {acao}";
	
	public int getCodigoEntregador(int cdOrc) throws RetornoException {
        int cdEntregador = 0;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            // Only the most recent output step of type 4 with tipo 0 is used, picked by the
            // highest CD_ORC_ETAPA; 0 is returned when the order has none.
            sql.append(" SELECT TOP 1 D.CD_ENTREGADOR ");
            sql.append("   FROM TELE_ORC A INNER JOIN  ");
            sql.append("        TELE_ORC_ETAPA B ON  ");
            sql.append("          A.CD_ORC = B.CD_ORC AND  "); 
            sql.append("          B.CD_ETAPAS = 4 AND  ");
            sql.append("          B.CD_TIPO = 0 INNER JOIN  ");
            sql.append("        TELE_ORC_ETAPA_SAIDA C ON  ");
            sql.append("          B.CD_ORC_ETAPA = C.CD_ORC_ETAPA INNER JOIN  ");
            sql.append("        TELE_SAIDA D ON  ");
            sql.append("          C.CD_SAIDA = D.CD_SAIDA  ");
            sql.append("   WHERE A.CD_ORC = ? ");
            sql.append("   ORDER BY B.CD_ORC_ETAPA DESC ");
            pStmt = conn.prepareStatement(sql.toString());
            pStmt.setInt(1, cdOrc);
            rs = pStmt.executeQuery(); 
            if(rs.next()){                
                return rs.getInt("CD_ENTREGADOR");
            }
            return cdEntregador;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "consultar entregador responsável pela entrega"), e);
        } finally {
            // The result set is not passed here, so only the statement is closed by this call.
            super.fecharCursores(null, pStmt);
        }
    }
	
	private List<ProdutoSemEstoqueNaFilial> getProdutosSemEstoqueNaFilial(int cdFilial, int cdOrc) throws RetornoException{
	    PreparedStatement pStmt = null;
	    ResultSet rs = null;
        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            // The branch and order codes are concatenated into the SQL text rather than bound as
            // parameters; both are ints, so only digits and a sign can appear.
            sql.append(" SELECT CD_PROD, DS_PROD, (QT_EST - QT_ITEM) 'QT' FROM V_TELE_ORC_ESTOQUE WHERE CD_FILIAL = ")
            .append(cdFilial).append(" AND CD_ORC = ").append(cdOrc);
            pStmt = conn.prepareStatement(sql.toString());
            rs = pStmt.executeQuery();
            return setObjetoProdSemEstoque(rs);
        } catch (SQLException e) {
            // This reuses the deliverer lookup message, so a stock query failure reports the wrong
            // action.
            throw new RetornoException(msg.replace("{acao}", "consultar entregador responsável pela entrega"), e);
        } finally {
	        super.fecharCursores(null, pStmt);
        }
	}
	
	private List<ProdutoSemEstoqueNaFilial> setObjetoProdSemEstoque(ResultSet rs) throws SQLException, RetornoException {
	    List<ProdutoSemEstoqueNaFilial> listProdutosSemEstoque = new ArrayList<ProdutoSemEstoqueNaFilial>();
	    while (rs.next()) {
	        ProdutoSemEstoqueNaFilial produto = new ProdutoSemEstoqueNaFilial();
	        produto.setCodigoProduto(rs.getInt("CD_PROD"));
	        produto.setDescricaoProduto(rs.getString("DS_PROD"));
	        // QT is stock minus item quantity, so a negative value means the order asks for more
	        // than the branch holds; e.g. 3 in stock and 5 ordered gives -2.
	        produto.setQuantidadeEstoque(rs.getInt("QT"));
	        listProdutosSemEstoque.add(produto);
	    }
	    
	    return listProdutosSemEstoque;
	}
	
	/**
	 * Returns a result only when the attendance protocol already has an order; otherwise it
	 * validates and returns null, and validation failures surface as RetornoException.
	 */
	private ResultadoEM processaOrcamento(Orcamento orc) throws RetornoException {
	    int cdOrc;
	    // inicializa o status do resultado
	    ResultadoEM resultado = null;
	    OrcamentoTelevendas orcamentoTelevendas = orc.getOrcamentoTelevendas();
	    // verifica se existe um pedido para o protocolo de atendimento.
	    cdOrc = validarProtrocoloAtendimento(orcamentoTelevendas.getProtAtend(),
	            orcamentoTelevendas.getOrgPedido() == 2);	    
	    if(cdOrc > 0){
	        // Pedido ja registrado para protocolo.
            resultado = new ResultadoEM(true, "Pedido já registrado", String.valueOf(cdOrc));
        } else {
            // valida dados em geral
            validarDados(orc, msg);
            // Sale rules are skipped for a survey record, which only needs the general validation.
            if(!orc.isPesquisa()){
                // valida dados venda
                validaDadosVenda(orc, msg);
            }
        }
	    return resultado;
	}
	
	/**
	 * Checks run in a fixed order and the first failure throws, so the user sees one message at a
	 * time.
	 */
	private void validaDadosVenda(Orcamento orc, String msg) throws RetornoException{
	    Date entDthrPrev;
	    Date entDthrPrazoMax;
	    Calendar maxEntregaCalendar;
	    OrcamentoTelevendas orcamentoTelevendas = orc.getOrcamentoTelevendas();
        if(orcamentoTelevendas.getFilialTelevenda() == null || orcamentoTelevendas.getFilialTelevenda().getCdFilial() == 0){
            throw new RetornoException(msg + "\nLoja de entrega não informada!\nPor favor informe a loja que realizará.");
        } else if(orcamentoTelevendas.getLogradouro() == null || orcamentoTelevendas.getLogradouro().getCdCidLogra() == 0){
            throw new RetornoException(msg + "\nEndereço de entrega não informado!\nPor favor informe um endereço valido.");
        } else if(orcamentoTelevendas.getEntDthr() == null){
            throw new RetornoException(msg + "\nData e hora de entrega não informados\nPor favor informe a data e a hora de entrega do pedido.");
        } else if((entDthrPrev = orcamentoTelevendas.getEntDthrPrev()) == null){
            throw new RetornoException(msg + "\nExectpion não tratada.");
        } else if(!((orcamentoTelevendas.getEntDthr().getTime() - (entDthrPrev.getTime() - 60000)) >= 0)){
            throw new RetornoException(msg + "\nData e hora de entrega inválida.\nMínimo para entrega : "
                    + Utils.formatoDataHora.format(entDthrPrev));
        } else if(orcamentoTelevendas.getEntDthr().before(orcamentoTelevendas.getDthrPedido())){
            throw new RetornoException(msg + "\nData e hora de entrega inválida.\nMínimo para entrega : "
                    + Utils.formatoDataHora.format(orcamentoTelevendas.getDthrPedido()));
        }
        
        // testa se o tempo para entrega é permitido
        DateFormat formatPadrao = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int maxEntregaDays = 15;
        maxEntregaCalendar = Calendar.getInstance();
        maxEntregaCalendar.setTime(orcamentoTelevendas.getEntDthr());
        try{
            // The company parameter overrides the 15 day default only when it parses as an
            // integer; a non-numeric value keeps 15, while any other failure from the lookup
            // propagates.
            maxEntregaDays = Integer.parseInt((new CadastraParAplicacao(conexao)).getParamEmpresa(1, "TV_TEMPO_MX_ENTREGA"));
        } catch(NumberFormatException e){
            // parametro invalido: mantem o valor padrao
        }
        // The limit is counted from the requested delivery time itself, so entDthr can never come
        // after entDthrPrazoMax here and this check never throws.
        maxEntregaCalendar.add(Calendar.DAY_OF_YEAR, (maxEntregaDays));
        entDthrPrazoMax = maxEntregaCalendar.getTime();
        if(orcamentoTelevendas.getEntDthr().after(entDthrPrazoMax)){
            throw new RetornoException(msg + "\nData e hora de entrega excede o tempo máximo para agendamento de entrega."
                    + "\nMáximo para entrega : "
                    + Utils.formatoDataHora.format(entDthrPrazoMax));
        }
        
        // valida se existe cpf para adicionar cartao.
        if(!CNP.isValidCPF(orc.getCliente().getCgcCpf())){
           if(orcamentoTelevendas.isEnviaCartao()){
               throw new RetornoException(msg + "\nCliente sem CPF ou pessoa juridica não pode receber cartão fidelidade.");
           } 
        }
        
        // valida se existe Logradouro Risco.
        ParEntregaDAO parEntregaDAO = new ParEntregaDAO(conexao);
        ParEntrega parEntrega = parEntregaDAO.ParEntregaByCep(orcamentoTelevendas.getLogradouro().getCdCidLogra(),  
                orcamentoTelevendas.getTipoEntrega().getCdTipoEnterga(),
                orc.getCdFilial());
        ValidaLogradouroRisco validaRisco = new ValidaLogradouroRisco();
        // This check runs last, so it is reached only after store, address, date, period and CPF
        // rules have all passed.
        if(validaRisco.exist(orc, parEntrega)){            
            SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
            // The risk window times are turned into HHmm integers, e.g. 18:30 becomes 1830, before
            // being formatted for the message.
            int zonaDeRiscoInicial = Integer.parseInt(formatter.format(parEntrega.getLogradouroRisco().getIniRisco()));
            int zonaDeRiscoFinal = Integer.parseInt(formatter.format(parEntrega.getLogradouroRisco().getFimRisco()));
            throw new RetornoException(msg + "\nNeste logradouro existe \"RISCO DE ENTREGA\" no período entre "
                            + Utils.formatoHoraSimples.format(Integer.valueOf(zonaDeRiscoInicial)) + " e "
                            + Utils.formatoHoraSimples.format(Integer.valueOf(zonaDeRiscoFinal)));
        }
	}
	
	/**
	 * Builds orders with code, value, order time and stage; the per-row user lookup result is not
	 * stored on the order, and orcTele is not attached to it.
	 */
	private List<Orcamento> setObjetoOrcCli(ResultSet rs) throws SQLException, RetornoException {
        List<Orcamento> listOrc = new ArrayList<Orcamento>();
        while (rs.next()) {
            Orcamento orc = new Orcamento();
            OrcamentoTelevendas orcTele = new OrcamentoTelevendas();
            orc.setCdOrc(rs.getInt("CD_ORC"));
            orc.setVlrOrcamento(rs.getFloat("VLR_ORCAMENTO"));
            orcTele.setDthrPedido(rs.getTimestamp("DTHR_PEDIDO", new GregorianCalendar()));
            orcTele.setEtapaPedido(EtapaValidacao.getEtapaPedido(
                    rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO")));
            
            // tenta trazer o ativo
            try{
                UsuarioDAO usuDAO = new UsuarioDAO(conexao);
                usuDAO.getUsuarioById(rs.getInt("CD_USU"));
            } catch(RetornoException e){
                // se nao trouxe o usuario, busca pelo cadastro da gestao
                UsuarioDAO usuDAO = new UsuarioDAO(conexao);
                usuDAO.getUsuarioGestaoById(rs.getInt("CD_USU"));
            }                        
            listOrc.add(orc);
        }
        
        return listOrc;
    }
        
    private OrcEtapa setOrcEtapa(ResultSet rs) throws SQLException {
        OrcEtapa orcEtapa = new OrcEtapa();
        Usuario usuario = new Usuario();
        TipoEtapa tipoEtapas = new TipoEtapa();
        
        tipoEtapas.setCdEtapas(rs.getInt("CD_ETAPAS"));
        usuario.setCdUsu(rs.getInt("CD_USU"));
        usuario.setNmUsu(rs.getString("NM_USU"));
        
        orcEtapa.setCdOrcEtapa(rs.getInt("CD_ORC_ETAPA"));
        orcEtapa.setCdTipo(rs.getInt("CD_TIPO"));
        orcEtapa.setTipoEtapas(tipoEtapas);
        orcEtapa.setUsuario(usuario);
        orcEtapa.setEtapaPedido(EtapaValidacao.getEtapaPedido(
                rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO")));
        orcEtapa.setObsEtapa(rs.getString("DS_OBS_ETAPA"));
        orcEtapa.setMotivo(rs.getString("DS_TIPO"));
        orcEtapa.setEntregador(rs.getString("DS_ENTREGADOR"));
        orcEtapa.setCdRomaneio(rs.getInt("CD_SAIDA"));
        orcEtapa.setCdRastreio(rs.getString("CD_RASTREIO"));
        return orcEtapa;
    }
    
    private OrcEtapa setOrcEtapaUltimosPedidos(ResultSet rs) throws SQLException {
        OrcEtapa orcEtapa = new OrcEtapa();
        Usuario usuario = new Usuario();
        TipoEtapa tipoEtapa = new TipoEtapa();
        
        tipoEtapa.setCdEtapas(rs.getInt("CD_ETAPAS"));
        tipoEtapa.setDsEtapas(rs.getString("DS_ETAPAS"));
        usuario.setCdUsu(rs.getInt("CD_USU"));
        usuario.setNmUsu(rs.getString("NM_USU"));
        
        orcEtapa.setCdOrcEtapa(rs.getInt("CD_ORC_ETAPA"));
        orcEtapa.setCdTipo(rs.getInt("CD_TIPO"));
        orcEtapa.setTipoEtapas(tipoEtapa);
        orcEtapa.setUsuario(usuario);
        orcEtapa.setEtapaPedido(EtapaValidacao.getEtapaPedido(
                rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO")));
        orcEtapa.setDthrEtapa(rs.getTimestamp("DTHR_ETAPA", new GregorianCalendar()));        
        orcEtapa.setObsEtapa(rs.getString("OBS_ETAPA"));
        orcEtapa.setMotivo(rs.getString("MOTIVO"));
                
        return orcEtapa;
    }
	
	/**
	 * Inserts one row per authorization for company 1 in a single batch; with an empty list the
	 * batch is executed with nothing in it.
	 */
	private void setAutorizacoes(Orcamento orcamento) throws RetornoException {
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_ORC_GLB_PROCD_OUTR_LIB (CD_EMP, CD_FILIAL, CD_ORC, CD_OUTR_PROCD, CD_USU) ");
            sql.append(" VALUES ");
            sql.append(" (1,?,?,?,?) ");

            pStmt = conn.prepareStatement(sql.toString());
            
            for (OrcamentoAutorizacao orcAutorizacao : orcamento.getOrcamentoAutorizacaos()) {
                pStmt.setInt(1, orcamento.getCdFilial());
                pStmt.setInt(2, orcamento.getCdOrc());
                pStmt.setInt(3, orcAutorizacao.getCdProc());
                pStmt.setInt(4, orcAutorizacao.getCdUsu());

                pStmt.addBatch();
            }
            
            pStmt.executeBatch();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar autorizações de venda"), e);
        } finally {
            super.fecharCursores(rs, pStmt);
        }
    }
	
	/**
	 * Reads back the authorizations saved by setAutorizacoes for company 1, returning an empty
	 * list when there are none.
	 */
	private List<OrcamentoAutorizacao> getAutorizacoes(int cdFilial, int cdOrc) throws RetornoException {
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        List<OrcamentoAutorizacao> orcAutorizacoListNovo = new ArrayList<OrcamentoAutorizacao>();
        try {        
            Connection conn = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM TELE_ORC_GLB_PROCD_OUTR_LIB ");
            sql.append(" WHERE CD_EMP = 1 AND CD_FILIAL = ? AND CD_ORC = ? ");

            pStmt = conn.prepareStatement(sql.toString());
            pStmt.setInt(1, cdFilial);
            pStmt.setInt(2, cdOrc);
            rs = pStmt.executeQuery();
            while (rs.next()) {
                OrcamentoAutorizacao orcAutorizacao = new OrcamentoAutorizacao();
                orcAutorizacao.setCdUsu(rs.getInt("CD_USU"));
                orcAutorizacao.setCdProc(rs.getInt("CD_OUTR_PROCD"));
                orcAutorizacoListNovo.add(orcAutorizacao);
            }
            
            return orcAutorizacoListNovo;
        } catch (SQLException e) {
            // The message speaks of adding authorizations, although this method only reads them.
            throw new RetornoException(msg.replace("{acao}", "adicionar autorizações de venda"), e);
        } finally {
            super.fecharCursores(rs, pStmt);
        }
    }
	
	 /**
     * verifica se o pedido possui NF-e registrada
     * 
     * @param cdOrc - Codigo do orcamento
     * @return Boolean
     * @throws RetornoException
     */
    public Boolean liberaPedValidaNfe(int cdOrc) throws RetornoException {
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        boolean retorno = false;

        try {
            Connection conn = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append("SELECT ");
            sql.append("TP.CD_ORC, ");
            sql.append("TP.CD_FILIAL, ");
            sql.append("TP.CD_PED, ");
            sql.append("NN.CD_NF, ");
            sql.append("NN.NR_AUTORIZADOR, ");
            sql.append("NN.NR_PROTOCOLO, ");
            sql.append("NN.DG_VALIDADOR, ");
            sql.append("NN.TP_AMB, ");
            sql.append("NN.CD_NFE_LOTE, ");
            sql.append("NN.STS_IMP, ");
            sql.append("NN.C_STAT_NFE ");
            sql.append("FROM TELE_ORC_EST_PED_VD TP ");
            sql.append("INNER JOIN EST_NF_SAI_PED_VD PN ON ");
            sql.append("TP.CD_EMP = PN.CD_EMP ");
            sql.append("AND TP.CD_FILIAL = PN.CD_FILIAL ");
            sql.append("AND TP.CD_PED = PN.CD_PED ");
            sql.append("INNER JOIN EST_NF_SAI_NFE NN ON ");
            sql.append("PN.CD_EMP = NN.CD_EMP ");
            sql.append("AND PN.CD_FILIAL = NN.CD_FILIAL ");
            sql.append("AND PN.CD_NF = NN.CD_NF ");
            sql.append("WHERE CD_ORC = ? ");

            pStmt = conn.prepareStatement(sql.toString());

            pStmt.setInt(1, cdOrc);

            rs = pStmt.executeQuery();

            // Any matching row is enough; the NF-e status columns selected are not inspected.
            if (rs.next()) {
                retorno = true;
            }
            
            return retorno;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "verificar etapa do pedido"), e);
        } finally {
            super.fecharCursores(rs, pStmt);
        }
    }
    
    public String getCodigoRastreioByOrc(int cdOrc) throws RetornoException{
	    PreparedStatement pStm = null;
	    ResultSet rs = null;
	    try {
	        Connection conn = this.conexao.getConexaoPrincipal();
	        StringBuffer sql = new StringBuffer();
	        
	        sql.append(" SELECT CD_RASTREIO ");
	        sql.append(" FROM TELE_ORC_ETIQUETA_DANFE_AUTOMATICO ");
	        sql.append(" WHERE CD_ORC = ?");
	        
	        pStm = conn.prepareStatement(sql.toString());
	        pStm.setInt(1, cdOrc);
	        rs = pStm.executeQuery();
	        if(rs.next()){
	            return rs.getString("CD_RASTREIO");
	        }
	        // An empty string, not null, means no tracking code is registered for the order.
	        return "";
	    } catch (SQLException e){
            throw new RetornoException(msg.replace("{acao}", "consultar código de rasteio do pedido"), e);
	    } finally {
	        super.fecharCursores(rs, pStm);
	    }
	}
    
    public DocumentoFiscalPedido getDocFiscalPedido(int cdEmp, int cdFilial, int cdOrc) throws RetornoException{
        PreparedStatement pStm = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT C.CD_EMP, C.CD_FILIAL, C.NF_NF DOC, D.SERIE, convert(varchar(10),C.DT_EMI_NF,121)+' '+HR_EMI_NF DT_HR ");
            sql.append(" FROM TELE_ORC_EST_PED_VD A INNER JOIN ");
            sql.append("      EST_NF_SAI_PED_VD B ON A.CD_EMP = B.CD_EMP AND A.CD_FILIAL = B.CD_FILIAL AND A.CD_PED = B.CD_PED INNER JOIN ");
            sql.append(" \t EST_NF_SAI C ON B.CD_EMP = C.CD_EMP AND B.CD_FILIAL = C.CD_FILIAL AND B.CD_NF = C.CD_NF INNER JOIN ");
            sql.append(" \t EST_NF_SERIE D ON C.CD_EMP = D.CD_EMP AND C.CD_NF_SERIE = D.CD_NF_SERIE ");
            sql.append(" WHERE A.CD_EMP = ? AND A.CD_FILIAL = ? AND A.CD_ORC = ? ");
            
            pStm = conn.prepareStatement(sql.toString());
            pStm.setInt(1, cdEmp);
            pStm.setInt(2, cdFilial);
            pStm.setInt(3, cdOrc);
            rs = pStm.executeQuery();
            if(rs.next()){
                DocumentoFiscalPedido docFiscal = new DocumentoFiscalPedido();
                docFiscal.setNotaFiscal(true);
                docFiscal.setNumNota(rs.getInt("DOC"));
                docFiscal.setSerie(rs.getString("SERIE"));
                // The DT_HR column is built in SQL as "yyyy-mm-dd hh:mm:ss" text and read back as
                // a timestamp before formatting.
                docFiscal.setDataEmissao(Utils.formatoDataHoraSimples.format(rs.getTimestamp("DT_HR")));
                return docFiscal;
            }
            
            // The fiscal note query is tried first; this point-of-sale receipt is looked up only
            // when no note row exists, and null is returned when neither exists.
            sql = new StringBuffer();
            sql.append(" SELECT  A.CD_EMP, A.CD_FILIAL, A.NR_ECF DOC, D.SERIE, ");
            sql.append(" convert(varchar(10),A.DT_VD,121)+' '+ CONVERT(VARCHAR(8), A.HR_VD, 108) DT_HR ");
            sql.append("  FROM PDV_VD A INNER JOIN ");
            sql.append("       PDV_CX B ON A.CD_EMP = B.CD_EMP AND A.CD_FILIAL = B.CD_FILIAL AND A.CD_CX = B.CD_CX INNER JOIN ");
            // This join compares A and B again for the branch instead of C, so C is matched by
            // company and series control only.
            sql.append(" \t   PDV_CX_EST_NF_SERIE C ON B.CD_EMP = C.CD_EMP AND A.CD_FILIAL = B.CD_FILIAL AND B.CD_CTR_SERIE = C.CD_CTR INNER JOIN ");
            sql.append(" \t   EST_NF_SERIE D ON C.CD_EMP = D.CD_EMP AND C.CD_NF_SERIE = D.CD_NF_SERIE ");
            sql.append(" WHERE A.CD_EMP = ? AND A.CD_FILIAL = ? AND A.NR_PED_TELEVD  = ? ");
            
            // The first statement is replaced without being closed here; only the last statement
            // and result set reach the finally block.
            pStm = conn.prepareStatement(sql.toString());
            pStm.setInt(1, cdEmp);
            pStm.setInt(2, cdFilial);
            pStm.setInt(3, cdOrc);
            rs = pStm.executeQuery();
            if(rs.next()){
                DocumentoFiscalPedido docFiscal = new DocumentoFiscalPedido();
                docFiscal.setNotaFiscal(false);
                docFiscal.setNumNota(rs.getInt("DOC"));
                docFiscal.setSerie(rs.getString("SERIE"));
                docFiscal.setDataEmissao(Utils.formatoDataHoraSimples.format(rs.getTimestamp("DT_HR")));
                
                return docFiscal;
            }
            
            return null;
        } catch (SQLException e){
            // This reuses the tracking code message, so a fiscal document query failure reports
            // that action instead.
            throw new RetornoException(msg.replace("{acao}", "consultar código de rasteio do pedido"), e);
        } finally {
            super.fecharCursores(rs, pStm);
        }
    }

}
