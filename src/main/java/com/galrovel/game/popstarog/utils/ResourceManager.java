/*
 * Groups the engine's texture region names by screen and loads each group through RegionRes when
 * that screen is needed. Every group is a fixed array, and each load or unload method passes one
 * array unchanged, so adding an image to a screen means adding its name to the matching array.
 * Only the login group has an unload method; the other groups stay loaded once they have been
 * loaded. The region names are the image names that later lookups such as
 * RegionRes.getTextureRegion use.
 */
package com.galrovel.game.popstarog.utils;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.orange.res.RegionRes;

/**
 * 引擎图片资源的加载与卸载。图片为assets/gfx/下的同名png
 */
public class ResourceManager {

	/**
	 * Log tag used for the load and unload messages.
	 */
	private static final String TAG = "ResourceManager";

	// 启动画面：新浪logo及其白色背景、游戏logo
	private static final String[] SPLASH_TEXTURES = { "white", "sina_logo", "game_logo" };

	// 主场景：背景、菜单层、烟花、游戏层的星星、商城
	private static final String[] MAIN_SCENE_TEXTURES = { "bg", "mail_num_indicator", "light_red",
			"light_green", "light_pink", "light_yellow", "light_blue", "text_new_game",
			"text_continue_game", "text_continue_game_white", "star_display", "yellow_btn",
			"btn_mail", "btn_cdkey", "btn_announcement", "btn_setting", "btn_enable", "btn_disable",
			"firework_0", "firework_1", "firework_2", "firework_3", "firework_4", "star_red",
			"star_green", "star_blue", "star_yellow", "star_purple", "shop_goods", "btn_shop_back" };

	// 锤子、洗牌道具
	private static final String[] HAMMER_TEXTURES = { "btn_hammer", "btn_switch" };

	// 关于界面
	private static final String[] ABOUT_SCENE_TEXTURES = { "about_page", "btn_back" };

	// 登录选择界面（背景bg属于主场景，不随登录界面卸载）
	private static final String[] SINA_LOGIN_TEXTURES = { "offical_sign", "tips", "icon_gift",
			"btn_sina_login", "guest_login" };

	/**
	 * Must run before the splash screen creates sprites from these names.
	 */
	public static void loadSplashTextures() {
		LogUtils.v(TAG, "加载启动画面资源...");
		RegionRes.loadRegions(SPLASH_TEXTURES);
	}

	/**
	 * The game layer, the menu and the shop all build sprites from this group, so it has to be
	 * loaded before any of them are created.
	 */
	public static void loadMainSceneResources() {
		LogUtils.v(TAG, "加载主场景资源...");
		RegionRes.loadRegions(MAIN_SCENE_TEXTURES);
	}

	public static void loadHammerTextures() {
		LogUtils.v(TAG, "加载锤子资源...");
		RegionRes.loadRegions(HAMMER_TEXTURES);
	}

	public static void loadAboutSceneResources() {
		LogUtils.v(TAG, "加载关于界面资源...");
		RegionRes.loadRegions(ABOUT_SCENE_TEXTURES);
	}

	public static void loadSinaLoginTextures() {
		LogUtils.v(TAG, "加载登录界面资源...");
		RegionRes.loadRegions(SINA_LOGIN_TEXTURES);
	}

	/**
	 * Uses the same array as loadSinaLoginTextures, so every region the login screen loaded is
	 * released and none other; call it only after the login screen's sprites are no longer shown.
	 */
	public static void unloadSinaLoginTextures() {
		LogUtils.v(TAG, "卸载登录界面资源...");
		RegionRes.unloadRegions(SINA_LOGIN_TEXTURES);
	}
}
