/*
 * Reads a whole local file into memory, either as bytes or as a String in the platform default
 * charset.
 */
package com.cms.common.ui;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalFileReader {
  
  private LocalFileReader() { }
  
  public static String getContentsAsString(String file) throws IOException {
    byte[] fileContents = getContents(file);
    return new String(fileContents);
  }
  
  public static byte[] getContents(String file) throws IOException {
    InputStream in = new BufferedInputStream(new FileInputStream(file));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    
    int result = 0;
    // Copies one byte per call until read returns -1 at end of file; the buffered stream batches
    // the actual disk reads.
    while((result = in.read()) != -1) {
      out.write((byte)result);
    }
    in.close();
    return out.toByteArray();
  }

}
