/*
 * Supplies an adapter view with one image row per drawable id in emojiIds, in array order. The
 * position serves as both item and id, so callers look up the drawable in their own array.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import today.funnypiceditor.R;

public class EmojiAdapter extends BaseAdapter {

    public class ViewHolder {
        ImageView image;
    }

    int emojiIds[];

    Context context;

    /**
     * Static, so each newly built adapter replaces the inflater that all instances use.
     */
    private static LayoutInflater inflater = null;

    public EmojiAdapter(Activity activity, int[] emojiIds) {
        context = activity;
        this.emojiIds = emojiIds;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return emojiIds.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A new row is inflated on every call; the recycled convertView is not reused.
        View rowView = inflater.inflate(R.layout.emogies_item, null);
        holder.image = (ImageView) rowView.findViewById(R.id.ivimg);
        // position indexes emojiIds directly and must be below getCount().
        holder.image.setImageResource(emojiIds[position]);
        return rowView;
    }

}
