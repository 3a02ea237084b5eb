package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SocializeConfig;

import java.io.File;

/**
 * Stand-in for the Umeng social SDK's UMSsoHandler (not available here), the base of the platform
 * handlers. A platform's client counts as installed when the package manager knows its package;
 * a share hands the picture and text to that package with ACTION_SEND.
 */
public abstract class UMSsoHandler {
	protected Context mContext;
	protected int mRequestCode;
	private String mClientPackage;

	protected UMSsoHandler(Context context, int requestCode, String clientPackage) {
		mContext = context;
		mRequestCode = requestCode;
		mClientPackage = clientPackage;
	}

	public int getRequestCode() {
		return mRequestCode;
	}

	/**
	 * Asks the package manager of the context the handler was made with.
	 */
	public boolean isClientInstalled() {
		return isClientInstalled(mContext);
	}

	private boolean isClientInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(mClientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 注册到全局配置，按请求码取回
	 */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/**
	 * Shares are handed to the client without a login, so no authorisation comes back here.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Hands the picture (as a FileProvider content Uri, readable by the receiver) and the text to
	 * the client. Returns true when the client is installed and took the intent.
	 */
	public boolean share(Context context, File picture, String title, String content) {
		if (!isClientInstalled(context)) {
			return false;
		}
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", picture);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(mClientPackage);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// 非Activity的context需要新任务栈
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}
}
