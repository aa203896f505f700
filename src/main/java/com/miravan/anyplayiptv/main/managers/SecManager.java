/*
 * Decrypts a Fernet token string with a given key and returns the plaintext. Any failure to parse
 * the key or token, or to validate or decrypt it, returns null.
 */
package com.miravan.anyplayiptv.main.managers;

import com.macasaet.fernet.Key;
import com.macasaet.fernet.StringValidator;
import com.macasaet.fernet.Token;
import com.macasaet.fernet.Validator;
import com.miravan.anyplayiptv.main.L;

public class SecManager {
    /**
     * The default StringValidator rules decide whether a token is accepted.
     */
    static final Validator<String> validator = new StringValidator() {};

    public static String decrypt(String str, String keyStr) {
        try {
            Key key = new Key(keyStr);
            Token token = Token.fromString(str);

            L.log("SecManager", "decrypt(): str = " + str, "OKHTTP");

            return token.validateAndDecrypt(key, validator);
        } catch (Exception ex) {
            L.log("SecManager", "decrypt(): Error! : ex = " + ex.getMessage(), "OKHTTP");
            return null;
        }
    }
}
