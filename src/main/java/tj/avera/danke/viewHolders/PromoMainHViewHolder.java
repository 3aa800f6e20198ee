/*
 * Holds the image and card of one main promo item, found once so an adapter can reuse them on each
 * bind.
 */
package tj.avera.danke.viewHolders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import tj.avera.danke.R;

public class PromoMainHViewHolder extends RecyclerView.ViewHolder {
    public ImageView img;
    public CardView cardView;

    public PromoMainHViewHolder(View view) {
        super(view);
        img = (ImageView) view.findViewById(R.id.promo_main_item_img);
        cardView = (CardView) view.findViewById(R.id.promo_main_item_card);
    }
}
