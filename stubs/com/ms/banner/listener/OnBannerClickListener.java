// Stand-in for Banner-androidx 2.3.17's page click listener (com.ms:Banner-androidx, not served): the
// banner's data list and the clicked page's position.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List list, int position);
}
