/*
 * Holds the name, icon and card views of one category group row, found once when the holder is
 * created so an adapter can fill them on each bind without looking them up again.
 */
package tj.avera.danke.viewHolders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tj.avera.danke.R;

public class CategoryGroupHViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public ImageView icon;
    public CardView cardView;

    public CategoryGroupHViewHolder(View view) {
        super(view);
        name = (TextView) view.findViewById(R.id.category_group_name);
        icon = (ImageView) view.findViewById(R.id.category_group_icon);
        cardView = (CardView) view.findViewById(R.id.category_group_card);
    }
}
