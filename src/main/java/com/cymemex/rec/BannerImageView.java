/*
 * Full-image banner ad: one bitmap stretched with FIT_XY and anchored bottom-centre. Clicks on the
 * whole layout go to the owning BannerView2, which dispatches its current ad.
 */
package com.cymemex.rec;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 公告图片
 */
public class BannerImageView extends RelativeLayout {

    final BannerView2 banner;
    private ImageView imageView;

    public BannerImageView(BannerView2 banner, Context context, Bitmap bitmap) {
        super(context);
        this.banner = banner;
        // Fills the flipper slot, so the stretched image covers the whole banner height that
        // BannerView2 sets (75dp).
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(params);

        addView(imageView);

        setOnClickListener(banner);
    }
}
