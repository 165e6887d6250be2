/*
 * Supplies the RSA public key that jjwt uses to verify a signed token. The key is picked from a
 * list by key ID and accepted only when the token's audience equals the SDK client ID. As a side
 * effect, the matched key, a ready JwtParser allowing 180 seconds of clock skew, or any
 * construction error is stored on the shared ValleTixAPI builder.
 */
package com.valletix.common;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.valletix.common.api.ValleTixAPI;
import com.valletix.common.api.ValleTixSDK;
import com.valletix.common.bean.rsp.PKey;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwsHeader;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SigningKeyResolverAdapter;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.List;

public class JwtSigningKeyResolver extends SigningKeyResolverAdapter {

    private List<PKey> keys;
    public JwtSigningKeyResolver(){
    }
    public JwtSigningKeyResolver(List<PKey> keys) {
        this.keys = keys;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public Key resolveSigningKey(JwsHeader header, Claims claims) {
        PublicKey publicKey = null;
        for (PKey pk : keys) {
            // The loop does not stop at a match, so when several entries match, the last one wins.
            // With no match, null is returned.
            if (pk.getKid().equals(header.getKeyId()) && claims.getAudience().equals(ValleTixSDK.Builder().getClientId())) {
                ValleTixAPI.Builder().pk = pk;
                try {
                    // n and e are base64url, as in a JSON Web Key. Signum 1 stops a leading high
                    // bit from being read as a negative number.
                    byte[] modulusBytes = Base64.getUrlDecoder().decode(pk.getN());
                    byte[] exponentBytes = Base64.getUrlDecoder().decode(pk.getE());
                    BigInteger modulus = new BigInteger(1, modulusBytes);
                    BigInteger exponent = new BigInteger(1, exponentBytes);
                    RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulus, exponent);
                    KeyFactory fact = KeyFactory.getInstance("RSA");
                    publicKey = fact.generatePublic(rsaPublicKeySpec);
                    ValleTixAPI.Builder().jwtParser = Jwts.parserBuilder().setAllowedClockSkewSeconds(180).setSigningKey(publicKey).build();
                } catch (Exception e) {
                    ValleTixAPI.Builder().msg = e;
                }
            }
        }
        return publicKey;
    }
}
