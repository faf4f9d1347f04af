/*
 * Stores one object per class as an XML file in a data folder beside the working directory. Each
 * file is named by the fully qualified class name, and a shared XStream instance reads and writes
 * them.
 */
package com.zenrotec.pbm.api;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class XMLDatabase {

  private static XStream xStream = null;
  private static File dataFolder = null;
  
  static{
    xStream = new XStream();
    // Only types under com.zenrotec can be deserialized.
    XStream.setupDefaultSecurity(xStream);
    xStream.allowTypesByWildcard(new String[]{"com.zenrotec.**"});
    //PEGANDO DIRETORIO DE CONFIGURACAO FORA DA PASTA APP DO PBM
    dataFolder = new File(System.getProperty("user.dir")+"//..//data");
    if(!dataFolder.exists())
      dataFolder.mkdir();
  }
  
  @SuppressWarnings("unchecked")
  public static <T>T load(Class<T> clazz) throws IOException{
    File f = new File(dataFolder, clazz.getName().concat(".xml"));
    // A missing or empty file yields a new instance from the no-argument constructor, so the class
    // needs one.
    if(f.exists() && f.length() != 0)
      return (T)xStream.fromXML(new FileReader(f));
    else
      try {
        return clazz.newInstance();
      } catch (InstantiationException e) {
        throw new RuntimeException();
      } catch (IllegalAccessException e) {
        throw new RuntimeException();
      }
  }
  
  public static void save(Object obj) throws IOException{
    File f = new File(dataFolder, obj.getClass().getName().concat(".xml"));
    // Overwrites any earlier file for the same class.
    xStream.toXML(obj, new FileWriter(f));
  }
  
  private XMLDatabase(){
    super();
  }
  
}
