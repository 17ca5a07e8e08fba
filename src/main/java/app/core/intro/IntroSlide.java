package app.core.intro;

/**
 * One page of the intro slider: a background colour, an image and a title with a description.
 * Built with {@link Builder} and handed to {@link BaseIntroActivity#addSlide(IntroSlide)}.
 */
public class IntroSlide {
    private final int backgroundColor;
    private final int image;
    private final String title;
    private final String description;

    private IntroSlide(Builder builder) {
        this.backgroundColor = builder.backgroundColor;
        this.image = builder.image;
        this.title = builder.title;
        this.description = builder.description;
    }

    /** Colour resource id of the page background, or 0 for none. */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** Drawable resource id of the page image, or 0 for none. */
    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Collects the values of one slide; build() makes the slide.
     */
    public static class Builder {
        private int backgroundColor;
        private int image;
        private String title = "";
        private String description = "";

        public Builder setBackgroundColor(int colorRes) {
            this.backgroundColor = colorRes;
            return this;
        }

        public Builder setImage(int drawableRes) {
            this.image = drawableRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public IntroSlide build() {
            return new IntroSlide(this);
        }
    }
}
