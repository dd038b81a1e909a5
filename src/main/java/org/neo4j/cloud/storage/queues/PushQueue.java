/*
 * Runs a RequestQueue on its own thread. run calls fillQueue once, then takes futures from
 * poll(true) one at a time and passes each finished chunk to onData until poll returns null. The
 * first failure is turned into an IOException and passed to onError, which ends the run.
 * Subclasses decide what the two handlers do.
 */
package org.neo4j.cloud.storage.queues;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

import org.neo4j.cloud.storage.StorageUtils;

/**
 * {@link RequestQueue} that handles receiving the results on a listener thread.  It is up to the implementing class
 * of this queue to define the logic on how to handle the result in {@link #onData(ByteBuffer)} and when
 * data isn't available in {@link #onError(Exception)}
 */
public abstract class PushQueue extends RequestQueue implements Runnable {

  /** Default size of the queue */
  public static final int QUEUE_SIZE = 64;

  /**
   * Creates a new queue that starts at the given position
   *
   * @param queueSize Size of the queue buffer
   * @param chunkSize Size of each chunk that is returned as part of a read request
   * @param objectSize Total size of the object
   * @param startPosition Starting position of the overall request; {@code 0} to start from beginning
   */
  protected PushQueue(int queueSize, int chunkSize, long objectSize, long startPosition) {
    // Only passes the arguments on; no checks are made here.
    super(queueSize, chunkSize, objectSize, startPosition);
  }

  /**
   * Handler for receiving data
   *
   * @param data the next chunk of data
   */
  protected abstract void onData(ByteBuffer data);

  /**
   * Handler for receiving exceptions
   *
   * @param error the failure raised while fetching a chunk
   */
  protected abstract void onError(Exception error);

  @Override
  public void run() {
    CompletableFuture<ByteBuffer> response;

    fillQueue();

    try {
      while ((response = poll(true)) != null) {
        // get blocks until this chunk's future completes. A failed fetch shows up here as an
        // ExecutionException, which leaves the loop.
        onData(response.get());
      }
    } catch (Exception ex) {
      // onError runs at most once per run. The exception may come from poll, get or onData itself.
      // Futures still left in the queue are not read after this.
      onError(
        StorageUtils.toIOException(ex, () -> "Unable to get the next chunk of data: " + this)
      );
    }
  }
}
