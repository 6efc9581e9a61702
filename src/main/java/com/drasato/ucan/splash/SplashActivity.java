/*
 * Shows a first-run guide of four full-screen images in a ViewPager. A row of grey dots sits under
 * the pages, and a red dot slides along the row as the pages scroll. The spacing between dots is
 * measured once after layout and used to place the red dot. The guide button appears only on the
 * last page. Tapping it or the skip button opens LoginActivity and stores isFirst=false, unless
 * the "from" extra was true, in which case the screen just closes.
 */
package com.drasato.ucan.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtevia.utils.Tool;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.ui.login.LoginActivity;
import com.drasato.ucan.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Intent extra name; a true value makes either button only finish this screen.
	 */
	public static String key = "from";
	private List<ImageView> mlist;
	private ViewPager guideViewPager;
	private ImageView guideBtn;
	private View viewRedPoint;
	private int mPointWidth; // 点间距
	private LinearLayout llPointGroup;
	private ImageView btn_tiaoguo;
	private boolean isClosed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	public void initView() {
		isClosed = getIntent().getBooleanExtra(key, false);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		guideViewPager = (ViewPager) findViewById(R.id.guide_view_pager);
		guideBtn = (ImageView) findViewById(R.id.guide_btn);
		btn_tiaoguo = (ImageView) findViewById(R.id.btn_tiaoguo);
		llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
		viewRedPoint = findViewById(R.id.view_red_point);
		initImageView();
		setScorl2back(false);
	}

	private void initImageView() {
		mlist = new ArrayList<ImageView>();
		ImageView imageView1 = new ImageView(this);
		ImageView imageView2 = new ImageView(this);
		ImageView imageView3 = new ImageView(this);
		ImageView imageView4 = new ImageView(this);
		imageView1.setBackgroundResource(R.drawable.splash1);
		imageView2.setBackgroundResource(R.drawable.splash2);
		imageView3.setBackgroundResource(R.drawable.splash3);
		imageView4.setBackgroundResource(R.drawable.splash4);

		mlist.add(imageView1);
		mlist.add(imageView2);
		mlist.add(imageView3);
		mlist.add(imageView4);

		// Adds one 13x7 dp dot per page, with a 10 dp left margin on every dot except the first.
		for (int i = 0; i < mlist.size(); i++) {
			View point = new View(this);
			point.setBackgroundResource(R.drawable.point_def);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtils.dp2px(this, 13), DensityUtils.dp2px(this, 7));
			if (i != 0) {
				params.leftMargin = DensityUtils.dp2px(this, 10);
			}
			point.setLayoutParams(params);
			llPointGroup.addView(point);
		}

		SplashPagerAdapter adapter = new SplashPagerAdapter(mlist);
		guideViewPager.setAdapter(adapter);
		// ViewPager keeps only one listener from setOnPageChangeListener, so the anonymous
		// listener set further down replaces this one.
		guideViewPager.setOnPageChangeListener(this);

		// Child positions are known only after layout, so the spacing is measured in a
		// global-layout callback that removes itself and runs once.
		viewRedPoint.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						viewRedPoint.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// The distance between the left edges of dots 0 and 1 is one dot width
						// plus the gap, 13 + 10 = 23 dp. At density 2 that gives 46 px.
						mPointWidth = llPointGroup.getChildAt(1).getLeft()
								- llPointGroup.getChildAt(0).getLeft();
						System.out.println("间距: " + mPointWidth);
					}
				});

		guideBtn.setOnClickListener(this);
		btn_tiaoguo.setOnClickListener(this);

		guideViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// With four pages, only index 3 shows the button.
						if (position == mlist.size() - 1) {
							guideBtn.setVisibility(View.VISIBLE);
						} else {
							guideBtn.setVisibility(View.GONE);
						}
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						// With mPointWidth 46, position 1 and offset 0.5, the margin is (int)(46 ×
						// 1.5) = 69 px. Until layout has measured the spacing, mPointWidth is 0
						// and the red dot stays at the left.
						int leftMargin = (int) (mPointWidth * (positionOffset + position));
						// The cast requires the red dot's parent to be a RelativeLayout.
						RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) viewRedPoint
								.getLayoutParams();

						lp.leftMargin = leftMargin; // 手指移动时，对应修改左边距
						viewRedPoint.setLayoutParams(lp);
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (3 == position) {
			guideBtn.setVisibility(View.VISIBLE);
		} else {
			guideBtn.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Both the guide button and the skip button end up here.
		if (!isClosed) {
			Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
			startActivity(intent);
			// The flag is written only on the path that goes on to login.
			Tool.getSharePreferenceUtil(this).saveBoolean("isFirst",false);
		}
		finish();
	}

}
