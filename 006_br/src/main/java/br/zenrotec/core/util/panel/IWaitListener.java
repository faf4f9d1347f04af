/*
 * Callback that receives the value a background task produced once its work finishes.
 */
package br.zenrotec.core.util.panel;

public interface IWaitListener<T> {

    void doPosWait(T resultado);

}
