/*
 * Wraps a set of native password routines and adds Java-side RSA encryption of a password block.
 * encryptPassword builds a 128-character plaintext from a random key, random hex filler and the
 * already encrypted password, then hands it to rsaEncrypt. rsaEncrypt parses a hex-encoded DER RSA
 * public key with Bouncy Castle and returns the raw RSA ciphertext as Base64. Callers reach the
 * object through getInstance, since the constructor is private.
 */
package cn.landania.passguard;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PassGuardEncrypt {
	

	private static PassGuardEncrypt instance = null;
	private static Object lock = new Object();
	/**
	 * Creates the shared instance when the field is still null at the time of the call; later
	 * calls return the stored object.
	 */
	public static  PassGuardEncrypt getInstance()
	{
		if  (instance == null){
			synchronized (lock) {
				instance = new PassGuardEncrypt();
			}
		}
		return instance;
	}
	
	private  PassGuardEncrypt()
	{	
	}


	public native int makeKey();
	public native String getMd5(String keyString);

	public native String Encrypt(String passstring, int type);
	public native String Decrypt(String passstring, int type);

	public native int[] passlevel(String passstring);
	public native String Decrypt2(String passstring);
    
	//Hex转换为BYTE[]
	public final static byte[] hexToBytes(String src) {
		byte[] retVal = new byte[src.length() / 2];
		for (int i = 0, j = 0; i < src.length(); i++) {
			retVal[j] = (byte) (Character.digit(src.charAt(i), 16) << 4);
			retVal[j] += (byte) Character.digit(src.charAt(++i), 16);
			j++;
		}
		return retVal;
	}

	/**
	 * Expects sPublicKeyModulus to be the hex form of a DER-encoded PKCS#1 RSAPublicKey holding
	 * both modulus and exponent, not the bare modulus. Returns null after printing the stack trace
	 * when any of the caught checked exceptions occurs.
	 */
	public  String rsaEncrypt(String src, String sPublicKeyModulus) {
		RSAPublicKey rsaPublickey = null;
		Cipher cp = null;
		String sCipher = null;

		try {
			// NoPadding means raw RSA, so no padding is added here and the plaintext must not be
			// larger than the modulus; the block built by encryptPassword supplies its own layout.
			cp = Cipher.getInstance("RSA/None/NoPadding");

			org.bouncycastle.asn1.pkcs.RSAPublicKey ks = org.bouncycastle.asn1.pkcs.RSAPublicKey
					.getInstance(org.bouncycastle.asn1.ASN1Primitive.fromByteArray(hexToBytes(sPublicKeyModulus)));
			RSAPublicKeySpec sv = new RSAPublicKeySpec(ks.getModulus(), ks.getPublicExponent());

			KeyFactory kf = KeyFactory.getInstance("RSA");
			rsaPublickey = (RSAPublicKey) kf.generatePublic(sv);

			cp.init(Cipher.ENCRYPT_MODE, rsaPublickey);
			// getBytes uses the platform default charset; for ASCII content each character becomes
			// one byte.
			byte[] out = cp.doFinal(src.getBytes());
			sCipher = new String(org.bouncycastle.util.encoders.Base64.encode(out));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			sCipher = null;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			sCipher = null;
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			sCipher = null;
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			sCipher = null;
		} catch (BadPaddingException e) {
			e.printStackTrace();
			sCipher = null;
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
			sCipher = null;
		} catch (IOException e) {

			e.printStackTrace();
			sCipher = null;
		}

		return sCipher;
	}
	

	/**
	 * The fill length is chosen so the finished block is exactly 128 characters: 2 lead
	 * characters, 2 for the length field, the key, the filler, a zero separator and the password.
	 * With a 16-character key and a 20-character password, filllen = 125 - 38 = 87, and 2 + 2 + 16
	 * + 87 + 1 + 20 = 128.
	 */
	public  String encryptPassword(String encryptedString,String sRandKey,String modulePub) {
		
		String symbol = new String();
		int filllen = 0;
		String slen = new String();

		filllen = 125
				- (sRandKey.length() + 2 + encryptedString.length());
		slen = String.format("", sRandKey.length());

		slen = slen.substring(0, 2);

		// When the content does not fit, an empty string is encrypted
		String sContent = new String();
		if (filllen >= 0) {
			StringBuffer sRandomNum = new StringBuffer();
			Random r = new SecureRandom();

			// Each nextInt(128) value gives one or two hex digits, so after filllen rounds the
			// buffer holds at least filllen characters, and the substring below cuts it to exactly
			// filllen.
			for (int i = 0; i < filllen; i++) {
				sRandomNum.append(Integer.toHexString(r.nextInt(128)));
			}
			sRandomNum.append("");
			String sTmpNum = sRandomNum.toString().substring(0, filllen);

			sContent += symbol;
			sContent += '\0';
			sContent += '\2';
			sContent += slen; // 长度
			sContent += sRandKey;
			sContent += sTmpNum;

			// The zero character marks where the filler ends and the password begins.
			sContent += '\0';
			sContent += encryptedString;
		}
		return rsaEncrypt(sContent, modulePub);
	}
}
