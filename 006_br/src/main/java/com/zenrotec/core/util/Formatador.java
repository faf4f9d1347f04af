/*
 * Converts values to and from text and fits the result to a fixed width. Static factories build
 * the concrete formatters as anonymous subclasses: dates, decimal numbers, Swing masks and cents.
 * Each formatter keeps its width, side and pad character in shared fields. The chained alinhar
 * methods set those fields, and the protected alinhar(String) applies them after formatting. The
 * static format reads {type;pattern;width;side;pad} placeholders, picks a factory by type and
 * substitutes the results in order.
 */
package com.zenrotec.core.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.MaskFormatter;

import org.apache.commons.lang.StringUtils;

public abstract class Formatador<T> {

  public static enum Alinhar{ESQUERDA, DIREITA};
  
  /**
   * The pattern is not kept here; each factory holds its own. Field initializers run before this
   * body, so these defaults replace the nulls below, and subclass initializers run later and can
   * replace them again.
   */
  public Formatador(String pattern){
    super();
    this.alinhar = Alinhar.ESQUERDA;
    this.pad = " ";
  }
  
  public abstract T parse(String texto);
  public abstract String format(T valor);
  
  protected String pad = null;
  protected Alinhar alinhar = null;
  protected Integer tamanho = null;
  
  public static String format(String template, Object...param) {
    // Each match takes the next element of param. When trailing fields are missing, split drops
    // them or the array is indexed past its end, and the swallowed exception leaves those fields
    // null. So "{n;#;5}" with 42 keeps numero's right side and zero pad and gives "00042".
    String pattern = "\\{([cdfmn];.*?)\\}";
    Matcher m = Pattern.compile(pattern).matcher(template);
    int i = 0;
    while( m.find() ){
      String tipo = null, padrao = null;
      Integer tamanho = null;
      Alinhar alinhar = null;
      String pad = null;
      String G = m.group(1);
      Object valor = param == null ? null : param[i];
      try{
        String pars[] = G.split(";");
        tipo = "".equals(pars[0]) ? null : pars[0];
        padrao = "".equals(pars[1]) ? null : pars[1];
        tamanho = "".equals(pars[2]) ? null : Integer.valueOf(pars[2]);
        alinhar = 
          "l".equals(pars[3]) ? Alinhar.ESQUERDA : "r".equals(pars[3]) ? Alinhar.DIREITA : null;
        pad = "".equals(pars[4]) ? null : pars[4];
      } catch (Exception ex) {}
      try{
        // The matcher still scans the original template. replaceFirst hits the leftmost
        // placeholder left in template, which is the current one because earlier ones are already
        // replaced. Type f ignores width, side and pad.
        if( "c".equals(tipo) )
          template = template.replaceFirst(pattern, Formatador.centavos().alinhar(tamanho, alinhar, pad).format((Number)valor) );
        if( "d".equals(tipo) )
          template = template.replaceFirst(pattern, Formatador.data(padrao).alinhar(tamanho, alinhar, pad).format((Date)valor) );
        if( "f".equals(tipo) )
          template = template.replaceFirst(pattern, String.format(padrao, valor) );
        if( "m".equals(tipo) )
          template = template.replaceFirst(pattern, Formatador.mascara(padrao).alinhar(tamanho, alinhar, pad).format(String.valueOf(valor)) );
        if( "n".equals(tipo) )
          template = template.replaceFirst(pattern, Formatador.numero(padrao).alinhar(tamanho, alinhar, pad).format((Number)valor) );
      }finally{
        i++;
      }
    }
    return template;
  }
  
  public Formatador<T> alinhar(Integer tamanho) {return alinhar(tamanho, null, null);}
  public Formatador<T> alinhar(Alinhar alinhar) {return alinhar(null, alinhar);}
  public Formatador<T> alinhar(Integer tamanho, Alinhar alinhar) {return alinhar(tamanho, alinhar, null);}
  public Formatador<T> alinhar(Integer tamanho, String pad) {return alinhar(tamanho, null, pad);}
  public Formatador<T> alinhar(Alinhar alinhar, String pad) {return alinhar(null, alinhar, pad);}
  
  /**
   * Every shorter overload ends here. A null argument keeps the current setting, so settings can
   * change but never return to null.
   */
  public Formatador<T> alinhar(Integer tamanho, Alinhar alinhar, String pad) {
    if( tamanho != null ) this.tamanho = tamanho;
    if( alinhar != null ) this.alinhar = alinhar;
    if( pad != null )     this.pad = pad;
    return this;
  }

  /**
   * Pads to tamanho and then cuts to exactly tamanho. ESQUERDA keeps the left end, so "ab" at
   * width 4 gives "ab  ". DIREITA keeps the right end, so "12345" at width 3 gives "345". A null
   * value becomes all padding.
   */
  protected String alinhar(String valor){
    if( alinhar == null || tamanho == null )
      return valor;
    if( Alinhar.ESQUERDA.equals(this.alinhar) )
      valor = StringUtils.left(StringUtils.rightPad(valor == null ? "" : valor, tamanho, pad), tamanho );
    if( Alinhar.DIREITA.equals(this.alinhar) )
      valor = StringUtils.right(StringUtils.leftPad(valor == null ? "" : valor, tamanho, pad), tamanho );
    return valor;
  }
  
  public static Formatador<Date> data(final String pattern){
    return new Formatador<Date>(pattern){
      SimpleDateFormat sdf;
      { if(pattern != null) this.tamanho = pattern.length(); sdf = new SimpleDateFormat(pattern); }
      public Date parse(String valor) {
        try {
          return sdf.parse(valor);
        } catch (ParseException e) {
          throw new RuntimeException(e);
        }
      }
      public String format(Date valor) {
        return alinhar(sdf.format(valor));
      }
    };
  }
  
  public static Formatador<Number> numero(final String pattern){
    return new Formatador<Number>(pattern){
      DecimalFormat df = new DecimalFormat(pattern);
      {this.alinhar = Alinhar.DIREITA; this.pad = "0";}
      public Number parse(String valor) {
        try {
          return df.parse(valor);
        } catch (ParseException e) {
          throw new RuntimeException(e);
        }
      }
      public String format(Number valor) {
        return alinhar(df.format(valor));
      }
    };
  }
  
  public static Formatador<String> mascara(final String pattern){
    return new Formatador<String>(pattern){
      final MaskFormatter mf;
      {
        try {
          mf = new MaskFormatter(pattern);
          // Values hold only the characters in mask positions. valueToString inserts the literals
          // and stringToValue strips them.
          mf.setValueContainsLiteralCharacters(false);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
      public String parse(String valor) {
        try {
          return mf.stringToValue(valor).toString();
        } catch (ParseException e) {
          throw new RuntimeException();
        }
      }
      public String format(String valor) {
        try {
          if( pattern != null && !pattern.isEmpty() ){
            // patTam counts mask placeholder characters, and tamVal is the final width, the
            // pattern length when none is set. A shorter value is padded to patTam, then masked,
            // then fitted to tamVal. With side r and pad "0", "#####-###" turns "1234567" into
            // "01234-567". tamanho stays at tamVal for later calls.
            Integer patTam = pattern.replaceAll("[^AHLU#?*]", "").length();
            Integer tamVal = tamanho == null ? pattern.length() : tamanho;
            tamanho = tamanho == null ? patTam : tamanho;
            if( valor.length() < patTam ){
              tamanho = patTam;
              valor = alinhar(valor);
            }
            valor = mf.valueToString(valor);
            tamanho = tamVal;
          }
          return alinhar(valor);
        } catch (ParseException e) {
          throw new RuntimeException();
        }
      }
    };
  }
  
  public static Formatador<Number> centavos(){
    return new Formatador<Number>(null){
      // The override below sends all alignment settings to this inner formatter.
      Formatador<Number> numero = numero("#");
      public Formatador<Number> alinhar(Integer tamanho, Formatador.Alinhar alinhar, String pad){
        numero.alinhar(tamanho, alinhar, pad);
        return this;
      }
      @Override
      public String format(Number valor) {
        // The "#" pattern rounds off the fraction, so 12.34 gives "1234" although the double
        // scales to slightly under 1234. parse turns "1234" back into 12.34.
        BigDecimal v = new BigDecimal(valor.doubleValue()).multiply(new BigDecimal(100));
        return numero.format(v);
      }
      @Override
      public Number parse(String valor) {
        Number v = numero.parse(valor);
        return new BigDecimal(v.doubleValue()).divide(new BigDecimal(100));
      }
    };
  }

  public static void main(String[] args) {
    System.out.println(format("{m;####;4;r;}", 1341341434));
    System.out.println(format("{m;#########;;r; }", "30828"));
    System.out.println(format("{m;;9;r;}", "30828"));
  }
  
}
