// Stands in for the banner slider library (ss.com.bannerslider), which no registry serves.
package ss.com.bannerslider;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.event.OnSlideClickListener;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * One ImageView slide per adapter item, the selected one shown, a row of indicators below,
 * moving on every interval (wrapping round when it loops); a tap reports the selected position.
 */
public class Slider extends FrameLayout {
    private static ImageLoadingService imageLoadingService;

    private final List<ImageView> slides = new ArrayList<>();
    private final List<View> indicators = new ArrayList<>();
    private final LinearLayout indicatorsLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSlideClickListener onSlideClickListener;
    private int selectedSlide = 0;
    private int interval = 0;
    private int indicatorSize = 10;
    private boolean loopSlides = false;
    private boolean animateIndicators = false;

    private final Runnable moveOn = new Runnable() {
        @Override
        public void run() {
            int next = selectedSlide + 1;
            if (next >= slides.size()) {
                if (!loopSlides) return;
                next = 0;
            }
            setSelectedSlide(next);
            handler.postDelayed(this, interval);
        }
    };

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorsLayout = new LinearLayout(context);
        indicatorsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Unlike the library's slider, which moves between slides by swiping, this stub handles no
        // touch gestures: slides change only through setSelectedSlide or the timer, and a tap
        // anywhere on it reports the selected position.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSlideClickListener != null && selectedSlide < slides.size())
                    onSlideClickListener.onSlideClick(selectedSlide);
            }
        });
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    public void setAdapter(SliderAdapter adapter) {
        for (ImageView slide : slides) removeView(slide);
        slides.clear();
        indicators.clear();
        indicatorsLayout.removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ImageView slide = new ImageView(getContext());
            slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(slide, slides.size(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            slides.add(slide);
            adapter.onBindImageSlide(position, new ImageSlideViewHolder(slide));

            View indicator = new View(getContext());
            indicatorsLayout.addView(indicator);
            indicators.add(indicator);
        }
        setIndicatorSize(indicatorSize);
        setSelectedSlide(selectedSlide < slides.size() ? selectedSlide : 0);
    }

    public void setOnSlideClickListener(OnSlideClickListener onSlideClickListener) {
        this.onSlideClickListener = onSlideClickListener;
    }

    public void setAnimateIndicators(boolean animateIndicators) {
        this.animateIndicators = animateIndicators;
    }

    public void setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
        int px = Math.round(indicatorSize * getResources().getDisplayMetrics().density);
        for (View indicator : indicators) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
            params.setMargins(px / 2, px, px / 2, px);
            indicator.setLayoutParams(params);
        }
    }

    public void setInterval(int milliseconds) {
        interval = milliseconds;
        handler.removeCallbacks(moveOn);
        if (interval > 0) handler.postDelayed(moveOn, interval);
    }

    public void setSelectedSlide(int position) {
        selectedSlide = position;
        for (int i = 0; i < slides.size(); i++) {
            boolean selected = i == position;
            slides.get(i).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            View indicator = indicators.get(i);
            indicator.setSelected(selected);
            indicator.setBackgroundColor(selected ? Color.WHITE : Color.GRAY);
            float scale = selected ? 1.4f : 1f;
            if (animateIndicators) {
                indicator.animate().scaleX(scale).scaleY(scale).setDuration(200);
            } else {
                indicator.setScaleX(scale);
                indicator.setScaleY(scale);
            }
        }
    }

    public void setLoopSlides(boolean loopSlides) {
        this.loopSlides = loopSlides;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(moveOn);
        if (interval > 0) handler.postDelayed(moveOn, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(moveOn);
        super.onDetachedFromWindow();
    }
}
