package com.caucho.hessian.io;

/**
 * Disabled deserializer; isEnabled() always returns false.
 */
public class UnsafeDeserializer
  extends AbstractMapDeserializer {
  /**
   * The class argument is ignored, and isEnabled() always returns false.
   */
  public UnsafeDeserializer(Class<?> cl) {
  }

  public static boolean isEnabled()
  {
    return false;
  }
}
