/*
 * Shows a bottom-sheet purchase dialog for a VIP product and runs the purchase or the restore
 * through PayUtil. showPayDialog builds the layer, fills a five-page feature banner and the price
 * labels through initBanner, and wires buttons to pay, restorePurchase, dismissal and the
 * agreement and privacy pages. When a purchase or restore succeeds, the code stores isVip in
 * SPUtils, closes the open pay layer, broadcasts the scrollShot_vip_update action and shows a
 * confirmation layer. payPosition is shared state set by each showPayDialog call. It picks the
 * success tracking event and decides whether the confirmation button finishes the other
 * activities.
 */
package app.common;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bafenyi.cn.bafenyilocalpaylib.PayUtil;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.obvazo.cdm.ahjvo.MainActivity;
import com.obvazo.cdm.ahjvo.R;
import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.rd.PageIndicatorView;

import app.home.model.TabItem;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PayDialog {
    /**
     * Created on the first getInstance call and reused afterwards, so dialog, payPosition and
     * activity persist between dialogs.
     */
    public static PayDialog instance;
    /**
     * The pay layer built most recently; isShow checks on it keep a second pay sheet from opening
     * and let success callbacks close it.
     */
    public AnyLayer dialog;
    /**
     * Entry-point index; values 0 to 5 select tracking events, and 1 also makes the confirmation
     * button close other screens.
     */
    public int payPosition;
    // The screen kept by setActivity for reopenPayDialog (its permission request code 2).
    public BaseActivity activity;

    public static PayDialog getInstance() {
        if (instance == null) {
            instance = new PayDialog();
        }
        return instance;
    }


    public void showPayDialog(BaseActivity activity, int position) {
        // Assigned before the early return, so calling again while the sheet is open still changes
        // which success event and confirmation behaviour apply.
        this.payPosition = position;
        if (dialog != null && dialog.isShow()) {
            return;
        }
        AnyLayer dialogBuilder = AnyLayer.with(activity);
        dialogBuilder.cancelableOnTouchOutside(false);
        dialogBuilder.contentView(R.layout.dialog_bottom_pay);
        dialogBuilder.backgroundColorInt(ContextCompat.getColor(activity, com.obvazo.cdm.ahjvo.R.color.color_4d000000));
        dialogBuilder.gravity(Gravity.BOTTOM);
        dialogBuilder.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View rootView) {
                return AnimHelper.createBottomInAnim(rootView);
            }

            @Override
            public Animator outAnim(View rootView) {
                return AnimHelper.createBottomOutAnim(rootView);
            }
        });

        // Runs when the layer binds its content, so the banner and price views looked up by id
        // exist in the inflated dialog_bottom_pay layout.
        dialogBuilder.bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer dialogBuilder) {
                initBanner(activity, dialogBuilder);
            }
        });


        dialogBuilder.onClick((dialog, rootView) -> {
            restorePurchase(activity);
        }, R.id.tvRestore);

        // The back icon and view_null both only close the sheet, with no tracking or payment.
        dialogBuilder.onClickToDismiss(R.id.ivPageBack, R.id.view_null);

        // The click event uses this call's position; the purchase starts and the sheet closes at
        // once, so the success callback's isShow check finds it already closed.
        dialogBuilder.onClick((dialog, rootView) -> {
            //支付埋点
            trackPayOpen(activity, position);
            pay(activity);
            dialog.dismiss();
        }, R.id.tvOpenProNow);

        dialogBuilder.onClick((dialog, rootView) -> {
            BFYMethod.openUrl(activity, UrlType.UrlTypeUserAgreement);
        }, R.id.tvTermUse);

        dialogBuilder.onClick((dialog, rootView) -> {
            BFYMethod.openUrl(activity, UrlType.UrlTypePrivacy);
        }, R.id.tvPrivacyPolicy);

        // Stored before show so later isShow checks and dismissPayDialog act on this layer.
        dialog = dialogBuilder;
        dialogBuilder.show();
    }

    //恢复购买
    public void restorePurchase(BaseActivity activity) {
        // With no connection, only a toast appears and no restore request is made.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        // On success, the same steps as a purchase run, except that no payment-success event is
        // tracked.
        PayUtil.getInstance().restorePay(activity, "ScrollShot_vip", () -> {
            SPUtils.getInstance().put("isVip", true);
            if (dialog != null && dialog.isShow()) {
                dialog.dismiss();
            }
            Intent intent = new Intent();
            intent.setAction("scrollShot_vip_update");
            activity.sendBroadcast(intent);
            showVipDialog(activity);
        });
    }


    /**
     * Builds five pages, each pairing a background image and an icon with two strings, and hands
     * them to the Banner with BannerHolder to create each page view.
     */
    public final void initBanner(Context context, AnyLayer builder) {

        List<TabItem> mFragments = new ArrayList<>();
        mFragments.add(new TabItem(R.mipmap.ic_open_pro_bg_1, R.mipmap.ic_open_pro_1, context.getResources().getString(R.string.open_pro_tip_1), context.getResources().getString(R.string.open_pro_tip_2)));
        mFragments.add(new TabItem(R.mipmap.ic_open_pro_bg_2, R.mipmap.ic_open_pro_2, context.getResources().getString(R.string.open_pro_tip_3), context.getResources().getString(R.string.open_pro_tip_4)));
        mFragments.add(new TabItem(R.mipmap.ic_open_pro_bg_3, R.mipmap.ic_open_pro_3, context.getResources().getString(R.string.open_pro_tip_5), context.getResources().getString(R.string.open_pro_tip_6)));
        mFragments.add(new TabItem(R.mipmap.ic_open_pro_bg_4, R.mipmap.ic_open_pro_4, context.getResources().getString(R.string.open_pro_tip_7), context.getResources().getString(R.string.open_pro_tip_8)));
        mFragments.add(new TabItem(R.mipmap.ic_open_pro_bg_5, R.mipmap.ic_open_pro_5, context.getResources().getString(R.string.open_pro_tip_9), context.getResources().getString(R.string.open_pro_tip_10)));

        Banner banner = builder.getView(R.id.picker);
        banner.setPages(mFragments, new BannerHolder());
        // The limit equals the page count, so no page view is dropped and re-created while
        // swiping.
        banner.setOffscreenPageLimit(mFragments.size());
        banner.setBannerStyle(0);
        banner.start();
        PageIndicatorView indicator = builder.getView(R.id.pageIndicatorView);
        // The indicator count comes from the same list, so its dots match the pages;
        // onPageSelected below moves the highlighted dot.
        indicator.setCount(mFragments.size());
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        TextView tvOriginalPrice = builder.getView(R.id.tvOriginalPrice);
        TextView tvLimitPrice = builder.getView(R.id.tvLimitPrice);
        // Both prices are remote config strings with fallbacks 18 and 38; with those defaults, the
        // else branch shows ¥18 followed by the forever string, plus a struck-through ¥38元.
        String money = BFYConfig.getOtherParamsForKey("money", "18");
        String originalPrice = BFYConfig.getOtherParamsForKey("original_price", "38");

        // Compared as strings; when they match there is no discount to show, so the original price
        // is hidden.
        if (money.equals(originalPrice)) {
            tvOriginalPrice.setVisibility(View.GONE);
            tvLimitPrice.setText(String.format("¥%s元", money));
        } else {
            tvLimitPrice.setText(String.format("¥%s%s", money, context.getString(R.string.forever)));
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setText(String.format("¥%s元", originalPrice));
        }
    }

    /**
     * Fills item_pro_banner for each page: iconRes sets the background image, selectedIconRes the
     * icon, and title and subtitle the two texts.
     */
    public class BannerHolder implements BannerViewHolder<TabItem> {

        @Override
        public View createView(Context context, int position, TabItem data) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pro_banner, null);
            ImageView viewBg = view.findViewById(R.id.viewBg);
            ImageView iconView = view.findViewById(R.id.img_icon);
            TextView titleView = view.findViewById(R.id.tv_title);
            TextView contentView = view.findViewById(R.id.tv_content);
            viewBg.setImageResource(data.iconRes);
            iconView.setImageResource(data.selectedIconRes);
            titleView.setText(data.title);
            contentView.setText(data.subtitle);
            return view;
        }
    }

    //支付点击埋点
    public final void trackPayOpen(BaseActivity activity, int position) {
        // Positions 2, 3 and 4 share one event; any value outside 0 to 5 tracks nothing.
        switch (position) {
            case 0:
                activity.trackEvent("012_2.0.0_paid4");
                break;
            case 1:
                activity.trackEvent("015_2.0.0_paid6");
                break;
            case 2:
            case 3:
            case 4:
                activity.trackEvent("009_2.0.0_paid2");
                break;
            case 5:
                activity.trackEvent("024_2.0.0_paid8");
                break;
        }
    }

    //发起支付
    public void pay(BaseActivity activity) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        // The amount passed to PayUtil is the money config value, default 18, the same one shown
        // as the limit price.
        String type = BFYConfig.getOtherParamsForKey("money", BFYConfig.getOtherParamsForKey("money", "18"));
        PayUtil.getInstance().pay(activity, "ScrollShot_vip", "滚动截屏_VIP", type, () -> {
            // Reads the field, not a parameter, so the event matches the position of the last
            // showPayDialog call.
            trackPaySuccess(activity, payPosition);

            // Persisted before the broadcast so receivers of scrollShot_vip_update can read the
            // new flag.
            SPUtils.getInstance().put("isVip", true);
            if (dialog != null && dialog.isShow()) {
                dialog.dismiss();
            }
            Intent intent = new Intent();
            intent.setAction("scrollShot_vip_update");
            activity.sendBroadcast(intent);
            showVipDialog(activity);
        });
    }


    //支付成功埋点
    public final void trackPaySuccess(BaseActivity activity, int position) {
        // Same position grouping as trackPayOpen, with the matching success events; other values
        // track nothing.
        switch (position) {
            case 0:
                activity.trackEvent("013_2.0.0_paid5");
                break;
            case 1:
                activity.trackEvent("016_2.0.0_paid7");
                break;
            case 2:
            case 3:
            case 4:
                activity.trackEvent("010_2.0.0_paid3");
                break;
            case 5:
                activity.trackEvent("025_2.0.0_paid9");
                break;
        }
    }

    /**
     * Confirmation layer that neither a touch outside nor the Back key dismisses; tvOpen closes
     * it.
     */
    public final void showVipDialog(Context context) {
        AnyLayer dialogBuilder = AnyLayer.with(context);
        dialogBuilder.cancelableOnTouchOutside(false);
        dialogBuilder.cancelableOnClickKeyBack(false);
        dialogBuilder.contentView(R.layout.dialog_pro);
        dialogBuilder.backgroundBlurPercent(0.05F);
        dialogBuilder.backgroundColorInt(context.getResources().getColor(R.color.bg_30000));
        dialogBuilder.onClickToDismiss(R.id.tvOpen, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dialogBuilder, View view) {
                // For position 1, closing it also finishes every activity except MainActivity.
                if (payPosition == 1) {
                    ActivityUtils.finishOtherActivities(MainActivity.class, true);
                }
            }
        });

        dialogBuilder.show();
    }

    /**
     * Does nothing when no pay layer was built or it is already closed.
     */
    public void dismissPayDialog() {
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    // After a permission request (code 2): shows the pay dialog again at the last payPosition.
    public void reopenPayDialog() {
        // setActivity must be called first, since the stored activity is what the dialog is built
        // on.
        showPayDialog(activity, payPosition);
    }

}
