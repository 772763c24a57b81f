/*
 * Prompts the user with a version-update dialog, downloads the new APK on a background thread and
 * hands it to the system installer if its signatures match the running app. showUpdateDialog must
 * come first, because it stores the context and Update record that every later step reads. The
 * download thread shares state with the main-thread Handler through fields: it writes progress,
 * downloadedSize, totalSize and apkPath and posts empty messages that tell the Handler to read
 * them. The cancel buttons stop the loop by setting cancelled, and UpdateListener.onCancel2
 * reports each decline, cancel or I/O failure.
 */
package com.taldetor.basezkkj.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taldetor.basezkkj.R;
import com.taldetor.basezkkj.bean.Update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import org.xutils.common.util.FileUtil;

public class UpdateManager {

    private Context context;
    private Update update;
    /**
     * Single shared manager, created lazily by the first getInstance call.
     */
    private static UpdateManager instance;
    private Dialog versionDialog;
    private Dialog progressDialog;
    private ProgressBar progressBar;
    private String title = "";
    private String apkPath = "";
    private String tip = "";
    private String hint = "";
    /**
     * Download percentage from 0 to 100, written by the download thread and read by the Handler on
     * each progress tick.
     */
    private int progress;
    private TextView progressText;
    private String totalSize;
    private String downloadedSize;
    private UpdateListener listener;
    /**
     * Set by the progress dialog's cancel handlers and checked after every chunk is written, so
     * the loop stops within one 1024-byte read.
     */
    private boolean cancelled;
    private Thread downloadThread;

    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        // Clearing the flag here lets a manager whose earlier download was cancelled start a new
        // one.
        instance.cancelled = false;
        return instance;
    }

    /**
     * Entry point that stores context and ud for the progress dialog, the download and the install
     * step. Accepting leads to showProgressDialog, which starts the download.
     */
    public void showUpdateDialog(Context context, Update ud) {
        this.context = context;
        this.update = ud;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // 设置标题
        builder.setTitle("软件版本更新");
        // 设置提示消息
        builder.setMessage(this.update.getMsg());
        // 添加按钮
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog();
            }
        });
        // Type 1 only changes the negative button's label; both negative handlers dismiss and call
        // onCancel2, so the listener decides whether the app actually exits.
        if (this.update.getType() == 1) {
            builder.setNegativeButton("退出程序", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null)
                        listener.onCancel2();
                }
            });
        } else {
            // 取消更新
            builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null)
                        listener.onCancel2();
                }
            });
        }
        // 创建对话框
        versionDialog = builder.create();
        // Back and outside touches are blocked, so the dialog closes only through one of its two
        // buttons.
        versionDialog.setCanceledOnTouchOutside(false);
        versionDialog.setCancelable(false);
        // 显示更新对话框
        versionDialog.show();
    }

    /**
     * Keeps the inflated progressBar and progressText in fields so the Handler can update them,
     * and starts the download only after the dialog is showing.
     */
    private void showProgressDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("正在下载新版本");

        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(this.context);
        View v = inflater.inflate(R.layout.update_progress, null);
        this.progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        this.progressText = (TextView) v.findViewById(R.id.update_progress_text);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The loop sees this after its current chunk and exits without renaming, so the
                // partial .tmp file is left in the cache directory.
                cancelled = true;
                if (listener != null)
                    listener.onCancel2();
            }
        });
        // Same handling as the cancel button, for cancellations that do not pass through it.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                cancelled = true;
                if (listener != null)
                    listener.onCancel2();
            }
        });
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // 下载文件
        startDownload();
    }

    private void startDownload() {
        // Each call starts a fresh thread; downloadThread holds only the most recent one.
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    /**
     * Bound to the Looper of the thread that creates the manager. msg.what 0 means storage is not
     * mounted, 1 is a progress tick, 2 means the download finished and was renamed, and 3 that it
     * failed, which then goes on as the cancel button does.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressDialog.dismiss();
                    Toast.makeText(context, "无法下载安装文件，请检查SD卡是否挂载",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Ticks carry no data, so each one shows whatever values the download thread
                    // last wrote when it is handled.
                    progressBar.setProgress(progress);
                    progressText.setText(downloadedSize + "/" + totalSize);
                    break;
                case 2:
                    progressDialog.dismiss();
                    //安装文件
                    installApk();
                    break;
                case 3:
                    progressDialog.dismiss();
                    Toast.makeText(context, "下载失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                    if (listener != null)
                        listener.onCancel2();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which does
            // nothing because it is not overridden.
            return false;
        }
    });
    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                // The new file names use the running app's versionCode plus one; for example,
                // version 41 gives names ending _v42.apk and _v42.tmp.
                PackageManager packageManager = AppManager.getInstance().currentActivity().getPackageManager();
                String packageName = AppManager.getInstance().currentActivity().getPackageName();
                int versionCode = 0;
                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                versionCode = packageInfo.versionCode;
                String apkName = "haidiaoyouque_v" + (versionCode + 1) + ".apk";
                String tmpApk = "haidiaoyouque_v" + (versionCode + 1) + ".tmp";
                // 先判断SD卡是否存在，并且可以进行读写
                String storageState = Environment.getExternalStorageState();
                // Downloads only when external storage is mounted; otherwise message 0 closes the
                // dialog with a toast.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    File tmpDir = FileUtil.getCacheDir("Update");

                    File apkFile = new File(tmpDir, apkName);
                    apkPath = apkFile.getAbsolutePath();
                    // Removing a leftover APK from an earlier run means apkFile exists at install
                    // time only if this download's rename succeeded.
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    File tmpFile = new File(tmpDir, tmpApk);
                    fos = new FileOutputStream(tmpFile);
                    // The millisecond timestamp makes every request URL distinct, so caches
                    // between the app and the server do not return an older file.
                    URL url = new URL(update.getDownloadurl() + "?time=" + Calendar.getInstance().getTimeInMillis());
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();

                    // HttpURLConnection reports -1 here when the server sends no content length.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Sizes are shown in megabytes with two decimals; for example, 5242880 bytes
                    // gives 5.00MB.
                    totalSize = df.format((float) length / 1024 / 1024) + "MB";
                    int count = 0;
                    byte buf[] = new byte[1024];

                    do {
                        int numread = is.read(buf);
                        count += numread;
                        downloadedSize = df.format((float) count / 1024 / 1024) + "MB";
                        // For example, 2621440 of 5242880 bytes gives (2621440 / 5242880) × 100 =
                        // 50.
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        messageHandler.sendEmptyMessage(1);
                        // A non-positive read ends the stream. The bytes are written under the
                        // .tmp name and renamed to .apk at the end, and message 2 is sent only if
                        // that rename succeeds.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            if (tmpFile.renameTo(apkFile)) {
                                messageHandler.sendEmptyMessage(2);
                            }
                            break;
                        }

                        // Writes only the numread bytes actually filled, not the whole buffer.
                        fos.write(buf, 0, numread);
                    } while (!cancelled);// 点击取消就停止下载.
                } else {
                    messageHandler.sendEmptyMessage(0);
                }
            } catch (IOException e) {

                e.printStackTrace();
                // Any I/O failure while connecting, reading or writing ends as message 3, which
                // shows a toast and calls onCancel2.
                messageHandler.sendEmptyMessage(3);
            } finally {
                // Runs after success, cancellation and failure alike, so the file stream, input
                // stream and connection are released on every exit from the try block.
                try {
                    if (fos != null)
                        fos.close();
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null)
                    conn.disconnect();
            }
        }
    };

    /**
     * Runs on the Handler's thread after message 2. It returns silently if the file is gone, and
     * deletes the file without installing when the signatures differ.
     */
    private void installApk() {
        File apkfile = new File(apkPath);
        if (!apkfile.exists()) {
            return;
        }
        if (!hasInstalledAppSignature(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            data = FileProvider.getUriForFile(context, "com.taldetor.haidiaoyouque.fileprovider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(apkfile);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Returns false for an unreadable or unsigned archive. Otherwise it compares the installed and
     * archived signatures as sets, so order and duplicates are ignored: one identical certificate
     * on each side gives true.
     */
    private boolean hasInstalledAppSignature(File apkfile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && new HashSet<>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * onCancel2 is called when the user declines or cancels, and when the download fails with an
     * I/O error; it is not called when storage is unmounted or when installation starts.
     */
    public interface UpdateListener {

        void onCancel2();
    }
}
