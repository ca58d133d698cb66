/*
 * Returns true only when the signature checks out. A null argument returns false at once. Any
 * exception, such as bad Base64, a malformed key or an unavailable algorithm, is logged and also
 * gives false.
 */
package core.iap.hms.helper;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks a purchase's data against its SHA256withRSA signature and the store's public key (Base64, X.509). */
public class SignatureVerifier {
    public static boolean verify(String content, String sign, String publicKey) {
        if (content == null || sign == null || publicKey == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            // The signed data is taken as UTF-8 bytes of content, so the text must arrive exactly
            // as it was signed.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("SignatureVerifier", "verify failed", e);
            return false;
        }
    }
}
