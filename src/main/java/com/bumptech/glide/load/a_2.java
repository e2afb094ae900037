/*
 * Asks a list of image header parsers, in list order, for an image's orientation or type, and
 * returns the first result that is not the "unknown" value. The stream variants mark the stream,
 * hand it to each parser, then reset it so the next parser and the caller both start from the
 * beginning. The ByteBuffer variant passes the same buffer to each parser without any rewinding.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class a_2 {

   public static int a(List<ImageHeaderParser> parsers, InputStream stream, ArrayPool arrayPool) throws IOException {
      if (stream == null) {
         return -1;
      } else {
         // reset() needs mark support, so a stream without it is wrapped in a buffering stream
         // that draws its buffers from arrayPool.
         InputStream markedStream = stream;
         if (!stream.markSupported()) {
            markedStream = new RecyclableBufferedInputStream(stream, arrayPool);
         }

         // Mark limit of 5 MiB so every parser can rewind to the start
         markedStream.mark(5242880);
         int size = parsers.size();
         int index = 0;

         while (index < size) {
            ImageHeaderParser parser = parsers.get(index);

            int orientation;
            try {
               orientation = parser.getOrientation(markedStream, arrayPool);
            } catch (Throwable e) {
               // Resets before rethrowing so that a mark-capable stream passed by the caller is
               // back at its start even when a parser fails.
               markedStream.reset();
               throw e;
            }

            // -1 means "no orientation found"; with parsers [P1 gives -1, P2 gives 6], P1 is
            // skipped and 6 is returned.
            if (orientation != -1) {
               markedStream.reset();
               return orientation;
            }

            markedStream.reset();
            ++index;
         }

         // Also reached for an empty parser list, so callers see -1 both for "no parser knew" and
         // "no parsers".
         return -1;
      }
   }

   public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> parsers, InputStream stream, ArrayPool arrayPool) throws IOException {
      if (stream == null) {
         return ImageHeaderParser.ImageType.UNKNOWN;
      } else {
         InputStream markedStream = stream;
         if (!stream.markSupported()) {
            markedStream = new RecyclableBufferedInputStream(stream, arrayPool);
         }

         // Mark limit of 5 MiB so every parser can rewind to the start
         markedStream.mark(5242880);
         int size = parsers.size();
         int index = 0;

         while (index < size) {
            ImageHeaderParser parser = parsers.get(index);

            ImageHeaderParser.ImageType type;
            try {
               type = parser.getType(markedStream);
            } catch (Throwable e) {
               markedStream.reset();
               throw e;
            }

            // The first parser that recognises the format wins, and parsers after it are not
            // consulted.
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
               markedStream.reset();
               return type;
            }

            markedStream.reset();
            ++index;
         }

         return ImageHeaderParser.ImageType.UNKNOWN;
      }
   }

   /**
    * Unlike the stream methods, nothing here rewinds the buffer between parsers, so each parser
    * gets the buffer in whatever state the previous one left it.
    */
   public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
      if (buffer == null) {
         return ImageHeaderParser.ImageType.UNKNOWN;
      } else {
         int size = parsers.size();

         for (int index = 0; index < size; ++index) {
            ImageHeaderParser.ImageType type = parsers.get(index).getType(buffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
               return type;
            }
         }

         return ImageHeaderParser.ImageType.UNKNOWN;
      }
   }
}
