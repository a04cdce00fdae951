// Stand-in for AnyLayer 2.5.0 (com.github.goweii:AnyLayer, not served): the callback interfaces of its
// layer. Written from the app's calls.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public final class LayerManager {

    /** Content animation: the animators that bring the layer's content in and out. */
    public interface IAnim {
        Animator inAnim(View view);

        Animator outAnim(View view);
    }

    /** Binds data to the layer's views, called once the content view exists. */
    public interface IDataBinder {
        void bind(AnyLayer layer);
    }

    /** Click on one of the layer's views. */
    public interface OnLayerClickListener {
        void onClick(AnyLayer layer, View view);
    }
}
