/*
 * Holds per-session key/value data and a registry of sessions. A static root instance keeps every
 * created session in its own data map, keyed by the session's id, which is its creation time in
 * milliseconds. getContext looks a session up there and registers a new one when the id is
 * unknown.
 */
package com.zenrotec.pbm.api;

import com.zenrotec.pbm.model.Parametro;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionContext{
  
  private static final long serialVersionUID = 1L;
  private static SessionContext context;
  private Map<Object, Object> data = null;
  private Long id = null;
  
  static {context = null;context = new SessionContext();}
  
  private SessionContext(){
    data = new HashMap<Object, Object>();
    id = System.currentTimeMillis();
  }
  
  public static SessionContext getContext(Object id){
    SessionContext sc = context.get(id);
    // A new session gets a fresh id, not the requested one.
    if(sc == null) sc = SessionContext.create();
    return sc;
  }
  
  public static SessionContext create(){
    SessionContext ctx = new SessionContext();
    context.put(ctx.getId(), ctx);
    return ctx;
  }
  
  public <T>T get(Object key){
    return (T)data.get(key);
  }
  
  public <T>T get(Class<T> cls, Object key){
    return (T)data.get(key);
  }
  
  public void put(Object key, Object value){
    data.put(key, value);
  }
  
  public boolean contains(Object key){
    return data.containsKey(key);
  }
  
  public void updateParametros(Class<? extends Enum> clazz, List<Parametro> list){
    // Each Parametro is stored under the constant of clazz named by its id; Enum.valueOf throws if
    // no such constant exists.
    for(Parametro p : list)
      put(Enum.valueOf(clazz, p.getId()), p);
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Map<Object, Object> getData() {
    return data;
  }

  public void setData(Map<Object, Object> data) {
    this.data = data;
  }
  
}
