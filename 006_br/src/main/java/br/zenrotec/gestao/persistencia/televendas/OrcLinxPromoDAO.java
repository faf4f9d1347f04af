/*
 * Reads product promotion data and records promotion card details for a quote, using SQL Server
 * syntax (outer apply, top 1) on the main connection. getProdutoLinxPromo builds a query with one
 * placeholder per requested product, binds branch, product codes and company in placeholder order,
 * and maps each row to a ProdutoLinxPromo. inserirOrcamentoLinxPromo writes one row to
 * TELE_ORC_LINX_PROMO, and orcLinxPromoByCdOrc reads that table back for a quote. Each public
 * method prints the driver message to standard output, wraps the SQLException in a
 * RetornoException with an action-specific message, and closes its statement in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.OrcamentoLinxPromo;
import br.zenrotec.entidades.ProdutoLinxPromo;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OrcLinxPromoDAO extends ObjetoDAO {

    public OrcLinxPromoDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns one entry per result row for the given products in company pCdEmp, with stock, offer
     * price and lot data taken from branch pCdFilial. On success the list is never null, but its
     * size can differ from pLinxPromo: an unknown code produces no row, and a product that matches
     * several lots produces one row per lot.
     */
    public List<ProdutoLinxPromo> getProdutoLinxPromo(List<ProdutoLinxPromo> pLinxPromo,
            int pCdEmp, int pCdFilial) throws RetornoException {

        List<ProdutoLinxPromo> listaProdutoLinxPromo = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            ps = conexao.getConexaoPrincipal().prepareStatement(getSqlProdutoLinxPromo(pLinxPromo).toString());

            // The binding order must follow the placeholder order built in getSqlProdutoLinxPromo:
            // three branch values (stock, price, lot), then the product codes, then the company.
            // With two products, slots 1 to 3 get the branch, 4 and 5 the product codes, and 6 the
            // company.
            int index = 1;
            ps.setInt(index++, pCdFilial);
            ps.setInt(index++, pCdFilial);
            ps.setInt(index++, pCdFilial);
            for (ProdutoLinxPromo pProdutoLinxPromo : pLinxPromo) {
                ps.setInt(index++, pProdutoLinxPromo.getCdProd());
            }
            // index is not incremented here because this is the last placeholder.
            ps.setInt(index, pCdEmp);

            rs = ps.executeQuery();

            listaProdutoLinxPromo = this.setObjetoProdutoLinxPromo(rs);

        } catch (SQLException ex) {
            String msg = "Não foi possível {acao}";
            String acao = "obter dados do produto para linx promo";
            System.out.println("ex: " + ex.getMessage());
            throw new RetornoException(msg.replace("{acao}", acao), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }

        return listaProdutoLinxPromo;
    }

    /**
     * Column labels are read in lowercase, as they appear in the select list. Under JDBC rules, a
     * numeric column that came back null from an outer apply with no match reads as 0 through
     * getInt or getFloat. A null validity date leaves DtValid unset.
     */
    private List<ProdutoLinxPromo> setObjetoProdutoLinxPromo(ResultSet rs) throws SQLException {

        List<ProdutoLinxPromo> listaProdutoLinxPromo = new ArrayList<ProdutoLinxPromo>();

        while (rs.next()) {

            ProdutoLinxPromo produtoLinxPromo = new ProdutoLinxPromo();
            produtoLinxPromo.setCdProd(rs.getInt("cd_prod"));
            produtoLinxPromo.setCategoria(rs.getString("ds_arv_merc_categ"));
            produtoLinxPromo.setCodigoBarras(rs.getString("cd_barra"));
            produtoLinxPromo.setEstoque(rs.getInt("qt_est"));
            produtoLinxPromo.setFabricante(rs.getString("nm_fabric"));
            produtoLinxPromo.setFamilia(rs.getString("ds_arv_merc_familia"));
            produtoLinxPromo.setLinha(rs.getString("ds_arv_merc_linha"));
            produtoLinxPromo.setSubCategoria(rs.getString("ds_arv_merc_categ_sub"));
            produtoLinxPromo.setDepartamento(rs.getString("ds_arv_merc_depto"));
            produtoLinxPromo.setMarca(rs.getString("ds_mc"));
            produtoLinxPromo.setVlrOferta(rs.getFloat("vlr_oferta"));
            produtoLinxPromo.setNrLote(rs.getString("nr_lote"));

            // The java.sql.Date is copied into a plain java.util.Date with the same millisecond
            // value.
            Date dataValidade = rs.getDate("dt_valid");
            if (dataValidade != null) {
                produtoLinxPromo.setDtValid(new java.util.Date(dataValidade.getTime()));
            }

            listaProdutoLinxPromo.add(produtoLinxPromo);
        }

        return listaProdutoLinxPromo;
    }

    /**
     * Builds the product lookup query. pLinxPromo must hold at least one product: with an empty
     * list, deleteCharAt(-1) throws StringIndexOutOfBoundsException before any SQL is built.
     */
    private StringBuffer getSqlProdutoLinxPromo(List<ProdutoLinxPromo> pLinxPromo) {

        StringBuilder sbParamsProds = new StringBuilder();

        // Appends one "?," per product, and the trailing comma is then removed; three products
        // give "?,?,?".
        for (int i = 0; i < pLinxPromo.size(); i++) {
            sbParamsProds.append("?,");
        }

        String paramsProds = sbParamsProds.deleteCharAt(sbParamsProds.length() - 1).toString();

        StringBuffer SQL = new StringBuffer();
        // Each outer apply with top 1 adds at most one row per product and keeps the product even
        // when nothing matches, leaving those columns null. The order of the applies matters
        // because later ones read earlier aliases: family, line, category and subcategory use
        // epeam, and the department uses eamc. The venc apply has no top 1, so it can multiply
        // rows. It keeps only barcodes whose flag_pre_vencidos is non-zero and whose pre-expiry
        // item has a lot, and it reads lot number and validity from the branch's lot table.
        SQL.append(" select ep.cd_prod, epcb.cd_barra, epf.nm_fabric, eamf.ds_arv_merc_familia, eaml.ds_arv_merc_linha, eamc.ds_arv_merc_categ")
                .append(", eamcs.ds_arv_merc_categ_sub, epc.qt_est, eamd.ds_arv_merc_depto, em.ds_mc, epp.vlr_oferta, venc.nr_lote, venc.dt_valid ")
                .append(" from est_prod ep ")
                .append(" outer apply ( ")
                .append("       select top 1 cd_barra ")
                .append("       from est_prod_cd_barra epcb ")
                .append("       where epcb.cd_prod = ep.cd_prod ")
                .append(" ) epcb ")
                .append(" outer apply ( ")
                .append("       select top 1 nm_fabric ")
                .append("       from est_prod_fabric epf ")
                .append("       where epf.cd_fabric = ep.cd_fabric ")
                .append(" ) epf ")
                .append(" outer apply ( ")
                .append("       select top 1 cd_arv_merc_familia, cd_arv_merc_linha, cd_arv_merc_categ, cd_arv_merc_categ_sub ")
                .append("       from est_prod_est_arv_mercadologica epeam ")
                .append("       where epeam.cd_prod = ep.cd_prod ")
                .append(" ) epeam ")
                .append(" outer apply ( ")
                .append("       select top 1 cd_arv_merc_familia, ds_arv_merc_familia ")
                .append("       from est_arv_merc_familia eamf ")
                .append("       where epeam.cd_arv_merc_familia = eamf.cd_arv_merc_familia ")
                .append(" ) eamf ")
                .append(" outer apply ( ")
                .append("       select top 1 ds_arv_merc_linha ")
                .append("       from est_arv_merc_linha eaml ")
                .append("       where eaml.cd_arv_merc_linha = epeam.cd_arv_merc_linha ")
                .append(" ) eaml ")
                .append(" outer apply ( ")
                .append("       select top 1 ds_arv_merc_categ, cd_arv_merc_depto ")
                .append("       from est_arv_merc_categoria eamc ")
                .append("       where eamc.cd_arv_merc_categ = epeam.cd_arv_merc_categ ")
                .append(" ) eamc ")
                .append(" outer apply ( ")
                .append("       select top 1 ds_arv_merc_categ_sub ")
                .append("       from est_arv_merc_categoria_sub eamcs ")
                .append("       where eamcs.cd_arv_merc_categ_sub = epeam.cd_arv_merc_categ_sub ")
                .append(" ) eamcs ")
                .append(" outer apply ( ")
                .append("       select top 1 epc.qt_est ")
                .append("       from est_prod_cpl epc ")
                .append("       where epc.cd_prod = ep.cd_prod and epc.cd_filial = ? ")
                .append(" ) epc ")
                .append(" outer apply ( ")
                .append("       select top 1 ds_mc ")
                .append("       from est_mc em ")
                .append("       where em.cd_mc = ep.cd_mc ")
                .append(" ) em ")
                .append(" outer apply ( ")
                .append("       select top 1 ds_arv_merc_depto ")
                .append("       from est_arv_merc_depto eamd ")
                .append("       where eamd.cd_arv_merc_depto = eamc.cd_arv_merc_depto ")
                .append(" ) eamd ")
                .append(" outer apply ( ")
                .append("       select top 1 vlr_oferta ")
                .append("       from est_prod_preco epp ")
                .append("       where epp.cd_prod = ep.cd_prod and epp.cd_filial = ? ")
                .append(" ) epp ")
                .append(" outer apply ( ")
                .append("       select epcl.nr_lote, epcl.dt_valid ")
                .append("       from est_prod ")
                .append("       inner join est_prod_cd_barra on est_prod.cd_emp = est_prod_cd_barra.cd_emp and est_prod.cd_prod = est_prod_cd_barra.cd_prod ")
                .append("       left join est_prod_rem_pre_venc_it_lote on est_prod_rem_pre_venc_it_lote.cd_emp = est_prod_cd_barra.cd_emp and est_prod_rem_pre_venc_it_lote.ean = est_prod_cd_barra.cd_barra ")
                .append("       left join est_prod_cpl_lote epcl on (epcl.cd_emp = ep.cd_emp and epcl.cd_filial = ? and epcl.cd_lote = est_prod_rem_pre_venc_it_lote.cd_lote) ")
                .append("       where est_prod.cd_emp = ep.cd_emp and est_prod_rem_pre_venc_it_lote.cd_lote is not null ")
                .append("       and est_prod_cd_barra.flag_pre_vencidos <> 0 and est_prod_cd_barra.flag_pre_vencidos is not null and est_prod.cd_prod = ep.cd_prod ")
                .append(" ) venc ")
                .append(" where ep.cd_prod in (").append(paramsProds).append(") and ep.cd_emp = ? ");

        return SQL;
    }

    /**
     * Inserts one promotion row for the quote, with the company always bound as 1 and the
     * promotion value passed as a BigDecimal.
     */
    public boolean inserirOrcamentoLinxPromo(OrcamentoLinxPromo orcLinxPromo) throws RetornoException {

        boolean sucesso = false;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            ps = conexao.getConexaoPrincipal().prepareStatement(getSqlInserir().toString());

            // The seven placeholders are filled in the column order of getSqlInserir; secao is not
            // incremented after the last one.
            int secao = 1;
            ps.setInt(secao++, 1);
            ps.setInt(secao++, orcLinxPromo.getCdFilial());
            ps.setInt(secao++, orcLinxPromo.getCdOrc());

            ps.setString(secao++, orcLinxPromo.getNrCartaoLinxPromo());
            ps.setBigDecimal(secao++, orcLinxPromo.getVlrLinxPromo());

            ps.setString(secao++, orcLinxPromo.getNrCartaoFidelidade());

            ps.setInt(secao, orcLinxPromo.getCdCtrGlbTpFidelLinxpromo());

            sucesso = ps.execute();

        } catch (SQLException ex) {
            String msg = "Não foi possível {acao}";
            String acao = "salvar dados do linx promo";
            System.out.println("ex: " + ex.getMessage());
            throw new RetornoException(msg.replace("{acao}", acao), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
        return sucesso;
    }

    private StringBuffer getSqlInserir() {
        StringBuffer SQL = new StringBuffer();
        SQL.append(" INSERT INTO TELE_ORC_LINX_PROMO(CD_EMP, CD_FILIAL, CD_ORC, NR_CARTAO_LINX_PROMO, VLR_LINX_PROMO, NR_CARTAO_FIDELIDADE, CD_CTR_GLB_TP_FIDEL_LINXPROMO)");
        SQL.append(" VALUES(?, ?, ?, ?, ?, ?, ?)");

        return SQL;
    }

    /**
     * Lists every promotion row stored for the given quote, in no defined order; an empty list
     * means none were saved.
     */
    public List<OrcamentoLinxPromo> orcLinxPromoByCdOrc(int CD_ORC) throws RetornoException {

        List<OrcamentoLinxPromo> retorno = null;
        StringBuffer SQL = new StringBuffer();
        SQL.append(" select CD_EMP, CD_FILIAL, CD_ORC, NR_CARTAO_LINX_PROMO, VLR_LINX_PROMO, NR_CARTAO_FIDELIDADE, CD_CTR, CD_CTR_GLB_TP_FIDEL_LINXPROMO from TELE_ORC_LINX_PROMO WHERE CD_ORC = ?");
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conexao.getConexaoPrincipal().prepareStatement(SQL.toString());
            int secao = 1;
            ps.setInt(secao++, CD_ORC);
            rs = ps.executeQuery();
            retorno = this.setObjetoOrcLinxPromo(rs);
        } catch (SQLException ex) {
            String msg = "Não foi possível {acao}";
            String acao = "obter dados tele_orc_linx_promo";
            System.out.println("ex: " + ex.getMessage());
            throw new RetornoException(msg.replace("{acao}", acao), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }

        return retorno;
    }

    /**
     * Each row becomes an OrcamentoLinxPromo built from quote, company, branch, promotion card,
     * loyalty card and loyalty type, passed in that argument order.
     */
    private List<OrcamentoLinxPromo> setObjetoOrcLinxPromo(ResultSet rs) throws SQLException {
        List<OrcamentoLinxPromo> retorno = new ArrayList<OrcamentoLinxPromo>();
        while (rs.next()) {
            retorno.add(new OrcamentoLinxPromo(rs.getInt("CD_ORC"), rs.getInt("CD_EMP"), rs.getInt("CD_FILIAL"),
                    rs.getString("NR_CARTAO_LINX_PROMO"), rs.getString("NR_CARTAO_FIDELIDADE"),
                    rs.getInt("CD_CTR_GLB_TP_FIDEL_LINXPROMO")));
        }
        return retorno;
    }
}
