// Stand-in for the appkefu chat's KFCallBack (com.appkefu.lib.interfaces), written from the app's callers.
package com.appkefu.lib.interfaces;

/** What the chat screen asks of the app. */
public interface KFCallBack {

	Boolean useTopRightBtnDefaultAction();

	void OnChatActivityTopRightButtonClicked();

	void OnECGoodsImageViewClicked(String imageViewURL);

	void OnECGoodsTitleDetailClicked(String titleDetailString);

	void OnECGoodsPriceClicked(String priceString);

	void OnEcGoodsInfoClicked(String callbackId);

	Boolean userSelfFaqAction();

	void OnFaqButtonClicked();
}
