/*
 * Shows the first-run guide as a swipeable pager. Each page has a slogan image, a Lottie animation
 * and a next button. The seen flag is saved as soon as the screen is created, so the splash screen
 * skips the guide later even if the user leaves early. A page listener keeps currentPage in step
 * with swipes. The shared click handler advances from that page, and going past the last page
 * opens the main or login flow and finishes.
 */
package com.evlato.panther.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.session.UserSession;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.KeyValue;
import cn.weli.common.statistics.StatisticsAgent;

import com.evlato.panther.R;
import com.evlato.panther.databinding.ActivitySplashGuideBinding;
import com.evlato.panther.databinding.LayoutGuideViewBinding;
import com.evlato.panther.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * App引导页
 */
public class SplashGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The array length sets the page count. Index i also selects the asset folder "guide" + i, so
     * each image needs a matching animation folder.
     */
    public static final int[] guideImages = {R.mipmap.guide_slogan_1, R.mipmap.guide_slogan_2,};

    public ActivitySplashGuideBinding binding;

    public int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        KeyValue.put("has_show_splash_guide", true);
        initGuidePages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            binding.viewPager.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pageStart and pageEnd are paired on resume and pause with the same ids, so each visible
        // stretch is reported as one page visit.
        StatisticsAgent.pageEnd(mActivity, -101, 99);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsAgent.pageStart(mActivity, -101, 99);
    }

    public final void initGuidePages() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            LayoutGuideViewBinding guideViewBinding = LayoutGuideViewBinding.inflate(getLayoutInflater());
            guideViewBinding.ivGuideSlogan.setImageResource(guideImages[i]);
            // With two images, page 0 (i = 0) shows 下一步 and page 1 (i = 1 >= 1) shows 立即使用.
            guideViewBinding.tvNext.setText(i >= guideImages.length - 1 ? "立即使用" : "下一步");
            guideViewBinding.tvNext.setOnClickListener(this);
            // Every page's button shares this activity as its listener, and onClick recognizes the
            // buttons by this tag.
            guideViewBinding.tvNext.setTag("next");

            guideViewBinding.animationView.setAnimation("guide" + i + "/lottie_guide.json");
            guideViewBinding.animationView.setImageAssetsFolder("guide" + i + "/images");
            guideViewBinding.animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            views.add(guideViewBinding.getRoot());
        }

        GuideViewPagerAdapter pagerAdapter = new GuideViewPagerAdapter(views);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This also fires for setCurrentItem, so currentPage tracks the visible page
                // whether it was swiped to or reached by a click.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Negative numbers are ignored. Tapping on the last page (currentPage 1) requests page 2,
     * which equals guideImages.length and leaves the guide.
     */
    public final void goToPage(int pageNumber) {
        if (pageNumber < 0) {
            return;
        }

        if (pageNumber >= guideImages.length) {
            // 最后一页，直接下一步，则跳转登录/主页面
            goToMainOrLogin();
        } else {
            binding.viewPager.setCurrentItem(pageNumber);
        }
    }

    public final void goToMainOrLogin() {
        if (UserSession.requireLogin(mActivity)) startActivity(new Intent(mActivity, MainActivity.class));
        finish();
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if ("next".equals(v.getTag())) {
            goToPage(currentPage + 1);
        }
    }
}
