package br.zenrotec.orcamento.entidade;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores one row of values in insertion order, read back by index with the type the caller
 * expects.
 */
public class ResultadoLinha {

  private List<Object> data;

  public ResultadoLinha() {
    data = new ArrayList<Object>();
  }

  public void add(Object o) {
    data.add(o);
  }

  /**
   * Unchecked cast: a wrong expected type fails only where the caller uses the result.
   */
  public <T> T get(int i) {
    return (T) data.get(i);
  }

  public List<Object> getData() {
    return data;
  }

  public void setData(List<Object> data) {
    this.data = data;
  }

  public int size() {
    return data.size();
  }

  /**
   * Needs data to be an ArrayList; a list of another type given to setData makes this throw.
   */
  public void addInPostion(int position, Object o){
     ((ArrayList) data).add(position, o);
  }
  
  public void removeFromPosition(int position){
    ((ArrayList) data).remove(position);
  }
}
