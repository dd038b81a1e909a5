/*
 * Pairs a check that may throw IOException with an update that takes and returns one.
 */
package org.neo4j.cloud.storage.io;

import java.io.IOException;

public interface IoErrorTracker
{
    void ensureNoErrors() throws IOException;

    IOException updateErrors( IOException exception );
}
