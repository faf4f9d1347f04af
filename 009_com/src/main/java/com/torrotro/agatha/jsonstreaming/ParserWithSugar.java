package com.torrotro.agatha.jsonstreaming;

/**
 * Self-typed layer over ParserCore so fluent calls return the concrete parser.
 */
public class ParserWithSugar<T extends ParserWithSugar<T>> extends ParserCore<T> {
}
