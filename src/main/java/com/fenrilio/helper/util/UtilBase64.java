/*
 * Reads a whole file into one in-memory buffer and returns it as Base64 text.
 */
package com.fenrilio.helper.util;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UtilBase64 {

    /** The file's bytes as Base64 text on one line. */
    public static String encodeBase64File(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // readFully fills the whole buffer, or throws EOFException if the file holds fewer
            // bytes than its length said.
            in.readFully(bytes);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
