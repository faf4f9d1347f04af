/*
 * Static helpers for Brazilian form data: masking a value with a '#' pattern, checking phone
 * numbers, e-mail addresses and CPF or CNPJ numbers by their mod-11 check digits, reducing text to
 * ASCII letters, digits and spaces, and forcing a Swing text field to upper or lower case.
 * validaCNPJCPF strips the input with limpaNumeros and picks the CPF or CNPJ check by length.
 */
package br.com.belrelia.crmbonus.api.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FuncoesUtils {


     /**
      * Stops when either the pattern or id runs out, so id "12345678909" with "###.###.###-##"
      * gives "123.456.789-09". Literals after the last filled '#' are dropped ("12" with "(##)"
      * gives "(12"), and id characters beyond the '#' count are ignored.
      */
     public static String fmtText(String id, String ptrn) {
        String retorno = "";
        String tmpStr = "" ;
        int inteiro = 0;
        String recebe = "";
        // each '#' in the pattern takes the next character of id
        for ( int s = 0 ; (recebe=ptrn.substring(s)).length() > 0 && inteiro < id.length() ; s++ )
        {
            tmpStr = recebe.substring(0,1);
            if ( ! tmpStr.equals("#") ){
                retorno += tmpStr;
            }else{
                retorno += id.substring(inteiro , inteiro + 1 );
                inteiro++;
            }
        }
        return retorno;
    }

    public static String formatar(String mask) {
        return mask;
    }

    /**
     * Non-digits are stripped first, so the pattern's plus, parentheses, spaces and hyphen never
     * match. What remains must be an optional 55, then an optional two-digit area code not
     * starting with 0, then either eight digits starting 2-9 or nine digits starting with 9; for
     * example "(11) 91234-5678" matches.
     */
    public static boolean validaCelular(String celular) {
        celular = celular.replaceAll ("[^\\d]", "");
        Pattern pattern = Pattern.compile("^(?:(?:\\+|00)?(55)\\s?)?(?:\\(?([1-9][0-9])\\)?\\s?)?(?:((?:9\\d|[2-9])\\d{3})\\-?(\\d{4}))$");
        Matcher matcher = pattern.matcher(celular);
        return matcher.matches();
    }

    /**
     * Needs exactly one '@', no whitespace, a dot after the '@' with text on both sides, and at
     * most 100 characters.
     */
    public static boolean validaEmail(String email) {
        return email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$") && email.length() <= 100;
    }

    /**
     * Returns false for null, blank or all-same-digit input such as "111.111.111-11". Non-blank
     * input must still contain a digit, since the first one is read before the loop, and the CPF
     * path needs at least nine digits.
     */
    public static boolean validaCNPJCPF (String numDoc) {
        if(numDoc == null || numDoc.trim().isEmpty()) { return false; };
        boolean bol = false;
        int i;
        String aux = null;
        numDoc = limpaNumeros(numDoc);
        String chave = numDoc.substring(0,1);
        for (i=1;i<numDoc.length();i++){
            if (!chave.equals(numDoc.substring(i,i+1))){
                bol = true;
                break;
            }
            chave = numDoc.substring(i,i+1);
            bol = false;
        }
        if (!bol) { return false; };
        // more than 11 digits is a CNPJ, otherwise a CPF
        if (numDoc.length() > 11){
            bol = digitoVerificadorCGC(numDoc);
        }else{
            bol = digitoVerificadorCPF(numDoc);
        }
        // aux only carries bol, so the result is the check-digit outcome.
        if (bol) {
            aux = "true";
        } else {
            aux = "false";
        }
        if (aux.equals("false")) { return false; } else { return true; }
    }

    public static String limpaNumeros(String numero) {
        return numero.replaceAll ("[^0-9]", "");
    }

    /**
     * Weights run from the rightmost of the first nine digits starting at 2, so the first digit
     * gets 10, and 11 once dv01 is appended. A remainder of 0 or 1 gives 0, otherwise the digit is
     * 11 minus the remainder, and both digits are compared with the input's last two. For
     * 123456789 the sum is 210 with remainder 1, so dv01 is 0; 1234567890 sums to 255 with
     * remainder 2, so dv02 is 9.
     */
    public static boolean digitoVerificadorCPF(String numCPF){
        String mCPF;
        numCPF = limpaNumeros(numCPF);
        int dv01 = 0, dv02 = 0;
        long total = 0;
        mCPF = numCPF.substring(0, 9);
        for(int i = 2; i <= 10; i++) {
            total += Integer.parseInt(mCPF.substring((mCPF.length()-(i-1)),((mCPF.length()-(i-2))))) * i;
        }
        if(((total - ((long)(total/11))*11) == 0) || ((total - ((long)(total/11))*11) == 1)) {
            dv01 = 0;
        } else {
            dv01 = 11 - (int)(total - ((long)(total/11))*11);
        }
        mCPF = mCPF + dv01;
        total = 0;
        for(int i = 2; i <= 11; i++) {
            total += Integer.parseInt(mCPF.substring((mCPF.length()-(i-1)),((mCPF.length()-(i-2))))) * i;
        }
        if( ((total - ((long)(total/11))*11) == 0) || ((total - ((long)(total/11))*11) == 1) ) {
            dv02 = 0;
        } else {
            dv02 = 11 - (int)(total - ((long)(total/11))*11);
        }
        mCPF = String.valueOf(dv01)+ String.valueOf(dv02);
        if(!mCPF.equals(numCPF.substring((numCPF.length() - 2), numCPF.length()))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Positions assume 14 digits. The passes over digits 5-12 and 1-4 apply weights
     * 5,4,3,2,9,8,7,6,5,4,3,2 for dvB1, and the passes over digits 6-12 plus dvB1 and over 1-5
     * apply 6,5,4,3,2,9,8,7,6,5,4,3,2 for dvB2, with the CPF remainder rule. For 112223330001 the
     * first sum is 102 with remainder 3, so dvB1 is 8.
     */
    public static boolean digitoVerificadorCGC(String numCGC) {
        int dvB1 = 0, dvB2 = 0, total = 0, num = 0;
        numCGC = limpaNumeros(numCGC);
        String test1 = numCGC.substring((numCGC.length() - 6), numCGC.length());
        String parte1 = test1.substring(0,4);
        String mCGC = numCGC.substring(0,8);
        mCGC = mCGC.substring((mCGC.length() - 4),mCGC.length()) + parte1;
        for(int i = 2; i <=9; i++) {
            num = Integer.parseInt(mCGC.substring((mCGC.length()-(i-1)),((mCGC.length()-(i-2)))).substring(0,1));
            total+=(num * i);
        }
        mCGC = numCGC.substring(0,4);
        for(int i = 2; i <= 5; i++) {
            num = Integer.parseInt(mCGC.substring((mCGC.length()-(i-1)),((mCGC.length()-(i-2)))).substring(0,1));
            total+=(num * i);
        }
        if( ((total - ((long)(total/11))*11) == 0) ||((total - ((long)(total/11))*11) == 1) ) {
            dvB1 = 0;
        } else {
            dvB1 = 11 - (int)(total - ((long)(total/11))*11);
        }
        mCGC = numCGC.substring(0,8);
        total = 0;
        test1 = numCGC.substring((numCGC.length() - 6), numCGC.length());
        parte1 = test1.substring(0,4);
        mCGC = mCGC.substring((mCGC.length() - 3),mCGC.length()) + parte1 + dvB1;
        for(int i = 2; i <= 9; i++) {
            num = Integer.parseInt(mCGC.substring((mCGC.length()-(i-1)),((mCGC.length()-(i-2)))).substring(0,1));
            total+=(num * i);
        }
        mCGC = numCGC.substring(0,5);
        for(int i = 2; i <= 6; i++) {
            num = Integer.parseInt(mCGC.substring((mCGC.length()-(i-1)),((mCGC.length()-(i-2)))).substring(0,1));
            total+=(num * i);
        }
        if( ( (total - ((long)(total/11))*11) == 0) || ((total - ((long)(total/11))*11) == 1) ) {
            dvB2 = 0;
        } else {
            dvB2 = 11 - (int)(total - ((long)(total/11))*11);
        }
        String finish = String.valueOf(dvB1)+ String.valueOf(dvB2);
        if(!finish.equals(numCGC.substring((numCGC.length() - 2),numCGC.length()))) {
            return false;
        }
        return true;
    }

    /**
     * Null gives null. Three fixed sequences are first mapped to single letters, then ª and º and
     * every character outside ASCII letters, digits and space are removed, so unlisted accented
     * letters vanish: "São" becomes "So".
     */
    public static String removerCharEspecial(String texto){

        if (texto == null) {
            return null;
        }

        texto = texto.replace("A\u2021","C");
        texto = texto.replace("A©","E");
        texto = texto.replace("Aƒ","A");

        texto = texto.replace("ª","");
        texto = texto.replace("º","");
        Pattern ct = Pattern.compile("[^0-9a-zA-Z ]+");
        Matcher ctm = ct.matcher(texto);
        texto = ctm.replaceAll("");

        return texto;
    }

    /**
     * Upper-cases the field after each insertion or attribute change, but not after deletions.
     * invokeLater defers setText because Swing rejects changes to a document made inside its own
     * listener notification.
     */
    public static void addUpperCaseListener(JTextField textField) {
        textField.getDocument().addDocumentListener(new DocumentListener() {
            private void updateText() {
                // Executa a tarefa na thread de eventos
                SwingUtilities.invokeLater(() -> {
                    String text = textField.getText();
                    textField.setText(text.toUpperCase());
                });
            }
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateText();
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                updateText();
            }
        });
    }

    /**
     * Lower-case counterpart of addUpperCaseListener, with the same deferred update.
     */
    public static void addLowerCaseListener(JTextField textField) {
        textField.getDocument().addDocumentListener(new DocumentListener() {
            private void updateText() {
                // Executa a tarefa na thread de eventos
                SwingUtilities.invokeLater(() -> {
                    String text = textField.getText();
                    textField.setText(text.toLowerCase());
                });
            }
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateText();
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                updateText();
            }
        });
    }

}
