package com.torvilin.jdbc.advantage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 Socket that wraps its streams so that a cipher can be attached to them.
 */
public final class AdsSocket extends Socket
{

  private Rc4Cipher cipher = null;
  private TapOutputStream output = null;
  private TrackingInputStream input;

  public AdsSocket()
  {
    this.cipher = null;
  }

  /**
   * Creates new AdsSocket, wrapped around Socket, with the specified host and
   * port number.
   *
   * @param      host
   * @param      port
   * @exception  java.io.IOException
   */
  public AdsSocket(String host, int port) throws IOException
  {
    super(host, port);
    setSoLinger(true, 0);

    input = new TrackingInputStream(super.getInputStream());
    output = new TapOutputStream(super.getOutputStream());
    cipher = null;
  }

  public void flushOutput() throws IOException
  {
    output.flush();
  }

  void resetCipher(byte[] key)
  {
    cipher = new Rc4Cipher(key);
    output.setListener(cipher);
    input.setCallback(cipher);
  }

  public void close() throws IOException
  {
    byte[] buf = new byte[100];
    if (output != null)
    {
      try
      {
        output.flush();
      } catch (IOException ioe)
      {
        super.close();
        throw ioe;
      }
    }

    try
    {
      shutdownOutput();
      setSoTimeout(1000);

      // drain the remaining input until the peer closes, waiting at most a second for more
      while (input.read(buf, 0, 100) != -1)
      {
        
      }

    } catch (IOException ioe)
    {
    }

    super.close();
  }

  /**
   * Returns an input stream for reading bytes from this Socket.
   *
   * @return     An InputStream for reading bytes from this Socket.<BR>
   * @exception  java.io.IOException if an I/O error occurs when creating the input stream.
   */
  public InputStream getInputStream() throws IOException
  {
    return input;
  }

  /**
   * Returns an output stream for writing bytes to this Socket.
   *
   * @return     An OutputStream for writing bytes to this Socket.<BR>
   * @exception  java.io.IOException if an I/O error occurs when creating the output stream.
   */
  public OutputStream getOutputStream() throws IOException
  {
    return output;
  }
}
