/**
 * Stand-in for the host's weaver.file.AESCoder: decrypts a stored attachment, AES/ECB/PKCS5Padding
 * with a 128-bit key taken from the SHA-256 of the attachment's code.
 */
package weaver.file;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class AESCoder {

	public static InputStream decrypt(InputStream in, String code) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(code.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
		return new CipherInputStream(in, cipher);
	}
}
