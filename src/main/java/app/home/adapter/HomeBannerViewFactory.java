/*
 * Builds one home banner page per data item. It inflates a fixed layout and, based on the item's
 * value, shows one of three shadow panels and sets the matching background, title, description and
 * icon. Values other than 0, 1 and 2 return the layout without any of these set.
 */
package app.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ms.banner.holder.BannerViewHolder;
import com.obvazo.cdm.ahjvo.R;
import com.obvazo.cdm.ahjvo.widget.picker.ShadowRelativeLayout;

import app.home.model.ValueHolder;

public class HomeBannerViewFactory implements BannerViewHolder<ValueHolder> {
    @Override
    public View createView(Context context, int position, ValueHolder data) {
        // Inflating with a null parent means the layout_ attributes on the root of
        // item_home_banner are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
        ShadowRelativeLayout firstBanner = view.findViewById(R.id.sl_first);
        ShadowRelativeLayout secondBanner = view.findViewById(R.id.sl_second);
        ShadowRelativeLayout thirdBanner = view.findViewById(R.id.sl_third);
        ConstraintLayout backgroundLayout = view.findViewById(R.id.cl_background);
        TextView title = view.findViewById(R.id.title_txtV);
        TextView desc = view.findViewById(R.id.desc_txtV);
        ImageView imageView = view.findViewById(R.id.imageV);
        // Logs the value of every page built, at info level, under a fixed tag.
        Log.i("weibo", "createView: " + data.getValue());
        // All three cases follow the same pattern with their own resources: 0 is the first banner,
        // 1 the second and 2 the third. Only that case's panel is made visible here, so the other
        // two keep whatever visibility the layout gives them.
        switch (data.getValue()) {
            case 0:
                firstBanner.setVisibility(View.VISIBLE);
                backgroundLayout.setBackground(context.getDrawable(R.drawable.background_home_banner_first));
                title.setText(context.getResources().getString(R.string.home_banner_first_title));
                desc.setText(context.getResources().getString(R.string.home_banner_first_desc));
                imageView.setImageResource(R.mipmap.home_banner_first_icon);
                break;
            case 1:
                secondBanner.setVisibility(View.VISIBLE);
                backgroundLayout.setBackground(context.getDrawable(R.drawable.background_home_banner_second));
                title.setText(context.getResources().getString(R.string.home_banner_second_title));
                desc.setText(context.getResources().getString(R.string.home_banner_second_desc));
                imageView.setImageResource(R.mipmap.home_banner_second_icon);
                break;
            case 2:
                thirdBanner.setVisibility(View.VISIBLE);
                backgroundLayout.setBackground(context.getDrawable(R.drawable.background_home_banner_third));
                title.setText(context.getResources().getString(R.string.home_banner_third_title));
                desc.setText(context.getResources().getString(R.string.home_banner_third_desc));
                imageView.setImageResource(R.mipmap.home_banner_third_icon);
                break;
            // An unexpected value falls through silently; no exception signals it.
            default:
        }
        return view;
    }

}
