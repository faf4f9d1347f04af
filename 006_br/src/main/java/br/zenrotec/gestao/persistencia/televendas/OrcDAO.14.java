package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.UtilCrypt;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.ClienteTelefone;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoPBM;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.gestao.persistencia.orcamento.CadastraClienteOrcamento;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParAplicacao;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.EnqueteOrcResposta;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.TipoOS;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class OrcDAO extends ObjetoDAO {

    //STRING PARA MENSAGEM DE ERRO; {acao} É SUBSTITUÍDO PELA AÇÃO.
    String msg = "Não foi possível {acao}";

    public Orcamento toOrcamento(Orcamento o) throws RetornoException {
        Orcamento result = new Orcamento();
        OrcamentoTelevendas t = o.getOrcamentoTelevendas();
        result.setNrPedTelevd(o.getCdOrc());
        result.setCdEmp(t.getFilialTelevenda().getCdEmp());
        result.setCdFilial(t.getFilialTelevenda().getCdFilial());
        result.setDtEmi(new GregorianCalendar().getTime());
        result.setObs("");
        result.setStsOrc("0");
        result.setCondPgto(0);
        result.setCdNtMov("0");
        result.setCdVendLib("0");
        result.setCdConv(0);
        result.setOrigOrc("1");
        t.setEntregaBalcao(t.isEntregaBalcao());
        if (o.getCliente().isCartaoFidelidade()) {
            result.setNrCartaoFidelidade(o.getCliente().getCartao().getNrCartao());
        }
        Cliente c = new Cliente();
        c.setNmFant(o.getCliente().getNmFant());
        result.setCdCli(o.getCliente().getCdCli());
        result.setCliente(c);

        // The PBM data is read from the freshly created result, not from the incoming order. Its
        // normalized copy is never attached to the result.
        OrcamentoPBM orcamentoPBMIn = result.getOrcamentoPBM();
        OrcamentoPBM orcamentoPBM = new OrcamentoPBM();
        orcamentoPBM.setNrAutrPbm(orcamentoPBMIn.getNrAutrPbm() != null && !orcamentoPBMIn.getNrAutrPbm().isEmpty() ? orcamentoPBMIn.getNrAutrPbm() : "");
        orcamentoPBM.setCpfCliPbm(orcamentoPBMIn.getCpfCliPbm() == null ? "" : orcamentoPBMIn.getCpfCliPbm());
        orcamentoPBM.setTipoPbm(orcamentoPBMIn.getTipoPbm() < 1 ? -1 : orcamentoPBMIn.getTipoPbm());
        orcamentoPBM.setNumeroCartaoPBM(orcamentoPBMIn.getNumeroCartaoPBM() == null ? "" : orcamentoPBMIn.getNumeroCartaoPBM());
        orcamentoPBM.setCodigoProjetoPBM(orcamentoPBMIn.getCodigoProjetoPBM() == null ? "" : orcamentoPBMIn.getCodigoProjetoPBM());

        // This assumes getNumeroCartaoPBM is non-null; the null guard on line 74 applies only to
        // the copy.
        if (orcamentoPBMIn.getNumeroCartaoPBM().equals("0")) {
            orcamentoPBMIn.setNumeroCartaoPBM("");
        }

        // When a PBM type is set and no CPF is given, the client's CPF or CNPJ is used.
        if (orcamentoPBMIn.getTipoPbm() > 0 && orcamentoPBMIn.getCpfCliPbm().equals("")) {
            orcamentoPBMIn.setCpfCliPbm(o.getCliente().getCgcCpf());
        }
        CadastraClienteOrcamento cadastraClienteOrcamento = new CadastraClienteOrcamento(conexao);

        // The client is reloaded from the database. An inactive or unknown client (null or code 0)
        // aborts the conversion.
        c = cadastraClienteOrcamento.getClienteById(t.getFilialTelevenda().getCdEmp(), String.valueOf(o.getCliente().getCdCli()), null);
        if (c == null || c.getCdCli() == 0) {
            throw new RetornoException("CONSULTAR DADOS CLIENTE\nCLIENTE NAO ENCONTRADO, VERIFIQUE SE CLIENTE NAO ESTA INATIVO");
        }
        result.setCliente(c);

        //Caso possua convênio, coloca o mesmo no orçamento.
        if (o.getCliente().isConveniado()) { 
            // Only the first convenio of the client is applied to the quote.
            result.setCdConv(((ClienteConvenio) o.getCliente().getConvenios().get(0)).getCdConv());
        }

        // The address is built and filled with "0" placeholders, but it is not attached to the
        // result.
        Logradouro end = new Logradouro();
        end.toEndereco();
        end.setComplemento("0");
        end.setBairro("0");
        end.setCep("0");
        end.setCdCid(0);
        end.setPontoReferencia("0");

        // Items are copied with the televendas branch's company and branch codes. The seller
        // always comes from the order's user, not from the original item.
        Iterator<OrcamentoItem> it = o.getOrcamentoItems().iterator();
        List<OrcamentoItem> itens = new ArrayList<>();
        while (it.hasNext()) {
            OrcamentoItem itOri = it.next();
            OrcamentoItem item = new OrcamentoItem();
            item.setCdEmp(t.getFilialTelevenda().getCdEmp());
            item.setCdFilial(t.getFilialTelevenda().getCdFilial());
            item.setQtdeItem(itOri.getQtdeItem());
            item.setOrcamentoProduto(itOri.getOrcamentoProduto());
            item.setCdVend(o.getUsuario().getCdVendedor());
            item.setCdVendLib(itOri.getCdVendLib());
            item.setNumeroProtocoloManipulado(itOri.getNumeroProtocoloManipulado());
            item.setLotes(itOri.getLotes());
            itens.add(item);
        }
        result.setOrcamentoItems(itens);

        return result;
    }

    /**
     * Marks the order's alerts as handled with STS_ALERTA = 1. Success means at least one row
     * changed.
     */
    public ResultadoEM OrcRemoveAlerta(int cdOrc) throws RetornoException {
        PreparedStatement st = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            ResultadoEM result = new ResultadoEM();
            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE TELE_ORC_ALERTA SET STS_ALERTA = 1 WHERE CD_ORC = ? ");
            st = con.prepareStatement(sql.toString());
            st.setInt(1, cdOrc);
            result.setSucesso(st.executeUpdate() > 0);
            if (!result.getSucesso()) {
                result.setMensagem("Alerta não removido.");
            }
            return result;

        } catch (SQLException ex) {
            throw new RetornoException(this.msg.replace("{acao}", "remover alerta"), ex);
        } finally {
            super.fecharCursores(null, st);
        }
    }

    /**
     * Deletes the delivery address only when company, client and order all match. Zero rows
     * deleted is reported as a failure message, not as an exception.
     */
    public ResultadoEM removeEndereco(int cdEmp, int cdCli, int cdOrc) throws RetornoException {
        PreparedStatement st = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            ResultadoEM result = new ResultadoEM();
            StringBuffer sql = new StringBuffer();
            sql.append(" DELETE FROM TELE_ORC_END_ENTR_RC_CLI WHERE CD_EMP = ? AND CD_CLI = ? AND CD_ORC = ? ");
            st = con.prepareStatement(sql.toString());
            st.setInt(1, cdEmp);
            st.setInt(2, cdCli);
            st.setInt(3, cdOrc);
            result.setSucesso(st.executeUpdate() > 0);

            if (!result.getSucesso()) {
                result.setMensagem("Endereço não removido.");
            }
            return result;

        } catch (SQLException ex) {
            throw new RetornoException(this.msg.replace("{acao}", "remover endereço"), ex);
        } finally {
            super.fecharCursores(null, st);
        }
    }

    /**
     * Recomputes the order's controlled-product flag. When the branch enables automatic service
     * orders, it also opens a prescription-pickup service order for the controlled items.
     */
    public void setPedidoControlado(Orcamento o) throws RetornoException {
        PreparedStatement st = null;
        OrcamentoTelevendas t = o.getOrcamentoTelevendas();
        int cdEmp = t.getFilialTelevenda().getCdEmp();
        int cdFilial = t.getFilialTelevenda().getCdFilial();
        int parametroGeraOsAutomatica = 0;
        boolean prodControlado = false;

        try {
            Connection con = conexao.getConexaoPrincipal();
            CadastraParAplicacao cadastraParametro = new CadastraParAplicacao(conexao);
            OsDAO osDao = new OsDAO(conexao);
            String paramBuscaReceitaFilial = cadastraParametro.getParamFilial(cdEmp, cdFilial, "GERA_OS_AUTOMATICA_BUSCA_RECEITA");
            if (paramBuscaReceitaFilial.equals("1")) {
                parametroGeraOsAutomatica = 1;
            }

            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE TELE_ORC SET PROD_CONTROLADO = ? WHERE CD_ORC = ? ");
            st = con.prepareStatement(sql.toString());
            st.setInt(1, 0);
            st.setInt(2, o.getCdOrc());
            st.executeUpdate();

            Collection<OrcamentoItem> listItens = new ArrayList<OrcamentoItem>();

            for (OrcamentoItem orcamentoItens : o.getOrcamentoItems()) {
                // This first pass expects every item to have a product; the later pass at 218
                // tolerates null.
                if (orcamentoItens.getOrcamentoProduto().getProdutoControlado() == 1) {
                    // The prepared UPDATE is re-executed with only the flag changed, so the order
                    // code bound earlier is reused. The flag is always reset to 0 first, so an
                    // order with no controlled items ends at 0.
                    st.setInt(1, 1);
                    st.executeUpdate();
                    prodControlado = true;
                    break;
                }
            }

            if (parametroGeraOsAutomatica == 1) {
                int cdTipoOs = 0;
                try {
                    // A missing or non-numeric company parameter is reported as a configuration
                    // error, and it is raised only when the branch parameter enables automatic
                    // service orders.
                    String paramGeraOsAutoBuscaReceita = cadastraParametro.getParamEmpresa(cdEmp, "CODIGO_TIPO_OS_BUSCA_RECEITA");
                    cdTipoOs = Integer.parseInt(paramGeraOsAutoBuscaReceita);
                } catch (NumberFormatException ne) {
                    throw new RetornoException("Parâmetro CODIGO_TIPO_OS_BUSCA_RECEITA não esté configurado\nConfigure nos parâmetros de empresa.");
                }

                if (!prodControlado) {
                    for (OrcamentoItem orcamentoItens : o.getOrcamentoItems()) {
                        if (orcamentoItens.getOrcamentoProduto() != null && orcamentoItens.getOrcamentoProduto().getProdutoControlado() == 1) {
                            prodControlado = true;
                            break;
                        }
                    }
                }
                if (prodControlado) {
                    StringBuilder descricaoProduto = new StringBuilder();
                    //Pesquisando a descrição do produto para montar a mensagem para a O.S.
                    for (OrcamentoItem orcItem : o.getOrcamentoItems()) {
                        if (orcItem.getOrcamentoProduto().getProdutoControlado() == 1) {
                            StringBuffer sql1 = new StringBuffer();
                            sql1.append(" SELECT TOP 1 DS_PROD FROM EST_PROD WHERE CD_PROD = ? ");
                            // A statement and result set are opened for each controlled item and
                            // are not passed to fecharCursores.
                            PreparedStatement st2 = con.prepareStatement(sql1.toString());
                            st2.setInt(1, orcItem.getOrcamentoProduto().getCdProd());
                            ResultSet r1 = st2.executeQuery();
                            descricaoProduto.append(orcItem.getOrcamentoProduto().getCdProd());
                            descricaoProduto.append(" - ");
                            descricaoProduto.append(r1.next() ? r1.getString(1) : "Produto não encontrado.");
                            descricaoProduto.append("\r");
                        }
                    }

                    String formato = "(%d) %d";
                    String dddCli = "";
                    String telefone = "";

                    ClienteTelefone clienteTel = new ClienteTelefone();
                    // Only the first phone is used. If the client has no phones, the empty
                    // ClienteTelefone gives null DDD and number, and parseInt throws.
                    for (ClienteTelefone gravaalternativo : o.getCliente().getTelefones()) {
                        clienteTel = gravaalternativo;
                        break;
                    }
                    // DDD and number must be purely numeric, because parseInt rejects spaces or
                    // dashes. Leading zeros are dropped, so "011" becomes (11).
                    dddCli = String.format(formato, Integer.parseInt(clienteTel.getDdd()), Integer.parseInt(clienteTel.getTelefone()));

                    StringBuilder dsOS = new StringBuilder();
                    dsOS.append("Busca de receita para produto controlado ou que exige receita.");
                    dsOS.append("\n\r\nPedido nr : ").append(Utils.padLeft(8, o.getCdOrc()));
                    dsOS.append("\n\rCliente   :").append(o.getCdCli()).append(o.getCliente().getNmFant());
                    dsOS.append("\n\r\nTelefone  : ").append(dddCli);
                    dsOS.append("\n\r\nProduto(s): ").append(descricaoProduto);
                    dsOS.append("\n\r\n\rOrdem de serviço gerada automaticamente.");
                    Usuario usuario = o.getUsuario();
                    // User 1's password is passed as stored; every other user's password is
                    // decrypted in place on the shared Usuario object.
                    if (usuario.getCdUsu() != 1) {
                        usuario.setSenha(UtilCrypt.DeCrypt(usuario.getSenha()));
                    }

                    Os os = new Os();
                    String numero = o.getOrcamentoTelevendas().getLogradouro().getNumero();
                    Logradouro l = o.getOrcamentoTelevendas().getLogradouro();
                    dsOS.append("\n\r\nNumero : ").append(numero);
                    os.setCdCidLogra(l.getCdCidLogra());
                    os.setCdEmp(cdEmp);
                    os.setCdFilial(cdFilial);
                    FilialTelevendas fTelevendas = new FilialTelevendas();
                    fTelevendas.setCdEmp(cdEmp);
                    fTelevendas.setCdFilial(cdFilial);
                    os.setFilialDest(fTelevendas);
                    TipoOS tipoOs = new TipoOS();
                    tipoOs.setCdTipoOs(cdTipoOs);
                    os.setTipoOs(tipoOs);
                    os.setCep(l.getCep());
                    os.setComplemento(l.getComplemento() + " - " + l.getNumero());
                    os.setDsOs(dsOS.toString());
                    os.setEtapaOrdemServico(EtapaValidacao.OS_AGUARD_IMPRESSAO);
                    os.setDthr(t.getDthrPedido());
                    os.setDthrOs(t.getEntDthr());
                    os.setReferencia(l.getPontoReferencia());
                    os.setCdOrc(o.getCdOrc());
                    // The last argument is true only when the order origin is 0.
                    osDao.addOs(os, usuario, t.getOrgPedido() == 0 ? true : false);

                }
            }

        } catch (SQLException ex) {
            // The error text reuses the "remover alerta" action wording.
            throw new RetornoException(this.msg.replace("{acao}", "remover alerta"), ex);
        } finally {
            super.fecharCursores(null, st);
        }
    }

    private int validarProtrocoloAtendimento(long protAtend, boolean ignoraData) throws RetornoException {
        PreparedStatement st = null;
        int cdOrcExistente = 0;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT CD_ORC FROM TELE_ORC ");
            sql.append(" WHERE PROT_ATEND = ? ");
            if (!ignoraData) {
                // Unless ignoraData is set, only orders placed today with the same protocol are
                // matched. The comparison uses the server date in yyyymmdd form (style 112).
                sql.append(" AND CONVERT(VARCHAR, GETDATE(), 112) = CONVERT(VARCHAR, DTHR_PEDIDO, 112) ");
            }
            st = con.prepareStatement(sql.toString());
            st.setLong(1, protAtend);
            ResultSet r = st.executeQuery();
            // 0 means no order exists with this protocol. Only the first matching order is
            // returned.
            return r.next() ? r.getInt("CD_ORC") : 0;
        } catch (SQLException ex) {
            throw new RetornoException(this.msg.replace("{acao}", "Verificar se já exite pedido"), ex);
        } finally {
            super.fecharCursores(null, st);
        }
    }
    
    //Método para buscar o código do pedido integrado pelo ORDER_ID.
    private int buscarPedidoIntegrado(String orderId) throws RetornoException {
        PreparedStatement st = null;
        int cdOrcExistente = 0;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT CODIGO_TELEVENDAS as CD_ORC ");
            sql.append(" FROM INTEGRADOR_LINX_ECOMMERCE_PEDIDO ");
            sql.append("    WHERE ORDER_ID = ? ");
            st = con.prepareStatement(sql.toString());
            st.setString(1, orderId);
            ResultSet r = st.executeQuery();
            // 0 means the order ID has not been integrated yet.
            return r.next() ? r.getInt("CD_ORC") : 0;
        } catch (SQLException ex) {
            throw new RetornoException(this.msg.replace("{acao}", "Verificar se já exite pedido"), ex);
        } finally {
            super.fecharCursores(null, st);
        }
    }

    /**
     * Método para salvar as repostas da enquete, caso ouver alguma.
     *
     * @param o
     * @throws RetornoException
     */
    private void addEnquete(Orcamento o) throws RetornoException {
        Collection<EnqueteOrcResposta> enquetes = o.getOrcamentoTelevendas().getEnqueteOrcRespostaCollection();
        for (Iterator<EnqueteOrcResposta> it = enquetes.iterator(); it.hasNext();) {
            EnqueteOrcResposta enqueteResposta = it.next();
            enqueteResposta.setCdOrc(o.getCdOrc());
            enqueteResposta.setCdCli(o.getCliente().getCdCli());
        }
        EnqueteOrcRespostaDAO enqueteRespostaDao = new EnqueteOrcRespostaDAO(conexao);
        enqueteRespostaDao.addEnqueteResposta(enquetes);
    }

    /**
     * Busca a rota de entrega vinculada ao logradouro.
     *
     * @throws RetornoException
     */
    private int getRota(int cdCidLogra) throws RetornoException {
        PreparedStatement st = null;
        int cd = 0;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CD_ROTA ");
            sql.append("   FROM RC_CLI_ROTA A INNER JOIN ");
            sql.append("        RC_CLI_ROTA_CEP B ON  ");
            sql.append("           A.CD_EMP = B.CD_EMP AND  ");
            sql.append("           A.CD_ROTA = B.CD_ROTA ");
            sql.append("  WHERE B.CD_CID_LOGRA = ? ");
            st = con.prepareStatement(sql.toString());
            st.setInt(1, cdCidLogra);
            ResultSet r = st.executeQuery();
            if (r.next()) {
                return r.getInt("CD_ROTA");
            } else {
                // An address whose street code is not mapped to any route is an error, not a zero.
                throw new RetornoException("Não foi identificado o cep vinculado a uma rota de entrega!\nFavor verificar a configuração de rotas");
            }
        } catch (SQLException ex) {
            throw new RetornoException(this.msg.replace("{acao}", "consultar código de rota"), ex);
        } finally {
            super.fecharCursores(null, st);
        }
    }

    /**
     * Vaida os itens informado no parâmetro, para verificar se existe algum
     * item sem estoque.
     *
     * @param itens
     * @return
     */
    private boolean isProdutoSemEstoque(Collection<OrcamentoItem> itens) {
        Iterator<OrcamentoItem> a = itens.iterator();
        while (a.hasNext()) {
            OrcamentoItem item = a.next();
            if (item.isFaltaEstoque()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remove os itens sem estoque da lista.
     *
     * @param itens
     */
    private void removeItemFalta(Collection<OrcamentoItem> itens) {
        Iterator<OrcamentoItem> a = itens.iterator();
        while (a.hasNext()) {
            OrcamentoItem item = a.next();
            if (item.isFaltaEstoque()) {
                // Removing through the collection invalidates the iterator, so the loop breaks and
                // restarts by recursion after each removal. Recursion depth grows with the number
                // of items removed.
                itens.remove(item);
                removeItemFalta(itens);
                break;
            }
        }
    }

    /**
     * Remove os itens com estoque da lista
     *
     * @param itens
     */
    private void removeItemEstoque(Collection<OrcamentoItem> itens) {
        Iterator<OrcamentoItem> a = itens.iterator();
        while (a.hasNext()) {
            OrcamentoItem item = a.next();
            if (!item.isFaltaEstoque()) {
                // Same restart pattern as removeItemFalta: one removal per call, then a recursive
                // rescan.
                itens.remove(item);
                removeItemEstoque(itens);
                break;
            }
        }
    }

    /**
     * Verifica se existe uma OS aberta para um determinado pedido.
     *
     * @param cdOrc
     * @return
     */
    public boolean existeOSAberta(int cdOrc) {
        PreparedStatement st = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT COUNT(1) RESULT  ");
            sql.append(" FROM             TELE_OS A ");
            sql.append("       INNER JOIN TELE_OS_ETAPA_ULTIMA B ON ");
            sql.append("       B.CD_OS = A.CD_OS ");
            sql.append("       INNER JOIN TELE_OS_ETAPA C ON ");
            sql.append("       C.CD_OS_ETAPA = B.CD_OS_ETAPA AND ");
            // Stages whose last status is 5 or 6 are not counted as open.
            sql.append("       C.CD_OS_TIPO_STATUS <> 5 and C.CD_OS_TIPO_STATUS <> 6 ");
            sql.append(" WHERE A.CD_ORC = ? ");
            st = con.prepareStatement(sql.toString());

            st.setInt(1, cdOrc);
            ResultSet r = st.executeQuery();
            // A COUNT query always returns one row, so next() is not checked. Any SQL or
            // connection error makes the method report false.
            r.next();
            return r.getInt("RESULT") > 0;
        } catch (RetornoException ex) {
        } catch (SQLException ex) {
        } finally {
            super.fecharCursores(null, st);
        }
        return false;
    }

    private boolean validaPagtoConvenio(Orcamento o) throws RetornoException {
        BigDecimal totalPag = BigDecimal.ZERO;
        BigDecimal diferencaPag = BigDecimal.ZERO;

        // Soma os pagamentos em convênio do orçamento.
        for (OrcPag pag : o.getOrcPagamentos()) {
            if (pag.getTipoPag() != null && pag.getTipoPag().getMoeda() == EMoeda.CONVENIO) {
                // Each payment is rounded to two decimals before it is summed, so the total is a
                // sum of rounded values.
                totalPag = totalPag.add(BigDecimal.valueOf(pag.getVlrPag()).setScale(2, RoundingMode.HALF_DOWN));
            }
        }

        // Soma os itens do orçamento liberados para venda em convênio.
        for (OrcamentoItem item : o.getOrcamentoItems()) {
            // Only items with LiberaVdConv equal to 1 count against the convenio payments.
            if (item.getLiberaVdConv() == 1) {
                diferencaPag = diferencaPag.add(BigDecimal.valueOf(item.getVlrTotIt()).setScale(2, RoundingMode.HALF_DOWN));
            }
        }
        // The check passes when convenio payments exceed the convenio-eligible items by at most
        // 0.009 after rounding to two decimals. For example, payments of 50.00 against items of
        // 50.00 give 0.00, which passes. Payments of 50.01 give 0.01 and fail. Any shortfall,
        // being negative, always passes.
        return (totalPag.subtract(diferencaPag)).setScale(2, RoundingMode.HALF_DOWN).compareTo(new BigDecimal("0.009")) <= 0;
    }

    /**
     * Valida o pagamento dividido com o total do orçamento, verificando se os
     * valores batem
     *
     * @param o
     * @return
     */
    private boolean validarTotalPagamento(Orcamento o) {

        // The skip flag is consumed here: it is reset so that only the next validation is
        // bypassed.
        if (o.isNaoValidarPgtoDividido()) {
            o.setNaoValidarPgtoDividido(false);
            return true;
        }

        // Orders with origin 2 are accepted without comparing the payments.
        if (o.getOrcamentoTelevendas().getOrgPedido() == 2) {
            return true;
        } else {
            Collection<OrcPag> pagamentos = o.getOrcPagamentos();
            // The sum is float, so many installments can drift by fractions of a cent before
            // formatting absorbs it.
            float totalPag = 0;
            for (OrcPag p : pagamentos) {
                // Payments with no payment type, or with a type that has no currency, are left out
                // of the total.
                if (p.getTipoPag() != null) {
                    if (p.getTipoPag().getMoeda() != null) {
                        totalPag += p.getVlrPag();
                    }
                }
            }
            // The "##.00" pattern keeps exactly two decimals. For example, 12.345f is formatted as
            // "12.34" or "12.35" depending on the format's rounding mode.
            DecimalFormat format = new DecimalFormat("##.00");
            // DecimalFormat uses the default locale, so a comma decimal separator is turned into a
            // point before parsing. A total below 1 formats as ",50", which becomes ".50" and
            // still parses.
            BigDecimal bTotPag = new BigDecimal(format.format(totalPag).replace(",", "."));

            // Both sides are reduced to float before the equality test, so the total plus change
            // plus other fees must match the summed payments to two decimals. A half-cent gap,
            // such as 10.00 against 10.005 rounded down, still passes only if rounding lands on
            // the same float value.
            return new BigDecimal((o.getVlrTot() + o.getVlrTroco() + o.getOutrasTaxas())).setScale(2, RoundingMode.HALF_DOWN).floatValue() == bTotPag.floatValue();
        }
    }

}
