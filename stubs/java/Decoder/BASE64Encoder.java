// Stand-in for the "Decoder" BASE64 jar (a copy of sun.misc.BASE64Encoder), which no package
// registry serves. Encodes with java.util.Base64, in lines of 76 characters as that encoder does.
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return new String(Base64.getMimeEncoder(76, new byte[] { '\n' }).encode(bytes), StandardCharsets.US_ASCII);
	}
}
