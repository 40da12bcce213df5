/*
 * Records uncaught exceptions to a log file before letting the previously installed handler run.
 * install must be called for it to take effect: it saves the current default handler and puts this
 * one in its place. Each crash then writes the stack trace to a timestamped file under
 * Exceptions/<package name>, logs the message and passes the throwable on.
 */
package com.talvetor.guahao.logging;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当程序异常退出时，CrashHandler负责收集错误信息，并且保存到/sdcard/Exceptions/包名/日期.log文件里面。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	/**
	 * 用于注册UncaughtException的处理器，设定CrashHandler为系统默认的处理器
	 */
	public void install() {
		
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		writeCrashLog(thread, ex);
		
		Log.e("tag", "exception >>>>>>>" + ex.getLocalizedMessage());
		
		// Delegating keeps the earlier handler's behaviour, such as the usual crash handling;
		// without an earlier handler the exception stops here.
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}

	/**
	 * 将异常写入日志文件
	 * @param thread 发生异常的线程
	 * @param ex 异常对象
	 */
	public void writeCrashLog(Thread thread, Throwable ex) {
		String file = buildLogPath();
		if (file != null) {
			try {
				File outfile = new File(file);
				File dirFile = outfile.getParentFile();
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				if (!outfile.exists()) {
					outfile.createNewFile();
				}
				// File names have one-second precision, so two crashes in the same second share a
				// file, and the later trace replaces the earlier one because PrintWriter
				// truncates.
				PrintWriter printWriter = new PrintWriter(outfile);
				ex.printStackTrace(printWriter);
				printWriter.flush();
				printWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 得到日志文件的路径名称
	 * @return 日志文件路径
	 */
	private String buildLogPath() {
		String sdcardPath = "";
		String storageState = Environment.getExternalStorageState();
		
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			sdcardPath = Environment.getExternalStorageDirectory().getPath();
		}
		
		String packageName = context.getPackageName();
		String current = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String path =  sdcardPath + String.format("/Exceptions/%s/%s.log", packageName, current);
		
		return path;
	}
	
}
