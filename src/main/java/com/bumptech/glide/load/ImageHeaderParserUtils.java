/*
 * Asks a list of image header parsers, in list order, for an image's orientation or type and stops
 * at the first parser that gives a definite answer. Each public entry point wraps its source (a
 * rewindable file descriptor, an input stream or a byte buffer) in a small reader callback. The
 * two private loops then call that callback once per parser. For an input stream, the source is
 * marked once and reset after each parser, so every parser starts at the same position. For a file
 * descriptor, a fresh buffered stream is opened for each parser and the descriptor is rewound
 * before and after the read.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import buffered.MarkableBufferedStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pools.BytePool;

public final class ImageHeaderParserUtils {
    /**
     * Each parser gets its own buffered stream over the descriptor. rewindAndGet is called before
     * opening it and again after reading, so the next parser starts from the descriptor's
     * beginning.
     */
    public static int getOrientation(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final BytePool pool) throws IOException {
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                MarkableBufferedStream stream = null;
                int orientation;
                try {
                    stream = new MarkableBufferedStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), pool);
                    orientation = imageHeaderParser.getOrientation(stream, pool);
                } catch (Throwable th) {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                // A close error is swallowed here so it cannot replace the orientation that was
                // already read.
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    /**
     * A null stream gives -1, the same value the search loop returns when no parser finds an
     * orientation.
     */
    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, final BytePool pool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Streams without mark support are wrapped, so reset can return to the marked start after
        // each parser.
        if (!inputStream.markSupported()) {
            inputStream = new MarkableBufferedStream(inputStream, pool);
        }
        // The read-ahead limit is 5,242,880 bytes (5 MiB). Under the InputStream contract, reset
        // may fail if a parser reads past this limit before the reset.
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(markedStream, pool);
                } finally {
                    // reset runs in finally, so the mark is restored even when this parser throws;
                    // the exception still propagates and ends the search.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Returns the first result other than -1. For example, with parser results [-1, 6, 3] it
     * returns 6 and never calls the third parser. An empty list, or a list where every parser
     * returns -1, yields -1.
     */
    private static int getOrientationInternal(List<ImageHeaderParser> list, OrientationReader orientationReader) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int orientation = orientationReader.getOrientation(list.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Mirrors the descriptor-based orientation path: a new buffered stream for each parser, the
     * descriptor rewound around each read, and the first failure rethrown.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final BytePool pool) throws IOException {
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                MarkableBufferedStream stream = null;
                ImageHeaderParser.ImageType type;
                try {
                    stream = new MarkableBufferedStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), pool);
                    type = imageHeaderParser.getType(stream);
                } catch (Throwable th) {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }

    /**
     * A null stream gives UNKNOWN, the same value the type loop returns when no parser recognises
     * the data.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, final BytePool pool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new MarkableBufferedStream(inputStream, pool);
        }
        // The same 5 MiB mark is used as for orientation; each parser's reads are undone by the
        // reset in finally.
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * The same buffer object goes to each parser in turn. Unlike the stream paths, no mark or
     * reset is done here.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }

    /**
     * Same contract as getOrientationInternal for image types: the first non-UNKNOWN answer wins, and an empty list
     * gives UNKNOWN.
     */
    private static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> list, TypeReader typeReader) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = typeReader.getType(list.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Binds one input source, so the shared loop can query any parser without knowing what kind of
     * source it reads.
     */
    private interface OrientationReader {
        int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    private interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}
