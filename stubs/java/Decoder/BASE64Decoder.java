// Stand-in for the "Decoder" BASE64 jar (a copy of sun.misc.BASE64Decoder), which no package
// registry serves. Decodes with java.util.Base64; line breaks are skipped.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
