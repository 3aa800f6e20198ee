/*
 * Feeds a list of PromoMain entries into a RecyclerView, with one promo_main_item card per entry.
 * Binding builds a picture URL from the entry's ID, appends a key derived from that URL, and
 * starts an image load into the holder's image view. Tapping the card passes the entry to the
 * activity's initializePromoMainLinks. The activity is kept for that callback, while its
 * application context is used for the image loads.
 */
package tj.avera.danke.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.retrofit.models.PromoMain;
import tj.avera.danke.viewHolders.PromoMainHViewHolder;

public class PromoMainHAdapter extends RecyclerView.Adapter<PromoMainHViewHolder> {
    private List<PromoMain> promoMainList;
    public String promoMainAPI_picture_URL = "https://shop.example/promo-main-api/picture/";
    private Context context;
    private MainActivity mainActivity;
    int ScreenWidth, ScreenHeight;

    public PromoMainHAdapter(MainActivity mainActivity, List<PromoMain> promoMainList, int ScreenWidth, int height) {
        this.mainActivity = mainActivity;
        this.context = mainActivity.getApplicationContext();
        this.promoMainList = promoMainList;
        this.ScreenWidth = ScreenWidth;
        this.ScreenHeight = height;
    }

    @Override
    public PromoMainHViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_main_item, parent, false);
        return new PromoMainHViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PromoMainHViewHolder holder, int position) {
        final PromoMain promoMain = promoMainList.get(position);
        final int promoMainID = promoMain.getId();
        // For an ID of 42 the URL becomes the base URL plus "42?type=img". The key is computed
        // over exactly that string, and only then is "&key=" appended, so any other query
        // parameter has to be added before the key step.
        String currentUrl = promoMainAPI_picture_URL + String.valueOf(promoMainID)+ "?type=img";
        currentUrl += "&key=" + Helpers.generateSecureApiKey(currentUrl);
        MainActivity.ImageFromURL newThread = new MainActivity.ImageFromURL(context);
        newThread.SetVariables("PROMO_MAIN_ITEM", holder.img, currentUrl, promoMainID);
        newThread.setPromoMain(promoMain);
        newThread.execute();

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.initializePromoMainLinks(promoMain);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no items instead of failing on
        // size().
        if (promoMainList != null) {
            return promoMainList.size();
        } else {
            return 0;
        }
    }

}
