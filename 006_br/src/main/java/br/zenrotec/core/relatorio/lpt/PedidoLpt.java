/*
 * Renders an order ticket ("comanda") as plain text and appends it to the file or device at path
 * lpt. Most fields are laid out with a 32+10 or 42 character width. The text covers header data,
 * customer data, one block per item, payment lines, change and totals, out-of-stock products, and
 * observations. parseToString and parseToStringFabr share this flow. The Fabr variant adds a
 * manufacturer line per item, prints the quantity unpadded with wider value columns, flushes at
 * intervals, and leaves out the fiscal observation block. The private sub helper caps text
 * lengths, and sub1 exposes it publicly. Nothing is kept between calls.
 */
package br.zenrotec.core.relatorio.lpt;

import br.zenrotec.core.relatorio.televendas.ImpressaoItem;
import br.zenrotec.core.relatorio.televendas.ImpressaoPedido;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.ProdutoSemEstoqueNaFilial;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RDadosExtra;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RPagamento;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

public class PedidoLpt {

    /**
     * imprimirEndereco adds the customer address block at the end, and imprimirValor adds the
     * price columns to the item header and item lines. Output is appended, never overwritten.
     */
    public static void parseToString(ImpressaoPedido pedido, String lpt, boolean imprimirEndereco, boolean imprimirValor) throws IOException {
        FileWriter arq = new FileWriter(lpt, true);
        // The try-with-resources closes the PrintWriter, and with it the FileWriter, when the
        // block ends, including when an exception is thrown inside it.
        try (PrintWriter gravarArq = new PrintWriter(arq)) {
            
            gravarArq.println("           C  O  M  A  N  D  A            ");
            gravarArq.println("* * * * * * *SEM EFEITO FISCAL* * * * * * ");
            gravarArq.print("Versao       : ");
            gravarArq.println(pedido.getVersao());
            gravarArq.print("Tempo Separ  : ");
            gravarArq.println(pedido.getTempoSeparacao());
            gravarArq.print("Filial       : ");
            // sub cuts each free-text field to 36 characters and prints "" when the value is null.
            gravarArq.println(sub(pedido.getFilialNome(), 36));
            gravarArq.print("Sug. de rota : ");
            gravarArq.println(sub(pedido.getSugestaoRota(), 36));
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            gravarArq.print("Impressao    : ");
            gravarArq.println(Utils.formatoDataHora.format(new Date()));
            gravarArq.print("Pedido No    : ");
            gravarArq.println(Utils.padLeft(8, pedido.getCodigoOrcamento()));
            gravarArq.print("OS No        : ");
            gravarArq.println(Utils.padLeft(8, pedido.getCodigoOrdermServido()));
            gravarArq.print("Data Pedido  : ");
            gravarArq.println(Utils.formatoDataHora.format(pedido.getDataHoraPedido()));
            gravarArq.print("Data Entg    : ");
            gravarArq.println(Utils.formatoDataHora.format(pedido.getDataHoraEntrega()));
            gravarArq.print("Vendedor     : ");
            gravarArq.println(sub(pedido.getVendedorPrincipal(), 36));
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            gravarArq.print("Cliente      : ");
            gravarArq.println(sub(pedido.getClienteNome(), 36));
            gravarArq.print("Matricula    : ");
            // The Matricula field is always printed blank.
            gravarArq.println(sub("", 36));
            gravarArq.print("Convenio     : ");
            gravarArq.println(sub(pedido.getClienteConvenioNome(), 36));
            gravarArq.print("CPF/CNPJ     : ");
            // Slashes and hyphens are removed before the CPF mask is applied. A null CPF/CNPJ
            // throws NullPointerException here.
            gravarArq.println(sub(Utils.formatarString(pedido.getClienteCpfCnpj().replaceAll("[/-]", ""), "###.###.###-##"), 36));
            gravarArq.print("Telefone     : ");
            gravarArq.println(sub(pedido.getTelefone(), 36));
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            gravarArq.println("* * * * * * *SEM EFEITO FISCAL* * * * * * ");
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            gravarArq.println("Codigo   Desc.Produto");
            // The column header must match the imprimirValor branch used later for each item line,
            // or the columns will not line up.
            if (imprimirValor) {
                gravarArq.println("Prat   Qt    V.Tabela    V.Desc    V.Total");
            } else {
                gravarArq.println("Prat   Qt                                 ");
            }
            for (ImpressaoItem prod : pedido.getItems()) {
                gravarArq.println("------------------------------------------");
                // Each item starts with "code-name", with the name trimmed. A null name throws
                // NullPointerException.
                gravarArq.println(Utils.padRightSpace(42, Utils.wordWrap(prod.getCodigo() + "-" + prod.getNome().trim(), 40)));
                // The shelf location is uppercased and padded to width 7. When it is null, a blank
                // field of the same width keeps the quantity column in place.
                if (null != prod.getEndereco()) {
                    gravarArq.print(Utils.padRightSpace(7, prod.getEndereco().toUpperCase()));
                } else {
                    gravarArq.print(Utils.padRightSpace(7, ""));
                }
                gravarArq.print(Utils.padLeftSpace(2, prod.getQtde()));
                if (imprimirValor == true) {
                    gravarArq.print(Utils.padLeftSpace(10, Utils.formatoNR.format(prod.getValorTabela())));
                    // The discount column is the table price times the quantity, minus the item
                    // total. For example, a table price of 10.00, a quantity of 3 and an item
                    // total of 27.00 print 3,00 or 3.00, depending on formatoNR.
                    gravarArq.print(Utils.padLeftSpace(10, Utils.formatoNR.format((prod.getValorTabela() * prod.getQtde()) - prod.getValorItem())));
                    gravarArq.println(Utils.padLeftSpace(13, Utils.formatoNR.format(prod.getValorItem())));
                } else {
                    gravarArq.println("");
                }
                gravarArq.print("Controlado   : ");
                gravarArq.println(Utils.padLeftSpace(4, prod.getControlado()));
            }
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            // This is a raw cast to List<RPagamento>. Any element of another type fails with
            // ClassCastException in the loops below.
            List<RPagamento> formaPgto = (List) pedido.getPagamentos();
            gravarArq.println("Forma(s) de pagamento                Valor");
            for (RPagamento rpagamento : formaPgto) {
                String nomeP = rpagamento.getTipoPagamento();
                double valorP = rpagamento.getValorPagamento();

                gravarArq.print(Utils.padRightSpace(32, Utils.wordWrap(nomeP, 32)));
                gravarArq.println(Utils.padLeftSpace(10, Utils.formatoNR.format(valorP)));
                // Extra data for a payment is printed as "dado-value" lines, each wrapped at 42
                // characters, under the payment's own line.
                if (!rpagamento.getDadosExtras().isEmpty()) {
                    for (RDadosExtra dadoExtra : rpagamento.getDadosExtras()) {
                        gravarArq.println(Utils.wordWrap(dadoExtra.getDado() + "-" + dadoExtra.getValue(), 42));
                    }
                }
            }
            // Change is derived from the sum of all payment values. A stored change of exactly 0
            // means none was given, so the sum minus the total to receive is used instead.
            double troco = 0;
            double totalPago = 0;
            for (RPagamento r : formaPgto) {
                totalPago = totalPago + r.getValorPagamento();

            }
            // Sem troco informado: calcula pela diferenca entre o pago e o total a receber
            if (pedido.getValorTroco() == 0) {
                troco = totalPago - pedido.getValorTotalReceber();
            } else {
                troco = pedido.getValorTroco();
            }
            // Change never prints negative. For example, payments of 50 and 30 against 72.50 give
            // 7.50, while a single payment of 60 gives -12.50, which prints as 0.
            if (troco < 0) {
                troco = 0;
            }
            gravarArq.println("------------------------------------------");
            gravarArq.print(Utils.padRightSpace(32, "Total da Compra : "));
            gravarArq.println(Utils.padLeftSpace(10, Utils.formatoNR.format(pedido.getValorCompra())));
            gravarArq.print(Utils.padRightSpace(32, "Troco           : "));
            gravarArq.println(Utils.padLeftSpace(10, Utils.formatoNR.format(troco)));
            gravarArq.println("------------------------------------------");
            gravarArq.print(Utils.padRightSpace(32, "Total a Receber : "));
            gravarArq.println(Utils.padLeftSpace(10, Utils.formatoNR.format(pedido.getValorTotalReceber())));
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");

            // The out-of-stock section is skipped entirely when the list is null or empty.
            if (pedido.getProdutosSemEstoqueNaFilial() != null && pedido.getProdutosSemEstoqueNaFilial().size() > 0) {
                gravarArq.println("Produto(s) em falta na filial");
                gravarArq.println("Produto                         Quantidade");
                for (ProdutoSemEstoqueNaFilial prod : pedido.getProdutosSemEstoqueNaFilial()) {
                    // Code and description are padded and then cut to 35 characters, so the
                    // quantity field that follows never starts later than column 36.
                    gravarArq.print(sub(Utils.padRightSpace(35, prod.getCodigoProduto() + " " + prod.getDescricaoProduto()), 35));
                    gravarArq.println(Utils.padLeftSpace(5, Utils.formatoNR.format(prod.getQuantidadeEstoque())));
                }
                gravarArq.println("------------------------------------------");
            }

            gravarArq.println("Observacoes : ");
            // General observations and the fiscal observations are each wrapped at 42 characters
            // under their own label.
            gravarArq.println(Utils.wordWrap(pedido.getObservacao(), 42));
            gravarArq.println("Observacoes FISCAL : ");
            gravarArq.println(Utils.wordWrap(pedido.getObservacaoNF(), 42));
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            // The address block prints only when imprimirEndereco is true. The separator and
            // non-fiscal footer after it always print.
            if (imprimirEndereco) {
                gravarArq.println("Endereco    : ");
                gravarArq.println(Utils.wordWrap(pedido.getClienteEndereco(), 42));
            }
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            gravarArq.println("* * * * * * *SEM EFEITO FISCAL* * * * * * ");
            
        }
    }
    
    /**
     * This variant uses the same header, payment, totals, out-of-stock and footer layout as
     * parseToString. Its item block differs: a manufacturer line, an unpadded quantity and 14-wide
     * value columns. It prints no fiscal observations, and it flushes the buffer at several
     * points.
     */
    public static void parseToStringFabr(ImpressaoPedido pedido, String lpt, boolean imprimirEndereco, boolean imprimirValor) throws IOException {
        FileWriter arq = new FileWriter(lpt, true);
        try (PrintWriter gravarArq = new PrintWriter(arq)) {
            
            gravarArq.println("           C  O  M  A  N  D  A            ");
            gravarArq.println("* * * * * * *SEM EFEITO FISCAL* * * * * * ");
            gravarArq.print("Versao       : ");
            gravarArq.println(pedido.getVersao());
            gravarArq.print("Tempo Separ  : ");
            gravarArq.println(pedido.getTempoSeparacao());
            gravarArq.print("Filial       : ");
            gravarArq.println(sub(pedido.getFilialNome(), 36));
            gravarArq.print("Sug. de rota : ");
            gravarArq.println(sub(pedido.getSugestaoRota(), 36));
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            gravarArq.print("Impressao    : ");
            gravarArq.println(Utils.formatoDataHora.format(new Date()));
            gravarArq.print("Pedido No    : ");
            gravarArq.println(Utils.padLeft(8, pedido.getCodigoOrcamento()));
            gravarArq.print("OS No        : ");
            gravarArq.println(Utils.padLeft(8, pedido.getCodigoOrdermServido()));
            gravarArq.print("Data Pedido  : ");
            gravarArq.println(Utils.formatoDataHora.format(pedido.getDataHoraPedido()));
            gravarArq.print("Data Entg    : ");
            gravarArq.println(Utils.formatoDataHora.format(pedido.getDataHoraEntrega()));
            gravarArq.print("Vendedor     : ");
            gravarArq.println(sub(pedido.getVendedorPrincipal(), 36));
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            gravarArq.print("Cliente      : ");
            gravarArq.println(sub(pedido.getClienteNome(), 36));
            gravarArq.print("Matricula    : ");
            gravarArq.println(sub("", 36));
            gravarArq.print("Convenio     : ");
            gravarArq.println(sub(pedido.getClienteConvenioNome(), 36));
            gravarArq.print("CPF/CNPJ     : ");
            gravarArq.println(sub(Utils.formatarString(pedido.getClienteCpfCnpj().replaceAll("[/-]", ""), "###.###.###-##"), 36));
            gravarArq.print("Telefone     : ");
            gravarArq.println(sub(pedido.getTelefone(), 36));
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            gravarArq.println("* * * * * * *SEM EFEITO FISCAL* * * * * * ");
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            // Pushes the header out to the target before the item list is written.
            gravarArq.flush();
            gravarArq.println("Codigo   Desc.Produto");
            gravarArq.println("Fabricante");
            if (imprimirValor) {
                gravarArq.println("Qt       V.Tabela      V.Desc      V.Total");
            } else {
                gravarArq.println("Qt ");
            }
            // The counter is checked before it is incremented, so the first flush comes at the
            // 11th item. Later flushes come at items 21, 31 and so on, every 10 items.
            int contador = 0;
            for (ImpressaoItem prod : pedido.getItems()) {
                gravarArq.println("------------------------------------------");
                gravarArq.println(Utils.padRightSpace(42, Utils.wordWrap(prod.getCodigo() + "-" + prod.getNome().trim(), 40)));

                // The manufacturer name is wrapped at 40 characters and padded to 42 on its own
                // line, below the code and name.
                gravarArq.println(Utils.padRightSpace(42, Utils.wordWrap(prod.getNmFabricante(), 40)));

                // The quantity is printed without padding, so the value columns shift when the
                // quantity has more than one digit.
                gravarArq.print(prod.getQtde());
                if (imprimirValor == true) {
                    // Values use widths of 14, 14 and 13. The discount is again the table price
                    // times the quantity, minus the item total.
                    gravarArq.print(Utils.padLeftSpace(14, Utils.formatoNR.format(prod.getValorTabela())));
                    gravarArq.print(Utils.padLeftSpace(14, Utils.formatoNR.format((prod.getValorTabela() * prod.getQtde()) - prod.getValorItem())));
                    gravarArq.println(Utils.padLeftSpace(13, Utils.formatoNR.format(prod.getValorItem())));
                } else {
                    gravarArq.println("");
                }
                gravarArq.print("Controlado   : ");
                gravarArq.println(Utils.padLeftSpace(4, prod.getControlado()));

                // Descarrega o buffer periodicamente durante a listagem dos itens
                if (contador == 10) {
                    gravarArq.flush();
                    contador = 0;
                }
                contador++;
            }
            // Flushes whatever items remain after the last periodic flush.
            gravarArq.flush();
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            List<RPagamento> formaPgto = (List) pedido.getPagamentos();
            gravarArq.println("Forma(s) de pagamento                Valor");
            for (RPagamento rpagamento : formaPgto) {
                String nomeP = rpagamento.getTipoPagamento();
                double valorP = rpagamento.getValorPagamento();

                gravarArq.print(Utils.padRightSpace(32, Utils.wordWrap(nomeP, 32)));
                gravarArq.println(Utils.padLeftSpace(10, Utils.formatoNR.format(valorP)));
                if (!rpagamento.getDadosExtras().isEmpty()) {
                    for (RDadosExtra dadoExtra : rpagamento.getDadosExtras()) {
                        gravarArq.println(Utils.wordWrap(dadoExtra.getDado() + "-" + dadoExtra.getValue(), 42));
                    }
                }
            }
            // Change follows the same rule as parseToString. A stored 0 is replaced by the total
            // paid minus the total to receive, and the result is floored at 0.
            double troco = 0;
            double totalPago = 0;
            for (RPagamento r : formaPgto) {
                totalPago = totalPago + r.getValorPagamento();

            }
            // Sem troco informado: calcula pela diferenca entre o pago e o total a receber
            if (pedido.getValorTroco() == 0) {
                troco = totalPago - pedido.getValorTotalReceber();
            } else {
                troco = pedido.getValorTroco();
            }
            if (troco < 0) {
                troco = 0;
            }
            gravarArq.println("------------------------------------------");
            gravarArq.print(Utils.padRightSpace(32, "Total da Compra : "));
            gravarArq.println(Utils.padLeftSpace(10, Utils.formatoNR.format(pedido.getValorCompra())));
            gravarArq.print(Utils.padRightSpace(32, "Troco           : "));
            gravarArq.println(Utils.padLeftSpace(10, Utils.formatoNR.format(troco)));
            gravarArq.println("------------------------------------------");
            gravarArq.print(Utils.padRightSpace(32, "Total a Receber : "));
            gravarArq.println(Utils.padLeftSpace(10, Utils.formatoNR.format(pedido.getValorTotalReceber())));
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            // Pushes the totals out before the optional out-of-stock section.
            gravarArq.flush();
            if (pedido.getProdutosSemEstoqueNaFilial() != null && pedido.getProdutosSemEstoqueNaFilial().size() > 0) {
                gravarArq.println("Produto(s) em falta na filial");
                gravarArq.println("Produto                         Quantidade");
                for (ProdutoSemEstoqueNaFilial prod : pedido.getProdutosSemEstoqueNaFilial()) {
                    gravarArq.print(sub(Utils.padRightSpace(35, prod.getCodigoProduto() + " " + prod.getDescricaoProduto()), 35));
                    gravarArq.println(Utils.padLeftSpace(5, Utils.formatoNR.format(prod.getQuantidadeEstoque())));
                }
                gravarArq.println("------------------------------------------");
            }

            // Only general observations are printed here. This variant has no fiscal observation
            // block.
            gravarArq.println("Observacoes : ");
            gravarArq.println(Utils.wordWrap(pedido.getObservacao(), 42));
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            if (imprimirEndereco) {
                gravarArq.println("Endereco    : ");
                gravarArq.println(Utils.wordWrap(pedido.getClienteEndereco(), 42));
            }
            gravarArq.println("- - - - - - - - - - - - - - - - - - - - - ");
            gravarArq.println("* * * * * * *SEM EFEITO FISCAL* * * * * * ");
            
        }
    }

    /**
     * Returns at most the first ini characters of str, or "" for null. For example, sub("FILIAL
     * CENTRO", 6) gives "FILIAL".
     */
    private static String sub(String str, int ini) {
        if (str != null) {
            if (str.length() <= ini) {
                return str;
            } else {
                return str.substring(0, ini);
            }
        }
        return "";
    }

    /**
     * Public entry point to the same truncation for callers outside this class. It has the same
     * null and length behavior as sub.
     */
    public static String sub1(String str, int ini) {
        return sub(str, ini);
    }

}
