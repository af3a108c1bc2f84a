/*
 * Implements BarcodeEncoder by picking the ZXing Writer that matches the requested BarcodeFormat
 * and passing the call to it unchanged. A new writer is created on each call, so nothing is kept
 * between calls.
 */
package barcode.encoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

public final class BarcodeEncoderFactory implements BarcodeEncoder {
   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
      Writer encoder;
      // Thirteen formats map to writers; any other BarcodeFormat value throws
      // IllegalArgumentException before any encoding, and a null format makes the enum switch
      // throw NullPointerException.
      switch (format) {
         case CODABAR: encoder = new CodaBarWriter(); break;
         case CODE_39: encoder = new Code39Writer(); break;
         case CODE_93: encoder = new Code93Writer(); break;
         case CODE_128: encoder = new Code128Writer(); break;
         case EAN_8: encoder = new EAN8Writer(); break;
         case EAN_13: encoder = new EAN13Writer(); break;
         case ITF: encoder = new ITFWriter(); break;
         case UPC_A: encoder = new UPCAWriter(); break;
         case UPC_E: encoder = new UPCEWriter(); break;
         case QR_CODE: encoder = new QRCodeWriter(); break;
         case PDF_417: encoder = new PDF417Writer(); break;
         case DATA_MATRIX: encoder = new DataMatrixWriter(); break;
         case AZTEC: encoder = new AztecWriter(); break;
         default: throw new IllegalArgumentException("No encoder available for format " + format);
      }
      // Contents, size and hints go to the chosen writer exactly as given, and any WriterException
      // it raises propagates to the caller.
      return encoder.encode(contents, format, width, height, hints);
   }
}
