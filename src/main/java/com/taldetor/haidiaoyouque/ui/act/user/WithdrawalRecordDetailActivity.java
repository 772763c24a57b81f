/*
 * Shows one withdrawal record fetched from the server and draws its four-step progress track.
 * onCreate reads the "recordid" extra and passes it to getRecordDetail, which posts operation 217
 * with that id under request code 217. respSuccess parses a reply for that code into the record
 * field and calls bindRecord. respFail for the same code closes the screen. bindRecord fills the
 * shared fields and then picks colours, icons, times and some labels from the record's state.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.WithdrawalsRecord;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_withdrawal_record_detail)
public class WithdrawalRecordDetailActivity extends AppBaseActivity{

    /**
     * Bars between the progress steps. Each one turns blue once the step after it has been reached
     * and stays grey otherwise.
     */
    @ViewInject(R.id.view_tip_1)
    private View progressLine1;
    @ViewInject(R.id.view_tip_2)
    private View progressLine2;
    @ViewInject(R.id.view_tip_3)
    private View progressLine3;

    /**
     * Labels of steps two to four, coloured by the same rule as the bars. bindRecord also
     * overwrites the text of the second label in state 3 and of the fourth label in state 5.
     */
    @ViewInject(R.id.tv_tip_2)
    private TextView tipText2;
    @ViewInject(R.id.tv_tip_3)
    private TextView tipText3;
    @ViewInject(R.id.tv_tip_4)
    private TextView tipText4;

    /**
     * Record parsed from the reply to request 217. respSuccess sets it just before bindRecord
     * reads it, and it is null until then.
     */
    private WithdrawalsRecord record;

    @ViewInject(R.id.tv_account_name)
    private TextView accountNameText;
    @ViewInject(R.id.tv_account_name_1)
    private TextView accountNameAltText;
    @ViewInject(R.id.tv_rmb)
    private TextView amountText;
    @ViewInject(R.id.tv_status)
    private TextView statusText;
    @ViewInject(R.id.tv_time_create)
    private TextView createTimeText;
    @ViewInject(R.id.tv_order_no)
    private TextView orderNoText;
    /**
     * Times under the four steps: submit, review, export and finish. bindRecord sets the times of
     * steps not yet reached to an empty string.
     */
    @ViewInject(R.id.tv_time_1)
    private TextView time1Text;
    @ViewInject(R.id.tv_time_2)
    private TextView time2Text;
    @ViewInject(R.id.tv_time_3)
    private TextView time3Text;
    @ViewInject(R.id.tv_time_4)
    private TextView time4Text;

    /**
     * Markers for steps two to four, switched between the reached image and the not-reached image.
     */
    @ViewInject(R.id.iv_tip_2)
    private ImageView progressIcon2;
    @ViewInject(R.id.iv_tip_3)
    private ImageView progressIcon3;
    @ViewInject(R.id.iv_tip_4)
    private ImageView progressIcon4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("提工资详情");
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" alike, so both cases close the screen.
        String recordid = getIntent().getStringExtra("recordid");
        if(TextUtils.isEmpty(recordid)){
            // The screen closes without sending a request, so bindRecord never runs and the layout
            // is never filled.
            finish();
        }else{
            getRecordDetail(recordid);
        }
    }

    /**
     * Sends the detail request. The 217 passed as the request code is the value respSuccess and
     * respFail compare against to recognise this reply.
     */
    public void getRecordDetail(String recordid){
        Map<String, Object> map = new HashMap<>();
        // "m" selects the server operation and uses the same number as the request code.
        map.put("m", "217");
        map.put("id", recordid);
        doPost(ServerUrls.plugUrl, map, 217);
    }

    @Override
    protected void respSuccess(int requestCode, String result) {
        super.respSuccess(requestCode, result);
        if(requestCode == 217){
            // The anonymous TypeReference subclass keeps the generic argument, so fastjson can
            // build a WithdrawalsRecord for the reply's obj field instead of a plain map.
            RespData<WithdrawalsRecord> respData = JSON.parseObject(result,new TypeReference<RespData<WithdrawalsRecord>>(){});
            record = respData.getObj();
            bindRecord();
        }
    }

    @Override
    protected void respFail(int requestCode, String errorMsg) {
        super.respFail(requestCode, errorMsg);
        if(requestCode == 217){
            finish();
        }
    }

    private void bindRecord(){
        // Shows the bank name followed by the last four digits of the card. For example, card
        // number 6222001234567890 gives "(7890)". substring(length-4) requires at least four
        // characters; a shorter number throws.
        accountNameText.setText(record.getCardbank()+"("+record.getCardno().substring(record.getCardno().length()-4)+")");
        accountNameAltText.setText(record.getCardbank()+"("+record.getCardno().substring(record.getCardno().length()-4)+")");
        // The amount is followed by the tax in brackets. For example, rmb 100 and decrmb 20 show
        // as "100(税额20)".
        amountText.setText(record.getRmb()+"(税额"+record.getDecrmb()+")");
        // The first step's time and the creation line both show the submit time as month-day
        // hour:minute, with no year.
        time1Text.setText(AppUtils.formatTime(record.getTime(),"MM-dd HH:mm"));
        createTimeText.setText(AppUtils.formatTime(record.getTime(),"MM-dd HH:mm"));
        orderNoText.setText(record.getWithdrawid());
        // The state chooses how far the track is lit. State 0 lights nothing beyond step one, 1
        // reaches step two, 4 reaches step three and 2 reaches step four. States 3 and 5 are the
        // two failure branches. Any other value leaves the progress views as the layout defines
        // them.
        if(record.getState()==0){
            statusText.setText("提交申请");
            time2Text.setText("");
            time3Text.setText("");
            time4Text.setText("");
            tipText2.setTextColor(getResources().getColor(R.color.my_text_gray));
            tipText3.setTextColor(getResources().getColor(R.color.my_text_gray));
            tipText4.setTextColor(getResources().getColor(R.color.my_text_gray));
            progressLine1.setBackgroundColor(getResources().getColor(R.color.my_text_gray));
            progressLine2.setBackgroundColor(getResources().getColor(R.color.my_text_gray));
            progressLine3.setBackgroundColor(getResources().getColor(R.color.my_text_gray));
            progressIcon2.setImageResource(R.mipmap.ic_withdrawal_progress_no);
            progressIcon3.setImageResource(R.mipmap.ic_withdrawal_progress_no);
            progressIcon4.setImageResource(R.mipmap.ic_withdrawal_progress_no);
        }else if(record.getState()==1){
            statusText.setText("审核通过");
            // From state 1 on, the second time is the operation (review) time.
            time2Text.setText(AppUtils.formatTime(record.getOpertime(),"MM-dd HH:mm"));
            time3Text.setText("");
            time4Text.setText("");
            tipText2.setTextColor(getResources().getColor(R.color.text_blue));
            tipText3.setTextColor(getResources().getColor(R.color.my_text_gray));
            tipText4.setTextColor(getResources().getColor(R.color.my_text_gray));
            progressLine1.setBackgroundColor(getResources().getColor(R.color.text_blue));
            progressLine2.setBackgroundColor(getResources().getColor(R.color.my_text_gray));
            progressLine3.setBackgroundColor(getResources().getColor(R.color.my_text_gray));
            progressIcon2.setImageResource(R.mipmap.ic_withdrawal_progress);
            progressIcon3.setImageResource(R.mipmap.ic_withdrawal_progress_no);
            progressIcon4.setImageResource(R.mipmap.ic_withdrawal_progress_no);
        }else if(record.getState()==3){
            statusText.setText("未审核通过");
            // A rejected request still shows its review time, but all steps stay grey.
            time2Text.setText(AppUtils.formatTime(record.getOpertime(),"MM-dd HH:mm"));
            time3Text.setText("");
            time4Text.setText("");
            tipText2.setTextColor(getResources().getColor(R.color.my_text_gray));
            tipText3.setTextColor(getResources().getColor(R.color.my_text_gray));
            tipText4.setTextColor(getResources().getColor(R.color.my_text_gray));
            // The label is rewritten only in this state. It is never restored,
            // which holds because each screen binds a single record.
            tipText2.setText("未审核通过");
            progressLine1.setBackgroundColor(getResources().getColor(R.color.my_text_gray));
            progressLine2.setBackgroundColor(getResources().getColor(R.color.my_text_gray));
            progressLine3.setBackgroundColor(getResources().getColor(R.color.my_text_gray));
            progressIcon2.setImageResource(R.mipmap.ic_withdrawal_progress_no);
            progressIcon3.setImageResource(R.mipmap.ic_withdrawal_progress_no);
            progressIcon4.setImageResource(R.mipmap.ic_withdrawal_progress_no);
        }else if(record.getState()==4){
            statusText.setText("导出数据");
            time2Text.setText(AppUtils.formatTime(record.getOpertime(),"MM-dd HH:mm"));
            // The third step's time is the export time and appears only in states 4, 5 and 2.
            time3Text.setText(AppUtils.formatTime(record.getExporttime(),"MM-dd HH:mm"));
            time4Text.setText("");
            tipText2.setTextColor(getResources().getColor(R.color.text_blue));
            tipText3.setTextColor(getResources().getColor(R.color.text_blue));
            tipText4.setTextColor(getResources().getColor(R.color.my_text_gray));
            progressLine1.setBackgroundColor(getResources().getColor(R.color.text_blue));
            progressLine2.setBackgroundColor(getResources().getColor(R.color.text_blue));
            progressLine3.setBackgroundColor(getResources().getColor(R.color.my_text_gray));
            progressIcon2.setImageResource(R.mipmap.ic_withdrawal_progress);
            progressIcon3.setImageResource(R.mipmap.ic_withdrawal_progress);
            progressIcon4.setImageResource(R.mipmap.ic_withdrawal_progress_no);
        }else if(record.getState()==5){
            statusText.setText("到账失败");
            time2Text.setText(AppUtils.formatTime(record.getOpertime(),"MM-dd HH:mm"));
            time3Text.setText(AppUtils.formatTime(record.getExporttime(),"MM-dd HH:mm"));
            // A failed payout still fills the finish time, while its fourth marker and bar stay
            // grey.
            time4Text.setText(AppUtils.formatTime(record.getFinishtime(),"MM-dd HH:mm"));
            tipText2.setTextColor(getResources().getColor(R.color.text_blue));
            tipText3.setTextColor(getResources().getColor(R.color.text_blue));
            tipText4.setTextColor(getResources().getColor(R.color.my_text_gray));
            progressLine1.setBackgroundColor(getResources().getColor(R.color.text_blue));
            progressLine2.setBackgroundColor(getResources().getColor(R.color.text_blue));
            progressLine3.setBackgroundColor(getResources().getColor(R.color.my_text_gray));
            // In a failed payout, the failure text replaces the fourth step's label.
            tipText4.setText("到账失败");
            progressIcon2.setImageResource(R.mipmap.ic_withdrawal_progress);
            progressIcon3.setImageResource(R.mipmap.ic_withdrawal_progress);
            progressIcon4.setImageResource(R.mipmap.ic_withdrawal_progress_no);
        }else if(record.getState()==2){
            statusText.setText("到账成功");
            time2Text.setText(AppUtils.formatTime(record.getOpertime(),"MM-dd HH:mm"));
            time3Text.setText(AppUtils.formatTime(record.getExporttime(),"MM-dd HH:mm"));
            time4Text.setText(AppUtils.formatTime(record.getFinishtime(),"MM-dd HH:mm"));
            tipText2.setTextColor(getResources().getColor(R.color.text_blue));
            tipText3.setTextColor(getResources().getColor(R.color.text_blue));
            tipText4.setTextColor(getResources().getColor(R.color.text_blue));
            progressLine1.setBackgroundColor(getResources().getColor(R.color.text_blue));
            progressLine2.setBackgroundColor(getResources().getColor(R.color.text_blue));
            progressLine3.setBackgroundColor(getResources().getColor(R.color.text_blue));
            progressIcon2.setImageResource(R.mipmap.ic_withdrawal_progress);
            progressIcon3.setImageResource(R.mipmap.ic_withdrawal_progress);
            progressIcon4.setImageResource(R.mipmap.ic_withdrawal_progress);
        }
    }
}
