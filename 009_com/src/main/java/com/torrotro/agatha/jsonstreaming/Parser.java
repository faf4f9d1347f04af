/*
 * Concrete parser that sets the self type of ParserWithSugar to Parser itself.
 */
package com.torrotro.agatha.jsonstreaming;

public class Parser extends ParserWithSugar<Parser> {
}
