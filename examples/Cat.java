// Example: a local file stands in for a stored object, read in chunks by a PushQueue.
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import org.neo4j.cloud.storage.queues.PushQueue;

public class Cat {

  /**
   * Reads the whole file named by the first argument into memory, then streams it to standard
   * output in 8-byte chunks from offset 0 on a new thread.
   */
  public static void main(String[] args) throws Exception {
    byte[] bytes = Files.readAllBytes(Path.of(args[0]));
    new Thread(new PushQueue(PushQueue.QUEUE_SIZE, 8, bytes.length, 0) {
      @Override
      protected CompletableFuture<ByteBuffer> request(long position, int length) {
        // Each request completes at once with a view over the file's own byte array, so no I/O
        // happens per chunk.
        return CompletableFuture.completedFuture(ByteBuffer.wrap(bytes, (int) position, length));
      }

      @Override
      protected void onData(ByteBuffer data) {
        // Writes only the chunk's remaining bytes, starting at its position, because the backing
        // array is the whole file.
        System.out.write(data.array(), data.position(), data.remaining());
      }

      @Override
      protected void onError(Exception error) {
        System.err.println(error.getMessage());
      }
    }).start();
  }
}
