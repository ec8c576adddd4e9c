/*
 * Carries an in-memory RDF model through JAXB by writing it as RDF/XML to a temporary file and
 * binding only that file's path. getModel parses the file and then deletes it, so a second call on
 * the same wrapper finds no file and returns null. Reading works only where that path points to
 * the same file system.
 */
package com.fenterix.clerk.core.rest.util;

import com.fenterix.sw.Syntax;
import com.fenterix.sw.mimpl.MemMultiIndexModel;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.serial.dimpl.DefaultSerializer;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.activiti.engine.ActivitiException;

@XmlRootElement(name="JaxbModelWrapper")
@XmlAccessorType(XmlAccessType.FIELD)
public class JaxbModelWrapper {

    /**
     * The only bound field, so the model itself never appears in the XML.
     */
    private String _tempModelPath;

    public JaxbModelWrapper() {
      super();
    }

    public JaxbModelWrapper(final MemMultiIndexModel aModel) {
      super();

      Syntax syntaxModel = Syntax.RDF_XML;

      try {
        // The file goes in java.io.tmpdir, named "cln", then a random part, then "." and the
        // syntax's first common extension. getModel checks for this pattern before it reads or
        // deletes the file.
        File tempModel = File.createTempFile("cln", "." + syntaxModel.getCommonFileExtensions()[0]);
        this._tempModelPath = tempModel.getPath();
        Serializer serializer = new DefaultSerializer();
        serializer.serialize(aModel, syntaxModel, tempModel);
      } catch (Exception e) {
        throw new ActivitiException("Model mapping attempt failed", e);
      }
    }

    public MemMultiIndexModel getModel() {
      MemMultiIndexModelBuilder mb = new MemMultiIndexModelBuilder();
      mb.setContainersAsTriples(false);

      MemMultiIndexModel result = null;

      Syntax syntaxModel = Syntax.RDF_XML;

      File tempModel = null;

      try {
        File candidate = new File(this._tempModelPath);
        // Only files directly inside java.io.tmpdir named like those created above are read or
        // deleted; any other path yields null and is left alone.
        String name = candidate.getCanonicalFile().getName();
        if (isInTempDirectory(candidate) && name.startsWith("cln")
            && name.endsWith("." + syntaxModel.getCommonFileExtensions()[0])) {
          tempModel = candidate;
          // A missing file gives null instead of an exception, which is the case after an earlier
          // call has already deleted it.
          if (tempModel.exists()) {
            result = (MemMultiIndexModel) mb.newModel(syntaxModel, tempModel);
          }
        }
      } catch (Exception e) {
        throw new ActivitiException("Model mapping attempt failed", e);
      } finally {
        // The delete runs even when parsing throws, but only for a path that passed the check,
        // because tempModel is set only then.
        if (tempModel != null) {
          tempModel.delete();
        }
      }

      return result;
    }

    /**
     * Both sides are compared in canonical form, so ".." segments or symbolic links are resolved
     * before the check. Files in subdirectories of tmpdir fail, because only the direct parent is
     * compared.
     */
    private static boolean isInTempDirectory(final File file) throws IOException {
      File base = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
      File parent = file.getCanonicalFile().getParentFile();
      return parent != null && base.equals(parent);
    }
  }
