/*
 * Callbacks for a client convenio table: a row was deleted, or a row was clicked.
 */
package br.zenrotec.core.interfaces;

public interface ITableListenerConvenios {

    void itemConveniosDeleted(br.zenrotec.entidades.ClienteConvenio p0);

    void mouseLineConveniosClicked(br.zenrotec.entidades.ClienteConvenio p0);

}
