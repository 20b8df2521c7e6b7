package com.cymemex.rec;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.download.NetworkUtil;
import com.cymemex.rec.util.AppInfo;
import com.cymemex.rec.util.AppUtil;
import com.cymemex.rec.util.DebugLog;
import com.cymemex.rec.util.LifecycleCallback;
import com.cymemex.rec.util.UpdateShowReporter;
import com.cymemex.rec.util.ViewCallback;

import java.util.ArrayList;
import java.util.List;

public class SpotManager implements View.OnClickListener {
	
	AlertDialog dialog;
	
	private Window window;
	private ImageView imageView;
	private final String tag = "SpotView";
	
	DbManager recStore;
	AppInfo currentSpot;
	
	List cachedSpots = new ArrayList();
	List loadedSpots = new ArrayList();
	List shownSpots;
	
	Bitmap bitmap;
	LifecycleCallback spotListener;
	ViewCallback spotCallback;
	
	private SpotInstallReceiver receiver;
	private IntentFilter filter;
	
	static Context context;
	private static SpotManager instance;
	
	private final String spotFrom = AppUtil.recViewNames[4];
	
	List clickedSpots = new ArrayList();
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new SpotHandler(this);
	
	public static SpotManager getInstance(Context ctx) {
		context = ctx;
		if (null == instance) {
			instance = new SpotManager(context);
		}
		return instance;
	}
	
	private SpotManager(Context ctx) {
		AppUtil.initScreenConfig(ctx);
		recStore = DbManager.getInstance(ctx);
		receiver = new SpotInstallReceiver(this);
		filter = new IntentFilter();
		filter.addAction("com.cymemex.rec.new_install");
		filter.setPriority(Integer.MAX_VALUE - 1);
	}
	
	private void fetchSpots() {
		new SpotLoader(this).start();
	}
	
	public void release() {
		try {
			instance = null;
			context.unregisterReceiver(receiver);
		} catch (Exception ex) {}
	}
	
	public void loadSpot(LifecycleCallback listener) {
		spotListener = listener;
		bitmap = null;
		
		if (NetworkUtil.getNetworkType(context) == 0) {
			// no network connectivity
			if (spotListener != null) {
				spotListener.onDismiss();
			}
		} else {
			// register receiver 	
			try {
				context.registerReceiver(receiver, filter);
			} catch (Exception ex) {}
			
			fetchSpots();
		}
	}
	
	public void showSpot(ViewCallback listener) {
		
		if (bitmap == null || NetworkUtil.getNetworkType(context) == 0) {
			DebugLog.logError("showSpot", "Bitmap null or network down, cannot show spot");
			if (listener != null) {
				listener.onRefresh();
			}
		} else {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(context)
				.setCancelable(false)
				.create();
			}
			
			spotCallback = listener;
			dialog.show();
			
			window = dialog.getWindow();
			window.setContentView(LayoutIds.rec_layout_spot_view);
			window.setWindowAnimations(StyleIds.rec_spot_dialog_anim);
			imageView = (ImageView) window.findViewById(IdIds.spot_img);
			
			int height, width;
			
			// Reset the height of spot
			if (AppUtil.isLandscape) {
				height = AppUtil.screenHeight;
				width = (height * bitmap.getWidth()) / bitmap.getHeight();
			} else {
				width = AppUtil.screenWidth;
				height = (width * bitmap.getHeight()) / bitmap.getWidth();
			}
			
			RelativeLayout.LayoutParams layoutParams = 
					new RelativeLayout.LayoutParams(width, height);
			
			imageView.setLayoutParams(layoutParams);
			imageView.setImageBitmap(bitmap);
			imageView.setOnClickListener(this);
			
	        final ImageView closeBtn = (ImageView) window.findViewById(IdIds.spot_close);   
	        closeBtn.setOnClickListener(this);
	        
	        if (listener != null) {
	        	listener.onSpotShown();
	        }
	        
	        // Report show log
			new UpdateShowReporter(context, currentSpot, spotFrom, 
					AppUtil.recActionNames[0]).start();
		}
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == IdIds.spot_img) {

			if (null != currentSpot) {

				AppUtil.dispatchRec(context, currentSpot, spotFrom, AppUtil.recActionNames[1]);
				
				if (null != spotCallback) {
					spotCallback.onSpotClicked();
				}
			}
			
		} else {
			
			// Should delay the refresh operation 
			
			handler.sendEmptyMessageDelayed(1, 500L);
		}
		
		dialog.cancel();
		dialog = null;
		currentSpot = null;
		bitmap = null;
		clickedSpots.clear();
		shownSpots.clear();
		cachedSpots.clear();
		release();
	}
}
