/*
 * An integer-only Swing text field. Its document accepts an insertion only when the whole inserted
 * string parses as a long, then keeps just its digits and whitespace while the insertion offset is
 * below maxDigits. getValue and setValue convert between the text and an int with a US-locale
 * NumberFormat set to parse integers only.
 */
package br.zenrotec.negocio.utils;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class JNumberField extends JTextField {

    private Toolkit toolkit;
    private NumberFormat integerFormatter;
    /**
     * Offset cap for insertions; the constructor turns values below 1 into 99, and setMaxDigits
     * ignores them.
     */
    private int maxDigits;

    public JNumberField( final int maxDigits ) {
        super( 4 );
        toolkit = Toolkit.getDefaultToolkit( );
        integerFormatter = NumberFormat.getNumberInstance( Locale.US );
        integerFormatter.setParseIntegerOnly( true );
        if (maxDigits < 1) {
            this.maxDigits = 99;
        } else {
            this.maxDigits = maxDigits;
        }
        
    }
    
    public JNumberField( ) {
        super( 4 );
        toolkit = Toolkit.getDefaultToolkit( );
        integerFormatter = NumberFormat.getNumberInstance( Locale.US );
        integerFormatter.setParseIntegerOnly( true );
        this.maxDigits = 99;        
    }
    
    public int getlength( ) {
        return this.getText( ).length( );
    }
    
    public int getValue( ) {
        int retval = 0;
        try {
            // NumberFormat.parse reads the leading number and ignores trailing text, so "42abc"
            // gives 42 and "1,234" gives 1234. Text that does not start with a number, including
            // an empty field, beeps and yields 0.
            retval = integerFormatter.parse( getText( ) ).intValue( );
        }
        catch ( final ParseException e ) {
            // beep to signal that the parse failed
            toolkit.beep( );
            retval = 0;
        }
        return retval;
    }

    
    
    public void setValue( final int value ) {
        setText( integerFormatter.format( value ) );
    }

    public void setMaxDigits( final int maxDigits ) {
        if ( maxDigits > 0 ) {
            this.maxDigits = maxDigits;
        }
    }
    
    public int getMaxDigits() {
        return this.maxDigits;
        
    }
    
    @Override
    protected Document createDefaultModel( ) {
        return new WholeNumberDocument( );
    }
    
    public void clearField( ) {
        this.setText( "" );  
    }
    
    protected class WholeNumberDocument extends PlainDocument {

        @Override
        public void insertString( final int offs, final String str,
                final AttributeSet a ) throws BadLocationException {

            boolean campoNumeric = false;

            try {
                // The whole str must parse as a long, so a paste containing spaces or letters is
                // refused silently; "-5" passes here and its sign is then dropped by the loop
                // below.
                Long.parseLong(str);
                 campoNumeric = true;
            } catch( Exception ex ) {
                campoNumeric = false;
            }

            if( campoNumeric ) {
                final char[] source = str.toCharArray( );
                final char[] result = new char[ source.length ];
                int j = 0;
                for ( int i = 0; i < result.length; i++ ) {
                    // The cap is checked against offs, the start of the insert, not against the
                    // length the text will have afterwards.
                    if ( (!Character.isWhitespace(source[i]) && !Character.isDigit(source[i])) || offs >= maxDigits || source[i] == '\n') {
                        toolkit.beep( );
                    }
                    else {
                        result[ j++ ] = source[ i ];
                    }
                }
                super.insertString( offs, new String( result, 0, j ), a );
            }
        }
    }
    
    
    
}
