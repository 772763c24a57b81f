/*
 * Lets the user withdraw money to a bank card. onCreate reads the type extra once, takes the
 * matching available amount from the app's cached user info, shows it and prefills the card
 * fields. The confirm button validates the inputs in field order and, only when all of them pass,
 * posts action 215 with the type, amount and card details; the reply to that request closes the
 * screen. The type and available fields are set in onCreate and read again on confirm.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.UserInfo;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Withdraws money to a bank card: the "type" extra is 0 for the balance (nowrmb) and 1 for the
 * salary (salaryrmb). The card fields start with the card saved on the user.
 */
@ContentView(R.layout.activity_withdrawal)
public class WithdrawalActivity extends AppBaseActivity {

    @ViewInject(R.id.tv_rmb)
    private TextView availableText;
    @ViewInject(R.id.et_cardname)
    private EditText cardNameEdit;
    @ViewInject(R.id.et_cardbank)
    private EditText cardBankEdit;
    @ViewInject(R.id.et_cardno)
    private EditText cardNoEdit;
    @ViewInject(R.id.et_rmb)
    private EditText rmbEdit;

    /**
     * Fixed in onCreate and read on confirm: type is sent to the server, and available caps the
     * amount.
     */
    private int type;
    private String available;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, and any value other than 1 falls to the balance branch.
        type = getIntent().getIntExtra("type", 0);
        UserInfo userInfo = HaidiaoyouqueApp.getInstance().getUserInfo();
        if (type == 1) {
            setActTitle("提工资");
            available = userInfo.getSalaryrmb();
        } else {
            setActTitle("余额提现");
            available = userInfo.getNowrmb();
        }
        // available is shown as it is stored, without formatting.
        availableText.setText("可提现：" + available);
        // Card fields start from the saved card but can be edited; what is sent is what the fields
        // hold on confirm.
        cardNameEdit.setText(userInfo.getCardname());
        cardBankEdit.setText(userInfo.getCardbank());
        cardNoEdit.setText(userInfo.getCardno());
    }

    @Event(R.id.btn_confirm)
    private void onbtn_confirmClick(View view) {
        String cardName = cardNameEdit.getText().toString();
        String cardBank = cardBankEdit.getText().toString();
        String cardNo = cardNoEdit.getText().toString();
        String rmb = rmbEdit.getText().toString();
        // Checked in field order; only the first problem is shown.
        if (TextUtils.isEmpty(cardName)) {
            showToast("请输入持卡人姓名");
        } else if (TextUtils.isEmpty(cardBank)) {
            showToast("请输入开户银行");
        } else if (TextUtils.isEmpty(cardNo)) {
            showToast("请输入银行卡号");
        } else if (TextUtils.isEmpty(rmb) || Double.parseDouble(rmb) <= 0) {
            showToast("请输入提现金额");
        } else if (Double.parseDouble(rmb) > Double.parseDouble(available)) {
            showToast("可提现金额不足");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("m", "215");
            // type goes in as an Integer while every other value is a String.
            map.put("type", type);
            map.put("rmb", rmb);
            map.put("cardname", cardName);
            map.put("cardbank", cardBank);
            map.put("cardno", cardNo);
            doPost(ServerUrls.plugUrl, map, 215);
        }
    }

    @Override
    protected void respSuccess(int requestId, String result) {
        super.respSuccess(requestId, result);
        // Only the 215 reply closes the screen; no result is set, so the caller sees
        // RESULT_CANCELED.
        if (requestId == 215) {
            showToast(1, "提交成功");
            finish();
        }
    }
}
