/*
 * RSA helpers around a certificate's public key. One reads the key from an X.509 stream, and
 * another encrypts data in chunks small enough for one RSA block each. A thin wrapper also deletes
 * an app-private file.
 */
package com.velrodor.tradesdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * The login server's certificate: its public key encrypts the login request.
 */
public class CertUtil {

    /** The public key of the X.509 certificate (PEM or DER) read from in; the stream is closed. */
    public static PublicKey getPublicKey(InputStream in) throws Exception {
        try {
            return CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
        } finally {
            in.close();
        }
    }

    /** RSA (PKCS#1 padding) in blocks of the key's size less 11 bytes. */
    public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The key must be an RSAPublicKey, or the cast throws. Example: a 2048-bit modulus gives
        // 256 − 11 = 245 plain bytes per block, and each block encrypts to 256 bytes, so 500 bytes
        // become 3 blocks and 768 bytes.
        int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty data skips the loop and returns an empty array.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    public static boolean deleteFile(Context context, String name) {
        return context.deleteFile(name);
    }
}
