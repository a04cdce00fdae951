/*
 * Follows saving a cropped image with no free uses and no VIP. Save opens a buy dialog, and the
 * single option leaves everything unpaid. The permanent option grants VIP only once
 * PayUtil.paidForTest is set. With VIP, save writes one file into the app's folder under external
 * storage, stores a record of type 0 and opens PictureLookActivity. tearDown resets the static
 * flag so it cannot carry into other tests.
 */
package com.obvazo.cdm.ahjvo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.bafenyi.cn.bafenyilocalpaylib.PayUtil;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.common.ShotRecordStore;
import app.picker.binder.BitmapBinder;

import static com.obvazo.cdm.ahjvo.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveGateTest {

    @After
    public void tearDown() {
        PayUtil.paidForTest = false;
    }

    @Test
    public void noUseNoVipOpensBuyDialogPurchasesStayUnpaidUntilPaidThenVipHidesAndSaves() {
        // Storage permissions are granted first, so a missing permission cannot be what keeps the
        // folder empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        PreferenceUtil.put("isFirstOpen", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        View vip = main.homeFragment.iv_vip;
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals(0, SPUtils.getInstance().getInt("rewardCount", 0));

        Bundle extras = new Bundle();
        // The bitmap travels in the extras inside a binder; 300 by 900 makes a tall image to crop.
        extras.putBinder("bitmap", new BitmapBinder(Bitmap.createBitmap(300, 900, Bitmap.Config.ARGB_8888)));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent(main, CropActivity.class).putExtras(extras)).setup().get();
        idle(300);
        File dir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");

        tap(crop.findViewById(R.id.tv_save));
        assertNotNull(crop.findViewById(R.id.ll_dialog_single));
        // With paidForTest false the single option grants nothing: rewardCount stays 0 and the
        // dialog stays open.
        tap(crop.findViewById(R.id.ll_dialog_single));
        assertEquals(0, SPUtils.getInstance().getInt("rewardCount", 0));
        assertNotNull(crop.findViewById(R.id.ll_dialog_single));
        // The permanent option closes the dialog and leads to the offer with tvOpenProNow, which
        // while unpaid leaves isVip false and the home VIP icon shown.
        tap(crop.findViewById(R.id.ll_dialog_permanent));
        idle(1000);
        assertNull(crop.findViewById(R.id.ll_dialog_single));
        tap(crop.findViewById(R.id.tvOpenProNow));
        idle(1000);
        assertFalse(SPUtils.getInstance().getBoolean("isVip"));
        assertEquals(View.VISIBLE, vip.getVisibility());
        // Nothing saved yet: the folder is absent or empty and the store holds no records.
        assertFalse(dir.exists() && dir.list().length > 0);
        assertEquals(0, ShotRecordStore.getInstance().getRecords().size());

        // From here the payment step reports success.
        PayUtil.paidForTest = true;
        tap(crop.findViewById(R.id.tv_save));
        tap(crop.findViewById(R.id.ll_dialog_permanent));
        idle(1000);
        tap(crop.findViewById(R.id.tvOpenProNow));
        idle(1000);
        assertTrue(SPUtils.getInstance().getBoolean("isVip"));
        assertEquals(View.GONE, vip.getVisibility());

        // Now VIP, the save goes through without a dialog; 200 ms lets the write and the record
        // finish.
        tap(crop.findViewById(R.id.tv_save));
        idle(200);
        assertEquals(1, dir.list().length);
        assertEquals(0, ShotRecordStore.getInstance().getRecords().get(0).realmGet$createType());
        next(crop, PictureLookActivity.class);
    }
}
