/*
 * Wraps each case-insensitive, literal match of a term in a yellow span inside html tags; an empty
 * term or a failed replace returns the input unwrapped.
 */
package br.zenrotec.core.forms.util;

import java.util.regex.Pattern;

public class HtmlHighlighter {

    private final static String HighLightTemplate = "<span style='background:yellow;'>$1</span>";

    public static String highlightText(String s, String textToMatch) {
        
        if (textToMatch.length() == 0) {
            return s;
        }
        try {
            s = s.replaceAll("(?i)("+Pattern.quote(textToMatch)+")", HighLightTemplate);
        } catch (Exception e) {
            return s;
        }
        
        return "<html>" + s + "</html>";
    }

}
