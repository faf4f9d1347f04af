/*
 * Shows orders awaiting payment in ten columns, with online-payment details taken from each
 * order's televendas record. The four constructors all end in the two-argument one, which calls
 * the parent and then swaps in this header array. getColumnClass and getValueAt both switch on the
 * same column indexes 0 to 9. Whether the order has InfoPagamentoOnline decides the first two
 * columns and the last two.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.InfoPagamentoOnline;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.event.TableModelListener;

public class TableAguardandoRecebimento extends TableBasicOrcamento {

    public TableAguardandoRecebimento() {
        // Starts with an empty list and a null listener; the other short constructors fill in the
        // missing argument the same way.
        this(new ArrayList<>(), null);
    }

    public TableAguardandoRecebimento(List<Orcamento> dados) {
        this(dados, null);
    }

    public TableAguardandoRecebimento(TableModelListener listener) {
        this(new ArrayList<>(), listener);
    }

    public TableAguardandoRecebimento(List<Orcamento> d, TableModelListener listener) {
        super(d, listener);
        // Replaces the inherited header array after the superclass constructor has run, giving the
        // ten columns handled by the switches below.
        this.columns = new String[]{"Online", "Link", "Pedido", "Nome Cliente", "Cadastro", "Entrega", "Origem", "Valor Total", "Status Pag", "Data"};
    }

    /**
     * Columns 0 and 1 report Boolean, so a default JTable draws them as check boxes.
     */
    @Override
    public Class<?> getColumnClass(int i) {
        switch (i) {
            case 0:
                return Boolean.class;
            case 1:
                return Boolean.class;
            case 2:
                return Integer.class;
            case 3:
                return String.class;
            case 4:
                return String.class;
            case 5:
                return String.class;
            case 6:
                return String.class;
            case 7:
                return BigDecimal.class;
            case 8:
                return String.class;
            case 9:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + i + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int row, int column) {

        Orcamento pedido = dados.get(row);
        // getOrcamentoTelevendas is dereferenced for every column, so every order shown must have
        // a televendas record.
        OrcamentoTelevendas ots = pedido.getOrcamentoTelevendas();

        final InfoPagamentoOnline infoPagamentoOnline = ots.getInfoPagamentoOnline();
        // Without payment info, columns 0 and 1 show false and columns 8 and 9 show an empty
        // string.
        Boolean temPagamento = infoPagamentoOnline != null;
        
        switch (column) {
            case 0:
                return temPagamento;
            case 1:
                return temPagamento?infoPagamentoOnline.isLinkPagamento():false;
            case 2:
                return pedido.getCdOrc();
            case 3:
                return pedido.getCliente().getNmFant();
            case 4:
                // A missing order or delivery date shows as an empty string rather than failing in
                // the formatter.
                return ots.getDthrPedido() != null ? Utils.formatoDataHora.format(ots.getDthrPedido()) : "";
            case 5:
                return ots.getEntDthr() != null ? Utils.formatoDataHora.format(ots.getEntDthr()) : "";    
            case 6:
                // Maps the numeric origin code to a label. Code 2 is split by isEntregaBalcao,
                // giving "Compre&Retire" for counter pickup and "E-commerce" otherwise.
                switch (ots.getOrgPedido()) {
                    case 0:
                        return "Call Center";
                    case 1:
                        return "Loja";
                    case 2:
                        if(ots.isEntregaBalcao())
                            return "Compre&Retire";
                        else
                            return "E-commerce";
                    case 3:
                        return "Marketplace";    
                    case 4:
                        return "Showrooming";
                    case 5:
                        return "Outros";
                    case 6:
                        return "IQVIA";    
                }   
                // an unknown origin falls through to the value column
            case 7:
                return Utils.formatoNR.format(pedido.getVlrOrcamento());
            case 8:
                if (!temPagamento) return "";
                
                // For a link payment with a validity date, the status S becomes "S com link Ativo"
                // while that date is after now and "S com link Expirado" once it has passed;
                // otherwise the bare status is shown.
                if (infoPagamentoOnline.isLinkPagamento() && null != infoPagamentoOnline.getValidadeLink())
                    return String.format("%s com link %s", infoPagamentoOnline.getStsTransacao(), 
                            infoPagamentoOnline.getValidadeLink().after(new Date()) ? "Ativo" : "Expirado");
                else
                    return ots.getInfoPagamentoOnline().getStsTransacao();
            case 9:
                // The transaction date is shown only when payment info exists and the date is set.
                if (!temPagamento) return "";
                else 
                    return ots.getInfoPagamentoOnline().getDtTransacao() != null ? Utils.formatoDataHora.format(ots.getInfoPagamentoOnline().getDtTransacao()) : "";    
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + column + " nao existe!");
        }
    }
}
