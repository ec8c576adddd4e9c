package com.fenterix.clerk.pfe.impl.commands.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.util.media.AMedia;
import org.zkoss.util.media.Media;

public class MediaUtils {

   private static Logger LOG = LoggerFactory.getLogger(MediaUtils.class);

   /**
    * Writes the bytes to a temp file named after the last segment of fileName, inside a new
    * temp directory of its own, and wraps that file as media.
    */
   public static AMedia toMedia(byte[] content, String fileName, String ctype, String pCharset) throws IOException{
      LOG.debug("--> toMedia ctype {} ", ctype+"-"+pCharset);
      // only the last name segment is used, so the file stays inside the temp directory
      File dir = Files.createTempDirectory("media").toFile();
      File f = new File(dir, new File(fileName).getName());
      FileOutputStream out = new FileOutputStream(f);
      out.write(content);
      out.flush();
      out.close();
      
      AMedia m = new AMedia(f, ctype, pCharset);
      LOG.debug("<-- toMedia name {}", m.getName());
      return m;
   }
   
   /**
    * Returns the whole media content as bytes. Binary data is taken as is; text is encoded with
    * pCharset, which is required only for text media.
    */
   public static byte[] toByteArray(Media pMedia, String pCharset) throws IOException {
      checkNonNull(pMedia, "media");
      final byte[] ret;
      if (pMedia.isBinary()) {
         if (pMedia.inMemory()) {
            // this is byte data stored in memory. Let's work with bytes directly.
            ret = pMedia.getByteData();
         }
         else {
            InputStream is = pMedia.getStreamData();
            try {
               final ByteArrayOutputStream baos = new ByteArrayOutputStream();
               byte[] buffer = new byte[2048];

               // Reads in 2048-byte chunks until end of stream; the stream is closed in every
               // case.
               for (int read = is.read(buffer); read != -1; read = is.read(buffer)) {
                  baos.write(buffer, 0, read);
               }
               ret = baos.toByteArray();
            } finally {
               is.close();
            }
         }

      } else {
         //the content is textual as String or in a Reader
         if (pMedia.inMemory()) {
            // this is a string (already massively in memory). Let's just encode it into the given charset.
            ret = pMedia.getStringData().getBytes(checkNonNull(pCharset, "charset"));

         } else {
            // this is still a Reader. Let's do the whole reading process segmentwise.
            Reader reader = pMedia.getReaderData();
            try {
               char[] buffer = new char[2048];
               int read = reader.read(buffer);
               StringBuilder sb = new StringBuilder();
               // Text is fully buffered in memory before encoding, so very large readers cost
               // their whole size.
               for (; read != -1; read = reader.read(buffer)) {
                  sb.append(buffer, 0, read);
               }
               ret = sb.toString().getBytes(checkNonNull(pCharset, "charset"));
            } finally {
               reader.close();
            }
         }
      }
      return ret;
   }

   protected static <T> T checkNonNull(T t, String pParamName) {
      if (t == null) {
         throw new IllegalArgumentException("Null " + pParamName + " not allowed");
      }
      return t;
   }

   
}
