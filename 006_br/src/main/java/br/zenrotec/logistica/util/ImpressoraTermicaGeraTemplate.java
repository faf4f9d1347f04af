/*
 * Builds the plain-text slip for a thermal printer from a prescription and a budget order.
 * getTemplate appends separator and label lines plus data lines in a set order: budget number,
 * prescription and doctor, buyer, patient, an empty medications section, signature blocks, a
 * notice, then sale date and seller. Each data line is wrapped to 40 characters by
 * splitTextDynamically, and only the budget number is also centered by centerText. Both helpers
 * are static and keep no state.
 */
package br.zenrotec.logistica.util;

import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.Receita;
import br.zenrotec.orcamento.entidade.ClienteReceita;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Classe responsável por gerar o template de impressão para a impressora térmica.
 * Em caso de mudança na rotina de montagem do layout de impressão, ajustar a largura
 */

public class ImpressoraTermicaGeraTemplate {
    /**
     * Source of the doctor, buyer and patient data; it must not be null when getTemplate runs.
     */
    Receita receita;
    boolean aceitaGenerico;
    /**
     * Supplies the budget number, sale date and seller name.
     */
    Orcamento orcamento;
         
    public ImpressoraTermicaGeraTemplate(Receita receita, Orcamento orcamento) {
        this.receita = receita;
        this.orcamento = orcamento; 
    }
    
    public String getTemplate(){ 

        // Wrap width for data lines only; the separator and label lines are literal text, not
        // derived from this value.
        final int largura = 40;
        // Gera o conteúdo de um template para a impressora térmica
        StringBuilder template = new StringBuilder();
                      
        template.append(" ---------------------------------------- \n"); 
        
        Medico medico = receita.getMedicoReceita();        
        ClienteReceita cbenef = receita.getClienteReceita();        
        orcamento.getOrcamentoItems();       
        String vendedor = "";
        // Never reassigned, so the seller line always reads "  Vendedor: 0-" followed by the name.
        int cdvend = 0; 
        
        vendedor = orcamento.getNmVen();
        Date venda = orcamento.getDtEmi(); 

        // Indexed by getSexoPaciente: 1 gives Masculino, 2 gives Feminino and 0 gives an empty
        // label; any other value throws ArrayIndexOutOfBoundsException when a patient name is
        // present.
        String sexo[] = {"", "Masculino", "Feminino"};
        String orc = "ORCAMENTO: " + Integer.toString(orcamento.getCdOrc());  
        // A short number such as ORCAMENTO: 123 (14 characters) stays on one line and is centered
        // with 13 spaces on each side.
        for (String line : splitTextDynamically(orc, largura).lines) {          
            template.append(centerText(line, largura)).append("\n");
        }
        template.append(" ---------------------------------------- \n");
        template.append("                                          \n");
        
        //DADOS DA RECEITA
        template.append(" ----------- Dados da Receita ----------- \n"); 
        // The prescription date is printed as day/month/year; the sale date near the end also gets
        // hours, minutes and seconds.
        Format dataFormatada = new SimpleDateFormat("dd/MM/yyyy");
        String bmed = "Medico: "+ medico.getNmMedico();
        String bmedinfo = "CRM....: "+ medico.getNrDoc()+"/"+ medico.getUfDoc();
        String brec = "Receita: "+ receita.getNumeroReceita();
        String bdtp = "Data prescricao: "+ dataFormatada.format(receita.getDataReceita());
        SplitResultInterface splitResultMed = splitTextDynamically(bmed, largura); 
        SplitResultInterface splitResultMedInfo = splitTextDynamically(bmedinfo, largura); 
        SplitResultInterface splitResultRec = splitTextDynamically(brec, largura); 
        SplitResultInterface splitResultPrescri = splitTextDynamically(bdtp, largura); 

        for (String line : splitResultMed.lines) {
            template.append(line).append("\n");
        }
       for (String line : splitResultMedInfo.lines) {
            template.append(line).append("\n");
        }
        for (String line : splitResultRec.lines) {
            template.append(line).append("\n");
        }
        for (String line : splitResultPrescri.lines) {
            template.append(line).append("\n");
        }
        template.append("                                          \n");
        
        //Dados Comprador/Cliente              
        template.append(" -------------- Comprador --------------- \n"); 
        String bqte = "Nome: " + cbenef.getNmComprador();
        SplitResultInterface splitNomComprador = splitTextDynamically(bqte, largura); 
        String bdoc = "Doc: " + cbenef.getNrDocCli();
        SplitResultInterface splitDocComprador = splitTextDynamically(bdoc, largura); 
        for (String line : splitNomComprador.lines) {
            template.append(line).append("\n");
        }
        for (String line : splitDocComprador.lines) {
            template.append(line).append("\n");
        }
        template.append("                                          \n");
        
        //Dados Paciente   
        template.append(" --------------- Paciente --------------- \n");  
        // When the patient name is empty, the sex label is left blank and the array is not read.
        String bsex = (cbenef.getNmPaciente().isEmpty()) ? "" : sexo[cbenef.getSexoPaciente()];        
        String bqtp = "Nome: " + cbenef.getNmPaciente();
        SplitResultInterface splitNomPaciente = splitTextDynamically(bqtp, largura);
        String bcid = "Idade: " + cbenef.getIdadePaciente();
        SplitResultInterface splitIdade = splitTextDynamically(bcid, largura);
        String bsexo = "Sexo: " + bsex;
        SplitResultInterface splitSexo = splitTextDynamically(bsexo, largura);
        String bcidp = "CID: " + cbenef.getCdCidPaciente();
        SplitResultInterface splitCidPaciente = splitTextDynamically(bcidp, largura);
        for (String line : splitNomPaciente.lines) {
            template.append(line).append("\n");
        }
        for (String line : splitIdade.lines) {
            template.append(line).append("\n");
        }
        for (String line : splitSexo.lines) {
            template.append(line).append("\n");
        }
        for (String line : splitCidPaciente.lines) {
            template.append(line).append("\n");
        }
        template.append("                                          \n");      
        
        //Dados Medicamentos
        template.append(" ------------- Medicamentos ------------- \n");  
     
        
        template.append("                                          \n");
        template.append(" ________________________________________ \n");            
        template.append("                 Vendedor                \n");            
        template.append("                                          \n");
        template.append("                                          \n");
        template.append(" ________________________________________ \n");            
        template.append("               Farmaceutico              \n");            
        template.append("                                          \n");
        template.append("  De acordo com a portaria 06/99,        \n");            
        template.append("  portaria 344/98 e RDC 471/21, nao e     \n");
        template.append("  permitido a troca ou devolucao de       \n");
        template.append("  medicamentos controlados e              \n");
        template.append("  antimicrobianos.                        \n");
        template.append("                                          \n");  
        template.append("                                          \n");
        template.append(" ________________________________________ \n");            
        template.append("                 Cliente                 \n");
        template.append("                                          \n");
        
        
        // Dados da função de texto dinâmico para geração da data
        String dataVenda = "  Data da venda: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(venda);
        SplitResultInterface splitDataVenda = splitTextDynamically(dataVenda, largura);
        
        // Reuses vendedor, which held the name read earlier, to hold the full seller line built
        // from the code and that name.
        vendedor = "  Vendedor: " + Integer.toString(cdvend)+ "-" + vendedor;
        SplitResultInterface splitVendedor = splitTextDynamically(vendedor, largura);
        for (String line : splitDataVenda.lines) {
            template.append(line).append("\n");
        }
        for (String line : splitVendedor.lines) {
            template.append(line).append("\n");
        }
        
        template.append(" ---------------------------------------- \n");           
        template.append("                                          \n");
        template.append("                                          \n");
        template.append("                                          \n");
        template.append("                                          \n");
        template.append(" ---------------------------------------- \n");          
        return template.toString();
    }

    /**
     * Greedy word wrap: words are split on single spaces and taken in order, and a new line starts
     * when the current length plus the next word exceeds charsPerLine. The joining space is not
     * counted, so at width 40 a 35-character line plus a 5-character word gives 35+5=40 and grows
     * to 41. A longer word is never broken, and if it comes first an empty line is emitted before
     * it. Repeated spaces yield empty words. wasSplit becomes true once any break happens.
     */
    public static SplitResultInterface splitTextDynamically(String text, int charsPerLine) {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();
        boolean wasSplit = false;
        for (String word : words) {
            if (currentLine.length() + word.length() > charsPerLine) {
                lines.add(currentLine.toString());
                currentLine.setLength(0);
                wasSplit = true;
            }

            if (currentLine.length() > 0) {
                currentLine.append(" ");
            }
            currentLine.append(word);
        }
        // Adds the last partial line; an empty text splits into one empty word, which leaves
        // nothing here, so it yields no line at all.
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        return new SplitResultInterface(lines, wasSplit);
    }

    /**
     * Pads both sides with (width - length) / 2 spaces and adds one trailing space for odd
     * lengths: width 40 and 15 characters give 12 + 15 + 12 + 1 = 40. Text longer than width makes
     * the count negative, and Collections.nCopies throws IllegalArgumentException.
     */
    public static String centerText(String text, int width) {
        int spaces = (width - text.length()) / 2;
        String padding = String.join("", Collections.nCopies(spaces, " "));
        return padding + text + padding + (text.length() % 2 == 0 ? "" : " ");
    }
}
