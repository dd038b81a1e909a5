/*
 * Tests PushQueue by streaming a 10-byte string through an anonymous subclass that appends each
 * chunk to out and collects each error. Requests complete asynchronously, except one chosen to
 * fail.
 */
package org.neo4j.cloud.storage.queues;

import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;

public class PushQueueTest {

  /**
   * Shared across read calls in one test, so a second read adds to the same list.
   */
  private final List<Exception> errors = new ArrayList<>();
  private String out = "";

  /** Reads 0123456789 in chunks of 3 from start; the chunk at 3 fails */
  private void read(long start, Exception failure) {
    new PushQueue(2, 3, 10, start) {
      @Override
      protected CompletableFuture<ByteBuffer> request(long position, int length) {
        // With chunk size 3, start 0 requests 0, 3, 6 and 9, so its second chunk fails; start 2
        // requests 2, 5 and 8 and never reaches 3.
        return position == 3
            ? CompletableFuture.failedFuture(failure)
            : CompletableFuture.supplyAsync(() -> ByteBuffer.wrap("0123456789".getBytes(), (int) position, length));
      }

      @Override
      protected void onData(ByteBuffer chunk) {
        out += new String(chunk.array(), chunk.position(), chunk.remaining());
      }

      @Override
      protected void onError(Exception error) {
        errors.add(error);
      }
    }.run();
  }

  @Test
  public void readsChunksInOrderFromStart() {
    // From 2 the chunks are 2–4, 5–7 and the 2-byte tail 8–9.
    read(2, null);
    assertEquals("23456789", out);
    assertEquals(List.of(), errors);
  }

  @Test
  public void firstFailureEndsTheRunAsIOException() {
    IOException failure = new IOException();
    read(0, failure);
    // Only the chunk before the failing one is delivered, and the IOException is reported as the
    // very instance, unwrapped.
    assertEquals("012", out);
    assertEquals(List.of(failure), errors);

    read(0, new RuntimeException());
    // Index 1 because errors still holds the first run's entry; the non-IO failure is expected
    // wrapped with this message.
    assertTrue(errors.get(1).getMessage().startsWith("Unable to get the next chunk of data"));
  }
}
