package com.duowan.mobile.netroid.d;

import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Stand-in for Netroid's FileDownloader.DownloadController under its obfuscated name: one file
 * download. The body is written to "path.tmp" with progress reports and renamed to path once
 * complete; the listener then gets null.
 */
public class d extends Request {

    private final String storeFilePath;

    d(String storeFilePath, String url, g listener) {
        super(url, listener);
        this.storeFilePath = storeFilePath;
    }

    @Override
    protected Object perform(a_2 network) throws Exception {
        File target = new File(storeFilePath);
        File temp = new File(storeFilePath + ".tmp");
        HttpURLConnection connection = network.open(url);
        try {
            long fileSize = connection.getContentLengthLong();
            long downloaded = 0;
            InputStream in = connection.getInputStream();
            // The temp file is always written again from its start here, unlike Netroid's
            // downloader, which resumes an existing temp file by requesting only the remaining
            // range.
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    downloaded += count;
                    postProgress(fileSize, downloaded);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp + " to " + target);
        }
        return null;
    }
}
