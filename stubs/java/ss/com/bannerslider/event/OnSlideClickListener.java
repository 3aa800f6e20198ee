// Stands in for the banner slider library (ss.com.bannerslider), which no registry serves.
package ss.com.bannerslider.event;

public interface OnSlideClickListener {
    void onSlideClick(int position);
}
