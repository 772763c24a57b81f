/*
 * Lets the user rate and review a points-mall order passed as a Serializable extra under
 * "imorder". initViews shows the good's first image and its name, and enables submit only once the
 * text reaches 8 characters. The submit handler checks again and posts request 1801 with the order
 * id, the star rating and the text. On success it reports RESULT_OK to the caller and closes.
 */
package com.taldetor.haidiaoyouque.ui.act.integralmerchant;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.integralmerchant.IMOrder;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 发送评论 Activity
 */
@ContentView(R.layout.activity_im_good_discuss_send)
public class IMGoodDiscussSendActivity extends AppBaseActivity {
    @ViewInject(R.id.iv_pic)
    private ImageView picView;
    @ViewInject(R.id.tv_good_name)
    private TextView goodNameView;
    @ViewInject(R.id.rb_score)
    private RatingBar ratingBar;
    @ViewInject(R.id.et_content)
    private EditText contentEdit;
    @ViewInject(R.id.btn_submit)
    private Button submitButton;

    private IMOrder order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("评价");
        initViews();
    }

    private void initViews() {
        // With no order there is nothing to review, so the screen closes and initViews stops
        // before touching any view.
        order = (IMOrder) getIntent().getSerializableExtra("imorder");
        if (order == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(order.getGoodsimage())) {
            // The first semicolon-separated image URL is used as the thumbnail.
            ImageLoader2.displayImageNoRadius(picView, "" + order.getGoodsimage().split(";")[0]);
        }
        goodNameView.setText(order.getGoodsname());
        /*检测输入监听*/
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button follows the length after every edit, e.g. 7 characters keeps it
                // disabled and the 8th enables it.
                if (s.toString().length() >= 8) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    @Event(R.id.btn_submit)
    private void onbtn_submitClick(View view) {
        // Checks the length rule again at submit time, with a separate message for an empty box.
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            showToast("请输入评论内容");
        } else if (contentEdit.getText().toString().length() < 8) {
            showToast("至少输入8字");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("m", "1801");
            map.put("orderid", order.getOrderid());
            // The rating is sent as the bar's float value, so a half star passes through as .5 if
            // the bar allows it.
            map.put("score", ratingBar.getRating());
            map.put("txt", contentEdit.getText().toString());
            // This request goes to plugUrl, not to the loginUrl used by the detail and review-list
            // screens.
            doPost(ServerUrls.plugUrl, map, 1801);
        }
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m == 1801) {
            showToast(1, "评论成功");
            // RESULT_OK tells a caller that started this screen for a result that a review was
            // posted.
            setResult(RESULT_OK);
            finish();
        }
    }
}
