/*
 * Writes a pre-sale authorization request as a fixed-width text file and reads the reply file back
 * into an AutorizarResposta. The format method writes a header line and then one line per product,
 * with prescription and prescriber fields taken from the first product only. The parse method
 * reads the first reply line for the overall flag and authorization code, then turns each further
 * line into a Produto with its own status. The overall flag is also stored in the SessionContext
 * under StatusOperacao.Status.class.
 */
package com.zenrotec.pbm.farmaciapopular;

import com.zenrotec.core.util.Formatador;
import com.zenrotec.pbm.api.PBMMessageParser;
import com.zenrotec.pbm.api.SessionContext;
import com.zenrotec.pbm.model.AutorizarPedido;
import com.zenrotec.pbm.model.AutorizarResposta;
import com.zenrotec.pbm.model.Cliente;
import com.zenrotec.pbm.model.Medico;
import com.zenrotec.pbm.model.Produto;
import com.zenrotec.pbm.model.Receita;
import com.zenrotec.pbm.model.StatusOperacao;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FarmaciaPopularAutorizar implements PBMMessageParser<AutorizarPedido, AutorizarResposta> {
	
	/**
	 * Escreve o pedido: uma linha de cabecalho seguida de uma linha por produto.
	 */
	@Override
	public void format(AutorizarPedido pedido, BufferedWriter fileWriter, SessionContext context) throws IOException {
		// The agreement code is a fixed literal and does not come from the request.
		String convenio = "CT999997";
		Cliente cliente = pedido.getCliente();
                java.util.List<Produto> produtos = pedido.getProdutos();
                
                // Assume-se que todos os produtos foram enviados com a mesma receita.
                Receita receitaSNGPC = produtos.get(0).getReceita();
                Medico medico = produtos.get(0).getMedico();
                
                // With no prescription, every product line gets today's date, an empty council
                // type, registration 0 and an empty state; otherwise medico must be non-null or
                // the next lines throw NullPointerException.
                boolean produtoSemReceita = (receitaSNGPC == null || receitaSNGPC.isNaoInformado()); 

                Date dataReceita = produtoSemReceita ? new Date() :  receitaSNGPC.getData();
                // CRM maps to "M" and every other registration type maps to "O".
                String tipoConselho =  (produtoSemReceita ? "" :  (medico.getTipoRegistro().equals(Medico.TipoRegistro.CRM) ? "M" : "O"));
                int numrRegistro = (produtoSemReceita ? 0 : medico.getNumrRegistro().intValue());
                String ufRegistro = (produtoSemReceita ? "" : medico.getUfRegistro());
                
          
                // Header fields are concatenated with no separators, so their order and widths
                // define the layout; no line break follows the header.
                fileWriter.write(Formatador.format("{m;####;;r;0}", pedido.getIdSessao()));
		fileWriter.write("10");
                fileWriter.write(Formatador.format("{m;##############;;r;0}", "00447821000251"));
                fileWriter.write(Formatador.format("{m;;10}", convenio));
                fileWriter.write(Formatador.format("{m;;30}", cliente.getNumrCartao()));
                fileWriter.write(Formatador.format("{d;ddMMyyyy}", new Date()));
		
		for (Produto produto : produtos) {
                    // The line break goes before each product line, so the file never ends with a
                    // terminator.
                    fileWriter.write("\r\n");
			fileWriter.write(Formatador.format("{m;#############;;r;0}",produto.getEan()));
			fileWriter.write(Formatador.format("{n;#;2;r;0}",produto.getQuantidade()));
			// A constant zero fills this three-character numeric field on every line.
			fileWriter.write(Formatador.format("{n;#;3;r;0}",0));
			fileWriter.write(Formatador.format("{c;#;7;r;0}",produto.getValorTabela()));
			fileWriter.write(Formatador.format("{c;#;7;r;0}",produto.getValorPraticado()));
                        // These prescriber fields repeat identical values on every product line.
                        fileWriter.write(Formatador.format("{m;A;1}",tipoConselho));
                        fileWriter.write(Formatador.format("{n;#;7}",numrRegistro));
                        fileWriter.write(Formatador.format("{m;UU}",ufRegistro));
                        fileWriter.write(Formatador.format("{d;ddMMyyyy}",dataReceita));			
                }
	}
	
	/**
	 * Le a resposta: a primeira linha traz a situacao da autorizacao,
	 * as demais linhas trazem um produto cada.
	 */
	@Override
	public AutorizarResposta parse(BufferedReader fileReader, SessionContext context) {
		AutorizarResposta resposta = new AutorizarResposta();
		try {
                    String linha =  fileReader.readLine();
                    // StringUtils.mid is zero-based, so the flag is characters 6–7; on an empty
                    // file readLine gives null, mid gives null, and the code reads "Codigo de
                    // autorizacao : null".
                    String flagRetorno = StringUtils.mid(linha, 6, 2);
                    context.put(StatusOperacao.Status.class, flagRetorno);
		   // On "ER" the message is characters 8–77 and no product lines are read.
		   if ("ER".equals(flagRetorno)) {
                        resposta.setStatusOperacao(StatusOperacao.NOK(StringUtils.mid(linha, 8, 70)));
                        return resposta;
		   } else {
                        // The authorization code is the 12 characters starting at position 78.
                        String codAutorizacaoNSU = StringUtils.mid(linha, 78, 12);
                        resposta.setStatusOperacao(StatusOperacao.OK("Codigo de autorizacao : " + codAutorizacaoNSU));
                    }
                    while ((linha = fileReader.readLine()) != null) {
                       Produto produto = new Produto();
                       // Each product line holds the EAN in characters 0–12 and its flag in 13–14.
                       produto.setEan(StringUtils.mid(linha, 0, 13));
                       flagRetorno = StringUtils.mid(linha, 13, 2); 
                       if ("ER".equals(flagRetorno)) {
                         produto.setStatusOperacao(StatusOperacao.NOK(StringUtils.mid(linha, 15, 70)));
                       } else {
                            String quantidade = StringUtils.mid(linha, 85, 2);
                            String valorPraticado = StringUtils.mid(linha, 29, 7);   
                            // On a line shorter than 87 characters, mid returns "" or a fragment,
                            // new BigDecimal throws, and the generic catch marks the whole
                            // response NOK while already-added products stay in the list.
                            produto.setQuantidade(new BigDecimal(quantidade));
                            // The parsed Number passes through a double, so the BigDecimal holds
                            // that double's exact binary value.
                            produto.setValorPraticado(new BigDecimal ((double)((Number)Formatador.centavos().parse(valorPraticado)).doubleValue()));
                            produto.setStatusOperacao(StatusOperacao.OK("Produto autorizado"));
                            
                       }
                       resposta.getProdutos().add(produto);
                    } 
		} catch (IOException e) {
			resposta.setStatusOperacao(StatusOperacao.NOK("Erro ao ler arquivo de resposta. Detalhes : " + e.getMessage()));
		} catch (Exception e) {
			resposta.setStatusOperacao(StatusOperacao.NOK("Erro inesperado. Detalhes : " + e.getMessage()));
		} finally {
			// This runs on every path, including the early "ER" return, and a failure while
			// closing is ignored.
			try {fileReader.close();} catch (IOException e) {}
		}
		return resposta;
	}
}
