/*
 * Drives the barcode factory through its encode method. Six formats must each give a matrix at
 * least as wide as asked, with some dark modules. A format it has no writer for must be refused
 * with a fixed message.
 */
package barcode.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class BarcodeEncoderFactoryTest {
    private final BarcodeEncoder encoder = new BarcodeEncoderFactory();

    @Test
    public void encodesEachListedFormatIntoAMatrixOfTheAskedSize() throws Exception {
        Object[][] cases = {
                {BarcodeFormat.QR_CODE, "https://example.com/p/1"},
                {BarcodeFormat.EAN_13, "5901234123457"},
                {BarcodeFormat.CODE_128, "ORDER-1042"},
                {BarcodeFormat.UPC_A, "036000291452"},
                {BarcodeFormat.AZTEC, "hello"},
                {BarcodeFormat.DATA_MATRIX, "hello"},
        };
        for (Object[] c : cases) {
            // Null hints leave each writer its defaults. Only a lower bound on width is asserted.
            // getEnclosingRectangle returns null when no bit is set, so a non-null result means
            // something was drawn.
            BitMatrix matrix = encoder.encode((String) c[1], (BarcodeFormat) c[0], 200, 200, null);
            assertTrue(c[0] + " width", matrix.getWidth() >= 200);
            assertTrue(c[0] + " has dark modules", matrix.getEnclosingRectangle() != null);
        }
    }

    @Test
    public void refusesAFormatWithoutWriter() {
        // MAXICODE is used here to reach the branch that has no writer.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> encoder.encode("x", BarcodeFormat.MAXICODE, 10, 10, null));
        assertEquals("No encoder available for format MAXICODE", e.getMessage());
    }
}
