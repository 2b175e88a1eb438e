/*
 * Checks the server for an app update and answers with a dialog. A silent check is skipped when
 * the last check was under a day ago and no forced check is pending, using the time and flag kept
 * in UpdatePrefs. The check time is saved before the request is sent, so a request that never
 * answers still starts a new 24-hour window. When no upgrade is offered, the download directory is
 * deleted, and a non-silent check shows a "no update" dialog.
 */
package app.update;

import android.app.Activity;
import android.text.format.DateUtils;

import app.dialog.CommonDialog;
import app.dialog.UpdateDialog;
import app.map.DownloadPaths;

import cn.weli.common.FileManager;
import cn.weli.common.net.callback.ApiCallbackAdapter;

import com.evlato.panther.bean.UpdateBean;

import java.io.File;
import java.util.Date;

public class UpdateChecker {
	public Activity activity;

	public UpdateChecker() {
	}

	/**
	 * 检查更新
	 *
	 * @param silent 是否静默：true 时24小时内只检查一次，无更新时不提示
	 */
	public void checkUpdate(final Activity activity, final boolean silent) {
		// Kept in a field because the response callback builds UpdateDialog from
		// UpdateChecker.this.activity.
		this.activity = activity;

		final UpdatePrefs prefs = UpdatePrefs.getInstance(activity);
		long currentTime = new Date().getTime();

		// 检查过了，并且不强制检查，24小时
		if (silent && !prefs.isNeedCheckUpdate() && currentTime - prefs.getUpdateTime() < DateUtils.DAY_IN_MILLIS) {
			return;
		}

		prefs.setUpdateTime(currentTime);

		UpdateApi.request(new ApiCallbackAdapter<UpdateBean>() {
			@Override
			public void onNext(UpdateBean result) {
				if (result != null && result.need_upgrade) {
					// Storing the force flag as the need-check flag means a forced update bypasses
					// the one-day skip on the next silent check.
					prefs.setNeedCheckUpdate(result.force);
					/** 更新 */
					new UpdateDialog(UpdateChecker.this.activity, silent).showUpdate(result);
				} else {
					prefs.setNeedCheckUpdate(false);
					// With no upgrade pending, any previously downloaded files are removed.
					FileManager.deleteFilePath(new File(DownloadPaths.downloadDir));
					if (!silent) {
						final CommonDialog commonDialog = new CommonDialog(activity);
						commonDialog.setTitleText("无可用更新");
						commonDialog.setMessage("你已经是最新版，无可用更新");
						commonDialog.setMessageCentered(true);
						commonDialog.setShowCancel(false);
						commonDialog.show();
					}
				}
			}
		});
	}
}
