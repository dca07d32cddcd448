/*
 * A view that decodes the location icon when it is built and draws it centred in its own bounds.
 * The bitmap sits in a static field, so all instances, and any code that reads CenterIcon.mBitmap,
 * share whichever copy was decoded last.
 */
package com.example.baiduMap.customer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.example.zhuzhu.R;

/** 地图中心的定位图标，地址弹窗按图标的高度放在它的上方 */
public class CenterIcon extends View {

	public static Bitmap mBitmap;

	public CenterIcon(Context context) {
		// Delegates so that views built in code and views inflated from XML both decode the icon.
		this(context, null);
	}

	public CenterIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_location);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a 100x80 view with a 20x30 icon draws it at (40, 25); an icon larger than the
		// view gets negative offsets and is clipped.
		if (mBitmap != null) {
			// 图标画在控件的正中
			canvas.drawBitmap(mBitmap, (getWidth() - mBitmap.getWidth()) / 2f,
					(getHeight() - mBitmap.getHeight()) / 2f, null);
		}
	}
}
