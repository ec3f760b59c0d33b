package com.braletor.hdvideoeditor.ffmpeg;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an input stream into the file at outputPath in 1 KB chunks. The input stream is not
 * closed here. A failed open, read, write, flush or close is thrown to the caller, after the
 * output file is closed.
 */
public class FileMover
{
  InputStream input;
  String outputPath;

  public FileMover(InputStream input,String outputPath)
  {
    this.input = input;
    this.outputPath = outputPath;
  }

  public void moveIt() throws IOException
  {
    OutputStream output = null;
    try
    {
      output = new BufferedOutputStream(new FileOutputStream(new File(this.outputPath)));
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      throw e;
    }

    byte[] buffer = new byte[1024];

    while (true)
    {
      int count = 0;
      try {
        count = this.input.read(buffer);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        output.close();
        throw e;
      }
      // read returns -1 only at end of stream. That, or a thrown error, is the only way out of
      // this loop.
      if (count < 0)break;
      try
      {
        output.write(buffer, 0, count);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        output.close();
        throw e;
      }

    }

    try
    {
      output.flush();
    }
    catch (IOException e) {
      e.printStackTrace();
      output.close();
      throw e;
    }

    try
    {
      output.close();
    }
    catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
  }
}
