/*
 * Writes a delivery manifest (romaneio) as plain 40-column text, appending it to the file named by
 * output. parseToString prints a branch header, then the delivery company and courier, then one
 * block per order with the client, delivery date, address, phones and notes. Entries for which
 * isPedido is true also get the amount to collect, the change, one line per payment and a
 * signature area. Values are cut or wrapped to the width by sub and the Utils helpers.
 */
package br.zenrotec.core.relatorio.lpt;

import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RCliente;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RPagamento;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RPedido;
import br.zenrotec.orcamento.entidade.televendas.romaneio.Romaneio;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

public class RomaneioLpt {

    /**
     * The FileWriter is opened in append mode, so a second call with the same path adds another
     * manifest after the first instead of replacing it.
     */
    public static void parseToString(Romaneio romaneio, String output) throws IOException {
        FileWriter f = new FileWriter(output, true);
        PrintWriter pf = new PrintWriter(f);

        pf.println("            R O M A N E I O             ");
        pf.println("**********SEM EFEITO FISCAL*************");
        pf.print("Romaneio: "); pf.println(Utils.padLeft(8,romaneio.getCdRomaneio()));
        // A 10-character label plus at most 30 characters from sub keeps the line at 40 columns.
        // String concatenation never yields null, so a null code or name prints as the text null
        // here and never reaches sub's null branch.
        pf.print("Filial  : "); pf.println(sub(romaneio.getFilial().getCdFilial() + "-" + romaneio.getFilial().getNmFilial(),30));
        pf.print("CNPJ    : "); pf.println(sub(romaneio.getFilial().getCnpjFilial(),30));
        pf.println("Endereco: ");     pf.println(Utils.wordWrap(romaneio.getFilial().getEnderecoFilial(),40));
        pf.println();

        pf.println("==== E M P R E S A   E N T R E G A =====");
        pf.print("Impressao  : "); pf.println(Utils.formatoDataHora.format(new Date()));
        // The 13-character labels leave 27 columns, so cutting to 27 keeps these lines at 40 as
        // well.
        pf.print("Empresa    : "); pf.println(sub(romaneio.getCdEmpEntrega() + "-" + romaneio.getNmEmpEntrega(),27));
        pf.print("Entregador : "); pf.println(sub(romaneio.getCdEntregador() + "-" + romaneio.getNmEntregador(),27));
        pf.println();

        pf.println("========= C L I E N T E S ==============");
        List<RPedido> cliente = romaneio.getPedidos();
        for (RPedido rPedido : cliente) {
            RCliente rCliente = rPedido.getCliente();
            pf.println("========================================");
            pf.print("Pedido     : "); pf.println(Utils.padLeft(8,rPedido.getCdPedido()));
            pf.print("Cliente    : "); pf.println(sub(rCliente.getCdCliente() + "-" +rCliente.getNmCliente(),27));
            pf.print("Entrega    : "); pf.println(Utils.formatoDataHora.format(rPedido.getDtEntrega()));
            pf.println("Endereco   : ");      pf.println(Utils.wordWrap(rCliente.getEnderecoCliente(),40));
            pf.println("Telefone   : ");   pf.println(Utils.wordWrap(rCliente.getTelefones(),40));
            pf.println("Observacao : ");     pf.print(Utils.wordWrap(rPedido.getObservacao(),40));

            // Only entries marked as orders print the payment section and the signature lines;
            // other entries end after the notes.
            if(rPedido.isPedido()){
                pf.println("========================================");
                // A label padded to 30 plus a value padded to 10 matches the 40-column width of
                // the separator lines.
                pf.print(Utils.padRightSpace(30,"Receber        : "));
                pf.println(Utils.padLeftSpace(10, Utils.formatoNR.format(rPedido.getTotalReceber())));
                pf.print(Utils.padRightSpace(30,"Troco          : "));
                pf.println(Utils.padLeftSpace(10, Utils.formatoNR.format(rPedido.getTroco())));

                List<RPagamento> pag = rPedido.getPagamentos();
                pf.println("========================================");
                pf.println("Forma(s) de pagamento(s)");
                for (RPagamento rPagamento : pag) {
                    pf.print(Utils.padRightSpace(30,Utils.wordWrap(rPagamento.getTipoPagamento(), 30)));
                    pf.println(Utils.padLeftSpace(10, Utils.formatoNR.format(rPagamento.getValorPagamento())));
                }
                pf.println("========================================");
                pf.println();
                pf.println("Recebido em ____/____/_____ as ____:____");
                pf.println();
                pf.println("Assinatura  :");
                pf.println("________________________________________");
            }
        }
        pf.println("========================================");
        pf.println("**********SEM EFEITO FISCAL*************");
        pf.println("========================================");

        pf.close();
    }
    
    
    
    /**
     * Returns texto unchanged when it has at most size characters, its first size characters
     * otherwise, and an empty string for null. For example, a 35-character name with size 30 keeps
     * characters 0 to 29.
     */
    private static String sub(String texto, int size){
        if(texto != null){
            if(texto.length() <= size){
                return texto;
            }
            return texto.substring(0, size);
        }
        return "";
    }
}
