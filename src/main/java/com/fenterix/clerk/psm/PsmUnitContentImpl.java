/*
 * Holds a single input stream of PSM unit content and copies it to a file on write. Each
 * constructor funnels its source into that stream. A String becomes in-memory bytes in the given
 * charset, a Model is serialized by a shared pretty-printing serializer into a temp file that is
 * then opened, and a File is opened directly.
 */
package com.fenterix.clerk.psm;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.psm.api.IndexException;
import com.fenterix.clerk.psm.api.PsmUnitContent;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.serial.dimpl.DefaultSerializer;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link PsmUnitContent} whose contents come from an RDF
 * {@link Model}, a text, a file or a stream. The content can be written only once.
 */
public class PsmUnitContentImpl implements PsmUnitContent {
  
    private static final Logger LOG = LoggerFactory.getLogger(PsmUnitContentImpl.class);
    /**
     * Built once when the class loads, with pretty output, and shared by all instances.
     */
    private static final Serializer S = buildSerializer();
    
    /**
     * Set to null by the first write, which marks the content as consumed.
     */
    private InputStream _stream;
    
    public PsmUnitContentImpl(Model pModel, Syntax pSyntax) {
       this(toStream(pModel, pSyntax));
    }
    
    /**
     * Defaults to RDF/XML syntax.
     */
    public PsmUnitContentImpl(Model pModel) {
      this(toStream(pModel, Syntax.RDF_XML));
    }

    public PsmUnitContentImpl(InputStream pStream) {
        _stream = checkNonNull(pStream);
    }

    public PsmUnitContentImpl(String pContentAsStr, String pCharset) {
       this(toStream(pContentAsStr, pCharset));
    }

    /**
     * A null file fails with IllegalArgumentException before anything is opened; a missing file
     * throws FileNotFoundException.
     */
    public PsmUnitContentImpl(File pFile)
            throws FileNotFoundException {
      this(new FileInputStream(checkNonNull(pFile)));
    }
    
    /**
     * Copies the stream into pLocation in 1024-byte chunks, replacing any existing content because
     * FileOutputStream truncates the file.
     */
    @Override
    public void write(File pLocation)
    throws IOException {
      checkNonNull(pLocation);
      if (_stream == null)
         throw new IllegalStateException("This content has been already written");
      FileOutputStream fos = null;
      try {
        if (!pLocation.exists()) 
            pLocation.createNewFile();
      	fos  = new FileOutputStream(pLocation);
          byte[] buffer = new byte[1024];
          int len;
          // With a non-empty buffer, read returns at least one byte or -1, so the loop stops only
          // at end of stream.
          while ( (len = _stream.read(buffer)) > 0 ) 
            fos.write(buffer, 0, len);
      } catch (IOException ioex) { 
        throw ioex;
      } finally {
        // The stream is closed and dropped even when copying fails, so a failed write cannot be
        // retried and a later call throws IllegalStateException.
        close(_stream);
        _stream = null;
        if (fos != null) 
        	close(fos);
      }
    }
    
    protected static <T> T checkNonNull(T pParam) {
      if (pParam == null) 
        throw new IllegalArgumentException("Null not allowed");
       return pParam;
    }
    
    /**
     * Closes a stream that was never written when the object is collected.
     */
    @Override
    protected void finalize()
      throws Exception {
        if (_stream != null)
          _stream.close();
    }
    
    /**
     * Close failures are logged instead of propagated, so cleanup in a finally block cannot
     * replace the outcome of the write.
     */
    protected static void close(Closeable pClosable) {
      try {
        pClosable.close();
      } catch (IOException e) {
            LOG.error(e.getMessage(), e);
      }
    }
    
    protected static Serializer buildSerializer() {
      Serializer s = new DefaultSerializer();
      s.setPretty(true);
      return s;
    }

    protected static InputStream toStream(String pContent, String pCharset) {
      checkNonNull(pContent);
      checkNonNull(pCharset);
      try {
        // An unknown charset name becomes an IndexException.
        return new ByteArrayInputStream(pContent.getBytes(pCharset));
      } catch (UnsupportedEncodingException e) {
        throw new IndexException(e);
      }                   
    }
    
    protected static InputStream toStream(Model pModel, Syntax pSyntax) {   
      checkNonNull(pModel);
      checkNonNull(pSyntax);
      try {
        // The temp file goes into the IbapInfo temp folder with prefix _itmp and suffix rdf, and
        // the returned stream reads it back. Any failure is logged and rethrown as
        // IllegalStateException.
        File f = File.createTempFile("_itmp", "rdf", IbapInfo.getIbapTmpFolder());
        S.serialize(pModel, pSyntax, f);
        return new FileInputStream(f);
      } catch (Exception e) {
          LOG.error(e.getMessage(), e);
          throw new IllegalStateException("Should not be happening", e);
      }
    }
    
}
