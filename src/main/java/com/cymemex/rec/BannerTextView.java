/*
 * Icon-and-text banner ad. It inflates rec_layout_banner_view, fills the title and description
 * from the AppInfo and the icon from the preloaded bitmap, and sends clicks on the whole layout to
 * the owning BannerView2.
 */
package com.cymemex.rec;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymemex.rec.util.AppInfo;

/**
 * 广告文字
 */
public class BannerTextView extends RelativeLayout {

    final BannerView2 banner;

    private TextView titleView;

    private TextView contentView;

    private ImageView iconView;

    private ImageView bgView;

    public BannerTextView(BannerView2 banner,Context context, AppInfo ad,Bitmap bitmap) {
        super(context);
        this.banner = banner;
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's layout_ attributes are dropped and addView
        // applies default params.
        View view = mInflater.inflate(LayoutIds.rec_layout_banner_view, null);

        titleView = (TextView) view.findViewById(IdIds.rec_banner_title);
        contentView = (TextView) view.findViewById(IdIds.rec_banner_content);
        iconView = (ImageView) view.findViewById(IdIds.rec_banner_icon);
        bgView = (ImageView) view.findViewById(IdIds.rec_banner_bg);
        // setAlpha(int) takes 0 to 255, so 210 leaves the background about 82% opaque.
        bgView.setAlpha(210);

        titleView.setText(ad.getAppName());
        contentView.setText(ad.getAppDesc());
        iconView.setImageBitmap(bitmap);

        addView(view);

        setOnClickListener(banner);
    }
}
