// Stand-in for AnyLayer 2.5.0 (com.github.goweii:AnyLayer, not served): the callback interfaces of its
// layer, under the obfuscated names the app uses. Written from the app's calls.
package m.a.a;

import android.animation.Animator;
import android.view.View;

public final class i_2 {

    /** Content animation: the animators that bring the layer's content in and out. */
    public interface m_2 {
        Animator inAnim(View view);

        Animator outAnim(View view);
    }

    /** Binds data to the layer's views, called once the content view exists. */
    public interface n {
        void a(g_2 layer);
    }

    /** Click on one of the layer's views. */
    public interface o {
        void a(g_2 layer, View view);
    }
}
