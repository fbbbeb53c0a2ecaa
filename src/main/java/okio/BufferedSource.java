/*
 * Declares a buffered input interface that is also a java.nio ReadableByteChannel. It combines
 * reads of fixed-width numbers, decimal and hexadecimal numbers, UTF-8 and charset text, byte
 * strings and byte arrays with the checks exhausted and require. It also offers skip, rangeEquals,
 * select against Options, readAll into a Sink, and an InputStream view.
 */
package okio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
   Buffer buffer();

   boolean exhausted() throws IOException;

   void require(long byteCount) throws IOException;

   byte readByte() throws IOException;

   short readShort() throws IOException;

   int readInt() throws IOException;

   int readIntLe() throws IOException;

   long readLongLe() throws IOException;

   short readShortLe() throws IOException;

   long readDecimalLong() throws IOException;

   long readHexadecimalUnsignedLong() throws IOException;

   void skip(long byteCount) throws IOException;

   ByteString readByteString(long byteCount) throws IOException;

   byte[] readByteArray() throws IOException;

   byte[] readByteArray(long byteCount) throws IOException;

   String readUtf8(long byteCount) throws IOException;

   String readUtf8LineStrict() throws IOException;

   boolean rangeEquals(long offset, ByteString bytes) throws IOException;

   int select(Options options) throws IOException;

   String readString(Charset charset) throws IOException;

   ByteString readByteString() throws IOException;

   /**
    * This overload adds a long limit parameter to the no-argument readUtf8LineStrict.
    */
   String readUtf8LineStrict(long limit) throws IOException;

   /**
    * This mirrors BufferedSink.writeAll: it takes the Sink side and returns a long count.
    */
   long readAll(Sink sink) throws IOException;

   InputStream inputStream();
}
