/*
 * Shows the signed-in user's profile summary and sends each menu item to its screen.
 * refreshUserInfo copies avatar, name, lucky value, tree count and sign from the app-wide UserInfo
 * into the header; it runs on view creation and is public for other callers. Showing the tab again
 * calls doPostUserInfo on the host. The tea tree screen is the one item started for a result, and
 * a return that is not cancelled switches the host to fragment 2. Logout clears stored login data,
 * ends the host and opens LoginActivity.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.basezkkj.common.BaseFragment;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.UserInfo;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.LoginActivity;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;
import com.taldetor.haidiaoyouque.ui.act.ShoppingCartActivity;
import com.taldetor.haidiaoyouque.ui.act.UserInfoActivity;
import com.taldetor.haidiaoyouque.ui.act.WebActivity;
import com.taldetor.haidiaoyouque.ui.act.user.AptitudeListActivity;
import com.taldetor.haidiaoyouque.ui.act.user.CrowdOrdersActivity;
import com.taldetor.haidiaoyouque.ui.act.user.DoubtAnswerActivity;
import com.taldetor.haidiaoyouque.ui.act.user.InformationActivity;
import com.taldetor.haidiaoyouque.ui.act.user.MatchActActivity;
import com.taldetor.haidiaoyouque.ui.act.user.MyWalletActivity;
import com.taldetor.haidiaoyouque.ui.act.user.MyWelfareActivity;
import com.taldetor.haidiaoyouque.ui.act.user.PartnerApplyActivity;
import com.taldetor.haidiaoyouque.ui.act.user.RankingActivity;
import com.taldetor.haidiaoyouque.ui.act.user.TaskCenterActivity;
import com.taldetor.haidiaoyouque.ui.act.user.TeaTreeActivity;
import com.taldetor.haidiaoyouque.ui.act.user.UserCenterActivity;
import com.taldetor.haidiaoyouque.ui.act.user.YaoyueActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Profile tab. Every entry point except logout and the profile header reads mainActivity, so the
 * fragment must be hosted by MainActivity, because the cast in onViewCreated(View, Bundle) fails for any other
 * host.
 */
@ContentView(R.layout.fragment_five)
public class MineFragment extends BaseFragment {

	/**
	 * Assigned in onViewCreated and null before then. refreshUserInfo checks for null, while the
	 * click handlers, onHiddenChanged and onActivityResult use it without a check.
	 */
	private MainActivity mainActivity;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The cast comes before refreshUserInfo because that method skips all its work while
		// mainActivity is still null.
		mainActivity = (MainActivity) getActivity();
		refreshUserInfo();
	}

	// *********************************************************************************************
	// 刷新用户信息
	// *********************************************************************************************
	@ViewInject(R.id.iv_header)
	private ImageView avatarImage;

	/**
	 * Together with avatarImage above, these header views are written only by refreshUserInfo.
	 */
	@ViewInject(R.id.tv_nickname)
	private TextView nicknameText;

	@ViewInject(R.id.tv_vip_level)
	private TextView vipLevelText;

	@ViewInject(R.id.tv_num)
	private TextView numText;

	@ViewInject(R.id.tv_user_sign)
	private TextView signText;

	/**
	 * Does nothing when the view has not been created yet (mainActivity null) or no user info is
	 * stored, so the header keeps whatever it showed before.
	 */
	public void refreshUserInfo() {
		UserInfo uInfo = HaidiaoyouqueApp.getInstance().getUserInfo();
		// The empty-string prefix below turns lucky value and tree count into text whatever their
		// type, so setText receives a String.
		if (mainActivity != null && uInfo != null) {
			// 头像
			ImageLoader2.displayImage(avatarImage, uInfo.getAvatar());
			// 昵称
			nicknameText.setText(uInfo.getUsername());
			// 幸运值
			vipLevelText.setText("" + uInfo.getLuckyvalue());
			// 已栽种树木
			numText.setText("" + uInfo.getTreenum());
			// 用户说明
			signText.setText(uInfo.getSign());
		}
	}

	/** 个人中心 */
	@Event(R.id.btn_usercenter)
	private void onbtn_usercenterClick(View view) {
		// Uses getActivity() instead of mainActivity, and passes the current user's id under the
		// userid key.
		Intent intent = new Intent(getActivity(), UserCenterActivity.class);
		intent.putExtra("userid", HaidiaoyouqueApp.getInstance().getUserid());
		startActivity(intent);
	}

	// *********************************************************************************************
	// 用户信息设置
	// *********************************************************************************************
	@Event(R.id.tv_setting)
	private void ontv_settingClick(View view) {
		// Settings opens UserInfoActivity with no extras, unlike the header button, which opens
		// UserCenterActivity with a user id.
		Intent intent = new Intent(mainActivity, UserInfoActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 考试
	// *********************************************************************************************
	@Event(R.id.ll_examination)
	private void onll_examinationClick(View view) {
		// The examination entry only shows a toast; no screen is started.
		mainActivity.showToast("功能暂未开放");
	}

	// *********************************************************************************************
	// 会员专区
	// *********************************************************************************************
	@Event(R.id.ll_member_privilege)
	private void onll_member_privilegeClick(View view) {
		Intent intent = new Intent(mainActivity, YaoyueActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 资格申请
	// *********************************************************************************************
	@Event(R.id.ll_aptitude_apply)
	private void onll_aptitude_applyClick(View view) {
		Intent intent = new Intent(mainActivity, AptitudeListActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 我的钱包
	// *********************************************************************************************
	@Event(R.id.ll_my_wallet)
	private void onll_my_walletClick(View view) {
		Intent intent = new Intent(mainActivity, MyWalletActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 我的订单
	// *********************************************************************************************
	@Event(R.id.ll_my_orders)
	private void onll_my_ordersClick(View view) {
		Intent intent = new Intent(mainActivity, CrowdOrdersActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 我的福利
	// *********************************************************************************************
	@Event(R.id.ll_my_profit)
	private void onll_my_profitClick(View view) {
		Intent intent = new Intent(mainActivity, MyWelfareActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 我的购物车
	// *********************************************************************************************
	@Event(R.id.ll_my_shoppingcart)
	private void onll_my_shoppingcartClick(View view) {
		Intent intent = new Intent(mainActivity, ShoppingCartActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 我的茶树
	// *********************************************************************************************
	@Event(R.id.ll_tea_tree)
	private void onll_tea_treeClick(View view) {
		Intent intent = new Intent(mainActivity, TeaTreeActivity.class);
		// Started for a result under 3302, the only request code onActivityResult acts on.
		startActivityForResult(intent, 3302);
	}

	// *********************************************************************************************
	// 排行榜
	// *********************************************************************************************
	@Event(R.id.tv_ranking)
	private void ontv_rankingClick(View view) {
		Intent intent = new Intent(mainActivity, RankingActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 赛事活动
	// *********************************************************************************************
	@Event(R.id.ll_match_activity)
	private void onll_match_activityClick(View view) {
		Intent intent = new Intent(mainActivity, MatchActActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 资讯
	// *********************************************************************************************
	@Event(R.id.ll_zixun)
	private void onll_zixunClick(View view) {
		Intent intent = new Intent(mainActivity, InformationActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 任务中心
	// *********************************************************************************************
	@Event(R.id.rl_task_center)
	private void onrl_task_centerClick(View view) {
		Intent intent = new Intent(mainActivity, TaskCenterActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 疑问解答
	// *********************************************************************************************
	@Event(R.id.rl_doubt_answer)
	private void onrl_doubt_answerClick(View view) {
		Intent intent = new Intent(mainActivity, DoubtAnswerActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 合作伙伴申请
	// *********************************************************************************************
	@Event(R.id.rl_partner_apply)
	private void onrl_partner_applyClick(View view) {
		Intent intent = new Intent(mainActivity, PartnerApplyActivity.class);
		startActivity(intent);
	}

	// *********************************************************************************************
	// 关于我们
	// *********************************************************************************************
	@Event(R.id.ll_about_us)
	private void onll_about_usClick(View view) {
		Intent intent = new Intent(mainActivity, WebActivity.class);
		// The page address is the server base URL plus a fixed path, so it follows whatever
		// ServerUrls.apiBaseUrl holds.
		intent.putExtra("link", ServerUrls.apiBaseUrl + "mb/aboutus_m.jsp");
		intent.putExtra("title", "关于我们");
		startActivity(intent);
	}

	// *********************************************************************************************
	// 退出登录
	// *********************************************************************************************
	@Event(R.id.btnExit)
	private void onbtnExitClick(View view) {
		// Writes an empty value for the current username and blanks the open id and its type
		// before calling logout, so the stored login data is cleared while the host still runs.
		// finish comes before the login screen is started from the same activity, so MainActivity
		// is not left beneath it.
		HaidiaoyouqueApp.getInstance().writeConfig(HaidiaoyouqueApp.getInstance().getUsername(), "");
		HaidiaoyouqueApp.getInstance().setOpenId("");
		HaidiaoyouqueApp.getInstance().setOpenIdType("");
		mainActivity.logout();
		mainActivity.finish();
		mainActivity.startActivity(new Intent(mainActivity, LoginActivity.class));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Runs when the host shows or hides this fragment. Only the shown case calls
		// doPostUserInfo, so each return to the tab calls it again, while hiding does nothing.
		if (!hidden) {
			mainActivity.doPostUserInfo();
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result except RESULT_CANCELED counts. RESULT_OK for 3302 makes the host show
		// fragment 2, while a cancelled return or another request code leaves the tabs unchanged.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (requestCode == 3302) {
				mainActivity.setCurrentFragment(2);
			}
		}
		
	}
}
