/*
 * Declares a typed getObject and an argument-less setObject for implementers.
 */
package br.zenrotec.core.interfaces;

public interface IPanelResultado<T> {

    public T getObject();

    public void setObject();
}
