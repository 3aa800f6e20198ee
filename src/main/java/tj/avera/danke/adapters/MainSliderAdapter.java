/*
 * Supplies banner-slider slides from the promo list held on the AppStats application object. The
 * slide count is one more than the number of promos. Position 0 gets no image, and position n
 * shows the picture for promoIDs[n-1].
 */
package tj.avera.danke.adapters;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.retrofit.models.PromoMain;
import tj.avera.danke.yandex.AppStats;

public class MainSliderAdapter extends SliderAdapter {
    int counter = 0;
    int[] promoIDs;
    MainActivity mainActivity;
    AppStats appStats;

    public MainSliderAdapter(MainActivity mainActivity){
        this.mainActivity = mainActivity;
        // The cast requires the app's Application class to be AppStats.
        appStats = (AppStats) mainActivity.getApplication();
        setPromo();
    }

    void setPromo() {
        // The count starts at 1 for the leading slide. With 3 promos it becomes 4, and promoIDs
        // holds 3 ids at indexes 0 to 2.
        counter = 1;
        if (appStats.promoMainList != null && appStats.promoMainList.size() != 0) {
            counter += appStats.promoMainList.size();
            promoIDs = new int[counter - 1];
            int i = 1;
            for (PromoMain each : appStats.promoMainList) {
                promoIDs[i-1] = each.getId();
                i++;
            }
        }
    }

    @Override
    public int getItemCount() {
        return counter;
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
        // Skips slide 0, skips everything when there were no promos (promoIDs stays null), and
        // skips any position beyond the stored ids. For example, with 3 ids, position 3 reads
        // promoIDs[2] and position 4 is skipped.
        if(viewHolder != null && position != 0 && promoIDs != null && promoIDs.length > (position - 1)){
            viewHolder.bindImageSlide("https://shop.example/promo-main-api/picture/" + promoIDs[position-1]);
        }
    }
}
