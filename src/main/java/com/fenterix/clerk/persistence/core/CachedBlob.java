/*
 * Holds in-memory byte copies of one or more streams so they can be read back any number of times.
 * Each read hands out new ByteArrayInputStream objects that start at the first byte.
 */
package com.fenterix.clerk.persistence.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CachedBlob implements Serializable
{
  private List<byte[]> blobs = new ArrayList<byte[]>();
  
  public CachedBlob(Collection<InputStream> streams) throws Exception
  {
    for (InputStream stream : streams)
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      int iRead = 0;
      byte[] baChunk = new byte[4096];
      // Copies in 4096-byte chunks until read returns -1 at end of stream; a 10000-byte stream
      // takes three reads of 4096, 4096 and 1808 bytes.
      while ((iRead = stream.read(baChunk)) > 0)
      {
        baos.write(baChunk, 0, iRead);
      }
      blobs.add(baos.toByteArray());
    }
  }
  
  public CachedBlob(InputStream stream) throws Exception
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int iRead = 0;
    byte[] baChunk = new byte[4096];
    while ((iRead = stream.read(baChunk)) > 0)
    {
      baos.write(baChunk, 0, iRead);
    }
    blobs.add(baos.toByteArray());
  }
  
  Collection<InputStream> getStreams()
  {
    List<InputStream> streams = new ArrayList<InputStream>();
    for (byte[] blob : blobs)
    {
      streams.add(new ByteArrayInputStream(blob));
    }
    return streams;
  }
  
  InputStream getStream()
  {
    // If the collection constructor was given no streams, the list is empty and next() throws
    // NoSuchElementException.
    return new ByteArrayInputStream(blobs.iterator().next());
  }
}
