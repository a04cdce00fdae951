/*
 * Shows a modal dialog explaining why a permission is needed and reports the user's choice through
 * PermissionCallback. The type picks both the explanation text and a persisted once-only flag.
 * Types 1 to 6 each get their dialog only the first time, while type 0 and any other number have
 * no flag and show every time. applyPressScale gives both buttons a press animation.
 */
package app.permission;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.obvazo.cdm.ahjvo.R;

import com.blankj.utilcode.util.SPUtils;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PermissionDialog {

    public interface PermissionCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * When the flag for types 1 to 6 is already set, neither callback fires, so the caller gets no
     * answer on later calls.
     */
    public static void showPermissionDialog(Context mContext, int type, PermissionCallback callback) {
        if (type == 1){
            // A repeated type 1 returns silently; repeated types 2 to 6 instead show a long toast
            // pointing to the system settings.
            if (SPUtils.getInstance().getBoolean("permission1", false)){
                return;
            }else {
                // The flag is written before the dialog is built, so it is set whichever button
                // the user taps.
                SPUtils.getInstance().put("permission1",true);
            }
        }
        if (type == 2){
            if (SPUtils.getInstance().getBoolean("permission2", false)){
                ToastUtils.showLong("请到系统设置开启存储权限");
                return;
            }else {
                SPUtils.getInstance().put("permission2",true);
            }


        }
        if (type == 3){
            if (SPUtils.getInstance().getBoolean("permission3", false)){
                ToastUtils.showLong("请到系统设置开启存储权限");
                return;
            }else {
                SPUtils.getInstance().put("permission3",true);
            }


        }
        if (type == 4){
            if (SPUtils.getInstance().getBoolean("permission4", false)){
                ToastUtils.showLong("请到系统设置开启存储权限");
                return;
            }else {
                SPUtils.getInstance().put("permission4",true);
            }


        }
        if (type == 5){
            if (SPUtils.getInstance().getBoolean("permission5", false)){
                ToastUtils.showLong("请到系统设置开启存储权限");
                return;
            }else {
                SPUtils.getInstance().put("permission5",true);
            }


        }
        if (type == 6){
            if (SPUtils.getInstance().getBoolean("permission6", false)){
                ToastUtils.showLong("请到系统设置开启存储权限");
                return;
            }else {
                SPUtils.getInstance().put("permission6",true);
            }


        }
        AnyLayer dialogBuilder = AnyLayer.with(mContext);
        dialogBuilder.contentView(R.layout.dialog_permission);
        dialogBuilder.cancelableOnTouchOutside(false);
        dialogBuilder.cancelableOnClickKeyBack(false);
        // The background is dimmed, and neither an outside tap nor Back closes the dialog, so only
        // a button ends it.
        dialogBuilder.backgroundColorInt(mContext.getResources().getColor(R.color.color_4d000000));
        dialogBuilder.gravity(Gravity.CENTER);
        // Content zooms in and out, with a default content animation duration of 1000 ms.
        dialogBuilder.defaultContentAnimDuration(1000L);
        dialogBuilder.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View view) {
                return AnimHelper.createZoomInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return AnimHelper.createZoomOutAnim(view);
            }
        });

        // Each button closes the layer and runs its callback: tvKnow calls onConfirm and tvRefuse
        // calls onCancel.
        dialogBuilder.onClickToDismiss(R.id.tvKnow, (dialog, which) -> callback.onConfirm());
        dialogBuilder.onClickToDismiss(R.id.tvRefuse, (dialog, which) -> callback.onCancel());

        dialogBuilder.bindData(dialog -> {
            TextView tvContent = dialog.getView(R.id.tvContent);
            // Type 0 gets the long storage and phone-state text, types 2 to 4 share one text, and
            // types 5 and 6 share another. Any other number keeps the layout's default text.
            if (type == 0) {
                tvContent.setText("存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。\n"+"\n"+
                        "读取电话状态权限：用于综合判断检测及防范安全事件、诈骗检测、存档和备份。将会读取您的个人常用设备信息（IMEI/Mac/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/设备硬件序列号/已安装应用列表）；如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您的继续使用。");
            } else if (type == 1){
                tvContent.setText("屏幕录制权限：用于截取完整的网页\n");
            } else if (type == 2){
                tvContent.setText("存储权限：用于保存处理后的图片\n");
            } else if (type == 3){
                tvContent.setText("存储权限：用于保存处理后的图片\n");
            } else if (type == 4){
                tvContent.setText("存储权限：用于保存处理后的图片\n");
            } else if (type == 5){
                tvContent.setText("存储权限：用于获取本地需要处理的图片\n");
            } else if (type == 6){
                tvContent.setText("存储权限：用于获取本地需要处理的图片\n");
            }



            TextView tvKnow = dialog.getView(R.id.tvKnow);
            TextView tvRefuse = dialog.getView(R.id.tvRefuse);



            // Both buttons get the press effect each time the dialog binds its data.
            applyPressScale(tvRefuse);
            applyPressScale(tvKnow);


        });

        dialogBuilder.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void applyPressScale(View view) {
        // Returns false so the touch still reaches the view's click handling; the effect is only
        // visual. The view shrinks to 90% in 50 ms on ACTION_DOWN and returns to full size on
        // ACTION_UP.
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case android.view.MotionEvent.ACTION_DOWN:
                    v.animate()
                            .scaleX(0.9f)
                            .scaleY(0.9f)
                            .setDuration(50)
                            .start();
                    break;

                case android.view.MotionEvent.ACTION_UP:
                    v.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(50)
                            .start();
                    break;
            }
            return false;
        });
    }
}
