/*
 * Writes a zip archive by walking the source recursively. A directory adds no entry of its own,
 * and each file becomes an entry named by its path under the source's name.
 */
package com.quanevan.tyty.common.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Zips a file or a directory tree into one archive. */
public class ZipCompressor {

    public void zip(String sourcePath, String zipPath) throws IOException {
        File source = new File(sourcePath);
        // try-with-resources closes the archive, which writes its central directory, even when
        // adding an entry throws.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            add(out, source, source.getName());
        }
    }

    private void add(ZipOutputStream out, File file, String name) throws IOException {
        // A null list marks a plain file. An empty directory gives no entries and so leaves no
        // trace in the archive.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Names use '/' on any platform. Example: a source named books that holds a/b.txt
                // gives the entry books/a/b.txt.
                add(out, child, name + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, so the loop stops there; a zero-length file writes
            // an empty entry.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
