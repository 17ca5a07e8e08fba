// Stand-in for BannerSlider's OnBannerClickListener (events.OnBannerClickListener), named f.b.a by the app.
package f.b;

/** Told which banner was tapped. */
public interface a {
    void a(int position);
}
