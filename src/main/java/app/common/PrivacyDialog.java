/*
 * Shows privacy consent dialogs built with AnyLayer and reports the user's choice through
 * ConsentCallback. showPrivacyDialog is the first screen: agreeing dismisses it and calls onAgree,
 * while refusing replaces it with showConsentDialog, whose outcome goes to the same callback. Both
 * texts embed clickable user-agreement and privacy-policy links made by buildLink and handled by
 * PolicySpan. The context must be a BaseActivity, because the bind code casts it. Static state
 * backs the rapid-click check, and a permission helper sits alongside.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.obvazo.cdm.ahjvo.R;
import com.obvazo.cdm.ahjvo.SplashActivity;
import com.obvazo.cdm.ahjvo.app.App;
import com.obvazo.cdm.ahjvo.base.BaseActivity;

import com.blankj.utilcode.util.AppUtils;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PrivacyDialog {

    /**
     * Shared by every caller of isRapidClick, across all dialogs.
     */
    public static long lastClickTime = 0L;
    public static int clickCount = 0;

    public static boolean isTooFrequent() {
        return isRapidClick();
    }

    public static void showConsentDialog(Context context, ConsentCallback callback) {
        AnyLayer dialog = AnyLayer.with(context);
        dialog.contentView(R.layout.dialog_notice_two);
        // Neither an outside touch nor the back key closes the dialog; only the buttons act.
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000));
        dialog.onClick(R.id.tvKnow, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dg, View v) {
                dg.dismiss();
                callback.onAgree();
            }
        });
        dialog.onClick(R.id.tvRefuse, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dg, View v) {
                // Refusing here does not dismiss the dialog, so it stays on screen while onRefuse
                // runs.
                callback.onRefuse();
            }
        });
        dialog.bindData(bd -> {
            TextView tvKnow = bd.getView(R.id.tvKnow);
            TextView tvRefuse = bd.getView(R.id.tvRefuse);
            ((BaseActivity) context).addScaleTouch(tvKnow);
            ((BaseActivity) context).addScaleTouch(tvRefuse);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("需同意");
            ssb.append(buildLink(context, "《用户协议》", 1));
            ssb.append("和");
            ssb.append(buildLink(context, "《隐私政策》", 2));
            ssb.append("后我们才能继续为您提供服务");
            TextView tvContent = bd.getView(R.id.tvContent);
            // Without LinkMovementMethod, taps never reach the ClickableSpan links.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
            tvContent.setText(ssb);
        });
        dialog.show();
    }

    /**
     * 隐私政策弹窗
     */
    public static void showPrivacyDialog(Context context, ConsentCallback callback) {
        AnyLayer dialog = AnyLayer.with(context);
        dialog.contentView(R.layout.dialog_notice_2);
        dialog.backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000));
        dialog.cancelableOnTouchOutside(false);
        dialog.cancelableOnClickKeyBack(false);
        dialog.bindData(bd -> {
        });
        dialog.onClick(R.id.tvKnow, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dg, View v) {
                dg.dismiss();
                callback.onAgree();
            }
        });
        dialog.onClick(R.id.tvRefuse, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dg, View v) {
                dg.dismiss();
                // Refusing opens a second, shorter consent dialog, and both of its outcomes are
                // forwarded to the original callback.
                showConsentDialog(context, new ConsentCallback() {
                    @Override
                    public void onAgree() {
                        callback.onAgree();
                    }

                    @Override
                    public void onRefuse() {
                        callback.onRefuse();
                    }
                });
            }
        });
        dialog.onClick(R.id.tvTipTitle, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dg, View v) {
                // Returns on both paths, so the click's only effect is updating the rapid-click
                // counters.
                if (isTooFrequent())
                    return;
            }
        });
        dialog.bindData(bd -> {
            TextView tvKnow = bd.getView(R.id.tvKnow);
            TextView tvRefuse = bd.getView(R.id.tvRefuse);
            ((BaseActivity) context).addScaleTouch(tvKnow);
            ((BaseActivity) context).addScaleTouch(tvRefuse);

            String appName = AppUtils.getAppName();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("感谢您使用");
            ssb.append(appName);
            ssb.append("!\n");
            ssb.append("为了更好的保护您的个人信息安全，希望您仔细阅读");
            ssb.append(buildLink(context, "《用户协议》", 1));
            ssb.append("和");
            ssb.append(buildLink(context, "《隐私政策》", 2));
            ssb.append("。如您同意隐私政策和用户服务协议，请点击\"同意并继续\"并开始使用我们的产品及服务。若点击\"不同意\"，则相关服务不可用。");
            TextView tvContent = bd.getView(R.id.tvContent);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
            tvContent.setText(ssb);
            // When ads are disabled, the three tip views are hidden.
            if (!App.getSharedInstance().adEnabled) {
                bd.getView(R.id.tv_tips_1).setVisibility(View.GONE);
                bd.getView(R.id.tv_tips_2).setVisibility(View.GONE);
                bd.getView(R.id.tv_tips_3).setVisibility(View.GONE);
            }

        });
        dialog.show();
    }

    /**
     * Counts clicks less than 400ms apart, and any longer gap resets the count to 0. A run of six
     * quick clicks reaches 5 and returns true once, then the count restarts. Math.abs treats a
     * clock that goes backwards as a quick click.
     */
    public static boolean isRapidClick() {
        long clickTime = System.currentTimeMillis();
        long ckTime = clickTime - lastClickTime;
        if (Math.abs(ckTime) < 400) {
            clickCount++;
        } else {
            clickCount = 0;
        }
        lastClickTime = clickTime;
        if (clickCount >= 5) {
            clickCount = 0;
            return true;
        }
        return false;
    }

    /**
     * Stops at the first denied permission. An empty array yields true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        boolean allGranted = true;
        for (String singlePermission : permissions) {
            if (ContextCompat.checkSelfPermission(context, singlePermission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    @NonNull
    public static SpannableString buildLink(Context context, String text, int linkType) {
        SpannableString link = new SpannableString(text);
        // The span covers the whole text. linkType 1 opens the user agreement and any other value
        // opens the privacy policy.
        link.setSpan(new PolicySpan(context, ContextCompat.getColor(context, R.color.cl_00A938), linkType), 0, link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }


    public static class PolicySpan extends ClickableSpan {
        public Context context;
        public int color;
        public int linkType;

        public PolicySpan(Context context, int color, int linkType) {
            this.context = context;
            this.color = color;
            this.linkType = linkType;
        }

        /**
         * Per-span debounce: clicks within 500ms of this link's last accepted click are ignored.
         */
        public long lastClick = 0L;

        @Override
        public void onClick(@NonNull View widget) {
            if (System.currentTimeMillis() - lastClick < 500)
                return;
            lastClick = System.currentTimeMillis();
            // Links act only when the dialog's context is SplashActivity; anywhere else, a click
            // does nothing.
            if (context instanceof SplashActivity) {
                if (linkType == 1)
                    BFYMethod.openUrl((SplashActivity) context, Enum.UrlType.UrlTypeUserAgreement);
                else
                    BFYMethod.openUrl((SplashActivity) context, Enum.UrlType.UrlTypePrivacy);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Styles set after super replace its link colour with the span's colour, and add bold
            // text, an underline and no shadow.
            super.updateDrawState(ds);
            ds.setTypeface(Typeface.DEFAULT_BOLD); //设置文字字体为粗体
            ds.setColor(color);                     //设置文字颜色
            ds.setUnderlineText(true);      //设置带有下划线
            ds.clearShadowLayer();
        }
    }

}
