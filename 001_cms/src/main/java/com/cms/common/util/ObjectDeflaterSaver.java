/*
 * save serializes one object through a deflater and a buffer into the file; load reads it back
 * through the same chain reversed.
 */
package com.cms.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Saves a serializable object to a file in compressed (deflated) form and loads it back.
 */
public class ObjectDeflaterSaver {

    public static void save(Object o, File file) throws IOException {
        // Closing the outer stream finishes the deflated data and flushes the buffer, so the file
        // is complete.
        try (ObjectOutputStream out = new ObjectOutputStream(
                new DeflaterOutputStream(new BufferedOutputStream(new FileOutputStream(file))))) {
            out.writeObject(o);
        }
    }

    public static Object load(File file) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(
                new InflaterInputStream(new BufferedInputStream(new FileInputStream(file))))) {
            // The caller casts the result; a class missing from the classpath gives
            // ClassNotFoundException.
            return in.readObject();
        }
    }
}
