/*
 * Keeps an external program from a pbmapps folder running. The thread starts it, waits for it to
 * exit, kills any process with the same image name and starts it again. An interrupt or I/O
 * failure kills the process and ends the loop. Processes are found and ended through the Windows
 * tasklist and taskkill commands.
 */
package com.zenrotec.pbm.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PBMServiceApp extends Thread {

  private String cmd = null;
  private File appHome = null;
  
  public PBMServiceApp(){
    appHome = new File("c://pbmapps//");
    if(!appHome.exists())
      appHome = new File(System.getProperty("user.dir"), "../pbmapps");
  }
  
  @Override
  public void run() {
    // cmd must be set before start. It is a path under appHome, and the text after its first "/"
    // is the image name, so "app/run.exe" kills run.exe.
    while( true ){
      Process p = null;
      try {
        File exe = new File(appHome, cmd);
        p = Runtime.getRuntime().exec(exe.getPath(), null, exe.getParentFile());
        p.waitFor();
        kill(cmd.substring(cmd.indexOf("/")+1));
      } catch (InterruptedException ex) {
        kill(cmd.substring(cmd.indexOf("/")+1));
        Logger.getLogger(PBMServiceApp.class.getName()).log(Level.SEVERE, null, ex);
        if( p != null )
          p.destroy();
        break;
      } catch (IOException ex) {
        kill(cmd.substring(cmd.indexOf("/")+1));
        Logger.getLogger(PBMServiceApp.class.getName()).log(Level.SEVERE, null, ex);
        if( p != null )
          p.destroy();
        break;
      } finally{
        kill(cmd.substring(cmd.indexOf("/")+1));
      }
        
    }
  }

  public String getCmd() {
    return cmd;
  }

  public void setCmd(String cmd) {
    this.cmd = cmd;
  }
  
  /**
   * Reads tasklist CSV rows and compares the first quoted column, ignoring case. Only the first
   * match is killed, and true means taskkill was started.
   */
  public static boolean kill(String task){
    try {
      Process get = Runtime.getRuntime().exec("tasklist.exe /fo csv /nh");
      BufferedReader buf = new BufferedReader(new InputStreamReader(get.getInputStream()));
      String line;
      while ((line = buf.readLine()) != null) {
        if (!line.trim().equals("")) {
          if( line.substring(1, line.indexOf("\"", 1)).equalsIgnoreCase(task) ){
            Runtime.getRuntime().exec("taskkill /F /IM " + line.substring(1, line.indexOf("\"", 1)));
            return true;
          }
        }
      }
      buf.close();
    } catch (Exception ex) {
      Logger.getLogger(PBMServiceApp.class.getName()).log(Level.SEVERE, null, ex);
    }
    return false;
  }
    
}
