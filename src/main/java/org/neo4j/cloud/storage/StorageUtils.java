package org.neo4j.cloud.storage;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

/** Storage helpers */
public final class StorageUtils {

  /** The failure (an ExecutionException's cause) as an IOException, else wrapped in one */
  public static IOException toIOException(Exception ex, Supplier<String> message) {
    Throwable failure = ex instanceof ExecutionException ? ex.getCause() : ex;
    return failure instanceof IOException io ? io : new IOException(message.get(), failure);
  }
}
