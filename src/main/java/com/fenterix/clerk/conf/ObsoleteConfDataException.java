/*
 * Checked exception, built with or without a message, that callers must declare or catch.
 */
package com.fenterix.clerk.conf;

public class ObsoleteConfDataException extends Exception
{
  public ObsoleteConfDataException()
  {
    super();
  }

  public ObsoleteConfDataException(String pMessage)
  {
    super(pMessage);
  }
}
