/*
 * Lets the banner slider library load its images through Picasso, using the Context given at
 * construction.
 */
package tj.avera.danke.classes;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

public class PicassoImageLoadingService implements ImageLoadingService {
    final String TAG = "PicassoImageLoadingService";
    Context context;

    public PicassoImageLoadingService(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        // Picasso loads asynchronously; the image appears in the view when it is ready.
        Picasso.with(context).load(url).into(imageView);
    }
}
