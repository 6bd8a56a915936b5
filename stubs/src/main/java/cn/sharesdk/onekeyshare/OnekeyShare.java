// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): sharing goes to the system's share sheet.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Shares a title, a text and a link. Without the platforms' services, show() hands them to the
 * system's share sheet as text; images, the target platform and the service's options are not used.
 */
public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String url;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setViewToShare(View view) {
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setInstallUrl(String installUrl) {
	}

	public void setExecuteUrl(String executeUrl) {
	}

	public void show(Context context) {
		String link = url != null ? url : titleUrl;
		StringBuilder body = new StringBuilder();
		if (text != null && text.length() > 0) body.append(text);
		if (link != null) body.append(body.length() > 0 ? "\n" : "").append(link);
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
