// Stand-in for AnyLayer 2.5.0's layer builder (com.github.goweii:AnyLayer, not served), under the
// obfuscated name the app uses. Written from the app's calls: show() puts a full-screen backdrop of
// the background colour over the activity's content frame, with the content layout placed in it by
// gravity; data binders run once the content view exists; clicks and dismiss-on-click by view id;
// back key and outside touch cancel when allowed; content in/out animators with an optional
// duration. The background blur percent is kept as a plain dim when no background colour is given.
package m.a.a;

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

public class g_2 {

    private final Activity activity;
    private int layoutId;
    private int backgroundColor;
    private float blur;
    private int gravity = -1;
    private long duration = -1;
    private boolean backCancelable = true;
    private boolean outsideCancelable = true;
    private i_2.m_2 anim;
    private final List<i_2.n> binders = new ArrayList<>();
    private final List<Object[]> clicks = new ArrayList<>(); // {id, listener or null, dismiss after}

    private FrameLayout backdrop;
    private View content;
    private boolean showing;

    private g_2(Activity activity) {
        this.activity = activity;
    }

    /** with(context): the context must be (or wrap) an Activity. */
    public static g_2 a(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new g_2((Activity) context);
    }

    /** Cancelable on back key. */
    public g_2 a(boolean cancelable) {
        backCancelable = cancelable;
        return this;
    }

    /** Cancelable on touch outside the content. */
    public g_2 b(boolean cancelable) {
        outsideCancelable = cancelable;
        return this;
    }

    /** Background colour (ARGB). */
    public g_2 a(int color) {
        backgroundColor = color;
        return this;
    }

    /** Background blur percent (0..1): shown as a plain dim when no background colour is set. */
    public g_2 a(float percent) {
        blur = percent;
        return this;
    }

    /** Content layout. */
    public g_2 b(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Gravity of the content in the screen. */
    public g_2 d(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Duration of the content animators. */
    public g_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    /** Content in/out animators. */
    public g_2 b(i_2.m_2 anim) {
        this.anim = anim;
        return this;
    }

    /** Binds data once the content view exists. */
    public g_2 a(i_2.n binder) {
        binders.add(binder);
        return this;
    }

    /** On click of the view with this id. */
    public g_2 a(int id, i_2.o listener) {
        clicks.add(new Object[]{id, listener, false});
        return this;
    }

    /** On click of the view with this id, then dismiss. */
    public g_2 b(int id, i_2.o listener) {
        clicks.add(new Object[]{id, listener, true});
        return this;
    }

    /** On click of any of these views. */
    public g_2 a(i_2.o listener, int id, int... more) {
        clicks.add(new Object[]{id, listener, false});
        for (int other : more) {
            clicks.add(new Object[]{other, listener, false});
        }
        return this;
    }

    /** Dismiss on click of any of these views. */
    public g_2 a(int id, int... more) {
        clicks.add(new Object[]{id, null, true});
        for (int other : more) {
            clicks.add(new Object[]{other, null, true});
        }
        return this;
    }

    /** The content view with this id (once shown). */
    @SuppressWarnings("unchecked")
    public <V extends View> V c(int id) {
        return (V) content.findViewById(id);
    }

    /** isShow. */
    public boolean b() {
        return showing;
    }

    /** show. */
    public void c() {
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
                    a();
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
                a();
            }
            return true;
        });
        for (Object[] click : clicks) {
            i_2.o listener = (i_2.o) click[1];
            boolean dismiss = (Boolean) click[2];
            content.findViewById((Integer) click[0]).setOnClickListener(v -> {
                if (listener != null) {
                    listener.a(this, v);
                }
                if (dismiss) {
                    a();
                }
            });
        }
        parent.addView(backdrop, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backdrop.requestFocus();
        for (i_2.n binder : binders) {
            binder.a(this);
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

    /** dismiss. */
    public void a() {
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
