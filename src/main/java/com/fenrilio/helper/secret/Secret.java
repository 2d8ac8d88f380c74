package com.fenrilio.helper.secret;

/**
 * Two-way cipher between plain A and cipher B, e.g. for request and response bodies.
 */
public interface Secret<A, B> {

    B encrypt(A plain) throws Exception;

    A decrypt(B cipher) throws Exception;

}
