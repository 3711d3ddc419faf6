package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image loading of the older code, on Glide. with/fromContext/fromActivity hand back Glide's
 * request manager; get(...) is the setter-style form: setImgUrl, optionally useDefaultImageView
 * (the view's own image stays as placeholder and error image), then setView loads.
 */
public class ImageLoader {
    private final Context context;
    private String imgUrl;
    private boolean useDefaultImage;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager fromContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager fromActivity(Activity activity) {
        return Glide.with(activity);
    }

    public static ImageLoader get(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public ImageLoader useDefaultImageView() {
        this.useDefaultImage = true;
        return this;
    }

    public void setView(ImageView imageView) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(imgUrl);
        Drawable defaultImage = imageView.getDrawable();
        if (useDefaultImage && defaultImage != null) {
            request = request.placeholder(defaultImage).error(defaultImage);
        }
        request.into(imageView);
    }
}
