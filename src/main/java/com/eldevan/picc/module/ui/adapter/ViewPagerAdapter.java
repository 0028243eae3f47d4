/*
 * Feeds a ViewPager a fixed list of prepared page views and, on the last page, turns the start
 * button into the way out of the guide. Pages are added to and removed from the pager as it asks,
 * and each page object is the view itself. A tap on that button first writes the guided flag and
 * the welcome texts to shared preferences, then closes GuideActivity and opens the StartAPP page.
 */
package com.eldevan.picc.module.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_welcome;
import com.eldevan.picc.manager.AppManager;
import com.eldevan.picc.manager.PageEnum;
import com.eldevan.picc.module.ui.GuideActivity;
import com.eldevan.picc.utility.PageNavigator;
import com.eldevan.picc.utility.StringUtil;

import java.util.List;

/**
 * ViewPager用adapter
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context activity;
	/**
	 * Raw list whose elements must be Views; a null list gives zero pages.
	 */
	private List views;
	/**
	 * Optional; when null, setGuided stores the three welcome texts as empty strings.
	 */
	private S_welcome s_welcome; // 欢迎
    private String welcomeText1="";
    private String welcomeText2="";
    private String welcomeText3="";
    private static final String SHAREDPREFERENCES_NAME = "first_pref";

	public ViewPagerAdapter(List views, Context activity) {
        this(views,activity,null);
	}

    public ViewPagerAdapter(List views, Context activity, S_welcome s_welcome) {
        this.views = views;
        this.activity = activity;
        this.s_welcome=s_welcome;
    }

    @Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) views.get(position), 0);
		// The pager searches its children, so the last page must contain R.id.iv_start_picc, or
		// findViewById returns null and setOnClickListener throws.
		if (position == views.size() - 1) {
			Button mStartWeiboImageButton = (Button) view
					.findViewById(R.id.iv_start_picc);
			mStartWeiboImageButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
                            // Order matters: the flag is committed before navigation leaves the
                            // guide.
                            setGuided();
                            goHome();
						}

					});

		}
		return views.get(position);
	}

    final void goHome() {
        // 跳转
        AppManager.getAppManager().finishActivity(GuideActivity.class);
        PageNavigator.navigateToPage(activity, PageEnum.StartAPP);
    }

    final void setGuided () {
        if (s_welcome!=null) {
            welcomeText1= StringUtil.substringAfter(s_welcome.welcome1,"t=");
            welcomeText2= StringUtil.substringAfter(s_welcome.welcome2,"t=");
            welcomeText3= StringUtil.substringAfter(s_welcome.welcome3,"t=");
        }

        // 标记已经引导过了
        SharedPreferences getPreferences = activity.getSharedPreferences(
                SHAREDPREFERENCES_NAME, 0);
        // Mode 0 above is Context.MODE_PRIVATE; commit below writes synchronously, so the values
        // are on disk before goHome runs.
        SharedPreferences.Editor edit = getPreferences.edit();
        edit.putBoolean("isFirstInAPPBootPage", false);
        edit.putString("GUIDEWELCOMONE", welcomeText1);
        edit.putString("GUIDEWELCOMTWO", welcomeText2);
        edit.putString("GUIDEWELCOMTHREE", welcomeText3);
        edit.commit();
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page view itself.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

}
