/*
 * Validates a discount requested on a quoted product and builds a DescontoRetorno holding the
 * outcome, label, discount type, lock flag and recomputed values. ValidaDesconto first copies the
 * product's current type and label and its table price into the result. It then walks one if/else
 * chain in which the first matching rule wins: three rejection rules come first, then rules that
 * relabel the discount by its percentage or by the product's discount type. Unit discount and
 * total are recomputed only while the result is still successful. When the product's discount is
 * fixed, the call also writes percVend on the input Desconto.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.Desconto;
import br.zenrotec.orcamento.entidade.televendas.DescontoRetorno;

public class DescontoDAO extends ObjetoDAO {


    public DescontoDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    public DescontoRetorno ValidaDesconto(Desconto desconto){

        DescontoRetorno dr = new DescontoRetorno();
        dr.setTipoDesconto(desconto.getOrcamentoProduto().getTpDesconto());
        dr.setDsDesconto(desconto.getOrcamentoProduto().getDsDesconto());
        dr.setSucesso(true);
        // Authorization stays requested unless a later rule clears it. Only the product-limit and
        // table-minimum rejections clear it, so a rejection for exceeding both the seller and
        // authorizer percentages still asks for authorization.
        dr.setSolicitaAutoriazacao(true);
        dr.setPercDesc(desconto.getPercDesc());
        dr.setVlrUnitario(desconto.getOrcamentoProduto().getVlrTabela());
        dr.setQtd(desconto.getQtd());
        // This is the undiscounted total, for example quantity 4 at 10.00 gives 40.00. It is kept
        // as is when validation fails.
        dr.setVlrTotal(dr.getQtd() * dr.getVlrUnitario());

        // With a fixed discount, the seller's allowance becomes the product's highest discount
        // before the checks below read percVend. This changes the caller's Desconto object.
        if (desconto.getOrcamentoProduto().getPercDescFix() == 1) {
            desconto.setPercVend(desconto.getOrcamentoProduto().getMaiorPercDesc());
        }

        // Rejects only when the requested percentage exceeds both the authorizer's and the
        // seller's. For example, 12 against 10 and 8 fails, while 12 against 10 and 15 passes.
        if (((desconto.getPercAut() < desconto.getPercDesc()) && (desconto.getPercVend() < desconto.getPercDesc()))) {
            dr.setSucesso(false);
            dr.setMotivo("O percentual concedido é maior que o percentual do vendedor ou superior.");
        } else if ((desconto.getOrcamentoProduto().getLimiteDeDesconto() > 0) && (desconto.getPercDesc() > desconto.getOrcamentoProduto().getLimiteDeDesconto())) {
            //NAO AUTORIZA O DESCONTO
            dr.setSucesso(false);
            dr.setSolicitaAutoriazacao(false);
            dr.setMotivo("Desconto maior que o limite permitido para o produto.");
        } else if (desconto.getPercDesc() < desconto.getOrcamentoProduto().getPercDescBase()) {
            dr.setSucesso(false);
            dr.setSolicitaAutoriazacao(false);
            dr.setMotivo("Desconto menor que o mínimo definido pela tabela de desconto.");
        } else if ((desconto.getPercDesc() > 0) && (desconto.getPercDesc() != desconto.getOrcamentoProduto().getMaiorPercDesc())) {
            // Any positive percentage other than the product's highest discount becomes a store
            // discount (type 2), whatever the product's own type. As a result, the type-based
            // rules below only see a request of 0 or exactly that highest value.
            dr.setTipoDesconto(2);
            // A request within the seller's own allowance is a plain store discount. One above it
            // reached this point only through the authorizer's percentage.
            if (desconto.getPercVend() >= desconto.getPercDesc()) {
                dr.setDsDesconto("DESCONTO LOJA");
            } else {
                dr.setDsDesconto("DESCONTO LOJA SUPERVISOR");
            }
        } else if ((desconto.getOrcamentoProduto().getTpDesconto() == 2) && (desconto.getPercDesc() == 0)) {
            // A type-2 product with a zero request goes back to no discount, type 0.
            dr.setDsDesconto("SEM DESCONTO");
            dr.setTipoDesconto(0);
        } else if ((desconto.getOrcamentoProduto().getTpDesconto() == 0)) {
            dr.setDsDesconto("SEM DESCONTO");
            if (desconto.getOrcamentoProduto().getPercDescFix() == 0) {
                dr.setTravarDesconto(true);
            } else {
                dr.setTravarDesconto(false);
            }
        } else if (((((desconto.getOrcamentoProduto().getTpDesconto() == 1) ||
                (desconto.getOrcamentoProduto().getTpDesconto() == 11)) ||
                (desconto.getOrcamentoProduto().getTpDesconto() == 12)) || (desconto.getOrcamentoProduto().getTpDesconto() == 18)) || (desconto.getOrcamentoProduto().getTpDesconto() == 23)) {
            // Locks and relabels only when the discount is not fixed, the product has a highest
            // discount, and the request beats the product's current percentage. Otherwise the
            // label copied at the start stays and the lock is released.
            if ((desconto.getOrcamentoProduto().getPercDescFix() == 0) && (desconto.getOrcamentoProduto().getMaiorPercDesc() > 0) && (desconto.getPercDesc() > desconto.getOrcamentoProduto().getPercDesc())) {
                switch (desconto.getOrcamentoProduto().getTpDesconto()) {
                    case 1:{
                        dr.setDsDesconto("PRODUTO");
                        break;
                    }
                    case 11:{
                        dr.setDsDesconto("DESCONTO ANIVERSARI0");
                        break;
                    }
                    case 23:{
                        dr.setDsDesconto("DESCONTO PROGRAMANDO");
                        break;
                    }
                    case 12:{
                        dr.setDsDesconto("CLASS. CLIENTE");
                        break;
                    }
                    case 18:{
                        dr.setDsDesconto("DESCONTO POR FORMA DE PAGAMENTO");
                        break;
                    }
                }
                dr.setTravarDesconto(true);
            } else {
                dr.setTravarDesconto(false);
            }
        } else if (desconto.getOrcamentoProduto().getTpDesconto() == 4) {
            dr.setTravarDesconto(false);
            dr.setDsDesconto("FIDELIDADE");
            // Loyalty sets the result percentage to the product's highest discount, and the value
            // computation at the end uses that result percentage rather than the request.
            dr.setPercDesc(desconto.getOrcamentoProduto().getMaiorPercDesc());
            if ((desconto.getPercDesc() > desconto.getOrcamentoProduto().getMaiorPercDesc()) && (desconto.getPercDesc() <= desconto.getOrcamentoProduto().getPercDescMax())) {
                dr.setPercDesc(desconto.getPercDesc());
            }
        } else if ((desconto.getOrcamentoProduto().getTpDesconto() == 6) || (desconto.getOrcamentoProduto().getTpDesconto() == 13)) {
            // Offer and factory-price discounts are always locked, labelled by type.
            dr.setTravarDesconto(true);
            if (desconto.getOrcamentoProduto().getTpDesconto() == 6) {
                dr.setDsDesconto("OFERTA");
            } else {
                dr.setDsDesconto("PRECO FABRICA");
            }
        } else if (((((desconto.getOrcamentoProduto().getTpDesconto() == 3) ||
                (desconto.getOrcamentoProduto().getTpDesconto() == 11)) ||
                (desconto.getOrcamentoProduto().getTpDesconto() == 12)) || (desconto.getOrcamentoProduto().getTpDesconto() == 14)) || (desconto.getOrcamentoProduto().getTpDesconto() == 15)) {
            dr.setTravarDesconto(true);
            switch (desconto.getOrcamentoProduto().getTpDesconto()) {
                case 3:{
                    dr.setDsDesconto("CONVENIO");
                    break;
                }
                case 11:{
                    dr.setDsDesconto("ANIVERSARIO");
                    break;
                }
                case 12:{
                    dr.setDsDesconto("CLASS. CLIENTE");
                    break;
                }
                case 14:{
                    dr.setDsDesconto("QUANTIDADE");
                    break;
                }
                case 15:{
                    dr.setDsDesconto("PROMOCAO ");
                    break;
                }
            }
        }


        if(dr.isSucesso()){
            // The unit discount comes from the table price and the result percentage. For example,
            // table 10.00 at 15% gives 1.50, and quantity 4 then totals 4 × 8.50 = 34.00.
            dr.setVlrDesc(desconto.getOrcamentoProduto().getVlrTabela() * dr.getPercDesc()/100);
            dr.setVlrTotal(dr.getQtd() * (dr.getVlrUnitario() - dr.getVlrDesc()));
        }
        return dr;
    }
}
