/*
 * Builds and shows a full-screen mailbox dialog that lists unreceived gifts fetched through
 * GiftAPI. The player can receive one gift by tapping its row, or all listed gifts with one
 * button, and each success adds the gift counts to the lucky-star total kept by SPUtils.
 * buildMainDialog drops repeated calls, then builds every view on the UI thread and wires
 * listeners that share one row list backing the adapter. loadMailData fetches a page of gifts and
 * turns each JSON gift into a string map under short keys the adapter and receivers read. An id
 * list of receives in flight and a bulk-receive flag stop the same gift from being requested
 * twice.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.JSONParser;
import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.MapBuilder;
import com.elralix.android.e7appsdk.utils.ResourceHandler;
import com.elralix.android.e7appsdk.utils.TimeFormatter;
import com.mgp.android.account.AccountManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orange.entity.scene.Scene;
import com.sina.mgp.sdk.api.GiftAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.tendcloud.tenddata.TCAgent;
import com.galrovel.game.popstarog.others.GameConstants;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.utils.BooleanContainer;
import com.galrovel.game.popstarog.utils.IntegerContainer;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SinaLoginCallback;
import com.galrovel.game.popstarog.utils.SinaTokenErrorHandler;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.game.popstarog.utils.ToastUtils;
import com.galrovel.popstar.sina.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailDialogBuilder {
	
	private static final String TAG = "MailDialogBuilder";
	
	/**
	 * Value of refreshOrLoadMore that reloads page 1; any other value loads the page after the one
	 * stored in pageContainer.
	 */
	private static final int REFRESH = 0;
	
	/**
	 * Static, so the one-second guard below applies across all dialogs; it is updated only when a
	 * call is accepted.
	 */
	private static long lastTime = 0L;
	
	/**
	 * Ignores a call that comes less than 1000 ms after the last accepted one, e.g. accepted at
	 * 5000, ignored at 5600, accepted at 6200 because lastTime is still 5000. A clock that moved
	 * backwards gives now < lastTime, and that call is let through.
	 */
	public static void buildMainDialog(final Activity activity, final MainScene scene) {
		long now = System.currentTimeMillis();
		//一秒内的重复调用被拦截，时钟回拨时放行
		if(now >= lastTime && (now - lastTime < 1000L) ) {
			return;
		}else {
			lastTime = now;
		}
		
		LogUtils.v(TAG, "构建邮箱对话框...");
		// Dialog and views are created inside runOnUiThread, so this method can be called from a
		// thread other than the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// State shared by the listeners below: the bulk-receive flag, a snapshot of the
				// rows sent in a bulk receive, and the ids whose receive request is still pending.
				final BooleanContainer isAllReceiveGoing = new BooleanContainer(false);
				final List<Map<String, String>> receivingData = new ArrayList<Map<String, String>>();
				final List<String> goingList = new ArrayList<String>();
				
				final Dialog dialog = new Dialog(activity, R.style.galrovelDialogFull);
				// Last page loaded by loadMailData, starting at 1; a refresh resets it and a
				// load-more increments it after success.
				final IntegerContainer pageContainer = new IntegerContainer(1);
				// Rows shown by the adapter, each a map built in loadMailData with keys time, id,
				// desc, num, uid, nickName and avatar.
				final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
				ClickThroughAbsoluteLayout root = new ClickThroughAbsoluteLayout(activity);
				dialog.setContentView(root);
				dialog.getWindow().setWindowAnimations(R.style.galrovelDialogAnimScale);
				Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/font.ttf");
				//背景
				ImageView bg = new ImageView(activity);
				bg.setBackgroundResource(R.drawable.bg);
				// Every child is placed with absolute coordinates converted from design units by
				// SizeHelper; this background spans the full 640 by 960 units.
				AbsoluteLayout.LayoutParams bgParams = new AbsoluteLayout.LayoutParams(SizeHelper.xOGUnitToPixel(640), SizeHelper.yOGUnitToPixel(960),
						SizeHelper.xOGUnitToPixel(0), SizeHelper.yOGUnitToPixel(0));
				root.addView(bg, bgParams);
				//半透背景
				ImageView bgAlpha = new ImageView(activity);
				bgAlpha.setBackgroundResource(R.drawable.setting_bg_alpha);
				AbsoluteLayout.LayoutParams bgAlphaParams = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(607), SizeHelper.yOGUnitToPixel(559),
						SizeHelper.xOGUnitToPixel(15), SizeHelper.yOGUnitToPixel(177));
				root.addView(bgAlpha, bgAlphaParams);
				//标题背景和文字
				TextView titleBG = new TextView(activity);
				titleBG.setBackgroundResource(R.drawable.rank_title_bg);
				AbsoluteLayout.LayoutParams titleBGParams = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(607), SizeHelper.yOGUnitToPixel(93),
						SizeHelper.xOGUnitToPixel(15), SizeHelper.yOGUnitToPixel(93));
				titleBG.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(48));
				titleBG.setTextColor(Color.WHITE);
				titleBG.setTypeface(typeFace);
				titleBG.setText("邮箱");
				titleBG.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
				titleBG.setGravity(Gravity.CENTER);
				root.addView(titleBG, titleBGParams);
				//当期没有新邮件文字显示
				final TextView noDataTV = new TextView(activity);
				noDataTV.setText("哎呦、当前没有新邮件耶！");
				noDataTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(30));
				noDataTV.setTextColor(Color.WHITE);
				noDataTV.setTypeface(typeFace);
				noDataTV.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
				noDataTV.setGravity(Gravity.CENTER);
				AbsoluteLayout.LayoutParams noDataTVParams = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(607), SizeHelper.yOGUnitToPixel(559),
						SizeHelper.xOGUnitToPixel(15), SizeHelper.yOGUnitToPixel(177));
				root.addView(noDataTV, noDataTVParams);
				//返回按钮
				final Button backButton = new Button(activity);
				backButton.setBackgroundResource(R.drawable.btn_return);
				AbsoluteLayout.LayoutParams backBtnParams = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(70), SizeHelper.yOGUnitToPixel(70),
						SizeHelper.xOGUnitToPixel(23), SizeHelper.yOGUnitToPixel(102));
				root.addView(backButton, backBtnParams);
				backButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TCAgent.onEvent(activity, "退出邮箱");
						// Dismissing here does not fire the cancel listener set below, so the
						// scene is resumed explicitly.
						dialog.dismiss();
						scene.onSceneResume();
					}
				});
				//最多显示30封，邮件保存7天
				LinearLayout txtContainer = new LinearLayout(activity);
				AbsoluteLayout.LayoutParams txtContainerParams = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(607), SizeHelper.yOGUnitToPixel(68),
						SizeHelper.xOGUnitToPixel(15), SizeHelper.yOGUnitToPixel(177));
				txtContainer.setOrientation(LinearLayout.HORIZONTAL);
				txtContainer.setGravity(Gravity.CENTER);
				txtContainer.setPadding(5, 5, 5, 5);
				root.addView(txtContainer, txtContainerParams);
				
				LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout bgContainer = new LinearLayout(activity);
				bgContainer.setOrientation(LinearLayout.HORIZONTAL);
				bgContainer.setGravity(Gravity.CENTER);
				txtContainer.addView(bgContainer, txtParams);
				bgContainer.setBackgroundResource(R.drawable.rank_time_bg);
				
				TextView txt1 = new TextView(activity);
				txt1.setText("邮箱最多显示");
				txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(20));
				txt1.setTextColor(Color.WHITE);
				txt1.setTypeface(typeFace);
				txt1.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
				txt1.setGravity(Gravity.CENTER);
				bgContainer.addView(txt1, txtParams);
				
				TextView txt2 = new TextView(activity);
				txt2.setText("30封");
				txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(20));
				txt2.setTextColor(ResourceHandler.getColor(activity, R.color.light_blue));
				txt2.setTypeface(typeFace);
				txt2.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
				txt2.setGravity(Gravity.CENTER);
				bgContainer.addView(txt2, txtParams);
				
				TextView txt3 = new TextView(activity);
				txt3.setText("，邮件保存");
				txt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(20));
				txt3.setTextColor(ResourceHandler.getColor(activity, R.color.white));
				txt3.setTypeface(typeFace);
				txt3.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
				txt3.setGravity(Gravity.CENTER);
				bgContainer.addView(txt3, txtParams);
				
				TextView txt4 = new TextView(activity);
				txt4.setText("7天");
				txt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(20));
				txt4.setTextColor(ResourceHandler.getColor(activity, R.color.light_blue));
				txt4.setTypeface(typeFace);
				txt4.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
				txt4.setGravity(Gravity.CENTER);
				bgContainer.addView(txt4, txtParams);
				
				final MGListView mailListView = new MGListView(activity);
				AbsoluteLayout.LayoutParams mailListViewParams = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(577), SizeHelper.xOGUnitToPixel(510),
						SizeHelper.xOGUnitToPixel(32), SizeHelper.yOGUnitToPixel(244));
				root.addView(mailListView, mailListViewParams);
				
				final Button receiveAllBtn = new Button(activity);
				receiveAllBtn.setBackgroundResource(R.drawable.yellow_btn);
				AbsoluteLayout.LayoutParams receiveAllBtnParams = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(310), SizeHelper.yOGUnitToPixel(80),
						SizeHelper.xOGUnitToPixel(175), SizeHelper.yOGUnitToPixel(765));
				receiveAllBtn.setTypeface(typeFace);
				receiveAllBtn.setTextColor(Color.WHITE);
				receiveAllBtn.setText("全部收取");
				receiveAllBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(50));
				receiveAllBtn.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
				receiveAllBtn.setGravity(Gravity.CENTER);
				root.addView(receiveAllBtn, receiveAllBtnParams);
				
				final TextView starView = new TextView(activity);
				// Shows the stored lucky-star count; refreshStarView reads it again after each
				// successful receive.
				starView.setText(String.valueOf(SPUtils.getLuckStarNum(activity)));
				starView.setTextColor(Color.rgb(171, 37, 0));
				starView.setTypeface(GameConstants.typeFace);
				starView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(20));
				starView.setBackgroundResource(R.drawable.star_num_bg);
				starView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				starView.setPadding(0, SizeHelper.yOGUnitToPixel(10), SizeHelper.xOGUnitToPixel(10), 0);
				AbsoluteLayout.LayoutParams starViewParams = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(145), SizeHelper.yOGUnitToPixel(58),
						SizeHelper.xOGUnitToPixel(476), SizeHelper.yOGUnitToPixel(15));
				root.addView(starView, starViewParams);
				
				final BaseAdapter adapter = new BaseAdapter() {

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						
						// Reuses a recycled row if one is given, and creates a MailViewItem only
						// when none is.
						if(convertView == null) {
							convertView = new MailViewItem(activity);
						}
						
						ViewHolder holder = ViewHolderHandler.getViewHolder(convertView);
						ImageView avatar = (ImageView) holder.findViewById(convertView, MailViewItem.ID_AVATAR);
						TextView nickName = (TextView) holder.findViewById(convertView, MailViewItem.ID_NICK_NAME);
						TextView desc = (TextView) holder.findViewById(convertView, MailViewItem.ID_DESC);
						TextView time = (TextView) holder.findViewById(convertView, MailViewItem.ID_TIME);
						
						Map<String, String> info = data.get(position);
						
						// Cleared before the image request so a recycled row does not keep the
						// previous gift's avatar while the new one loads.
						avatar.setImageDrawable(null);
						ImageLoader.getInstance().displayImage(info.get("avatar"), avatar);
						nickName.setText(info.get("nickName"));
						desc.setText(info.get("desc"));
						// The time value is the created_at_long string copied by loadMailData;
						// Long.parseLong throws if it is null or not numeric.
						time.setText(TimeFormatter.simpleFormat(Long.parseLong(info.get("time"))));
						
						return convertView;
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public Object getItem(int position) {
						return data.get(position);
					}

					@Override
					public int getCount() {
						return data.size();
					}
				};
				// The footer view is attached before the adapter is set.
				mailListView.setFootView(new LoadMoreView(activity));
				mailListView.setAdapter(adapter);
				
				receiveAllBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A second tap while a bulk receive is pending only shows a toast.
						if(isAllReceiveGoing.getValue()) {
							//当前正在接收
							ToastUtils.showShortToast(activity, "正在接收中，请耐心等待...");
						}else {
							TCAgent.onEvent(activity, "点击邮箱全部收取");
							//开启收取逻辑
							receivingData.clear();
							receivingData.addAll(data);
							isAllReceiveGoing.setValue(true);
							
							LogUtils.v(TAG, "点击接收全部按钮...");
							// The flag is already set, so the empty branch below must clear it
							// again.
							if(data.size() != 0) {
								final XProgressDialog dialog = new XProgressDialog(activity);
								dialog.setText("全部收取中，请稍候...");
								dialog.show();
								
								// Ids are parsed as ints for the request and also added to
								// goingList, so tapping one of these rows meanwhile starts no
								// second receive.
								int[] giftID = new int[data.size()];
								for(int i = 0;i<data.size();i++) {
									Map<String, String> info = data.get(i);
									String id = info.get("id");
									if(!goingList.contains(id)) {
										goingList.add(id);
									}
									giftID[i] = Integer.parseInt(id);
								}
								
								GiftAPI giftAPI = new GiftAPI();
								
								giftAPI.receive(giftID, new WeiboListener() {

									@Override
									public void onStart() {
										
									}

									@Override
									public void onError(String arg0) {
										dialog.dismiss();
										ToastUtils.showShortToast(activity, "收取失败，" + arg0);
										LogUtils.v(TAG, "获取全部礼物失败....");
										receivingData.clear();
										isAllReceiveGoing.setValue(false);
										goingList.clear();
										// After a re-login the callback clicks the button again;
										// the flag was cleared just above, so the whole bulk
										// receive runs again.
										SinaTokenErrorHandler.handleTokenError(activity, arg0, 
												new SinaLoginCallback() {
											
											@Override
											public void afterLogin() {
												receiveAllBtn.performClick();
											}
										}, scene);
									}

									@Override
									public void onComplete(String arg0) {
										dialog.dismiss();
										ToastUtils.showShortToast(activity, "收取成功...");
										LogUtils.v(TAG, "获取全部礼物成功，数据：" + arg0);
										// Sums num over the snapshot, e.g. rows with 5, 3 and 10
										// add 18 stars, and today's received count goes up by 3.
										int num = 0;
										for(int i = 0;i<receivingData.size();i++) {
											String s = receivingData.get(i).get("num");
											num += Integer.parseInt(s);
										}
										SPUtils.addSinaGiftTodayReceiveNum(activity, receivingData.size());
										
										SPUtils.saveLuckStarNum(activity, SPUtils.getLuckStarNum(activity) + num);
										refreshStarView(starView, activity);
										
										isAllReceiveGoing.setValue(false);
										
										goingList.clear();
										// Removes the snapshot maps from data, leaving any rows
										// that were not part of this request.
										data.removeAll(receivingData);
										receivingData.clear();
										adapter.notifyDataSetChanged();
										
										scene.setMailIndicatorNum(0);
									}
								});
							}else {
								//当前没有任何数据展示，没有可以接收的礼物啊，结束
								isAllReceiveGoing.setValue(false);
								LogUtils.v(TAG, "当前没有任何数据展示，没有可以接收的礼物啊，结束...");
								ToastUtils.showShortToast(activity, "暂无任何邮件...");
							}
						}
					}
				});
				
				// Only REFRESH is passed here, so each refresh reloads page 1 and replaces the
				// list contents.
				mailListView.setonRefreshListener(new MGListView.OnRefreshListener() {
					
					@Override
					public void onRefresh() {
						loadMailData(activity, data, adapter, mailListView, REFRESH, pageContainer, noDataTV, scene);
					}
				});
				
				mailListView.doRefresh();
				
				mailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions are shifted by one before indexing data, so position 1 is
						// data[0].
						final Map<String, String> info = data.get(position-1);
						//添加判断，如果当前点击的是正在收取的，则不进行重新收取流程
						if(goingList.contains(info.get("id"))) {
							LogUtils.v(TAG, "当前点击的礼物在收取队列中，不重新进行收取流程...");
						}else {
							final XProgressDialog dialog = new XProgressDialog(activity);
							dialog.setText("收取中，请稍候...");
							
							TCAgent.onEvent(activity, "点击邮箱列表项收取");
							
							// The id stays in goingList until onError or onComplete removes it.
							goingList.add(info.get("id"));
							LogUtils.v(TAG, "将当前正在收取的礼物id加到收取队列中...");
							GiftAPI giftAPI = new GiftAPI();
							
							giftAPI.receive(info.get("id"), new WeiboListener() {
								
								@Override
								public void onStart() {
									// Unlike the bulk receive, the progress dialog is shown from
									// onStart rather than before the request.
									dialog.show();
								}
								
								@Override
								public void onError(String arg0) {
									dialog.dismiss();
									LogUtils.v(TAG, "接收礼物失败...");
									
									goingList.remove(info.get("id"));
									ToastUtils.showShortToast(activity, "接收礼物失败");
									// No login callback is given, so a failed single receive is
									// not retried after re-login.
									SinaTokenErrorHandler.handleTokenError(activity, arg0, null, scene);
								}
								
								@Override
								public void onComplete(String arg0) {
									dialog.dismiss();
									LogUtils.v(TAG, "接收礼物成功...");
									
									ToastUtils.showShortToast(activity, "邮件接收成功！");
									
									goingList.remove(info.get("id"));
									
									// Adds this row's num to the stored total, and today's
									// received count goes up by one.
									SPUtils.saveLuckStarNum(activity, 
											SPUtils.getLuckStarNum(activity) + Integer.parseInt(info.get("num")));
									SPUtils.addSinaGiftTodayReceiveNum(activity, 1);
									
									// Removes this row's map from data, then the mail indicator
									// shows how many rows remain.
									data.remove(info);
									adapter.notifyDataSetChanged();
									
									refreshStarView(starView, activity);
									scene.setMailIndicatorNum(data.size());
								}
							});
						}
					}
				});
				
				// Back-key or outside cancel also resumes the scene, matching the back button.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						scene.onSceneResume();
					}
				});

				dialog.show();
				
			}
		});
	}
	
	/**
	 * Shows the empty-mailbox text only when data has no rows.
	 */
	static void judgeShouldShowEmptyTipsOrNot(TextView noDataTV, List<Map<String, String>> data) {
		if(data.size() == 0) {
			noDataTV.setVisibility(View.VISIBLE);
		}else {
			noDataTV.setVisibility(View.GONE);
		}
	}
	
	static void refreshStarView(TextView starView, Context context) {
		starView.setText(String.valueOf(SPUtils.getLuckStarNum(context)));
	}
	
	/**
	 * Loads one page of unreceived gifts into data: REFRESH asks for page 1 and replaces the rows,
	 * while any other mode asks for the stored page plus one and appends. Each path ends the
	 * matching list spinner and updates the empty-mailbox text.
	 */
	static void loadMailData(final Activity context, final List<Map<String, String>> data, 
			final BaseAdapter adapter, final MGListView mailListView,
			final int refreshOrLoadMore, final IntegerContainer pageContainer, 
			final TextView noDataTV, final Scene mainScene) {
		
		// Without a valid login no request is made; the spinner is stopped and the current rows
		// are kept.
		if(!AccountManager.getInstance().isLoginAndNoExpires(context)) {
			if(refreshOrLoadMore == REFRESH) {
				mailListView.onRefreshComplete();
			}else {
				mailListView.onLoadComplecte();
			}
			judgeShouldShowEmptyTipsOrNot(noDataTV, data);
		}else {
			//当前已经登录了，而且未过期
			int page;
			if(refreshOrLoadMore == REFRESH) {
				page = 1;
			}else {
				// The stored page is advanced only in onComplete, so a failed load-more asks for
				// the same page next time.
				page = pageContainer.getValue() + 1;
			}
			GiftAPI giftAPI = new GiftAPI();
			// Seven minus the gifts received today per SPUtils, e.g. 2 received gives 5; it
			// reaches zero or below once that count is 7 or more.
			int sinaNum = 7 - SPUtils.getSinaGiftTodayReceiveNum(context);
			giftAPI.getAllUnreceivedGift(sinaNum, page, new WeiboListener() {
				
				@Override
				public void onStart() {
					//do nothing
				}
				
				@Override
				public void onError(String arg0) {
					if(refreshOrLoadMore == REFRESH) {
						mailListView.onRefreshComplete();
					}else {
						mailListView.onLoadComplecte();
					}
					judgeShouldShowEmptyTipsOrNot(noDataTV, data);
					SinaTokenErrorHandler.handleTokenError(context, arg0, 
							new SinaLoginCallback() {
						
						@Override
						public void afterLogin() {
							// After re-login the same load repeats with identical arguments,
							// including the same mode.
							loadMailData(context, data, adapter, mailListView, refreshOrLoadMore, pageContainer, noDataTV, mainScene);
						}
					}, (MainScene) mainScene);
				}
				
				@Override
				public void onComplete(String arg0) {
					if(refreshOrLoadMore == REFRESH) {
						mailListView.onRefreshComplete();
						// Refresh drops all old rows before the parsed page is appended, so rows
						// do not repeat.
						data.clear();
						pageContainer.setValue(1);
					}else {
						mailListView.onLoadComplecte();
						pageContainer.setValue(pageContainer.getValue() + 1);
					}
					
					JSONObject obj = JSONParser.buildJSON(arg0);
					JSONArray array = JSONParser.getJSONArrayFromJSONObject(obj, "gifts");
					
					// Values of these gift fields are copied as strings under the matching short
					// keys in dstKeys1, by position.
					String[] keys1 = new String[]{
							"created_at_long", "gift_id", "gift_desciption", "count",};
					String[] dstKeys1 = new String[]{
							"time", "id", "desc", "num"
					};
					
					String[] keys2 = new String[]{
							"id", "screen_name", "profile_image_url"
					};
					String[] dstKeys2 = new String[]{
							"uid", "nickName", "avatar"
					};
					
					List<Map<String, String>> newList = new ArrayList<Map<String,String>>();
					
					int l = array.length();
					for(int i = 0;i<l;i++) {
						JSONObject objIn = JSONParser.getJSONObjectFromJSONArray(array, i);
						String[] values = JSONParser.getValuesFromJSONObject(objIn, keys1);
						Map<String, String> map = MapBuilder.buildMap(dstKeys1, values);
						
						// The nested from_user object supplies the sender's uid, nickName and
						// avatar, merged into the same row map.
						JSONObject rawObjGetUserInfo2 = JSONParser.getJSONObjectFromJSONObject(objIn, "from_user");
						String[] values2 = JSONParser.getValuesFromJSONObject(rawObjGetUserInfo2, keys2);
						map.putAll(MapBuilder.buildMap(dstKeys2, values2));
						
						newList.add(map);
					}
					
					// An empty page only shows a toast on load-more; on refresh an empty list
					// shows noDataTV instead.
					if(newList.size() == 0 && refreshOrLoadMore != REFRESH) {
						//表示已经没有新的数据可以加载了
						ToastUtils.showShortToast(context, "邮件已经全部收取完毕...");
					}
					
					// Appended after the mode-specific reset above, then the adapter and
					// empty-mailbox text are updated from the new contents.
					data.addAll(newList);
					adapter.notifyDataSetChanged();
					
					judgeShouldShowEmptyTipsOrNot(noDataTV, data);
				}
			});
		}
	}
}
