/*
 * Downloads an APK from a configured URL into an "APKFILE" folder under the app's storage cache
 * directory, shows a progress dialog, and opens the system installer through a FileProvider once
 * the file is complete. One shared instance comes from getInstence, and setmApkUrl must be set
 * before showDownloadDialog, which shows the dialog and starts a background download thread. That
 * thread writes to a .tmp file, posts progress and error codes to mHandler, and renames the file
 * to its final name at end of stream. interceptFlag is shared between the dialog's cancel paths
 * and the read loop, which stops when it is set.
 */
package com.evletix.life.lex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.lex.cache.StorageUtils;
import com.evletix.life.lex.util.UpdateDialog.IUpdateCallBack;
import com.evletix.life.tpllex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import org.apache.http.conn.ConnectTimeoutException;

public class UpdateManager {
	
	/**
	 * Holds the single instance that getInstence creates on first use and hands back on later
	 * calls.
	 */
	private static UpdateManager sUpdateManager;

	private final String APK_NAME = "lx.apk"; // 保存文件名
	private String mApkUrl = ""; // 下载连接
	private String mSavePath = ""; // 保存目录
	private String mApkFilePath = ""; // apk文件路径
	private String mTmpFilePath = ""; // 临时文件路径
	private Context mContext;
	private Dialog mDownloadDialog;
	private ProgressBar mProgressBar;
	private TextView mProgressText;
	private int mProgress;
	private String apkFileSize;
	private String tmpFileSize;
	/**
	 * Set by either cancel path or after a successful rename; the download loop checks it after
	 * each chunk.
	 */
	private boolean interceptFlag;
	private IUpdateCallBack mCallBack;
	private Thread mDownLoadThread;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;
	private static final int DOWN_NOSDCARD = 0;
	private static final int INTERNET_ERROR = 4;
	
	/**
	 * Each call replaces the context and callback and clears interceptFlag, so a download
	 * cancelled earlier does not stop the next loop after its first chunk.
	 */
	public static UpdateManager getInstence(Context context,IUpdateCallBack callback) {
		if(sUpdateManager==null){
			sUpdateManager = new UpdateManager(context);
		}
		sUpdateManager.mContext = context;
		sUpdateManager.mCallBack = callback;
		sUpdateManager.interceptFlag = false;
		return sUpdateManager;
	}


	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgressBar.setProgress(mProgress);
				mProgressText.setText(tmpFileSize + "/" + apkFileSize);
				break;
			case DOWN_OVER:
				mDownloadDialog.dismiss(); // 关闭下载对话框
				installApk();
				break;
			case DOWN_NOSDCARD:
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
				break;
			case DOWN_ERROR:
				mDownloadDialog.dismiss();
				if (msg.arg1==0) {
					Toast.makeText(mContext, "网络不给力啊", Toast.LENGTH_SHORT).show();
				} else if (msg.arg1==1 || msg.arg1==2) {
					Toast.makeText(mContext, "未找到资源", Toast.LENGTH_SHORT).show();
				}
				break;
			case INTERNET_ERROR:
				Toast.makeText(mContext, "安装失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	private UpdateManager(Context context) {
		this.mContext = context;
	}

	public String getmApkUrl() {
		return mApkUrl;
	}

	public void setmApkUrl(String mApkUrl) {
		this.mApkUrl = mApkUrl;
	}

	/**
	 * The dialog is shown before the thread starts because the handler later dismisses
	 * mDownloadDialog. Both the button and a back-press cancel set interceptFlag and report code 2
	 * to the callback.
	 */
	public void showDownloadDialog() {
		AlertDialog.Builder builder = new Builder(mContext);
		builder.setTitle("正在下载安装包...");
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_download_progress, null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.update_progress_pb);
		mProgressText = (TextView) v.findViewById(R.id.update_progress_tv);
		builder.setView(v);
		builder.setPositiveButton(mContext.getString(R.string.cancel), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				interceptFlag = true;
				dialog.dismiss();
				mCallBack.updateCallBcak(2);
			}
		});
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				interceptFlag = true;
				mCallBack.updateCallBcak(2);
			}
		});
		
		mDownloadDialog = builder.create();
		mDownloadDialog.setCanceledOnTouchOutside(false);// 不可通过点击周围关闭对话框
		mDownloadDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		mDownLoadThread = new Thread(mdownApkRunnable);
		mDownLoadThread.start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		// Serves as a template: Message.obtain copies it, so each send posts a separate message.
		Message message = new Message();
		@SuppressLint({ "DefaultLocale", "SdCardPath" })
		@Override
		public void run() {
			try {

				String apkName = APK_NAME;
				// "lx.apk" becomes "lx.tmp", so unfinished data never sits under the name
				// installApk looks for.
				String tmpApk = APK_NAME.replace(".apk", "") + ".tmp";
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					// mSavePath is set only when storage is mounted; otherwise it keeps its
					// earlier value, and the check below uses that value to choose the no-storage
					// branch.
					mSavePath = StorageUtils.getCacheDirectory(StorageUtils.FILE_TYPE.ROOT).getAbsolutePath() + "/APKFILE/";
					File file = new File(mSavePath);
					if (!file.exists()) {
						file.mkdirs();
					}
				}
				if (mSavePath != null && mSavePath != "") {

					mApkFilePath = mSavePath + apkName;
					mTmpFilePath = mSavePath + tmpApk;
					File apkFile = new File(mApkFilePath);

					// Deleting an earlier download means installApk cannot find and install an old
					// APK if this download fails.
					if (apkFile.exists()) {
						apkFile.delete();
					}

					File tmpFile = new File(mTmpFilePath);
					FileOutputStream fos = new FileOutputStream(tmpFile);
					URL url = new URL(mApkUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					try {
						conn.connect();
					} catch (ConnectTimeoutException e2) {
						message.what = DOWN_ERROR;
						message.arg1 = 0;
						mHandler.sendMessage(Message.obtain(message));
					}
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					DecimalFormat df = new DecimalFormat("0.00");
					// For example, a length of 5,242,880 bytes gives "5.00MB".
					apkFileSize = df.format((float) length / 1024 / 1024) + "MB";

					int count = 0;
					byte buf[] = new byte[1024];

					// Each pass reads up to 1024 bytes and updates the size text and percentage.
					// For example, 1,048,576 of 4,194,304 bytes gives 25. A read of zero or less
					// ends the download; otherwise the chunk is written out.
					do {
						int numread = is.read(buf);
						count += numread;
						tmpFileSize = df.format((float) count / 1024 / 1024) + "MB";
						// 计算进度条位置
						mProgress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWN_UPDATE);
						// The temp file is renamed before DOWN_OVER is posted, so the installer
						// opens only the finished file.
						if (numread <= 0) {
							// 下载完成 - 重命名
							if (tmpFile.renameTo(apkFile)) {
								// 通知安装
								mHandler.sendEmptyMessage(DOWN_OVER);
								interceptFlag = true;
							}
							break;
						}
						fos.write(buf, 0, numread);
					} while (!interceptFlag); // 点击取消停止下载.

					fos.close();
					is.close();

				} else {
					mHandler.sendEmptyMessage(DOWN_NOSDCARD);
				}
			} catch (MalformedURLException e) {
				// MalformedURLException is a subclass of IOException, so it must be caught first
				// to get arg1 1.
				message.what = DOWN_ERROR;
				message.arg1 = 1;
				mHandler.sendMessage(Message.obtain(message));
				e.printStackTrace();
			} catch (IOException e) {
				message.what = DOWN_ERROR;
				message.arg1 = 2;
				mHandler.sendMessage(Message.obtain(message));
				e.printStackTrace();
			}
		}
	};

	
	
	/**
	 * If the final file is missing, it posts INTERNET_ERROR, which shows the install-failed toast.
	 * Otherwise it opens a content URI under the authority "<package>.fileprovider" with read
	 * permission granted. It then casts mContext to Activity and finishes it, so the context must
	 * be an Activity.
	 */
	private void installApk() {
		File apkfile = new File(mApkFilePath);
		if (!apkfile.exists()) {
			mHandler.sendEmptyMessage(INTERNET_ERROR);
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile), "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(i);
		((Activity) mContext).finish();
	}
}
