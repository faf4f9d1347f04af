/*
 * TableModel that also owns a typed list of rows, with add, update, removal, lookup by index or by
 * object, two orderings, and clearing.
 */
package br.zenrotec.core.interfaces;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * Modelo de tabela com lista de registros tipados.
 */
public interface ITableModel<T> extends TableModel {

    void add(T dado);

    void addList(List<T> dados);

    void update(T dado);

    void remove(int indice);

    void remove(T dado);

    boolean isExists(T dado);

    T get(int index);

    T get(T obj);

    List<T> getAll();

    void orderName();

    void orderId();

    boolean isEmpty();

    void clear();

    int indexOf(T obj);
}
