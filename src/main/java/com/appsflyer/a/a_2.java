/*
 * Loads the files kept in an "AFRequestCache" directory under the app's private files directory.
 * b(Context) lists that directory and turns each file's characters into a b_2 through the private
 * a(File), which also stores the file name in the record's d field. a(Context) only builds the
 * directory path. The singleton held in field a is not used by these static methods.
 */
package com.appsflyer.a;

import android.content.Context;

import com.appsflyer.i;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    private static a_2 a;

    static {
        a = new a_2();
    }

    public static a_2 a() {
        return a;
    }

    private a_2() {
    }

    public static File a(Context context) {
        return new File(context.getFilesDir(), "AFRequestCache");
    }

    public static List<b_2> b(Context context) {
        List<b_2> requests = new ArrayList();
        try {
            File fileDir = a(context);
            // A missing directory is created and an empty list returned; any exception ends the
            // scan and returns the records gathered so far.
            if (fileDir.exists()) {
                for (File request : fileDir.listFiles()) {
                    String str = i.c;
                    new StringBuilder("Found cached request").append(request.getName());
                    // a(File) returns null for a file it cannot read, and that null is added to
                    // the list as it is.
                    requests.add(a(request));
                }
            } else {
                fileDir.mkdir();
            }
        } catch (Exception e) {
            String str2 = i.c;
        }
        return requests;
    }

    private static b_2 a(File file) {
        FileReader reader = null;
        b_2 cacheReq;
        try {
            reader = new FileReader(file);
            char[] buf = new char[((int) file.length())];
            reader.read(buf);
            cacheReq = new b_2(buf);
            cacheReq.d = file.getName();
        } catch (Exception e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e3) {
                }
            }
            throw th;
        }
        try {
            reader.close();
        } catch (IOException e4) {
        }
        return cacheReq;
    }
}
