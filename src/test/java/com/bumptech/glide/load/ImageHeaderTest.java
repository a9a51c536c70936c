/*
 * Tests ImageHeaderParserUtils with fake parsers that each recognise one first byte. It covers
 * stream, descriptor and buffer inputs, shows that list order decides and later parsers go
 * unasked, and checks that each parser reads from the start. It also checks the null and
 * empty-list defaults, and that a throwing parser still leaves the stream reset.
 */
package com.bumptech.glide.load;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.JPEG;
import static com.bumptech.glide.load.ImageHeaderParser.ImageType.PNG;
import static com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN;
import static com.bumptech.glide.load.ImageHeaderParserUtils.getOrientation;
import static com.bumptech.glide.load.ImageHeaderParserUtils.getType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pools.BytePool;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderTest {
  /** A format's first byte, then its orientation. */
  private static final byte[] JPEG_HEADER = {(byte) 0xFF, 6};
  private final BytePool pool = new BytePool();
  /**
   * JPEG_HEADER starts with 0xFF, so only jpeg recognises it and png answers UNKNOWN or -1.
   */
  private final Parser jpeg = new Parser(0xFF, JPEG);
  private final Parser png = new Parser(0x89, PNG);

  /** Knows one format by its first byte; with no type, it throws. */
  static class Parser implements ImageHeaderParser {
    final int first;
    final ImageType type;
    /**
     * Counts every parser method call; the order test reads it to see which parsers were asked.
     */
    int calls;

    Parser(int first, ImageType type) {
      this.first = first;
      this.type = type;
    }

    private boolean knows(int read) throws IOException {
      calls++;
      // The call is counted before the throw, so a broken parser still shows up in calls.
      if (type == null) {
        throw new IOException("broken parser");
      }
      return read == first;
    }

    @Override
    public ImageType getType(InputStream is) throws IOException {
      // Consumes one byte, so a stream not reset between parsers would hand the next parser the
      // second byte.
      return knows(is.read()) ? type : UNKNOWN;
    }

    @Override
    public ImageType getType(ByteBuffer byteBuffer) throws IOException {
      // get(0) reads by index and leaves the position alone; & 0xFF turns the signed byte -1 into
      // 255 so it can equal 0xFF.
      return knows(byteBuffer.get(0) & 0xFF) ? type : UNKNOWN;
    }

    @Override
    public int getOrientation(InputStream is, BytePool pool) throws IOException {
      // On a match the second byte is the orientation: JPEG_HEADER gives 0xFF and then 6.
      return knows(is.read()) ? is.read() : -1;
    }
  }

  /**
   * Writes the header to a temp file and opens it read-only, so the descriptor path reads real
   * file bytes.
   */
  private static ParcelFileDescriptorRewinder file(byte[] header) throws IOException {
    File file = Files.write(Files.createTempFile("image", null), header).toFile();
    return new ParcelFileDescriptorRewinder(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
  }

  @Test
  public void orientationFromStreamAndDescriptor() throws IOException {
    // Stream path: jpeg reads 0xFF, then 6, and wins before png is asked.
    assertEquals(6, getOrientation(List.of(jpeg, png), new ByteArrayInputStream(JPEG_HEADER), pool));
    // Descriptor path: the utils read the same two bytes from the file through a fresh buffered
    // stream.
    assertEquals(6, getOrientation(List.of(jpeg), file(JPEG_HEADER), pool));
  }

  @Test
  public void typeFromStreamDescriptorAndBuffer() throws IOException {
    assertEquals(JPEG, getType(List.of(jpeg, png), new ByteArrayInputStream(JPEG_HEADER), pool));
    assertEquals(JPEG, getType(List.of(jpeg), file(JPEG_HEADER), pool));
    // The buffer overload takes no pool because parsers read by index and nothing needs a reset.
    assertEquals(JPEG, getType(List.of(jpeg, png), ByteBuffer.wrap(JPEG_HEADER)));
  }

  @Test
  public void firstDefiniteAnswerWinsAndEachParserReadsFromTheStart() throws IOException {
    // Also matches 0xFF but answers PNG, so a JPEG result shows jpeg won because it comes first.
    Parser secondJpeg = new Parser(0xFF, PNG);
    // markSupported false makes getOrientation wrap this stream in MarkableBufferedStream before
    // marking it.
    InputStream unmarkable = new FilterInputStream(new ByteArrayInputStream(JPEG_HEADER)) {
      @Override
      public boolean markSupported() {
        return false;
      }
    };
    // png reads 0xFF, fails and the stream is reset; jpeg then reads 0xFF and 6 again, which
    // proves the reset.
    assertEquals(6, getOrientation(List.of(png, jpeg, secondJpeg), unmarkable, pool));
    assertEquals(JPEG, getType(List.of(png, jpeg, secondJpeg), new ByteArrayInputStream(JPEG_HEADER), pool));
    // Two calls each for png and jpeg, one per lookup; secondJpeg's zero shows that no parser runs
    // after the first definite answer.
    assertEquals(List.of(2, 2, 0), List.of(png.calls, jpeg.calls, secondJpeg.calls));
  }

  @Test
  public void nothingToAskOrNothingToRead() throws IOException {
    // An empty list asks no parser, so the defaults come back with the stream unread.
    assertEquals(-1, getOrientation(List.of(), new ByteArrayInputStream(JPEG_HEADER), pool));
    assertEquals(UNKNOWN, getType(List.of(), new ByteArrayInputStream(JPEG_HEADER), pool));
    // The cast picks the InputStream overload, since a bare null would also fit the descriptor
    // one.
    assertEquals(-1, getOrientation(List.of(jpeg), (InputStream) null, pool));
    assertEquals(UNKNOWN, getType(List.of(jpeg), (InputStream) null, pool));
    // Only the ByteBuffer overload takes two arguments, so no cast is needed.
    assertEquals(UNKNOWN, getType(List.of(jpeg), null));
  }

  @Test
  public void aThrowingParserLeavesTheStreamAtItsStart() throws IOException {
    ByteArrayInputStream stream = new ByteArrayInputStream(JPEG_HEADER);
    // The broken parser throws first, so jpeg is never reached and the IOException passes through.
    assertThrows(IOException.class, () -> getOrientation(List.of(new Parser(0, null), jpeg), stream, pool));
    // The reset in finally put the stream back at its mark, so the first byte 0xFF reads again.
    assertEquals(0xFF, stream.read());
  }
}
