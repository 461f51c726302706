/*
 * Writes the given paths into a new archive at zipFile, one entry per file named by its last path
 * element, copying each through one shared 4096-byte buffer. On the first I/O error zip prints the
 * stack trace and returns false.
 */
package com.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips files into one archive, each under its own name.
 */
public class Compress {

    String[] files;
    String zipFile;

    public Compress(String[] files, String zipFile) {
        this.files = files;
        this.zipFile = zipFile;
    }

    /**
     * True when every file was written into the archive.
     */
    public boolean zip() {
        byte[] buffer = new byte[4096];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : files) {
                File file = new File(path);
                // Entry names drop the folders, so two paths ending in the same file name make
                // putNextEntry throw ZipException, an IOException, and zip returns false.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
