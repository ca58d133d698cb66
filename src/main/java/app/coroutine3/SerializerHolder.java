/*
 * Gives access to the shared StepSerializer; each call returns the same StepSerializer.INSTANCE.
 */
package app.coroutine3;

import app.validation.Serializer;

public final class SerializerHolder {
  public final Serializer serializer() {
    return StepSerializer.INSTANCE;
  }
}
