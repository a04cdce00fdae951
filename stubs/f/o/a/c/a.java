// Stand-in for Banner-androidx 2.3.17's page holder interface (com.ms:Banner-androidx, not served),
// under the obfuscated name the app uses: makes the view of one banner page.
package f.o.a.c;

import android.content.Context;
import android.view.View;

public interface a<T> {
    View a(Context context, int position, T data);
}
