package com.fenrilio.helper.http.base64;

/**
 * A request field sent as its Base64 text (AsyPost sends it as a form part).
 */
public interface AsyBase64 {

    String toBase64() throws Exception;

}
