// Stand-in for Banner-androidx 2.3.17's page click listener (com.ms:Banner-androidx, not served),
// under the obfuscated name the app uses: the banner's data list and the clicked page's position.
package f.o.a.d;

import java.util.List;

public interface a {
    void a(List list, int position);
}
