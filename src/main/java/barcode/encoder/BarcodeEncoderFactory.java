package barcode.encoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;

import java.util.Map;

import matrix.BitMatrix;

/**
 * Picks a new writer for each call based on the format and delegates to it. No writer is kept
 * between calls.
 */
public final class BarcodeEncoderFactory implements BarcodeEncoder {
   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
      BarcodeEncoder encoder;
      switch (format) {
         case CODABAR: encoder = new linear.CodabarWriter(); break;
         case CODE_39: encoder = new linear.Code39Writer(); break;
         case CODE_93: encoder = new linear.Code93Writer(); break;
         case CODE_128: encoder = new linear.Code128Writer(); break;
         case EAN_8: encoder = new linear.Ean8Writer(); break;
         case EAN_13: encoder = new linear.Ean13Writer(); break;
         case ITF: encoder = new linear.ItfWriter(); break;
         // UPC_A is handled by upc.EanUpcWriter rather than a linear writer.
         case UPC_A: encoder = new upc.EanUpcWriter(3, null); break;
         case UPC_E: encoder = new linear.UpcEWriter(); break;
         case QR_CODE: encoder = new qrcode.QrCodeWriter(); break;
         case PDF_417: encoder = new pdf417.Pdf417Writer(); break;
         case DATA_MATRIX: encoder = new datamatrix.DataMatrixWriter(); break;
         case AZTEC: encoder = new aztec.AztecWriter(1); break;
         // Formats without a writer here, such as MAXICODE or RSS_14, fail with
         // IllegalArgumentException.
         default: throw new IllegalArgumentException("No encoder available for format " + format);
      }
      return encoder.encode(contents, format, width, height, hints);
   }
}
