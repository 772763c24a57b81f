/*
 * Builds a post from a text box and a grid of picked pictures, then sends it in one or two
 * requests. Tapping the grid's add cell opens the image selector for the slots still free, and the
 * picked paths come back through onActivityResult into the images list that the grid adapter
 * shows. On submit, a post with no pictures goes straight to send; otherwise all the files go up
 * in one multipart request tagged 1, and its reply is turned into a comma list of urls for send.
 * The reply to the post itself closes the screen. The images list is the shared state: its order
 * fixes the upload order and the order in which the urls are read back.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetor.basezkkj.imagepicket.ImageLoader;
import com.taldetor.basezkkj.imagepicket.PickerAdapter;
import com.taldetor.basezkkj.imagepicket.PickerItem;
import com.taldetor.basezkkj.imagepicket.PickerListener;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Posts a new record (text and up to 9 pictures) to the user's page. The pictures are uploaded
 * first and their urls sent with the text; on success the screen closes with RESULT_OK so the user
 * centre reloads.
 */
@ContentView(R.layout.activity_user_send_record)
public class UserSendRecordActivity extends AppBaseActivity {
    /**
     * Caps the grid and the selector. With 3 pictures already chosen, the selector is asked for 9
     * - 3 = 6 more.
     */
    private static final int MAX_IMAGES = 9;

    @ViewInject(R.id.et_content)
    private EditText contentEdit;
    @ViewInject(R.id.recycler_view)
    private RecyclerView imageRecycler;

    /**
     * The same list object is handed to the adapter, so items added here appear once
     * notifyDataSetChanged runs.
     */
    private List<PickerItem> images = new ArrayList<>();
    private PickerAdapter pickerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("发布动态");
        // The adapter draws cells through this loader: picked pictures by path through xUtils'
        // image binder, and icons such as the add cell by resource id.
        pickerAdapter = new PickerAdapter(MAX_IMAGES, this, images, new ImageLoader() {
            @Override
            public void loadImageUrl(Context context, String path, View imageView) {
                x.image().bind((ImageView) imageView, path);
            }

            @Override
            public void loadImageRes(Context context, Integer resId, View imageView) {
                ((ImageView) imageView).setImageResource(resId);
            }
        }, new PickerListener() {
            @Override
            public void onItemRemoved(int position, int leftSpace) {
            }

            @Override
            public void onItemClick(List<PickerItem> items, int currentPosition, int leftSpace) {
            }

            // Computes the free slots from images itself rather than from leftSpace.
            @Override
            public void onAddClick(int leftSpace) {
                // Request code 66 and the "outputList" extra are the selector's.
                ImageSelectorActivity.start(UserSendRecordActivity.this, MAX_IMAGES - images.size(), 1, true, true, false);
            }
        });
        // Shows a delete mark on each picked picture; the add and delete icons come from the
        // Android platform.
        pickerAdapter.setShowDelete(true);
        pickerAdapter.setAddIconRes(android.R.drawable.ic_input_add);
        pickerAdapter.setDeleteIconRes(android.R.drawable.ic_delete);
        // Four cells a row; 20 px is each cell's margins.
        pickerAdapter.setPictureSize(getResources().getDisplayMetrics().widthPixels / 4 - 20);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecycler.setAdapter(pickerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is read as a pick.
        if (requestCode == 66 && resultCode != RESULT_CANCELED) {
            ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("outputList");
            // Each path is wrapped in its own PickerItem; path is final so the anonymous class can
            // capture it.
            for (final String path : paths) {
                images.add(new PickerItem() {
                    @Override
                    public String setImageShowPickerUrl() {
                        return path;
                    }

                    @Override
                    public int setImageShowPickerDelRes() {
                        return 0;
                    }
                });
            }
            // One refresh after the whole batch, rather than one per picture.
            pickerAdapter.notifyDataSetChanged();
        }
    }

    @Event(R.id.btn_submit)
    private void onbtn_submitClick(View view) {
        // Checked in order: no text and no pictures shows a toast; text only sends at once with an
        // empty image field, as "hi" with 0 pictures becomes send(""); any picture means uploading
        // first.
        if (TextUtils.isEmpty(contentEdit.getText().toString()) && images.size() == 0) {
            showToast("请输入内容或选择图片");
        } else if (images.size() == 0) {
            send("");
        } else {
            RequestParams requestParams = new RequestParams(ServerUrls.uploadUrl);
            requestParams.setMultipart(true);
            for (PickerItem image : images) {
                // Every file goes under the same part name "file", in the order of images, which
                // is the order the reply's keys are matched against.
                requestParams.addBodyParameter("file", new File(image.getImageShowPickerUrl()), "multipart/form-data");
            }
            // 1 only tags the request so respSuccess can tell the upload reply from the post
            // reply, 2510.
            doPost(requestParams, 1);
        }
    }

    /**
     * @param img the uploaded images' urls, ','-separated as UserRecord.img is
     */
    private void send(String img) {
        Map<String, Object> map = new HashMap<>();
        // The action code doubles as the request id passed to doPost.
        map.put("m", "2510");
        map.put("txt", contentEdit.getText().toString());
        map.put("img", img);
        doPost(ServerUrls.plugUrl, map, 2510);
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        // Only the upload and post replies are handled; a failure of either is left to the base
        // class, and the screen stays open.
        if (m == 1) {
            // The upload reply lists the urls as URLList IMAGE0, IMAGE1, ... in upload order.
            JSONObject urlJson = JSON.parseObject(result).getJSONObject("URLList");
            StringBuilder img = new StringBuilder();
            // Joins one url per entry in images: with 2 pictures the result is "IMAGE0 url,IMAGE1
            // url", with no trailing comma.
            for (int i = 0; i < images.size(); i++) {
                if (i > 0)
                    img.append(",");
                img.append(urlJson.getString("IMAGE" + i));
            }
            send(img.toString());
        } else if (m == 2510) {
            showToast(1, "发布成功");
            // RESULT_OK is set before finish so the caller's onActivityResult sees it.
            setResult(RESULT_OK);
            finish();
        }
    }
}
