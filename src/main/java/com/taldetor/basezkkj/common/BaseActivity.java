package com.taldetor.basezkkj.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetor.basezkkj.R;
import com.taldetor.basezkkj.util.LogUtils;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity{

	public static final int REQUEST_LOGIN = 0x65;
	private boolean showProgress;

	/**数据加载动画*/
	private ProgressDialog progressDialog;

	private boolean isRedirectingToLogin = false;
	
	/**
	 * Dispatches results on the thread that created the activity. what selects the outcome, arg1
	 * carries the caller's request code m, and obj must be non-null because each case calls
	 * toString on it.
	 */
	public Handler baseHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				respFail(msg.arg1, msg.obj.toString());
				break;
			case 1:
				respSuccess(msg.arg1, msg.obj.toString());
				break;
			// -99 is a server-reported failure or unparseable data; 0 is a network failure from
			// httpError.
			case -99:
				respFail(msg.arg1, msg.obj.toString());
				break;
			case 100:
				// Only the first 100 (login required) message redirects; later ones are dropped
				// because the flag is never reset within this activity.
				if(!isRedirectingToLogin){
					isRedirectingToLogin = true;
					respFail(msg.arg1, msg.obj.toString());
					jump2Login();
				}
				break;
			case 99: // 系统维护
				systemMaintain(msg.obj.toString());
				break;
			default:
				break;
			}
			// Returning false also lets the Handler's own handleMessage run.
			return false;
		}
	});

	protected abstract void jump2Login();
	
	public void systemMaintain(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(info);
		builder.setTitle("提示");
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	protected void respFail(int m, String errorMsg) {
		// The dismissal is guarded so the dialog is not touched while the activity is finishing.
		if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
			dismissPD();
		showToast(errorMsg);
	}

	protected void respSuccess(int m, String result) {
		if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
			dismissPD();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化xutils
		x.view().inject(this);
		// 添加activity到堆栈
		AppManager.getInstance().pushActivity(this);
	}

	// 返回键
	public void viewOnClick(View v) {
		AppManager.hideSoftKeyboard(v);
		if (v.getId() == R.id.ib_back) {
			finish();
		}
	}
	
	public void setActTitle(String title) {
		TextView tvTitle = (TextView) this.findViewById(R.id.title);
		if(tvTitle != null){
			tvTitle.setText(title);
		}
	}
	
	public void setActTitle(int resId) {
		setActTitle(getString(resId));
	}
	
	public void setLeftImg(int resId){
		ImageView iv = (ImageView) this.findViewById(R.id.ib_back);
		if (iv != null)
			iv.setImageResource(resId);
	}
	
	public void setRightImg(int resId){
		ImageView iv = (ImageView) this.findViewById(R.id.ib_right);
		if (iv != null)
			iv.setImageResource(resId);
	}
	
	public void setLeftImgGone(){
		ImageView iv = (ImageView) this.findViewById(R.id.ib_back);
		if (iv != null)
			iv.setVisibility(View.GONE);
	}
	
	public void setRightImgGone(){
		ImageView iv = (ImageView) this.findViewById(R.id.ib_right);
		if (iv != null)
			iv.setVisibility(View.GONE);
	}

	public void setRightImgVisible(){
		ImageView iv = (ImageView) this.findViewById(R.id.ib_right);
		if (iv != null)
			iv.setVisibility(View.VISIBLE);
	}

	
	/**
     * 显示数据加载动画
     */
    public void showPD() {
       showPD("正在努力加载...");
    }
    
    public void showPD(String message) {
    	if(!isFinishing()) {
    		// The dialog is created once and reused; the message argument is never applied to it.
    		if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
            }
            
            if (!progressDialog.isShowing()) {
            	progressDialog.show();
            }
    	}
    }
    /**
     * 销毁数据加载进度框
     */
    public void dismissPD() {
    	if ( !isFinishing() && progressDialog != null && progressDialog.isShowing()) {
    		progressDialog.dismiss();
        }
    }

   
    @Override
    protected void onDestroy() {
    	// 从堆栈中移除activity
    	AppManager.getInstance().removeActivity(this);
		super.onDestroy();
    }
    
    public void showToast(int resId) {
    	showToast(0, getString(resId));
	}
    
    public void showToast(String text) {
    	showToast(0, text);
	}
    
    public void showToast(int type, String text) {
    	
    	if(!isFinishing()) {
    		Toast toast = new Toast(this);
    		View view = LayoutInflater.from(this).inflate(R.layout.dialog_action_tip, null);
    		toast.setView(view);
    		
    		ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
    		TextView textView = (TextView) view.findViewById(R.id.tv_content);
    		textView.setText(text);
    		// Only type 1 sets an icon; any other type keeps whatever icon the layout defines.
    		switch(type) {
    		case 1:
    			iv_icon.setImageResource(R.mipmap.tip_success);
    			break;
    		}
    		
    		toast.setDuration(Toast.LENGTH_SHORT);
    		toast.setGravity(Gravity.CENTER, 0, 0);
    		toast.show();
    	}
    }

    // ---------------------httpHandler---------------------------------------
    
    protected void requestHttp(RequestParams params, final int m, boolean isShowPd) {
    	this.showProgress = isShowPd;
    	
    	if(showProgress){
    		showPD();
    	}

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
					LogUtils.logInfo("服务器返回", httpEx.getErrorCode() + ":" + httpEx.getMessage());
					// Every error is reported as code 0 to the user with one fixed network
					// message.
					httpError(0, "连接服务器失败，请检查您的网络", m);
				} else { // 其他错误
					LogUtils.logInfo("服务器返回", ex.toString());
					httpError(0, "连接服务器失败，请检查您的网络", m);
				}
			}
			
			@Override
			public void onSuccess(String result) {
				LogUtils.logInfo("服务器返回", result);
				httpSuccess(result, m);
			}
			
			@Override
			public void onFinished() {
			}
		});
	}
    
	/**
	 * Reads the top-level "state": 0 goes to failure (-99), 99 to maintenance, 100 to login; a
	 * missing or other state counts as success and passes the raw JSON on. A parse error, or a
	 * non-object body, goes to -99.
	 */
	public void httpSuccess(final String result, final int m) {
		try {
			JSONObject jsonObject = JSON.parseObject(result);
			if (jsonObject.containsKey("state") && jsonObject.getInteger("state").intValue() == 0) {
				String errorMsg;
				if(jsonObject.containsKey("info")){
					errorMsg = jsonObject.getString("info");
				}else{
					errorMsg = "未知错误";
				}
				baseHandler.sendMessage(baseHandler.obtainMessage(-99, m, 0, errorMsg));
			} else if (jsonObject.containsKey("state") && jsonObject.getInteger("state").intValue() == 99) {
				baseHandler.sendMessage(baseHandler.obtainMessage(99, m, 0, jsonObject.containsKey("info") ? jsonObject.getString("info") : "未知错误"));
			} else if (jsonObject.containsKey("state") && jsonObject.getInteger("state").intValue() == 100) {
				baseHandler.sendMessage(baseHandler.obtainMessage(100, m, 0, jsonObject.containsKey("info") ? jsonObject.getString("info") : "未知错误"));
			} else {
				baseHandler.sendMessage(baseHandler.obtainMessage(1, m, 0, result));
			}
		} catch (Exception e) {
			LogUtils.logError("JSON解析", "非法数据");
			baseHandler.sendMessage(baseHandler.obtainMessage(-99, m, 0, "非法数据"));
		}
	}

	public void httpError(final int code, final String msg, final int m) {
		baseHandler.sendMessage(baseHandler.obtainMessage(code, m, 0, msg));
	}
}
