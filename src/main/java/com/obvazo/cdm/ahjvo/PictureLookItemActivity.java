/*
 * Shows a full-screen, swipeable preview of several images whose paths arrive as one
 * comma-separated string extra. initContent splits that string, starts the pager at the requested
 * index and plays an entry animation. When the container's fade-in ends, the navigation bar
 * animates to its hidden offset, the background fades from white to black, and the status bar is
 * hidden. The pager adapter builds a zoomable page per path. The page selection listener and those
 * pages read and write currentPosition through static accessors, which also drive the page counter
 * text.
 */
package com.obvazo.cdm.ahjvo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.obvazo.cdm.ahjvo.widget.picker.PicturePreviewPageView;
import com.obvazo.cdm.ahjvo.widget.picker.PreviewViewPager;

import app.common.FileUtils;
import app.common.ScreenUtils;
import app.media.loader.ImageLoader;
import app.preview.subsampling.image.ImageSource;
import app.preview.subsampling.image.OnImageEventListener;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 【查看图片】
 */
public class PictureLookItemActivity extends BaseActivity {

  @BindView(R.id.viewpager)
  public PreviewViewPager viewPager;
  @BindView(R.id.navigationView)
  public RelativeLayout navigationView;
  @BindView(R.id.tv_title)
  public TextView tv_title;
  @BindView(R.id.tv_page)
  public TextView tv_page;
  @BindView(R.id.container)
  public FrameLayout containerView;

  public PicturePagerAdapter pagerAdapter;
  /**
   * Paths split from the DATA extra. Its length is the page count and the denominator of the
   * counter text.
   */
  public String[] imagePaths;
  /**
   * Zero-based index of the page shown. It starts from the current_position extra (default 0) and
   * then follows page selection.
   */
  public int currentPosition;
  /**
   * Placeholder added to the container at start. The first size event of the current page hides it
   * and enables pager scrolling.
   */
  public ImageView placeholderView;
  public int titleHeight;
  /**
   * Stays 0 until the background fade runs, then becomes 1, so the fade plays at most once.
   */
  public int backgroundFaded;
  public int enterPending;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_picture_child;
  }

  @Override
  public void initContent(Bundle savedInstanceState) {
    // One path per page: a DATA value of "a,b,c" gives three pages.
    imagePaths = getIntent().getStringExtra("DATA").split(",");
    placeholderView = ImageLoader.getInstance().getLoader().createPlaceholderView(this);
    // Title height plus the status bar height; used as the upward offset that starts the navigation bar off
    // screen.
    titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) + ScreenUtils.statusBarHeight;
    containerView.addView(placeholderView);
    currentPosition = getIntent().getIntExtra("current_position", 0);
    pagerAdapter = new PicturePagerAdapter();
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(pageChangeListener);
    viewPager.setCurrentItem(currentPosition);
    // The index is read back from the pager rather than from currentPosition, so ViewPager has
    // already clamped an out-of-range current_position before it indexes imagePaths.
    animateEnter(FileUtils.getImageUri(this, FileUtils.getAppPath(imagePaths[viewPager.getCurrentItem()])));
    updatePageIndicator();
    setupBackButton();
  }

  /**
   * Puts the navigation bar at its off-screen offset, then fades the container in over 280 ms. The
   * rest of the entry sequence sits in the end listener, so it waits for the fade to finish.
   */
  public final void animateEnter(Uri uri) {
    resetNavigationPosition();
    containerView.setAlpha(0f);
    containerView.animate()
        .alpha(1f)
        .setDuration(280)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // Order inside the listener: animate the bar to its hidden position, start the
            // one-time background fade, hide the status bar, then clear enterPending.
            runHideNavigation(PictureLookItemActivity.this);
            runFadeBackground(PictureLookItemActivity.this);
            ImmersionBar.hideStatusBar(getWindow());
            setEnterPending(PictureLookItemActivity.this, 0);
          }
        })
        .start();
  }

  public final void resetNavigationPosition() {
    // The offset is negative and equals title height plus status bar height. For example, 48 + 24
    // = 72 px gives -72, which places the bar above the top of the screen.
    navigationView.setTranslationY(-titleHeight);
    ImmersionBar.hideStatusBar(getWindow());
  }

  /**
   * Click handler given to every page. It does nothing, but setting a listener makes each page
   * view clickable.
   */
  public View.OnClickListener noOpClickListener = v -> {
  };

  public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      // The new index is recorded first, because the counter refresh reads currentPosition.
      setCurrentPosition(PictureLookItemActivity.this, position);
      refreshPageIndicator(PictureLookItemActivity.this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  };

  public final void updatePageIndicator() {
    // Integer addition happens before string concatenation. Index 2 of 5 paths computes 2 + 1 = 3
    // and shows "3/5" in both the title and the page label.
    tv_title.setText(currentPosition + 1 + "/" + imagePaths.length);
    tv_page.setText(currentPosition + 1 + "/" + imagePaths.length);
  }

  public final void hideNavigation() {
    // The target here is minus the bar's measured height, not -titleHeight as in
    // resetNavigationPosition. A ViewPropertyAnimator starts on its own, without an explicit start
    // call.
    navigationView.animate()
        .translationY(-navigationView.getHeight())
        .setInterpolator(new AccelerateInterpolator(2));
  }

  // Accessors used by the listeners and the pager adapter.
  public static int setCurrentPosition(PictureLookItemActivity activity, int position) {
    activity.currentPosition = position;
    return position;
  }

  public static int setEnterPending(PictureLookItemActivity activity, int pending) {
    activity.enterPending = pending;
    return pending;
  }

  public static View.OnClickListener getNoOpClickListener(PictureLookItemActivity activity) {
    return activity.noOpClickListener;
  }

  public static int getCurrentPosition(PictureLookItemActivity activity) {
    return activity.currentPosition;
  }

  public static void runHideNavigation(PictureLookItemActivity activity) {
    activity.hideNavigation();
  }

  public static void runFadeBackground(PictureLookItemActivity activity) {
    activity.fadeBackgroundToBlack();
  }

  public static void refreshPageIndicator(PictureLookItemActivity activity) {
    activity.updatePageIndicator();
  }

  public final void fadeBackgroundToBlack() {
    // The flag makes the 500 ms fade run once per activity instance, even if this method is called
    // again.
    if (backgroundFaded == 0) {
      backgroundFaded = 1;
      containerView.setPadding(0, 0, 0, 0);
      // ArgbEvaluator blends each colour channel separately. Without it, the raw ints for white
      // and black would be interpolated as plain numbers and pass through unrelated colours.
      ValueAnimator animator = ObjectAnimator.ofInt(containerView, "backgroundColor", Color.WHITE, Color.BLACK);
      animator.setDuration(500);
      animator.setEvaluator(new ArgbEvaluator());
      animator.start();
    }
  }

  /**
   * Creates a fresh page view for each position. Because it reports POSITION_NONE,
   * notifyDataSetChanged rebuilds every page instead of keeping existing ones.
   */
  public class PicturePagerAdapter extends PagerAdapter {

    public PicturePagerAdapter() {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      PicturePreviewPageView photoView = new PicturePreviewPageView(container.getContext());
      photoView.setMaxScale(15f);
      photoView.setOnClickListener(getNoOpClickListener(PictureLookItemActivity.this));
      photoView.getOriginImageView().setOnImageEventListener(new OnImageEventListener() {
        @Override
        public void onImageSize(int width, int height) {
          // Events that arrive after the activity starts finishing are ignored.
          if (isFinishing()) return;
          // Only the current page may hide the placeholder, and only while it is still visible.
          // Neighbouring pages that load first do not reveal the pager or enable swiping early.
          if (position == getCurrentPosition(PictureLookItemActivity.this) && placeholderView.getVisibility() == View.VISIBLE) {
            placeholderView.setVisibility(View.GONE);
            viewPager.setScrollEnabled(true);
          }
        }
      });
      // Pages load the crop path of each entry, while the entry animation used the app path of the
      // current one.
      photoView.setOriginImage(ImageSource.fromPath(FileUtils.getCropPath(imagePaths[position])));
      photoView.setBackgroundColor(Color.TRANSPARENT);
      container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      photoView.setTag(position);
      return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      // Pages are their own keys, since instantiateItem returns the view itself.
      return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
      return POSITION_NONE;
    }

    @Override
    public int getCount() {
      return imagePaths.length;
    }
  }

  public void setupBackButton() {
    setClickListeners(new int[]{R.id.back_icon}, view -> {
      // isFastClick drops a rapid repeat tap before it can call finish a second time.
      if (isFastClick()) return;
      if (view.getId() == R.id.back_icon) finish();
    });
  }

}
