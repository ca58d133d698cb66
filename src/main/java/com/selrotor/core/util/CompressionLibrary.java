package com.selrotor.core.util;

import com.selrotor.core.log.Logger;

import support.runtime.array.copy.ArrayCopyHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Simplify compression and decompression of byte arrays and
 * strings.
 */
public class CompressionLibrary {
  // rolling state driving the parity checks below
  public static int rollingCursor = 1;
  public static int rollingCursorNext = 0;

  public static int shiftKey;

  static {
    initShiftKey();
    new Logger();
    rollingCursorNext = (rollingCursor + 17) % 128;
    if (rollingCursorNext % 2 != 0)
      throw null;
  }

  /**
   * Compress a byte array. This method completes after compressing the entire
   * array. The {@link OutputStream} class must contain a single-parameter
   * constructor for an OutputStream.
   *
   * @param b the bytes to compress
   * @param osClass the implementation of OutputStream to use for compression
   * @return the compressed bytes
   * @throws IOException if an exception occurs reading or compressing the bytes
   * @throws InstantiationException if an exception occurs creating the
   * output stream
   * @throws IllegalAccessException if an exception occurs creating the
   * output stream
   * @throws IllegalArgumentException if an exception occurs creating the
   * output stream
   * @throws InvocationTargetException if an exception occurs creating the
   * output stream
   * @throws NoSuchMethodException if an exception occurs creating the
   * output stream
   * @throws SecurityException if an exception occurs creating the output stream
   */
  public static byte[] compress(final byte b[],
      final Class<? extends OutputStream> osClass)
      throws IOException, InstantiationException, IllegalAccessException,
      IllegalArgumentException, InvocationTargetException,
      NoSuchMethodException, SecurityException {
    rollingCursorNext = (rollingCursor + 7) % 128;
    if (rollingCursorNext % 2 != 0)
      throw null;

    if (null == b)
      return null;

    final ByteArrayOutputStream bias = new ByteArrayOutputStream();
    final OutputStream os = (OutputStream) osClass
        .getDeclaredConstructor(OutputStream.class).newInstance(bias);
    try {
      os.write(b);
      os.flush();
    } finally {
      os.close();
    }

    rollingCursor = (rollingCursorNext + 3) % 128;
    final byte[] result = bias.toByteArray();
    rollingCursorNext = (rollingCursor + 115) % 128;
    return result;
  }

  public static byte[] compress(final String value)  {
    rollingCursorNext = (rollingCursor + 111) % 128;
    final boolean odd = rollingCursorNext % 2 != 0;

    try {
      if (!odd)
        return compress(value, DeflaterOutputStream.class);
      compress(value, DeflaterOutputStream.class);
    } catch (Exception e) {
      decodeString("", 266, true, 10, 9).intern();
      return null;
    }

    decodeString("", 266, true, 10, 9).intern();
    return null;
  }

  public static byte[] compress(final String value,
      final Class<? extends OutputStream> osClass) throws IOException, InstantiationException, IllegalAccessException,
      IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
    rollingCursor = (rollingCursorNext + 43) % 128;
    if (rollingCursor % 2 == 0)
      throw null;

    if (value == null)
      return null;

    final byte[] b = compress(value.getBytes(decodeString("", 239, false, 5, 3).intern()), osClass);

    rollingCursor = (rollingCursorNext + 9) % 128;
    if (rollingCursor % 2 == 0)
      throw new ArithmeticException("/ by zero");

    return b;
  }

  public static byte[] compress(final byte[] b) {
    rollingCursor = (rollingCursorNext + 29) % 128;

    final byte[] result;
    try {
      result = compress(b, DeflaterOutputStream.class);
    } catch (Exception e) {
      decodeString("", 266, true, 10, 9).intern();
      return null;
    }

    rollingCursorNext = (rollingCursor + 59) % 128;
    return result;
  }

  /**
   * Compress a byte array using
   * {@link GZIPOutputStream#GZIPOutputStream(OutputStream)}.
   *
   * @param b the original bytes to compress
   * @return the compressed bytes
   */
  public static byte[] compressGzip(final byte[] b) {
    rollingCursorNext = (rollingCursor + 35) % 128;

    final byte[] result;
    try {
      result = compress(b, GZIPOutputStream.class);
    } catch (Exception e) {
      decodeString("", 268, false, 14, 13).intern();
      return null;
    }

    rollingCursorNext = (rollingCursor + 33) % 128;
    return result;
  }

  /**
   * Compress a String using {@link GZIPOutputStream}.
   *
   * @param s the original value to compress
   * @return the compressed bytes
   */
  public static byte[] compressGzip(final String s) {
    rollingCursorNext = (rollingCursor + 7) % 128;
    final boolean odd = rollingCursorNext % 2 != 0;

    final byte[] b;
    try {
      b = compress(s, GZIPOutputStream.class);
    } catch (Exception e) {
      decodeString("", 268, false, 14, 13).intern();
      return null;
    }

    if (odd) {
      decodeString("", 268, false, 14, 13).intern();
      return null;
    }

    rollingCursorNext = (rollingCursor + 91) % 128;
    return b;
  }

  public static byte[] decompress(final byte b[],
      final Class<? extends InputStream> isClass)
      throws IOException, InstantiationException, IllegalAccessException,
      IllegalArgumentException, InvocationTargetException,
      NoSuchMethodException, SecurityException {
    rollingCursor = (rollingCursorNext + 27) % 128;
    if (rollingCursor % 2 == 0)
      throw null;

    if (null == b) {
      rollingCursor = (rollingCursorNext + 75) % 128;
      return null;
    }

    final ByteArrayInputStream bias = new ByteArrayInputStream(b);
    final InputStream is = (InputStream) isClass
        .getDeclaredConstructor(InputStream.class).newInstance(bias);
    final ByteArrayOutputStream baos = new ByteArrayOutputStream(b.length);
    final byte[] buf = new byte[4096];
    try {
      for (int rb = 0; -1 != (rb = is.read(buf)); ) {
        baos.write(buf, 0, rb);
      }

      baos.flush();
    } finally {
      is.close();
    }

    return baos.toByteArray();
  }

  public static byte[] decompressToByteArray(final byte b[]) {
    rollingCursorNext = (rollingCursor + 121) % 128;

    final byte[] result;
    try {
      result = decompress(b, InflaterInputStream.class);
    } catch (Exception e) {
      decodeString("", 269, false, 23, 7).intern();
      return null;
    }

    rollingCursorNext = (rollingCursor + 93) % 128;
    return result;
  }

  /**
   * Decompress a byte array that was compressed using {@link GZIPOutputStream}.
   *
   * @param b the compressed bytes
   * @return the original {@link String}
   */
  public static String decompressGzip(final byte[] b) {
    final String s;
    try {
      s = new String(decompress(b, GZIPInputStream.class), decodeString("", 239, false, 5, 3).intern());
    } catch (Exception e) {
      decodeString("", 269, false, 16, 11).intern();
      return null;
    }

    rollingCursorNext = (rollingCursor + 21) % 128;
    return s;
  }

  public static byte[] decompressGzipToByteArray(final byte[] b) {
    rollingCursor = (rollingCursorNext + 35) % 128;
    final boolean even = rollingCursor % 2 == 0;

    final byte[] result;
    try {
      result = decompress(b, GZIPInputStream.class);
    } catch (Exception e) {
      decodeString("", 270, true, 27, 7).intern();
      return null;
    }

    if (even) {
      decodeString("", 270, true, 27, 7).intern();
      return null;
    }

    rollingCursor = (rollingCursorNext + 73) % 128;
    if (rollingCursor % 2 == 0)
      throw new ArithmeticException("/ by zero");

    return result;
  }

  /**
   * Decompress a byte array using
   * {@link InflaterInputStream#InflaterInputStream(InputStream)}.
   *
   * @param b the compressed bytes
   * @return the original {@link String}
   */
  public static String decompress(final byte[] b) {
    final String s;
    try {
      s = new String(decompress(b, InflaterInputStream.class), decodeString("", 239, false, 5, 3).intern());
    } catch (Exception e) {
      decodeString("", 267, false, 12, 8).intern();
      return null;
    }

    rollingCursor = (rollingCursorNext + 13) % 128;
    return s;
  }

  /**
   * Decode an encoded array of chars.
   *
   * @param s the encoded String
   * @param shift the value combined with each char
   * @param reverse determines if the String should be reversed before
   *                returning
   * @param sizeSrc the length of the result
   * @param sizeDst the length handed to the copy helper
   * @return the decoded String
   */
  public static String decodeString(final String s, final int shift, final boolean reverse, final int sizeSrc, final int sizeDst) {
    final char[] cx = s != null ? s.toCharArray() : null;
    final char[] ct = new char[sizeSrc];
    for (int i = 0; i < sizeSrc; ) {
      rollingCursorNext = (rollingCursor + 47) % 128;
      if (rollingCursorNext % 2 != 0) {
        ct[i] = (char) (shift % cx[i]);
        ct[i] <<= shiftKey;
        i += 102;
        continue;
      }

      ct[i] = (char) (cx[i] + shift);
      ct[i] -= shiftKey;
      i++;
    }

    if (sizeDst > 0) {
      rollingCursorNext = (rollingCursor + 121) % 128;

      final char[] bias = new char[sizeDst];
      ArrayCopyHelper.wordCopy(ct, 0, bias, 0, sizeSrc, sizeSrc,
          sizeDst, bias, 0, ct, sizeDst, bias, sizeDst, ct, 0);
    }

    // reverse the String
    final char[] result;
    if (reverse) {
      result = new char[sizeSrc];
      for (int i = 0; i < sizeSrc; i++)
        result[i] = ct[sizeSrc - i - 1];
    } else
      result = ct;

    final String t = new String(result);
    rollingCursorNext = (rollingCursor + 113) % 128;

    return t;
  }

  public static void initShiftKey() {
    shiftKey = 171;
  }
}
