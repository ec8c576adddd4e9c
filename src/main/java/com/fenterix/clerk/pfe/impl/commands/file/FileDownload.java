/*
 * Sends the source mapping's value to the client as a ZK download. A Media value is re-wrapped
 * under the suggested name when one is given. The new wrapper keeps the original format and
 * content type, and the AMedia constructor is chosen to match how the data is held: bytes, stream,
 * string or reader. A byte array is saved with the optional contentType mapping and the name. Any
 * other value, including null, downloads nothing, and the command always reports completion.
 */
package com.fenterix.clerk.pfe.impl.commands.file;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.JavaVariable;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import org.zkoss.util.media.AMedia;
import org.zkoss.util.media.Media;
import org.zkoss.zul.Filedownload;

public class FileDownload extends AbstractCommand {

  private static final long serialVersionUID = -5556764731517467945L;

  public static final String SOURCE = "source";
  public static final String CONTENT_TYPE = "contentType";
  public static final String SUGGESTED_NAME = "suggestedName";

  @Override
  public boolean execute( PageflowContext pPfContext ) throws Exception {
    final JavaVariable src = (JavaVariable) getMapping( SOURCE, true );
    final Object o = src.getValue();
    final String suggestedName = getStringMapping( SUGGESTED_NAME, false );
    if ( o instanceof Media ) {
      Object media = (Media) o;
      // A missing or empty name keeps the original media object, which keeps its own name.
      if ( suggestedName != null && !suggestedName.isEmpty() ) {
        if ( ((Media) media).isBinary() ) {
          // The in-memory check picks the accessor that actually holds the data, rather than
          // reading a stream or reader into memory.
          if ( ((Media) media).inMemory() ) {
            media = new AMedia( suggestedName, ((Media) media).getFormat(), ((Media) media)
                    .getContentType(), ((Media) media).getByteData() );
          } else {
            media = new AMedia( suggestedName, ((Media) media).getFormat(), ((Media) media)
                    .getContentType(), ((Media) media).getStreamData() );
          }
        } else {
          // the file is text so let's do a string based download.
          if ( ((Media) media).inMemory() ) {
            media = new AMedia( suggestedName, ((Media) media).getFormat(), ((Media) media)
                    .getContentType(), ((Media) media).getStringData() );
          } else {
            media = new AMedia( suggestedName, ((Media) media).getFormat(), ((Media) media)
                    .getContentType(), ((Media) media).getReaderData() );
          }
        }
      }
      Filedownload.save( (Media) media );
    } else if ( o instanceof byte[] ) {
      final String contentType = getStringMapping( CONTENT_TYPE, false );
      Filedownload.save( (byte[]) o, contentType, suggestedName);
    }
    return true;
  }

}
