/*
 * A Swing text field for decimal numbers. Its document model checks each insertion: the candidate
 * text may hold at most one comma, the inserted text must parse with the comma as decimal point,
 * and only digits, whitespace other than newlines, and commas are kept. The two limits set in the
 * constructor feed the document's offset cap. When focus is lost, the text is reparsed through
 * Utils.fmtString and rewritten with a DecimalFormat whose fraction part depends on
 * maxDigitsDecimal, and that rewrite passes through the same document filter again.
 */
package br.zenrotec.negocio.utils;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.Utils;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class JFloatField extends JTextField {

    private Toolkit toolkit;
    private NumberFormat integerFormatter;
    /**
     * Character cap derived in the constructor; the document adds maxDigitsDecimal to it again to
     * get its offset limit.
     */
    private int maxDigits;
    private int maxDigitsDecimal;

    public JFloatField( final int maxDigits, final int digitsDecimal ) {
        super( 4 );
        toolkit = Toolkit.getDefaultToolkit( );
        integerFormatter = NumberFormat.getNumberInstance( Locale.US );
        integerFormatter.setParseIntegerOnly( true );
        // Decimal places below 1 fall back to 2, so the one-argument and no-argument constructors
        // both use 2.
        if (digitsDecimal < 1) {
            this.maxDigitsDecimal = 2;
        } else {
            this.maxDigitsDecimal = digitsDecimal;
        }
        if (maxDigits < 1) {
            this.maxDigits = 99;
        } else {
            // Worked example: maxDigits 7 and digitsDecimal 2 give resto 1 and a stored cap of 7 +
            // 2 + 1 = 10; a maxDigits below 1 gives 99 instead.
            int resto = maxDigits % 3;
            this.maxDigits = maxDigits + this.maxDigitsDecimal + resto;
        }

        
        // Focus gain selects text through focusIn; focus loss reformats the value through focus().
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent event) {
                focusIn(event);
            }
            public void focusLost(FocusEvent event) {
                focus(event);
            }
        });        
    }

    private void focusIn(FocusEvent event) {
        this.select(0, getText().length() - 1);
    }

    public JFloatField( final int maxDigits ) {
        this( maxDigits, 0 );
    }
    
    public JFloatField( ) {
        this( 0, 0 );
    }

    public int getlength( ) {
        return this.getText( ).length( );
    }
    
    public String getValue( ) {
        String valNew = "";
        return this.getText( );
    }   
    
    public String getText( ) {
        return super.getText( ).replace( "[.]" , "" );
    }
     
    
    public void setValue( final String value ) {
        setText( value );
    }

    
    public void setMaxDigits( final int maxDigits ) {
        if ( maxDigits > 0 ) {
            this.maxDigits = maxDigits;
        }
    }
    
    public int getMaxDigits() {
        return this.maxDigits;        
    }

    public void setMaxDigitsDecimal( final int qtdDigitsDecimal ) {
        if ( qtdDigitsDecimal > 0 ) {
            this.maxDigitsDecimal = qtdDigitsDecimal;
        }
    }   

    public int getMaxDigitsDecimal() {
        return this.maxDigitsDecimal;
    }
    
    /**
     * Installs the filtering document when JTextField builds its model, so every keystroke and
     * every setText passes through insertString.
     */
    @Override
    protected Document createDefaultModel( ) {
        return new WholeNumberDocument( );
    }
    
    public void clearField( ) {
        this.setText( "" );  
    }        
    
    protected class WholeNumberDocument extends PlainDocument {

        /**
         * Counts commas in texto; insertString uses it to allow only a single decimal separator.
         */
        public int conta_ocorrencias(String texto) {
            int ocorrencias = 0;
            for (int i = 0; i < texto.length(); i++) {
              char caractere = texto.charAt(i);
                if (caractere == ',') {
                  ocorrencias++;
                }
            }
            return ocorrencias;
            }        
        
        @Override
        public void insertString( final int offs, String str,
                final AttributeSet a ) throws BadLocationException {

            int campoInteiro = 1;
            // Offset limit for accepting characters, e.g. 10 + 2 = 12 with the constructor example
            // above.
            int stringTamanhoMaximo = maxDigits + maxDigitsDecimal;

            if (str.length() >= (maxDigits)) {
                str = str.substring(0, maxDigits - 1);
            }
            
            try {
                // The candidate is the current text with str appended, whatever offs is, so a
                // second comma anywhere is caught: "12,5" plus ",3" has two commas and the whole
                // insert is refused.
                String strWithZero = this.getText(0, getlength()).concat(str);
                if(conta_ocorrencias(strWithZero) > 1){
                    campoInteiro = 0;
                } else {                
                    // Only str itself is parsed. Dots are dropped as grouping and the comma
                    // becomes the decimal point, so "1.234,5" is tested as 1234.5. A parse failure
                    // refuses the insert silently, without a beep.
                    if (!str.replace(".", "").replace(",", "").isEmpty()) {
                        Double.parseDouble(str.replace(".", "").replace(",", "."));
                    }           
                }
            } catch( Exception ex ) {
                campoInteiro = 0;
            }
            if( campoInteiro != 0 ) {
                final char[] source = str.toCharArray( );
                final char[] result = new char[ source.length ];
                int j = 0;
                for ( int i = 0; i < result.length; i++ ) {
                    // Each character is filtered on its own: letters and other symbols beep and
                    // are dropped, every character is dropped once offs reaches
                    // stringTamanhoMaximo, and the newline test is needed because
                    // Character.isWhitespace accepts '\n'.
                    if ( (!Character.isWhitespace(source[i]) && !Character.isDigit(source[i]) && source[i] != ',') || offs >= stringTamanhoMaximo || source[i] == '\n') {
                        toolkit.beep( );
                    }
                    else {
                        result[ j++ ] = source[ i ];                        
                    }
                }                
                // Exceptions from the base insert, including BadLocationException, are swallowed
                // and not rethrown.
                try {
                    super.insertString( offs, new String( result, 0, j ), a );
                } catch (Exception e) {
                      
                  
                }
            }
                
        }

    }
    
    private void focus(FocusEvent event) {        
        // An empty field becomes "0" first so that parseDouble has a number to read.
        if (getText().isEmpty()) {
            setText("0");  
        }
   
        // The fraction pattern comes from RegistryGlobal.preencheCom with maxDigitsDecimal. The
        // formatted result is written with setText, so WholeNumberDocument filters it again and
        // may refuse or trim characters it does not accept.
        DecimalFormat formatador = new DecimalFormat("#,##0."+RegistryGlobal.preencheCom("","0", maxDigitsDecimal, 1));
        setText(formatador.format(Double.parseDouble(Utils.fmtString(getText()))));                      
    }
    
}
