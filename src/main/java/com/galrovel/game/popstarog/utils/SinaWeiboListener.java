/*
 * Project alias of the SDK's WeiboListener that adds no methods.
 */
package com.galrovel.game.popstarog.utils;

import com.sina.mgp.sdk.api.callback.WeiboListener;

public interface SinaWeiboListener extends WeiboListener {

}
