package com.media.movzy.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Request signing and zip extraction. The signer is looked up by class and method name, so another signer can
 * be plugged in; the default is {@link #sha256Hex(Object[])}.
 */
public class CommonUtils {
    public static final String SIGN_CLASS = "com.media.movzy.util.CommonUtils";
    public static final String SIGN_METHOD = "sha256Hex";

    /**
     * Calls the static method {@code methodName(Object[])} of {@code className}; "" when it cannot be called,
     * which makes callers fall back to the unsigned request.
     */
    public static String invokeSign(Object caller, String className, String methodName, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, Object[].class);
            Object result = method.invoke(null, (Object) args);
            return result == null ? "" : result.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Lower-case hex SHA-256 of the arguments joined without separator. */
    public static String sha256Hex(Object[] args) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Object arg : args) text.append(arg);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Extracts every entry into destDir; entries escaping destDir are skipped. deleteZip removes the zip after. */
    public static void unzip(String zipPath, String destDir, boolean deleteZip) throws IOException {
        File dest = new File(destDir);
        String destPath = dest.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipPath)) {
            java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPath)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
                }
            }
        }
        if (deleteZip) new File(zipPath).delete();
    }
}
