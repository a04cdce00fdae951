/*
 * Screen where the user types or pastes a web address, checks it and opens it in
 * ScreenshotsWebActivity. Every opened address is saved in SPUtils as a JSON list under the app
 * name plus "url", and is shown newest first as tappable history chips. onResume waits 500 ms and
 * then either offers the clipboard URL, showing the popup once per distinct clipboard value, or
 * focuses the editor with the keyboard up. skipNextResume, set by openUrl, stops that step from
 * running when the user comes back from the web page. A row of tag chips inserts URL fragments at
 * the cursor, and it is shown only while the keyboard is visible.
 */
package com.obvazo.cdm.ahjvo;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.obvazo.cdm.ahjvo.base.BaseActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import app.common.ClipboardUtils;
import f.g.a.a.p1.screen.KeyboardListener;
import f.g.a.a.p1.screen.OnKeyboardChangeListener;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

@SuppressLint("NonConstantResourceId")
public class ContentScreenshotsActivity extends BaseActivity {

    @BindView(R.id.edit_view)
    public EditText editText;

    @BindView(R.id.pasteBtn)
    public TextView pasteBtn;
    @BindView(R.id.clearBtn)
    public TextView clearBtn;
    @BindView(R.id.back_icon)
    public ImageView back_icon;
    @BindView(R.id.root)
    public ConstraintLayout root;
    @BindView(R.id.scrollView_tag)
    public HorizontalScrollView scrollView_tag;
    @BindView(R.id.fbl_tag)
    public FlexboxLayout fbl_tag;
    @BindView(R.id.ll_history)
    public LinearLayout ll_history;
    @BindView(R.id.fbl_history)
    public FlexboxLayout fbl_history;

    /**
     * Holds the decoded history in the order it was saved, with the oldest entry first. It is null
     * when nothing is stored.
     */
    public List<String> historyList;
    /**
     * Set by openUrl and consumed by the next onResume, so that returning from the web page does
     * not pop the clipboard dialog again.
     */
    public boolean skipNextResume;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_content_screenshots;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setupTagButtons();
        addTextWatcher();
        setupKeyboardListener();
        loadHistory();
        setupActionClicks();
    }

    public final void setEditorText(String string) {
        editText.setText(string);
        // Moves the cursor to the end of the new text, so that tag chips insert after it.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Rebuilds the history chips from storage on every call. After "Clear history" stores an empty
     * string, Gson returns null for it and the section is hidden.
     */
    public final void loadHistory() {
        fbl_history.removeAllViews();
        Gson gson = new Gson();
        historyList = gson.fromJson(SPUtils.getInstance().getString(AppUtils.getAppName() + "url", ""), new TypeToken<List<String>>() {
        }.getType());

        if (historyList != null && historyList.size() > 0) {
            ll_history.setVisibility(View.VISIBLE);
            // Walks the list backwards so the most recently opened address comes first.
            for (int a = historyList.size() - 1; a >= 0; a--) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_screen_history, fbl_history, false);
                TextView tv_tag = itemView.findViewById(R.id.tv_tag);
                tv_tag.setSingleLine(true);
                tv_tag.setEllipsize(TextUtils.TruncateAt.END);
                tv_tag.setText(historyList.get(a));
                // The index is copied into a local variable because the lambda can only capture
                // effectively final values. The click reads historyList at tap time, and every
                // reload replaces both the list and the chips together.
                int index = a;
                itemView.findViewById(R.id.cl_tag).setOnClickListener(view -> {
                    if (isFastClick()) return;
                    openUrl(historyList.get(index));
                });
                fbl_history.addView(itemView);
            }
        } else {
            ll_history.setVisibility(View.GONE);
        }
    }

    public void setupActionClicks() {
        setClickListeners(new int[]{R.id.back_icon, R.id.instructions_icon, R.id.pasteBtn, R.id.clearBtn, R.id.tv_open, R.id.img_history_clear},
                v -> {
                    if (isFastClick()) return;
                    switch (v.getId()) {
                        case R.id.back_icon:
                            if (KeyboardUtils.isSoftInputVisible(this)) {
                                KeyboardUtils.hideSoftInput(this);
                            }
                            finish();
                            break;
                        case R.id.instructions_icon:
                            startActivity(new Intent(this, ScreenshotsTipActivity.class));
                            break;
                        case R.id.pasteBtn:
                            // The paste button appends the clipboard URL to whatever text is
                            // already in the field rather than replacing it.
                            if (!ClipboardUtils.getClipboardUrl(this).isEmpty()) {
                                setEditorText(editText.getText().toString() + ClipboardUtils.getClipboardUrl(this));
                            }
                            break;
                        case R.id.clearBtn:
                            setEditorText("");
                            break;
                        case R.id.tv_open:
                            openUrl(editText.getText().toString());
                            break;
                        case R.id.img_history_clear:
                            // Writing an empty string instead of removing the key makes
                            // loadHistory decode null and hide the history section.
                            SPUtils.getInstance().put(AppUtils.getAppName() + "url", "");
                            loadHistory();
                            break;
                    }
                });
    }

    public final void setupTagButtons() {
        List<String> tagStrs = new ArrayList<>();
        tagStrs.add("http://");
        tagStrs.add("https://");
        tagStrs.add("www.");
        tagStrs.add(".com");
        tagStrs.add("m.");
        tagStrs.add(".cn");
        tagStrs.add(".");
        tagStrs.add("/");
        for (int a = 0; a < tagStrs.size(); a++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_screen_tag, fbl_tag, false);
            TextView tv_tag = itemView.findViewById(R.id.tv_tag);
            tv_tag.setText(tagStrs.get(a));
            int index = a;
            itemView.findViewById(R.id.cl_tag).setOnClickListener(view -> {
                int selectionStart = editText.getSelectionStart();
                Editable editable = editText.getText();
                editable.insert(selectionStart, tagStrs.get(index));
            });
            fbl_tag.addView(itemView);
        }
    }

    /**
     * Modal dialog that shows the clipboard URL. The close icon dismisses it, a tap outside
     * cancels it, and the back key does not. "Paste" fills the editor. "Open" fills the editor and
     * then opens the URL through openUrl, so the usual checks and history saving apply.
     */
    public final void showPastePopup() {
        AnyLayer dialog = AnyLayer.with(this);
        dialog.contentView(R.layout.dialog_paste);
        dialog.cancelableOnTouchOutside(true);
        dialog.cancelableOnClickKeyBack(false);
        dialog.backgroundBlurPercent(0.05f);
        dialog.backgroundColorInt(getResources().getColor(R.color.color_4d000000));
        dialog.gravity(Gravity.CENTER);
        dialog.contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createZoomInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createZoomOutAnim(target);
            }
        });
        dialog.bindData(holder -> {
            TextView tv_url = holder.getView(R.id.tv_update_tip_desc);
            tv_url.setText(ClipboardUtils.getClipboardUrl(this));
        });
        dialog.onClickToDismiss(R.id.iv_data_error_close, new int[0]);
        dialog.onClick((holder, view) -> setEditorText(ClipboardUtils.getClipboardUrl(this)), R.id.tv_paste);
        dialog.onClick((holder, view) -> {
            setEditorText(ClipboardUtils.getClipboardUrl(this));
            openUrl(editText.getText().toString());
        }, R.id.tv_open);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the web page only clears the flag, so the delayed clipboard and keyboard
        // handling below runs on the next resume.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        // The 500 ms delay runs the clipboard check after the activity has resumed.
        new Handler().postDelayed(() -> {
            if (!ClipboardUtils.getClipboardUrl(this).isEmpty()) {
                pasteBtn.setVisibility(View.VISIBLE);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    if (inputManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        // 隐藏键盘
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Stores the last URL shown in the popup under "ispop", so the same clipboard
                // content does not bring the popup back on later resumes.
                if (!SPUtils.getInstance().getString("ispop").equals(ClipboardUtils.getClipboardUrl(this))) {
                    showPastePopup();
                    SPUtils.getInstance().put("ispop", ClipboardUtils.getClipboardUrl(this));
                }
            } else {
                pasteBtn.setVisibility(View.GONE);

                // 获取焦点并显示软键盘
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 500);
    }

    /**
     * Moves a repeated address to the end rather than adding a copy. For example, opening a when
     * the list holds [a, b, c] gives [b, c, a], shown as a, c, b. The list is then saved and the
     * chips are rebuilt.
     */
    public final void saveToHistory(String urlStr) {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        if (historyList.contains(urlStr)) {
            historyList.remove(urlStr);
            historyList.add(urlStr);
        } else {
            historyList.add(urlStr);
        }
        SPUtils.getInstance().put(AppUtils.getAppName() + "url", new Gson().toJson(historyList));
        loadHistory();
    }

    public final void openUrl(String urlStr) {
        // Empty text, or text whose whole content does not match Android's WEB_URL pattern, only
        // shows a toast. Nothing is saved and no screen opens.
        if (TextUtils.isEmpty(urlStr) || !urlStr.matches(Patterns.WEB_URL.pattern())) {
            ToastUtils.showLong(getString(R.string.toast_into_url));
        } else {
            saveToHistory(urlStr);
            // Set before startActivity so that the onResume after returning skips the clipboard
            // popup.
            skipNextResume = true;
            Intent intent = new Intent(ContentScreenshotsActivity.this, ScreenshotsWebActivity.class);
            intent.putExtra("urlstr", urlStr);
            startActivity(intent);
        }
    }

    public final void addTextWatcher() {
        //监听编辑框内内容变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button appears only while the field holds text.
                clearBtn.setVisibility(editText.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Watches global layout changes on the root view through KeyboardListener and shows the tag
     * chip row only while the keyboard is reported as shown.
     */
    public final void setupKeyboardListener() {
        ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
        KeyboardListener keyboardListener = new KeyboardListener(root,
                new OnKeyboardChangeListener() {
                    @Override
                    public void onKeyboardChanged(boolean keyBoardShown, int keyboardHeight, int visibleWidth, int visibleBottom) {
                        scrollView_tag.setVisibility(keyBoardShown ? View.VISIBLE : View.GONE);
                    }
                });
        viewTreeObserver.addOnGlobalLayoutListener(keyboardListener);
    }

}
