/*
 * Base connection for the Hessian client. Subclasses supply request sending, the streams, the
 * status and teardown. By default it reports no content encoding and ignores added headers.
 */
package com.caucho.hessian.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base connection used by the Hessian client.
 */
public abstract class AbstractHessianConnection
  implements HessianConnection
{
  public abstract void sendRequest()
    throws IOException;
  
  public abstract InputStream getInputStream()
    throws IOException;

  public abstract OutputStream getOutputStream()
    throws IOException;

  public String getContentEncoding(){
    return null;
  }

  public abstract int getStatusCode();

  public abstract String getStatusMessage();

  public void addHeader(String header, String value){
  }

  /**
   * close() only delegates to destroy(), so subclasses put all their cleanup in destroy().
   */
  public void close()
    throws IOException
  {
    destroy();
  }
  public abstract void destroy()
    throws IOException;
}
