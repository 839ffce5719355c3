/*
 * Computes MD5 digests as lowercase hex strings of 32 characters, from either a String or a byte
 * array; the FromObjC overloads only forward to them. If MD5 is unavailable the exception is
 * logged and an empty string is returned.
 */
package com.renrovel.libs.HWCore.jni.Core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HWCrypto {

    /**
     * Return hex md5 string by given source string
     * @param source - plain source
     * @return md5 hex string
     */
    public static String md5Hex(String source ){
        String result = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            md.update(source.getBytes());

            byte[] mdbytes = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // The & 0xFF removes sign extension, and OR-ing 0x100 forces three hex digits. For
                // example, byte 0x0A becomes "10a", and substring(1,3) keeps "0a" with its leading
                // zero, while byte -1 gives "ff".
                sb.append(Integer.toHexString((mdbytes[i] & 0xFF) | 0x100).substring(1,3));
            }

            result = sb.toString();
        } catch (NoSuchAlgorithmException error) {
            HWLog.logException(error);
        }

        return result;
    }

    /**
     * Return hex md5 string by given source bytes
     * @param source - plain source
     * @return md5 hex string
     */
    public static String md5Hex(byte[] source ){
        String result = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");


            // digest with an argument feeds the bytes and finishes in one call.
            byte[] mdbytes = md.digest(source);

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                sb.append(Integer.toHexString((mdbytes[i] & 0xFF) | 0x100).substring(1,3));
            }

            result = sb.toString();
        } catch (NoSuchAlgorithmException error) {
            HWLog.logException(error);
        }

        return result;
    }

    @SuppressWarnings("unused")
    private static String getMD5HashFromObjC(String text){
        return HWCrypto.md5Hex(text);
    }

    @SuppressWarnings("unused")
    private static String getMD5HashFromObjC(byte[] data){
        return HWCrypto.md5Hex(data);
    }

}
