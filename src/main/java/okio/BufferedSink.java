/*
 * Declares a buffered output interface that is also a java.nio WritableByteChannel. Every write
 * method returns the BufferedSink itself, so calls can be chained, while buffer() exposes the
 * underlying Buffer.
 */
package okio;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
   Buffer buffer();

   BufferedSink write(ByteString byteString) throws IOException;

   BufferedSink write(byte[] source) throws IOException;

   BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

   /**
    * Unlike the other writes, this returns a long count rather than the sink, so it cannot be
    * chained.
    */
   long writeAll(Source source) throws IOException;

   BufferedSink writeUtf8(String string) throws IOException;

   BufferedSink writeByte(int b) throws IOException;

   BufferedSink writeShort(int s) throws IOException;

   BufferedSink writeInt(int i) throws IOException;

   BufferedSink writeDecimalLong(long v) throws IOException;

   BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException;

   BufferedSink emitCompleteSegments() throws IOException;

   BufferedSink emit() throws IOException;

   @Override
   void flush() throws IOException;
}
