/*
 * Creates an image cache folder in the app's directory on external storage and writes bitmaps into
 * it as PNG files. savePic calls getImageCacheDir on every save, so the folder is created on
 * demand before the file is opened.
 */
package com.taldetor.haidiaoyouque.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.taldetor.basezkkj.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Get the image cache directory, creating it if needed
     */
    public static String getImageCacheDir(Context context) {
        File dir;
        String strSDCardPath="";
        // The path is the external storage root plus /Android/data/<package>/imageCache. It is
        // returned with a trailing slash so callers can append a file name.
        strSDCardPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/imageCache";
        dir = new File(strSDCardPath);
        if (dir.exists() && dir.isDirectory()) {

        } else {
            dir.mkdirs();
        }
        return strSDCardPath + "/";
    }

    public static void savePic(Context context, String filename, Bitmap bitmap) {
        try {
            LogUtils.logInfo("FileUtils","start savePic");
            File file = new File(getImageCacheDir(context), filename);
            // Any file with the same name is removed first, so each save replaces the earlier
            // image.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            LogUtils.logInfo("FileUtils","strFileName 1= " + file.getPath());
            if (out != null) {
                // PNG is lossless, so the quality value of 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                LogUtils.logInfo("FileUtils","save pic OK!");
            }


        } catch (FileNotFoundException e) {
            LogUtils.logInfo("FileUtils","FileNotFoundException");

            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.logInfo("FileUtils","IOException");
            e.printStackTrace();
        }
    }

}
