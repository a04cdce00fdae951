// Stand-in for AnyLayer 2.5.0's layer builder (com.github.goweii:AnyLayer, not served). Written from
// the app's calls: show() puts a full-screen backdrop of the background colour over the activity's
// content frame, with the content layout placed in it by gravity; data binders run once the content
// view exists; clicks and dismiss-on-click by view id; back key and outside touch cancel when allowed;
// content in/out animators with an optional duration. The background blur percent is kept as a plain
// dim when no background colour is given.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AnyLayer {

    private final Activity activity;
    private int layoutId;
    private int backgroundColor;
    private float blur;
    private int gravity = -1;
    private long duration = -1;
    private boolean backCancelable = true;
    private boolean outsideCancelable = true;
    private LayerManager.IAnim anim;
    private final List<LayerManager.IDataBinder> binders = new ArrayList<>();
    private final List<Object[]> clicks = new ArrayList<>(); // {id, listener or null, dismiss after}

    private FrameLayout backdrop;
    private View content;
    private boolean showing;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    /** The context must be (or wrap) an Activity. */
    public static AnyLayer with(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new AnyLayer((Activity) context);
    }

    /** Cancelable on back key. */
    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        backCancelable = cancelable;
        return this;
    }

    /** Cancelable on touch outside the content. */
    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        outsideCancelable = cancelable;
        return this;
    }

    /** Background colour (ARGB). */
    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    /** Background blur percent (0..1): shown as a plain dim when no background colour is set. */
    public AnyLayer backgroundBlurPercent(float percent) {
        blur = percent;
        return this;
    }

    /** Content layout. */
    public AnyLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Gravity of the content in the screen. */
    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Duration of the content animators. */
    public AnyLayer defaultContentAnimDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Content in/out animators. */
    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        this.anim = anim;
        return this;
    }

    /** Binds data once the content view exists. */
    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        binders.add(binder);
        return this;
    }

    /** On click of the view with this id. */
    public AnyLayer onClick(int id, LayerManager.OnLayerClickListener listener) {
        clicks.add(new Object[]{id, listener, false});
        return this;
    }

    /** On click of the view with this id, then dismiss. */
    public AnyLayer onClickToDismiss(int id, LayerManager.OnLayerClickListener listener) {
        clicks.add(new Object[]{id, listener, true});
        return this;
    }

    /** On click of any of these views. */
    public AnyLayer onClick(LayerManager.OnLayerClickListener listener, int id, int... more) {
        clicks.add(new Object[]{id, listener, false});
        for (int other : more) {
            clicks.add(new Object[]{other, listener, false});
        }
        return this;
    }

    /** Dismiss on click of any of these views. */
    public AnyLayer onClickToDismiss(int id, int... more) {
        clicks.add(new Object[]{id, null, true});
        for (int other : more) {
            clicks.add(new Object[]{other, null, true});
        }
        return this;
    }

    /** The content view with this id (once shown). */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) content.findViewById(id);
    }

    public boolean isShow() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        ViewGroup parent = activity.findViewById(android.R.id.content);
        backdrop = new FrameLayout(activity);
        int color = backgroundColor != 0 ? backgroundColor : Color.argb((int) (blur * 255), 0, 0, 0);
        backdrop.setBackgroundColor(color);
        content = LayoutInflater.from(activity).inflate(layoutId, backdrop, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        if (gravity != -1) {
            lp.gravity = gravity;
        } else if (lp.gravity == -1) {
            lp.gravity = Gravity.CENTER;
        }
        backdrop.addView(content, lp);
        // The backdrop takes every touch that the content's views leave, so nothing below reacts.
        backdrop.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && outsideCancelable) {
                Rect bounds = new Rect();
                content.getHitRect(bounds);
                if (!bounds.contains((int) event.getX(), (int) event.getY())) {
                    dismiss();
                }
            }
            return true;
        });
        backdrop.setFocusableInTouchMode(true);
        backdrop.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && backCancelable) {
                dismiss();
            }
            return true;
        });
        for (Object[] click : clicks) {
            LayerManager.OnLayerClickListener listener = (LayerManager.OnLayerClickListener) click[1];
            boolean dismiss = (Boolean) click[2];
            content.findViewById((Integer) click[0]).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(this, v);
                }
                if (dismiss) {
                    dismiss();
                }
            });
        }
        parent.addView(backdrop, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backdrop.requestFocus();
        for (LayerManager.IDataBinder binder : binders) {
            binder.bind(this);
        }
        if (anim != null) {
            // The animator is made once the content is laid out, so it knows the content's size.
            content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    v.removeOnLayoutChangeListener(this);
                    if (showing) {
                        start(anim.inAnim(v), null);
                    }
                }
            });
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        FrameLayout layer = backdrop;
        Runnable remove = () -> ((ViewGroup) layer.getParent()).removeView(layer);
        if (anim != null) {
            start(anim.outAnim(content), remove);
        } else {
            remove.run();
        }
    }

    private void start(Animator animator, Runnable onEnd) {
        if (duration >= 0) {
            animator.setDuration(duration);
        }
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        animator.start();
    }
}
