// Stand-in for BannerSlider's DrawableBanner (banners.DrawableBanner), named f.a.b by the app.
package f.a;

import android.widget.ImageView;

/** A banner showing a drawable resource of the app. */
public class b extends a {
    private final int drawableRes;

    public b(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    @Override
    public void display(ImageView imageView) {
        imageView.setImageResource(drawableRes);
    }
}
