package com.appnext.base.archive;

import com.appnext.base.ErrorLogger;

import igmmo.NativeBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzip a zip file
 */
public class ZipExtractor {

    private String zipPath;
    private String outputDir;

    public ZipExtractor(String zipPath, String outputDir) {
        this.zipPath = zipPath;
        this.outputDir = outputDir;

        // make sure output dir ends with path divider
        if (this.outputDir.charAt(this.outputDir.length() - 1) != '/') {
            this.outputDir += NativeBridge.decode("");
        }

        ensureDirectory(NativeBridge.decode(""));
    }

    private void ensureDirectory(String folder) {
        File dir = new File(outputDir + folder);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    // rejects entry names that would leave the output directory, e.g. "../x"
    private boolean isInsideOutputDir(String path) throws IOException {
        String base = new File(outputDir).getCanonicalPath() + File.separator;
        return new File(path).getCanonicalPath().startsWith(base);
    }

    public void unzip() {
        DebugLog.debug("sals", NativeBridge.decode(""));

        if (zipPath == null || zipPath.length() == 0 || outputDir == null || outputDir.length() == 0) {
            DebugLog.debug("sals", NativeBridge.decode(""));
            return;
        }

        FileInputStream fis = null;
        ZipInputStream zis = null;
        ZipEntry ze = null;
        FileOutputStream fout = null;

        try {

            byte[] buffer = new byte[2048];
            fis = new FileInputStream(zipPath);
            zis = new ZipInputStream(fis);
            ze = zis.getNextEntry();

            while (ze != null) {

                try {
                    if (ze.isDirectory()) {
                        ensureDirectory(ze.getName());
                    } else {
                        String path = outputDir + NativeBridge.decode("") + ze.getName();
                        DebugLog.verbose("slas", NativeBridge.decode(""));
                        if (ze.isDirectory()) {
                            ensureDirectory(ze.getName());
                        } else if (isInsideOutputDir(path)) {
                            fout = new FileOutputStream(path);
                            for (int c = zis.read(buffer); c > 0; c = zis.read(buffer)) {
                                fout.write(buffer, 0, c);
                            }
                        }
                    }
                } finally {
                    if (fout != null) {
                        fout.close();
                        fout = null;
                    }

                    DebugLog.debug("sals", NativeBridge.decode(""));
                }
                ze = zis.getNextEntry();
            }

        } catch (Throwable e) {
            DebugLog.debug("sals", NativeBridge.decode(""));
            ErrorLogger.log(e);

        } finally {
            try {

                if (fis != null) {
                    fis.close();
                }
                if (fout != null) {
                    fout.close();
                }
                if (zis != null) {
                    zis.close();
                }
            } catch (Throwable e) {
                DebugLog.debug("sals", NativeBridge.decode(""));
                ErrorLogger.log(e);
            }
        }
    }
}
