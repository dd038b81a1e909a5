package org.neo4j.cloud.storage.queues;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.concurrent.CompletableFuture;

/** Requests an object's chunks in order, at most queueSize waiting at a time */
public abstract class RequestQueue {

  private final ArrayDeque<CompletableFuture<ByteBuffer>> requests = new ArrayDeque<>();
  private final int queueSize;
  private final int chunkSize;
  private final long objectSize;
  private long position;

  /** Takes the arguments of PushQueue's constructor */
  protected RequestQueue(int queueSize, int chunkSize, long objectSize, long startPosition) {
    this.queueSize = queueSize;
    this.chunkSize = chunkSize;
    this.objectSize = objectSize;
    this.position = startPosition;
  }

  /** Requests length bytes of the object from position */
  protected abstract CompletableFuture<ByteBuffer> request(long position, int length);

  /** Requests chunks until queueSize wait or the object is covered */
  protected void fillQueue() {
    while (requests.size() < queueSize && position < objectSize) {
      int length = (int) Math.min(chunkSize, objectSize - position);
      requests.add(request(position, length));
      position += length;
    }
  }

  /** Takes the oldest request, null if none; refill refills the queue */
  protected CompletableFuture<ByteBuffer> poll(boolean refill) {
    CompletableFuture<ByteBuffer> oldest = requests.poll();
    if (refill) {
      fillQueue();
    }
    return oldest;
  }
}
