/*
 * Exchanges messages through files. A request is written to a temporary file and then moved into
 * the output folder, and the reply is awaited by polling the input folder. Subclasses supply both
 * file names, built from an ID taken from the session at open. They also supply the parser that
 * turns messages into text and back. Callers set both folders, call open, then write and read, and
 * close deletes both files.
 */
package com.zenrotec.pbm.api;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

public abstract class PBMFileChannel implements PBMChannel{

  public static final String TMP_DIR = System.getProperty("java.io.tmpdir");  
  
  /**
   * The number of one-second polls made by read; both 0 and 1 mean a single check, and 30 waits
   * about 30 seconds.
   */
  protected int defaultTimeout = 0;
  protected File inputFolder = null;
  protected File outputFolder = null;
  protected String fileID = null;
  protected boolean isOpen = false;
  
  @Override
  public PBMChannel open(SessionContext sessionContext) throws IOException {
    // Both folders must be set and exist. fileID is set only while isOpen is false, and it names
    // every file this channel reads, writes or deletes.
    if( inputFolder == null || outputFolder == null )
      throw new IOException("Diretorio de Envio/Recebimento nao  configurado!");
    else if( !inputFolder.isDirectory() || !outputFolder.isDirectory() )
      throw new IOException("Diretorio de Envio/Recebimento informado nao existe!");
    else if(!isOpen)
      fileID = String.valueOf(sessionContext.getId());
    return this;
  }

  @Override
  public void close() {
    // Errors are printed and swallowed, so close does not throw them.
    try{
      File fileIn = new File(inputFolder, getInputFileName(fileID));
      if( fileIn.isFile() )
        fileIn.delete();
      File fileOut = new File(outputFolder, getOutputFileName(fileID));
      if( fileOut.isFile() )
        fileOut.delete();
    }catch( Exception ex ){
      System.out.println(ex.getMessage());
    }
  }
  
  @Override
  public void setTimeout(int timeOut) {
    this.defaultTimeout = timeOut;
  }
  
  protected BufferedReader getReader() throws IOException, TimeoutException{
    int c = defaultTimeout;
    do{
      File f = new File(inputFolder, getInputFileName(fileID));
      // The read starts one second after the file is first seen.
      if( f.exists() ){
       try {Thread.sleep(1000);} catch (InterruptedException e) {throw new IOException(e);}
        return new BufferedReader(new FileReader(f));
      }else{
        try {Thread.sleep(1000);} catch (InterruptedException e) {throw new IOException(e);}
      }
    } while (--c > 0);
    throw new TimeoutException();
  }
  
  protected BufferedWriter getWriter() throws IOException{
    // The file is created under the temp dir, not the output folder; write moves it across
    // afterwards.
    BufferedWriter w = new BufferedWriter(new FileWriter(new File(TMP_DIR, getOutputFileName(fileID))));
    return w;
  }
  
  public abstract PBMMessageParser getMessageParser(Class<? extends PBMMessage> clazz, SessionContext sessionContext);

  public abstract String getInputFileName(String param);
  public abstract String getOutputFileName(String param);
  
  @Override
  public void write(PBMMessage cmd, SessionContext sessionContext) throws IOException {
    BufferedWriter bw = getWriter();
    try{
      getMessageParser(cmd.getClass(), sessionContext).format(cmd, bw, sessionContext);
    }finally{
      // Flush, close and rename run even when formatting throws, so a partly written file still
      // reaches the output folder.
      bw.flush();
      bw.close();
      File output = new File(outputFolder, getOutputFileName(fileID));
      File tmp = new File(TMP_DIR, getOutputFileName(fileID));
      tmp.renameTo(output);
    }
  }

  @Override
  public <T extends PBMMessage> T read(Class<T> clazz, SessionContext sessionContext) throws IOException, TimeoutException {
    BufferedReader br = getReader();
    // The parser's result is cast unchecked to T; the reader is not closed here.
    return (T)getMessageParser(clazz, sessionContext).parse(br, sessionContext);
  }
  
  public File getInputFolder() {
    return inputFolder;
  }

  public void setInputFolder(File inputFolder) {
    this.inputFolder = inputFolder;
  }

  public File getOutputFolder() {
    return outputFolder;
  }

  public void setOutputFolder(File outputFolder) {
    this.outputFolder = outputFolder;
  }

  public int getTimeout() {
    return defaultTimeout;
  }

}
