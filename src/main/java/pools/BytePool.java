package pools;

import java.util.ArrayList;
import java.util.List;

/** Byte arrays for reuse, at least as large as asked for. */
public final class BytePool {
    private final List<byte[]> arrays = new ArrayList<>();

    public synchronized byte[] get(int size) {
        for (int i = 0; i < arrays.size(); i++) {
            if (arrays.get(i).length >= size) {
                return arrays.remove(i);
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] array) {
        arrays.add(array);
    }
}
