package buffered;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import pools.BytePool;

/** A buffered stream with mark and reset; its buffer comes from the pool and goes back on close. */
public class MarkableBufferedStream extends BufferedInputStream {
    private final BytePool pool;

    public MarkableBufferedStream(InputStream in, BytePool pool) {
        super(in, 1);
        this.pool = pool;
        buf = pool.get(64 * 1024);
    }

    @Override
    public void close() throws IOException {
        byte[] buffer = buf;
        super.close();
        if (buffer != null) {
            pool.put(buffer);
        }
    }
}
