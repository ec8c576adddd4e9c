/*
 * Accepts a file only when its bare name, without any directory part, equals the name given at
 * construction, case-sensitively; a null name is refused.
 */
package com.fenterix.clerk.psm;

import java.io.File;
import java.io.FileFilter;

public class NameFilter implements FileFilter
{
   private String _name;
   
   /**
    * Constructor
    * @param pName  File name to match (e.g. <code>index.json</code>)
    */
   public NameFilter(String pName) 
   {
      super();
      if (pName == null) 
      {
         throw new IllegalArgumentException("Null not allowed");
      }
      _name = pName;
   }
   
   @Override
   public boolean accept(File pathname) 
   {
      return _name.equals(pathname.getName());
   }
}
