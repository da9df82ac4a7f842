/*
 * Shows a friends leaderboard with a countdown to its next update and a button that has a
 * seven-day cooldown. buildView lays out the widgets and the row adapter, then either requests
 * page one or, for a guest, shows an empty list. loadRankData pages results from RankAPI into
 * attentionData, which holds every page loaded so far, and copies it into currentData, the list
 * the adapter reads. The first successful response starts the countdown, and its expiry triggers a
 * new refresh. onResume compares the current login state and UID with isLogin and lastSinaUID,
 * then clears or reloads the lists to match.
 */
package com.galrovel.game.popstarog.primitiveui;

import static com.galrovel.game.popstarog.utils.SizeHelper.xOGUnitToPixel;
import static com.galrovel.game.popstarog.utils.SizeHelper.yOGUnitToPixel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.JSONParser;
import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.MapBuilder;
import com.elralix.android.e7appsdk.utils.ResourceHandler;
import com.mgp.android.account.AccountManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orange.entity.scene.Scene;
import com.sina.mgp.sdk.api.RankAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.galrovel.game.popstarog.layer.MenuLayer;
import com.galrovel.game.popstarog.others.GameConstants;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SinaLoginCallback;
import com.galrovel.game.popstarog.utils.SinaLoginHandler;
import com.galrovel.game.popstarog.utils.SinaTokenErrorHandler;
import com.galrovel.game.popstarog.utils.ToastUtils;
import com.galrovel.game.popstarog.utils.Utils;
import com.galrovel.popstar.sina.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**   
 * @ClassName: RankView
 * @Description: 排行榜视图
 */
public class RankView extends ClickThroughAbsoluteLayout
{

	private static final String TAG = "RankView";

	private Activity activity;

	private MenuLayer menuLayer;

	private Scene scene;

	/**
	 * Number and unit of the countdown's most significant time unit; smallTimeNumView and
	 * smallTimeUnitView hold the next unit down.
	 */
	private TextView bigTimeNumView;

	private TextView bigTimeUnitView;

	private TextView smallTimeNumView;

	private TextView smallTimeUnitView;

	/**
	 * Replaced in buildView by the typeface loaded from assets, so every view built there uses
	 * that font.
	 */
	private Typeface typeFace = GameConstants.typeFace;

	private LinearLayout containerView;

	private LinearLayout centerContentView;

	private LinearLayout loadingViewContainer;

	/**
	 * Stays null until the first load result or the guest path calls initRankListView;
	 * afterLoadRankData uses that null to decide whether to create the list or only notify the
	 * adapter.
	 */
	private MGListView rankListView;

	/**
	 * Rows asked for per request; each load-more call fetches one more page of this size.
	 */
	private static final int PAGE_SIZE = 10;

	private static final int LOAD_MORE = 0;

	private static final int REFRESH = 1;

	/**
	 * Number of the last page merged into attentionData; a load-more call requests attentionPage +
	 * 1, and a refresh resets it to 1.
	 */
	private int attentionPage = 1;

	/**
	 * Every page loaded since the last refresh, in the order received.
	 */
	private List<Map<String, String>> attentionData = new ArrayList<Map<String, String>>();

	/**
	 * The list the adapter reads; after each load it is rebuilt from attentionData.
	 */
	private List<Map<String, String>> currentData = new ArrayList<Map<String, String>>();

	private BaseAdapter listAdapter;

	/**
	 * Null means no countdown is running; loadRankData starts a new one only in that state.
	 */
	private CountDownTimer timer;

	private Button heroBtn;

	/**
	 * 标记当前是否处于登录状态
	 */
	private boolean isLogin = true;

	/**
	 * 可能存储上一次登录的用户新浪UID
	 */
	private String lastSinaUID = null;

	/**
	 * The fields must be assigned before buildView, because its click handlers and the first
	 * loadRankData call use activity and scene.
	 */
	public RankView(Activity activity, MenuLayer menuLayer, Scene scene)
	{
		super(activity);
		this.activity = activity;
		this.menuLayer = menuLayer;
		this.scene = scene;
		// Captured before any reload so onResume can later detect an account switch by comparing
		// it with the stored UID.
		lastSinaUID = SPUtils.getSinaUID(activity);
		buildView(activity);
	}

	/**
	 * 退出新浪微博账号后，清空所有排行榜数据
	 */
	private void sinaLogoutAndClearRankData()
	{
		// Cleared so the next onResume that finds a valid login takes the reload branch.
		isLogin = false;
		LogUtils.v(TAG, "退出新浪微博账号，清空用户排行榜数据...");
		currentData.clear();
		attentionData.clear();
		attentionPage = 1;
		listAdapter.notifyDataSetChanged();
		// Dropping the timer lets the next successful load start a fresh countdown from its own
		// next_update value.
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		bigTimeNumView.setText("-");
		bigTimeUnitView.setText("天");
		smallTimeNumView.setText("-");
		smallTimeUnitView.setText("小时");
	}

	/**
	 * 检查登录状态的变化，并据此刷新排行榜
	 */
	public void onResume()
	{
		LogUtils.v(TAG, "onResume...");
		// The three checks are not exclusive: a return to the logged-in state can also meet the
		// account-switch test in the same call.
		if (!AccountManager.getInstance().isLoginAndNoExpires(getContext()) && isLogin)
		{
			// 之前是登录，但现在退出了登录，清空当前本地用户的排行榜数据
			LogUtils.v(TAG, "从登录状态到退出登录状态");
			sinaLogoutAndClearRankData();
			refreshHeroBtnState();
		}
		if (AccountManager.getInstance().isLoginAndNoExpires(getContext()) && !isLogin)
		{
			// 之前是退出了登录，但现在又登录了，需要首次加载排行榜数据
			LogUtils.v(TAG, "从退出登录状态到登录状态");
			isLogin = true;
			LogUtils.v(TAG, "新浪微博账号登录成功,获取排行榜数据...");
			loadRankData(REFRESH);
			refreshHeroBtnState();
		}
		// If lastSinaUID is null, equals returns false, so this branch runs on the first resume
		// after a login that began as a guest.
		if (AccountManager.getInstance().isLoginAndNoExpires(getContext()) && !SPUtils.getSinaUID(getContext()).equals(lastSinaUID))
		{
			// 用户切换了登录账号
			LogUtils.v(TAG, "切换账号");
			lastSinaUID = SPUtils.getSinaUID(getContext());
			currentData.clear();
			attentionData.clear();
			attentionPage = 1;
			listAdapter.notifyDataSetChanged();
			// The lists are emptied first so rows from the previous account are not shown while
			// the refresh is pending.
			rankListView.doRefresh();
			refreshHeroBtnState();
		}
	}

	private void afterLoadRankData(List<Map<String, String>> data, int loadMoreOrRefresh)
	{
		LogUtils.v(TAG, "获取到的排行榜数据：" + data);
		// A null list comes from the error path: both lists stay as they were, but the list view
		// is still created or notified and the pending refresh or load-more is still ended.
		if (data != null)
		{
			// For example, a refresh returning 10 rows leaves both lists at 10 with attentionPage
			// 1; a following load-more returning 10 rows makes them 20 and sets attentionPage to
			// 2.
			if (loadMoreOrRefresh == REFRESH)
			{
				currentData.clear();
				attentionData.clear();
				attentionData.addAll(data);
				currentData.addAll(data);
				attentionPage = 1;
			}
			else
			{
				attentionData.addAll(data);
				currentData.clear();
				currentData.addAll(attentionData);
				attentionPage++;
			}
			// An empty page means either no friends have scores (on refresh) or every page has
			// been loaded (on load-more), so the toast text depends on the mode.
			if (data.size() == 0)
			{
				if (loadMoreOrRefresh == REFRESH)
					ToastUtils.showShortToast(getContext(), "暂无数据，尝试点击邀请好友，一起来玩吧...");
				else
					ToastUtils.showShortToast(getContext(), "排行榜数据全部加载完毕");
			}
		}
		if (rankListView == null)// 创建ListView，往对应的listview 中设置数据
		{
			// The adapter already exists from buildView, so the new list view shows currentData at
			// once; the loading overlay is then hidden and removed from the layout.
			initRankListView(getContext());
			loadingViewContainer.setVisibility(View.GONE);
			removeView(loadingViewContainer);
		}
		else
		{
			listAdapter.notifyDataSetChanged();
		}
		// Ends whichever list gesture started this load, so the list's refresh or load-more
		// indicator does not stay active.
		if (loadMoreOrRefresh == REFRESH)
			rankListView.onRefreshComplete();
		else
			rankListView.onLoadComplecte();

	}

	/**
	 * 加载关注榜数据：刷新时加载第一页，加载更多时加载下一页
	 */
	private void loadRankData(final int loadMoreOrRefresh)
	{
		RankAPI rankApi = new RankAPI();
		WeiboListener callback = new WeiboListener()
		{
			@Override
			public void onStart()
			{

			}

			@Override
			public void onError(String error)
			{
				LogUtils.v(TAG, "获取排行榜数据失败：" + error);
				ToastUtils.showShortToast(getContext(), "排行榜数据获取失败...");
				loadingViewContainer.setVisibility(View.GONE);
				// Called with null so the list view still appears and its pending state ends even
				// when the request fails.
				afterLoadRankData(null, loadMoreOrRefresh);
				SinaTokenErrorHandler.handleTokenError(activity, error, new SinaLoginCallback()
				{
					@Override
					public void afterLogin()
					{
						// After the token error handler logs the user in again, the same mode is
						// retried, so a failed load-more fetches the same page number.
						loadRankData(loadMoreOrRefresh);
					}
				}, (MainScene) scene);
			}

			@Override
			public void onComplete(String data)
			{
				LogUtils.v(TAG, "获取排行榜数据成功：" + data);
				loadingViewContainer.setVisibility(View.GONE);
				JSONObject jsonObject = JSONParser.buildJSON(data);
				// The countdown is started only from the first response after the timer was
				// cleared; later pages do not restart it. next_update is read as seconds, because
				// startTimer multiplies it by 1000.
				if (timer == null)
				{
					LogUtils.v(TAG, "还没有启动倒计时，获取倒计时，然后启动倒计时...");
					long time = Long.parseLong(JSONParser.getValueFromJSONObject(jsonObject, "next_update"));
					startTimer(time);
				}
				JSONArray rankArray = JSONParser.getJSONArrayFromJSONObject(jsonObject, "ranks");
				// The id, screen_name and profile_image_url fields of each user map, in order, to
				// the row keys uid, nickName and avatar; score is added separately from the rank
				// item.
				String[] getKeys = { "id", "screen_name", "profile_image_url" };
				String[] putKeys = { "uid", "nickName", "avatar" };
				List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
				int count = rankArray.length();
				for (int i = 0; i < count; i++)
				{
					JSONObject jsonItem = JSONParser.getJSONObjectFromJSONArray(rankArray, i);
					String score = JSONParser.getValueFromJSONObject(jsonItem, "score");
					JSONObject userObject = JSONParser.getJSONObjectFromJSONObject(jsonItem, "user");
					String[] values = JSONParser.getValuesFromJSONObject(userObject, getKeys);
					// When a row belongs to the logged-in user, the server score is passed to
					// menuLayer.setAndSaveHighScore.
					if (values[0].equals(SPUtils.getSinaUID(getContext())))
					{
						menuLayer.setAndSaveHighScore(Long.parseLong(score));
					}
					Map<String, String> item = MapBuilder.buildMap(putKeys, values);
					item.put("score", score);
					listData.add(item);
				}
				afterLoadRankData(listData, loadMoreOrRefresh);
			}
		};
		// A refresh always requests page 1; with two pages already loaded, a load-more requests
		// page 3.
		int pageNum = loadMoreOrRefresh == REFRESH ? 1 : attentionPage + 1;
		rankApi.showRankInAttention(1, 1, PAGE_SIZE, pageNum, callback);
		LogUtils.v(TAG, "加载关注榜的第" + pageNum + "页数据...");
	}

	private void startTimer(long updateTime)
	{
		LogUtils.v(TAG, "倒计时启动..");
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		// updateTime is in seconds and is converted to milliseconds; onTick fires roughly once a
		// second to redraw the countdown.
		timer = new CountDownTimer(updateTime * 1000l, 1000l)
		{

			@Override
			public void onTick(long millisUntilFinished)
			{
				refreshCountDownTimeShow(millisUntilFinished);
			}

			@Override
			public void onFinish()
			{
				LogUtils.v(TAG, "倒计时结束!");
				// The timer is nulled and attentionData cleared before the list refresh, so the
				// next successful load starts a new countdown from the server's next_update.
				timer.cancel();
				timer = null;
				attentionData.clear();
				rankListView.doRefresh();
			}
		};
		timer.start();
	}

	public void afterShowMainMenuRefreshRankListView()
	{
		// Skipped for guests and before the list view exists, since there is nothing to reload
		// then.
		if (rankListView != null && AccountManager.getInstance().isLoginAndNoExpires(getContext()))
			rankListView.doRefresh();
	}

	private void refreshCountDownTimeShow(long time)
	{
		// Shows only the two most significant non-zero units, and blanks the smaller one when it
		// is zero. For example, 93784000 ms gives 93784 s, which is day 1, hour 2, min 3, sec 4,
		// shown as "1天 2小时".
		int second = (int) (time / 1000);
		int day = second / 60 / 60 / 24;
		int hour = second / 60 / 60 % 24;
		int min = second / 60 % 60;
		int sec = second % 60;
		// Below one minute only seconds are shown. A value of exactly 0 shows "0秒".
		if (day != 0)
		{
			bigTimeNumView.setText(String.valueOf(day));
			bigTimeUnitView.setText("天");
			if (hour == 0)
			{
				smallTimeNumView.setText("");
				smallTimeUnitView.setText("");
			}
			else
			{
				smallTimeNumView.setText("" + hour);
				smallTimeUnitView.setText("小时");
			}
		}
		else if (hour != 0)
		{
			bigTimeNumView.setText(String.valueOf(hour));
			bigTimeUnitView.setText("小时");
			if (min == 0)
			{
				smallTimeNumView.setText("");
				smallTimeUnitView.setText("");
			}
			else
			{
				smallTimeNumView.setText("" + min);
				smallTimeUnitView.setText("分");
			}
		}
		else if (min != 0)
		{
			bigTimeNumView.setText(String.valueOf(min));
			bigTimeUnitView.setText("分");
			if (sec == 0)
			{
				smallTimeNumView.setText("");
				smallTimeUnitView.setText("");
			}
			else
			{
				smallTimeNumView.setText("" + sec);
				smallTimeUnitView.setText("秒");
			}
		}
		else
		{
			bigTimeNumView.setText(String.valueOf(sec));
			bigTimeUnitView.setText("秒");
			smallTimeNumView.setText("");
			smallTimeUnitView.setText("");
		}
	}

	private void buildView(final Context context)
	{
		typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf");
		// Positions and sizes are given in the game's layout units and converted to pixels by
		// SizeHelper, for width, height, x and y in that order.
		AbsoluteLayout.LayoutParams absoluteParams = new AbsoluteLayout.LayoutParams(xOGUnitToPixel(571), yOGUnitToPixel(691), xOGUnitToPixel(31), yOGUnitToPixel(96));

		containerView = new LinearLayout(activity);
		containerView.setOrientation(LinearLayout.VERTICAL);
		addView(containerView, absoluteParams);
		TextView titleView = new TextView(context);
		titleView.setBackgroundResource(R.drawable.rank_title_bg);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTypeface(typeFace);
		titleView.setText("好友排行榜");
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, xOGUnitToPixel(45));
		titleView.setShadowLayer(2.5f, 5f, 1f, Color.BLACK);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, yOGUnitToPixel(66));
		containerView.addView(titleView, linearParams);

		centerContentView = new LinearLayout(context);
		centerContentView.setGravity(Gravity.CENTER_HORIZONTAL);
		centerContentView.setOrientation(LinearLayout.VERTICAL);
		centerContentView.setBackgroundResource(R.drawable.setting_bg_alpha);
		LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		centerContentView.setPadding(xOGUnitToPixel(22), yOGUnitToPixel(8), xOGUnitToPixel(22), yOGUnitToPixel(8));
		containerView.addView(centerContentView, linearParams1);

		loadingViewContainer = new LinearLayout(context);
		loadingViewContainer.setGravity(Gravity.CENTER);
		loadingViewContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The loading overlay is added after containerView, so it is drawn above the list area
		// until the first result removes it.
		absoluteParams = new AbsoluteLayout.LayoutParams(xOGUnitToPixel(571), yOGUnitToPixel(625), xOGUnitToPixel(31), yOGUnitToPixel(162));
		addView(loadingViewContainer, absoluteParams);
		ProgressBar progressBar = new ProgressBar(context);
		loadingViewContainer.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView loadingTipsView = new TextView(context);
		loadingTipsView.setTextColor(Color.WHITE);
		loadingTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, xOGUnitToPixel(30));
		loadingTipsView.setText("排行榜加载中...");
		loadingTipsView.setTypeface(typeFace);
		loadingViewContainer.addView(loadingTipsView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		RelativeLayout topLayout = new RelativeLayout(context);
		topLayout.setBackgroundResource(R.drawable.rank_time_bg);
		LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		centerContentView.addView(topLayout, linearParams2);

		LinearLayout layout = new LinearLayout(context);
		// The clock icon and countdown texts sit in one horizontal row, reading for example
		// "1天2小时后更新".
		layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		topLayout.addView(layout, relativeParams);

		ImageView clockView = new ImageView(context);
		clockView.setBackgroundResource(R.drawable.rank_icon_clock);
		LinearLayout.LayoutParams linearParams3 = new LinearLayout.LayoutParams(xOGUnitToPixel(32), xOGUnitToPixel(32));
		layout.addView(clockView, linearParams3);
		LinearLayout.LayoutParams linearParams4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		bigTimeNumView = new TextView(context);
		bigTimeNumView.setTextColor(ResourceHandler.getColor(context, R.color.light_blue));
		bigTimeNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, xOGUnitToPixel(25));
		bigTimeNumView.setText("-");
		bigTimeNumView.setTypeface(typeFace);
		layout.addView(bigTimeNumView, linearParams4);
		bigTimeUnitView = new TextView(context);
		bigTimeUnitView.setTextColor(Color.WHITE);
		bigTimeUnitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, xOGUnitToPixel(25));
		bigTimeUnitView.setText("天");
		bigTimeUnitView.setTypeface(typeFace);
		layout.addView(bigTimeUnitView, linearParams4);
		smallTimeNumView = new TextView(context);
		smallTimeNumView.setTextColor(ResourceHandler.getColor(context, R.color.light_blue));
		smallTimeNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, xOGUnitToPixel(25));
		smallTimeNumView.setText("-");
		smallTimeNumView.setTypeface(typeFace);
		layout.addView(smallTimeNumView, linearParams4);
		smallTimeUnitView = new TextView(context);
		smallTimeUnitView.setTextColor(Color.WHITE);
		smallTimeUnitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, xOGUnitToPixel(25));
		smallTimeUnitView.setText("小时");
		smallTimeUnitView.setTypeface(typeFace);
		layout.addView(smallTimeUnitView, linearParams4);
		TextView textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, xOGUnitToPixel(25));
		textView.setText("后更新");
		textView.setTypeface(typeFace);
		layout.addView(textView, linearParams4);

		LinearLayout rightTopLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightTopLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		topLayout.addView(rightTopLayout, relativeParams1);

		ImageView heroIcon = new ImageView(context);
		heroIcon.setImageResource(R.drawable.hero_icon);
		LinearLayout.LayoutParams rightTopLayoutParams = new LinearLayout.LayoutParams(xOGUnitToPixel(53), yOGUnitToPixel(44));
		rightTopLayout.addView(heroIcon, rightTopLayoutParams);

		heroBtn = new Button(context);
		heroBtn.setBackgroundResource(R.drawable.hero_btn);
		heroBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Login is checked again on each click, because the login state can change after
				// the view is built.
				if (Utils.isLoginAndNoExpires(activity))
				{
					// 判断当前系统时间与上一次使用英雄帖的时间差
					long currentTime = System.currentTimeMillis();
					long lastTime = SPUtils.getLastHeroTime(activity, SPUtils.getSinaUID(activity));
					// The cooldown is seven days in milliseconds, 604800000, which still fits in
					// an int. A missing last time is read as whatever value SPUtils returns for
					// this UID.
					if (currentTime - lastTime >= 7 * 24 * 60 * 60 * 1000)
					{
						// 距离上一次使用英雄帖已经超过7天，弹出英雄帖对话框
						heroBtn.setBackgroundResource(R.drawable.hero_btn);
						HeroDialogBuilder.buildHeroDialog(activity, heroBtn, scene);
					}
					else
					{
						// Time left until the cooldown ends; for example, if the button was last
						// used 6 days 23 hours ago, the toast reads 0天1小时0分钟0秒.
						long diffms = 7 * 24 * 60 * 60 * 1000 - (currentTime - lastTime);
						int day = (int) (diffms / 1000 / 60 / 60 / 24);
						int hour = (int) (diffms / 1000 / 60 / 60 % 24);
						int min = (int) (diffms / 1000 / 60 % 60);
						int sec = (int) (diffms / 1000 % 60);
						ToastUtils.showShortToast(activity, "英雄帖冷却中，距离下次使用时间：" + day + "天" + hour + "小时" + min + "分钟" + sec + "秒");
						heroBtn.setBackgroundResource(R.drawable.hero_btn_press);
					}
				}
				else
				{
					// 未登录或授权失效则提示登录
					final Dialog confirmDialog = new Dialog(activity, R.style.galrovelDialogFull);
					SinaConfirmDialogBuilder.buildTwoBtnConfirmDialog(activity, confirmDialog, "确定", "取消", "您需要登录之后才能发送英雄帖哦", new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							SinaLoginHandler.doSinaLoginAndLoadArchive(activity, (MainScene) scene, new SinaLoginCallback()
							{
								@Override
								public void afterLogin()
								{
									confirmDialog.dismiss();
									// After a login from the prompt, the dialog closes and the
									// click is replayed, so the cooldown check now runs for the
									// new account.
									heroBtn.performClick();
								}
							});
						}
					}, new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							confirmDialog.dismiss();
						}
					});
				}
			}
		});
		LinearLayout.LayoutParams rightTopLayoutParams1 = new LinearLayout.LayoutParams(xOGUnitToPixel(102), yOGUnitToPixel(39));
		rightTopLayout.addView(heroBtn, rightTopLayoutParams1);
		// Must run after heroBtn is created, since it sets that button's background from the
		// stored cooldown.
		refreshHeroBtnState();

		listAdapter = new BaseAdapter()
		{

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Rows are recycled: a new RankViewItem is built only when no old row is passed
				// in, so every field below must be set on every call.
				if (convertView == null)
				{
					convertView = new RankViewItem(context);
				}
				ViewHolder viewHolder = ViewHolderHandler.getViewHolder(convertView);
				// Child views are fetched from the row holder by RankViewItem's ids.
				ImageView avatarView = (ImageView) viewHolder.findViewById(convertView, RankViewItem.ID_AVATAR);
				ImageView bgView = (ImageView) viewHolder.findViewById(convertView, RankViewItem.ID_BG);
				ImageView medalView = (ImageView) viewHolder.findViewById(convertView, RankViewItem.ID_MEDAL);
				TextView nickNameView = (TextView) viewHolder.findViewById(convertView, RankViewItem.ID_NICK_NAME);
				TextView scoreView = (TextView) viewHolder.findViewById(convertView, RankViewItem.ID_SCORE);
				TextView rankNumView = (TextView) viewHolder.findViewById(convertView, RankViewItem.ID_RANK_NUM);
				Button starBtn = (Button) viewHolder.findViewById(convertView, RankViewItem.ID_STAR);
				Map<String, String> item = currentData.get(position);
				// The old image is cleared first so a recycled row does not show the previous
				// user's avatar while the new one loads.
				avatarView.setImageDrawable(null);
				ImageLoader.getInstance().displayImage(item.get("avatar"), avatarView);
				// The logged-in user's own row gets the highlighted background and a visible share
				// button; every other row hides that button.
				if (item.get("uid").equals(SPUtils.getSinaUID(context)))
				{
					starBtn.setVisibility(View.VISIBLE);
					bgView.setBackgroundResource(R.drawable.rank_item_bg2);
					starBtn.setBackgroundResource(R.drawable.btn_show);
					starBtn.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// If the login has expired, the user logs in first and the share runs
							// in the login callback.
							if (Utils.isLoginAndNoExpires(activity))
							{
								doShare();
							}
							else
							{
								LogUtils.v(TAG, "没有登录或者授权失效，提示进行登录之后再进行炫耀操作...");
								SinaLoginHandler.doSinaLoginAndLoadArchive(activity, (MainScene) scene, new SinaLoginCallback()
								{
									@Override
									public void afterLogin()
									{
										doShare();
									}
								});
							}
						}
					});
				}
				else
				{
					bgView.setBackgroundResource(R.drawable.rank_item_bg);
					starBtn.setVisibility(View.GONE);
				}
				nickNameView.setText(item.get("nickName"));
				scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, xOGUnitToPixel(35));
				scoreView.setTextColor(ResourceHandler.getColor(getContext(), R.color.pink_red));
				scoreView.setShadowLayer(2.5f, 5f, 1f, Color.rgb(203, 191, 191));
				scoreView.setText(item.get("score"));
				// Positions 0 to 2 show a medal drawable looked up by name as rank_1 to rank_3;
				// later rows show position + 1, so position 3 shows 4.
				if (position > 2)
				{
					rankNumView.setVisibility(View.VISIBLE);
					medalView.setVisibility(View.GONE);
					rankNumView.setText(String.valueOf(position + 1));
				}
				else
				{
					// 前三名显示奖牌图片
					rankNumView.setVisibility(View.GONE);
					medalView.setVisibility(View.VISIBLE);
					medalView.setBackgroundResource(context.getResources().getIdentifier("rank_" + (position + 1), "drawable", context.getPackageName()));
				}
				return convertView;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public Object getItem(int position)
			{
				return currentData.get(position);
			}

			@Override
			public int getCount()
			{
				return currentData.size();
			}
		};
		// The adapter must exist before this call, because both the load result and the guest path
		// create the list view that uses it.
		if (AccountManager.getInstance().isLoginAndNoExpires(activity))
			loadRankData(REFRESH);
		else
		{
			LogUtils.v(TAG, "游客身份进入，不执行loadRankData..");
			// A guest gets an empty list at once, without a request; only a later login triggers
			// the first load, through onResume.
			initRankListView(getContext());
			loadingViewContainer.setVisibility(View.GONE);
			removeView(loadingViewContainer);
		}
	}

	/**
	 * 炫耀自己的排行榜成绩
	 */
	private void doShare()
	{
		SinaShareDialogBuilder.boastSelf(activity, scene, null);
	}

	/**
	 * Uses the same seven-day test as the click handler. The pressed image marks that the cooldown
	 * is still running, and the button stays clickable so it can show the remaining time.
	 */
	public void refreshHeroBtnState()
	{
		// 判断当前距离上一次使用英雄帖的时间
		long currentTime = System.currentTimeMillis();
		long lastTime = SPUtils.getLastHeroTime(activity, SPUtils.getSinaUID(activity));
		if (currentTime - lastTime >= 7 * 24 * 60 * 60 * 1000)
		{
			// 距离上一次使用英雄帖已经超过7天，显示英雄按钮
			heroBtn.setBackgroundResource(R.drawable.hero_btn);
		}
		else
		{
			// 距离上一次使用英雄帖没超过7天，显示英雄按钮按下效果图片
			heroBtn.setBackgroundResource(R.drawable.hero_btn_press);
		}
	}

	private void initRankListView(final Context context)
	{
		rankListView = new MGListView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.topMargin = yOGUnitToPixel(8);
		centerContentView.addView(rankListView, params);
		RankInviteView rankInviteView = new RankInviteView(activity, scene);
		// The invite view is added as a footer so it appears below the ranked rows.
		rankListView.addFooterView(rankInviteView);
		rankListView.setFootView(new LoadMoreView(context));
		rankListView.setAdapter(listAdapter);
		rankListView.setonRefreshListener(new MGListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A guest refresh only shows a prompt and ends the refresh gesture right away, so
				// the list does not wait for a load that never starts.
				if (AccountManager.getInstance().isLoginAndNoExpires(activity))
					loadRankData(REFRESH);
				else
				{
					ToastUtils.showShortToast(activity, "查看排行榜？用微博账号登录吧！");
					rankListView.onRefreshComplete();
				}
			}
		});
		rankListView.setOnLoadMoreListener(new MGListView.onLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				// Requests the page after attentionPage; afterLoadRankData ends the load-more
				// state whether the request succeeds or fails.
				loadRankData(LOAD_MORE);
			}
		});
	}

}
