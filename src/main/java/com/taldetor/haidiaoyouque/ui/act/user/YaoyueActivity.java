/*
 * Shows the logged-in user's invite QR code and shares a snapshot of the invite card. onCreate
 * calls showQrCode, which reads the user info held by the app singleton and turns its qrcodeurl
 * into an 800-pixel QR bitmap through createQRCode. The share button renders sharedView into a
 * bitmap and saves it as share_img_<userid>.png in the image cache folder. It then passes that
 * path, the share title, the text with the invite code appended, and the QR URL to
 * ShareUtils.share. createQRCode encodes with ZXing, paints the dark modules black on a
 * transparent background and trims the outer margin.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.UserInfo;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.utils.FileUtils;
import com.taldetor.haidiaoyouque.utils.ShareUtils;

import java.io.File;
import java.util.Hashtable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_yaoyue)
public class YaoyueActivity extends AppBaseActivity {


    @ViewInject(R.id.qr_code)
    private ImageView qrCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("邀约");
        showQrCode();
    }


    private void showQrCode(){
        UserInfo userInfo = HaidiaoyouqueApp.getInstance().getUserInfo();
        if(userInfo != null) {
            // 800 is passed as both width and height, so the requested code is square.
            Bitmap bitmap = createQRCode(userInfo.getQrcodeurl(), 800);
            qrCodeView.setImageBitmap(bitmap);
        }
    }


    @ViewInject(R.id.shared_view)
    private LinearLayout sharedView;

    @Event(value = R.id.btn_shared)
    private void onbtn_sharedClick(View view){
        // With no logged-in user info there is nothing to share, as showQrCode leaves the QR empty.
        if(HaidiaoyouqueApp.getInstance().getUserInfo() == null){
            return;
        }
        // The same file name is given to FileUtils.savePic below, and the same path to
        // ShareUtils.share, so the share points at the snapshot just saved.
        String path = FileUtils.getImageCacheDir(this)+"share_img_"+ HaidiaoyouqueApp.getInstance().getUserid()+".png";
        File file=new File(path);
        // Any earlier snapshot for this user is removed before a new one is saved.
        if(file.exists()){
            file.delete();
        }
        sharedView.setDrawingCacheEnabled(true);
        sharedView.buildDrawingCache();
        Bitmap drawingCache = sharedView.getDrawingCache();
        // The cache bitmap is copied so the image survives the drawing cache being turned off on
        // the next line.
        Bitmap resultBitmap = Bitmap.createBitmap(drawingCache);
        sharedView.setDrawingCacheEnabled(false);
        FileUtils.savePic(this,"share_img_" + HaidiaoyouqueApp.getInstance().getUserid()+".png",resultBitmap);
        ShareUtils.share(
                this,
                false,
                null,
                HaidiaoyouqueApp.getInstance().getUserInfo().getWxsharetitel(),
                HaidiaoyouqueApp.getInstance().getUserInfo().getWxsharecontent()+
                        "【邀请码：" + HaidiaoyouqueApp.getInstance().getUserInfo().getUserqrcode()+"】",
                FileUtils.getImageCacheDir(this)+"share_img_"+ HaidiaoyouqueApp.getInstance().getUserid()+".png",
                HaidiaoyouqueApp.getInstance().getUserInfo().getQrcodeurl());
    }

    public Bitmap createQRCode(String content,int widthAndHeight) {
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        // 设置编码格式
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix =null;
        try {
            matrix = new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
        }  catch (WriterException e) {
            e.printStackTrace();
        }
        int width =matrix.getWidth();
        int height =matrix.getHeight();
        //二维矩阵转为一维像素数组
        int[] pixels =new int[width*height];
        // The rows are scanned top to bottom, so the first dark pixel found is the top-left corner
        // of the symbol. Its x and y give the width of the left margin and the top margin.
        boolean firstBlackPointFound = false;
        int firstBlackPointX =0,firstBlackPointY =0;
        for (int y =0; y < height; y++) {
            for (int x =0; x < width; x++) {
                if (matrix.get(x, y)) {
                    if(!firstBlackPointFound){
                        firstBlackPointFound =true;
                        firstBlackPointX=x;
                        firstBlackPointY=y;
                        LogUtils.logDebug("createQRCode","x y = "+x+" "+y);
                    }
                    // The pixel index is row-major, y*width+x, which matches the stride of width
                    // passed to setPixels.
                    pixels[y *width+ x] = Color.BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        //通过像素数组生成bitmap,具体参考api
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // 裁掉多余的白边，保留 6 像素边距
        if(firstBlackPointX>6) {
            int left =firstBlackPointX-6;
            int top =firstBlackPointY-6;
            // top can be negative when the first dark pixel lies in the top six rows. In that case
            // the crop is skipped and the full bitmap is returned.
            if(left>=0&&top>=0) {
                bitmap = Bitmap.createBitmap(bitmap, left, top, width - left * 2, height - top * 2);
            }
        }
        return bitmap;
    }
}
