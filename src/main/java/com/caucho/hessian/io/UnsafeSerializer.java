package com.caucho.hessian.io;

/**
 * Disabled serializer; isEnabled() always returns false.
 */
public class UnsafeSerializer extends AbstractSerializer {
  /**
   * The class argument is ignored, and isEnabled() always returns false.
   */
  public UnsafeSerializer(Class<?> cl) {
  }

  public static boolean isEnabled()
  {
    return false;
  }

}
